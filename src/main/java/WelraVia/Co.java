/*
 * Holds three fixed integer constants shared within the package.
 */
package WelraVia;

class Co {
	static final int N = 4;
	static final int n = 4;
	static final int S = 5;
}
