/*
 * Declares only an empty main, so running it does nothing.
 */
package BranoNor;

public class markerDependence {
	public static void main(String[] args){
		
	}
}
