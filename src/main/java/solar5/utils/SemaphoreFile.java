package solar5.utils;

import java.io.File;
import java.io.IOException;

/**
 * An extended file that allows easily acting as a clear/set semaphore.<BR>
 * <OL>
 * <LI> Registers each non-persistent created file as delete-on-exit, so expired one-run processes don't clutter with dead locks.</LI>
 * <LI> Allows a convenient way to <I>keep-alive</I> a multi-run process by updating and testing the file's modify time.</LI>
 * </OL>
 */
@Deprecated
public class SemaphoreFile extends File {

  /**
   * Stays 0 until createNewFile succeeds or keepAlive runs. A missing file also reports a modify
   * time of 0.
   */
  private long firstModified;

  public SemaphoreFile(File file, String name) {
    super(file, name);
  }

  /**
   * See <TT>createNewFile(boolean persistent)</TT>, with persistent set to
   * <TT>false</TT>.
   */
  @Override
  public boolean createNewFile() throws IOException {
    return createNewFile(false);
  }

  /**
   * Create the file represented by this object, or return <TT>false</TT> if the
   * file already exists. If the persistent parameter
   * is <TT>false</TT>, then the underlying file backing store is marked for
   * deletion when the Java virtual machine terminates by calling <TT>deleteOnExit()</TT>.
   *
   * @param persistent do not delete the new file when the JVM exits
   * @return <TT>true</TT> if the creation of the new file was successful, or
   * <TT>false</TT> if one was already present.
   */
  synchronized public boolean createNewFile(boolean persistent) throws IOException {
    boolean created;
    // File.createNewFile checks for the file and creates it in one atomic step, so only one caller
    // can win the lock.
    if (super.createNewFile()) {
      created = true;
      if (!persistent) {
        deleteOnExit();
      }
      // Taken after creation, so isTamperedWith starts out false.
      firstModified = lastModified();
    } else {
      created = false;
    }
    return created;
  }

  /**
   * See <TT>createNewFile()</TT>.
   */
  synchronized public boolean lock() throws IOException {
    // Creates a non-persistent file. A false result means the file already existed.
    return createNewFile();
  }

  /**
   * Deletes the file if present, throwing an exception if it cannot be
   * deleted.
   */
  synchronized public void clear() throws IOException {
    // A missing file is not an error.
    if (exists() && !delete()) {
      throw new IOException("Cannot delete file " + this + ".");
    }
  }

  /**
   * See <TT>set(boolean persistent)</TT> with <TT>false</TT>.
   */
  public void set() throws IOException {
    set(false);
  }

  /**
   * If the file does not exist, create it using the given persistence value.
   * If the file does not exist afterwards, throw an exception.
   */
  synchronized public void set(boolean persistent) throws IOException {
    // An already existing file is accepted as is and leaves firstModified unchanged.
    createNewFile(persistent);
    if (!exists()) {
      throw new IOException("Cannot create file " + this + ".");
    }
  }

  /**
   * See <TT>reset(boolean persistent)</TT> with <TT>false</TT>.
   */
  public void reset() throws IOException {
    reset(false);
  }

  /**
   * Deletes the file if it exists and creates a new one with the specified
   * persistence, throwing an exception if either step fails.
   */
  synchronized public void reset(boolean persistent) throws IOException {
    clear();
    set(persistent);
  }

  /**
   * Return <TT>true</TT> if the file exists, else <TT>false</TT>.
   */
  synchronized public boolean isSet() {
    return exists();
  }

  /**
   * Return <TT>true</TT> if the file's modify time differs from the one
   * recorded by the last call to <TT>createNewFile(boolean persistent)</TT>
   * (first time) or <TT>keepAlive()</TT>, else <TT>false</TT>.
   */
  synchronized public boolean isTamperedWith() {
    boolean tamperedWith = false;
    long lastModified = lastModified();
    // A file deleted after it was created reads as modify time 0 and so counts as tampered with.
    if (lastModified != firstModified) {
      tamperedWith = true;
    }
    return tamperedWith;
  }

  /**
   * Report this file as <I>live</I> by updating its modify time.
   */
  synchronized public void keepAlive() {
    // The same value is stored locally and written to the file, so isTamperedWith compares against
    // the time just set.
    setLastModified(firstModified = System.currentTimeMillis());
  }

  /**
   * @return the time since the file was last modified, normally by
   * <I>keepAlive()</I>.<BR>
   * <B>Note:</B>if this file is not present, a <I>very large</I> value is
   * returned.
   */
  synchronized public long getTimeSinceLastKeepAlive() {
    // A missing file reads as modify time 0, so the result is the full current epoch time in
    // milliseconds.
    return (System.currentTimeMillis() - lastModified());
  }

}
