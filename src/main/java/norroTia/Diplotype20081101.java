/*
 * Declares two package-private Rk fields and a constructor taking two Rk values.
 */
package norroTia;

public class Diplotype20081101 {
	
	Rk rkhap;
	Rk rkdip;
	public Diplotype20081101(Rk rh,Rk rd){
	}
}
