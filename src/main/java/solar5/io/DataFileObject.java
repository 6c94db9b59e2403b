package solar5.io;

import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.utils.S5Comparable;
import solar5.utils.S5ComparableUtils;

/**
 * Base class for objects that may be written to a file.
 * @see FileBasedObject
 */
public abstract class DataFileObject implements S5Comparable
{

    /**
     * Whether this object is in sync with its file.
     */
    private boolean synced;

    /**
     * Set <code>synced</code> to <code>true</code>.
     * Used to indicate that this object is in sync with its file on disk.
     */
    protected final synchronized void sync() { synced = true; }
    
    /**
     * Set <code>synced</code> to <code>false</code>
     * @see #sync()
     */
    protected final synchronized void unsync() { synced = false; }
    
    /**
     * Query the sync state of this object.
     * @return <code>true</code> if this object is in sync with its file,
     * <code>false</code> otherwise.
     * @see #sync()
     */
    public final synchronized boolean isSynced() { return synced; }

    /**
     * Log the values of the fields declared in <code>cls</code> for this
     * object.
     * @param cls the class whose declared fields are logged
     * @param log a <code>java.io.PrintWriter</code> object for the
     * messages
     */
    // Un-synchronized because it won't modify the object.
    protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {

	// getDeclaredFields covers only fields declared in cls itself, not inherited ones.
	Field[] fields = cls.getDeclaredFields();

	for(int i=0; i<fields.length; i++) {
	    try {
		S5ComparableUtils.reflectOnField(fields[i],
						 fields[i].get(this),
						 log);
	    }
	    catch(IllegalAccessException e) {
		// Per-field failures go to System.err, not to log. The field is skipped and the loop
		// continues.
		System.err.println("fields["+i+"]: IllegalAccessException: " + e);
	    }
	    catch(IllegalArgumentException e) {
		System.err.println("fields["+i+"]: IllegalArgumentException: " + e);
	    }
	}
    }
 
    /**
     * Compare the declared fields of this object with those of another
     * object by reflection.
     * @param that the object to which to compare this object.  If neither
     * object is an instance of the other's class, <code>false</code> is
     * returned.  This may be <code>null</code>.
     * @param thisName a name to be associated with this object (usually
     * this object's variable name)
     * @param thatName a name to be associated with <code>that</code>
     * (usually <code>that</code>'s variable name)
     * @param log  a <code>java.io.PrintWriter</code> object for error and
     * debug messages
     * @return <code>true</code> if the contents of this object matches the
     * contents of <code>that</code>; <code>false</code> otherwise.
     */
    // Un-synchronized since it won't change either object.
    public boolean compareTo(S5Comparable that, String thisName, String thatName,
			     PrintWriter log) {
	// getClass is the runtime class, so only fields declared in the most derived class are
	// compared. Inherited fields are not compared.
	Class thisClass = getClass();
	boolean result = true;
	Field[] fields;
	
	// isInstance is false for null, so a null that ends in the final branch and yields false.
	if(thisClass.isInstance(that)) {

	    fields = thisClass.getDeclaredFields();
	    
	    for(int i=0; i<fields.length; i++) {
		try {
		    fields[i].setAccessible(true);
		    // With &&, once a field differs, compareObjects is not called for the remaining
		    // fields, so they are neither compared nor logged.
		    result = result &&
			S5ComparableUtils.compareObjects(fields[i].get(this),
							 fields[i].get(that),
							 thisName,
							 thatName,
							 fields[i],
							 log);
		}
		catch(IllegalAccessException e) {
		    // A field that cannot be read is skipped without changing result, so it never counts
		    // as a mismatch.
		    System.err.println("fields["+i+"]: IllegalAccessException: " + e);
		}
		catch(IllegalArgumentException e) {
		    System.err.println("fields["+i+"]: IllegalArgumentException: " + e);
		}
	    }
	    return result;
	}
	else if(that != null && that.getClass().isInstance(this)) {
	    // that is of a subclass of this class. The roles are swapped so the comparison runs on the
	    // more derived class, and the names are swapped too so each still labels its own object.
	    return that.compareTo(this,thatName,thisName,log);
	}
	else { // Both are uncomparable...
	    // Neither class is an instance of the other, so only this object's fields are logged
	    // before returning false.
	    S5ComparableUtils.logMessage(log,"Values of "+thisName+" (by reflection):");
	    reflectOnDeclaredFields(thisClass,log);	    
	    return false;
	}
    }
}
