/*
 * Turns a genotype matrix (one row per SNP, one column per sample, valid codes 0, 1 and 2) into
 * entropy paths and draws them as SVG. The inner SNP class gets allele, genotype and
 * Hardy–Weinberg entropies for each row. MakeCoords builds four paths from those per-SNP entropies
 * alone. MakeCoords2 builds two paths whose step sizes follow the joint multi-locus genotype
 * entropy as SNPs are added. MakeCoords3 puts per-SNP boxes at each point of the joint paths. The
 * constructor runs the three builders in a fixed order, because each later one reads arrays filled
 * by an earlier one; the SVG and text writers only read these arrays afterwards.
 */
package norroTia;

import WelraVia.MiscUtilY;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class DiplotypeData {
	/**
	 * Sample count, taken from the first row's length; every row is indexed up to this length.
	 */
	int nsample;
	/**
	 * Number of SNPs, the row count of data.
	 */
	int ns;
	int ndtype;
	/**
	 * Genotypes indexed as [snp][sample]; the constructor keeps the caller's array reference
	 * rather than copying it.
	 */
	int[][] data;
	SNP[] SNPs;
	/**
	 * Layout [step 0..ns][path 0..3][x,y]; step 0 is the origin and step k holds the sum over the
	 * first k SNPs.
	 */
	double[][][] Coords;
	/**
	 * Layout [step 0..ns][path 0..1][x,y] for the two joint-entropy paths; for step 1 onward, x+y
	 * of each point equals EntropyString at that step.
	 */
	double[][][] Coords2;
	/**
	 * Layout [step 0..ns][corner 0..3][x,y]; corners 0–1 are offsets from path 0 of Coords2 at the
	 * previous step, corners 2–3 from path 1.
	 */
	double[][][] Coords3;
	/**
	 * Index k holds the entropy of the joint genotype classes over the first k SNPs; index 0 stays
	 * 0.
	 */
	double[] EntropyString;
	/**
	 * Single-locus summary. Genotype codes outside 0..2 are ignored, so frequencies are among
	 * called samples only.
	 */
	public class SNP{
		double[] af;
		double[] df;
		double Ha;
		double Hd;
		double Hhwe;
		/**
		 * Example: genotypes 0,1,1,2 give df = .25,.5,.25 and af = .5,.5, so Ha = ln2 ≈ 0.693, and
		 * Hd = Hhwe ≈ 1.040. If no genotype is valid, sum is 0, df and af become NaN, and Entropy1
		 * skips NaN terms, giving all three entropies 0.
		 */
		public SNP(int[] genotypes){
			this.af=new double[2];
			this.df=new double[3];
			double sum=0;
			for(int i=0;i<genotypes.length;i++){
				if(genotypes[i]<0 || genotypes[i]>2){
					continue;
				}
				this.df[genotypes[i]]+=1;
				sum+=1;
			}
			for(int i=0;i<this.df.length;i++){
				this.df[i]/=sum;
			}
			// Allele frequencies count a heterozygote as half of each allele.
			this.af[0]=this.df[0]+this.df[1]*0.5;
			this.af[1]=this.df[2]+this.df[1]*0.5;
			this.Ha=Entropy1(this.af);
			this.Hd=Entropy1(this.df);
			// Genotype frequencies expected under Hardy–Weinberg from the allele frequencies: p²,
			// 2pq, q².
			double[] dfHWE={this.af[0]*this.af[0],2.0*this.af[0]*(this.af[1]),this.af[1]*this.af[1]};
			this.Hhwe=Entropy1(dfHWE);
			
		}
	}
	/**
	 * Expects at least one row; each row must hold at least nsample entries.
	 */
	public DiplotypeData(int[][] genotypes) {
		nsample=genotypes[0].length;
		ndtype=0;
		data=genotypes;
		ns=genotypes.length;
		SNPs=new SNP[ns];
		for(int i=0;i<data.length;i++){//SNP
			SNPs[i]=new SNP(data[i]);
		}
		// The order is required: MakeCoords2 reads Coords[1], and MakeCoords3 reads Coords2.
		this.MakeCoords();
		this.MakeCoords2();
		this.MakeCoords3();
	}
	/**
	 * Writes the same drawing as Stringsvg to a file, but paints the second and fourth Coords3
	 * boxes white instead of red. The viewBox numbers are doubles, so they print as 5.0.
	 */
	void Print2FileSVG(String outfile) throws IOException{
		BufferedWriter bw=new BufferedWriter(new FileWriter(outfile));
		String ret="";
		String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		double width=500.0;
		double height=500.0;
		double[] viewbox={5,5,5,5};
		header+="<svg width=\""+width+"\" "+"height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" "+"xmlns=\"http://www.w3.org/2000/svg\">\n";//header
		String footer="</svg>\n";
		bw.write(header);
		String polygon1="<polyline points=";
		String polygon2=" stroke-width=\"1\" stroke=\"";
		String polygon22="\" fill = \"";
		String polygon3="\" opacity= \"0.5";
		String polygon32="\" opacity=\"0.8";
		String[] color={"black","green","purple","orange"};
		String[] color3={"blue","white","blue","white"};
		String polygon4="\"/>\n";
		String polygon="";
		// One axis-aligned rectangle per step and per Coords path, with corners at consecutive
		// points. The colour index is the path index, so color needs an entry for each of the four
		// paths.
		for(int x=0;x<this.Coords.length-1;x++){
			for(int y=0;y<this.Coords[x].length;y++){
				polygon="";
				polygon+=polygon1;
				polygon+="\"";
				// The closed five-point outline is a rectangle with the two points as opposite
				// corners, despite the variable name.
				String triangle=this.Coords[x][y][0]+","+this.Coords[x][y][1]+" "
						+this.Coords[x+1][y][0]+","+this.Coords[x][y][1]+" "
							+this.Coords[x+1][y][0]+","+this.Coords[x+1][y][1]+" "
								+this.Coords[x][y][0]+","+this.Coords[x+1][y][1]+" "
									+this.Coords[x][y][0]+","+this.Coords[x][y][1]+" ";
				polygon+=triangle;
				polygon+="\"";
				polygon+=polygon2;
				polygon+=color[y];
				polygon+=polygon22;
				polygon+="none";
				polygon+=polygon3;
				polygon+=polygon4;
				bw.write(polygon);
			}
		}
		// For each SNP, four rectangles run from a Coords2 point at step x to the matching Coords3
		// corner at step x+1. Only the first uses opacity 0.8; the others use 0.5.
		for(int x=0;x<this.Coords3.length-1;x++){
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			String triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords3[x+1][0][0]+","+this.Coords2[x][0][1]+" "
						+this.Coords3[x+1][0][0]+","+this.Coords3[x+1][0][1]+" "
							+this.Coords2[x][0][0]+","+this.Coords3[x+1][0][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[0];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon32;
			polygon+=polygon4;
			bw.write(polygon);
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords3[x+1][1][0]+","+this.Coords2[x][0][1]+" "
						+this.Coords3[x+1][1][0]+","+this.Coords3[x+1][1][1]+" "
							+this.Coords2[x][0][0]+","+this.Coords3[x+1][1][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[1];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			bw.write(polygon);
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
					+this.Coords3[x+1][2][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords3[x+1][2][0]+","+this.Coords3[x+1][2][1]+" "
							+this.Coords2[x][1][0]+","+this.Coords3[x+1][2][1]+" "
								+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[2];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			bw.write(polygon);
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
					+this.Coords3[x+1][3][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords3[x+1][3][0]+","+this.Coords3[x+1][3][1]+" "
							+this.Coords2[x][1][0]+","+this.Coords3[x+1][3][1]+" "
								+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[3];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			bw.write(polygon);
		}
		
		// From here on outlines are thicker; this replaces the earlier stroke-width fragment for
		// the rest of the method.
		polygon2=" stroke-width=\"4\" stroke=\"";
		// Joins the two Coords2 points at step x to those at step x+1, forming a quadrilateral
		// band between the two joint-entropy paths.
		for(int x=0;x<this.Coords2.length-1;x++){
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			String triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords2[x+1][1][0]+","+this.Coords2[x+1][1][1]+" "
							+this.Coords2[x+1][0][0]+","+this.Coords2[x+1][0][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color[0];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			bw.write(polygon);
		}
		bw.write(footer);
		bw.close();
	}
	/**
	 * Builds in memory the same SVG that Print2FileSVG writes, through repeated String
	 * concatenation.
	 */
	String Stringsvg()
	{
		String ret="";
		String header="<?xml version=\"1.0\" standalone=\"yes\" ?>\n";
		header+="<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n";
		double width=500.0;
		double height=500.0;
		double[] viewbox={5,5,5,5};
		header+="<svg width=\""+width+"\" "+"height=\""+height+"\" "+"viewBox=\""+viewbox[0]+" "+viewbox[1]+" "+viewbox[2]+" "+viewbox[3]+"\" "+"xmlns=\"http://www.w3.org/2000/svg\">\n";//header
		String footer="</svg>\n";
		ret+=header;
		String polygon1="<polyline points=";
		String polygon2=" stroke-width=\"1\" stroke=\"";
		String polygon22="\" fill = \"";
		String polygon3="\" opacity= \"0.5";
		String polygon32="\" opacity=\"0.8";
		String[] color={"black","green","purple","orange"};
		String[] color3={"blue","red","blue","red"};
		String polygon4="\"/>\n";
		String polygon="";
		for(int x=0;x<this.Coords.length-1;x++){
			for(int y=0;y<this.Coords[x].length;y++){
				polygon="";
				polygon+=polygon1;
				polygon+="\"";
				String triangle=this.Coords[x][y][0]+","+this.Coords[x][y][1]+" "
						+this.Coords[x+1][y][0]+","+this.Coords[x][y][1]+" "
							+this.Coords[x+1][y][0]+","+this.Coords[x+1][y][1]+" "
								+this.Coords[x][y][0]+","+this.Coords[x+1][y][1]+" "
									+this.Coords[x][y][0]+","+this.Coords[x][y][1]+" ";
				polygon+=triangle;
				polygon+="\"";
				polygon+=polygon2;
				polygon+=color[y];
				polygon+=polygon22;
				polygon+="none";
				polygon+=polygon3;
				polygon+=polygon4;
				ret+=polygon;
			}
		}
		for(int x=0;x<this.Coords3.length-1;x++){
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			String triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords3[x+1][0][0]+","+this.Coords2[x][0][1]+" "
						+this.Coords3[x+1][0][0]+","+this.Coords3[x+1][0][1]+" "
							+this.Coords2[x][0][0]+","+this.Coords3[x+1][0][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[0];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon32;
			polygon+=polygon4;
			ret+=polygon;
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords3[x+1][1][0]+","+this.Coords2[x][0][1]+" "
						+this.Coords3[x+1][1][0]+","+this.Coords3[x+1][1][1]+" "
							+this.Coords2[x][0][0]+","+this.Coords3[x+1][1][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[1];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			ret+=polygon;
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
					+this.Coords3[x+1][2][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords3[x+1][2][0]+","+this.Coords3[x+1][2][1]+" "
							+this.Coords2[x][1][0]+","+this.Coords3[x+1][2][1]+" "
								+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[2];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			ret+=polygon;
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			triangle=this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
					+this.Coords3[x+1][3][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords3[x+1][3][0]+","+this.Coords3[x+1][3][1]+" "
							+this.Coords2[x][1][0]+","+this.Coords3[x+1][3][1]+" "
								+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color3[3];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			ret+=polygon;
		}
		
		polygon2=" stroke-width=\"4\" stroke=\"";
		for(int x=0;x<this.Coords2.length-1;x++){
			polygon="";
			polygon+=polygon1;
			polygon+="\"";
			String triangle=this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" "
					+this.Coords2[x][1][0]+","+this.Coords2[x][1][1]+" "
						+this.Coords2[x+1][1][0]+","+this.Coords2[x+1][1][1]+" "
							+this.Coords2[x+1][0][0]+","+this.Coords2[x+1][0][1]+" "
								+this.Coords2[x][0][0]+","+this.Coords2[x][0][1]+" ";
			polygon+=triangle;
			polygon+="\"";
			polygon+=polygon2;
			polygon+=color[0];
			polygon+=polygon22;
			polygon+="none";
			polygon+=polygon3;
			polygon+=polygon4;
			ret+=polygon;
		}
		
		ret+=footer;
		return ret;
		
	}
	/**
	 * Flattens Coords step by step: each number is followed by sep1, and each step ends with sep2.
	 */
	String String(String sep1,String sep2)
	{
		String ret="";
		for(int x=0;x<this.Coords.length;x++)
		{
			for(int y=0;y<this.Coords[x].length;y++)
			{
				for(int z=0;z<this.Coords[x][y].length;z++)
				{
					ret+=this.Coords[x][y][z]+sep1;
				}
			}
			ret+=sep2;
		}
		return ret;
	}
	void Print(String sep1,String sep2)
	{
		System.out.print(this.String(sep1, sep2));
	}
	/**
	 * Needs Coords2 already filled. Corner pairs sit at offsets (Ha, Hd−Ha) and (Ha, Ha) from a
	 * Coords2 point, i.e. the endpoints of the genotype and allele paths of MakeCoords for that
	 * one SNP. Row 0 stays at the origin.
	 */
	void MakeCoords3()
	{
		this.Coords3=new double[ns+1][4][2];
		int numDtype=1;
		double h=0;
		int[] typeOfsample=new int[nsample];
		for(int x=1;x<this.Coords3.length;x++)
		{
			
			this.Coords3[x][0][0]=this.Coords2[x-1][0][0]+this.SNPs[x-1].Ha;//x
			this.Coords3[x][0][1]=this.Coords2[x-1][0][1]+this.SNPs[x-1].Hd-this.SNPs[x-1].Ha;//y
			this.Coords3[x][1][0]=this.Coords2[x-1][0][0]+this.SNPs[x-1].Ha;//x
			this.Coords3[x][1][1]=this.Coords2[x-1][0][1]+this.SNPs[x-1].Ha;//y
			this.Coords3[x][2][0]=this.Coords2[x-1][1][0]+this.SNPs[x-1].Ha;//x
			this.Coords3[x][2][1]=this.Coords2[x-1][1][1]+this.SNPs[x-1].Hd-this.SNPs[x-1].Ha;//y
			this.Coords3[x][3][0]=this.Coords2[x-1][1][0]+this.SNPs[x-1].Ha;//x
			this.Coords3[x][3][1]=this.Coords2[x-1][1][1]+this.SNPs[x-1].Ha;//y
		}
	}
	/**
	 * Needs Coords[1] already filled. Samples are split into classes that are refined SNP by SNP:
	 * each class is split by genotype, so the class distribution is the joint multi-locus genotype
	 * distribution whose entropy fills EntropyString.
	 */
	void MakeCoords2()
	{
		this.Coords2=new double[ns+1][2][2];
		this.EntropyString=new double[ns+1];
		// Per SNP: the fraction of called samples that are heterozygous at some SNP seen so far.
		double[] heteroFracString=new double[ns+1];
		double[] heteroString=new double[ns+1];
		int numDtype=1;
		double h=0;
		int[] typeOfsample=new int[nsample];
		// Heterozygous sites seen so far for each sample; it accumulates across the SNP loop.
		int[] heteroNumSample=new int[nsample];
		
		for(int x=0;x<this.ns;x++)
		{
			int Ntotal=0;
			// Rows are the classes from the previous SNP, columns the genotype at this SNP. Before
			// the first SNP every sample is in class 0.
			int[][] counter=new int[Math.max(numDtype,1)][3];//[]type[]genotypes
			for(int y=0;y<this.nsample;y++)
			{
				if(this.data[x][y]<0 || this.data[x][y]>2){continue;}
				counter[typeOfsample[y]][this.data[x][y]]++;
				if(data[x][y]==1)
				{
					heteroNumSample[y]++;
					heteroString[x]+=1;
				}
			}
			// Each non-empty (class, genotype) cell gets a new class id, in row-major order.
			// Example: one class with genotypes 0,1,1,2 gives counts 1,2,1 and ids 0,1,2, so
			// numDtype becomes 3.
			numDtype=0;
			int[][] tmptype=new int[counter.length][counter[0].length];
			for(int y=0;y<counter.length;y++)
			{
				for(int z=0;z<counter[y].length;z++)
				{
					if(counter[y][z]>0)
					{
						tmptype[y][z]=numDtype;
						numDtype++;
						Ntotal+=counter[y][z];
					}
				}
			}
			// Counts every sample with no heterozygous site yet, including samples not called at
			// this SNP. Ntotal counts only called ones.
			double allhomo=0;
			for(int y=0;y<heteroNumSample.length;y++)
			{
				if(heteroNumSample[y]==0)
				{
					allhomo+=1;
				}
			}
			// Example: after genotypes 0,1,1,2, two of four samples have no heterozygous site, so
			// the fraction is 1 − 2/4 = 0.5.
			heteroFracString[x]=1-allhomo/(double)Ntotal;
			// Samples skipped here keep class id 0 for the next SNP.
			int[] tmpTypeOfsample=new int[nsample];
			for(int y=0;y<nsample;y++)//sample
			{
				if(this.data[x][y]<0 || this.data[x][y]>2){continue;}
				tmpTypeOfsample[y]=tmptype[typeOfsample[y]][data[x][y]];
			}
			typeOfsample=MiscUtilY.DeepCopyInt1(tmpTypeOfsample);
			//End input counter
			
			System.out.println("Ntotal\t"+Ntotal);
			
			for(int y=0;y<counter.length;y++)
			{
				for(int z=0;z<counter[y].length;z++)
				{
					if(counter[y][z]==0){continue;}
					// Shannon entropy, natural log, of the refined classes after this SNP.
					// Example: counts 1,2,1 of 4 give ≈ 1.040.
					EntropyString[x+1]-=((double)counter[y][z]/(double)Ntotal*Math.log((double)counter[y][z]/(double)Ntotal));
				}
			}
			double ln2hetfrac=Math.log((double)2)*heteroFracString[x];
			System.out.println(EntropyString[x]+"\t"+heteroFracString[x]+"\t"+ln2hetfrac);
			System.out.println("numDtype\t"+numDtype);
			System.out.println();
		}
			
		this.Coords2[0][0][0]=0;
			this.Coords2[0][0][1]=0;
		this.Coords2[0][1][0]=0;
			this.Coords2[0][1][1]=0;
		// At step 1 both paths share one point: x = Ha of the first SNP, y = joint entropy minus
		// Ha, so x+y = EntropyString[1].
		this.Coords2[1][0][0]=Coords[1][0][0];
			this.Coords2[1][0][1]=EntropyString[1]-this.Coords2[1][0][0];//y
		this.Coords2[1][1][0]=Coords[1][0][0];//x
			this.Coords2[1][1][1]=EntropyString[1]-this.Coords2[1][0][0];//y
		// Each step adds the joint-entropy increase dH = EntropyString[x] − EntropyString[x−1] to
		// x+y of both paths. Path 0 spends it on x first, up to Ha, then on y. Path 1 spends it on
		// y first, up to Hd−Ha, then on x.
		for(int x=2;x<this.Coords2.length;x++)
		{
			double H1=this.Coords2[x-1][0][0]+this.Coords2[x-1][0][1];
			double H2=this.Coords2[x-1][1][0]+this.Coords2[x-1][1][1];
			
			// Example: Ha 0.693 and dH 0.5 move path 0 right by 0.5 only. Ha 0.3 with the same dH
			// moves it right 0.3 and up 0.2.
			if(this.SNPs[x-1].Ha>EntropyString[x]-EntropyString[x-1])
			{
				this.Coords2[x][0][0]=this.Coords2[x-1][0][0]+(EntropyString[x]-EntropyString[x-1]);//x
				this.Coords2[x][0][1]=this.Coords2[x-1][0][1]+0;//y
				
			}
			else
			{
				this.Coords2[x][0][0]=this.Coords2[x-1][0][0]+SNPs[x-1].Ha;//x
				this.Coords2[x][0][1]=this.Coords2[x-1][0][1]+(EntropyString[x]-EntropyString[x-1])-SNPs[x-1].Ha;//y
				
			}
			if(this.SNPs[x-1].Hd-this.SNPs[x-1].Ha>EntropyString[x]-EntropyString[x-1])
			{
				this.Coords2[x][1][0]=this.Coords2[x-1][1][0]+0;//x
				this.Coords2[x][1][1]=this.Coords2[x-1][1][1]+(EntropyString[x]-EntropyString[x-1]);//y
				
			}
			else
			{
				this.Coords2[x][1][0]=this.Coords2[x-1][1][0]+(EntropyString[x]-EntropyString[x-1])-(this.SNPs[x-1].Hd-this.SNPs[x-1].Ha);//x
				this.Coords2[x][1][1]=this.Coords2[x-1][1][1]+this.SNPs[x-1].Hd-this.SNPs[x-1].Ha;//y
			}
			// the second path may not lie left of the point set by the heterozygote fraction
			double tmplocx=(EntropyString[x]+heteroFracString[x-1]*Math.log(2.0))/2.0;
			double tmplocy=(EntropyString[x]-tmplocx);
			if(this.Coords2[x][1][0]<tmplocx)
			{
				this.Coords2[x][1][0]=tmplocx;
				this.Coords2[x][1][1]=tmplocy;
			}
		}
	}
	/**
	 * Four cumulative paths from the origin, each SNP moving every path right by Ha. Path 0 stays
	 * at y = 0; paths 1, 2 and 3 rise by Hd−Ha, Hhwe−Ha and Ha, so their ends have x+y equal to
	 * the summed Hd, Hhwe and 2·Ha.
	 */
	void MakeCoords()//use af
	{
		this.Coords=new double[ns+1][4][2];
		int numDtype=1;
		double h=0;
		int[] typeOfsample=new int[nsample];
		for(int x=1;x<this.Coords.length;x++)
		{
			// Example: the SNP 0,1,1,2 takes all paths from the origin to x ≈ 0.693, with y of 0,
			// 0.347, 0.347 and 0.693.
			this.Coords[x][0][0]=Coords[x-1][0][0]+this.SNPs[x-1].Ha;//x
			this.Coords[x][0][1]=Coords[x-1][0][1]+0.0;//y
			this.Coords[x][1][0]=Coords[x-1][1][0]+this.SNPs[x-1].Ha;//x
			this.Coords[x][1][1]=Coords[x-1][1][1]+this.SNPs[x-1].Hd-this.SNPs[x-1].Ha;//y
			this.Coords[x][2][0]=Coords[x-1][2][0]+this.SNPs[x-1].Ha;//x
			this.Coords[x][2][1]=Coords[x-1][2][1]+this.SNPs[x-1].Hhwe-this.SNPs[x-1].Ha;//y
			this.Coords[x][3][0]=Coords[x-1][3][0]+this.SNPs[x-1].Ha;//x
			this.Coords[x][3][1]=Coords[x-1][3][1]+this.SNPs[x-1].Ha;//y

		}
		
	}
	/**
	 * Shannon entropy in nats. Entries that are zero, negative or NaN add nothing, so an all-zero
	 * array gives 0.
	 */
	double Entropy1(double[] probs)
	{
		double ret=0;
		for(int x=0;x<probs.length;x++)
		{
			if(probs[x]>0){ret-=(probs[x]*Math.log(probs[x]));}
			
		}
		return ret;
	}
	/**
	 * Sum of the entropies of each row, taken separately.
	 */
	double Entropy2(double[][] probs2)
	{
		double ret=0;
		for(int x=0;x<probs2.length;x++){ret+=this.Entropy1(probs2[x]);}
		return ret;
	}	
}
