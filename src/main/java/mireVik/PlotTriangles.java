/*
 * Enumerates every 2x3 table with the same first-row total and column totals as a fixed example
 * table, and tests each one through SingleSNPtest4. Each table is drawn as a small parallelogram
 * in SVG triangle plots, coloured and shaded from gaps between P values. The same pass also writes
 * ListPlot3D point lists, one tab-separated log row per table, and two histograms. CrossTriangleX
 * gives the sample size, the margins behind the view box and each table's coordinates; TreX0528
 * gives the per-T values, and Fisher gives log factorials shared by every test call.
 */
package mireVik;

import RenreDor.SingleSNPtest4;

import WelraVia.Fisher;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class PlotTriangles {
	//分割表を入力して三角形プロットをつくる。
	//
	//ratio:exPよりScoreTestの値を何倍均等間隔で変換するかの値
	//exPlogscale=20;ExPを-log10(P)/logscaleに変換。つまりlogscale=20なら明るさ10の線は明るさ20の線の半分になる。
	//drawthres=-30　//ログスケールにおける何P値まで図を書くか。-30ならPvalueは10^(-30)まで表示する。
	//skip=1　//表示する間隔。count<=DxN のときはDxNで表示する。つまりskip=1なら全データ表示
	
	public static void main(String[] args) throws IOException{
		//テスト用の分割表を設定
		int[][] table={{15,0,23},{64,0,36}};

		// The observed table's object supplies N for the grid loop and Cmarg for the view box, so
		// it must be built before either is used.
		CrossTriangleX myt=CrossTriangleX.MakeCrossTriangle(table);

		//テストプレイ
		double ratio=1.0;
		double expscale=20;
		// Must stay 4: it sizes the writer arrays and indexes outfiles, whose four names it
		// overwrites, and index 3 is the combined plot.
		int plotNum=4;
		int skip=1;
		double drawthres=-30;

		//ヒストグラムの設定
		double[] binmins={-1,-30};
		double[] binmaxs={10,1};
		int[] kizami={110,31};
		double[] dummydata={0,0,0};
		Histogram hist=new Histogram(dummydata,binmins,binmaxs,kizami);
		Histogram histTrend=new Histogram(dummydata,binmins,binmaxs,kizami);

		// ファイルとバッファの書き込み先
		BufferedWriter[] BW=new BufferedWriter[plotNum];
		BufferedWriter[] LogBW=new BufferedWriter[1];
		BufferedWriter[] ListPlotBW=new BufferedWriter[plotNum];
		BufferedWriter[] HistBW=new BufferedWriter[1];

		// The prefix records the parameters and then every cell in row order, so the example table
		// appends "15-0-23-64-0-36-".
		String plotfile="trianlePlot-"+"ratio-"+ratio+"expscale-"+expscale+"-skip-"+skip+"-drawthres-"+drawthres+"-";
		for(int i=0;i<table.length;i++){
			for(int j=0;j<table[i].length;j++){
				plotfile+=""+table[i][j]+"-";
			}
		}
		String[] outfiles={
				"df2ExLessThanAsymp",
				"TrexLessThanAsymp",
				"df2Ex",
				"all"
		};

		String[] listplotfiles=new String[plotNum];
		for(int i=0;i<plotNum;i++){
			outfiles[i]=plotfile+outfiles[i]+".svg";
			// The list file name is appended after ".svg", giving names ending in
			// ".svglistplot3d.txt".
			listplotfiles[i]=outfiles[i]+"listplot3d.txt";
		}

		String logfile=plotfile+"log.txt";
		for(int i=0;i<BW.length;i++){
			BW[i]=new BufferedWriter(new FileWriter(outfiles[i]));
			ListPlotBW[i]=new BufferedWriter(new FileWriter(listplotfiles[i]));
		}
		LogBW[0]=new BufferedWriter(new FileWriter(logfile));

		String histfile=plotfile+"hist.txt";
		HistBW[0]=new BufferedWriter(new FileWriter(histfile));

		//ログファイルの最初に下記の表示倍率を示す。
		String figurescale="Psratio\t"+ratio+"\n"+"exPlogscale\t"+expscale+"\n";
		// The log starts with two tab-separated lines holding the ratio and expscale used for the
		// opacities below.
		LogBW[0].write(figurescale);

		//ListPlot3Dを書く
		String listplot3d1="ListPlot3D[{\n";
		String listplot3d2="}]\n";

		//ListPlot3Dを書く
		for(int i=0;i<ListPlotBW.length;i++){
			// Every list file gets this opening, including the fourth, which never receives points
			// because only k up to 2 writes to list files.
			ListPlotBW[i].write(listplot3d1);
		}

		//まず軸や三角形の外郭線を描く
		myt.Print2FileSVG();

		//プロット三角形
		String st="";
		double width=500;
		double height=500;
		double[] viewbox={-1.5,-1.5,3,3};
		// The largest of the three Cmarg values sets a square view box centred on the origin,
		// spanning from -allCmarg to +allCmarg in both axes.
		double allCmarg=Math.max(myt.Cmarg[0],myt.Cmarg[1]);
		allCmarg=Math.max(allCmarg,myt.Cmarg[2]);

		//最大値からviewboxを決める
		viewbox[0]=-allCmarg;
		viewbox[1]=-allCmarg;
		viewbox[2]=2*allCmarg;
		viewbox[3]=2*allCmarg;

		//方程式の入れ方は<>内の座標
		double[] delta1={2/(Math.sqrt(3)*myt.N)*skip,0.0};
		double[] delta2={1/(Math.sqrt(3)*myt.N)*skip,-1/(myt.N)*skip};
		// In the combined file the three plots are offset diagonally by 0, allCmarg and
		// 2*allCmarg, which is why that file's view box is widened to 4*allCmarg.
		double[] shifts={0,allCmarg,2*allCmarg};

		// Any exception is printed and passed on; the writers are closed either way.
		try{
			//svgのヘッダーを記述
			String stt1="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
			stt1+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
			stt1+="<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";
			String svgtail="</svg>\n";
			String stt1all=stt1.substring(0,stt1.indexOf("<svg "))+"<svg width=\""+width+"\" height=\""+height+"\" viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+(4*allCmarg)+" "+(4*allCmarg)+"\" xmlns=\"http://www.w3.org/2000/svg\">\n";

			//軸と三角形を書く
			String stt2=myt.StringTrianglePQOnly();
			for(int i=0;i<BW.length;i++){
				BW[i].write(i==3?stt1all:stt1);
				BW[i].write(stt2);
			}

			//TreX用のExP(n)を用意。
			double[][] TreXes=TreX0528.TreXAll(table);

			//logFactを用意する。(サンプルサイズの2倍まで)。
			double[] logFactorials=Fisher.serialLogfact((int)myt.N*2);

			//CSTestを実行
			//実行検定名
			int[] TestTypes={
					0,
					1,
					2,
					3,
					4,
					5,
					6,
					7,
					8,
					9,
					10,
					18
					};


			boolean flog=true;
			boolean first=true;
			// i and j fix the first two first-row cells; the rest follow from the margins. In the
			// example, row 0 totals 38, so i=20, j=10 gives tmp[0][2]=8 and tmp[1][0]=79-20=59,
			// but tmp[1][1]=0-10=-10, so that table is skipped.
			for(int i=0;i<=myt.N;i+=skip){
				for(int j=0;j<=myt.N-i;j+=skip){
					int[][] tmp=new int[2][3];//キャパシティ3は固定
					tmp[0][0]=i;
					tmp[0][1]=j;
					flog=true;
					tmp[0][2]=table[0][0]+table[0][1]+table[0][2]-i-j;
					//負のセルがある場合には確率の計算ができない。
					if(tmp[0][2]<0){
						flog=false;
					}else{
						tmp[1][0]=table[0][0]+table[1][0]-tmp[0][0];
						if(tmp[1][0]<0){
							flog=false;
						}else{
							tmp[1][1]=table[0][1]+table[1][1]-tmp[0][1];
							if(tmp[1][1]<0){
								flog=false;
							}else{
								tmp[1][2]=table[0][2]+table[1][2]-tmp[0][2];
								if(tmp[1][2]<0){
									flog=false;
								}
							}
						}
					}//inputchecked
					//検定実行
					if(flog){
						//Chi2のP値が10^drawthresより大きければ計算実行する。
						int[] TestTypesChi2Only={1};
						// A cheap single-test run (type 1) filters tables first; only if its P
						// exceeds 10^drawthres, e.g. 1e-30, does the full test list run.
						double[] Chi2Only=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp,logFactorials,TestTypesChi2Only);
						if(Chi2Only[1]>Math.pow(10,drawthres)){
							//三角形を書き始める
							CrossTriangleX newt=CrossTriangleX.MakeCrossTriangle(tmp);
							//CS検定を実行する。
							double[] Ps=SingleSNPtest4.PforSelectedTestsOriginal2Nothres(tmp, logFactorials, TestTypes);
							String stt3="<polygon points=";
							// T picks the TreXes row for this table, e.g. tmp[0][0]=15,
							// tmp[0][1]=0 gives T=30.
							int T=2*tmp[0][0]+tmp[0][1];
							// The red/green plots use relative gaps: |Ps[1]-Ps[0]|/Ps[0] for the
							// first and |Ps[9]-Ps[10]|/TreXes[T][1] for the second. The third is
							// -log10(Ps[0])/expscale, so Ps[0]=1e-10 with expscale 20 gives 0.5.
							double[] opacitiesA={Math.abs(Ps[1]-Ps[0])/Ps[0]/ratio,Math.abs(Ps[9]-Ps[10])/TreXes[T][1]/ratio,-Math.log10(Ps[0])/expscale};

							// Only element 2 of this array is read, by the k==2 plot.
							double[] opacities={(Ps[0]-Ps[0])*100,(Ps[10]-Ps[9])*100,-Math.log10(Ps[0])/expscale};
							double[] listplotvalues={(Ps[1]-Ps[0])/Ps[0]/ratio,(Ps[9]-Ps[10])/TreXes[T][1]/ratio,-Math.log10(Ps[0])/expscale};
							double elipseratio=Ps[1]/Ps[0]/10;
							String[] opacitySts=new String[opacities.length];
							String[] opacityStsA=new String[opacitiesA.length];
							for(int i2=0;i2<opacitySts.length;i2++){
								opacitySts[i2]=""+(opacities[i2]);
								opacityStsA[i2]=""+(opacitiesA[i2]);
							}
							String elipseratioSt=""+(elipseratio);
							String stt4=" stroke-width=\"0.01\" stroke=\"black\" fill = \"green\" opacity=\"";
							String stt4A=" stroke-width=\"0.01\" stroke=\"black\" fill = \"red\" opacity=\"";
							String stt5="\"/>\n";
							String stt6="\"";
							String stt10="\"";
							String stt11="\"";
							String stt12="\"";
							// point1 is the table's own position; the other corners add delta1,
							// delta2 or both, and they are listed 1,2,4,3 so the polygon goes
							// round the edge rather than crossing itself.
							double[] point1={newt.obsCoord[0],newt.obsCoord[1]};
							double[] point2={point1[0]+delta1[0],point1[1]+delta1[1]};
							double[] point3={point1[0]+delta2[0],point1[1]+delta2[1]};
							double[] point4={point1[0]+delta1[0]+delta2[0],point1[1]+delta1[1]+delta2[1]};

							//ずらし実行
							double[][] point1shifts=new double[shifts.length][point1.length];
							double[][] point2shifts=new double[shifts.length][point2.length];
							double[][] point3shifts=new double[shifts.length][point3.length];
							double[][] point4shifts=new double[shifts.length][point4.length];

							for(int s=0;s<point1shifts.length;s++){
								for(int x=0;x<point1shifts[s].length;x++){
									point1shifts[s][x]=point1[x]+shifts[s];
								}
							}
							for(int s=0;s<point2shifts.length;s++){
								for(int x=0;x<point2shifts[s].length;x++){
									point2shifts[s][x]=point2[x]+shifts[s];
								}
							}
							for(int s=0;s<point3shifts.length;s++){
								for(int x=0;x<point3shifts[s].length;x++){
									point3shifts[s][x]=point3[x]+shifts[s];
								}
							}
							for(int s=0;s<point4shifts.length;s++){
								for(int x=0;x<point4shifts[s].length;x++){
									point4shifts[s][x]=point4[x]+shifts[s];
								}
							}
							// stt6 is the unshifted polygon for the single-plot files; stt10,
							// stt11 and stt12 carry shifts 0, 1 and 2 for the combined file.
							stt6+=point1[0]+","+point1[1]+" "+point2[0]+","+point2[1]+" "+point4[0]+","+point4[1]+" "+point3[0]+","+point3[1];
							stt10+=point1shifts[0][0]+","+point1shifts[0][1]+" "+point2shifts[0][0]+","+point2shifts[0][1]+" "+point4shifts[0][0]+","+point4shifts[0][1]+" "+point3shifts[0][0]+","+point3shifts[0][1];
							stt11+=point1shifts[1][0]+","+point1shifts[1][1]+" "+point2shifts[1][0]+","+point2shifts[1][1]+" "+point4shifts[1][0]+","+point4shifts[1][1]+" "+point3shifts[1][0]+","+point3shifts[1][1];
							stt12+=point1shifts[2][0]+","+point1shifts[2][1]+" "+point2shifts[2][0]+","+point2shifts[2][1]+" "+point4shifts[2][0]+","+point4shifts[2][1]+" "+point3shifts[2][0]+","+point3shifts[2][1];
							stt6+="\"";
							stt10+="\"";
							stt11+="\"";
							stt12+="\"";
							// Each of plots 0 to 2 writes to its own file and a shifted copy to
							// BW[3]. Plot 0 is green when Ps[0]>=Ps[1] with Ps[1] nonzero, plot 1
							// is green when Ps[10]>=Ps[9] with Ps[9] nonzero, and otherwise red;
							// plot 2 is always green.
							for(int k=0;k<BW.length;k++){
								if(k==0){
									//df2Ex
									if(Ps[0]>=Ps[1] && Ps[1]!=0){
										String stMore=stt3+stt6+stt4+opacityStsA[k]+stt5;
										BW[k].write(stMore);
										stMore=stt3+stt10+stt4+opacityStsA[k]+stt5;
										BW[3].write(stMore);
									}else{
										String stMore=stt3+stt6+stt4A+opacityStsA[k]+stt5;
										BW[k].write(stMore);
										stMore=stt3+stt10+stt4A+opacityStsA[k]+stt5;
										BW[3].write(stMore);
									}
								}else if(k==1){
									//TrexEx
									if(Ps[10]>=Ps[9] && Ps[9]!=0){
										String stMore=stt3+stt6+stt4+opacityStsA[k]+stt5;
										BW[k].write(stMore);
										stMore=stt3+stt11+stt4+opacityStsA[k]+stt5;
										BW[3].write(stMore);
									}else{
										String stMore=stt3+stt6+stt4A+opacityStsA[k]+stt5;
										BW[k].write(stMore);
										stMore=stt3+stt11+stt4A+opacityStsA[k]+stt5;
										BW[3].write(stMore);
									}
								}else if(k==2){
									//EX
									String stMore=stt3+stt6+stt4+opacitySts[k]+stt5;
									BW[k].write(stMore);
									stMore=stt3+stt12+stt4+opacitySts[k]+stt5;
									BW[3].write(stMore);
								}
								if(k<=2){
									// One shared first flag adds the comma separator, so in all
									// three list files only the first table written has no leading
									// comma.
									String listst=(first?"":",")+"{"+point1[0]+","+point1[1]+","+listplotvalues[k]+"}";
									ListPlotBW[k].write(listst);
								}
							}
							first=false;

							//ログファイルに分割表、pvalueなどのデータを書き込む
							//分割表
							for(int i2=0;i2<tmp.length;i2++){
								for(int j2=0;j2<tmp[i2].length;j2++){
									String temp=""+tmp[i2][j2]+"\t";
									LogBW[0].write(temp);
								}
							}
							//計算されたP値
							for(int i2=0;i2<TestTypes.length;i2++){
								//書き込み
								String st0="";
								st0+=Ps[TestTypes[i2]]+"\t";
								LogBW[0].write(st0);
							}
							//居場所を書き込む。
							String last=newt.StringObs("\t","\t");
							LogBW[0].write(last);
							//TreXの値を書き込む
							for(int i2=0;i2<TreXes[T].length;i2++){
								String treXSt=""+TreXes[T][i2]+"\t";
								LogBW[0].write(treXSt);
							}
							//おわり
							LogBW[0].write("\n");

							//Histogramを書く。logP差と絶対logpのBINデータ。

							double[] histdata={Math.log10(Ps[1]/Ps[0]),Math.log10(Ps[0]),Ps[18]};
							double[] histTrendData={Math.log10(Ps[9]/Ps[10]),Math.log10(Ps[10]),Ps[18]};
							hist.addData(histdata);
							histTrend.addData(histTrendData);
						}
					}
				}
			}
			//三角形を書き終わる。
			//答えの数値を書く。
			String expst=myt.StringExp();
			// Expected values and the SVG tail go in only after all polygons, so the closing tag
			// ends each file. Closing these writers again in the finally block has no further
			// effect.
			for(int i=0;i<BW.length;i++){
				BW[i].write(expst);
				BW[i].write(svgtail);
				BW[i].close();
				ListPlotBW[i].write(listplot3d2);
				ListPlotBW[i].close();
			}
			LogBW[0].close();

			//ヒストグラムを計算し書きこむ
			hist.Cumul1DHist();
			histTrend.Cumul1DHist();
			hist.Print();
			//ファイルにかきこみ
			System.out.println();//改行
			hist.Print2File(HistBW[0]);
			// Both histograms share one file, separated by the word "trend".
			HistBW[0].write("trend");
			histTrend.Print2File(HistBW[0]);

			for(int i=0;i<HistBW.length;i++){
				HistBW[i].close();
			}

			//以下はプリントアウト用
			System.out.println("(ExactDf2-chi2Df2)>ExactDf2/10"+"\t"+hist.cumul1[10-1]);
			double tmpcumul=1-hist.cumul1[10];
			System.out.println("-(ExactDf2-chi2Df2)>ExactDf2/10"+"\t"+tmpcumul);
			System.out.println("(ExactTrend-chi2Trend)>ExactTrend/10"+"\t"+histTrend.cumul1[10-1]);
			tmpcumul=1-histTrend.cumul1[10];
			System.out.println("-(ExactTrend-chi2Trend)>ExactTrend/10"+"\t"+tmpcumul);
		}catch(Exception e){
			System.out.println(e);
			throw new IOException(e);
		}finally{
			for(int i=0;i<BW.length;i++){
				BW[i].close();
				ListPlotBW[i].close();
			}
			LogBW[0].close();
			HistBW[0].close();
		}
	}
}
