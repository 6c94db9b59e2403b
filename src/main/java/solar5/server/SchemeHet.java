/*
 * Holds a year of hourly simulation results together with gas and electric billing figures, a
 * scheme and attribute comparison table and time-of-use totals, and moves them to and from a
 * Fortran-style binary stream. The hourly results form a 12-month by 24-hour grid of heat
 * components plus separate per-hour series. write emits every block in one fixed order, and read
 * consumes the same order but stops early when the stream's version predates a block. Callers get
 * fresh double[][] copies of whole series through the getters, while the setters and copySchemeHet
 * change fields in place and then call unsync() from the base class. The oatemp cells carry two
 * values at once: a whole outdoor part and an indoor fraction in units of 1/10000.
 */
package solar5.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;

/**
 * After construction every array field keeps its allocation and only has its elements overwritten,
 * so read, write, copySchemeHet and the accessors index them directly with no null or length
 * checks. Changing a size constant below changes both the in-memory shapes and the binary stream
 * layout at once.
 */
public class SchemeHet extends FileBasedObject
{
  /**
   * This is the innermost dimension of heat and the length of sorter, xsort, commax and commin.
   * The item constants SOUTH_WINDOW (0) through TOTALS (16) are its valid indexes, so each hour of
   * heat holds 17 floats.
   */
  public static final int heatSize = 17;
  /**
   * Every hourly series is shaped [monthSize][hourSize], 12 by 24 = 288 floats, and the copy
   * helpers below assume exactly that shape.
   */
  public static final int hourSize = 24;
  public static final int monthSize = 12;
  /**
   * numSchemes and numComparisons have the same values as GSS09 and GSS15, the sizes used for the
   * scheme and profile dimensions of the comparison table.
   */
  public static final int numSchemes = 9;
  public static final int numComparisons = 15;
  /**
   * m_dValueNR has 14 rows of 20 columns, 280 floats, which read and write move column by column
   * rather than row by row.
   */
  public static final int dValueNRRowSize = 14;
  public static final int dValueNRColSize = 20;
  /**
   * This is the length of m_spares, whose 20 floats follow m_dValueNR in the stream.
   */
  public static final int sparesSize = 20;
    
  /** Normal seasonal heat types */
  public static final int SOUTH_WINDOW = 0;
  public static final int WEST_WINDOW = 1;
  public static final int NORTH_WINDOW = 2;
  public static final int EAST_WINDOW = 3;
  public static final int SKYLIGHT_ARRAY = 4;
  public static final int SOUTH_WALL = 5;
  public static final int WEST_WALL = 6;
  public static final int NORTH_WALL = 7;
  public static final int EAST_WALL = 8;
  public static final int ROOF = 9;
  public static final int FLOOR = 10;
  public static final int SLAB_ON_GRADE = 11;
  public static final int LIGHTS = 12;
  /**
   * KWHR_LIGHTS (1200) lies far outside heat's item range of 0 to 16, so passing it to getHeat or
   * setHeat would throw ArrayIndexOutOfBoundsException.
   */
  public static final int KWHR_LIGHTS = 1200;
  public static final int EQUIPMENT = 13;
  public static final int PEOPLE = 14 ;
  public static final int VENTILATION = 15;
  public static final int TOTALS = 16;

  /**
   * MAX_HEAT equals TOTALS, the highest index that heat's third dimension accepts.
   */
  public static final int MAX_HEAT = 16;
  
  /**
   * OUTDOOR_TEMP through TOTAL_COST (17 to 24) start just past heat's last slot, so none of them
   * is a valid item for getHeat or setHeat.
   */
  public static final int OUTDOOR_TEMP = 17;
  public static final int STORED_HEAT = 18;
  public static final int AIR_CHANGES = 19;
  public static final int OUTPUT_HVAC = 20;
  public static final int KWHR_FANS = 21;
  public static final int GAS_COST = 22;
  public static final int ELECTRICITY = 23;
  public static final int TOTAL_COST = 24;

  /**
   * The identifiers from 126 to 139 also exceed heat's item range, so like the group above they
   * can't be passed to getHeat.
   */
  public static final int INDOOR_TEMP = 130;
  public static final int FURNACE = 126;
  public static final int FURNACEANDAC = 127;
  public static final int APPLIANCE_KWHR = 128;
  public static final int APPLIANCE_FUEL = 129;
  public static final int WATER_HEATER = 131;
  public static final int INDOOR_TEMP2 = 132;
  public static final int SOLAR_PV_POWER = 133;
  public static final int SOLAR_HOT_WATER = 134;
  public static final int TOTAL_SITE_ENERGY = 135;
  public static final int TOTAL_CO2 = 136;
  public static final int EFFECTIVE_TEMP = 137;
  public static final int WIND_SPEED = 138;
  public static final int INDOOR_AIR_SPEED = 139;

  /**
   * All these constants are positive ints, and each is numerically larger than the one before it.
   * read relies on that ascending order when it compares the stream's version with < and >= to
   * decide how many trailing blocks to read.
   */
  static final int version5030=0x0003_0005;
  static final int version5031=0x0103_0005;
  static final int version5032=0x0203_0005;
  static final int version5033=0x0303_0005;
  static final int version5034=0x0403_0005;
  static final int version5035=0x0503_0005;
  static final int version5036=0x0603_0005;
  static final int version5037=0x0703_0005;
  static final int version5038=0x0803_0005;
  static final int version5039=0x0903_0005;
  static final int version503A=0x0A03_0005;
  static final int version503B=0x0B03_0005;

  /**
   * The list starts at version5032 and is passed to the FileBasedObject constructor. read still
   * tests version5033 and later, so a stream at version5032 yields only the blocks up to ecostsab,
   * with etotal read first and then copied into egtotal.
   */
  static final int[] versions=new int[]
  {
    version5032,
    version5033,
    version5034,
    version5035,
    version5036,
    version5037,
    version5038,
    version5039,
    version503A,
    version503B
  };

  // if you add/subtract fields to this then be sure to add them to both
  // the this.read() and this.write() methods :-(
  float[][][]heat=new float[monthSize][][];

  /**
   * getOutdoortemp(month,hour) takes the truncated whole part of each oatemp cell.
   * getIndoortemp(month,hour) and setIndoortemp read and write the cell's fraction in units of
   * 1/10000.
   */
  float[][]oatemp;
  float[][]stored;
  float[][]airvol ;
  float[][]hvacld;
  /**
   * kwhrlt is also the array behind getKwhrfa and setKwhrfa, so a write made through either name
   * is seen through both.
   */
  float[][]kwhrlt;      // kwhrfa
  float[][]costga;
  float[][]costel;

  /**
   * sorter holds two floats per heat item, 17 pairs in all. read and write move each pair together
   * with the matching xsort, commax and commin entries as one five-float record.
   */
  float[][]sorter=new float[heatSize][];
  float[]xsort=new float[heatSize];
  float[]commax=new float[heatSize];
  float[]commin=new float[heatSize];
  float totmax;
  float totmin;
  float xcenter;
  float zipcode;
  int   ceczone;
  int   gasyear;
  int   climzone;
  int   gratezone;
  float gasbase;
  float gabovebase;
  float gbasecook;
  float gbasedhw;
  float gbasez1;
  float gbasez2;
  float gbasez3;
  float gcustomchg;
  float gbillfact;
  int   gwinterbeg;           //int -- winter begins (month)
  int   gwinterend;           //int -- winter ends   (month)
  float gbase;
  float wallot;
  int   gdaysw;               //int -- gas winter days
  float gchargw;
  float thermsbasew;
  float gcostw;
  float thermswab;
  float gcostwab;
  float sallot;
  int   gdayss;               //int -- gas summer days
  float gchargs;
  float thermsbases;
  float gcosts;
  float thermssab;
  float gcostsab;
  float gtotal;
  int   electyear;
  int   eratezone;            //int  -- electricity rate zone   (region)
  int   ewinterbeg;           //int  -- winter begins  (month)
  int   ewinterend;           //int  -- winter ends (month)
  float electbase;            //real -- baseload kilowatt-hours per day
  float eabovebase;           //real -- charge per KWHR > baseload
  float emetersf;
  float emetermf;
  float eratereduct;
  float eannualized;
  float eminimumsf;
  float eminimummf;
  float eoffset;
  float eallocs2;
  float eallocw2;
  /**
   * etotal and egtotal share one slot in the stream. read fills both from it and write emits only
   * egtotal, so the two are equal after any read.
   */
  float etotal;
  float egtotal;
  float ebase;
  float eallocw;
  int   edaysw;               //int -- Electric Winter days
  float echargw;
  float kwhrsbasew;
  float ecostw;
  float kwhrswab;
  float ecostwab;
  float eallocs;
  int   edayss;               //int -- electric summer days
  float echargs;
  float kwhrsbases;
  float ecosts;
  float kwhrssab;
  float ecostsab;
  float etier3;
  float etier4;
  float etier5;
  float kwhrswt3;
  float kwhrswt4;
  float kwhrswt5;
  float kwhrsst3;
  float kwhrsst4;
  float kwhrsst5;
  float ecostwt3;
  float ecostwt4;
  float ecostwt5;
  float ecostst3;
  float ecostst4;
  float ecostst5;
  /**
   * These six ints are the header of the comparison table, read and written in this order just
   * before gs_schclr.
   */
  int   gs_numschemes;
  int   gs_numattrs;
  int   gs_display_mode;
  int   gs_scale_mode;
  int   gs_testid;
  /**
   * getProattrs(int) uses profilid-1 as the column of proattrs, so profilid must be 1 to 15 when
   * that method runs; a value of 0 gives index -1 and throws.
   */
  int   profilid;

  /**
   * These are the sizes of the comparison table: 9 schemes, 15 profile slots and 17 attributes.
   */
  private static final int GSS06=6;
  private static final int GSS09=9;
  private static final int GSS15=15;
  private static final int GSS17=17;
  private static final int GSS32=32;
  private static final int GSS56=56;

  int[] gs_schclr    =new int[GSS09];
  int[] gs_schemesid =new int[GSS09];
  /**
   * proschem is indexed [scheme][profile], 9 rows of 15 ints. In the stream each row follows that
   * scheme's gs_schclr and gs_schemesid values.
   */
  int[][] proschem   =new int[GSS09][];
  int[] gs_attribsid =new int[GSS17];
  /**
   * proattrs is indexed [attribute][profile], 17 rows of 15 ints. In the stream each row follows
   * that attribute's gs_attribsid value.
   */
  int[][] proattrs   =new int[GSS17][];

  /**
   * gs_array is indexed [scheme][attribute], 9 by 17 floats, and getGs_array returns it one cell
   * at a time.
   */
  float[][] gs_array=new float[GSS09][];
  float fueltype;
  float propanechg;
  float oilchg;
  float electbasew;
  float eabovebasew;
  float etier3w;
  float eseecc1;
  float eseecc2;
  float eseecc3;
  float eseecc4;
  float eseecc5;
  float eweecc1;
  float eweecc2;
  float eweecc3;
  float eweecc4;
  float eweecc5;

  /**
   * Once the stream reaches version5035, read zeroes WHener, EQkwhr and EQfuel before it checks
   * whether their data is present. Once it reaches version5036, read does the same for the eight
   * series that follow. An older stream returns before these resets and leaves the arrays as they
   * were.
   */
  float[][] WHener      ;
  float[][] EQkwhr      ;
  float[][] EQfuel      ;
  float[][] IATemp      ;
  float[][] PV          ;
  float[][] SHW         ;
  float[][] SitekWhr    ;
  float[][] TotalCO2    ;
  float[][] IAvel       ;
  float[][] EffTemp     ;
  float[][] WindVel     ;
  /**
   * These time-of-use totals are 16 floats, read and written in this field order as one block
   * after WindVel.
   */
  float touWChargM;
  float touWOnCharg;
  float touWMidCharg;
  float touWOffCharg;
  float touSChargM;
  float touSOnCharg;
  float touSMidCharg;
  float touSOffCharg;
  float touTotCharg;
  float touTotChargPV;
  float touWOnKWH;
  float touWMidKWH;
  float touWOffKWH;
  float touSOnKWH;
  float touSMidKWH;
  float touSOffKWH;
  /**
   * m_dValueNR is held as [row][col] in memory but travels through the stream column by column:
   * all 14 rows of column 0 come first, then all rows of column 1, and so on.
   */
  float[][] m_dValueNR;
  float[][] m_tempKWHR;
  float[][] m_tempFuel;
  float[] m_spares;

  @Override
  protected void reflectOnDeclaredFields(Class cls, PrintWriter log)
  {
    // The superclass is handled first by passing cls.getSuperclass() upward, so the log lists
    // inherited fields before the ones declared in cls.
    super.reflectOnDeclaredFields(cls.getSuperclass(),log);
    // getDeclaredFields returns the static constants as well as the instance fields. Field.get
    // ignores its object argument for statics, so the constants are logged with their values too.
    Field[] fields=cls.getDeclaredFields();
    for (int fi=0; fi<fields.length; fi++)
      try
      {
        // A field that can't be read is reported on System.err and skipped, so one failure doesn't
        // stop the remaining fields from being logged.
        S5ComparableUtils.reflectOnField(fields[fi],fields[fi].get(this),log);
      } catch (IllegalAccessException e) {
        System.err.println("fields["+fi+"]: IllegalAccessException: "+e);
      } catch (IllegalArgumentException e) {
        System.err.println("fields["+fi+"]: IllegalArgumentException: "+e);
      }
    return;
  }

  /**
   * Builds every array at its final size with all values at zero. A fresh object that is written
   * out therefore produces a stream of zeros in the newest layout.
   */
  public SchemeHet()
  {
    super(versions);
    
    // The outer heat array already exists from the field initializer. Here each month gets 24 hour
    // arrays of 17 item slots, 12 x 24 x 17 = 4896 floats in all.
    for (int i=0; i<monthSize; i++)
    {
      heat[i]=new float[hourSize][];
      for (int j=0; j<hourSize; j++)
        heat[i][j]=new float[heatSize];
    }

    // The seven per-hour series that travel interleaved with heat in the first stream block get
    // their 24-hour rows here.
    oatemp=new float[monthSize][];;
    stored=new float[monthSize][];;
    airvol=new float[monthSize][];;
    hvacld=new float[monthSize][];;
    kwhrlt=new float[monthSize][];;// kwhrfa
    costga=new float[monthSize][];;
    costel=new float[monthSize][];;
    for (int i=0; i<monthSize; i++)
    {
      oatemp[i]=new float[hourSize];
      stored[i]=new float[hourSize];
      airvol[i]=new float[hourSize];
      hvacld[i]=new float[hourSize];
      kwhrlt[i]=new float[hourSize];	// kwhrfa
      costga[i]=new float[hourSize];
      costel[i]=new float[hourSize];
    }

    // Each of the 17 sorter entries is a two-float pair, the shape read, write and copySchemeHet
    // expect.
    for (int i=0; i<heatSize; i++)
      sorter[i]=new float[2];

    // The comparison-table arrays are built at their fixed sizes: every proschem and proattrs row
    // holds 15 ints, and every gs_array row holds 17 floats.
    gs_schclr    =new int[GSS09];
    gs_schemesid =new int[GSS09];
    proschem   =new int[GSS09][];
    for (int i=0; i<GSS09; i++)
      proschem[i]=new int[GSS15];

    gs_attribsid =new int[GSS17];
    proattrs   =new int[GSS17][];
    for (int i=0; i<GSS17; i++)
      proattrs[i]=new int[GSS15];

    gs_array=new float[GSS09][];
    for (int i=0; i<GSS09; i++)
      gs_array[i]=new float[GSS17];
	
    WHener	= new float[monthSize][];; 
    EQkwhr	= new float[monthSize][];; 
    EQfuel	= new float[monthSize][];; 
    for (int i=0; i<monthSize; i++)
    {
      WHener[i]=new float[hourSize];
      EQkwhr[i]=new float[hourSize];
      EQfuel[i]=new float[hourSize];
    }
    for (int i=0; i<monthSize; i++)
      for (int ii=0; ii<hourSize; ii++)
       {
         WHener[i][ii] = 0f;
         EQkwhr[i][ii] = 0f;
         EQfuel[i][ii] = 0f;
        }
		
    IATemp = new float[monthSize][];;
    PV = new float[monthSize][];;
    SHW = new float[monthSize][];;
    SitekWhr = new float[monthSize][];;
    TotalCO2 = new float[monthSize][];;
    IAvel = new float[monthSize][];;
    EffTemp = new float[monthSize][];;
    WindVel = new float[monthSize][];;
    for (int i=0; i<monthSize; i++)
    {
      IATemp[i]=new float[hourSize];
      PV[i]=new float[hourSize];
      SHW[i]=new float[hourSize];
      SitekWhr[i]=new float[hourSize];
      TotalCO2[i]=new float[hourSize];
      IAvel[i]=new float[hourSize];
      EffTemp[i]=new float[hourSize];
      WindVel[i]=new float[hourSize];
    }
    for (int i=0; i<monthSize; i++)
      for (int ii=0; ii<hourSize; ii++)
       {
         IATemp[i][ii] = 0f;
         PV[i][ii] = 0f;
         SHW[i][ii] = 0f;
         SitekWhr[i][ii] = 0f;
         TotalCO2[i][ii] = 0f;
         IAvel[i][ii] = 0f;
         EffTemp[i][ii] = 0f;
         WindVel[i][ii] = 0f;
        }

    touWChargM = 0f;
    touWOnCharg = 0f;
    touWMidCharg = 0f;
    touWOffCharg = 0f;
    touSChargM = 0f;
    touSOnCharg = 0f;
    touSMidCharg = 0f;
    touSOffCharg = 0f;
    touTotCharg = 0f;
    touTotChargPV = 0f;
    touWOnKWH = 0f;
    touWMidKWH = 0f;
    touWOffKWH = 0f;
    touSOnKWH = 0f;
    touSMidKWH = 0f;
    touSOffKWH = 0f; 

    // m_dValueNR gets 14 rows of 20 zeros. Its loop bounds come from the array lengths, which is
    // also how read, write and copySchemeHet walk it.
    m_dValueNR = new float[dValueNRRowSize][];
    for(int ii=0; ii<m_dValueNR.length; ii++)
    {
	m_dValueNR[ii] = new float[dValueNRColSize];
	for (int j=0; j<m_dValueNR[ii].length;j++)
	    m_dValueNR[ii][j]=0f;
    }

    m_spares = new float[sparesSize];
    for (int ii=0; ii<m_spares.length; ii++)
	m_spares[ii]=0f;

    // m_tempKWHR and m_tempFuel start at Java's default zero. Unlike the other late series, read
    // never resets them before its version check.
    m_tempKWHR = new float[monthSize][];
    m_tempFuel = new float[monthSize][];
    for (int ii=0; ii<monthSize; ii++)
    {
	m_tempKWHR[ii] = new float[hourSize];
	m_tempFuel[ii] = new float[hourSize];
    }
    
}

  //------------------------------------------------------------

  private final double[][] copyYear(float[][] year)
  {
    // Every copy helper builds a fresh 12-by-24 double array, so callers can change the result
    // without touching this object. The float values widen to double exactly.
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=year[m][h];
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyYearScaled(float[][] year,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=year[m][h]*scale;
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyYearSlice(float[][][] year,int slice)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=year[m][h][slice];
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyYearSliceScaled(float[][][] year,int slice,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=year[m][h][slice]*scale;
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyWholeYearScaled(float[][] year,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=(long)(year[m][h]*scale);
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyFractYearScaledIndoor(float[][] year,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
      {
        double tmp=year[m][h];
        // With scale 10000, 72.5 gives 5000. For -5.25, (-5.25 - -5) x 10000 gives -2500, which
        // the sign flip below turns into 2500, the same units setIndoortemp stores.
        month[h] = ((tmp) - ((long) (tmp))) * scale;
	// keep only the fractional part; for negative values flip its sign
	if (tmp<0)
	    month[h] *= -1.;
      }
      newYear[m]=month;
    }
    return newYear;
  }
  private final double[][] copyFractYearScaled(float[][] year,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
      {
        double tmp=year[m][h];
        // Unlike the indoor variant, the sign is kept here: -5.25 with scale 10000 gives -2500,
        // and 72.5 gives 5000.
        month[h] = ((tmp) - ((long) (tmp))) * scale;
      }
      newYear[m]=month;
    }
    return newYear;
  }

  public final double[][] getEmptyArray()
  {
    // Returns a new 12-by-24 array of zeros, the same shape the copy helpers produce.
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=0;
      newYear[m]=month;
    }
    return newYear;
  }

  private final double[][] copyYearPosOrZero(float[][] year)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=Math.max(year[m][h],0);
      newYear[m]=month;
    }
    return newYear;
  }

  private final double[][] copyYearNegOrZero(float[][] year)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=Math.min(year[m][h],0);
      newYear[m]=month;
    }
    return newYear;
  }

  private final double[][] copyYearsSummedScaled(
    float[][] year1,float[][] year2,double scale)
  {
    double[][] newYear=new double[monthSize][];
    for(int m=0; m<monthSize; m++)
    {
      double[] month=new double[hourSize];
      for(int h=0; h<hourSize; h++)
        month[h]=(year1[m][h]+year2[m][h])*scale;
      newYear[m]=month;
    }
    return newYear;
  }


  //------------------------------------------------------------

  public void copySchemeHet(SchemeHet sh)
  {
    // Copies element by element into this object's own arrays rather than sharing sh's, so later
    // changes to either object don't reach the other. sh must be non-null and built by the
    // constructor; otherwise a NullPointerException stops the copy part way through, after
    // unsync() has been skipped.
    for (int i=0; i<monthSize; i++ )
      for (int j=0; j<hourSize; j++)
        for (int k=0; k<heatSize; k++ )
	  heat[i][j][k] = sh.heat[i][j][k];

	for ( int i = 0; i < monthSize; i++ )
      for ( int k = 0; k < hourSize; k++)
      {
        oatemp[i][k] = sh.oatemp[i][k];
        stored[i][k] = sh.stored[i][k];
        airvol[i][k] = sh.airvol[i][k];
        hvacld[i][k] = sh.hvacld[i][k];
        kwhrlt[i][k] = sh.kwhrlt[i][k];
        costga[i][k] = sh.costga[i][k];
        costel[i][k] = sh.costel[i][k];
      }

    for (int i=0; i<heatSize; i++)
    {
      sorter[i][0] = sh.sorter[i][0];
      sorter[i][1] = sh.sorter[i][1];
      xsort[i] = sh.xsort[i];
      commax[i] = sh.commax[i];
      commin[i] = sh.commin[i];
    }

    totmax = sh.totmax;
    totmin = sh.totmin;
    xcenter = sh.xcenter;
    zipcode = sh.zipcode  ;

    ceczone = sh.ceczone ;

    gasyear = sh.gasyear ;
    climzone = sh.climzone ;
    gratezone = sh.gratezone ;
    gasbase = sh.gasbase ;
    gabovebase = sh.gabovebase ;
    gbasecook = sh.gbasecook  ;
    gbasedhw = sh.gbasedhw ;
    gbasez1 = sh.gbasez1  ;
    gbasez2 = sh.gbasez2 ;
    gbasez3 = sh.gbasez3 ;
    gcustomchg = sh.gcustomchg;
    gbillfact = sh.gbillfact;
    gwinterbeg = sh.gwinterbeg ;
    gwinterend = sh.gwinterend;
    gbase = sh.gbase ;
    wallot = sh.wallot ;
    gdaysw = sh.gdaysw ;
    gchargw = sh.gchargw  ;
    thermsbasew = sh.thermsbasew ;
    gcostw = sh.gcostw  ;
    thermswab = sh.thermswab  ;
    gcostwab = sh.gcostwab  ;
    sallot = sh.sallot ;

    gdayss = sh.gdayss  ;
    gchargs = sh.gchargs ;
    thermsbases = sh.thermsbases  ;
    gcosts = sh.gcosts ;
    thermssab = sh.thermssab ;
    gcostsab = sh.gcostsab  ;
    gtotal = sh.gtotal ;

    electyear = sh.electyear ;
    eratezone = sh.eratezone ;
    ewinterbeg = sh.ewinterbeg ;
    ewinterend = sh.ewinterend ;
    electbase = sh.electbase ;
    eabovebase = sh.eabovebase ;
    emetersf = sh.emetersf ;
    emetermf = sh.emetermf ;
    eratereduct = sh.eratereduct ;
    eannualized = sh.eannualized ;
    eminimumsf = sh.eminimumsf ;
    eminimummf = sh.eminimummf ;
    eoffset = sh.eoffset ;
    eallocs2 = sh.eallocs2 ;
    eallocw2 = sh.eallocw2 ;
    etotal = sh.etotal ;
    egtotal = sh.egtotal ;

    ebase = sh.ebase ;
    eallocw = sh.eallocw ;
    edaysw = sh.edaysw ;
    echargw = sh.echargw  ;
    kwhrsbasew = sh.kwhrsbasew ;
    ecostw = sh.ecostw  ;
    kwhrswab = sh.kwhrswab  ;
    ecostwab = sh.ecostwab  ;

    eallocs = sh.eallocs ;
    edayss = sh.edayss ;
    echargs = sh.echargs  ;
    kwhrsbases = sh.kwhrsbases ;
    ecosts = sh.ecosts ;
    kwhrssab = sh.kwhrssab  ;
    ecostsab = sh.ecostsab ;

    etier3 = sh.etier3  ;
    etier4 = sh.etier4  ;
    etier5 = sh.etier5  ;
    kwhrswt3 = sh.kwhrswt3  ;
    kwhrswt4 = sh.kwhrswt4  ;
    kwhrswt5 = sh.kwhrswt5 ;
    kwhrsst3 = sh.kwhrsst3  ;
    kwhrsst4 = sh.kwhrsst4  ;
    kwhrsst5 = sh.kwhrsst5  ;
    ecostwt3 = sh.ecostwt3 ;
    ecostwt4 = sh.ecostwt4  ;
    ecostwt5 = sh.ecostwt5 ;
    ecostst3 = sh.ecostst3  ;
    ecostst4 = sh.ecostst4  ;
    ecostst5 = sh.ecostst5 ;
    gs_numschemes =sh.gs_numschemes ;
    gs_numattrs =  sh.gs_numattrs ;
    gs_display_mode = sh.gs_display_mode;
    gs_scale_mode = sh.gs_scale_mode;
    gs_testid = sh.gs_testid;
    profilid = sh.profilid;

    for(int k = 0; k < GSS09; k++)
    {
      gs_schclr[k] = sh.gs_schclr[k] ;
      gs_schemesid[k] = sh.gs_schemesid[k] ;
      for (int kk = 0; kk < GSS15; kk++)
        proschem[k][kk] = sh.proschem[k][kk] ;
    }

    for (int k = 0; k < GSS17; k++)
    {
	  gs_attribsid[k] = sh.gs_attribsid[k];
    for (int kk = 0; kk < GSS15; kk++)
        proattrs[k][kk] = sh.proattrs[k][kk];
    }

    for (int k=0; k < GSS09; k++)
      for (int kk = 0; kk < GSS17; kk++)
        gs_array[k][kk] = sh.gs_array[k][kk];

    fueltype = sh.fueltype;
    propanechg = sh.propanechg ;
    oilchg = sh.oilchg;
    electbasew = sh.electbasew ;
    eabovebasew = sh.eabovebasew  ;
    etier3w = sh.etier3w ;
    eseecc1 = sh.eseecc1  ;
    eseecc2 = sh.eseecc2 ;
    eseecc3 = sh.eseecc3 ;
    eseecc4 = sh.eseecc4 ;
    eseecc5 = sh.eseecc5 ;
    eweecc1 = sh.eweecc1  ;
    eweecc2 = sh.eweecc2 ;
    eweecc3 = sh.eweecc3 ;
    eweecc4 = sh.eweecc4 ;
    eweecc5 = sh.eweecc5 ;

	// The literal bounds 12 and 24 equal monthSize and hourSize, the shapes the constructor gives
	// these eleven arrays.
	for(int i = 0; i < 12; i++ ) 
		for(int ii = 0; ii < 24;ii++) 		
		{	WHener[i][ii] = sh.WHener[i][ii];
			EQkwhr[i][ii] = sh.EQkwhr[i][ii];
			EQfuel[i][ii]= sh.EQfuel[i][ii];
			IATemp[i][ii] = sh.IATemp[i][ii];
			PV[i][ii] = sh.PV[i][ii];
			SHW[i][ii] = sh.SHW[i][ii];
			SitekWhr[i][ii] = sh.SitekWhr[i][ii];
			TotalCO2[i][ii] = sh.TotalCO2[i][ii];
			IAvel[i][ii] = sh.IAvel[i][ii];
			EffTemp[i][ii] = sh.EffTemp[i][ii];
			WindVel[i][ii] = sh.WindVel[i][ii];
		}
	touWChargM = sh.touWChargM ;
	touWOnCharg = sh.touWOnCharg  ;
	touWMidCharg = sh.touWMidCharg ;
	touWOffCharg = sh.touWOffCharg  ;
	touSChargM = sh.touSChargM ;
	touSOnCharg = sh.touSOnCharg  ;
	touSMidCharg = sh.touSMidCharg ;
	touSOffCharg= sh.touSOffCharg  ;
	touTotCharg= sh.touTotCharg ;
	touTotChargPV = sh.touTotChargPV  ;
	touWOnKWH = sh.touWOnKWH ;
	touWMidKWH = sh.touWMidKWH  ;
	touWOffKWH = sh.touWOffKWH ;
	touSOnKWH = sh.touSOnKWH  ;
	touSMidKWH = sh.touSMidKWH ;
	touSOffKWH = sh.touSOffKWH  ; 

	// m_dValueNR and m_spares are walked by this object's own lengths, which match sh's because
	// the constructor fixes the same sizes for every instance.
	for(int ii=0; ii<m_dValueNR.length; ii++)
	  for (int j=0; j<m_dValueNR[ii].length;j++)
	    m_dValueNR[ii][j]=sh.m_dValueNR[ii][j];
		
	for (int ii=0; ii<m_spares.length; ii++)
		m_spares[ii]=sh.m_spares[ii];

	for (int ii=0; ii<monthSize; ii++)
	{
		for(int jj=0;jj<hourSize;jj++)
		{
			m_tempKWHR[ii][jj] = sh.m_tempKWHR[ii][jj]; 
			m_tempFuel[ii][jj] = sh.m_tempFuel[ii][jj];  
		}
	}

    // unsync() runs once, only after every field has been copied.
    unsync();
    return;
  }
  //------------------------------------------------------------------
  public final double[][] getHeat(int item)
    { return copyYearSlice(heat,item); }
  /**
   * item picks a heat slot from 0 (SOUTH_WINDOW) to 16 (TOTALS), and each value in the result is
   * multiplied by scale without truncation.
   */
  public final double[][] getHeat(int item,double scale)
    { return copyYearSliceScaled(heat,item,scale); }
  /**
   * The arguments come as item, month, hour, but heat is stored [month][hour][item], so the order
   * is rearranged here and in setHeat.
   */
  public final float getHeat(int item,int month,int hour)
    { return heat[month][hour][item]; }
  public final void setHeat(int item,int month,int hour,float val)
    { heat[month][hour][item]=val; unsync(); }

  public final float getOatemp(int month,int hour)
    { return oatemp[month][hour]; }
  public final void setOatemp(int month,int hour,float val)
    { oatemp[month][hour]=val; unsync(); }

	/**
	 * WHener and most of the series after it go through copyWholeYearScaled, so their results hold
	 * whole numbers only: a cell of 2.7 with scale 1 comes back as 2.
	 */
	public final double[][] getWHener(double scale)
	{ return copyWholeYearScaled(WHener, scale); }
	public final double[][] getEQkwhr(double scale)
	{ return copyWholeYearScaled(EQkwhr, scale); }
	public final double[][] getEQfuel(double scale)
	{ return copyYear(EQfuel); }
	public final double[][] getIATemp(double scale)
	{ return copyWholeYearScaled(IATemp, scale); }
	public final double[][] getPV(double scale)
	{ return copyWholeYearScaled(PV, scale); }
	public final double[][] getSHW(double scale)
	{ return copyWholeYearScaled(SHW, scale); }
	public final double[][] getSitekWhr(double scale)
	{ return copyWholeYearScaled(SitekWhr, scale); }
	public final double[][] getTotalCO2(double scale)
	{ return copyWholeYearScaled(TotalCO2, scale); }
	public final double[][] getIAvel(double scale)
	{ return copyWholeYearScaled(IAvel, scale); }
	public final double[][] getEffTemp(double scale)
	{ return copyWholeYearScaled(EffTemp, scale); }
	public final double[][] getWindVel(double scale)
	{ return copyWholeYearScaled(WindVel, scale); }
	public final float getTouWChargM()
	{ return touWChargM; }
	public final float getTouWOnCharg()
	{ return touWOnCharg; }
	public final float getTouWMidCharg()
	{ return touWMidCharg; }
	public final float getTouWOffCharg()
	{ return touWOffCharg; }
	public final float getTouSChargM()
	{ return touSChargM; }
	public final float getTouSOnCharg()
	{ return touSOnCharg; }
	public final float getTouSMidCharg()
	{ return touSMidCharg; }
	public final float getTouSOffCharg()
	{ return touSOffCharg; }
	public final float getTouTotCharg()
	{ return touTotCharg; }
	public final float getTouTotChargPV()
	{ return touTotChargPV; }
	public final float getTouWOnKWH()
	{ return touWOnKWH; }
	public final float getTouWMidKWH()
	{ return touWMidKWH; }
	public final float getTouWOffKWH()
	{ return touWOffKWH; }
	public final float getTouSOnKWH()
	{ return touSOnKWH; }
	public final float getTouSMidKWH()
	{ return touSMidKWH; }
	public final float getTouSOffKWH()
	{ return touSOffKWH; }
	/**
	 * row must be 0 to 13 and col must be 0 to 19.
	 */
	public final float getDValueNR(int row, int col)
	{ return m_dValueNR[row][col]; }    
	public final double[][] getTempKWHR(double scale)
	{ return copyWholeYearScaled(m_tempKWHR, scale); }
	public final double[][] getTempFuel(double scale)
	{ return copyWholeYearScaled(m_tempFuel, scale); }

  /**
   * Scales and then truncates every oatemp cell, which drops the indoor fraction at scale 1:
   * 72.685 gives 72.
   */
  public final double[][] getOutdoortemp(double scale)
	{ return copyWholeYearScaled(oatemp,scale); }	
  /**
   * Truncates toward zero, so the indoor fraction packed into the cell is dropped: 72.685 gives 72
   * and -5.25 gives -5, each returned as a float.
   */
  public final float getOutdoortemp(int month,int hour)
  {
	  long longvalue = (long) oatemp[month][hour];
      return longvalue ; 
  }	
  /**
   * The fractional part of each IATemp cell is multiplied by 10000 x scale, with the sign flipped
   * for negative cells: 3.25 at scale 1 gives 2500.
   */
  public final double[][] getIndoortemp(double scale)
	{ return copyFractYearScaledIndoor(IATemp,scale*10000.0); }
  /**
   * Returns the fraction of oatemp times 10000: 72.685 gives close to, but not always exactly,
   * 6850 because of float rounding. For a negative oatemp the sign is flipped, as setIndoortemp
   * stores it: -5.25 gives 2500.
   */
  public final float getIndoortemp(int month,int hour)
  {
      long longvalue = (long) oatemp[month][hour];
      double  dvalue = (oatemp[month][hour] - longvalue)*10000.0;
      if (oatemp[month][hour] < 0)
          dvalue = -dvalue;
      return (float)dvalue ; 
  }
  /**
   * Keeps the truncated whole part of oatemp and adds val/10000 as the fraction, subtracting it
   * when oatemp is negative: whole part 72
   * with val 6850 stores about 72.685. At that size a float only resolves steps of about
   * 0.0000076, so reading back can differ from val by a few hundredths. A val of 10000 or more
   * spills into the whole part.
   */
  public final void setIndoortemp(int month,int hour,float val)
  { 
	  // val is divided in double before the sign of the existing cell decides whether the fraction
	  // is added or subtracted. For val from 0 up to below 10000, the whole part that
	  // getOutdoortemp reads stays unchanged.
	  double  dvalue  = val/10000.0;
	  long longvalue = (long) oatemp[month][hour];
	  // For a cell of -5.25, the whole part is -5, so val 2500 becomes -0.25 and the cell comes
	  // back as -5.25.
	  if (oatemp[month][hour] < 0)
	      dvalue = -dvalue;
      oatemp[month][hour]=(float) ((double) longvalue + dvalue);  
	  unsync();
  }
  public final double[][] getStored()
    { return copyYear(stored); }
  public final double[][] getStoredPosOrZero()
    { return copyYearPosOrZero(stored); }
  public final float getStored(int month,int hour)
    { return stored[month][hour]; }
  public final void setStored(int month,int hour,float val)
    { stored[month][hour]=val; unsync(); }

  public final double[][] getAirvol(double scale)
    { return copyYearScaled(airvol,scale); }
  public final float getAirvol(int month,int hour)
    { return airvol[month][hour]; }
  public final void setAirvol(int month,int hour,float val)
    { airvol[month][hour]=val; unsync(); }

  public final double[][] getHvacld()
    { return copyYear(hvacld); }
  public final double[][] getHvacldNegOrZero()
    { return copyYearNegOrZero(hvacld); }
  /**
   * Negative hours become 0, so only positive loads survive: -2.5 gives 0, and 5.0 gives 5.0.
   */
  public final double[][] getHvacldPosOrZero()
    { return copyYearPosOrZero(hvacld); }
  public final float getHvacld(int month,int hour)
    { return hvacld[month][hour]; }
  public final void setHvacld(int month,int hour,float val)
    { hvacld[month][hour]=val; unsync(); }

  public final float getKwhrlt(int month,int hour)
    { return kwhrlt[month][hour]; }
  public final void setKwhrlt(int month,int hour,float val)
    { kwhrlt[month][hour]=val; unsync(); }
  /**
   * getKwhrfa and getKwhrlt read the same kwhrlt array. This form multiplies each cell by scale
   * without truncating.
   */
  public final double[][] getKwhrfa(double scale)
    { return copyYearScaled(kwhrlt,scale); }
  public final float getKwhrfa(int month,int hour)  
    { return kwhrlt[month][hour]; }   
  public final void setKwhrfa(int month,int hour,float val)
    { kwhrlt[month][hour]=val; unsync(); }


  public final double[][] getCostga(double scale)
    { return copyYearScaled(costga,scale); }
  public final float getCostga(int month,int hour)
    { return costga[month][hour]; }
  public final void setCostga(int month,int hour,float val)
    { costga[month][hour]=val; unsync(); }

  public final double[][] getCostel(double scale)
    { return copyYearScaled(costel,scale); }
  public final float getCostel(int month,int hour)
    { return costel[month][hour]; }
  public final void setCostel(int month,int hour,float val)
    { costel[month][hour]=val; unsync(); }

  /**
   * Sums the electric and gas cost hour by hour, then scales the sum: costel 1.25 plus costga 0.5
   * with scale 100 gives 175.
   */
  public final double[][] getTotalcost(double scale)
    { return copyYearsSummedScaled(costel,costga,scale); }
  /**
   * The per-hour sum is done in float, with no scaling.
   */
  public final float getTotalcost(int month,int hour)
    { return costel[month][hour]+costga[month][hour]; }

  public final float getZipcode()
    { return zipcode; }
    /**
     * Each set method that returns a value returns the field as just stored, after unsync() has
     * run.
     */
    public final float setZipcode(float newValue)
  { zipcode=newValue; unsync(); return zipcode; }

  public final int getCeczone()
    { return ceczone; }
    public final int getGasyear()
    { return gasyear; }
    public final int setGasyear(int newValue)
  { gasyear=newValue; unsync(); return gasyear; }

  public final int getClimzone()
    { return climzone; }
  public final int getGratezone()
    { return gratezone; }

  public final float getGasbase()
    { return gasbase; }
    public final float setGasbase(float newValue)
  { gasbase=newValue; unsync(); return gasbase; }
  public final float getGabovebase()
    { return gabovebase; }
    public final float setGabovebase(float newValue)
  { gabovebase=newValue; unsync(); return gabovebase; }
  public final float getGbasecook()
    { return gbasecook; }
    public final float setGbasecook(float newValue)
  { gbasecook=newValue; unsync(); return gbasecook; }
  public final float getGbasedhw()
    { return gbasedhw; }
    public final float setGbasedhw(float newValue)
  { gbasedhw=newValue; unsync(); return gbasedhw; }
  public final float getGbasez1()
    { return gbasez1; }
    public final float setGbasez1(float newValue)
  { gbasez1=newValue; unsync(); return gbasez1; }
  public final float getGbasez2()
    { return gbasez2; }
    public final float setGbasez2(float newValue)
  { gbasez2=newValue; unsync(); return gbasez2; }
  public final float getGbasez3()
    { return gbasez3; }
    public final float setGbasez3(float newValue)
  { gbasez3=newValue; unsync(); return gbasez3; }
  public final float getGbasedhws()
	{ return gbasez3; }
  public final float setGbasedhws(float newValue)
	{ gbasez3=newValue; unsync(); return gbasez3; }
  public final float getGcustomchg()
    { return gcustomchg; }
    public final float setGcustomchg(float newValue)
  { gcustomchg=newValue; unsync(); return gcustomchg; }
  public final float getGbillfact()
    { return gbillfact; }
  public final int getGwinterbeg()
    { return gwinterbeg; }
    public final int setGwinterbeg(int newValue)
  { gwinterbeg=newValue; unsync(); return gwinterbeg; }
  public final int getGwinterend()
    { return gwinterend; }
    public final int setGwinterend(int newValue)
  { gwinterend=newValue; unsync(); return gwinterend; }

  public final float getGbase()
    { return gbase; }
  public final float getWallot()
    { return wallot; }
  public final void  setWallot(float newValue)
    { wallot=newValue; unsync(); }

  public final int getGdaysw()
    { return gdaysw; }
  public final float getGchargw()
    { return gchargw; }
  public final float getThermsbasew()
    { return thermsbasew; }
  public final float getGcostw()
    { return gcostw; }
  public final float getThermswab()
    { return thermswab; }
  public final float getGcostwab()
    { return gcostwab; }

  public final float getSallot()
    { return sallot; }
  public final void  setSallot(float newValue)
    { sallot=newValue; unsync(); }

  public final int getGdayss()
    { return gdayss; }
  public final float getGchargs()
    { return gchargs; }
  public final float getThermsbases()
    { return thermsbases; }
  public final float getGcosts()
    { return gcosts; }
  public final float getThermssab()
    { return thermssab; }
  public final float getGcostsab()
    { return gcostsab; }

  public final float getGtotal()
    { return gtotal; }

  public final int getElectyear()
    { return electyear; }
  public final void setElectyear(int newValue)
    { electyear=newValue; unsync();}

  public final int getEratezone()
    { return eratezone; }
  public final int getEwinterbeg()
    { return ewinterbeg; }
    public final int setEwinterbeg(int newValue)
  { ewinterbeg=newValue; unsync();return ewinterbeg; }
  public final int getEwinterend()
    { return ewinterend; }
    public final int setEwinterend(int newValue)
  { ewinterend=newValue; unsync(); return ewinterend; }

  public final float getElectbase()
    { return electbase; }
    public final float setElectbase(float newValue)
  { electbase=newValue; unsync(); return electbase; }
  public final float getEabovebase()
    { return eabovebase; }
    public final float setEabovebase(float newValue)
  { eabovebase=newValue; unsync(); return eabovebase; }
  public final float getEmetersf()
    { return emetersf; }
    public final float setEmetersf(float newValue)
  { emetersf=newValue; unsync(); return emetersf; }
  public final float getEmetermf()
    { return emetermf; }
   public final float getEratereduct()
    { return eratereduct; }
  public final float getEannualized()
    { return eannualized; }
  public final float getEminimumsf()
    { return eminimumsf; }
    public final float setEminimumsf(float newValue)
  { eminimumsf=newValue; unsync();return eminimumsf; }
  public final float getEminimummf()
    { return eminimummf; }
  public final float getEoffset()
  { return eoffset; }
  public final void  setEoffset(float newValue)
  { eoffset=newValue; unsync(); }

  public final float getEallocs()
    { return eallocs; }
    public final float setEallocs(float newValue)
  { eallocs=newValue; unsync(); return eallocs; }
  /**
   * etotal equals egtotal after any read, because both come from the same stream slot, and write
   * emits only egtotal.
   */
  public final float OBSOLETE_getEtotal()
    { return etotal; }
  public final float getEgtotal()
   { return egtotal; }

  public final float getEbase()
    { return ebase; }
  public final float getEallocw()
    { return eallocw; }
    public final float setEallocw(float newValue)
  { eallocw=newValue; unsync();return eallocw; }

  public final int getEdaysw()
    { return edaysw; }
  public final float getEchargw()
    { return echargw; }
  public final float getKwhrsbasew()
    { return kwhrsbasew; }
  public final float getEcostw()
    { return ecostw; }
  public final float getKwhrswab()
    { return kwhrswab; }
  public final float getEcostwab()
    { return ecostwab; }
  public final float getEallocs2()
  { return eallocs2; }
  public final void setEallocs2(float val)
  { eallocs2 = val; unsync(); }

  public final float getEallocw2()
  { return eallocw2; }
  public final void setEallocw2(float val)
  { eallocw2 = val; unsync(); }

  public final int getEdayss()
    { return edayss; }
  public final float getEchargs()
    { return echargs; }
  public final float getKwhrsbases()
    { return kwhrsbases; }
  public final float getEcosts()
    { return ecosts; }
  public final float getKwhrssab()
    { return kwhrssab; }
  public final float getEcostsab()
    { return ecostsab; }

  public final float getEtier3()
    { return etier3; }
    public final float setEtier3(float newValue)
  { etier3=newValue; unsync();return etier3; }
  public final float getEtier4()
    { return etier4; }
    public final float setEtier4(float newValue)
  { etier4=newValue; unsync();return etier4; }
  public final float getEtier5()
    { return etier5; }
    public final float setEtier5(float newValue)
  { etier5=newValue; unsync();return etier5; }
  public final float getKwhrswt3()
    { return kwhrswt3; }
  public final float getKwhrswt4()
    { return kwhrswt4; }
  public final float getKwhrswt5()
    { return kwhrswt5; }
  public final float getKwhrsst3()
    { return kwhrsst3; }
  public final float getKwhrsst4()
    { return kwhrsst4; }
  public final float getKwhrsst5()
    { return kwhrsst5; }

  public final float getEcostwt3()
    { return ecostwt3; }
  public final float getEcostwt4()
    { return ecostwt4; }
  public final float getEcostwt5()
    { return ecostwt5; }
  public final float getEcostst3()
    { return ecostst3; }
  public final float getEcostst4()
    { return ecostst4; }
  public final float getEcostst5()
    { return ecostst5; }

  public final float getCommax(int id)
   { return commax[id]; }
  public final float getCommin(int id)
   { return commin[id]; }

  public final int getProfilid()
   { return profilid; }
  /**
   * There is no range check here: a value outside 1 to 15 is stored and only fails later, inside
   * getProattrs(int).
   */
  public final int setProfilid(int newID)
  { profilid=newID; unsync(); return profilid; }

  /**
   * Uses the current profilid as a 1-based column, so profilid 3 returns proattrs[id][2].
   */
  public final int getProattrs(int id)
    { return proattrs[id][profilid-1]; }
    /**
     * Here the profile index is 0-based and comes first in the arguments, even though proattrs is
     * indexed by attribute first.
     */
    public final int getProattrs(int profile0,int id)
  { return proattrs[id][profile0]; }

  /**
   * scheme must be 0 to 8 and id must be 0 to 16.
   */
  public float getGs_array(int scheme,int id)
    { return gs_array[scheme][id]; }

  public final void setGs_numschemes(int newval)
    { gs_numschemes = newval; unsync(); }
  public final int getGs_numschemes() 
    { return gs_numschemes; }

  public final void setGs_numattrs(int newval)
    { gs_numattrs = newval; unsync(); }
  public final int getGs_numattrs()
    { return gs_numattrs; }

  public final void setGs_display_mode(int newval)
    { gs_display_mode = newval; unsync(); }
  public final void setGs_scale_mode(int newval)
    { gs_scale_mode = newval; unsync(); }
 
  public final float getFueltype()
    { return fueltype; }
  public final void  setFueltype(float val)
    { fueltype = val; unsync(); }

  public final float getPropanechg()
    { return propanechg; }
  public final void  setPropanechg(float val)
    { propanechg = val; unsync(); }

  public final float getOilchg()
    { return oilchg; }
  public final void  setOilchg(float val)
    { oilchg = val; unsync(); }

  public final void  setElectbasew(float newval)
    { electbasew = newval; unsync(); }
  public final float getElectbasew()
    { return electbasew; }

  public final void  setEabovebasew(float newval)
    { eabovebasew = newval; unsync(); }
  public final float getEabovebasew()
    { return eabovebasew; }

  public final void  setEtier3w(float newval)
    { etier3w = newval; unsync(); }
  public final float getEtier3w()
    { return etier3w; }

  public final float getEseecc1()
    { return eseecc1; }
  public final void  setEseecc1(float val)
    { eseecc1 = val; unsync(); }
  public final float getEseecc2()
    { return eseecc2; }
  public final void  setEseecc2(float val)
    { eseecc2 = val; unsync(); }
  public final float getEseecc3()
    { return eseecc3; }
  public final void  setEseecc3(float val)
    { eseecc3 = val; unsync(); }
  public final float getEseecc4()
    { return eseecc4; }
  public final void  setEseecc4(float val)
    { eseecc4 = val; unsync(); }
  public final float getEseecc5()
    { return eseecc5; }
  public final void  setEseecc5(float val)
    { eseecc5 = val; unsync(); }

  public final float getEweecc1()
    { return eweecc1; }
  public final void  setEweecc1(float val)
    { eweecc1 = val; unsync(); }
  public final float getEweecc2()
    { return eweecc2; }
  public final void  setEweecc2(float val)
    { eweecc2 = val; unsync(); }
  public final float getEweecc3()
    { return eweecc3; }
  public final void  setEweecc3(float val)
    { eweecc3 = val; unsync(); }
  public final float getEweecc4()
    { return eweecc4; }
  public final void  setEweecc4(float val)
    { eweecc4 = val; unsync(); }
  public final float getEweecc5()
    { return eweecc5; }
  public final void  setEweecc5(float val)
    { eweecc5 = val; unsync(); }
  //------------------------------------------------------------------

  @Override
  public final void read(FortranDataInput eeis) throws IOException
  {
    // Reads fields in the exact order write emits them, and newer blocks only when the stream's
    // version is high enough. An early return leaves every later field with whatever it already
    // held, except the hourly arrays zeroed just before their version checks. An IOException is
    // logged here and rethrown, so a truncated stream that leaves the object part-updated
    // reports its error to the caller.
    try
    {
      // Each month-hour record holds the 17 heat items followed by the seven per-hour series, 24
      // floats in all. This block is therefore 12 x 24 x 24 = 6912 floats.
      for (int i=0; i<monthSize; i++)
        for (int j=0; j<hourSize; j++)
        {
  	    for (int k=0; k<heatSize; k++)
          heat[i][j][k]=eeis.readFloat();

          oatemp[i][j] =eeis.readFloat();
          stored[i][j]=eeis.readFloat();
          airvol[i][j]=eeis.readFloat();
          hvacld[i][j]=eeis.readFloat();
          kwhrlt[i][j]=eeis.readFloat();
          costga[i][j]=eeis.readFloat();
          costel[i][j]=eeis.readFloat();
        }
      // These are 17 records of five floats each, 85 in all, in the same per-item order that write
      // uses.
      for (int i=0; i<heatSize; i++)
      {
        sorter[i][0]=eeis.readFloat();
        sorter[i][1]=eeis.readFloat();
        xsort[i]=eeis.readFloat();
        commax[i]=eeis.readFloat();
        commin[i]=eeis.readFloat();
      }

      totmax=eeis.readFloat();
      totmin=eeis.readFloat();
      xcenter=eeis.readFloat();
      zipcode=eeis.readFloat();

      // Ints and floats are read with separate calls, so each field's type here must match the
      // type write uses. Otherwise every later value is misread.
      ceczone=eeis.readInt();
      gasyear=eeis.readInt();
      climzone=eeis.readInt();
      gratezone=eeis.readInt();
      gasbase=eeis.readFloat();
      gabovebase=eeis.readFloat();
      gbasecook=eeis.readFloat();
      gbasedhw=eeis.readFloat();
      gbasez1=eeis.readFloat();
      gbasez2=eeis.readFloat();
      gbasez3=eeis.readFloat();
      gcustomchg=eeis.readFloat();
      gbillfact=eeis.readFloat();
      gwinterbeg=eeis.readInt();
      gwinterend=eeis.readInt();
      gbase=eeis.readFloat();
      wallot=eeis.readFloat();
      gdaysw=eeis.readInt();
      gchargw=eeis.readFloat();
      thermsbasew=eeis.readFloat();
      gcostw=eeis.readFloat();
      thermswab=eeis.readFloat();
      gcostwab=eeis.readFloat();
      sallot=eeis.readFloat();
      gdayss=eeis.readInt();
      gchargs=eeis.readFloat();
      thermsbases=eeis.readFloat();
      gcosts=eeis.readFloat();
      thermssab=eeis.readFloat();
      gcostsab=eeis.readFloat();
      gtotal=eeis.readFloat();
      electyear=eeis.readInt();
      eratezone=eeis.readInt();
      ewinterbeg=eeis.readInt();
      ewinterend=eeis.readInt();
      electbase=eeis.readFloat();
      eabovebase=eeis.readFloat();
      emetersf=eeis.readFloat();
      emetermf=eeis.readFloat();
      eratereduct=eeis.readFloat();
      eannualized=eeis.readFloat();
      eminimumsf=eeis.readFloat();
      eminimummf=eeis.readFloat();
      eoffset=eeis.readFloat();
      eallocs2=eeis.readFloat();
      eallocw2=eeis.readFloat();

      // The slot after eallocw2 feeds both totals. Only the field that receives it first differs
      // between versions, and both end up equal either way.
      if (eeis.getVersion()>=version5033)
      {
	  egtotal=eeis.readFloat();
	  etotal=egtotal;
      }
      else
      {
	  etotal=eeis.readFloat();
	  egtotal=etotal;
      }
	  
      ebase=eeis.readFloat();
      eallocw=eeis.readFloat();
      edaysw=eeis.readInt();
      echargw=eeis.readFloat();
      kwhrsbasew=eeis.readFloat();
      ecostw=eeis.readFloat();
      kwhrswab=eeis.readFloat();
      ecostwab=eeis.readFloat();
      eallocs=eeis.readFloat();
      edayss=eeis.readInt();
      echargs=eeis.readFloat();
      kwhrsbases=eeis.readFloat();
      ecosts=eeis.readFloat();
      kwhrssab=eeis.readFloat();
      ecostsab=eeis.readFloat();

      // first iteration:
      if (eeis.getVersion()<version5033)
        return;

      // From version5033 on, 15 more floats follow in this field order.
      etier3=eeis.readFloat();
      etier4=eeis.readFloat();
      etier5=eeis.readFloat();
      kwhrswt3=eeis.readFloat();
      kwhrswt4=eeis.readFloat();
      kwhrswt5=eeis.readFloat();
      kwhrsst3=eeis.readFloat();
      kwhrsst4=eeis.readFloat();
      kwhrsst5=eeis.readFloat();
      ecostwt3=eeis.readFloat();
      ecostwt4=eeis.readFloat();
      ecostwt5=eeis.readFloat();
      ecostst3=eeis.readFloat();
      ecostst4=eeis.readFloat();
      ecostst5=eeis.readFloat();

      // 2nd iteration:
      if (eeis.getVersion()<version5034)
        return;

      // From version5034 on, the comparison table follows. It starts with six header ints. Then,
      // for each scheme, come two ints and its 15 proschem entries, 153 ints in all. Then, for
      // each attribute, come one int and its 15 proattrs entries, 272 ints in all. Last come 153
      // gs_array floats.
      gs_numschemes=eeis.readInt();
      gs_numattrs=eeis.readInt();
      gs_display_mode=eeis.readInt();
      gs_scale_mode=eeis.readInt();
      gs_testid=eeis.readInt();
      profilid=eeis.readInt();

      for (int k=0; k<GSS09; k++)
      {
        gs_schclr[k]=eeis.readInt();
        gs_schemesid[k]=eeis.readInt();

        for (int kk=0; kk<GSS15; kk++)
          proschem[k][kk]=eeis.readInt();
      }

      for (int k=0; k<GSS17; k++)
      {
        gs_attribsid[k]=eeis.readInt();

        for (int kk=0; kk<GSS15; kk++)
          proattrs[k][kk]=eeis.readInt();
      }

      for (int k=0; k<GSS09; k++)
        for (int kk=0; kk<GSS17; kk++)
          gs_array[k][kk]=eeis.readFloat();

      // 3rd iteration:
      if (eeis.getVersion()<version5035)
        return;
      
      // From version5035 on, 16 fuel and rate floats follow.
      fueltype=eeis.readFloat();     /*fueltype*/
      propanechg=eeis.readFloat();
      oilchg=eeis.readFloat();
      electbasew=eeis.readFloat();   /*elecbasew*/
      eabovebasew=eeis.readFloat();
      etier3w=eeis.readFloat();
      eseecc1=eeis.readFloat();
      eseecc2=eeis.readFloat();
      eseecc3=eeis.readFloat();
      eseecc4=eeis.readFloat();
      eseecc5=eeis.readFloat();
      eweecc1=eeis.readFloat();
      eweecc2=eeis.readFloat();
      eweecc3=eeis.readFloat();
      eweecc4=eeis.readFloat();
      eweecc5=eeis.readFloat();

	  // initialize all monthly arrays if they are not to be read yet
	  for(int ii = 0; ii < 12; ii++)
		for(int j = 0; j < 24; j++) 
		{	WHener[ii][j] = 0f;
			EQkwhr[ii][j] = 0f;
			EQfuel[ii][j] = 0f;
		}		      
      // A version5035 stream stops here, leaving the three arrays that were just zeroed at 0.
      if (eeis.getVersion()<version5036)
        return;

      // Each series is read whole, 288 floats month by month and hour by hour, before the next
      // series starts; write keeps the same order.
      for(int ii = 0; ii < monthSize; ii++) 		
      	for(int jj = 0; jj < hourSize;jj++) 				
			WHener[ii][jj]=eeis.readFloat();		
		for(int ii = 0; ii < monthSize; ii++) 		
      	for(int jj = 0; jj < hourSize;jj++) 		
			EQkwhr[ii][jj]=eeis.readFloat();		
		for(int ii = 0; ii < monthSize; ii++) 		
      	for(int jj = 0; jj < hourSize;jj++) 				
			EQfuel[ii][jj]=eeis.readFloat();

	  // initialize all monthly arrays if they are not to be read yet
	  for(int ii = 0; ii < 12; ii++)
		for(int j = 0; j < 24; j++) 
		{	IATemp[ii][j] = 0f; 
			PV[ii][j] = 0f; 
			SHW[ii][j] = 0f; 
			SitekWhr[ii][j] = 0f;
			TotalCO2[ii][j] = 0f;
			EffTemp[ii][j] = 0f; 
			WindVel[ii][j] = 0f; 
			IAvel[ii][j] = 0f;
		}
      // A version5036 stream ends here, leaving the eight series that were just zeroed at 0.
      if (eeis.getVersion()<version5037)
        return;

	  // Only five of the eight zeroed series are read at version5037. IAvel, EffTemp and WindVel
	  // stay at 0 until version5038.
	  for(int ii = 0; ii < monthSize; ii++) 
      	for(int jj = 0; jj < hourSize;jj++) 				
			IATemp[ii][jj]=eeis.readFloat();
      for(int ii = 0; ii < monthSize; ii++) 
      	for(int jj = 0; jj < hourSize;jj++) 		
			PV[ii][jj]=eeis.readFloat();		
	  for(int ii = 0; ii < monthSize; ii++)
        for(int jj = 0; jj < hourSize;jj++) 		 		 
			SHW[ii][jj]=eeis.readFloat();
	  for(int ii = 0; ii < monthSize; ii++)
        for(int jj = 0; jj < hourSize;jj++) 		 		 		
			SitekWhr[ii][jj]=eeis.readFloat();
	  for(int ii = 0; ii < monthSize; ii++) 
	    for(int jj = 0; jj < hourSize;jj++) 		 		 		
			TotalCO2[ii][jj]=eeis.readFloat(); 

      // next iteration:
      if (eeis.getVersion()<version5038)
        return;

      for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 		 		 		 				
			IAvel[ii][jj]=eeis.readFloat();	
      for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 		 		 		 				
			EffTemp[ii][jj]=eeis.readFloat();	
      for(int ii = 0; ii < monthSize; ii++)
        for(int jj = 0; jj < hourSize;jj++) 		 		 		 				
			WindVel[ii][jj]=eeis.readFloat();

	  // next Iteration:
      if (eeis.getVersion()<version5039)
				return;

		// From version5039 on, the 16 time-of-use floats follow in field order.
		touWChargM=eeis.readFloat();        
		touWOnCharg=eeis.readFloat(); 
		touWMidCharg=eeis.readFloat(); 
		touWOffCharg=eeis.readFloat(); 
		touSChargM=eeis.readFloat(); 
		touSOnCharg=eeis.readFloat(); 
		touSMidCharg=eeis.readFloat();
		touSOffCharg=eeis.readFloat(); 
		touTotCharg=eeis.readFloat();
		touTotChargPV=eeis.readFloat(); 
		touWOnKWH=eeis.readFloat(); 
		touWMidKWH=eeis.readFloat();
		touWOffKWH=eeis.readFloat(); 
		touSOnKWH=eeis.readFloat(); 
		touSMidKWH=eeis.readFloat();
		touSOffKWH=eeis.readFloat();	
      
      // next iteration:
      if (eeis.getVersion()<version503A)
        return;
        
      // The outer loop runs over the 20 columns and the inner one over the 14 rows, so the stream
      // holds column 0 of every row first. write uses the same transposed order.
      for(int ii=0; ii<m_dValueNR[0].length; ii++)
	  for (int j=0; j<m_dValueNR.length;j++) 
	    m_dValueNR[j][ii]=eeis.readFloat();

      for(int ii=0; ii<m_spares.length; ii++)
	    m_spares[ii]=eeis.readFloat();
        
	// For a stream older than version503B, m_tempKWHR and m_tempFuel are not reset, so they keep
	// whatever this object already held.
	if(eeis.getVersion()<version503B)
	    return;
       
      // next iteration:
	for(int ii = 0; ii < 12; ii++) 
		for(int jj = 0; jj < 24;jj++) 
		{ 
			// Each of the two arrays takes 288 floats, all of m_tempKWHR before any of m_tempFuel.
			m_tempKWHR[ii][jj]=eeis.readFloat(); 
			    
		}	
	    	
	for(int ii = 0; ii < 12; ii++) 
		for(int jj = 0; jj < 24;jj++) 
		{ 
			m_tempFuel[ii][jj]=eeis.readFloat(); 
			    
		}       
    } catch (IOException e) {
      // The exception is logged and passed on, so callers can tell a partial read from a full
      // one.
      Logger.err.println("SchemeHetIO read error: "+e.getMessage());
      // The stack trace goes to standard error, while the message goes to Logger.err.
      e.printStackTrace();
      throw e;
    }
  }

  //------------------------------------------------------------------

  @Override
  public final void write(FortranDataOutput eeos) throws IOException
  {
    try
    {
      // Emits the newest layout with no version checks, in exactly the order read consumes it.
      for (int i=0; i<monthSize; i++)
        for (int j=0; j<hourSize; j++)
        {
  	    for (int k=0; k<heatSize; k++)
          eeos.writeFloat(heat[i][j][k]);

          eeos.writeFloat(oatemp[i][j]);
          eeos.writeFloat(stored[i][j]);
          eeos.writeFloat(airvol[i][j]);
          eeos.writeFloat(hvacld[i][j]);
          eeos.writeFloat(kwhrlt[i][j]);
          eeos.writeFloat(costga[i][j]);
          eeos.writeFloat(costel[i][j]);
        }

      for (int i=0; i<heatSize; i++)
      {
        eeos.writeFloat(sorter[i][0]);
        eeos.writeFloat(sorter[i][1]);
        eeos.writeFloat(xsort[i]);
        eeos.writeFloat(commax[i]);
        eeos.writeFloat(commin[i]);
      }

      eeos.writeFloat(totmax);
      eeos.writeFloat(totmin);
      eeos.writeFloat(xcenter);
      eeos.writeFloat(zipcode);
      eeos.writeInt(ceczone);
      eeos.writeInt(gasyear);
      eeos.writeInt(climzone);
      eeos.writeInt(gratezone);
      eeos.writeFloat(gasbase);
      eeos.writeFloat(gabovebase);
      eeos.writeFloat(gbasecook);
      eeos.writeFloat(gbasedhw);
      eeos.writeFloat(gbasez1);
      eeos.writeFloat(gbasez2);
      eeos.writeFloat(gbasez3);
      eeos.writeFloat(gcustomchg);
      eeos.writeFloat(gbillfact);
      eeos.writeInt(gwinterbeg);
      eeos.writeInt(gwinterend);
      eeos.writeFloat(gbase);
      eeos.writeFloat(wallot);
      eeos.writeInt(gdaysw);
      eeos.writeFloat(gchargw);
      eeos.writeFloat(thermsbasew);
      eeos.writeFloat(gcostw);
      eeos.writeFloat(thermswab);
      eeos.writeFloat(gcostwab);
      eeos.writeFloat(sallot);
      eeos.writeInt(gdayss);
      eeos.writeFloat(gchargs);
      eeos.writeFloat(thermsbases);
      eeos.writeFloat(gcosts);
      eeos.writeFloat(thermssab);
      eeos.writeFloat(gcostsab);
      eeos.writeFloat(gtotal);
      eeos.writeInt(electyear);
      eeos.writeInt(eratezone);
      eeos.writeInt(ewinterbeg);
      eeos.writeInt(ewinterend);
      eeos.writeFloat(electbase);
      eeos.writeFloat(eabovebase);
      eeos.writeFloat(emetersf);
      eeos.writeFloat(emetermf);
      eeos.writeFloat(eratereduct);
      eeos.writeFloat(eannualized);
      eeos.writeFloat(eminimumsf);
      eeos.writeFloat(eminimummf);
      eeos.writeFloat(eoffset);
      eeos.writeFloat(eallocs2);
      eeos.writeFloat(eallocw2);
      // Only egtotal is written into the shared total slot, so etotal never reaches the stream.
      eeos.writeFloat(egtotal);

      eeos.writeFloat(ebase);
      eeos.writeFloat(eallocw);
      eeos.writeInt(edaysw);
      eeos.writeFloat(echargw);
      eeos.writeFloat(kwhrsbasew);
      eeos.writeFloat(ecostw);
      eeos.writeFloat(kwhrswab);
      eeos.writeFloat(ecostwab);
      eeos.writeFloat(eallocs);
      eeos.writeInt(edayss);
      eeos.writeFloat(echargs);
      eeos.writeFloat(kwhrsbases);
      eeos.writeFloat(ecosts);
      eeos.writeFloat(kwhrssab);
      eeos.writeFloat(ecostsab);

      // From here to the end, every block that read guards with a version check is written
      // unconditionally.
      eeos.writeFloat(etier3);
      eeos.writeFloat(etier4);
      eeos.writeFloat(etier5);
      eeos.writeFloat(kwhrswt3);
      eeos.writeFloat(kwhrswt4);
      eeos.writeFloat(kwhrswt5);
      eeos.writeFloat(kwhrsst3);
      eeos.writeFloat(kwhrsst4);
      eeos.writeFloat(kwhrsst5);
      eeos.writeFloat(ecostwt3);
      eeos.writeFloat(ecostwt4);
      eeos.writeFloat(ecostwt5);
      eeos.writeFloat(ecostst3);
      eeos.writeFloat(ecostst4);
      eeos.writeFloat(ecostst5);

      eeos.writeInt(gs_numschemes);
      eeos.writeInt(gs_numattrs);
      eeos.writeInt(gs_display_mode);
      eeos.writeInt(gs_scale_mode);
      eeos.writeInt(gs_testid);
      eeos.writeInt(profilid);

      for (int k=0; k<GSS09; k++)
      {
        eeos.writeInt(gs_schclr[k]);
        eeos.writeInt(gs_schemesid[k]);

        for (int kk=0; kk<GSS15; kk++)
          eeos.writeInt(proschem[k][kk]);
      }

      for (int k=0; k<GSS17; k++)
      {
        eeos.writeInt(gs_attribsid[k]);
        for (int kk = 0; kk < GSS15; kk++)
          eeos.writeInt(proattrs[k][kk]);
      }

      for(int k = 0; k < GSS09; k++)
        for (int kk = 0; kk < GSS17; kk++)
          eeos.writeFloat(gs_array[k][kk]);

      eeos.writeFloat(fueltype);
      eeos.writeFloat(propanechg);
      eeos.writeFloat(oilchg);
      eeos.writeFloat(electbasew);
      eeos.writeFloat(eabovebasew);
      eeos.writeFloat(etier3w);
      eeos.writeFloat(eseecc1);
      eeos.writeFloat(eseecc2);
      eeos.writeFloat(eseecc3);
      eeos.writeFloat(eseecc4);
      eeos.writeFloat(eseecc5);
      eeos.writeFloat(eweecc1);
      eeos.writeFloat(eweecc2);
      eeos.writeFloat(eweecc3);
      eeos.writeFloat(eweecc4);
      eeos.writeFloat(eweecc5);

      // Three 288-float series come first, then the eight later series. The order must match
      // read's version blocks, because read stops at a block boundary for older streams.
      for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
             eeos.writeFloat( WHener[ii][jj] );
      for(int ii = 0; ii < monthSize; ii++) 
	   	for(int jj = 0; jj < hourSize;jj++) 
            eeos.writeFloat( EQkwhr[ii][jj] ); 
    	for(int ii = 0; ii < monthSize; ii++) 
	   	for(int jj = 0; jj < hourSize;jj++) 
           	eeos.writeFloat( EQfuel[ii][jj] ); 

	for(int ii = 0; ii < monthSize; ii++) 
	   	for(int jj = 0; jj < hourSize;jj++) 
           	eeos.writeFloat( IATemp[ii][jj] ); 
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
             eeos.writeFloat( PV[ii][jj] ); 
	for(int ii = 0; ii < monthSize; ii++) 
	   	for(int jj = 0; jj < hourSize;jj++) 
           	eeos.writeFloat( SHW[ii][jj] ); 
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
            eeos.writeFloat( SitekWhr[ii][jj]);
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
            eeos.writeFloat( TotalCO2[ii][jj]);
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
            eeos.writeFloat( IAvel[ii][jj]);
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
            eeos.writeFloat( EffTemp[ii][jj]);  
	for(int ii = 0; ii < monthSize; ii++) 
	  	for(int jj = 0; jj < hourSize;jj++) 
           	eeos.writeFloat(WindVel[ii][jj]);

		eeos.writeFloat(touWChargM); 
		eeos.writeFloat(touWOnCharg); 
		eeos.writeFloat(touWMidCharg);
		eeos.writeFloat(touWOffCharg); 
		eeos.writeFloat(touSChargM);
		eeos.writeFloat(touSOnCharg); 
		eeos.writeFloat(touSMidCharg);
		eeos.writeFloat(touSOffCharg);
		eeos.writeFloat(touTotCharg); 
		eeos.writeFloat(touTotChargPV);
		eeos.writeFloat(touWOnKWH);
		eeos.writeFloat(touWMidKWH);
		eeos.writeFloat(touWOffKWH);
		eeos.writeFloat(touSOnKWH); 
		eeos.writeFloat(touSMidKWH); 
		eeos.writeFloat(touSOffKWH); 

	// The array is written transposed, as in read: column by column across the 14 rows.
	for(int ii=0; ii<m_dValueNR[0].length; ii++)
	  for (int j=0; j<m_dValueNR.length;j++)
	    eeos.writeFloat(m_dValueNR[j][ii]);

	for (int ii=0; ii<m_spares.length; ii++)
	    eeos.writeFloat(m_spares[ii]);
	
	// The two arrays close the stream, 288 floats each, matching the last block read accepts at
	// version503B.
	for (int ii=0; ii<monthSize; ii++)
		for(int jj=0;jj<hourSize;jj++)
			eeos.writeFloat(m_tempKWHR[ii][jj]); 
	for (int ii=0; ii<monthSize; ii++)
		for(int jj=0;jj<hourSize;jj++)
			eeos.writeFloat(m_tempFuel[ii][jj]);  


   } catch (IOException e) {
	// As in read, the error is logged and rethrown, so the caller learns when a failed write
	// leaves a short stream.
	Logger.err.println("SchemeHetIO write error: "+e.getMessage());
	e.printStackTrace();
	throw e;
   }
  }

  //------------------------------------------------------------------

  public final void unsyncData()
    { unsync(); }


}
