/*
 * Launches copies of a jar in separate processes, one for each index from 1 to numprocess-1,
 * passing a config file name and the index as arguments, printing each command first and not
 * waiting for any of them.
 */
package zenraVia;

import java.io.IOException;

public class TestJan3
{
	public static void main(String args[])
	{
		try
		{
			int numprocess=4;
			String config="configWindows1000.txt";
			String[] commands=new String[numprocess];
			for(int i=1;i<commands.length;i++)
			{
				commands[i]=new StringBuilder().append("java -jar \"C:\\Documents and Settings\\sampleuser\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\BioBankPermSamples\\indir\\paraTestDiv.jar\" \"C:\\Documents and Settings\\sampleuser\\\ufffdf\ufffdX\ufffdN\ufffdg\ufffdb\ufffdv\\BioBankPermSamples\\indir\\").append(config).append("\" ").append(i).toString();
				System.out.println(commands[i]);
				Runtime.getRuntime().exec(commands[i]);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
