/*
 * Declares a class whose entry point and constructor both do nothing.
 */
package applet;

public class Nov27test {

	public static void main(String[] args) {
	}

	public Nov27test() {

	}

}
