/*
 * Holds one individual of a pedigree: its id, generation and index within that generation, two
 * haplotype trees, links to two parents and a diplotype tree. The constructor taking haplotype ids
 * seeds each haplotype tree with a single node keyed len-1 and derives diplotree from the pair.
 * The constructor taking ready trees leaves diplotree unset, and the two-argument one sets only id
 * and gen. Print and PrintDiplotype read diplotree, so they need it to be set.
 */
package garraTix;

public class Person {
	public int id;
	public int gen;
	public int idInGen;
	public BinarySearchTreeHaplotype[] haptree;
	public BinarySearchTreeHaplotype  diplotree;
	public Person[] parents;
	public Person[] children;
	public int[][] diplotypeList;
	
	/**
	 * Fetches the node keyed len-1 from each haplotype tree and hands both bases to diplotree, so
	 * len must equal the len given at construction, or such a node must exist.
	 */
	public void PrintDiplotype(int len){
		int [] tmp = {
		haptree[0].searchNode(len-1).base,
		haptree[1].searchNode(len-1).base
		};
		this.diplotree.PrintDiplotype(tmp);
	}
	public Person(int id_, int gen_, int idInGen_, int [] hapid, Person [] parents_, int len){
		this.id =id_;
		this.gen =gen_;
		this.idInGen = idInGen_;		
		this.haptree= new BinarySearchTreeHaplotype[2];
		this.haptree[0]=new BinarySearchTreeHaplotype();
		this.haptree[1]=new BinarySearchTreeHaplotype();
		this.haptree[0].insertNode(len-1,hapid[0]);
		this.haptree[1].insertNode(len-1,hapid[1]);
		
		this.parents = new Person[2];
		this.parents[0] = parents_[0];
		this.parents[1] = parents_[1];		
		this.diplotree =BinarySearchTreeHaplotype.MakeDiplotype(haptree[0], haptree[1],len);
	}
	/**
	 * Stores the given trees themselves rather than copies. Only the first two entries of parents_
	 * are kept.
	 */
	public Person(int id_, int gen_, int idInGen_, BinarySearchTreeHaplotype tr1, BinarySearchTreeHaplotype tr2, Person [] parents_){
		this.id =id_;
		this.gen =gen_;
		this.idInGen = idInGen_;
		this.haptree= new BinarySearchTreeHaplotype[2];
		this.haptree[0]=tr1;
		this.haptree[1]=tr2;
		this.parents = new Person[2];
		this.parents[0] = parents_[0];
		this.parents[1] = parents_[1];
	}
	
	public Person(int id, int gen) {
		this.id = id;
		this.gen = gen;
	}
	
	public void Print(String sep1, String sep2){
		System.out.print(String(sep1, sep2));
		System.out.print("hap1"+sep2);
		System.out.print("numRec"+sep1+haptree[0].numNode+sep2);
		System.out.print("########"+sep2);
		haptree[0].printNode();
		System.out.print("hap2"+sep2);
		System.out.print("numRec"+sep1+haptree[1].numNode+sep2);
		System.out.print("########"+sep2);
		haptree[1].printNode();		
		System.out.println();
		System.out.print("diplotree"+sep2);
		diplotree.printNode();
	}
	public String String(String sep1, String sep2){
		String ret="---------------"+sep2;
		ret=ret+id+sep2;
		ret=ret+gen+sep2;
		ret=ret+idInGen+sep2;
		return ret;
		
	}
	
}
