/*
 * Times building a table of log factorials up to 80000, then times a Fisher p-value for the three
 * counts in t that reads from that table, printing each duration in seconds and finally the
 * p-value.
 */
package braviLia;

import WelraVia.Fisher;

import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;

public class testJuly31 {
	public static void main(String[] args) {
		
		int t[] = {12000,20000,8000};
		
	
		double timing1,timing2,time;
		double p2;
		//Fisher全体計測
		timing1 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		// 80000 is twice the sum of t (12000+20000+8000 = 40000).
		double sl[] = Fisher.serialLogfact(80000);
		timing2 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		// A millisecond difference of 250 prints as 0.25 seconds.
		time = (timing2 - timing1) / 1000.0;
		System.out.println("time sec\n"+time);
		
		// Nothing runs between these two clock reads, so this printed time shows only the cost of
		// reading the clock.
		timing1 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		
		timing2 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		time = (timing2 - timing1) / 1000.0;
		System.out.println("time sec\n"+time);
		
		//Fisher+p算出計測
		timing1 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		p2 = Fisher.hweFisherAbecasisSerialLog(t, sl);
		timing2 = System.currentTimeMillis();//ミリ秒で現時刻を指定
		time = (timing2 - timing1) / 1000.0;
		System.out.println("time sec\n"+time);
		System.out.println("p2="+p2);

		int df = 1;
		new ChiSquaredDistributionImpl(df);
		
	}
}
