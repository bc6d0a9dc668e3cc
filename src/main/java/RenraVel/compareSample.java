package RenraVel;

import java.io.BufferedWriter;

public class compareSample {

	public static double[] markerLikelihood(Conditions cd) {
		double[] typevalue = {2,1,0};// value of SS class 0, 1, 2
		double[][][] ret = new double[0][0][16];
		double[] retlike = new double[cd.numMarker];
		double[][] pairtype = new double[cd.numMarker+1][16];
		double[][] pairtypeSS = new double[cd.numMarker+1][3];
		double[] exp = new double[cd.numMarker+1];

		int[] counter = new int[cd.numMarker+1];

		for(int i=0; i<retlike.length; i++) { retlike[i] = 0; }
		for(int i=0; i<exp.length; i++) { exp[i] = cd.UNKNOWN; }

		int markercnt = 0;

		try {
			for(int i=0; i<cd.infiles.length; i++) {
				// number of sample
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);

				if(i==0) {
					// The size comes from the first file only, so every file must list the same
					// samples in the same row order.
					ret = new double[data.length][data.length][16];
				}

				// loop for marker
				for(int m=1; m<data[0].length; m++) {
					// pair for two persons. ij
					for(int j=0; j<data.length; j++) {
						for(int k=j+1; k<data.length; k++) {
							double[] pairFrac = new double[16];
							int[] pairType = new int[cd.numMarker];

							int jgen = (int)data[j][m];
							int kgen = (int)data[k][m];

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data, jgen, kgen, cd);
							pairType[markercnt] = pair;
							pairtype[markercnt][pair]++;
							pairtype[pairtype.length-1][pair]++;

							// Codes 0, 4 and 8 are equal genotypes, codes 1, 3, 5 and 7 differ by
							// one step, and codes 2 and 6 differ by two. Codes 9 to 15 involve
							// regisGeno[3] or an unregistered value and are left out of counter.
							if((pair==0) || (pair==4) || (pair==8)) {
								pairtypeSS[markercnt][0]++;
								pairtypeSS[pairtypeSS.length-1][0]++;
								counter[markercnt]++;
								counter[counter.length-1]++;
							} else if((pair==1) || (pair==3) || (pair==5) || (pair==7)) {
								pairtypeSS[markercnt][1]++;
								pairtypeSS[pairtypeSS.length-1][1]++;
								counter[markercnt]++;
								counter[counter.length-1]++;
							} else if((pair==2) || (pair==6)) {
								pairtypeSS[markercnt][2]++;
								pairtypeSS[pairtypeSS.length-1][2]++;
								counter[markercnt]++;
								counter[counter.length-1]++;
							} else {
								//unknown
							}
							ret[j][k][pair]++;
							pairFrac[pair]++;
						}
					}
					// markercnt keeps running across files, so the marker columns of all files
					// together, column 0 excluded, must not exceed cd.numMarker. The last row of
					// each table holds the totals over all markers.
					markercnt++;
				}

			}
			// Expectation per marker, last entry for all markers
			for(int j=0; j<pairtypeSS.length; j++) { //marker no.
				// Mean SS value over pairs with a known code: class 0 counts 2, class 1 counts 1
				// and class 2 counts 0. Example: 3 pairs in class 0 and 1 in class 1 give (6+1)/4
				// = 1.75. A marker with no known pair gives 0/0, which is NaN.
				exp[j] = (pairtypeSS[j][0]*typevalue[0]
				          + pairtypeSS[j][1]*typevalue[1]
				                           + pairtypeSS[j][2]*typevalue[2])/counter[j];

			}
			return exp;
		} catch(Exception e) { System.out.println(e); }

		return exp;
	}

	// sum of log pair-type frequencies per marker
	public static double[] ibsLikelihood(Conditions cd, int[] sh) {
		double[][][] ret = new double[0][0][16];
		double[] retlike = new double[cd.numMarker];

		for(int i=0; i<retlike.length; i++) { retlike[i] = 0; }

		int markercnt = 0;

		try {
			// all files are read first so that the markers of each pair run across files
			double[][][] datas = new double[cd.infiles.length][][];
			for(int i=0; i<cd.infiles.length; i++) {
				// number of sample
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);
				datas[i] = data;

				if(i==0) {
					ret = new double[data.length][data.length][16];
				}
			}

			// pair for two persons. ij
			for(int j=0; j<ret.length; j++) {
				for(int k=j+1; k<ret.length; k++) {
					double[] pairFrac = new double[16];
					int[] pairType = new int[cd.numMarker];
					// The marker index restarts for every pair and runs across files, so pairType
					// and retlike are indexed by marker within each pair.
					markercnt = 0;
					for(int f=0; f<datas.length; f++) {
						double[][] data = datas[f];
						// loop for marker
						for(int m=1; m<data[j].length; m++) {
							int jgen = (int)data[j][m];
							int kgen = (int)data[k][m];

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data, jgen, kgen, cd);
							pairType[markercnt] = pair;
							markercnt++;
							ret[j][k][pair]++;
							pairFrac[pair]++;
						}
					}

					for(int m=0; m<pairFrac.length; m++) {
						// Frequencies are taken over cd.numMarker. Codes the pair never showed
						// become log(0), which is -Infinity.
						pairFrac[m] /= cd.numMarker;
						pairFrac[m] = Math.log(pairFrac[m]);
					}

					for(int m=0; m<markercnt; m++) {
						// For each marker, this adds the log frequency of the code this pair
						// showed there. Example: code 0 on 3 of 4 markers adds log(0.75) at
						// each of those three markers.
						retlike[m] += pairFrac[pairType[m]];
					}


				}
			}
			// Brute force changing to %.

			for(int j=0; j<ret.length; j++) {
				for(int k=j+1; k<ret[j].length; k++) {
					for(int m=0; m<ret[j][k].length; m++) {
						ret[j][k][m] /= cd.numMarker;
					}
				}
			}
			return retlike;
		} catch(Exception e) { System.out.println(e); }

		return retlike;
	}

	// Claculate SS's average between phenotype
	public static double[] ibsSSbtwnPh(Conditions cd, int[] sh) {
		int[] cases = new int[cd.numCase];//store only case individual index
		int[] conts = new int[cd.numControl];//store only control individual index
		int numpair = cd.numCase * cd.numControl;//get number of pairs for calculating SS

		double[] SSperMarker = new double[cd.numMarker];

		double[][][] ret = new double[0][0][16];
		double[] retlike = new double[cd.numMarker];

		for(int i=0; i<retlike.length; i++) { retlike[i] = 0; }

		int markercnt = 0;

		System.out.println("casenum "+cd.numCase);
		System.out.println("contnum "+cd.numControl);

		try {
			// number of sample
			double[][] data = RunStructure.readDatFileIOStringCD(cd.infiles[0], cd);
			ret = new double[data.length][data.length][16];

			// store index of case or control
			int tmpcasecnt = 0;
			int tmpcontcnt = 0;
			System.out.println("sh.len "+sh.length);
			// Only rows whose phenotype equals one of the two DataPhenovalue entries are kept; all
			// other rows are ignored.
			for(int j=0; j<data.length; j++) {
				if(data[j][0]==cd.DataPhenovalue[0]) {
					// cases and conts are sized by cd.numCase and cd.numControl. More matching
					// rows than that throws, and the catch below returns the array as filled so
					// far.
					cases[tmpcasecnt] = j;
					tmpcasecnt++;
				} else if(data[j][0]==cd.DataPhenovalue[1]) {
					conts[tmpcontcnt] = j;
					tmpcontcnt++;
				}
			}
			System.out.println("tmpcase tmpcont "+tmpcasecnt+" "+tmpcontcnt);

			for(int i=0; i<cases.length; i++) {
				double[][] tmplike = new double[conts.length][16];
				double[][] tmpSS = new double[conts.length][3];
				int[][] tmpPairType = new int[conts.length][cd.numMarker];
				int[][] tmpSSType = new int[conts.length][cd.numMarker];
				int[] counter = new int[conts.length];
				markercnt = 0;
				// for files
				for(int j=0; j<cd.infiles.length; j++) {

					double[][] data2 = RunStructure.readDatFileIOStringCD(cd.infiles[j], cd);

					// loop for marker
					for(int m=1; m<data2[0].length; m++) {
						for(int k=0; k<conts.length; k++) {
							double[] pairFrac = new double[16];
							int[] pairType = new int[cd.numMarker];
							System.out.println("m "+m);
							int igen = (int)data2[cases[i]][m];
							int kgen = (int)data2[conts[k]][m];
							System.out.println("jgen kgen "+igen+" "+kgen);

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data2, igen, kgen, cd);
							pairType[markercnt] = pair;
							tmpPairType[k][markercnt] = pair;
							tmplike[k][pair]++;
							// ret is indexed by case ordinal and control ordinal, not by data row.
							ret[i][k][pair]++;//i: case k: control
							pairFrac[pair]++;
							if((pair==0) || (pair==4) || (pair==8)) {
								tmpSS[k][0]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 0;
							} else if((pair==1) || (pair==3) || (pair==5) || (pair==7)) {
								tmpSS[k][1]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 1;
							} else if((pair==2) || (pair==6)) {
								tmpSS[k][2]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 2;
							} else {
								//unknown
							}

						}

						markercnt++;

					}
				}


				// calculate CA: case contorl
				for(int j=0; j<tmpSSType.length; j++) {
					for(int k=0; k<tmpSSType[j].length; k++) {
						System.out.println("tmpSSType "+tmpSSType[j][k]);
						// Classes add 0, 1 or 4. Unknown markers keep the default class 0 and add
						// nothing.
						SSperMarker[k] += tmpSSType[j][k]*tmpSSType[j][k];
					}
				}

			}
			return SSperMarker;
		} catch(Exception e) { System.out.println(e); }

		return SSperMarker;
	}

	//-- Claculate SS's average between phenotype and write it to a file
	public static double[] ibsSSbtwnPhOut(Conditions cd, int[] sh, BufferedWriter bw, double[] markerMeans) {
		double[] typevalue = {2,1,0};// value of SS class 0, 1, 2

		int[] cases = new int[cd.numCase];//store only case individual index
		int[] conts = new int[cd.numControl];//store only control individual index
		int numpair = cd.numCase * cd.numControl;//get number of pairs for calculating SS

		double[] SSperMarker = new double[cd.numMarker];

		double[][][] ret = new double[0][0][16];
		double[] retlike = new double[cd.numMarker];

		for(int i=0; i<retlike.length; i++) { retlike[i] = 0; }

		int markercnt = 0;

		//Main
		try {

			// Columns 0, 1 and 2 are SS classes. The next sixteen follow the ibscheck codes, with
			// ? standing for regisGeno[3] or an unregistered value.
			String outHeader = "CaseID\tContID\tNo.EffectiveMarker\t0\t1\t2\t00\t01\t02\t10\t11\t12\t20\t21\t22\t0?\t1?\t2?\t?0\t?1\t?2\t??\taverage(ExpectedDiff)\n";
			RunStructure.out3File(bw, outHeader);

			// number of sample
			double[][] data = RunStructure.readDatFileIOStringCD(cd.infiles[0], cd);//assumed that all files have same data size
			ret = new double[data.length][data.length][16];

			// store index of case or control
			int tmpcasecnt = 0;
			int tmpcontcnt = 0;
			for(int j=0; j<data.length; j++) {
				if(data[j][0]==cd.DataPhenovalue[0]) {
					cases[tmpcasecnt] = j;
					tmpcasecnt++;
				} else if(data[j][0]==cd.DataPhenovalue[1]) {
					conts[tmpcontcnt] = j;
					tmpcontcnt++;
				}
			}

			// Case
			for(int i=0; i<cases.length; i++) {
				double[][] tmplike = new double[conts.length][16];
				double[][] tmpSS = new double[conts.length][3];
				int[][] tmpPairType = new int[conts.length][cd.numMarker];
				int[][] tmpSSType = new int[conts.length][cd.numMarker];
				int[] counter = new int[conts.length];
				markercnt = 0;
				// for files
				for(int j=0; j<cd.infiles.length; j++) {

					double[][] data2 = RunStructure.readDatFileIOStringCD(cd.infiles[j], cd);
					// loop for marker
					for(int m=1; m<data2[0].length; m++) {
						for(int k=0; k<conts.length; k++) {
							double[] pairFrac = new double[16];
							int[] pairType = new int[cd.numMarker];

							int igen = (int)data2[cases[i]][m];
							int kgen = (int)data2[conts[k]][m];

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data2, igen, kgen, cd);
							pairType[markercnt] = pair;
							tmpPairType[k][markercnt] = pair;
							tmplike[k][pair]++;
							ret[i][k][pair]++;//i: case k: control
							pairFrac[pair]++;
							if((pair==0) || (pair==4) || (pair==8)) {
								tmpSS[k][0]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 0;
							} else if((pair==1) || (pair==3) || (pair==5) || (pair==7)) {
								tmpSS[k][1]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 1;
							} else if((pair==2) || (pair==6)) {
								tmpSS[k][2]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 2;
							} else {
								//unknown
								tmpSSType[k][markercnt] = (int)cd.UNKNOWN;
							}

						}

						markercnt++;

					}
				}

				// calculate CA: case contorl
				for(int j=0; j<tmpSSType.length; j++) {// counter length == conts.length
					// average value over the effective markers of this pair
					double tmpIJ = 0.0;
					for(int k=0; k<tmpSSType[j].length; k++) { //markerNo
						if(tmpSSType[j][k] != cd.UNKNOWN) tmpIJ += typevalue[tmpSSType[j][k]];
					}
					// counter[j] is the number of markers with a known code for this pair. With
					// none, tmpIJ becomes 0/0 (NaN), which only reaches the output row, since
					// every marker of that pair is then skipped.
					tmpIJ /= counter[j];

					for(int k=0; k<tmpSSType[j].length; k++) {
						if(tmpSSType[j][k] != cd.UNKNOWN) {
							// The expected value scales the pair's mean by how this marker's mean
							// compares with the mean over all markers. markerMeans therefore needs
							// numMarker+1 entries with the overall mean last, which is what
							// markerLikelihood returns. Example: tmpIJ 1.5, marker mean 1.2 and
							// overall mean 1.0 give 1.8, so an observed class 0 (value 2) adds
							// 0.2.
							double expvalue = tmpIJ*markerMeans[k]/markerMeans[markerMeans.length-1];
							double tmpSStmp = typevalue[tmpSSType[j][k]] - expvalue;
							SSperMarker[k] += tmpSStmp;
						}
					}

					// output  each pair result
					String StringTmpSS = "";
					for(int k=0; k<tmpSS[j].length; k++) {
						StringTmpSS += tmpSS[j][k]+"\t";
					}
					String StringTmpLike = "";
					for(int k=0; k<tmplike[j].length; k++) {
						StringTmpLike += tmplike[j][k]+"\t";
					}
					// Row fields: case ordinal, control ordinal, known-marker count, three class
					// counts, sixteen code counts, then the pair mean tmpIJ. The order matches
					// outHeader.
					String tmpbwout = i+"\t"+j+"\t"+counter[j]+"\t"+StringTmpSS+StringTmpLike+tmpIJ+"\n";
					RunStructure.out3File(bw, tmpbwout);

				}

			}
			return SSperMarker;
		} catch(Exception e) { System.out.println(e); throw new RuntimeException(e); }
	}

	public static double[] ibsSSbtwnPhNoOut(Conditions cd, int[] sh, double[] markerMeans) {
		double[] typevalue = {2,1,0};// value of SS class 0, 1, 2

		int[] cases = new int[cd.numCase];//store only case individual index
		int[] conts = new int[cd.numControl];//store only control individual index
		int numpair = cd.numCase * cd.numControl;//get number of pairs for calculating SS

		double[] SSperMarker = new double[cd.numMarker];

		double[][][] ret = new double[0][0][16];
		double[] retlike = new double[cd.numMarker];

		for(int i=0; i<retlike.length; i++) { retlike[i] = 0; }

		int markercnt = 0;

		try {

			String outHeader = "CaseID\tContID\tNo.EffectiveMarker\t0\t1\t2\t00\t01\t02\t10\t11\t12\t20\t21\t22\t0?\t1?\t2?\t?0\t?1\t?2\t??\taverage(ExpectedDiff)\n";

			// number of sample
			double[][] data = RunStructure.readDatFileIOStringCD(cd.infiles[0], cd);
			ret = new double[data.length][data.length][16];

			// store index of case or control, phenotype taken through the shuffled order
			int tmpcasecnt = 0;
			int tmpcontcnt = 0;
			for(int j=0; j<data.length; j++) {
				// The phenotype is read from row sh[j] while j itself is stored, so the genotypes
				// of row j are paired with a shuffled label. sh needs at least data.length
				// entries. The case and control counts stay the same only when sh is a permutation
				// of the row indices.
				if(data[sh[j]][0]==cd.DataPhenovalue[0]) {
					cases[tmpcasecnt] = j;
					tmpcasecnt++;
				} else if(data[sh[j]][0]==cd.DataPhenovalue[1]) {
					conts[tmpcontcnt] = j;
					tmpcontcnt++;
				}
			}

			for(int i=0; i<cases.length; i++) {
				double[][] tmplike = new double[conts.length][16];
				double[][] tmpSS = new double[conts.length][3];
				int[][] tmpPairType = new int[conts.length][cd.numMarker];
				int[][] tmpSSType = new int[conts.length][cd.numMarker];
				int[] counter = new int[conts.length];
				markercnt = 0;
				// for files
				for(int j=0; j<cd.infiles.length; j++) {

					double[][] data2 = RunStructure.readDatFileIOStringCD(cd.infiles[j], cd);

					// loop for marker
					for(int m=1; m<data2[0].length; m++) {
						for(int k=0; k<conts.length; k++) {
							double[] pairFrac = new double[16];
							int[] pairType = new int[cd.numMarker];

							int igen = (int)data2[cases[i]][m];
							int kgen = (int)data2[conts[k]][m];

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data2, igen, kgen, cd);
							pairType[markercnt] = pair;
							tmpPairType[k][markercnt] = pair;
							tmplike[k][pair]++;
							ret[i][k][pair]++;//i: case k: control
							pairFrac[pair]++;
							if((pair==0) || (pair==4) || (pair==8)) {
								tmpSS[k][0]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 0;
							} else if((pair==1) || (pair==3) || (pair==5) || (pair==7)) {
								tmpSS[k][1]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 1;
							} else if((pair==2) || (pair==6)) {
								tmpSS[k][2]++;
								counter[k]++;
								tmpSSType[k][markercnt] = 2;
							} else {
								//unknown
								tmpSSType[k][markercnt] = (int)cd.UNKNOWN;
							}

						}

						markercnt++;

					}
				}

				// calculate CA: case contorl
				for(int j=0; j<tmpSSType.length; j++) {// counter length == conts.length
					// average value over the effective markers of this pair
					double tmpIJ = 0.0;
					for(int k=0; k<tmpSSType[j].length; k++) { //markerNo
						if(tmpSSType[j][k] != cd.UNKNOWN) tmpIJ += typevalue[tmpSSType[j][k]];
					}
					tmpIJ /= counter[j];

					for(int k=0; k<tmpSSType[j].length; k++) {
						if(tmpSSType[j][k] != cd.UNKNOWN) {
							// This is the same expected value as in ibsSSbtwnPhOut: the pair mean
							// times the marker mean, divided by the overall mean.
							double expvalue = tmpIJ*markerMeans[k]/markerMeans[markerMeans.length-1];
							double tmpSStmp = typevalue[tmpSSType[j][k]] - expvalue;
							SSperMarker[k] += tmpSStmp;
						}
					}

					// each pair result, not written
					String StringTmpSS = "";
					for(int k=0; k<tmpSS[j].length; k++) {
						StringTmpSS += tmpSS[j][k]+"\t";
					}
					String StringTmpLike = "";
					for(int k=0; k<tmplike[j].length; k++) {
						StringTmpLike += tmplike[j][k]+"\t";
					}
					String tmpbwout = i+"\t"+j+"\t"+counter[j]+"\t"+StringTmpSS+StringTmpLike+tmpIJ+"\n";
				}
			}
			return SSperMarker;
		} catch(Exception e) { System.out.println(e); throw new RuntimeException(e); }
	}

	/**
	 * Prints only the code 0 fraction of each pair, one matrix row per line. Cells with k <= j
	 * stay 0.
	 */
	public static void printIBS(double[][][] d) {
		for(int i=0; i<d.length; i++) {
			String tmp = "";
			for(int j=0; j<d[i].length; j++) {
				tmp += d[i][j][0]+"\t";
			}
			System.out.println(tmp);
		}
	}

	public static void printIBSAll(double[][][] d) {
		for(int i=0; i<d.length; i++) {
			String tmp = "";
			for(int j=0; j<d[i].length; j++) {
				for(int k=0; k<d[i][j].length; k++) {
					tmp += d[i][j][k]+",";
				}
				tmp += "\t";
			}
			System.out.println(tmp);
		}
	}

	public static void printIBSlike(double[] d) {
		for(int i=0; i<d.length; i++) {
			String tmp = "";
			tmp += d[i]+"\t";
			System.out.println(tmp);
		}
	}

	/**
	 * Writes all values as one tab-separated line, ending with a newline.
	 */
	public static void printToFileIBSlike(double[] d, BufferedWriter bw) {
		for(int i=0; i<d.length; i++) {
			String st = d[i]+"\t";
			RunStructure.out3File(bw, st);
		}
		RunStructure.out3File(bw, "\n");
	}

	/**
	 * Pair code of two genotypes: index(jgen)*3 + index(kgen) for regisGeno[0..2],
	 * 9 to 15 when regisGeno[3] is involved, 15 otherwise.
	 */
	public static int ibscheck(double[][] data, int jgen, int kgen, Conditions cd) {
		// 15 is returned both for regisGeno[3] on both sides and for any value not in regisGeno,
		// so the two cases cannot be told apart.
		int pair = 15;
		if(jgen == cd.regisGeno[0] && kgen == cd.regisGeno[0]) {
			pair = 0;
		} else if(jgen == cd.regisGeno[0] && kgen == cd.regisGeno[1]) {
			pair = 1;
		} else if(jgen == cd.regisGeno[0] && kgen == cd.regisGeno[2]) {
			pair = 2;
		} else if(jgen == cd.regisGeno[0] && kgen == cd.regisGeno[3]) {
			pair = 9;
		} else if(jgen == cd.regisGeno[1] && kgen == cd.regisGeno[0]) {
			pair = 3;
		} else if(jgen == cd.regisGeno[1] && kgen == cd.regisGeno[1]) {
			pair = 4;
		} else if(jgen == cd.regisGeno[1] && kgen == cd.regisGeno[2]) {
			pair = 5;
		} else if(jgen == cd.regisGeno[1] && kgen == cd.regisGeno[3]) {
			pair = 10;
		} else if(jgen == cd.regisGeno[2] && kgen == cd.regisGeno[0]) {
			pair = 6;
		} else if(jgen == cd.regisGeno[2] && kgen == cd.regisGeno[1]) {
			pair = 7;
		} else if(jgen == cd.regisGeno[2] && kgen == cd.regisGeno[2]) {
			pair = 8;
		} else if(jgen == cd.regisGeno[2] && kgen == cd.regisGeno[3]) {
			pair = 11;
		} else if(jgen == cd.regisGeno[3] && kgen == cd.regisGeno[0]) {
			pair = 12;
		} else if(jgen == cd.regisGeno[3] && kgen == cd.regisGeno[1]) {
			pair = 13;
		} else if(jgen == cd.regisGeno[3] && kgen == cd.regisGeno[2]) {
			pair = 14;
		} else if(jgen == cd.regisGeno[3] && kgen == cd.regisGeno[3]) {
			pair = 15;
		}
		return pair;
	}


	public static double[][][] ibs(Conditions cd) {
		double[][][] ret = new double[0][0][16];
		System.out.println("ret len "+ret.length);
		try {
			for(int i=0; i<cd.infiles.length; i++) {

				// number of sample
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);

				if(i==0) {
					ret = new double[data.length][data.length][16];
				}

				// pair for two persons. ij
				for(int j=0; j<data.length; j++) {
					// loop for paired personns. kl
					for(int k=j+1; k<data.length; k++) {
						// loop for marker
						for(int m=1; m<data[j].length; m++) {
							int jgen = (int)data[j][m];
							int kgen = (int)data[k][m];

							// pair code of the two genotypes, see ibscheck
							int pair = ibscheck(data, jgen, kgen, cd);
							ret[j][k][pair]++;
						}
					}
				}

			}
			// Brute force changing to %.
			for(int j=0; j<ret.length; j++) {
				for(int k=j+1; k<ret[j].length; k++) {
					for(int m=0; m<ret[j][k].length; m++) {
						// These are fractions over cd.numMarker, the total marker count across
						// files. Only cells with k > j are filled.
						ret[j][k][m] /= cd.numMarker;
					}
				}
			}
			return ret;
		} catch(Exception e) { System.out.println(e); }

		return ret;
	}


	/**
	 * Fraction of each SS class (0, 1, 2) for every sample pair
	 */
	public static double[][][] ibsSS(Conditions cd) {
		double[][][] retSS = new double[0][0][3];
		int[][] counter = new int[0][0];

		try {
			for(int i=0; i<cd.infiles.length; i++) {

				// number of sample
				double[][] data = new double[0][0];
				data = RunStructure.readDatFileIOStringCD(cd.infiles[i], cd);

				if(i==0) {
					retSS = new double[data.length][data.length][3];
					counter = new int[data.length][data.length];
				}

				// pair for two persons. ij
				for(int j=0; j<data.length; j++) {
					for(int k=j+1; k<data.length; k++) {
						for(int m=1; m<data[j].length; m++) {
							int jgen = (int)data[j][m];
							int kgen = (int)data[k][m];
							int pair = ibscheck(data, jgen, kgen, cd);
							if((pair==0) || (pair==4) || (pair==8)) {
								retSS[j][k][0]++;
								counter[j][k]++;
							} else if((pair==1) || (pair==3) || (pair==5) || (pair==7)) {
								retSS[j][k][1]++;
								counter[j][k]++;
							} else if((pair==2) || (pair==6)) {
								retSS[j][k][2]++;
								counter[j][k]++;
							} else {
								//unknown
							}
						}
					}
				}
			}
			for(int j=0; j<retSS.length; j++) {
				for(int k=j+1; k<retSS[j].length; k++) {
					for(int m=0; m<retSS[j][k].length; m++) {
						// This is the fraction of each class among markers with a known code. A
						// pair with none gives 0/0, which is NaN.
						retSS[j][k][m] /= counter[j][k];
					}
				}
			}
			return retSS;
		} catch(Exception e) { System.out.println(e); }

		return retSS;
	}

}
