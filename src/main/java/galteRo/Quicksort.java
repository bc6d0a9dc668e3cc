/*
 * Sorts the rows of a 2D double array in place by one key column with quicksort, where a pivot
 * finder picks a key and partition swaps whole rows around it.
 */
package galteRo;

public class Quicksort {
	
			  /*
			  Hoare-style partition quicksort on the rows of a 2D array, keyed by one column.
			  */


		
			  /* Double precision */
			  
			  public static int pivotDouble2_x(double a[][], int i, int j, int x) {
			    int k;
			    for (k = i + 1; k <= j && a[i][x] == a[k][x]; k++);
			    // All keys equal, or an empty range: -1 tells the caller nothing is left to sort.
			    if (k > j) return (-1);
			    // Taking the larger of the first two distinct keys leaves both sides non-empty,
			    // e.g. keys 3,3,5 split at index 2.
			    if (a[i][x] >= a[k][x]) return (i);
			    return (k);
			  }

			  public static int partitionDouble2_x(double a[][], int i, int j, double x, int y) {
			    int l, r;
			    double t;
			    l = i; r = j;
			    do {
			      while (l <= j && a[l][y] < x) l++;
			      while (r >= i && a[r][y] >= x) r--;
			      if (l > r) break;
			      for(int z = 0 ; z < a[l].length ; z++){
			    	  t = a[l][z]; a[l][z] = a[r][z]; a[r][z] = t;			      				    		  
			      }
			      l++; r--;
			    } while (true);
			    return (l);
			  }

			  public static void quickSortDouble2_x(double a[][], int i, int j, int x) {
			    int k;
			    double pivot;

			    if (i == j) return;

			    k = pivotDouble2_x(a, i, j, x);
			    if (k != -1) {
			    	// pivot init
			      pivot = a[k][x];
			      // PART
			      k = partitionDouble2_x(a, i, j, pivot, x);
			      quickSortDouble2_x(a, i, k - 1, x);
			      // Recursion
			      quickSortDouble2_x(a, k, j, x);
			    }
			  }

			  public static void sortDouble2_x(double a[][], int x) {
			    quickSortDouble2_x(a, 0, a.length - 1, x);
			  }

}
