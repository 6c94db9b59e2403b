/*
 * Holds the summary record of a HEED model file and moves it to and from a Fortran-style
 * sequential stream. The constructor sizes every array, read fills the fields in one fixed order
 * and uses the stream's version to decide which later sections exist, and write always emits every
 * section in that same order. Most setters call unsync() after storing. isLatestVersion compares
 * the stored version and build with the running release and the object's version with the newest
 * entry in versions.
 */
package solar5.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.Logger;
import solar5.Properties;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;

/**
 * This class describes some aspects of a HEED model file.
 * <P>
 * <code>read</code> and <code>write</code> deal with the serial
 * access form of the file.
 */
public class SummaryDat extends FileBasedObject {

    /**
     * Passes the superclass to the inherited implementation first, then reads each field declared
     * here through reflection and hands its value to reflectOnField; an access failure on one
     * field is printed to stderr and the loop goes on with the next field.
     */
    protected void reflectOnDeclaredFields(Class cls, PrintWriter log) {
	super.reflectOnDeclaredFields(cls.getSuperclass(), log);
	Field[] fields = cls.getDeclaredFields();
	for (int i = 0; i < fields.length; i++)
	    {
		try {
		    S5ComparableUtils.reflectOnField(fields[i], fields[i].get(this), log);
		} catch (IllegalAccessException iaex) {
		    System.err.println("fields[" + i + "]: " + "IllegalAccessException: " + iaex);
		} catch (IllegalArgumentException ilarex) {
		    System.err.println("fields[" + i + "]: " + "IllegalArgumentException: " + ilarex);
		}
	    }
    }

	public static final int nflagSize        =   90;
	/**
	 * Only the first 50 of the 90 flags are read and written; flags 50..89 exist only in memory
	 * and keep whatever value they already held.
	 */
	public static final int nflagStoredSize  =   50;
	public static final int profilesSize     =   15;
	/**
	 * Each profile name takes a fixed-width field of 56 characters in the stream.
	 */
	public static final int profilesLen      =   56;
	
	public static final int proattrsSize     =   17;
	public static final int proschemSize     =    9;
	
	public static final int summarySize      =   18;
	
	public static final int ECOSTNUMENTRIES  =   28;
	public static final int ECOSTNUMBARS     =    4;
	
	/**
	 * The summary columns form three blocks: 0..47, then 48..71, then 72..79, which is present
	 * only in version5013 files and later.
	 */
	public static final int summaryVariablesSize1 = 48;
	public static final int summaryVariablesSize2 = 72;  // +24
	public static final int summaryVariablesSizeTotal = 80;  // +8
	
	// The known file versions, oldest first.
	static final int version5010 = 0x00010005; // HEED 5.0.1.0
	/**
	 * The constants differ only in their top byte, which rises from 0x00 to 0x06 through the list,
	 * so the ">=" and "<" tests in read follow the order of the list.
	 */
	static final int version5011 = 0x01010005; // HEED 5.0.1.1
	static final int version5012 = 0x02010005; // HEED 5.0.1.2  estimated costs
	static final int version5013 = 0x03010005; // HEED 5.0.1.3  summary variables 72..79
	static final int version5014 = 0x04010005; // HEED 5.0.1.4  kernel build date/time, HEED version/build
	static final int version5015 = 0x05010005; // HEED 5.0.1.5  CECResA
	static final int version5016 = 0x06010005; // HEED 5.0.1.6  eCost
	//
	static final int[] versions = { 
	    version5010, version5011, version5012, version5013, version5014, version5015, version5016
	};
	
	int      idnum1;

	/**
	 * present time - julian date
	 */
	int      idnum2;
	
	/**
	 * model/response enabled flag
	 */
	int      locate;

	/**
	 * selected input file - y-choice
	 */
	int      itemy;
	
	/**
	 * selected input file - arch. element
	 */
	int      item;

	/**
	 * selected input file - unit system
	 */
	float    units;
	int      level;
	
	/**
	 * time of run - datmo
	 */
	int      tmymon;
	
	/**
	 * time of run - datday
	 */
	int      tmyday;
	
	/**
	 * time of run - datdx
	 */
	int      tmydax;
	
	/**
	 * time of run - datmox
	 */
	int      tmymox;
	
	/**
	 * time of run - dattm
	 */
	float    xxx;
	
	/**
	 * time of run - tseco
	 */
	float    xxx1;
	
	/**
	 * time of run - tuseco
	 */
	float    xxx2;
	/**
	 * Starts at -9999, the same value the constructor gives xxx, xxx1 and xxx2, until read
	 * overwrites it.
	 */
	float    xxx3 = -9999.f;

	// FORTRAN Records

	/**
	 * model information
	 */
	boolean[]  nflag;
	
	/**
	 * input file names
	 */
	String[] profiles;
	
	/**
	 * user specified profile attributes
	 */
	int[][]  proattrs;
	
	/**
	 * profile combinations
	 */
	int[][]  proschem;
	
	/**
	 * pointer for current profile
	 */
	int      profilid;
	
	/**
	 * summary data
	 */
	float[][] summary;
	
	/**
	 * Kept as 6-character fields in the stream; the two ints are filled from the release
	 * properties unless a version5014 or later file supplies them.
	 */
	String  kernelBuildDate;
	String  kernelBuildTime;
	int     heedVersion;
	int     heedBuild;
	
	/**
	 * A 16 by 32 table, read only from version5015 files and later.
	 */
	float[][] CECResA;
	
	public static final int NUMSCHEMES = 9;
	/**
	 * One entry per scheme, NUMSCHEMES of them; these arrays are read only from version5012 files
	 * and later.
	 */
	float[] estimatedCostsDIY;
	float[] estimatedCostsContracted;
	
	/**
	 * Indexed [scheme][bar][entry], giving 9 x 4 x 28 floats; read only from version5016 files and
	 * later.
	 */
	float[][][]       eCost;
	
    // ///////////////////////////////////////////////////////////////////////
    // Methods

    public final float getEstimatedCostsDIY(int sel) {
	// There is no bounds check, so an index outside 0..8 throws ArrayIndexOutOfBoundsException.
	return estimatedCostsDIY[sel];
    }

    /**
     * Returns the value just stored so the caller can use it directly.
     */
    public final float setEstimatedCostsDIY(int sel, float inVal) {
	estimatedCostsDIY[sel] = inVal; return (estimatedCostsDIY[sel]);
    }	

    public final float getEstimatedCostsContracted(int sel) {
	return estimatedCostsContracted[sel];
    }

    public final float setEstimatedCostsContracted(int sel, float inVal) {
	estimatedCostsContracted[sel] = inVal; 
	return (estimatedCostsContracted[sel]); 
    }
	
    public final int getIdnum1() {
	return idnum1;
    }

    /**
     * Each setter from here through setSummary stores its value and then calls unsync().
     */
    public final void setIdnum1(int inVal) {
	idnum1 = inVal;
            unsync();
    }

    public final int getIdnum2() {
	return idnum2;
    }

    public final void setIdnum2(int inVal) {
	idnum2 = inVal;
            unsync();
    }

    public final int getLocate() {
	return locate;
    }

    public final void setLocate(int inVal) {
	locate = inVal;
            unsync();
    }

    public final int getItemy() {
	return itemy;
    }

    public final void setItemy(int inVal) {
	itemy = inVal;
            unsync();
    }

    public final int getItem() {
	return item;
    }

    public final float getUnits() {
	return units;
    }

    public final void setUnits(float inVal) {
	units = inVal;
            unsync();
    }
        
    public final int getLevel() {
	return level;
    }

    public final void setLevel(int inVal) {
	level = inVal;
            unsync();
    }
        
    public final int getTmymon() {
	return tmymon;
    }

    public final void setTmymon(int inVal) {
	tmymon = inVal;
            unsync();
    }
        
    public final int getTmyday() {
	return tmyday;
    }

    public final void setTmyday(int inVal) {
	tmyday = inVal;
            unsync();
    }
        
    public final int getTmydax() {
	return tmydax;
    }
        
    public final int getTmymox() {
	return tmymox;
    }
        
    /**
     * Any index 0..89 is accepted here, but only flags 0..49 survive a write and read.
     */
    public final boolean getNflag(int sel) {
	return nflag[sel];
    }

    public final void setNflag(int sel, boolean inVal) {
	nflag[sel] = inVal;
            unsync();
    }
        
    public final String getProfiles(int sel) {
	return profiles[sel];
    }

    public final void setProfiles(int sel, String inVal) {
	profiles[sel] = inVal;
            unsync();
    }
        
    /**
     * prof ranges over 0..14 and attr over 0..16.
     */
    public final int getProattrs(int prof, int attr) {
	return proattrs[prof][attr];
    }

    public final void setProattrs(int prof, int attr, int inVal) {
	proattrs[prof][attr] = inVal;
            unsync();
    }
        
    public final int getProschem(int prof, int schem) {
	return proschem[prof][schem];
    }

    public final void setProschem(int prof, int schem, int inVal) {
	proschem[prof][schem] = inVal;
            unsync();
    }
        
    public final int getProfilid() {
	return profilid;
    }

    public final void setProfilid(int inVal) {
	profilid = inVal;
            unsync();
    }
        
    /**
     * sum ranges over 0..17 and var over 0..79.
     */
    public final float getSummary(int sum, int var) {
	return summary[sum][var];
    }

    public final void setSummary(int sum, int var, float inVal) {
	summary[sum][var] = inVal;
            unsync();
    }


    // Out-of-range indices yield 0.
    public final float getCECResA(int index, int subIndex) {
        // Each row's own length is checked, so getCECResA(3, 32) returns 0 because row 3 holds 32
        // entries; getCECResA(16, 0) returns 0 because there are only 16 rows.
        if (index >= 0 && subIndex >= 0 &&
            index < CECResA.length &&
            subIndex < CECResA[index].length)
	    return CECResA[index][subIndex];
        else
	    return 0f;
    }
	
    /**
     * Unlike getCECResA there is no range check, so index must be below 9, lineIndex below 4 and
     * subIndex below 28.
     */
    public final float getECost(int index, int lineIndex, int subIndex) {
	return eCost[index][lineIndex][subIndex];
    }	
	
    public SummaryDat() {
	// The version list goes to FileBasedObject; getVersion() and isLatestVersion depend on its
	// order.
	super(SummaryDat.versions);
	int w,x,y,z;

	// Starts these three at -9999, matching the initializer of xxx3.
	xxx2 = -9999.0f;
	xxx1 = -9999.0f;
	xxx  = -9999.0f;

        // 90 flags are allocated, although read and write handle only the first 50.
        nflag     = new boolean[SummaryDat.nflagSize];
        profiles  = new String[SummaryDat.profilesSize];
	proattrs  = new int[SummaryDat.profilesSize][];
	proschem  = new int[SummaryDat.profilesSize][];
        for (x=0;x<SummaryDat.profilesSize;x++) {
	    proattrs[x] = new int[SummaryDat.proattrsSize];
	    proschem[x] = new int[SummaryDat.proschemSize];
	}
        // Each row is allocated at the full 80 columns, so all three column blocks fit whatever
        // the file version.
        summary   = new float[SummaryDat.summarySize][];
        for (x=0;x<SummaryDat.summarySize;x++)
	    summary[x] = new float[SummaryDat.summaryVariablesSizeTotal];

        estimatedCostsDIY = new float[NUMSCHEMES];
        estimatedCostsContracted = new float[NUMSCHEMES];
	kernelBuildDate = "000000";
	kernelBuildTime = "000000";
        // A new object carries the running release's version and build until read or write changes
        // them.
        heedVersion = Properties.getReleaseInt("version");
        heedBuild   = Properties.getReleaseInt("build");
	
	CECResA = new float[16][];
	for (y=0; y<16; y++) { 
	   CECResA[y]= new float[32];
	   for (z=0; z<32; z++) { CECResA[y][z]= 0.0f;}
	}
    
	eCost = new float[NUMSCHEMES][][];
	for (w=0;w<NUMSCHEMES;w++) {
	    eCost[w] = new float[ECOSTNUMBARS][];
	    for (x=0; x<ECOSTNUMBARS; x++) {
		eCost[w][x] = new float[ECOSTNUMENTRIES];            
		for (y=0; y<ECOSTNUMENTRIES; y++) {
		    eCost[w][x][y] = 0.0f;
		}
	    }
	}
    }

    /**
     * Load .SUM file
     */
    public final void read(FortranDataInput eeis) throws IOException {
        // The order of reads must match write step for step, because the stream has no field tags;
        // moving or adding an item in one method without the other shifts every later value.
        try {
	    int z,y,x;
	    //
            idnum1 = eeis.readInt();
            idnum2 = eeis.readInt();
            locate = eeis.readInt();
            itemy  = eeis.readInt();
            item   = eeis.readInt();
            units  = eeis.readFloat();
            level  = eeis.readInt();
            tmymon = eeis.readInt();
            tmyday = eeis.readInt();
            tmydax = eeis.readInt();
            tmymox = eeis.readInt();
            xxx    = eeis.readFloat();
            xxx1   = eeis.readFloat();
            xxx2   = eeis.readFloat();
            xxx3   = eeis.readFloat();
            // Flags 50..89 are not touched here and keep their previous values.
            for (x = 0; x < SummaryDat.nflagStoredSize; x++)
                nflag[x] = eeis.readBoolean();
            for (x = 0; x < SummaryDat.profilesSize; x++)
                profiles[x] = eeis.readAlpha(SummaryDat.profilesLen);
            for (x = 0; x < SummaryDat.profilesSize; x++) {
                for (y = 0; y < SummaryDat.proattrsSize; y++)
                    proattrs[x][y] = eeis.readInt();
                for (y = 0; y < SummaryDat.proschemSize; y++)
                    proschem[x][y] = eeis.readInt();
            }
            profilid = eeis.readInt();

            // The layout is block-major: column block 0..47 for all 18 rows comes first (18 x 48 =
            // 864 floats), and only then the 48..71 block, starting with summary[0][48].
            for (x = 0; x < SummaryDat.summarySize; x++)
                for (y = 0; y <
			 SummaryDat.summaryVariablesSize1;
		     y++)
		    summary[x][y] = eeis.readFloat();
        
            for (x = 0;
		 x < SummaryDat.summarySize;
		 x++)
                for (y = SummaryDat.summaryVariablesSize1;
		     y < SummaryDat.summaryVariablesSize2;
                     y++)
		    summary[x][y] = eeis.readFloat();

            // Files older than version5012 carry no estimated costs, so both arrays are zeroed
            // instead of keeping a previous file's values.
            if (eeis.getVersion()
                    >= version5012) {
                for (x = 0; x < NUMSCHEMES; x++) {
                    estimatedCostsDIY[x] = eeis.readFloat();
                }
                for (x = 0; x < NUMSCHEMES; x++) {
                    estimatedCostsContracted[x] = eeis.readFloat();
                }
            } else {
                for (x = 0; x < NUMSCHEMES; x++) {
                    estimatedCostsDIY[x] = 0.0f;
                }
                for (x = 0; x < NUMSCHEMES; x++) {
                    estimatedCostsContracted[x] = 0.0f;
                }
            }
            // Before version5013, columns 72..79 are zeroed for every row.
            if  (eeis.getVersion()
                    >= version5013) {
                for (x = 0; x < SummaryDat.summarySize; x++)
                    for (y =  SummaryDat.summaryVariablesSize2;
			 y < SummaryDat.summaryVariablesSizeTotal;
			 y++)
			summary[x][y] = eeis.readFloat();
            } else {
                for (x = 0; x < SummaryDat.summarySize; x++)
                    for (y =  SummaryDat.summaryVariablesSize2;
			 y < SummaryDat.summaryVariablesSizeTotal;
			 y++)
			summary[x][y] = 0.0f;
            }
	    
            if (eeis.getVersion()
                    >= version5014) {
                // The version5014 section holds 6 + 6 characters, two ints and 4 alignment bytes;
                // the alignment bytes are read and discarded so that CECResA starts at the right
                // place.
                kernelBuildDate = eeis.readAlpha(6);
                kernelBuildTime = eeis.readAlpha(6);
                heedVersion = eeis.readInt();
                heedBuild   = eeis.readInt();
		// Reading 4 bytes of alignment.
		for (y = 0; y < 4; y++) eeis.readByte();
 	    } else {
                kernelBuildDate = "000000";
                kernelBuildTime = "000000";
                // Without stored values, the object takes the running release's version and build,
                // so the first two checks in isLatestVersion pass for such a file.
                heedVersion = Properties.getReleaseInt("version");
                heedBuild   = Properties.getReleaseInt("build");
	    }
	
	    // CECResA and eCost are cleared before the version check, so a file older than the
	    // version that stores them leaves zeros rather than the previous file's values.
	    for (y=0; y<16; y++) {
		for (z=0; z<32; z++) {
			CECResA[y][z]= 0.0f;
		}
	    }
	    for (x=0;x<NUMSCHEMES;x++) {
		for (y=0; y< ECOSTNUMBARS; y++) {
		    for (z=0; z<ECOSTNUMENTRIES; z++) {
			eCost[x][y][z]= 0.0f;
		    }
		}
	    }
	    if  (eeis.getVersion()
                     < version5015)
	    {
                // An older file ends here, leaving CECResA and eCost as the zeros set just above.
                return;
	    }
	    for (y=0; y<16; y++) {
	        for (z=0; z<32; z++) {
		   // 16 x 32 = 512 floats, row by row.
		   CECResA[y][z] = eeis.readFloat();
		}
	    }
	    if  (eeis.getVersion()
                     < version5016)
		{
                // A version5015 file stops after CECResA, so eCost stays zero.
                return;
		}
	    for (x=0;x<NUMSCHEMES;x++) {
		 for (y=0; y< ECOSTNUMBARS; y++) {
		    for (z=0; z<ECOSTNUMENTRIES; z++) {
			// 9 x 4 x 28 = 1008 floats, with the entry index varying fastest.
			eCost[x][y][z]= eeis.readFloat();
		    }
		}
	    }
        } catch (IOException e) {
            // A read failure is logged and rethrown. Fields after the failing item keep
            // whatever values they held before.
            Logger.err.println
		("SummaryDatIO read error: " + e.getMessage());
	    e.printStackTrace();
	    throw e;
        }
    }

    /**
     * Save .SUM file
     */
    public final void write(FortranDataOutput eeos) throws IOException {
        // No version is tested here: every section through eCost is written, so the output always
        // has the version5016 layout whatever version was read.
        try {
            int w;
	    //
            eeos.writeInt(idnum1);
            eeos.writeInt(idnum2);
            eeos.writeInt(locate);
            eeos.writeInt(itemy);
            eeos.writeInt(item);
            eeos.writeFloat(units);
            eeos.writeInt(level);
            eeos.writeInt(tmymon);
            eeos.writeInt(tmyday);
            eeos.writeInt(tmydax);
            eeos.writeInt(tmymox);
            eeos.writeFloat(xxx);
            eeos.writeFloat(xxx1);
            eeos.writeFloat(xxx2);
            eeos.writeFloat(xxx3);
            // Only flags 0..49 are written, matching read.
            for (int x = 0; x < SummaryDat.nflagStoredSize; x++)
                eeos.writeBoolean(nflag[x]);
            for (int x = 0; x < SummaryDat.profilesSize; x++)
                eeos.writeAlpha(profiles[x],
                                SummaryDat.profilesLen);
            for (int x = 0; x < SummaryDat.profilesSize; x++) {
                for (int y = 0; y < SummaryDat.proattrsSize; y++)
                    eeos.writeInt(proattrs[x][y]);
                for (int y = 0; y < SummaryDat.proschemSize; y++)
                    eeos.writeInt(proschem[x][y]);
            }
            eeos.writeInt(profilid);
            // Same block-major order as read: the first column block for all rows, then the
            // second.
            for (int x = 0; x < SummaryDat.summarySize; x++)
                for (int y = 0; y <
			 SummaryDat.summaryVariablesSize1;
		     y++)
		    eeos.writeFloat(summary[x][y]);
            for (int x = 0; x < SummaryDat.summarySize; x++)
                for (int y = SummaryDat.summaryVariablesSize1;
		     y < SummaryDat.summaryVariablesSize2;
		     y++)
		    eeos.writeFloat(summary[x][y]);
            int x;
            for (x = 0; x < NUMSCHEMES; x++) {
                eeos.writeFloat(estimatedCostsDIY[x]);
            }
            for (x = 0; x < NUMSCHEMES; x++) {
                eeos.writeFloat(estimatedCostsContracted[x]);
            }
            // Written after the estimated costs, in the same place read expects them for
            // version5013 and later.
            for (x = 0; x < SummaryDat.summarySize; x++)
                for (int y = SummaryDat.summaryVariablesSize2;
		     y < SummaryDat.summaryVariablesSizeTotal;
		     y++)
		    eeos.writeFloat(summary[x][y]);

            // The build date and time are written as they were read or first set, not refreshed.
            eeos.writeAlpha(kernelBuildDate, 6);
	    eeos.writeAlpha(kernelBuildTime, 6);
            // The stored version and build are replaced by the running release's values before
            // writing, so they change in memory as well as in the file.
            heedVersion = Properties.getReleaseInt("version");
            heedBuild   = Properties.getReleaseInt("build");
            eeos.writeInt(heedVersion);
            eeos.writeInt(heedBuild);
	    // 4 bytes of alignment.
	    for (w = 0; w < 4; w++)
		eeos.writeByte((byte)'x');
	    
	    // CECResA and eCost follow the 4 alignment bytes in the same loop order read uses.
	    for (x=0; x<16; x++) {
		for (int y=0; y<32; y++) {
		   eeos.writeFloat(CECResA[x][y]);
		}
	    }
	    
	    for (x=0;x<NUMSCHEMES;x++) {
		 for (int y=0; y< ECOSTNUMBARS; y++) {
		    for (int z=0; z<ECOSTNUMENTRIES; z++) {
			eeos.writeFloat(eCost[x][y][z]);
		    }
		}
	    }
        } catch (IOException e) {
            Logger.err.println
		("SummaryDatIO write error: "
                           + e.getMessage());
	    e.printStackTrace();
	    throw e;
        }
    }

    /**
     * Returns true only when the stored version and build equal the running release's and
     * getVersion() equals the last entry of versions, version5016; any single mismatch returns
     * false.
     */
    public boolean isLatestVersion() {
	if (this.heedVersion != Properties.getReleaseInt("version"))
	    return false;
	else if (this.heedBuild != Properties.getReleaseInt("build"))
	    return false;
	else if (this.getVersion() == versions[versions.length-1])
	    return true;
	else return false;
    }

}
