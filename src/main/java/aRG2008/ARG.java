/*
 * Data model for a graph of nodes, edges and events that point at each other through arrays, plus
 * a method that records a sequence length and generation count and creates a root node.
 */
package aRG2008;

public class ARG {
    int length;
    Node root;
    double generation;
    Event[] event;
    int numNode;
    
    /**
     * Inner, non-static class, so each Node needs an enclosing ARG instance.
     */
    public class Node{
        int id;
        Node[] parents;
        Node[] children;
        Node prevNode;//上行き
        Node postNode;//下へくだる
        Edge[] eIn;
        Edge[] eOut;
        double[] coords;
        
    }
    public class Edge{
        int id;
        Node st;
        Node end;
    }
    
    public class Event{
        int id;
        String type; //Mutation, Recombination, Common Ancestor
        int[] Location;
        Node[] parentNode;
        Node[] childrenNode;
        Edge[] recordEdge;        
    }
    
    /**
     * Declared void, so this is an ordinary method and not a constructor; new ARG() does not run
     * it.
     */
    public void ARG(int length_, double maxgen,double mu, double rec, int maxevent){
        length = length_;
        generation = maxgen;        
        root = new Node();
        
        int eventcounter=0; 
        for(int i=0;i<generation;i++){
           for(int j=0;j<length;j++){
               double bernuiy=Math.random();
           }
        }
        
       
    }
    
    
}
