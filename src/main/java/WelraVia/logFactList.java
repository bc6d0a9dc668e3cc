/*
 * Holds the log-factorial table returned by Fisher.serialLogfact(n).
 */
package WelraVia;

public class logFactList{
	public double[] 	logFactList;

	public static void main(String[] args){
	}

	public logFactList(int n){
		logFactList=Fisher.serialLogfact(n);
	}
}
