package solar5.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.Logger;
import solar5.utils.S5ComparableUtils;

/**
 * Base class for objects which are read from and written to files.
 */
public abstract class FileBasedObject extends DataFileObject
{
    
    // Constants ///////////////////////////////////////////////////////////////

    /**
     * The endian signature for native endian.
     */
    private static final int NATIVE_MAGIC = 0x354C4F53;
    
    // Instance variables //////////////////////////////////////////////////////

    /**
     * The version for the file object
     */
    private  int version;

    /**
     * Array of acceptable version numbers, oldest first.
     * The last element is the current version number.
     */
    private  int[] versions;

  /**
   * Fetch a new buffered input stream for a particular file.
   * @param file the file from which to read
   * @return a new DataInputStream connected to <code>file</code> 
   * @throws IOException if there was a problem opening a file
   */
    protected static final DataInputStream newInputStream(File file)
	throws IOException
    {
	// BufferedInputStream supports mark and reset, which EitherEndianInputStream.mark and reset
	// rely on. The caller owns the stream, and read(DataInputStream) closes it.
	FileInputStream fis = new FileInputStream(file);
	BufferedInputStream bis = new BufferedInputStream(fis);
	DataInputStream dis = new DataInputStream(bis);
	return dis;
    }
    
    /**
     * Fetch a new buffered output stream for a particular file.
     * @param file the file to which to write
     * @return a new DataOutputStream connected to <code>file</code> 
     * @throws IOException if there was a problem opening a file
     */
    protected static final DataOutputStream newOutputStream(File file)
	throws IOException
    {
	// FileOutputStream truncates an existing file as soon as it is opened, before any data is
	// written.
	FileOutputStream fos = new FileOutputStream(file);
	BufferedOutputStream bos = new BufferedOutputStream(fos);
	DataOutputStream dos = new DataOutputStream(bos);
	return dos;
    }

    /**
     * Log the values of the fields declared in the superclass of
     * <code>cls</code> and in <code>cls</code> itself.
     * @param cls the class whose declared fields are logged
     * @param log a <code>java.io.PrintWriter</code> object for the
     * messages
     */
    // Un-synchronized because it wouldn't change the object.
    protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {
      
	int i;
	Field fields[];
 
	// Only two levels are logged: the immediate superclass of cls, through DataFileObject's
	// non-recursive version, and then cls itself.
	super.reflectOnDeclaredFields(cls.getSuperclass(),log);
	fields = cls.getDeclaredFields();
 
	for(i=0; i<fields.length; i++) {
	    try {
		S5ComparableUtils.reflectOnField(fields[i],
						 fields[i].get(this),
						 log);
	    }
	    catch(IllegalAccessException e) {
		System.err.println("fields["+i+"]: IllegalAccessException: " + e);
	    }
	    catch(IllegalArgumentException e) {
		System.err.println("fields["+i+"]: IllegalArgumentException: " + e);
	    }
	}
    }

    /**
     * Constructor with a single version.
     * @param _version the only version number which this object
     * recognizes
     */
    protected FileBasedObject(int _version) {
	// With a single entry, read accepts only this version, and isLatestVersion is always true.
	version = _version;
	versions = new int[1];
	versions[0] = version;
    }
    
    /**
     * Constructor with version history.
     * Initialize {@link #versions} with <code>_versions</code> and
     * {@link #version} with the last element of that array.
     * @param _versions an array (in time order) of version numbers
     * which this object should recognize when reading a file
     */
    protected FileBasedObject(int[] _versions) {
	// The array is kept, not copied. It must be non-empty and ordered oldest first, because the
	// last entry is taken as current. An empty array throws ArrayIndexOutOfBoundsException.
	versions=_versions;
	version=versions[versions.length-1];
    }

    /**
     * Get the version number that this object will write when the
     * {@link #write(DataOutputStream) write} method is called.
     * @return the version number that will be used to write
     */
    public int getVersion() { return version; }

    /**
     * Whether this object contains the latest available version
     * information.
     * The version number is compared to the last element
     * in the {@link #versions versions} array: <code>true</code> is
     * returned if they match; otherwise, <code>false</code> is
     * returned.
     * @return <code>true</code> if this object contains information
     * from the latest available version; <code>false</code>
     * otherwise
     */
    public boolean isLatestVersion() {
	if(version==versions[versions.length-1]) return true;
	else return false;
    }
    
    /**
     * Read this object from a file specified as a <code>File</code> object.
     * This method sets up the buffered stream and then calls
     * {@link #read(DataInputStream)} to do the actual work.
     * @param file the source file to read
     * @return <code>true</code> if the object was successfully read
     * from the <code>file</code>; otherwise, <code>false</code>.
     */
    public final boolean read(File file) {
	try{
	    // Only opening the file can throw here. read(DataInputStream) catches its own errors and
	    // returns false.
	    return read(newInputStream(file));
	}
	catch(IOException e) {
	    Logger.err.println(e.getMessage());
	    e.printStackTrace();
	    Logger.debug.println(this,".read(File...): "+e.getMessage());
	    return false;
	}
    }
    
    
    /**
     * Reads this object from <code>dis</code>.
     * The subclass-specific details of reading a file object are
     * deferred via the {@link #read(FortranDataInput)} method.
     * Before that, the method
     * <ul>
     * <li>opens an {@link EitherEndianInputStream} on
     *     <code>dis</code>, which checks the magic number and detects
     *     the byte order
     * <li>checks that the file version number is one of
     *     {@link #versions}: otherwise the read fails
     * <li>reads the subfile byte count and passes it to
     *     {@link EitherEndianInputStream#setSubfileBytes(int)}
     * </ul>
     * The stream is closed afterwards.
     * @param dis a DataInputStream from which to read
     * @return true if the object was successfully read from
     * <code>dis</code>; otherwise, false.
     */
    public final synchronized boolean read(DataInputStream dis) {
	try {
	    // A wrong magic number throws from this constructor, before eeis exists, and is handled by
	    // the outer catch.
	    EitherEndianInputStream eeis = new EitherEndianInputStream(dis,NATIVE_MAGIC);
	    try {
		// get the file version number
		int fileVersion = eeis.getVersion();
		
		// see if this is a version we can process
		version = 0; // invalidate proper version in case of failure
		int i;
		for (i=0;i<versions.length;i++)
		    if (versions[i]==fileVersion) { 
			version=fileVersion;
			break;
		    }
		// 0 doubles as "no match", so a file version of 0 is rejected even if versions lists it.
		if (version==0) {
		    // reset to the current version
		    version = versions[versions.length-1];
		    // version was already put back to the current one, so a rejected file never leaves it
		    // at 0. The message also reports the current version.
		    throw new IOException("invalid file version: 0x"+Integer.toHexString(eeis.getVersion())
					  +" [ should be 0x"+Integer.toHexString(version)+"].");
		}
		
		// read the number of subfile bytes
		int byteCount = eeis.readInt();
		// From here on, every read by the subclass is charged against the header's byte count.
		// Reading past it throws EOFException.
		eeis.setSubfileBytes(byteCount);
		
		read(eeis);
		
		// Leftover bytes are only logged, and the read still counts as a success.
		if(eeis.getSubfileBytes() != 0)
		    Logger.debug.println("File read complete with "+eeis.getSubfileBytes()+
					 " bytes remaining in subfile.");
		
		return true;
	    }
	    catch(IOException e) {
		Logger.debug.println(this,".read: Read error at byte offset "+
				     eeis.getOffset()+" in:"+dis+": "+e.getMessage());
		Logger.err.println("File will be updated, please click up to 9 times"+
				   "\n(once to update each scheme)");
		e.printStackTrace();
	    }
	    finally { //Close the stream now, even if an exception is thrown.
		// Closing eeis also closes dis and the file. If close throws, its exception replaces the
		// pending return, the outer catch runs, and the result is false.
		eeis.close();
	    }
	}
	catch(IOException e1) {
	    Logger.debug.println(this,".read: Error creating input stream: "+
				 e1.getMessage());
	    try {
		dis.close();
	    }
	    catch(IOException e2) {
		Logger.debug.println(this,".read: Error closing input stream: "+
				     e2.getMessage());
	    }
	}
	return false;
    }

    /**
     * Write this object to a <code>File</code>
     * The version number is set to the most recent (last element)
     * in the {@link #versions versions} array.  On success, this
     * object is marked as synced.
     * @param file the destination for this object
     * @return true if the object was successfully written to
     * <code>file</code>; otherwise, false.
     */
    public final synchronized boolean write(File file) {
        // This is set before writing so the header carries the current version even for objects
        // read from an older file. It stays set even if the write fails.
        version = versions[versions.length-1]; // Force to the most recent
        try {
            boolean result = write(newOutputStream(file));
            // sync is called only on success, so a failed write leaves the sync state as it was.
            if(result) sync();
            return result;
        }
        catch(IOException e) {
            Logger.err.println(e.getMessage());
            return false;
        }
    }
    
    /**
     * Write a backup copy of this object to a <code>File</code>
     * @param file the destination for this object
     * @return true if the object was successfully written to
     * <code>file</code>; otherwise, false.
     */
    public final synchronized boolean writeCopy(File file) {
        boolean status = false;
        try {
            // Unlike write(File), this neither forces the current version nor marks the object as
            // synced.
            status = write(newOutputStream(file));
        }
        catch(IOException e) {
            Logger.err.println(e.getMessage());
        }
        return status;
    }
    
    /**
     * Detect the byte count that this object needs to completely buffer the
     * generated output stream.
     * @return the number of bytes needed to hold the complete buffer
     */
    private int findRequiredWriteBufferSize() {
        // The sizing pass runs the subclass write against a counter. write(FortranDataOutput) is
        // therefore called twice per save and must emit the same bytes each time. -1 signals
        // failure.
        try {
            ByteCountingOutputStream bcos = new ByteCountingOutputStream();
            try {
                write(bcos);
                return bcos.getByteCount();
            }
            catch(IOException e) {
                Logger.err.println(e.getMessage());
                return -1;
            }
            finally {
                bcos.close();
            }
        }
        catch(IOException e) {
            Logger.err.println(e.getMessage());
            return -1;
        }
    }
    
    /**
     * Writes this object onto <code>dos</code>.
     * The object is written through an {@link EitherEndianOutputStream}
     * whose buffer size is found by
     * {@link #findRequiredWriteBufferSize()}.
     * @param dos a {@link java.io.DataOutputStream} onto which this
     * object is to be written
     * @return true if the object was successfully written to
     * <code>dos</code>; otherwise, false.
     */
    public final boolean write(DataOutputStream dos) {
        try {
            // The sizing pass runs before the stream is built, while its constructor arguments are
            // evaluated.
            EitherEndianOutputStream eeos = new EitherEndianOutputStream
            (dos, NATIVE_MAGIC, version, findRequiredWriteBufferSize());
            try {
                write(eeos);
            }
            catch(IOException e) {
                Logger.err.println(e.getMessage());
                return false;
            }
            finally {
                // flush and close run whether or not the subclass write failed. An IOException
                // from either replaces the pending return and reaches the outer catch, which
                // returns false.
                eeos.flush();
                eeos.close();
            }
            return true;
        }
        catch(IOException e) {
            Logger.err.println(e.getMessage());
            return false;
        }
    }
    
    /**
     * Finish reading this object given its file-specific content.
     * This provides the subclass-specific part of
     * {@link #read(DataInputStream)}, which handles the basic format
     * parsing.  The implementation should abandon the read by throwing
     * {@link java.io.IOException} if it detects a format problem.
     *
     * @param fi a {@link FortranDataInput}
     * object from which this object's representation will be read
     * @throws IOException if the object could not be read
     */
    protected abstract void read(FortranDataInput fi) throws IOException; 
    
    
    /**
     * Write this object's file-specific content.
     * This provides the subclass-specific part of
     * {@link #write(DataOutputStream)}.
     *
     * @param fo a {@link FortranDataOutput}
     * object onto which this object's representation will be written
     * @throws IOException if the object could not be written
     */
    protected abstract void write(FortranDataOutput fo) throws IOException; 
    
    
    /**
     * Turn a magic number into 4-character string with a text
     * representation in the order that is stored in the file.
     */
    public static String magicToString(int magic) {
        int i;
        // Bytes are taken most significant first, which is the order readInt reads them from the
        // file. For example, 0x41424344 gives "ABCD".
        int sh=24;
        byte[] res = new byte[4];
        for(i=0;i<4;i++) {
            res[i] = (byte)(magic>>sh);
            sh-=8;
        }
        return new String(res);
    }
    
}
