/*
 * Holds a population, the result of its SamplePop(N) call, and a SimPop built from both.
 */
package norroTia;

public class SimPopAndSample
{
    public SimPop pop;
    public SimPop sample;

    public int N;
    public int[][] obs;

	public SimPopAndSample(SimPop pop, int N)
	{
	    this.pop=pop;
	    this.N=N;

	    obs=this.pop.SamplePop(this.N);
	    sample=new SimPop(this.pop, obs);
	}
}
