/*
 * Draws the file named by the first argument as an SVG, plus a second SVG limited to 0 through 10.
 */
package QuaroNo;

public class MakeSVGfromDaikei {
	public static void main (String args[]){
		String in = args[0];
		String out = args[1];
		
		String outlimit = out+"limit.svg";
		DrawTriangleMultValZ.DaikeiSVG(in, out);
		int low = 0;
		int high = 10;
		DrawTriangleMultValZ.DaikeiSVGLimit(in, outlimit, low, high);
	}
}
