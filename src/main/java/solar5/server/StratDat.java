/*
 * Holds nine records of 310 float fields each, which are read from and written to a Fortran-style
 * binary stream, and keeps one record selected by idnum as the target of the named getters and
 * setters. Named setters write into the selected record and then call unsync(), while
 * getStratfield and setStratfield reach any record by index. Writing the ROOF field through
 * setStratfield also sends an indexed property change named ROOF_PROPERTY to listeners on the AWT
 * event dispatch thread. read loads the first 200 fields of every record and the last 110 only for
 * streams at version5041 or later, while write always emits all 310.
 */
package solar5.server;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;


/**
 * Strategy data: STRAT_COUNT records of STRAT_LEN float fields each.
 */
public class StratDat extends FileBasedObject {
	// strat indices
	public static final String ROOF_PROPERTY = "ROOF_PROPERTY";
	/**
	 * Each index addresses a field within one record; indices 8 and 9 each carry two names, so
	 * writing one name overwrites the other.
	 */
	public static final int ELECTRICITY_RATES =  0;
	public static final int CALCMODE =  1;
	public static final int FUEL_RATES =  2;
	public static final int ZIPCODE =  3;
	public static final int CONSTRUCTIONTYPE =  5;
	public static final int HOUSETYPE =  6;
	public static final int FLOORAREA =  7;
	public static final int CONDOTYPE =  8;
	/** basecond R? */
	public static final int COMMON_WALLS =  8;
	/** basecond P */
	public static final int PEOPLE =  9;
	/** basecond U */
	public static final int COMMON_FLOORS =  9;
	public static final int VINTAGEYEAR =  10;
	public static final int EWDIM =  11;
	public static final int NSDIM =  12;
	public static final int FLOORS =  13;
	public static final int FLOORTOCEILING =  14;
	public static final int ORIENTATION =  15;  
	public static final int MAYBE_AVAILABLE =  16;  
	public static final int FURNACE =  17;
	public static final int FURNACECAPACITY =  18;
	public static final int AIRCONDITIONER =  19;
	public static final int INFILTRATION =  23;
	public static final int VENTILATION =  24;
	public static final int COMBINE_COMPATIBLE =  25;
	public static final int INDOOR_AIR_VELOCITY =  27;
	public static final int NATURAL_VENTILATION =  28;
	public static final int INSULATION =  29;
	public static final int WALL =  30;
	public static final int ROOF =  31;
	public static final int FLOOR =  32;
	public static final int GARAGE =  33;
	public static final int RADIANTBARRIER =  34;
	public static final int OPERABLESHADING =  35;
	public static final int SHW =  40;
	public static final int UNDER_FLOOR =  48;
	public static final int PV =  49;
	/**
	 * Index 200 equals OLD_STRAT_LEN, so this field lies in the extended part that read zeroes for
	 * streams older than version5041.
	 */
	public static final int HEAT_PUMP =  200;
	public static final int RVALUE_WALL =  36;
	public static final int RVALUE_CEILING =  37;
	public static final int RVALUE_FLOOR =  38;
	public static final int RVALUE_WALL_HM =  39;
	public static final int COSTGAS =  43;
	public static final int COSTELECTRICITY =  44;
	public static final int COSTTOTAL =  45;
	public static final int USERORIENT =  58;
	/**
	 * With 25 blocks of WINBLOCK fields starting at WINDOWSOFFSET, the last block, id 24, spans
	 * indices 299 to 308, which fits inside STRAT_LEN of 310.
	 */
	public static final int WINMAX =  25;
	// each window occupies WINBLOCK fields starting at WINDOWSOFFSET
	public static final int WINDOWSOFFSET =  59;
	/**
	 * Offsets within one window block; a field's index is WINDOWSOFFSET + id * WINBLOCK + offset,
	 * so the width of window 2 is 59 + 20 + 3 = 82.
	 */
	public static final int WINGLAZING =  0;
	public static final int WINORIENTATION =  1;
	public static final int WINQUANTITY =  2;
	public static final int WINWIDTH =  3;
	public static final int WINHEIGHT =  4;
	public static final int WINSILLHEIGHT =  5;
	public static final int WINOVERHANGDEPTH =  6;
	public static final int WINOVERHANGOFFSET =  7;
	public static final int WINBLOCK =  10;
	

	/**
	 * The event source is this object; listeners added through the four add/remove methods below
	 * are kept here.
	 */
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * Only the ordering of these two values matters to read, which compares the stream version
	 * against version5041.
	 */
	static final int version5040 = 262149;
	static final int version5041 = 17039365;

	/**
	 * Row i is record i; the outer array is final and only the row contents change.
	 */
	private final float[][] strats;
	/**
	 * volatile so that a selection made on one thread is seen by accessors on another; nothing
	 * checks the range, so a bad value fails only at the next accessor call.
	 */
	private volatile int idnum = 0;

	
	
	@Override
	protected void reflectOnDeclaredFields(final Class cls, final PrintWriter log) {
		// The superclass's fields are reported first, then this class's own fields, so the log
		// follows the hierarchy from the top down.
		super.reflectOnDeclaredFields(cls.getSuperclass(), log);
		
		Field[] fields = cls.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				try {
					// Each field's current value on this instance is read reflectively; an access
					// or argument failure is printed and the loop carries on with the next field.
					S5ComparableUtils.reflectOnField(fields[i], fields[i].get(this), log);
				} catch (IllegalAccessException e) {
					System.err.println("fields["+i+"]: IllegalAccessException: "+e);
				} catch (IllegalArgumentException e) {
					System.err.println("fields["+i+"]: IllegalArgumentException: "+e);
				}
			}
	}
	
	
	/**
	 * Enum order must match the numeric floor codes listed below, because lookups index values()
	 * by the stored code.
	 */
	public enum FloorType implements FloorTypeConstants {

//		NONE                                                       0
//		NO HEAT LOSS (DOWNSTAIRS) IS ANOTHER HEATED UNIT           1
//		WOOD FLOOR, CARPETED, ABOVE GRADE                          2
//		WOOD FLOOR, EXPOSED, ABOVE GRADE                           3
//		CERAMIC TILE ON GROUT ON WOOD FLOOR, ABOVE GRADE           4
//		LIGHTWEIGHT CONCRETE, CARPETED, ABOVE GRADE                5
//		SLAB ON GRADE, CARPETED, UNHEATED                          6
//		SLAB ON GRADE, EXPOSED, UNHEATED                           7
//		CONCRETE STRUCTURAL FLOOR CARPETED                         8
//		CONCRETE STRUCTURAL FLOOR TILED OR EXPOSED                 9
//		BASEMENT (OCCUPIED), 24" EXPOSED ABOVE GRADE              10
//		BASEMENT (OCCUPIED), FULLY BURIED                         11
//		BASEMENT (OCCUPIED), 50 PCT. EXPOSED ABOVE GRADE          12
//		BASEMENT (OCCUPIED) FINISHED, 24" EXPOSED                 13
//		BASEMENT (OCCUPIED) FINISHED FULLY BURIED                 14
//		BASEMENT (OCCUPIED) FINISHED 50 PCT. EXPOSED              15
//		SLAB ON GRADE - HEATED RADIANT FLOOR EXPOSED              16
//		BASEMENT (OCCUPIED) EXPOSED BLOCK EXTERIOR FOAM INSUL     17
		
		
		
		
		NONE  (BASEMENT_FALSE),
		NO_HEAT_LOSS_DOWNSTAIRS_IS_ANOTHER_HEATED_UNIT_1  (BASEMENT_FALSE),
		WOOD_FLOOR_CARPETED_ABOVE_GRADE_2  (BASEMENT_FALSE),
		WOOD_FLOOR_EXPOSED_ABOVE_GRADE_3  (BASEMENT_FALSE),
		CERAMIC_TILE_ON_GROUT_ON_WOOD_FLOOR_ABOVE_GRADE_4  (BASEMENT_FALSE),
		LIGHTWEIGHT_CONCRETE_CARPETED_ABOVE_GRADE_5  (BASEMENT_FALSE),
		SLAB_ON_GRADE_CARPETED_UNHEATED_6  (BASEMENT_FALSE),
		SLAB_ON_GRADE_EXPOSED_UNHEATED_7  (BASEMENT_FALSE),
		CONCRETE_STRUCTURAL_FLOOR_CARPETED_8  (BASEMENT_FALSE),
		CONCRETE_STRUCTURAL_FLOOR_TILED_OR_EXPOSED_9  (BASEMENT_FALSE),
		BASEMENT_OCCUPIED_24_INCHES_EXPOSED_ABOVE_GRADE_10  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_FULLY_BURRIED_11  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_50_PCT_EXPOSED_ABOVE_GRADE_12  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_FINISHED_24_INCHES_EXPOSED_13  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_FINISHED_FULLY_BURRIED_14  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_FINISHED_50_PCT_EXPOSED_15  (BASEMENT_TRUE),
		SLAB_ON_GRADE_HEATED_RADIANT_FLOOR_EXPOSED_16  (BASEMENT_TRUE),
		BASEMENT_OCCUPIED_EXPOSED_BLOCK_EXTERIOR_FOAM_17  (BASEMENT_TRUE)
		;
		
		/**
		 * A code outside 0 to 17 throws ArrayIndexOutOfBoundsException.
		 */
		private static final FloorType getType(final int typeOrdinal) {
			return FloorType.values()[typeOrdinal];
		}
		
		/**
		 * For example, isBasement(12) returns true and isBasement(7) returns false; the last eight
		 * codes, 10 through 17, all report true.
		 */
		public static final boolean isBasement(final int typeOrdinal) {
			return getType(typeOrdinal).isBasement();
		}
		
		private final boolean _basement;
		FloorType(final boolean basement) {
			_basement = basement;
		}
		private final boolean isBasement() {
			return _basement;
		}
		
	}
	/**
	 * The enum implements this interface so its constant arguments can use the two simple names.
	 */
	interface FloorTypeConstants {
		boolean BASEMENT_FALSE  = false, BASEMENT_TRUE  = true;
	}

	/**
	 * Passed to the superclass as the stream versions this object knows.
	 */
	static final int[] versions = {version5040, version5041};

	public StratDat() {
		super(versions);
	    // Nine rows, matching STRAT_COUNT; Java fills each new row with 0.0f.
	    strats = new float[9][];
	    for (int i=0; i < 9; i++) {
	    	strats[i] = new float[STRAT_LEN];
	    }
	}
	/**
	 * The values are captured when the call is made, but off the dispatch thread the event is
	 * delivered later, so a listener may see the array already changed again.
	 */
	protected void fireIndexedPropertyChange(final String property, final int index, final float oldValue, final float newValue) {
		// listeners are always notified on the event dispatch thread
		if (!EventQueue.isDispatchThread()) {
			Runnable doFireProperty = new Runnable() {
				@Override
				public void run() {
					// PropertyChangeSupport boxes the floats and skips the event when the old and
					// new values are equal.
					propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
				}
			};
			EventQueue.invokeLater(doFireProperty);
		} else {
			propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	public final float[] getStrat(int ind) {
		// Returns a copy, so changes made by the caller do not reach the record.
		return Arrays.copyOf(strats[ind], strats[ind].length);
	}
	
	
	/**
	 * val needs at least STRAT_LEN elements; a shorter array throws after its earlier fields have
	 * already been stored.
	 */
	public final void setStrat(int ind, float[] val) {
		for (int i=0; i < STRAT_LEN; i++) {
			// Going through setStratfield makes a ROOF value fire its property event.
			setStratfield(ind, i, val[i]);
		}
	}
	
	public final float getStratfield(int ind, int subind) {
		return strats[ind][subind];
	}
	
	public final void setStratfield(int ind, int subind, float val) {
		switch (subind) {
		
		// ONLY DEALS WITH property events, but might be confusing due to conditional behaviour.
		case ROOF:
			// The old value is read before the write so that the event carries both values.
			float f = strats[ind][subind];
			strats[ind][subind] = val;
			fireIndexedPropertyChange(ROOF_PROPERTY, ind, f, val);
			break;
		default:
			strats[ind][subind] = val;
			break;
		}
		unsync();
	}

	/**
	 * Only changes which record later named calls use; it returns the value just stored.
	 */
	public int setIdnum1(int newIdnum) {
		idnum = newIdnum;
		unsync();
		return idnum;
	}

	public float getCostgas() {
		return strats[idnum][COSTGAS];
	}

	public float getCostelectricity() {
		return strats[idnum][COSTELECTRICITY];
	}

	@Deprecated
	public float getCosttotal() {
		return strats[idnum][COSTTOTAL];
	}

	public float setCalcmode(float newCalcmode) {
		strats[idnum][CALCMODE] = newCalcmode;
		unsync();
		return newCalcmode;
	}
	public float getCalcmode() {
		return strats[idnum][CALCMODE];
	}

	/**
	 * (Integer) ZIPCODE field
	 */
	public float setZipcode(float newZipcode) {
		strats[idnum][ZIPCODE] = newZipcode;
		unsync();
		return newZipcode;
	}
	public float getZipcode() {
		return strats[idnum][ZIPCODE];
	}

	public float setConstructiontype(float newConstype) {
		strats[idnum][CONSTRUCTIONTYPE] = newConstype;
		unsync();
		return newConstype;
	}
	public float getConstructiontype() {
		return strats[idnum][CONSTRUCTIONTYPE];
	}
	
	/**
	 * Reads any record directly and leaves the selection in idnum unchanged.
	 */
	public float getConstructiontype(int id) {
		return strats[id][CONSTRUCTIONTYPE];
	}
	
	public float setHousetype(float newHousetype) {
		strats[idnum][HOUSETYPE] = newHousetype;
		unsync();
		return newHousetype;
	}
	public float getHousetype() {
		return strats[idnum][HOUSETYPE];
	}

	public float setAreat(float newFloorarea) {
		strats[idnum][FLOORAREA] = newFloorarea;
		unsync();
		return newFloorarea;
	}
	public float getAreat() {
		return strats[idnum][FLOORAREA];
	}


	public float setGarage(float newGarage) {
		strats[idnum][GARAGE] = newGarage;
		unsync();
		return newGarage;
	}
	public float getRadiantBarrier( ) {
		return strats[idnum][RADIANTBARRIER];
	}
	public float setRadiantBarrier(float newValue) {
		strats[idnum][RADIANTBARRIER] = newValue;
		unsync();
		return newValue;
	}
	/**
	 * COMMON_WALLS shares its slot with CONDOTYPE.
	 */
	public float getCommonWallsType( ) {
		return strats[idnum][COMMON_WALLS];
	}
	/**
	 * COMMON_WALLS shares its slot with CONDOTYPE.
	 */
	public float setCommonWallsType(float newValue) {
		strats[idnum][COMMON_WALLS] = newValue;
		unsync();
		return newValue;
	}
	/**
	 * COMMON_FLOORS shares its slot with PEOPLE.
	 */
	public float getCommonFloorsType( ) {
		return strats[idnum][COMMON_FLOORS];
	}
	/**
	 * COMMON_FLOORS shares its slot with PEOPLE.
	 */
	public float setCommonFloorsType(float newValue) {
		strats[idnum][COMMON_FLOORS] = newValue;
		unsync();
		return newValue;
	}
	
	public float setCondotype(float newCondotype) {
		strats[idnum][CONDOTYPE] = newCondotype;
		unsync();
		return newCondotype;
	}
	
	public float getCondotype() {
		return strats[idnum][CONDOTYPE];
	}
	
	public float getGarage() {
		return strats[idnum][GARAGE];
	}

	/**
	 * PEOPLE shares its slot with COMMON_FLOORS.
	 */
    public float setPeopleHEED(float numPeople) {
    	strats[idnum][PEOPLE] = numPeople;
    	unsync();
    	return numPeople;
    }
	public float setEwdim(float newEwdim) {
		strats[idnum][EWDIM] = newEwdim;
		unsync();
		return newEwdim;
	}
	public float getEwdim() {
		return strats[idnum][EWDIM];
	}
	public float setNsdim(float newNsdim) {
		strats[idnum][NSDIM] = newNsdim;
		unsync();
		return newNsdim;
	}
	public float getNsdim() {
		return strats[idnum][NSDIM];
	}
	public float setFloors(float newValue) {
		strats[idnum][FLOORS] = newValue;
		unsync();
		return newValue;
	}
	public float getFloors() {
		return strats[idnum][FLOORS];
	}
	public float setFloortoceiling(float newValue) {
		strats[idnum][FLOORTOCEILING] = newValue;
		unsync();
		return newValue;
	}
	public float getFloortoceiling() {
		return strats[idnum][FLOORTOCEILING];
	}
	public float setOrientation(float newOrientation) {
		strats[idnum][ORIENTATION] = newOrientation;
		unsync();
		return newOrientation;
	}
	public float getOrientation() {
		return strats[idnum][ORIENTATION];
	}
	public float setUserOrientation(float newOrientation) {
		strats[idnum][USERORIENT] = newOrientation;
		unsync();
		return newOrientation;
	}
	public float getUserOrientation() {
		return strats[idnum][USERORIENT];
	}
    public float setWindowglazing(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINGLAZING] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindowglazing(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINGLAZING];
    }
    /**
     * Gives the glazing index for window id, 59 for id 0 and 69 for id 1.
     */
    public int getWindowglazingLocation(int id) {
       return (WINDOWSOFFSET) + (id * WINBLOCK) + WINGLAZING;
     }
    public float setWindoworientation(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINORIENTATION] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindoworientation(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINORIENTATION];
    }
    public float setWindowquantity(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINQUANTITY] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindowquantity(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINQUANTITY];
    }
    public int getIdnum() {
    	return idnum;
    }
    public float setWindowwidth(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINWIDTH] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindowwidth(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINWIDTH];
    }
    /**
     * Stores the head height as window height above the sill.
     */
    public float OFF_setWindowhead(int id, float newValue) {
    	// Stores head minus the current sill, so the sill must be set first: with a sill of 3 and
    	// a head of 7, the height field becomes 4.
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINHEIGHT] = newValue - strats[idnum][WINDOWSOFFSET + (id * WINBLOCK) + WINSILLHEIGHT];
    	unsync();
		return newValue;
    }
    public float OFF_getWindowhead(int id) {
    	// The reverse sum; with the example above it returns 4 + 3 = 7, but any later sill change
    	// moves the reported head.
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINHEIGHT] 
    	                 + strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINSILLHEIGHT];
    }
    public float setWindowheight(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINHEIGHT] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindowheight(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINHEIGHT];
    }
    public float setWindowsill(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINSILLHEIGHT] = newValue;
    	unsync();
		return newValue;
    }
    public float getWindowsill(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINSILLHEIGHT];
    }
    public float setWindowoverhangdepth(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINOVERHANGDEPTH] = newValue; 
    	unsync();
		return newValue;
    }
    public float getWindowoverhangdepth(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINOVERHANGDEPTH];
    }
    public float setWindowoverhangoffset(int id, float newValue) {
    	strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINOVERHANGOFFSET] = newValue; 
    	unsync();
		return newValue;
    }
    public float getWindowoverhangoffset(int id) {
    	return strats[idnum][(WINDOWSOFFSET) + (id * WINBLOCK) + WINOVERHANGOFFSET];
    }

    
	/**
	 * Fields 0 to 199 exist in every stream version, and fields 200 to 309 only from version5041
	 * on; window 14's block starts at 199, so only its glazing survives an older stream.
	 */
	public static final int OLD_STRAT_LEN = 200;
	public static final int STRAT_LEN = 310;
	public static final int STRAT_COUNT = 9;
	
	/**
	 * Reads each strat record in turn; files older than version5041 only
	 * hold the first OLD_STRAT_LEN fields, the rest are cleared.
	 */
	@Override
    public final synchronized void read(FortranDataInput eeis) throws IOException {
		try {
				// The stream holds the first 200 fields of all nine records before any extended
				// fields, so this pass must finish before the next.
				for (int i=0; i < STRAT_COUNT; i++) {
					for (int j=0; j < OLD_STRAT_LEN; j++) {
						// Loading goes through setStratfield, so each ROOF value fires a property
						// event and every field calls unsync().
						setStratfield(i,j,eeis.readFloat());
					}
				}

			if (eeis.getVersion() >= version5041) {
				for (int i=0; i < STRAT_COUNT; i++) {
					for (int j=OLD_STRAT_LEN; j < STRAT_LEN; j++) {
						setStratfield(i,j,eeis.readFloat());
					}
				}
			} else {
				for (int i=0; i < STRAT_COUNT; i++) {
					for (int j=OLD_STRAT_LEN; j < STRAT_LEN; j++) {
						// Older streams hold no extended fields, so they are cleared rather than
						// left with values from an earlier load.
						setStratfield(i,j,0.0f);
					}
				}
			}
		} catch (IOException e) {
			Logger.err.println("StratDatIO read error: "+e.getMessage());
			e.printStackTrace();
			// I/O failures are logged and rethrown, leaving the records partly loaded.
			throw e;
		} catch (Exception e) {
			// Any other exception is logged and swallowed, so read returns normally with whatever
			// was loaded before the failure.
			Logger.err.println("StratDatIO error: "+e.getMessage());
			e.printStackTrace();
		}
    }
    
	@SuppressWarnings("unused")
	private String getCalcModeString() {
		switch((int) strats[idnum][StratDat.CALCMODE]) {
			case 0:
				return "C_NOCALC";
			case 201:
				return "C_COPY";
			case 203:
				return "C_SUBTRACT";
			case 204:
				return "C_COMBINE";
			case 205:
				return "C_ERASE";
			case 206:
				return "C_SELECT";
			case 208:
				return "C_RENAME";
			case 209:
				return "C_EDIT";
			case 213:
				return "C_PROJECT";
			case 243:
				return "C_TITLE24_B";
			case 244:
				return "C_TITLE24_A";
			case 245:
				return "C_TITLE24_C";	
			case 217:
				return "C_MORPH";
			case 246:
				return "C_ENERGY_EFF";	
			case 340:
				return "C_STRATDAT";
			case 341:
				return "C_SCHEMEDAT";	
			default:
				return "ERROR : UNKNOWN";
		}
	}
	@Override
    public final synchronized void write(FortranDataOutput eeos) throws IOException {
        try {

        	// The layout mirrors read's order, all old parts first, then all extended parts, for 9
        	// × 310 = 2790 floats.
        	for (int i=0; i < STRAT_COUNT; i++) {
        		for (int j=0; j < OLD_STRAT_LEN; j++) {
        			eeos.writeFloat(strats[i][j]);
        		}
    		}

        	// The extended part is written on every call, whatever the version the data came from.
        	for (int i=0; i < STRAT_COUNT; i++) {
        		for (int j=OLD_STRAT_LEN; j < STRAT_LEN; j++) {
        			eeos.writeFloat(strats[i][j]);
        		}
    		}
        } catch (IOException e) {
			Logger.err.println("StratDatIO write error: "+e.getMessage());
			e.printStackTrace();
			throw e;
        }
    }
	
}
