/*
 * Keeps a hashtable of keys to time-stamped values and saves it with Java serialization, and also
 * appends each new entry as a text line to a log file. deserializeFrom loads a saved table, or
 * falls back to an empty one when reading fails, and binds both file paths to it. putAndSave then
 * wraps the value, stores it, rewrites the whole table to its file and appends the log line, in
 * that order. The file paths are transient, so they never come from the saved data and must be set
 * after each load.
 */
package solar5.panels.Basic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import solar5.Logger;
import solar5.utils.S5StringUtils;

class
RenamedFilesHashtable
    extends Hashtable
{

  /**
   * Fixed so that tables saved earlier stay readable after a recompile, as long as the fields stay
   * compatible.
   */
  private static final long serialVersionUID = -541526184642036723L;

  private Date timeStamp;

  private transient File file;

  private Date
  getTimeStamp()
  {
    return timeStamp;
  }

  private void
  setTimeStamp(final Date tStmp)
  {
    timeStamp = tStmp;
  }

  private File
  getFile()
  {
    return file;
  }

  private void
  setFile(final File f)
  {
    file = f;
  }

  private File
  getLogFile()
  {
    return logFile;
  }

  private void
  setLogFile(final File file)
  {
    logFile = file;
  }

  private transient File logFile;

  static RenamedFilesHashtable
  deserializeFrom(final File fi, final File logg)
  {
    RenamedFilesHashtable rfHash = null;
    try
    {
      final FileInputStream     fis = new FileInputStream(fi);
      try
      {
        final ObjectInputStream ois = new ObjectInputStream(fis);
        try
        {
          // An empty or truncated file makes the stream fail with an IOException, which leads to
          // the empty-table fallback below.
          rfHash = (RenamedFilesHashtable)ois.readObject();
        }
        finally
        {
          ois.close();
        }
      }
      finally
      {
        fis.close();
      }
    }
    catch(final ClassNotFoundException ex)
    {
      Logger.severe(ex);
      Logger.err.println("solar5.panels.Basic.RenamedFilesHashtable.deserializeFrom: ClassNotFoundException: "+ex.getMessage());
    }
    catch(final FileNotFoundException ex)
    {
      Logger.severe(ex);
      Logger.err.println("solar5.panels.Basic.RenamedFilesHashtable.deserializeFrom: FileNotFoundException: "+ex.getMessage());
    }
    catch(final IOException ex)
    {
      Logger.severe(ex);
      Logger.err.println("solar5.panels.Basic.RenamedFilesHashtable.deserializeFrom: IOException: "+ex.getMessage());
    }
    // Any caught failure leaves rfHash null, so callers get a usable empty table instead of null.
    if(rfHash == null)
      return new RenamedFilesHashtable(fi, logg);
    // Needed because deserialization does not restore the transient paths; without this, serialize
    // and log would work on null files.
    rfHash.setFile(fi);
    rfHash.setLogFile(logg);
    return rfHash;
  }

  RenamedFilesHashtable(final File fi, final File logg)
  {
    super();
    setFile(fi);
    setLogFile(logg);
  }

  /**
   * As an inner class, each entry holds a hidden reference to its enclosing table, and
   * serialization writes that table along with it.
   */
  class
  TimeStampedObject
      implements Serializable
  {
    static final long serialVersionUID = -6839212444635576432L;

    final Object value;
    final Date timeStamp;

    TimeStampedObject(final Object obj)
    {
      super();
      value = obj;
      timeStamp = new Date();
    }

    protected String
    paramString()
    {
      return "value="+value+",timeStamp="+timeStamp;
    }

    @Override
    public String
    toString()
    {
      return super.toString()+'['+paramString()+"]";
    }
  }

  public void
  putAndSave(final Object key, final Object value)
  {
    final TimeStampedObject timeStampedObject = new TimeStampedObject(value);
    // A null key makes Hashtable.put throw before anything is saved or logged.
    put(key, timeStampedObject);
    // serialize only reports its failures, so the log line is still appended when the save fails.
    serialize();
    log(key,timeStampedObject);
  }

  private void
  serialize()
  {
    try
    {
      final FileOutputStream fos = new FileOutputStream(getFile());
      try
      {
        final ObjectOutputStream out = new ObjectOutputStream(fos);
        try
        {
          // Set before writeObject so the saved copy carries the time of its own save.
          setTimeStamp(new Date());//update
          out.writeObject(this);
        }
        finally
        {
          out.flush();
          out.close();
        }
      }
      finally
      {
        fos.close();
      }
    }
    catch(final FileNotFoundException e)
    {
      Logger.err.println(this,".serialize(1): "+e.getMessage());
    }
    catch(final IOException e)
    {
      Logger.err.println(this,".serialize(2): "+e.getMessage());
    }
  }

  private void
  log(final Object key, final TimeStampedObject timeStampedObject)
  {
    try
    {
      // Opened in append mode, so each call adds one line and earlier lines stay.
      final FileWriter renamedFilesLogWriter = new FileWriter(getLogFile().getPath(),true);
      try
      {
        final BufferedWriter renamedFilesLogBufferedWriter = new BufferedWriter(renamedFilesLogWriter);
        final PrintWriter renamedFilesLogPrintWriter = new PrintWriter(renamedFilesLogBufferedWriter);
        renamedFilesLogPrintWriter.println(
            S5StringUtils.join(
                new String[]{
                    timeStampedObject.timeStamp.toString()
                   ,key.toString()
                   ,timeStampedObject.value.toString()
                }));
        renamedFilesLogPrintWriter.flush();
        renamedFilesLogPrintWriter.close();
        renamedFilesLogBufferedWriter.close();
      }
      catch(final IOException e)
      {
        Logger.err.println("solar5.panels.Basic.RenamedFilesHashtable.log: "+e.getMessage());
      }
      renamedFilesLogWriter.close();
    }
    catch(final IOException e)
    {
      Logger.err.println("solar5.panels.Basic.RenamedFilesHashtable.log: "+e.getMessage());
    }
  }

  protected String
  paramString()
  {
    return "timeStamp="+timeStamp+",file="+file;
  }

  @Override
  public String
  toString()
  {
    return super.toString()+'['+paramString()+"]";
  }
}
