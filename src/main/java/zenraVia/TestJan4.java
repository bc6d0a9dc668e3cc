/*
 * Starts notepad.exe and blocks until it exits; an interrupt while waiting is ignored.
 */
package zenraVia;

import java.io.IOException;

public class TestJan4
{
	public static void main(String args[])
	{
		try
		{
			try
			{
				Process proc=Runtime.getRuntime().exec("notepad.exe");
				proc.waitFor();
			}
			catch(InterruptedException e){}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
