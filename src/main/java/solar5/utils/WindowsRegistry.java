package solar5.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class WindowsRegistry {
	
	/**
	 * Drains a stream into a string on its own thread; getResult is complete only after the thread
	 * has finished.
	 */
	static class StreamReader extends java.lang.Thread
	{
		private InputStream is; 
		private StringWriter sw= new StringWriter(); 


		public StreamReader(InputStream is)
		{
			this.is = is;
		} 

		public void run()
		{
			try 
			{
				int c;
				// Each byte read is written as one char, so the result follows the bytes of the
				// output, not a decoded charset.
				while ((c = is.read()) != -1)
					sw.write(c);
			}
			catch (IOException e)
			{
				Thread.dumpStack();
			}
		}

		public String getResult()
		{
			return sw.toString();
		}
	} 
	
	/**
	 * Returns null when the output has no tab or anything throws.
	 */
	public static String readRegistry(String location, String key) {
		try {
			// Run reg query, then read output with StreamReader (internal class)
			String regQuery = new StringBuilder()
				.append("reg query \"").append(location).append("\" /v ").append(key)
				.toString();

			Process process = Runtime.getRuntime().exec(regQuery);

			StreamReader reader = new StreamReader(process.getInputStream());
			// The reader starts before waitFor so the output is drained while reg runs, and join
			// makes sure every byte is in before it is read.
			reader.start();
			process.waitFor();
			reader.join();
			String output = reader.getResult();

			System.out.println(new StringBuilder()
			.append("readRegistry")
			.append("\n")
			.append("regQuery=[").append(regQuery).append("]")
			.append("\n")
			.append("output=[").append(output).append("]")
			.toString());
			
			// The fields of the output are separated by \t (tab) characters;
			// the value is taken from the last tab-delimited section
				if (! output.contains("\t"))
					return null;

				String[] parsed = output.split("\t");

				// The value is the last tab-separated field cut at its first carriage return, so
				// "...\tREG_SZ\tabc\r\n" gives "abc".
				String[] parsedNoCRLF = parsed[parsed.length - 1].split("\r");

			// the value is in the 0th indexed element
				String result = parsedNoCRLF[0];
				result = result.substring(0, result.length());

			return result;
		}
		catch (Exception e) {
			Thread.dumpStack();
			return null;
		}
	}

	// same as above, but doesn't do parsing
	public static String readRegistryNoParse(String location, String key) {
		try {
			// Run reg query, then read output with StreamReader (internal class)
			String regQuery = new StringBuilder()
				.append("reg query \"").append(location).append("\" /v ").append(key)
				.toString();

			Process process = Runtime.getRuntime().exec(regQuery);

			StreamReader reader = new StreamReader(process.getInputStream());
			reader.start();
			process.waitFor();
			reader.join();
			process.getOutputStream().close();
			process.getInputStream().close();
			process.getErrorStream().close();
			final String output = reader.getResult();

			System.out.println(new StringBuilder()
			.append("readRegistryNoParse")
			.append("\n")
			.append("regQuery=[").append(regQuery).append("]")
			.append("\n")
			.append("output=[")
				.append(output).append("]")
				.append(" length=").append(output.length())
				.toString());
			
			return output;
		}
		catch (Exception e) {
			Thread.dumpStack();
			return null;
		}
	}

	/**
	 * The second lookup runs when the first returned null, meaning it threw, or empty output, as it
	 * does when the value is missing from the 64-bit view and reg prints its error to stderr.
	 */
	public static boolean isClimateConsultantInstalled() {

		final String key = "(Default)";
		      String value = readRegistryNoParse("HKLM\\SOFTWARE\\Energy Design Tools\\Climate Consultant", key);
		// fall back to the 32-bit registry view
		if (value == null || value.length() <= 0) {
			value = readRegistryNoParse("HKLM\\SOFTWARE\\Wow6432Node\\Energy Design Tools\\Climate Consultant", key);
		}

		System.out.println(new StringBuilder()
		.append("isClimateConsultantInstalled value=[")
		.append(value)
		.append("]").toString());
		
		if (value == null) return false;
		if (value.length() <= 0) return false;
		return true;
	}

	/**
	 * True whenever the query printed anything to stdout.
	 */
	public static boolean isCSVMappingPresent() {

		final String key = "(Default)";
		final String value = readRegistryNoParse("HKCR\\.csv", key);

		System.out.println(new StringBuilder()
		.append("isCSVMappingPresent value=[")
		.append(value)
		.append("]").toString());
		
		if (value == null) return false;
		if (value.length() <= 0) return false;
		return true;
	}

	public static boolean isCCLINKMappingPresent() {

		final String key = "(Default)";
		final String value = readRegistryNoParse("HKCR\\.cclink", key);

		System.out.println(new StringBuilder()
		.append("isCCLINKMappingPresent value=[")
		.append(value)
		.append("]").toString());
		
		if (value == null) return false;
		if (value.length() <= 0) return false;
		return true;
	}

}
