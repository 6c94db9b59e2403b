/*
 * Locates classpath resources relative to this class's package and copies their bytes into files
 * through a reusable heap ByteBuffer. It also reads CRC-32 values, both from a resource's jar
 * entry and from a file on disk. Each byte loop reads into the buffer's backing array from index
 * 0. So the buffer must be array-backed and cleared before use, as createDefaultSizeByteBuffer
 * leaves it. The CRC methods log their failures and return null instead of throwing.
 */
package solar5.utils;

import heed.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.jar.JarEntry;
import java.util.zip.CRC32;

/**
 * Utilities for reducing boilerplate code length in resource location and
 * data fetch.
 */
public class S5ResourceUtils {

  /**
   * Fetch a resource URL based on resourceName, relative to package of
   * S5ResourceUtils.java.
   */
  public static URL getResource(String resourceName) {
    // A name without a leading slash resolves under solar5/utils on the classpath, and one with a
    // leading slash resolves from the classpath root; null comes back when nothing matches.
    return S5ResourceUtils.class.getResource(resourceName);
  }

  /**
   * Fetch a resource InputStream based on resourceName, relative to package of
   * S5ResourceUtils.java.
   */
  public static InputStream getResourceAsStream(String resourceName) {
    return S5ResourceUtils.class.getResourceAsStream(resourceName);
  }

  /**
   * 131072 bytes is 128 KiB.
   */
  private static final int DEFAULT_BUFFER_SIZE = 131072;

  /**
   * Create a default-sized heap ByteBuffer to be used for resource data
   * fetch, using native endianness.
   */
  public static ByteBuffer createDefaultSizeByteBuffer() {
    return ByteBuffer.allocate(DEFAULT_BUFFER_SIZE).order(ByteOrder.nativeOrder());
  }

  /**
   * Invokes <TT>copyResourceToFile(resourceName, file, createDefaultSizeByteBuffer())</TT>.
   */
  public static void copyResourceToFile(String resourceName, File file) throws IOException {
    copyResourceToFile(resourceName, file, createDefaultSizeByteBuffer());
  }

  /**
   * Copy the data for the resource named resourceName to the file named
   * <TT>file</TT>.
   */
  public static void copyResourceToFile(String resourceName, File file, ByteBuffer buffer) throws IOException {
    InputStream inputStream = getResourceAsStream(resourceName);
    // A missing resource gives a null stream, and then nothing is written and no file is created.
    if (inputStream != null) {
      try {
        // FileOutputStream creates the file or truncates an existing one; the nested finally
        // blocks close the channel before the stream, even when the copy throws.
        FileChannel fileChannel = new FileOutputStream(file).getChannel();
        try {
          copyStreamToFileChannel(inputStream, fileChannel, buffer);
        } finally {
          fileChannel.close();
        }
      } finally {
        inputStream.close();
      }
    }
  }

  public static void copyStreamToFileChannel(InputStream inputStream, FileChannel fileChannel, ByteBuffer buffer) throws IOException {
    // array() throws for a direct or read-only buffer, so a heap buffer is required; its limit
    // must be at least the read count for position(length) to succeed.
    byte[] bufferArray = buffer.array();
    // The loop stops when read returns -1 at end of stream, or any count not above zero.
    for (int length = inputStream.read(bufferArray); length > 0; length = inputStream.read(bufferArray)) {
      // Setting position to the count and flipping exposes bytes [0, length) to write, so a
      // 5000-byte read writes bytes 0 to 4999; clear then restores position 0 and the full limit.
      buffer.position(length);
      buffer.flip();
      fileChannel.write(buffer);
      buffer.clear();
    }
  }

  /**
   * Returns null for a null URL, a non-jar connection, a connection with no entry (such as a URL
   * naming the jar itself) or an IOException; otherwise the entry's CRC, which is -1 when the jar
   * records none.
   */
  public static Long getResourceJarEntryCrc(URL resourceURL) {
    if (resourceURL != null) {
      try {
        URLConnection urlConnection = resourceURL.openConnection();
        if (urlConnection instanceof JarURLConnection) {
          JarEntry jarEntry = ((JarURLConnection) urlConnection).getJarEntry();
          if (jarEntry != null) {
            return Long.valueOf(jarEntry.getCrc());
          }
        }
      } catch (IOException ex) {
        Logger.severe(ex);
        solar5.Logger.err.println("solar5.utils.S5ResourceUtils", ".findResourceJarEntry(" + resourceURL + "): IOException: " + ex.getMessage());
      }
    }
    return null;
  }

  public static CRC32 findFileCRC32(File sourceFile, ByteBuffer buffer) {
    CRC32 fileCrc = null;
    // Directories and missing paths are skipped, giving null.
    if (sourceFile.isFile()) {
      try {
        FileChannel fileChannel = new FileInputStream(sourceFile).getChannel();
        byte[] bufferArray = buffer.array();
        fileCrc = new CRC32();
        try {
          try {
            // Channel reads store at the buffer's position, so bytes land at bufferArray[0,
            // length) only when it starts cleared; clear after each update keeps that true.
            for (int length = fileChannel.read(buffer); length > 0; length = fileChannel.read(buffer)) {
              fileCrc.update(bufferArray, 0, length);
              buffer.clear();
            }
          } finally {
            fileChannel.close();
          }
        } catch (IOException ex) {
          // A read failure discards the partial checksum, so callers get null rather than a value
          // over part of the file.
          fileCrc = null;
          Logger.severe(ex);
          solar5.Logger.err.println("solar5.utils.S5ResourceUtils", ".findFileCRC32: IOException: " + ex.getMessage());
        }
      } catch (FileNotFoundException ex) {
        Logger.severe(ex);
        solar5.Logger.err.println("solar5.utils.S5ResourceUtils", ".findFileCRC32: FileNotFoundException: " + ex.getMessage());
      }
    }
    return fileCrc;
  }

}
