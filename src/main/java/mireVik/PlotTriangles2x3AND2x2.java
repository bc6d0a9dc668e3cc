/*
 * Enumerates the 2x3 tables that keep a given table's row and column totals, computes a set of
 * test p-values for each one, and draws each table as a small parallelogram at its coordinates in
 * several SVG files, where fill colour and opacity encode how pairs of p-values compare.
 * plotTriangles2x3Param opens all writers first and writes the headers. Its enumeration loop then
 * writes, per kept table, the polygons, ListPlot3D point lists, a tab-separated log line and
 * histogram entries, and it finishes by appending footers and closing everything. main runs it on
 * a table built from proportions and then on a derived table with an empty middle column. main2
 * runs the same pipeline with four output files on a fixed table, and closeAll is the finally-path
 * cleanup both share.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * All members are static and keep no state between calls, so each call opens its own set of files
 * named from its settings and the table cells.
 */
public class PlotTriangles2x3AND2x2{
	
	/**
	 * test1 and test2 are indices into the p-value array Ps and only choose what goes into the
	 * main histogram; thres1 and thres2 bound the cumulative entries written and printed; skip_ is
	 * the enumeration step and also scales each parallelogram. Files go to the working directory
	 * under names built from the fixed settings, skip and every cell of t, so two calls with the
	 * same table and skip overwrite each other.
	 */
	public static void plotTriangles2x3Param(int[][]t, int test1, int test2, int thres1, int thres2, int skip_) throws IOException{
		System.out.print("test1"+"\t"+test1+"\n");
		System.out.print("test2"+"\t"+test2+"\n");
		System.out.print("thres1"+"\t"+thres1+"\n");
		System.out.print("thres2"+"\t"+thres2+"\n");
		for(int i=0; i<t.length;i++){
			for(int j=0; j<t[i].length;j++)
				System.out.print(t[i][j]+"\t");
		}
		System.out.println();
		// ct describes the input table: its N bounds the enumeration, its Cmarg sets the drawing
		// range, and its SVG strings frame every file.
		CrossTriangleX ct=CrossTriangleX.MakeCrossTriangle(t);
		System.out.println("ctN="+ct.N);
		double ratio=1.0;
		double expscale=20d;
		int numfile=6;
		int skip=skip_;
		// drawthres is a base-10 exponent, and Math.pow(10,-1000) underflows to 0.0, so the
		// chi-square filter below only drops tables whose value is 0, negative or NaN.
		double drawthres=-1000d;
		// min, max and kizami pair up per dimension: -1 to 10 with 110, and -30 to 1 with 31,
		// which gives 0.1 and 1 per step if the spans are divided evenly.
		double[] min={-1d, -30d};
		double[] max = {10d, 1d};
		int[] kizami = {110, 31};
		double[] dummydata={0,0,0};
		// hist receives the test1/test2 comparison and histTrend receives the Ps[9]/Ps[10]
		// comparison for every drawn table.
		Histogram hist=new Histogram(dummydata,min,max,kizami);
		Histogram histTrend=new Histogram(dummydata,min,max,kizami);
		BufferedWriter[] bw=new BufferedWriter[numfile];//svgファイル
		BufferedWriter[] bw2=new BufferedWriter[1];//logファイル
		BufferedWriter[] bw3=new BufferedWriter[numfile];//ListPlot3D用txtファイル
		BufferedWriter[] bwhist=new BufferedWriter[1];//ヒストグラムファイル
		// With skip 5 on {{29,138,161},{60,281,328}}, the base name is
		// trianlePlot-ratio-1.0expscale-20.0-skip-5-drawthres--1000.0-29-138-161-60-281-328-.
		String plotfile="trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0; i<t.length;i++){
			for(int j=0; j<t[i].length;j++)
				plotfile=plotfile+t[i][j]+"-";
		}
		// Index k here matches panel k in the loop: 0 and 1 colour by p-value ordering, 2 by
		// -log10 p, 3 by ratioPr, 4 by the ratio of ratios, and 5 collects all five panels
		// shifted.
		String[] outfiles={"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "ratio","ratioRatio", "all"};
		String[] listplotfiles=new String[numfile];
		for(int i=0; i<numfile;i++){
			// Each entry is overwritten with its full name, and the ListPlot3D name is appended to
			// the .svg name, so it ends in .svglistplot3d.txt.
			outfiles[i]=plotfile+outfiles[i]+".svg";
			listplotfiles[i]=outfiles[i]+"listplot3d.txt";
		}
		String logfile=plotfile+"log.txt";
		for(int i=0; i<bw.length;i++){
			bw[i]=new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i]=new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0]=new BufferedWriter(new FileWriter(logfile));
		String histfile=plotfile+"hist.txt";
		bwhist[0]=new BufferedWriter(new FileWriter(histfile));
		String figurescale="Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		String listplot3d1="ListPlot3D[{\n";
		String listplot3d2="}]\n";
		for(int i=0; i<bw3.length;i++){
			bw3[i].write(listplot3d1); //ListPlot3Dの最初のところ
		}
//svgファイルの形式作成
		ct.Print2FileSVG();
		String stout="";
		double width=500d;
		double height=500d;//高さ
		double[] viewbox={-1.5, -1.5, 3, 3};//x,y,width,height
		// The view box is the square from -range to +range on both axes; for example, Cmarg
		// {0.4,0.9,0.7} gives viewBox -0.9 -0.9 1.8 1.8.
		double range=Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0]=-range;
		viewbox[1]=-range;
		viewbox[2]=2*range;
		viewbox[3]=2*range;
		// delta1 and delta2 are the two edge vectors of one enumeration step in drawing
		// coordinates, scaled by skip; with ct.N=100 and skip=1, delta1≈(0.01155,0) and
		// delta2≈(0.00577,-0.01).
		double[] delta1={2d/(Math.sqrt(3)*ct.N)*skip,0};
		double[] delta2={1d/(Math.sqrt(3)*ct.N)*skip,-1d/ct.N*skip};
		// In the combined file, panel k is moved by shifts[k] along both x and y, so the panels
		// run down a diagonal; headerAll widens the view box by the last shift, 4*range.
		double[] shifts={0,range, 2*range, 3*range, 4*range};//allファイルで各プロットをずらす量
		// Any exception inside is printed and rethrown as an IOException, after which the
		// writers are closed. Failures while opening the files above also propagate as
		// IOException.
		try{
			String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header=header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll=header+"<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header=header+"<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer="</svg>\n";
			String trianglesPQSt=ct.StringTrianglePQOnly();
			for(int i=0; i<bw.length;i++){
				// Only the last writer, the combined file, gets the widened header.
				bw[i].write(i==bw.length-1?headerAll:header);//ヘッダーを表示
				bw[i].write(trianglesPQSt);
			}
			// trex is built once from t and reused for every enumerated table through the row
			// index T.
			double[][] trex = TreX0528.TreXAll(t);
			// The (int) cast binds before *2, so ct.N is truncated first and then doubled; sl is
			// passed to every p-value call in the loop.
			double[] sl=Fisher.serialLogfact((int)ct.N*2);
			// Slot 0 keeps the default 0, slots 1 to 10 hold 1..10 and slot 11 holds 18, so Ps
			// needs at least 19 entries, and the log writes these twelve p-values in this order.
			int[] testTypesChi2Df2Only=new int[12];
			testTypesChi2Df2Only[1]=1;
			testTypesChi2Df2Only[2]=2;
			testTypesChi2Df2Only[3]=3;
			testTypesChi2Df2Only[4]=4;
			testTypesChi2Df2Only[5]=5;
			testTypesChi2Df2Only[6]=6;
			testTypesChi2Df2Only[7]=7;
			testTypesChi2Df2Only[8]=8;
			testTypesChi2Df2Only[9]=9;
			testTypesChi2Df2Only[10]=10;
			testTypesChi2Df2Only[11]=18;
			int[] testTypes=testTypesChi2Df2Only;
			// first suppresses the leading comma before the first point of each ListPlot3D list;
			// it is cleared only after a table is drawn, so filtered tables never affect the
			// separators.
			boolean first=true;
			// i and j are the first two cells of row 0, each stepped by skip; the bound ct.N-i
			// keeps i+j within ct.N, and the remaining four cells follow from the margins.
			for(int i=0; i<=ct.N;i=i+skip){
				for(int j=0; j<=ct.N-i;j=j+skip){
					//tの周辺度数を保った表を作る。負のセルが出たら除く
					int[][] tmp=new int[2][3];
					tmp[0][0]=i;
					tmp[0][1]=j;
					// zero stays true only when every derived cell is non-negative, and checking
					// stops at the first negative one; with t={{29,138,161},{60,281,328}} and
					// i=100, tmp[1][0]=89-100=-11, so that table is skipped.
					boolean zero=true;
					tmp[0][2]=t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2]<0){
						zero=false;
					}else{
						tmp[1][0]=t[0][0]+t[1][0]-tmp[0][0];
						if(tmp[1][0]<0){
							zero=false;
						}else{
							tmp[1][1]=t[0][1]+t[1][1]-tmp[0][1];
							if(tmp[1][1]<0){
								zero=false;
							}else{
								tmp[1][2]=t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2]<0)zero=false;
							}
						}
					}
					if(zero){
						int[] TestTypesChi2Only={1};
						// A chi-square-only call (test type 1) screens the table before the full
						// set of tests runs; the result is read at index 1, the test type number.
						double[] Chi2Only=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, TestTypesChi2Only);
						if(Chi2Only[1]>Math.pow(10, drawthres)){
							CrossTriangleX tmpct=CrossTriangleX.MakeCrossTriangle(tmp);
							double[] Ps=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes);
							// PrRatioChiPrExPr takes a double table, so the counts are copied cell
							// by cell.
							double[][] tmpDouble=new double[tmp.length][tmp[0].length];
							for(int k=0; k<tmpDouble.length; k++)
								for(int l=0; l<tmpDouble[k].length; l++)tmpDouble[k][l]=tmp[k][l];
							double ratioPr=CrossTriangleX.PrRatioChiPrExPr(tmpDouble, 2);
							System.out.println("ratioPr\t"+ratioPr);
							String polygon1="<polygon points=";
							// T = 2*tmp[0][0] + tmp[0][1] picks the trex row; for example, a row 0
							// starting {3,4,...} uses trex[10].
							int T=tmp[0][0]*2+tmp[0][1];
							// These are the opacities for panels 0, 1, 3 and 4: the relative gaps
							// |Ps[1]-Ps[0]|/Ps[0] and |Ps[9]-Ps[10]|/trex[T][1], the distance of
							// ratioPr from 1, and the distance of (Ps[0]/Ps[1])/ratioPr from 1,
							// each divided by ratio; Ps[0]=0.02 and Ps[1]=0.025 give 0.25.
							double[] opacitiesA={Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio, Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale, Math.abs(ratioPr-1)/ratio, Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							// Panel 2 reads entry 2, -log10(Ps[0])/expscale, so Ps[0]=1e-4 gives
							// 4/20 = 0.2.
							double[] opacities={(Ps[0]-Ps[0])*100d, (Ps[10]-Ps[9])*100d, -Math.log10(Ps[0])/expscale, Math.abs(ratioPr-1)/ratio, Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							// These z values mirror opacitiesA, but the first two keep their sign:
							// entry 0 is positive when Ps[1] exceeds a positive Ps[0], and entry 1
							// when Ps[9] exceeds Ps[10] with trex[T][1] positive.
							double[] listplotvalues={(Ps[1]-Ps[0])/Ps[0]/ratio, (Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale, Math.abs(ratioPr-1)/ratio, Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio};
							double neglog=Ps[1]/Ps[0]/10d;
							double ratioRatio=Math.abs(Ps[0]/Ps[1]/ratioPr-1)/ratio;
							String[] opacitySts=new String[opacities.length];
							String[] opacityStsA=new String[opacitiesA.length];
							for(int k=0; k<opacitySts.length; k++){
								opacitySts[k]=opacities[k]+"";
								opacityStsA[k]=opacitiesA[k]+"";
							}
							String neglogSt="" + neglog;
							String polygon2=" stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A=" stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3="\"/>\n";
							String triangle="\"";
							String triangleAll1="\"";
							String triangleAll2="\"";
							String triangleAll3="\"";
							String triangleAll4="\"";
							String triangleAll5="\"";
							// The corners are the table's point, that point plus delta1, plus
							// delta1+delta2, and plus delta2; written in the order 1,2,4,3, the
							// outline goes around the parallelogram instead of crossing itself.
							double[] point1={tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2={point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3={point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4={point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
							// Each corner is copied once per panel, with shifts[k] added to both
							// coordinates for the combined file.
							double[][] point1shifts=new double[shifts.length][point1.length];
							double[][] point2shifts=new double[shifts.length][point2.length];
							double[][] point3shifts=new double[shifts.length][point3.length];
							double[][] point4shifts=new double[shifts.length][point4.length];
							for(int k=0; k<point1shifts.length; k++)
								for(int l=0; l<point1shifts[k].length; l++)point1shifts[k][l]=point1[l]+shifts[k];
							for(int k=0; k<point2shifts.length; k++)
								for(int l=0; l<point2shifts[k].length; l++)point2shifts[k][l]=point2[l]+shifts[k];
							for(int k=0; k<point3shifts.length; k++)
								for(int l=0; l<point3shifts[k].length; l++)point3shifts[k][l]=point3[l]+shifts[k];
							for(int k=0; k<point4shifts.length; k++)
								for(int l=0; l<point4shifts[k].length; l++)point4shifts[k][l]=point4[l]+shifts[k];
							triangle=triangle+point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
							triangleAll1=triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+point2shifts[0][0]+","+point2shifts[0][1]+" "+point4shifts[0][0]+","+point4shifts[0][1]+" "+point3shifts[0][0]+","+point3shifts[0][1];
							triangleAll2=triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+point2shifts[1][0]+","+point2shifts[1][1]+" "+point4shifts[1][0]+","+point4shifts[1][1]+" "+point3shifts[1][0]+","+point3shifts[1][1];
							triangleAll3=triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+point2shifts[2][0]+","+point2shifts[2][1]+" "+point4shifts[2][0]+","+point4shifts[2][1]+" "+point3shifts[2][0]+","+point3shifts[2][1];
							triangleAll4=triangleAll4+point1shifts[3][0]+","+point1shifts[3][1]+" "+point2shifts[3][0]+","+point2shifts[3][1]+" "+point4shifts[3][0]+","+point4shifts[3][1]+" "+point3shifts[3][0]+","+point3shifts[3][1];
							triangleAll5=triangleAll5+point1shifts[4][0]+","+point1shifts[4][1]+" "+point2shifts[4][0]+","+point2shifts[4][1]+" "+point4shifts[4][0]+","+point4shifts[4][1]+" "+point3shifts[4][0]+","+point3shifts[4][1];
							triangle=triangle+"\"";
							triangleAll1=triangleAll1+"\"";
							triangleAll2=triangleAll2+"\"";
							triangleAll3=triangleAll3+"\"";
							triangleAll4=triangleAll4+"\"";
							triangleAll5=triangleAll5+"\"";
							// For each panel k, the same polygon goes unshifted to bw[k] and
							// shifted by shifts[k] to bw[5]; green means the panel's comparison
							// holds and red means it does not.
							for(int k=0; k<bw.length; k++){
								if(k==0){
									// Green when Ps[0] is at least Ps[1] and Ps[1] is non-zero, so
									// a zero Ps[1] always draws red.
									if(Ps[0]>=Ps[1] && Ps[1]!=0d){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll1+polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll1+polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==1){
									// The same rule applied to Ps[10] against a non-zero Ps[9].
									if(Ps[10]>=Ps[9] && Ps[9]!=0d){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll2+polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll2+polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==2){
									// Panel 2 is always green; only its opacity varies.
									String st=polygon1+triangle+polygon2+opacitySts[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll3+polygon2+opacitySts[k]+polygon3;
									bw[5].write(all);
								}else if(k==3){
									// Green when ratioPr is at least 1.
									if(ratioPr>=1){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll4+polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll4+polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}else if(k==4){
									// Green when (Ps[0]/Ps[1])/ratioPr is at least 1, the same
									// quantity whose distance from 1 sets this panel's opacity.
									if(Ps[0]/Ps[1]/ratioPr>=1){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll5+polygon2+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll5+polygon2A+opacityStsA[k]+polygon3;
										bw[5].write(all);
									}
								}
								// Each panel file gets a {x,y,z} point at the table's corner;
								// bw3[5] receives only the opening and closing braces.
								if(k<=4){
									String listst=(first?"":",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							first=false;
							// Each drawn table adds one log line: the six cells, the twelve
							// p-values in testTypes order, chidf2, chidf2corr, ratioPr,
							// ratioRatio, the StringObs text and the trex row, then a newline.
							for(int k=0; k<tmp.length; k++){
								for(int l=0; l<tmp[k].length; l++){
									String logst=tmp[k][l]+"\t";
									bw2[0].write(logst);
								}
							}
							for(int k=0; k<testTypes.length; k++){
								String logst=Ps[testTypes[k]]+"\t";
								bw2[0].write(logst);
							}
							System.out.println("%%%%%%ctchidf2\t"+tmpct.chidf2);
							System.out.println("%%%%%%Lmarg[0]\t"+tmpct.Lmarg[0]);
							String logst=tmpct.chidf2+"\t"+tmpct.chidf2corr+"\t"+ratioPr+"\t"+ratioRatio+"\t";
							bw2[0].write(logst);
							bw2[0].write(tmpct.StringObs("\t", "\t"));
							for(int k=0; k<trex[T].length; k++){
								String trexst=trex[T][k]+"\t";
								bw2[0].write(trexst);
							}
							bw2[0].write("\n");
							// With test1=0 and test2=1, Ps[0]=0.01 and Ps[1]=0.1 give the point
							// {1, -2, Ps[18]}.
							double[] histdata={Math.log10(Ps[test2]/Ps[test1]),Math.log10(Ps[test1]),Ps[18]};//logで
							// The trend histogram always uses Ps[9] over Ps[10] and log10 of
							// Ps[10], whatever test1 and test2 are.
							double[] histTrendData={Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};//logで
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}

			// After the loop, each SVG file gets the ct.StringExp() markup and then its footer,
			// and each ListPlot3D list is closed with }].
			String expst=ct.StringExp();
			for(int i=0; i<bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			// Both histograms are accumulated with Cumul1DHist before anything reads them; the
			// single histogram file holds the main histogram, the word trend, then the trend
			// histogram.
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print2FileThres(bwhist[0], thres1, thres2);
			bwhist[0].write("trend");
			histTrend.Print2FileThres(bwhist[0], thres1, thres2);
			for(int i=0; i<bwhist.length;i++){
				bwhist[i].close();
			}
			// Prints cumul1 entries thres1 through thres2 inclusive for each histogram; the labels
			// are fixed text and do not change with test1 and test2.
			for(int i=thres1; i<=thres2;i++){
				double tmpcumul=hist.cumul1[i];
				System.out.println("DF2(-(test1-test2))>test2/10"+"\t"+i+"\t"+tmpcumul);
			}
			for(int i=thres1; i<=thres2;i++){
				double tmpcumul=histTrend.cumul1[i];
				System.out.println("Trend(-(test1-test2))>test2/10"+"\t"+i+"\t"+tmpcumul);
			}

		}catch(Exception e){System.out.println(e);throw new IOException(e);}
		finally{closeAll(bw);closeAll(bw3);closeAll(bw2);closeAll(bwhist);}
	}
	/**
	 * Builds a 1000-sample table from row fraction p=0.33 and column fractions 0.09, 0.42 and
	 * 0.49, truncating each cell to {{29,138,161},{60,281,328}}, 997 in total. It then reruns the
	 * plot with test indices 2 and 3 on that table with its middle column split into the outer
	 * two.
	 */
	public static void main(String[] args) throws IOException{
		double N=1000;
		double p=0.33;
		double q=1-p;
		double a=0.09;
		double c=0.49;
		double b=1-a-c;
		int skip=5;
		int[][] t={{(int)(N*p*a),(int)(N*p*b),(int)(N*p*c)},{(int)(N*q*a),(int)(N*q*b),(int)(N*q*c)}};
		int thres1=0;
		int thres2=100;
		int test1=0;
		int test2=1;
		plotTriangles2x3Param(t, test1, test2, thres1, thres2, skip);
		
		//遺伝子型1を半分ずつ0と2に振り分けた表
		int[][] t2x2={{t[0][0]+t[0][1]/2, 0, t[0][1]-t[0][1]/2+t[0][2]},{t[1][0]+t[1][1]/2, 0, t[1][1]-t[1][1]/2+t[1][2]}};
		// t2x2 halves the middle cells, an odd one giving the extra count to the third column: row
		// 1 becomes {200,0,469}, keeping 669. With the middle column at zero, only j=0 survives
		// the enumeration.
		System.out.println("2x2");
		// In the second run, the main histogram compares Ps[3] against Ps[2].
		test1=2;
		test2=3;
		plotTriangles2x3Param(t2x2, test1, test2, thres1, thres2, skip);
	}

	/**
	 * Runs the same pipeline with panels 0 to 2 and the combined file at bw[3] with three shifts;
	 * skip is 1, and drawthres -30 keeps only tables whose chi-square value exceeds 1e-30. The
	 * main histogram here always uses Ps[1]/Ps[0].
	 */
	public static void main2(String[] args)throws IOException{
		
		int[][] t={{6,19,14},{26,77,58}};
		CrossTriangleX ct=CrossTriangleX.MakeCrossTriangle(t);
		
		double ratio=1d;
		double expscale=20d;
		int numfile=4;
		int skip=1;
		double drawthres=-30d;
		double[] min={-1d, -30d};
		double[] max = {10d, 1d};
		int[] kizami = {110, 31};
		double[] dummydata={0,0,0};
		Histogram hist=new Histogram(dummydata,min,max,kizami);
		Histogram histTrend=new Histogram(dummydata,min,max,kizami);
		BufferedWriter[] bw=new BufferedWriter[numfile];//svgファイル
		BufferedWriter[] bw2=new BufferedWriter[1];//logファイル
		BufferedWriter[] bw3=new BufferedWriter[numfile];//ListPlot3D用txtファイル
		BufferedWriter[] bwhist=new BufferedWriter[1];//ヒストグラムファイル
		String plotfile="trianlePlot-ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0; i<t.length;i++){
			for(int j=0; j<t[i].length;j++)
				plotfile=plotfile+t[i][j]+"-";
		}
		// Index 3 is the combined file, matching bw[3] in the loop.
		String[] outfiles={"df2ExLessThanAsymp", "TrexLessThanAsymp", "df2Ex", "all"};
		String[] listplotfiles=new String[numfile];
		for(int i=0; i<numfile;i++){
			outfiles[i]=plotfile+outfiles[i]+".svg";
			listplotfiles[i]=outfiles[i]+"listplot3d.txt";
		}
		String logfile=plotfile+"log.txt";
		for(int i=0; i<bw.length;i++){
			bw[i]=new BufferedWriter(new FileWriter(outfiles[i]));
			bw3[i]=new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		bw2[0]=new BufferedWriter(new FileWriter(logfile));
		String histfile=plotfile+"hist.txt";
		bwhist[0]=new BufferedWriter(new FileWriter(histfile));
		String figurescale="Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		bw2[0].write(figurescale);
		String listplot3d1="ListPlot3D[{\n";
		String listplot3d2="}]\n";
		for(int i=0; i<bw3.length;i++){
			bw3[i].write(listplot3d1); //ListPlot3Dの最初のところ
		}
//svgファイルの形式作成
		ct.Print2FileSVG();
		String stout="";
		double width=500d;
		double height=500d;//高さ
		double[] viewbox={-1.5, -1.5, 3, 3};//x,y,width,height
		double range=Math.max(ct.Cmarg[0], ct.Cmarg[1]);
		range = Math.max(range, ct.Cmarg[2]);
		viewbox[0]=-range;
		viewbox[1]=-range;
		viewbox[2]=2*range;
		viewbox[3]=2*range;
		double[] delta1={2d/(Math.sqrt(3)*ct.N)*skip,0};
		double[] delta2={1d/(Math.sqrt(3)*ct.N)*skip,-1d/ct.N*skip};
		double[] shifts={0,range, 2*range};//allファイルで各プロットをずらす量
		try{
			String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			header=header+"<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			String headerAll=header+"<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(viewbox[2]+shifts[shifts.length-1])+" "+(viewbox[3]+shifts[shifts.length-1])+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			header=header+"<svg width=\""+width+"\" height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String footer="</svg>\n";
			String trianglesPQSt=ct.StringTrianglePQOnly();
			for(int i=0; i<bw.length;i++){
				bw[i].write(i==bw.length-1?headerAll:header);//ヘッダーを表示
				bw[i].write(trianglesPQSt);
			}
			double[][] trex = TreX0528.TreXAll(t);
			double[] sl=Fisher.serialLogfact((int)ct.N*2);
			int[] testTypesChi2Df2Only=new int[12];
			testTypesChi2Df2Only[1]=1;
			testTypesChi2Df2Only[2]=2;
			testTypesChi2Df2Only[3]=3;
			testTypesChi2Df2Only[4]=4;
			testTypesChi2Df2Only[5]=5;
			testTypesChi2Df2Only[6]=6;
			testTypesChi2Df2Only[7]=7;
			testTypesChi2Df2Only[8]=8;
			testTypesChi2Df2Only[9]=9;
			testTypesChi2Df2Only[10]=10;
			testTypesChi2Df2Only[11]=18;
			int[] testTypes=testTypesChi2Df2Only;
			boolean first=true;
			for(int i=0; i<=ct.N;i=i+skip){
				for(int j=0; j<=ct.N-i;j=j+skip){
					//tの周辺度数を保った表を作る。負のセルが出たら除く
					int[][] tmp=new int[2][3];
					tmp[0][0]=i;
					tmp[0][1]=j;
					boolean zero=true;
					tmp[0][2]=t[0][0]+t[0][1]+t[0][2]-i-j;
					if(tmp[0][2]<0){
						zero=false;
					}else{
						tmp[1][0]=t[0][0]+t[1][0]-tmp[0][0];
						if(tmp[1][0]<0){
							zero=false;
						}else{
							tmp[1][1]=t[0][1]+t[1][1]-tmp[0][1];
							if(tmp[1][1]<0){
								zero=false;
							}else{
								tmp[1][2]=t[0][2]+t[1][2]-tmp[0][2];
								if(tmp[1][2]<0)zero=false;
							}
						}
					}
					if(zero){
						int[] TestTypesChi2Only={1};
						double[] Chi2Only=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, TestTypesChi2Only);
						// Math.pow(10,-30) is 1e-30, a real cutoff, unlike the -1000 exponent in
						// plotTriangles2x3Param.
						if(Chi2Only[1]>Math.pow(10, drawthres)){
							CrossTriangleX tmpct=CrossTriangleX.MakeCrossTriangle(tmp);
							double[] Ps=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, sl, testTypes);
							String polygon1="<polygon points=";
							int T=tmp[0][0]*2+tmp[0][1];
							double[] opacitiesA={Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio, Math.abs(Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale};
							double[] opacities={(Ps[0]-Ps[0])*100d, (Ps[10]-Ps[9])*100d, -Math.log10(Ps[0])/expscale};
							double[] listplotvalues={(Ps[1]-Ps[0])/Ps[0]/ratio, (Ps[9]-Ps[10])/trex[T][1]/ratio, -Math.log10(Ps[0])/expscale};
							double neglog=Ps[1]/Ps[0]/10d;
							String[] opacitySts=new String[opacities.length];
							String[] opacityStsA=new String[opacitiesA.length];
							for(int k=0; k<opacitySts.length; k++){
								opacitySts[k]=opacities[k]+"";
								opacityStsA[k]=opacitiesA[k]+"";
							}
							String neglogSt="" + neglog;
							String polygon2=" stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String polygon2A=" stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String polygon3="\"/>\n";
							String triangle="\"";
							String triangleAll1="\"";
							String triangleAll2="\"";
							String triangleAll3="\"";
							double[] point1={tmpct.obsCoord[0],tmpct.obsCoord[1]};
							double[] point2={point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3={point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4={point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};
							double[][] point1shifts=new double[shifts.length][point1.length];
							double[][] point2shifts=new double[shifts.length][point2.length];
							double[][] point3shifts=new double[shifts.length][point3.length];
							double[][] point4shifts=new double[shifts.length][point4.length];
							for(int k=0; k<point1shifts.length; k++)
								for(int l=0; l<point1shifts[k].length; l++)point1shifts[k][l]=point1[l]+shifts[k];
							for(int k=0; k<point2shifts.length; k++)
								for(int l=0; l<point2shifts[k].length; l++)point2shifts[k][l]=point2[l]+shifts[k];
							for(int k=0; k<point3shifts.length; k++)
								for(int l=0; l<point3shifts[k].length; l++)point3shifts[k][l]=point3[l]+shifts[k];
							for(int k=0; k<point4shifts.length; k++)
								for(int l=0; l<point4shifts[k].length; l++)point4shifts[k][l]=point4[l]+shifts[k];
							triangle=triangle+point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
							triangleAll1=triangleAll1+point1shifts[0][0]+","+point1shifts[0][1]+" "+point2shifts[0][0]+","+point2shifts[0][1]+" "+point4shifts[0][0]+","+point4shifts[0][1]+" "+point3shifts[0][0]+","+point3shifts[0][1];
							triangleAll2=triangleAll2+point1shifts[1][0]+","+point1shifts[1][1]+" "+point2shifts[1][0]+","+point2shifts[1][1]+" "+point4shifts[1][0]+","+point4shifts[1][1]+" "+point3shifts[1][0]+","+point3shifts[1][1];
							triangleAll3=triangleAll3+point1shifts[2][0]+","+point1shifts[2][1]+" "+point2shifts[2][0]+","+point2shifts[2][1]+" "+point4shifts[2][0]+","+point4shifts[2][1]+" "+point3shifts[2][0]+","+point3shifts[2][1];
							triangle=triangle+"\"";
							triangleAll1=triangleAll1+"\"";
							triangleAll2=triangleAll2+"\"";
							triangleAll3=triangleAll3+"\"";
							for(int k=0; k<bw.length; k++){
								if(k==0){
									if(Ps[0]>=Ps[1] && Ps[1]!=0d){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll1+polygon2+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll1+polygon2A+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}
								}else if(k==1){
									if(Ps[10]>=Ps[9] && Ps[9]!=0d){
										String st=polygon1+triangle+polygon2+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll2+polygon2+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}else{
										String st=polygon1+triangle+polygon2A+opacityStsA[k]+polygon3;
										bw[k].write(st);
										String all=polygon1+triangleAll2+polygon2A+opacityStsA[k]+polygon3;
										bw[3].write(all);
									}
								}else if(k==2){
									String st=polygon1+triangle+polygon2+opacitySts[k]+polygon3;
									bw[k].write(st);
									String all=polygon1+triangleAll3+polygon2+opacitySts[k]+polygon3;
									bw[3].write(all);
								}
								if(k<=2){
									String listst=(first?"":",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
									bw3[k].write(listst);
								}
							}
							first=false;
							for(int k=0; k<tmp.length; k++){
								for(int l=0; l<tmp[k].length; l++){
									String logst=tmp[k][l]+"\t";
									bw2[0].write(logst);
								}
							}
							for(int k=0; k<testTypes.length; k++){
								String logst=Ps[testTypes[k]]+"\t";
								bw2[0].write(logst);
							}
							String logst=tmpct.StringObs("\t", "\t");
							bw2[0].write(logst);
							for(int k=0; k<trex[T].length; k++){
								String trexst=trex[T][k]+"\t";
								bw2[0].write(trexst);
							}
							bw2[0].write("\n");
							double[] histdata={Math.log10(Ps[1]/Ps[0]),Math.log10(Ps[0]),Ps[18]};//logで
							double[] histTrendData={Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};//logで
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}

			String expst=ct.StringExp();
			for(int i=0; i<bw.length;i++){
				bw[i].write(expst);
				bw[i].write(footer);
				bw[i].close();
				bw3[i].write(listplot3d2);
				bw3[i].close();
			}
			bw2[0].close();
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			// The main histogram is also printed to standard output, and Print2File writes each
			// histogram whole instead of a thresholded window.
			hist.Print();
			System.out.println();
			hist.Print2File(bwhist[0]);
			bwhist[0].write("trend");
			histTrend.Print2File(bwhist[0]);
			for(int i=0; i<bwhist.length;i++){
				bwhist[i].close();
			}
			// Reads cumul1 at fixed indices 9 and 10; the lines for the negative side print the
			// complement of entry 10.
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10"+"\t"+hist.cumul1[9]);
			double tmpcumul=1d-hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10"+"\t"+tmpcumul);
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10"+"\t"+histTrend.cumul1[9]);
			tmpcumul=1d-histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10"+"\t"+tmpcumul);

		}catch(Exception e){System.out.println(e);throw new IOException(e);}
		finally{closeAll(bw);closeAll(bw3);closeAll(bw2);closeAll(bwhist);}
	}

	/**
	 * Closes each non-null writer and discards any IOException, so one failure does not leave the
	 * others open; closing a writer already closed in the try block has no effect.
	 */
	private static void closeAll(BufferedWriter[] ws){
		for(int i=0;i<ws.length;i++)
			if(ws[i]!=null)
				try{ws[i].close();}catch(IOException e){}
	}
}
