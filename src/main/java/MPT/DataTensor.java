package MPT;

/**
 * Data tensor structure
 * */
public class DataTensor {

	/**
	 * Four-level nested array with no allocation or filling in this class.
	 */
	double[][][][] data;
	
	public static void main(String args[])
	{
		
		
	
		
		
	}
	
}
