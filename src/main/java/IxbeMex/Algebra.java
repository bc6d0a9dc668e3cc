package IxbeMex;

public class Algebra
{
  //********************************************************
  //*********building a set and its operation table************
  public static void main(String[] args)
  {
    int rank = 2;
    int[] dim = {4,4};
    // Each of the four rows of the table is 1,2,3,4.
    double[] data = {1,2,3,4  ,  1,2,3,4,  1,2,3,4,1,2,3,4};
    Tensor table = new Tensor(rank, dim, data);
    
    rank = 1; 
    dim = new int[]{4};
    data = new double[]{1,2,3,4};
    Tensor set = new Tensor(rank, dim, data);  
  
    //run
    PrintIdentity(table,set,"\t", "\n");
    PrintCommutative(table,set,"\t", "\n");
    PrintAssociative(table,set,"\t", "\n");        
  }


  
  
  //********************************************************
  //*********building a set (data array)*********************
  //*If identity, print all arrays with the identify element*
  //*AND print the number of identity element
  public static void PrintIdentity(Tensor t,Tensor s, String sep1, String sep2)
  {
    String ret = StringIdentity(t,s, sep1, sep2);
    System.out.println(ret);
  }

  //--------------------------------------------------------
  public static String StringIdentity(Tensor t,Tensor s, String sep1, String sep2)
  {
    String ret = "";
    int[] list = IdentityList(t,s);
    int cnt = 0;
    for(int i=0; i<list.length; i++) 
      if(list[i] == 1) {cnt++; ret += s.data[i] + sep1;}
    ret += sep2;
    ret += "number of identity element is "+ cnt + sep2;
    return ret;
  }

  //--------------------------------------------------------
  public static int[] IdentityList(Tensor t,Tensor s)
  //mark which elements of the set are identity elements of the table
  {
    int[] elemE = new int[s.data.length]; // The elemE array is one-to-one correspondence with the set
    for(int i=0; i<elemE.length; i++) elemE[i] = 1;

    for (int i = 0; i < s.data.length; i++)
    {
      boolean flag = true;
      for (int j = 0; j < s.data.length; j++)
      {
	      int[] tmp = {i,j};
	      int[] tmp2 = {j,i};
	      int choice = Tensor.ChoiceElem(t, tmp);  //e*x
	      int choice2 = Tensor.ChoiceElem(t, tmp2);    //x*e

	      // Doubles are compared exactly, so the table must hold exactly the set's values. Element
	      // i is kept only if the table entries for (i,j) and (j,i) both equal the j-th set
	      // element, for every j.
	      if (t.data[choice] != s.data[j]) //check for second element
	      {
	        flag = false;
	      }
	      else if (t.data[choice2] != s.data[j]) //check for second element
	      {
	        flag =  false;
	      }

	      if(!flag)
        {
          elemE[i] = 0;       //if not an identity, quit the loop of j without check other element
          break;    
        }
      }     
    }
    return elemE;
  }


  //********************************************************
  //**building a set (data array)*********************
  //**For every pair x,y store x, y and 1 if x*y differs from y*x, else 0
  public static int[][] CommutativeCheck(Tensor t,Tensor s)
  {
    // One row per ordered pair, diagonal included; x*x is compared with itself, so those rows
    // always stay 0.
    int[][] ret = new int[s.data.length*s.data.length][3];
    int counter = 0;

    

    //create an array to store the left and right check result
    for (int i = 0; i < s.data.length; i++) 
    {
      for (int j = 0; j < s.data.length; j++)
      {
          // Set values are cast to int, so a fractional element is truncated in the report.
          ret[counter][0] = (int)s.data[i];   //x
          ret[counter][1] = (int)s.data[j];   //y
          ret[counter][2] = 0;
          
          int[] tmp = {i,j};
          int[] tmp2 = {j,i};
          int choice = Tensor.ChoiceElem(t, tmp);  //x*y
          int choice2 = Tensor.ChoiceElem(t, tmp2);    //y*x
          if (t.data[choice] != t.data[choice2])
          {
              ret[counter][2] = 1;       //not commutative 
          }
          counter++;         
      }
    }
    return ret;
  }
    
//********************************************************
  //**building a set (data array)*********************
  //**For every trio x,y,z store x, y, z and 1 if (x*y)*z differs from x*(y*z), else 0
  public static int[][] AssociativeCheck(Tensor t,Tensor s)
  {
    // One row per ordered trio, so a set of 4 gives 64 rows; n*n*n must fit in an int, which holds
    // for n up to 1290.
    int[][] ret = new int[s.data.length*s.data.length*s.data.length][4];
    int counter = 0;

    //create an array to store the left and right check result
    for (int i = 0; i < s.data.length; i++) 
    {
      for (int j = 0; j < s.data.length; j++) 
      {
          for (int k = 0; k < s.data.length; k++)  
          {
              ret[counter][0] = (int)s.data[i];   //x
              ret[counter][1] = (int)s.data[j];   //y
              ret[counter][2] = (int)s.data[k];   //z
              ret[counter][3] = 0;
              
              int[] tmp = {i,j};
              int[] tmp2 = {j,k};
              int choice = Tensor.ChoiceElem(t, tmp);  //x*y
              int choice2 = Tensor.ChoiceElem(t, tmp2);    //y*z
              int d1 = 0;
              int d2 = 0;
              // find the set indices of x*y and y*z
              for (int m = 0; m < s.data.length; m++)
              {
                  // A product value missing from the set leaves the index at 0, so it is looked up
                  // as the first element; with repeated set values the last match wins.
                  if(t.data[choice] == s.data[m])d1 = m;
                  if(t.data[choice2] == s.data[m])d2 = m;
              }
              int[] dtmp = {d1, k};
              int[] dtmp2 = {i, d2};
              int dchoice = Tensor.ChoiceElem(t, dtmp);  //(x*y)*z
              int dchoice2 = Tensor.ChoiceElem(t, dtmp2);    //x*(y*z)
              if (t.data[dchoice] != t.data[dchoice2])
              {
                  ret[counter][3] = 1;       //not associative 
              }
              counter++;
          }         
      }
    }
    return ret;
  }
  //********************************************************
  //**building a set (data array)*********************
  public static String StringCommutative(Tensor t,Tensor s, String sep1, String sep2)
  {
      String ret = "";
      int[][] c = CommutativeCheck(t, s);
      int counter = 0;
    
      for(int i = 0; i<c.length; i++)
      {
          if(c[i][2] == 1)
          {
              counter++;
              ret +=  c[i][0] + sep1 + c[i][1] + sep2;
          }
      }
    // Each mismatched pair is flagged twice, as (x,y) and (y,x), so the count is halved while both
    // rows are still listed; e.g. if only 1*2 differs from 2*1, counter is 2 and 1 is printed.
    ret += "Number of pairs of xy not equals yx = " + counter/2 + sep2;
    return ret;
  }
  
    //********************************************************
  //**building a set (data array)*********************
  public static String StringAssociative(Tensor t,Tensor s, String sep1, String sep2)
  {
      String ret = "";
      int[][] c = AssociativeCheck(t, s);
      int counter = 0;
    
      for(int i = 0; i<c.length; i++)
      {
          if(c[i][3] == 1)
          {
              counter++;
              ret +=  c[i][0] + sep1 + c[i][1] + sep1 + c[i][2] + sep2;
          }
      }
    // Each trio occurs once in the check, so no halving here.
    ret += "Number of trios of (xy)z not equals x(yz) = " + counter + sep2;
    return ret;
  }
  
  public static void PrintCommutative(Tensor t,Tensor s, String sep1, String sep2)
  {
    String ret = StringCommutative(t,s, sep1, sep2);
    System.out.println(ret);
  } 
  
    public static void PrintAssociative(Tensor t,Tensor s, String sep1, String sep2)
  {
    String ret = StringAssociative(t,s, sep1, sep2);
    System.out.println(ret);
  }
}
