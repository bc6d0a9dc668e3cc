/*
 * Produces successive orderings of the caller's array by swapping two entries in place on each
 * nextElement call, with counters in c choosing the swap; every call returns the same array
 * object.
 */
package NorviLio;

import java.util.Enumeration;

//-------------------------------------
//  PermEnum implements Enumeration to
//  automatically create permulation.
//-------------------------------------
public class PermEnum implements Enumeration
{
	private int N;
	private int[] c;
	private int k;
	private Object[] objs;

	//******************************************
	//******CONSTRUCTOR*********************
	public PermEnum(Object[] objs)
	{
		N = objs.length;
		// The extra slot holds c[N]=N, a nonzero stop for the scan in nextElement.
		c = new int[N+1];
		for(int i=0; i<=N; i++) c[i] = i;
		this.objs = objs;
		k = 1;
	}

	//******************************************
	public boolean hasMoreElements()
	{
		if(k < N)
			return true;
		else
			return false;
	}

	//******************************************
	//******MAIN LOOP (two steps)****
	public Object nextElement()
	{
	  // step1
	  int i = 0;
	  // The first call has k=1 and c[1]=1, swapping objs[1] with itself, so the input order comes
	  // first.
	  if((k & 1) !=0) i = c[k];
	  Object temp = objs[k];
	  objs[k] = objs[i];
	  objs[i] = temp;

	  // step2
	  k = 1;
	  // Zeroed counters reset to their index; the first nonzero one is decremented and its index
	  // becomes the next k.
	  while(c[k] == 0) {c[k] = k; k++;}
	  c[k]--;

	  return objs;   // the permulation is automatically returned
	}

	//**********************************
	//****driver for testing***
	public static void main(String[] args)
	{
	  String[] strs = {"1", "2", "3", "4"};
	  int i;
	  System.out.println("N="+strs.length);

	  Enumeration en = new PermEnum(strs);
	  int count = 0;
	  while(en.hasMoreElements()) {
		// The cast holds because the enumeration returns strs itself.
		String[] strPerm = (String[])(en.nextElement());
		System.out.print("{"+strPerm[0]);
		for(i=1; i<strPerm.length; i++) System.out.print(", "+ strPerm[i]);
		System.out.println("}");
		count++;
      }
      System.out.println("count="+count);
  }
}
