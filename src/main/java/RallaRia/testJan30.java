package RallaRia;

public class testJan30 {
public static void main(String[] args){
	int[][] t = new int[2][3];
	// Both rows total 100, and column three holds a single count.
	t[0][0] = 79;//a1 =0
	t[0][1] = 21;//a2 =1
	t[0][2] = 0;//a3 =2
	t[1][0] = 78;//a1
	t[1][1] = 21;//a2
	t[1][2] = 1;
	}
}
