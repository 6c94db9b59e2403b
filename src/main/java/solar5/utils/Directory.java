package solar5.utils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import solar5.Properties;

@SuppressWarnings("HardcodedLineSeparator")
public class Directory {
	
	private static final String KEY_NOT_DIRECTORY = "notDirectory";
	private static final String KEY_NOT_READABLE = "notReadable";
	private static final String KEY_NOT_WRITABLE = "notWritable";
	private static final String KEY_NOT_CREATED = "notCreated";
	
	private static final String RESOURCE_PREFIX = "Directory.str.";
	
	private static String formatMessage(String key, Object...params) {
		final String fmtStr = Properties.getResourceString(RESOURCE_PREFIX + key);
		// The parameters fill the resource pattern's {0}-style placeholders; here that is the
		// directory path.
		return MessageFormat.format(fmtStr, params);
	}
	
	/**
	 * Returns true if the directory exists as a valid directory and writable
	 * <p>
	 *      isDirectory() tells us whether this is a directory
	 *      canRead() tells us the directory is readable
	 *      canWrite() tells us the directory is writable
	 * </p>
	 * 
	 * @param  directory a File
	 * @return true if the directory exists as a valid directory and writable
	 */
	public static final boolean isValid(File directory)
	{
		// A path that does not exist fails isDirectory, so it returns false.
		if (directory.isDirectory() && directory.canRead() && directory.canWrite()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	} // end isValid() //
	
	/**
	 * Creates the directory (and its missing parents) if it doesn't exist, and
	 * throws an IOException if it can't be created, or exists but isn't a 
	 * directory, or is a directory, but can't be read or written. A good quick 
	 * way to find out whether there are permissions issues preventing you from 
	 * using a directory.
	 * <p>
	 *      isDirectory() tells us whether this is a directory
	 *      canRead() tells us the directory is readable
	 *      canWrite() tells us the directory is writable
	 * </p>
	 * 
	 * @param  directory a File
	 * @exception IOException
	 */
	public static final void validate(File directory) throws IOException
	{
		if(directory.exists())
		{
			// Checked in order: directory, then readable, then writable. The first failure decides
			// the message.
			if (!directory.isDirectory()) 
			{
				throw new IOException(formatMessage(KEY_NOT_DIRECTORY, directory));
			}
			else if (!directory.canRead() ) 
			{
				throw new IOException(formatMessage(KEY_NOT_READABLE, directory));
			}
			else if (!directory.canWrite())
			{
				throw new IOException(formatMessage(KEY_NOT_WRITABLE, directory));
			} 
		}
		else
		{
			// Walks up first, so each missing ancestor is created top-down. A root path has no
			// parent and ends the recursion.
			final File parent = directory.getParentFile();
			if (parent != null)
			{
				validate(parent);
			}
			// mkdir creates only this level; the recursion above has already made the parents.
			if (! directory.mkdir())
			{
				throw new IOException(formatMessage(KEY_NOT_CREATED, directory));
			}
			else
			{
				// Checked again so that a directory that was created but can't be read or written
				// still throws.
				validate(directory);
			}
		}
	} // end validate() //
	
	@Deprecated
	public static void verifyDirectory(File directory) throws IOException
	{
		validate(directory);		
	}
	
} // End of Directory //
