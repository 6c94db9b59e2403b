package solar5.server;

import java.util.ListIterator;
import java.util.Vector;

import solar5.Logger;
import solar5.Solar5App;
import solar5.utils.S5Point3D;

// ///////////////////////////////////////////////////////////////////////
/**
 * Holds the window positions for one scheme and component type.
 */
class Window3DData implements java.lang.Cloneable {
    // ///////////////////////////////////////////////////////////////////////
    // PRIVATE fields and methods

    // XYZ data fields

    /**
     * Current system selection.
     */
    private int __schemeID;

    /**
     * Holds the windows of one scheme. Calls carrying a different scheme ID are refused. The type
     * ID is only echoed in messages and is never checked.
     */
    private final int getSchemeID() {
	return (__schemeID);
    }
    private final void setSchemeID(int schemeID) {
	__schemeID = schemeID;
    }


    /**
     * Compares the schemeID given to the internal value kept
     * in the object.
     *
     * @param schemeID  Scheme ID to compare
     * @return Returns false if schemeID is the same as the object's value.
     */
    private final boolean isWrongSchemeID(int schemeID) {
	// Only the scheme ID is compared. A matching scheme with a different typeID is accepted.
	if (schemeID != __schemeID)
	    return true;
	else
	    return false;
    }

    /**
     * Current component row selection.
     */
    private int __typeID;    
    private final int getTypeID() {
	return (__typeID);
    }
    private final void setTypeID(int typeID) {
	__typeID = typeID;
    }


    private final boolean isWrongTypeID(int typeID) {
	if (typeID != __typeID)
	    return true;
	else
	    return false;
    }

    /**
     * Window positions, one element per window; elements may be null.
     */
    private Vector <S5Point3D> xyzVector = null;    

    // ///////////////////////////////////////////////////////////////////////    
    // Text exhibition
    protected String paramString() {
       return "schemeID=" + __schemeID + ",typeID=" + __typeID + ",xyzVector=" + xyzVector;
    }

    public String toString() {
        return super.toString() + "[" +  paramString() + "]";
    }
    // ///////////////////////////////////////////////////////////////////////
    // Constructors and destructors

    /**
     * Creates Window3DData that is empty (size 0).
     *
     * @param schemeID  Scheme ID to be associated with this XYZ data.
     * @param typeID    Component ID to be associated with this XYZ data.
     */
    Window3DData(int schemeID, int typeID) {
	this(schemeID, typeID, 0);
    }
    
    /**
     * Creates Window3DData with the given initial capacity.
     */
    private Window3DData(int schemeID, int typeID, int newSize) {
	// The vector starts with size 0; newSize is only its capacity. setNumWindows must be called
	// before any index can be written.
	setSchemeID(schemeID);
	setTypeID(typeID);	
	xyzVector = new Vector<S5Point3D>(newSize);

    }

    // ///////////////////////////////////////////////////////////////////////
    // internal and inner classes

    class WindowXYZException extends Exception {
	WindowXYZException(String message) {
	    super(message);
	}
    }    
    
    // ///////////////////////////////////////////////////////////////////////    
    // PUBLIC methods

    /*
     * Reads a Window3DData value.
     *
     *@param schemeID Scheme ID against which the request is compared.
     *@return Returns a new point with the element's position, or null if
     *        the element is null or there is an exception.
     */
    S5Point3D getWindowXYZ(int schemeID, int typeID,  int index) {
	return getWindowXYZ(schemeID, typeID, index, null);
    }
    //
    // Fills in result if given, else a new point.
    //
    S5Point3D getWindowXYZ(int schemeID, int typeID,  int index, S5Point3D result) {
        try {
	    if (result == null)
		result = new S5Point3D();
	    if (isWrongSchemeID(schemeID)) {
	       throw new WindowXYZException
			("Scheme/Type mismatch: " + "Requested: "
                            + schemeID + "/" + typeID + ", " + "Actual: "
                            + getSchemeID() + "/"
                            + getTypeID() + "."
                            );
	    } 

            if ((index < 0) ||
                (index >= xyzVector.size())) {
                throw new WindowXYZException
		    ("Range error: " + "Requested Index: " + index + ", "
		     + "Actual: " + getSchemeID() + "/" + getTypeID() + "."
		     );
            }
	    // Slots added by setNumWindows stay null until written, and for them this returns null
	    // without logging.
	    S5Point3D item = xyzVector.get(index);
	    if (item == null)
		return null;

	    if (result == null)
		result = new S5Point3D();
			
	    // The caller receives a copy, so changing the result never alters the stored point.
	    result.setXYZ(item);
	    return result;
        } catch (WindowXYZException e) {
	    Logger.notice.println
		(this, ".getWindowXYZ: " + "WindowXYZException: " +
		    e.getMessage() + ": " + this + " " + "(" + e + ")"
                     ); 
	    e.printStackTrace();
        }	
	return null;
    }

    /**
     * Element index and Scheme ID mismatch check before the value
     * is written to the internal Vector.
     *
     * @param schemeID For comparison with the object's current scheme ID
     * @param typeID Component type, used in messages
     * @param index What element to write
     * @param xyz Value to write
     * @return Returns true on success and false on a failed write.
     */
    boolean setWindowXYZ(int schemeID,
			    int typeID, int index, S5Point3D xyz) {

	try {
            // A point with x and y in the old uninitialized form ends the application instead of
            // being stored.
            if (Scheme3D.isOldStyleUninitializedXY(xyz.x(), xyz.y())) {
		throw new WindowXYZException
		    ("Attempting to set xyz to [-1,-1,?]!");
            }
        } catch (WindowXYZException e) {
	    Logger.notice.println(e.getMessage());
	    e.printStackTrace();
	    Solar5App.terminate(1);
	}

	try {
	    if (isWrongSchemeID(schemeID)) {
		throw new WindowXYZException
			("Scheme/Type mismatch: " + "Requested: "
			    + schemeID + "/" + typeID + ", " + "Actual: "
			    + getSchemeID() + "/"
			    + getTypeID() + "."
			);
	    } 

            if ((index < 0) || (index >= xyzVector.size())) {
                throw new WindowXYZException
		    ("Range error: " + "Requested Index: " + index + ", "
		     //
		     + "Actual: " + xyzVector.size() + ", "
		     //
		     + "Scheme: " + getSchemeID() + ", " + "Type: "
		     + getTypeID() + "."
                     );
            }
	    // An existing point is updated in place, so objects sharing it see the change. A null slot
	    // gets a fresh copy of xyz, so the caller's point is never stored.
	    S5Point3D temp = xyzVector.get(index);
	    if (temp != null)
		temp.setXYZ(xyz);
	    else 
		xyzVector.set(index, new S5Point3D(xyz));
	    return true;
        } catch (WindowXYZException e) {
	    Logger.notice.println(this, ".setWindowXY: " + e.getMessage());
	    e.printStackTrace();
	    return false;
        }
    }

    // Returns -1 on a scheme mismatch.
    int getNumWindows(int schemeID, int typeID) {
        try {
	    if (isWrongSchemeID(schemeID)) {
		throw new WindowXYZException
		    ("Scheme/Type mismatch: " + "Requested: "
			+ schemeID + "/" + typeID + ", " + "Actual: "
			+ getSchemeID() + "/"
			+ getTypeID() + "."
                     );
            } 
            return xyzVector.size();
        } catch (WindowXYZException e) {
	    return -1;
        }
    }

    // Does nothing on a scheme mismatch.
    void setNumWindows(int schemeID, int typeID, int newSize) {
        try {
	    if (isWrongSchemeID(schemeID)) {
		throw new WindowXYZException
		    ("Scheme/Type mismatch: " + "Requested: "
			+ schemeID + "/" + typeID + ", " + "Actual: "
			+ getSchemeID() + "/"
			+ getTypeID() + "."
                     );
            } 
            // Vector.setSize pads with nulls when growing and drops the trailing points when
            // shrinking.
            int size = xyzVector.size();
	    if (newSize != size)
		xyzVector.setSize(newSize);
        } catch (WindowXYZException e) {
	}
    }

    // ///////////////////////////////////////////////////////////////////////        
    
    /**
     * Returns a copy of this object carrying the given scheme ID.
     */
    Window3DData cloneWithNewSchemeID(int schemeID) {
	// The copy keeps this object's type ID and gets independent copies of its points.
	Window3DData result = (Window3DData)clone();
	result.setSchemeID(schemeID);
	return result;
    }

    /**
     * Copies this object, including a copy of each point.
     *
     * @see Object#clone()
     */
    @Override
    @Deprecated
    public Object clone() {
	try {
	    // super.clone() shares the same vector. It is replaced, and each non-null point is copied,
	    // so edits to the copy do not reach this object. Null slots stay null.
	    Window3DData result = (Window3DData)(super.clone());
	    // Deep copy of the points, which are mutable.
	    result.xyzVector = new Vector<S5Point3D>(result.xyzVector);

	    for (ListIterator<S5Point3D> iter = result.xyzVector.listIterator();
		 iter.hasNext();)
		{
		    S5Point3D item = iter.next();
		    if (item != null) iter.set(new S5Point3D(item));
		}	    
	    return result;
	} catch (CloneNotSupportedException exception) {
	    Logger.notice.println(this, ".clone: " + exception.getMessage());
	    return null;
	}
    }
    //
} /* Window3DData */
