package gRaph;

import java.io.IOException;

public class Test20080907RandomWalkOnSnpData {

	public static void main(String[] args) throws IOException {
		try{
			// Writes one line per sample and two per marker into SNP2out.txt. IOException is
			// passed on to the caller.
			RandomWalkOnSnpData.MakeNodeConnection("SNP2.txt","SNP2out.txt");
		}catch(IOException e){		
			throw e;
		}
	}

}
