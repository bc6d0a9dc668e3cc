/*
 * Holds four public static settings; its empty main does nothing.
 */
package RenraVel;

public class Parameters {
	public static int MAXNUM=2;			//max number
	public static int KINJITYPE=3;
	public static double PARTIAL=0.3;
	public static int TEST=1;

	public static void main(String[] args) {

	}

}
