/*
 * Passes seven 2x2 count tables to AlternativeFisher.OROrder and prints each returned entry with
 * its index.
 */
package RenraVel;

import WelraVia.AlternativeFisher;

public class testJan25{

	public static void main(String[] args){
		int[][][] d = {{{1,2},{3,4}},{{1,2},{3,4}},{{1,2},{3,4}},{{1,2},{4,4}},{{1,2},{5,4}},{{1,2},{3,4}},{{1,2},{6,4}}};
		int[] a = AlternativeFisher.OROrder(d);
		for(int i=0;i<a.length;i++) {
			System.out.println("a "+i+"\t"+a[i]);
		}
	}
}
