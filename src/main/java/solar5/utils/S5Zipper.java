/*
 * Writes a file or directory tree into a new zip file. The public zipIt opens the output, sets the
 * optional archive comment and recurses through the private zipIt. That method names each entry
 * after its parent's name plus a slash and copies plain files through one shared heap ByteBuffer.
 * The filter is checked at every level, so a rejected directory drops its whole subtree. Only
 * plain files get entries, so empty directories leave nothing in the archive.
 */
package solar5.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import solar5.Log;

public class S5Zipper {

  private static final int DEFAULT_BUFFER_SIZE_KB = 16;
  private static final int DEFAULT_BUFFER_SIZE_BYTES = DEFAULT_BUFFER_SIZE_KB * 1024;

  private static final String ZIP_ENTRY_SEPARATOR = "/";

  /**
   * ZipEntry.isDirectory is true for names ending in a slash, so appending one turns "docs" into
   * the directory entry "docs/"; an existing directory entry is returned as is.
   */
  private static ZipEntry createZipDirectoryEntry(ZipEntry zipEntry) {
    return (zipEntry.isDirectory()
            ? zipEntry
            : new ZipEntry(zipEntry.getName() + ZIP_ENTRY_SEPARATOR));
  }

  /**
   * With parent "docs" and file "a.txt" the name is "docs/a.txt"; a subdirectory "img" becomes
   * "docs/img/"; with no parent the bare file name is used.
   */
  private static ZipEntry createZipEntry(ZipEntry parentZipEntry, File file) {
    String name = file.getName();
    ZipEntry zipEntry = new ZipEntry(
            (parentZipEntry != null)
            ? (createZipDirectoryEntry(parentZipEntry).getName() + name)
            : name);
    return (file.isDirectory()
            ? createZipDirectoryEntry(zipEntry)
            : zipEntry);
  }

  private static void zipChannel(FileChannel fileInputChannel, OutputStream outputStream, ByteBuffer buffer) throws IOException {
    byte[] bufferArray = buffer.array();
    // Reads store at the buffer's position, so bytes land at bufferArray[0, length) only for a
    // cleared, array-backed buffer; clear keeps that true for the next read.
    for (int length = fileInputChannel.read(buffer); length > 0; length = fileInputChannel.read(buffer)) {
      outputStream.write(bufferArray, 0, length);
      buffer.clear();
    }
  }

  private static final void zipIt(ZipOutputStream zipOutputStream, File file, ZipEntry parentZipEntry, FileFilter fileFilter, ByteBuffer buffer)
          throws IOException {
    Log.entering(file);
    if ((fileFilter == null) || fileFilter.accept(file)) {
      ZipEntry zipEntry = createZipEntry(parentZipEntry, file);
      if (file.isDirectory()) {
        // listFiles gives null for an unreadable directory or an I/O error, and that is raised
        // here as an IOException that aborts the whole archive.
        File[] subFiles = file.listFiles();
        if (subFiles == null) {
          throw new IOException(MessageFormat.format("Directory {0} cannot be listed.", file));
        }
        for (File subFile : subFiles) {
          zipIt(zipOutputStream, subFile, zipEntry, fileFilter, buffer);
        }
      } else if (file.isFile()) {
        // The entry must be open before its bytes are written and closed before the next
        // putNextEntry.
        zipOutputStream.putNextEntry(zipEntry);
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
          zipChannel(fileInputStream.getChannel(), zipOutputStream, buffer);
        } finally {
          fileInputStream.close();
        }
        zipOutputStream.closeEntry();
      } else {
        // Also reached for paths that do not exist.
        throw new IOException(MessageFormat.format("File {0} is neither a plain file nor a directory.", file));
      }
    }
  }

  public static ByteBuffer createBuffer() {
    return createBuffer(DEFAULT_BUFFER_SIZE_BYTES);
  }

  public static ByteBuffer createBuffer(int bufferSize) {
    return ByteBuffer.allocate(bufferSize).order(ByteOrder.nativeOrder());
  }

  private static ZipOutputStream createZipOutputStream(File zipFile) throws FileNotFoundException {
    return new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
  }

  /**
   * Both placeholders after the message use the same Date, once as a full-style date and once as a
   * full-style time, in the default locale.
   */
  private static final String MESSAGE_TIME_STAMP_COMMENT_PATTERN = "{0} - {1,date,full} @ {1,time,full}";

  public static String createMessageTimeStampComment(String message, long timeStamp) {
    return MessageFormat.format(MESSAGE_TIME_STAMP_COMMENT_PATTERN, message, new Date(timeStamp));
  }

  public static void zipIt(File zipFile, String fileComment, File rootFile, ZipEntry entryRoot, FileFilter fileFilter) throws
          FileNotFoundException, IOException {
    // Passing a null buffer makes the overload allocate a 16 KiB one.
    zipIt(zipFile, fileComment, rootFile, entryRoot, fileFilter, null);
  }

  public static void zipIt(File zipFile, String fileComment, File rootFile, ZipEntry entryRoot, FileFilter fileFilter, ByteBuffer buffer) throws
          FileNotFoundException, IOException {
    // The zip file is created or truncated before the tree is walked, so a later failure leaves a
    // partial archive behind.
    ZipOutputStream zipOutputStream = createZipOutputStream(zipFile);
    if (fileComment != null) {
      zipOutputStream.setComment(fileComment);
    }
    ByteBuffer zipBuffer = (buffer != null)
            ? buffer
            : createBuffer();
    try {
      zipIt(zipOutputStream, rootFile, entryRoot, fileFilter, zipBuffer);
    } finally {
      // Closing writes the zip central directory, which an archive left unclosed lacks.
      zipOutputStream.close();
    }
  }

  /**
   * An interface declaring that implementing classes accept certain files.
   */
  public static interface FileFilter {

    /**
     * Test if a file is accepted.
     *
     * @param file The file to test
     * @return <TT>true</TT> if the file matches criteria
     */
    boolean accept(File file);

  }

}
