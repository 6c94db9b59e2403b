/*
 * Copies one file to another through file channels and reports success as a boolean, logging each
 * failure instead of throwing. nameHexify turns a string into a short hexadecimal CRC-32 text
 * using one CRC object shared by all callers.
 */
package solar5.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;

import solar5.Logger;

/** S5FileUtils contains miscellaneous file utility functions.
 */

public class S5FileUtils	 {

	public static boolean copyFile (File inFile, File outFile) {
		Logger.notice.println ("solar5.utils.S5FileUtils",
				".copyFile: inputFile: " + inFile + ", outputFile: " + outFile);
		try {
			// Streams and channels are nested so each one is closed in its own finally block in
			// reverse order of opening, whether the copy succeeds or fails.
			FileInputStream fis = new FileInputStream (inFile);
			try {
				try {
					// Opening the output stream creates the file or truncates an existing one
					// before any bytes are copied.
					FileOutputStream fos = new FileOutputStream (outFile);
					try {
						FileChannel inChannel = fis.getChannel();
						try {
							FileChannel outChannel = fos.getChannel ();
							try {
								long aggregateTransfer;
								try {
									long fileSize = inChannel.size();
									// A single transfer call is made; if it moves fewer bytes than
									// the input size, the copy is reported as failed.
									aggregateTransfer = outChannel.transferFrom (inChannel, 0, fileSize);
									Logger.notice.println ("solar5.utils.S5FileUtils",
											".copyFile: bytes copied: " + aggregateTransfer);
									// An empty input gives size 0 and a transfer of 0, so it
									// counts as success.
									return aggregateTransfer == fileSize;
								} catch (IOException ex1) {
									Logger.notice.println ("solar5.utils.S5FileUtils",
											".copyFile: IOException: " + ex1.getMessage());
									return false;
								}
							} finally {
								try {
									// Close failures are only logged and do not change a result
									// that has already been returned.
									outChannel.close ();
								} catch (IOException ex2) {
									Logger.notice.println ("solar5.utils.S5FileUtils",
											".copyFile: Output File Channel: " + outChannel +
											", IOException: " + ex2.getMessage());
								}
							}
						} finally {
							try {
								inChannel.close();
							} catch (IOException ex2) {
								Logger.notice.println ("solar5.utils.S5FileUtils",
										".copyFile: Input File Channel: " + inChannel +
										", IOException: " + ex2.getMessage());
							}
						}
					} finally {
						try {
							fos.close();
						} catch (IOException ex2) {
							Logger.notice.println ("solar5.utils.S5FileUtils",
									".copyFile: File Output Stream: " + fos +
									", IOException: " + ex2.getMessage());
						}
					}
				} catch (FileNotFoundException ex2) {
					Logger.notice.println ("solar5.utils.S5FileUtils",
							".copyFile: Output File: " + outFile +
							", FileNotFoundException: " + ex2.getMessage());
					return false;
				}
			} finally {
				try {
					fis.close();
				} catch (IOException ex2) {
					Logger.notice.println ("solar5.utils.S5FileUtils",
							".copyFile: File Input Stream: " + fis +
							", IOException: " + ex2.getMessage());
				}
			}
		} catch (FileNotFoundException ex2) {
			// A missing input file is logged and falls through to the final false.
			Logger.notice.println ("solar5.utils.S5FileUtils",
					".copyFile: Input File : " + inFile +
					", FileNotFoundException: " + ex2.getMessage());
		}
		return false;
	}

	/**
	 * Created on first use and shared by every call, so its state is reset at the start of each
	 * call.
	 */
	private static CRC32 crc32;

	public static String nameHexify (String name) {
		if (crc32 == null)
			crc32 = new CRC32();
		crc32.reset();
		// getBytes uses the platform default charset, so the same name can give different values
		// on systems with different defaults.
		crc32.update (name.getBytes());
		// The cast keeps the low 32 bits, and toHexString drops leading zeros, so a value of
		// 0x0000ABCD gives "abcd" and results are one to eight characters long.
		return Integer.toHexString ((int) crc32.getValue());
	}
}
