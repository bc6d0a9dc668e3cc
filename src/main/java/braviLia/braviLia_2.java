/*
 * Times two calculators on one fixed table by reading the clock in milliseconds around each
 * constructor call, then prints both elapsed times.
 */
package braviLia;

import RenraVel.SingleSNPCalculator;
import RenraVel.SingleSNPCalculator2;

public class braviLia_2 {
	public static void main(String[] args) {
		//SingleSNPCalculator
		int[][] d = {
				{400,400,5},//control
				{400,40,5}//case
		};
		double time1,time2,time3,time4;
		time1 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		new SingleSNPCalculator(d);
		time2 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		
		int d2[][] = {
				{d[0][0],d[0][1]},
				{d[1][0],d[1][1]}
		};
		time3 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		new SingleSNPCalculator2(d);
		time4 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		// The differences stay in milliseconds; nothing divides them into seconds here.
		double time_1 = time2 - time1;
		double time_2 = time4 - time3;
		System.out.println("time1="+time_1);
		System.out.println("time2="+time_2);

		
	}
}
