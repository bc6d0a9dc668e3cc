/*
 * Static array helpers: bubble sorts, copy and append routines for int, double and String arrays,
 * rank computation and matrix transposition. The copy and append methods build new arrays row by
 * row through the one-dimensional copy helpers, so no result shares a row array with its input.
 * The rank methods sort a copy of the values while carrying each element's original index
 * alongside, then invert that index list to get per-element ranks; bublSortRetInt2 and
 * bublSortSameVals also group equal values. tateyokoFile reads a table through InOut3, transposes
 * it with tateyoko and writes it out tab-separated.
 */
package IxbeMex;

import QuaroNo.InOut3;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class MiscUtil{
	/**
	 * Runs bublSortRetInt2 on a sample with repeated values and discards the result.
	 */
	public static void main(String[] args){

		double[] d={4.0,-1.0, 2.0, 3.0, 6.0,2.0,6.0,2.0,2.0};

		MiscUtil.bublSortRetInt2(d);
		
		
	}

	/**
	 * Sorts p ascending in place: each outer pass bubbles the largest remaining value up to
	 * position i, so the inner range shrinks by one each time. Only strictly greater pairs are
	 * swapped, so equal values keep their input order.
	 */
	public static void bublSort(int[] p){
		boolean flag=true;
		boolean sameflag=false;
		for(int i=p.length-1; i>=0; i--){
			for(int j=1;j<=i; j++){
				if(p[j-1]==p[j]){
					sameflag=true;
				}
				if(p[j-1]>p[j]){
					int tmp= p[j-1];
					p[j-1]=p[j];
					p[j]=tmp;
					if(flag){
						flag=false;
					}else{
						flag=true;
					}
				}
			}
		}
	}

	/**
	 * Same in-place ascending bubble sort as bublSort, for double values.
	 */
	public static void bublSortDouble(double[] p){
		boolean flag=true;
		boolean sameflag=false;
		for(int i=p.length-1; i>=0; i--){
			for(int j=1;j<=i; j++){
				if(p[j-1]==p[j]){
					sameflag=true;
				}
				if(p[j-1]>p[j]){
					double tmp= p[j-1];
					p[j-1]=p[j];
					p[j]=tmp;
					if(flag){
						flag=false;
					}else{
						flag=true;
					}
				}
			}
		}
	}

	public static int[] DeepCopyInt1(int[] in){
		int[] ret= new int[in.length];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		return ret;
	}

	public static int[][] DeepCopyInt2(int[][] in){
		// Rows start empty and are replaced by independent copies, so ragged rows keep their own
		// lengths; a null row throws NullPointerException inside DeepCopyInt1.
		int[][] ret= new int[in.length][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyInt1(in[i]);
		}
		return ret;
	}

	public static int[][][] DeepCopyInt3(int[][][] in){
		int[][][] ret= new int[in.length][0][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyInt2(in[i]);
		}
		return ret;
	}

	public static double[] DeepCopyDouble1(double[] in){
		double[] ret= new double[in.length];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		return ret;
	}

	public static double[][] DeepCopyDouble2(double[][] in){
		double[][] ret= new double[in.length][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyDouble1(in[i]);
		}
		return ret;
	}

	/**
	 * Returns a new array one element longer with e appended, leaving in unchanged; {3,5} with 7
	 * gives {3,5,7}.
	 */
	public static int[] AddElemInt1(int[] in, int e){
		int[] ret= new int[in.length+1];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		ret[in.length]=e;
		return ret;
	}

	public static int[][] AddElemInt2(int[][] in, int[] e){
		int[][] ret= new int[in.length+1][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyInt1(in[i]);
		}
		ret[in.length]=DeepCopyInt1(e);
		return ret;
	}

	public static double[] AddElemDouble1(double[] in, double e){

		double[] ret= new double[in.length+1];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		ret[in.length]=e;
		return ret;
	}

	public static double[][] AddElemDouule2(double[][] in, double[] e){
		double[][] ret= new double[in.length+1][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyDouble1(in[i]);
		}
		ret[in.length]=DeepCopyDouble1(e);
		return ret;
	}



	/**
	 * Concatenates the rows of in followed by the rows of e into a new array, copying every row.
	 */
	public static double[][] AddElemDouble3(double[][] in, double[][]e){
		double[][] ret= new double[in.length+e.length][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyDouble1(in[i]);
		}
		for(int i=0; i<e.length; i++){
			ret[in.length+i]=DeepCopyDouble1(e[i]);
		}
		return ret;
	}




	/**
	 * Copies the array only; the String references in it are shared with in.
	 */
	public static String[] DeepCopyString1(String[] in){
		String[] ret= new String[in.length];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		return ret;
	}

	public static String[][] DeepCopyString2(String[][] in){
		String[][] ret= new String[in.length][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyString1(in[i]);
		}
		return ret;

	}

	public static String[] AddElemString1(String[] in, String e){
		String[] ret= new String[in.length+1];
		for(int i=0; i<in.length; i++){
			ret[i]=in[i];
		}
		ret[in.length]=e;
		return ret;
	}

	public static String[][] AddElemString2(String[][] in, String[] e){
		String[][] ret= new String[in.length+1][0];
		for(int i=0; i<in.length; i++){
			ret[i]=DeepCopyString1(in[i]);
		}
		ret[in.length]=DeepCopyString1(e);
		return ret;
	}

	/**
	 * Returns each element's 0-based ascending rank and leaves p unchanged. ret starts as the
	 * identity and is swapped in step with copyP, so after sorting ret[k] is the original index of
	 * the k-th smallest value. Equal values get distinct ranks in input order because only
	 * strictly greater pairs swap.
	 */
	public static int[] bublSortRetInt(double[] p){
		double[] copyP=DeepCopyDouble1(p);
		int[] ret=new int[p.length];
		for(int i=0; i<ret.length;i++){
			ret[i]=i;
		}
		boolean flag=true;
		boolean sameflag=false;
		for(int i=copyP.length-1; i>=0; i--){
			for(int j=1;j<=i; j++){
				if(copyP[j-1]==copyP[j]){
					sameflag=true;
				}
				if(copyP[j-1]>copyP[j]){
					double tmp= copyP[j-1];
					int tmpint=ret[j-1];
					copyP[j-1]=copyP[j];
					ret[j-1]=ret[j];
					copyP[j]=tmp;
					ret[j]=tmpint;
					if(flag){
						flag=false;
					}else{
						flag=true;
					}
				}
			}
		}
		// Inverts the sorted index list into ranks; p={3,1,2} sorts to ret={1,2,0}, giving ranks
		// {2,0,1}.
		int[] ret2=new int[ret.length];
		for(int i=0; i<ret.length; i++){
			ret2[ret[i]]=i;
		}
		return(ret2);
	}
	

	// Per input index: [0] ascending rank, [1] ascending rank shared by ties,
	// [2] descending rank shared by ties, [3] number of equal values, [4] min([1],[2])+[3]
	public static int[][] bublSortRetInt2(double[] p){
		// Same index-carrying sort as bublSortRetInt: ret[k] ends as the original index of the
		// k-th smallest value.
		double[] copyP=DeepCopyDouble1(p);
		int[] ret=new int[p.length];
		for(int i=0; i<ret.length;i++){
			ret[i]=i;
		}
		boolean flag=true;
		boolean sameflag=false;
		for(int i=copyP.length-1; i>=0; i--){
			for(int j=1;j<=i; j++){
				if(copyP[j-1]==copyP[j]){
					sameflag=true;
				}
				if(copyP[j-1]>copyP[j]){
					double tmp= copyP[j-1];
					int tmpint=ret[j-1];
					copyP[j-1]=copyP[j];
					ret[j-1]=ret[j];
					copyP[j]=tmp;
					ret[j]=tmpint;
					if(flag){
						flag=false;
					}else{
						flag=true;
					}
				}
			}
		}

		int[] retorder=new int[ret.length];
		int[] sameVsameO=new int[ret.length];
		int[] revorder=new int[ret.length];
		int[] numsame=new int[ret.length];
		int[][] retset=new int[ret.length][5];
		// Column 0 is the inverse of ret, the plain ascending rank with no sharing among ties.
		for(int i=0; i<ret.length; i++){
			retset[ret[i]][0]=i;
			retorder[ret[i]]=i;
		}

		// Walks the sorted order. The first member of each run of equal values scans forward to
		// count the run and takes its own rank as column 1, which equals the number of strictly
		// smaller values; later members of the run copy both columns from their predecessor.
		for(int i=0; i<retorder.length; i++){
			// At sorted position 0 the rank is 0, so column 1 keeps its default of 0.
			if(i<=0){
				numsame[ret[i]]=1;
				retset[ret[i]][3]=1;
				sameVsameO[ret[i]]=retorder[ret[i]];
				retset[ret[i]][1]=retset[ret[i]][1];
				for(int j=i+1; j<ret.length; j++){
					if(p[ret[j]]==p[ret[j-1]]){
						numsame[ret[i]]++;
						retset[ret[i]][3]++;
					}else{
						break;
					}
				}


			}else if(p[ret[i]]==p[ret[i-1]]){
				numsame[ret[i]]=numsame[ret[i-1]];
				retset[ret[i]][3]=retset[ret[i-1]][3];
				sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
				retset[ret[i]][1]=retset[ret[i-1]][1];
			}else{
				numsame[ret[i]]=1;
				retset[ret[i]][3]=1;
				sameVsameO[ret[i]]=retorder[ret[i]];
				retset[ret[i]][1]=retset[ret[i]][0];
				for(int j=i+1; j<ret.length; j++){
					if(p[ret[j]]==p[ret[j-1]]){
						numsame[ret[i]]++;
						retset[ret[i]][3]++;
					}else{
						break;
					}
				}


			}
		}

		// Column 2 is n minus (smaller count plus tie count), which is the number of strictly
		// larger values; column 4 adds the tie count to the smaller of columns 1 and 2. Example:
		// p={2,1,2} sorts to ret={1,0,2} and yields rows {1,1,0,2,2}, {0,0,2,1,1} and {2,1,0,2,2}
		// for indices 0, 1 and 2.
		for(int i=0; i<ret.length; i++){
			revorder[i]=ret.length-(sameVsameO[i]+numsame[i]);
			retset[i][2]=ret.length-(retset[i][1]+retset[i][3]);

			if(retset[i][1]<retset[i][2]){
				retset[i][4]= retset[i][1]+retset[i][3];
			}else{
				retset[i][4]= retset[i][2]+retset[i][3];
			}
		}
		


		return(retset);
	}


	/**
	 * Computes the same tie-aware ranks as bublSortRetInt2 but only prints them, together with the
	 * input and the sorted order, to standard output; the returned array is empty, 0 by 0.
	 */
	public static int[][] bublSortSameVals(double[] p){
		double[] copyP=DeepCopyDouble1(p);
		int[] ret=new int[p.length];
		for(int i=0; i<ret.length;i++){
			ret[i]=i;
		}
		boolean flag=true;
		boolean sameflag=false;
		for(int i=copyP.length-1; i>=0; i--){
			for(int j=1;j<=i; j++){
				if(copyP[j-1]==copyP[j]){
					sameflag=true;
				}
				if(copyP[j-1]>copyP[j]){
					double tmp= copyP[j-1];
					int tmpint=ret[j-1];
					copyP[j-1]=copyP[j];
					ret[j-1]=ret[j];
					copyP[j]=tmp;
					ret[j]=tmpint;
					if(flag){
						flag=false;
					}else{
						flag=true;
					}
				}
			}
		}

		int[] retorder=new int[ret.length];
		for(int i=0; i<ret.length; i++){
			retorder[ret[i]]=i;
		}


		int[] numsame=new int[ret.length];
		int[] sameVsameO=new int[ret.length];
		for(int i=0; i<retorder.length; i++){
			if(i<=0){
				numsame[ret[i]]=1;
				sameVsameO[ret[i]]=retorder[ret[i]];
				for(int j=i+1; j<ret.length; j++){
					if(p[ret[j]]==p[ret[j-1]]){
						numsame[ret[i]]++;
					}else{
						break;
					}
				}


			}else if(p[ret[i]]==p[ret[i-1]]){
				numsame[ret[i]]=numsame[ret[i-1]];
				sameVsameO[ret[i]]=sameVsameO[ret[i-1]];
			}else{
				numsame[ret[i]]=1;
				sameVsameO[ret[i]]=retorder[ret[i]];
				for(int j=i+1; j<ret.length; j++){
					if(p[ret[j]]==p[ret[j-1]]){
						numsame[ret[i]]++;
					}else{
						break;
					}
				}


			}
		}


		int[] revorder=new int[ret.length];
		for(int i=0; i<ret.length; i++){
			// Descending rank shared by ties: the count of values strictly greater than p[i].
			revorder[i]=ret.length-(sameVsameO[i]+numsame[i]);
		}


		System.out.println("Input ");

		for(int i=0; i<p.length; i++){
			System.out.println("i="+i+"  "+p[i] );
		}


		System.out.println("Ascending-ordered list ");

		for(int i=0; i<ret.length; i++){
			System.out.println("i="+i+"  "+ret[i]+" " +p[ret[i]]);
		}


		System.out.println("(1) ascending order.  Different number for multiple values ");
		for(int i=0; i<retorder.length; i++){
			System.out.println("i="+i+"  "+retorder[i]);
		}

		System.out.println("(2) ascending order.  Same number for multiple values ");
		for(int i=0; i<sameVsameO.length; i++){
			System.out.println("i="+i+"  "+sameVsameO[i]);
		}

		System.out.println("(3) descending order. Same number for multiple values");
		for(int i=0; i<revorder.length; i++){
			System.out.println("i="+i+"  "+revorder[i]);
		}

		System.out.println("(4) number of records of the same value with self.");
		for(int i=0; i<numsame.length; i++){
			System.out.println("i="+i+"  "+numsame[i]);
		}

		int[][] ret2=new int[0][0];
		return(ret2);
	}


	/**
	 * Transposes d into a new d[0].length by d.length array. Row 0's length sets the column count:
	 * a longer later row throws ArrayIndexOutOfBoundsException, a shorter one leaves 0.0 in the
	 * missing cells, and an empty d throws at d[0].
	 */
	public static double[][] tateyoko(double[][] d){
		double[][] ret= new double[d[0].length][d.length];
		for(int i=0; i<d.length; i++){
			for(int j=0; j<d[i].length; j++){
				ret[j][i]=d[i][j];
			}
		}
		return ret;
	}

	public static void tateyokoFile(String in, String out){

		// The output file is opened before the input is read, so it is created or truncated even
		// when reading fails; any exception is printed and not rethrown.
		try(BufferedWriter bw1= new BufferedWriter(new FileWriter(out))){
			double[][] yoko =InOut3.readDatFileIOStringTAB(in);

			double[][] tate = tateyoko(yoko);

			for(int i=0; i<tate.length; i++){

				String tmp ="";
				// Every value is followed by a tab, including the last one in a row, and the row
				// then ends with a newline.
				for(int j=0; j< tate[i].length; j++){
					tmp +=tate[i][j]+"\t";
				}
				bw1.write(tmp);
				bw1.write("\n");
			}

			bw1.close();
		}catch(Exception e){
			System.out.println(e);
		}

	}
	
}
