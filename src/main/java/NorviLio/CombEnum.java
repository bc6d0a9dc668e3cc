package NorviLio;

import java.util.Enumeration;

//-------------------------------------
//  CombEnum implements Enumeration to
//  create the k-combinations of objs,
//  in lexicographic order of positions.
//-------------------------------------
public class CombEnum implements Enumeration
{
	private int N;
	private int k;
	private int[] c;
	private Object[] objs;
	private boolean more;

	//******************************************
	//******CONSTRUCTOR*********************
	public CombEnum(Object[] objs, int k)
	{
		N = objs.length;
		this.k = k;
		this.objs = objs;
		c = new int[k];
		for(int i=0; i<k; i++) c[i] = i;
		more = (k >= 0 && k <= N);
	}

	//******************************************
	public boolean hasMoreElements()
	{
		return more;
	}

	//******************************************
	// returns a new Object[k] of the chosen objs
	public Object nextElement()
	{
	  Object[] ret = new Object[k];
	  for(int i=0; i<k; i++) ret[i] = objs[c[i]];
	  // next positions
	  int i = k-1;
	  while(i >= 0 && c[i] == N-k+i) i--;
	  if(i < 0) more = false;
	  else {
		c[i]++;
		for(int j=i+1; j<k; j++) c[j] = c[j-1]+1;
	  }
	  return ret;
	}
}
