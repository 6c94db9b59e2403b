/*
 * Holds every record the client edits and moves those records between memory, the bundled defaults
 * in the jar and files on disk. The records are the master directory, the four per-scheme records
 * (SchemeDat, Scheme3D, SchemeHet, Schedule), the summary, the strategy data and the project
 * configuration. The constructor first preloads the defaults: it copies weather files into the TMY
 * directory, loads each scheme and the shared records, and seeds the util directory, handing most
 * of this to Solar5App.execute and joining it through one semaphore. Only after preload does it
 * create the KernelRunner and the property listeners. The kernel runner then calls
 * sendFilesToKernel and receiveFilesFromKernel, which write unsynced records to the project data
 * directory and read the results back, while the load and store methods do the same work for user
 * projects. The listeners keep each scheme's 3D model in step with its floor heights and roof
 * strategy, and the Internal accessors lock the shared references.
 */
package solar5.server;

import heed.kernel.KernelInProgressException;
import heed.kernel.OperationWouldBlockEventDispatchThreadException;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.zip.CRC32;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.kernel.KernelRunner;
import solar5.utils.Directory;
import solar5.utils.S5Comparable;
import solar5.utils.S5ResourceUtils;

/**
 * The Solar5Server is the data repository and device driver for the client.
 */
public class Solar5Server implements KernelRunner.KernelFileProvider, Solar5App.OperatingSystemQueryable
{
	/**
	 * Each WANT_ flag decides whether its group of preloads is handed to Solar5App.execute as
	 * tasks or run on the constructing thread. A false flag also removes that group's share from
	 * PRELOAD_SEMAPHORE_COUNT, so the wait in preload stays balanced.
	 */
	private static final boolean WANT_CONCURRENT_TMY_PRELOADS = true;
	private static final boolean WANT_CONCURRENT_SCHEME_PRELOADS = true;
	private static final boolean WANT_CONCURRENT_SCHEMES_COMMON_PRELOADS = true;
	private static final String RESOURCES_PATH = "/solar5/resources/";
	private static final String DEFAULTS_RESOURCES_PATH = RESOURCES_PATH + "defaults/";
	private static final String TMY_RESOURCES_PATH = RESOURCES_PATH + "tmy/";
	private static final String GZ_SUFFIX = ".gz";
	/**
	 * Names ending in 0 belong to the bundled default copies, which are read from
	 * DEFAULTS_RESOURCES_PATH and seeded into the util directory. The plain names are the project
	 * files in the data directory. For example MD_PREFIX0 + MD_SUFFIX gives master0.dir, while the
	 * project copy is master.dir.
	 */
	private static final String MD_PREFIX0 = "master0";
	private static final String MD_PREFIX = "master";
	private static final String MD_SUFFIX = ".dir";
	/**
	 * Per-scheme file names put the 1-based scheme number between prefix and suffix, so scheme
	 * index 0 becomes schem01b.dat as a default and scheme1b.dat in the project. The _BEFORE
	 * suffixes name the extra copies written only when Solar5App.getStoreBeforeData() is true.
	 */
	private static final String SC_PREFIX0 = "schem0";
	private static final String SC_PREFIX = "scheme";
	private static final String SC_SUFFIX = "b.dat";
	private static final String SC_SUFFIX_BEFORE = "b.dbf";
	private static final String SC_SUFFIX_3D = "b.3d";
	private static final String SC_SUFFIX_BM3D = "b.bm3d";
	/**
	 * The het files share the schem0 and scheme prefixes with the scheme files, so only the suffix
	 * tells them apart: index 0 gives scheme1b.het, with scheme1b.hbf as its before copy.
	 */
	private static final String HE_PREFIX0 = "schem0";
	private static final String HE_PREFIX = "scheme";
	private static final String HE_SUFFIX = "b.het";
	private static final String HE_SUFFIX_BEFORE = "b.hbf";
	/**
	 * Summary and strategy exist once per project and carry no scheme number: the project files
	 * are summaryb.dat and stratb.dat, and the default summary is sumary0b.dat.
	 */
	private static final String SU_PREFIX0 = "sumary0";
	private static final String SU_PREFIX = "summary";
	private static final String SU_SUFFIX = "b.dat";
	private static final String SU_SUFFIX_BEFORE = "b.dbf";
	private static final String ST_PREFIX0 = "strat0";
	private static final String ST_PREFIX = "strat";
	private static final String ST_SUFFIX = "b.dat";
	/**
	 * Schedule names have no b before the extension: index 0 gives schedule01.dat as a default,
	 * schedule1.dat in the project and schedule1.bfr as the before copy.
	 */
	private static final String SCHED_PREFIX0 = "schedule0";
	private static final String SCHED_PREFIX = "schedule";
	private static final String SCHED_SUFFIX = ".dat";
	private static final String SCHED_SUFFIX_BEFORE = ".bfr";
	/**
	 * The project folder under the home directory until project.cfg names another one. It is also
	 * passed to both configuration objects when they are built.
	 */
	private static final String PROJECTDIR = "project";
	/**
	 * Index of the nflag entry that is set to isSBEED on every default SchemeDat and on the
	 * default SummaryDat.
	 */
	private static final int NFLAG_F24_SBEED_FLAG = 23;
	/**
	 * True only when the configuration string "target" equals "SBEED" exactly, case included; it
	 * is fixed once in the constructor.
	 */
	private final boolean isSBEED;
	/**
	 * Weather and location files that preload copies from TMY_RESOURCES_PATH into the TMY
	 * directory, one task per entry. The array length sets TMY_PRELOAD_SEMAPHORE_COUNT, so adding
	 * a name also raises the number of releases preload waits for.
	 */
	private static final String[] TMY_FILES = new String[]
	{
			"r00001.txt",
			"r00002.txt",
			"r00003.txt",
			"r00004.txt",
			"r00005.txt",
			"r00006.txt",
			"r00007.txt",
			"r00008.txt",
			"r00009.txt",
			"r00010.txt",
			"r00011.txt",
			"r00012.txt",
			"r00013.txt",
			"r00014.txt",
			"r00015.txt",
			"r00016.txt",
			"station.001",
			"station.002",
			"station.003",
			"station.004",
			"station.005",
			"station.006",
			"station.007",
			"station.008",
			"station.009",
			"station.010",
			"station.011",
			"station.012",
			"station.013",
			"station.014",
			"station.015",
			"station.016",
			"zone1.txh",
			"zone1xx.txh",
			"zone2.txh",
			"zone3.txh",
			"zone4.txh",
			"zone5.txh",
			"zone6.txh",
			"zone7.txh",
			"zone8.txh",
			"zone9.txh",
			"zone10.txh",
			"zone11.txh",
			"zone12.txh",
			"zone13.txh",
			"zone14.txh",
			"zone15.txh",
			"zone16.txh",
			"zone17.txh",
			"zipcodes.sce"
	};
	private static final int TMY_PRELOAD_SEMAPHORE_COUNT = TMY_FILES.length;
	/**
	 * Must equal MasterDir.ITEMS_SIZE while concurrent scheme preloads are on. Preload starts one
	 * releasing task per scheme but waits for this many releases. Too high a count leaves preload
	 * blocked for good, and too low a count lets it return before every scheme has loaded.
	 * resetData accepts the same nine slots, 0 to 8.
	 */
	private static final int SCHEME_PRELOAD_SEMAPHORE_COUNT = 9;
	private static final int SCHEMES_COMMON_PRELOAD_SEMAPHORE_COUNT = 1;
	private static final int PRELOAD_SEMAPHORE_COUNT;	

	/**
	 * Sums the permits of the groups that run concurrently. With every flag on that is 51 weather
	 * files + 9 schemes + 1 common task = 61.
	 */
	static
	{
		int psc = 
			(WANT_CONCURRENT_TMY_PRELOADS ? TMY_PRELOAD_SEMAPHORE_COUNT : 0) +
			(WANT_CONCURRENT_SCHEME_PRELOADS ? SCHEME_PRELOAD_SEMAPHORE_COUNT : 0) +
			(WANT_CONCURRENT_SCHEMES_COMMON_PRELOADS ? SCHEMES_COMMON_PRELOAD_SEMAPHORE_COUNT : 0);
		PRELOAD_SEMAPHORE_COUNT = psc;
	}

	/**
	 * Counts runKernel calls across every instance of the server. It is bumped even when the
	 * kernel call ended in one of the exceptions runKernel catches.
	 */
	private static int ncalcs = 0;

	/**
	 * Turns a slope in degrees into rise over run. For example 45 gives tan(π/4) = 1.0 and 30
	 * gives about 0.577. 90 gives a very large finite number rather than infinity, because its
	 * radian value is not exactly π/2.
	 */
	public static final float gradientFromSlope(float slope)
	{
		return (float)(Math.tan(Math.toRadians(slope)));
	}

	/**
	 * The owning application, which supplies progress display, directories, log files, run flags
	 * and the data-integrity object.
	 */
	private final Solar5App _solar5App;
	private final Solar5App getSolar5App() { return _solar5App; }

	/**
	 * Created only after preload, with this server as its file provider, so the kernel runner
	 * never sees an empty scheme slot.
	 */
	private final KernelRunner _kernelRunner;
	private final KernelRunner getKernelRunner() { return _kernelRunner; }

	private Solar5DataIntegrity getSDI() { return getSolar5App().getSDI(); }

	/**
	 * Directories taken from Solar5App in the constructor and never changed afterwards. Preload
	 * creates the TMY and util directories if they are missing.
	 */
	private final File _homeDir;
	private final File _tmyDir;
	private final File _utilDir;
	private final File _logDir;

	private final File getHomeDir() { return _homeDir; }
	private final File getUtilDir() { return _utilDir; }
	private final File getTMYDir() { return _tmyDir; }
	private final File getLogDir() { return _logDir; }

	/**
	 * return the roof slope for the scheme ID.
	 * @param schemeID - the scheme ID to retrieve the roof slope for.
	 * @return the roof slope for the scheme ID.
	 */
	private float getSchemeRSlope(int schemeID)
	{
		// getSchemeDat throws AssertionError if the slot for this ID is empty.
		return getSchemeDat(schemeID).getRSlope();
	}

	/**
	 * return the roof gradient for the scheme ID.
	 * @param schemeID - the scheme ID to retrieve the roof gradient for.
	 * @return the roof gradient for the scheme ID.
	 */
	private float getSchemeRoofGradient(int schemeID)
	{
		// A roof the data-integrity object reports as flat gives 0 whatever slope is stored.
		// Otherwise a stored 30 degrees yields about 0.577.
		return (getSDI().isSchemeRoofFlat(schemeID) ? 0.0f : gradientFromSlope(getSchemeRSlope(schemeID)));		
	}

	/**
	 * One slot per MasterDir entry, indexed by 0-based scheme ID. Each array is also the lock used
	 * by its per-slot accessors. SchemeDat and Scheme3D slots should be replaced only through
	 * setSchemeDat and setScheme3D, which move the listeners to the new object.
	 */
	private final SchemeDat[] _schemeDat;
	private final Scheme3D[] _scheme3D;
	private final SchemeHet[] _schemeHet;
	private final Schedule[] m_sched;
	/**
	 * These single-reference fields are guarded by this instance's monitor in the Internal
	 * accessors. _dataDir starts as home/project and then follows the project directory named in
	 * project.cfg.
	 */
	private File _dataDir;
	private MasterDir _masterDir;
	private ProjectCfg _projectCfg;
	private EnvironmentCfg _environmentCfg;
	private SummaryDat _summaryDat;
	private StratDat _stratDat;
	/**
	 * Assigned in the constructor after preload. setSchemeDat, setScheme3D and setStratDat attach
	 * these listeners to each incoming record and detach them from the record it replaces. Records
	 * installed during preload are attached by the constructor's own loop, because these fields
	 * are not yet set at that point.
	 */
	private final PropertyChangeListener roofSlopePropertyChangeListener;
	private final PropertyChangeListener floorToFloorHeightPropertyChangeListener;
	private final PropertyChangeListener floorToCeilingHeightPropertyChangeListener;
	private final PropertyChangeListener buildingGeometryPropertyChangeListener;
	private final PropertyChangeListener roofStrategyPropertyChangeListener;

	private void roofSlopeChanged(int schemeID, float oldSlope, float newSlope)
	{
		Logger.entering("schemeID: {0}, oldSlope: {1}, newSlope: {2}", schemeID, oldSlope, newSlope);
	}

	/**
	 * Copies the scheme record's floor-to-floor and floor-to-ceiling heights into its 3D building
	 * model. Both slots must be filled, so callers check or guarantee that the other record is
	 * present before calling.
	 */
	private void floorHeightChanged(int schemeID)
	{
		SchemeDat schemeDat = _schemeDat[schemeID];
		Scheme3D scheme3D = _scheme3D[schemeID];
		float fltofl = schemeDat.getFltofl();
		float fltoce = schemeDat.getFltoce();
		BuildingModel3D model = scheme3D.getBuildingModel3D();
		Logger.finer("schemeID: {0}, fltofl: {1}, fltoce: {2}", schemeID, fltofl, fltoce);
		model.setFloorHeights(fltofl, fltoce);
	}

	private void modelGeometryChanged(int schemeID)
	{
		Logger.entering("schemeID: {0}", schemeID);
	}

	/**
	 * Marks the scheme's 3D model as sloped or flat according to the new strategy code. The old
	 * value is only logged; callers pass -1 as the old value when there was none.
	 */
	private void roofStrategyChanged(int schemeID, int oldStrategy, int newStrategy)
	{
		Logger.entering("schemeID: {0}, oldStrategy: {1}, newStrategy: {2}", schemeID, oldStrategy, newStrategy);
		_scheme3D[schemeID].setRoofSloped(Solar5DataIntegrity.isSlopedRoofStrategy(newStrategy));
	}

	/**
	 * Treats a copied weather file as current when the CRC32 of the file on disk matches the CRC
	 * stored for the jar entry. If findFileCRC32 yields null, or the entry has no CRC, the file
	 * counts as invalid and the caller copies it again. The buffer is scratch space for the
	 * checksum read.
	 */
	private boolean isTMYFileValid(File tmyFile, URL resourceURL, ByteBuffer buffer)
	{
		boolean result;
		CRC32 tmyFileCRC32 = S5ResourceUtils.findFileCRC32(tmyFile, buffer);
		if (tmyFileCRC32 != null)
		{
			Long crc = S5ResourceUtils.getResourceJarEntryCrc(resourceURL);
			result = (crc != null && tmyFileCRC32.getValue() == crc.longValue());
		}
		else
			result = false;
		return result;
	}

	private void copyResourceToFileIfNeeded(String resourcePath, String resourceName, File file,
	ByteBuffer buffer)
	{
	    // Looks the resource up by its given name and, failing that, in upper case, so zone1.txh
	    // may also be found as ZONE1.TXH. resourceFullName keeps the last spelling tried, and that
	    // spelling is the one used for the copy and for the messages.
	    String resourceFullName = resourcePath + resourceName;
	    URL resourceURL = S5ResourceUtils.getResource(resourceFullName);
	    if (resourceURL == null)
	    {
		resourceFullName = resourcePath + resourceName.toUpperCase();
		resourceURL = S5ResourceUtils.getResource(resourceFullName);
	    }
	    if (resourceURL != null)
	    {
		// Copies only when the file on disk differs from the bundled entry, so restarts do not
		// rewrite weather files that are unchanged.
		boolean tmyIsValid = isTMYFileValid(file, resourceURL, buffer);

		if (!tmyIsValid)
		{
		    try
		    {
			S5ResourceUtils.copyResourceToFile(resourceFullName, file, buffer);
		    }
		    catch (IOException ex)
		    {
		    	// A failed copy is reported and swallowed. The caller's finally block still
		    	// releases its permit, and the other preload tasks carry on.
		    	Logger.severe(ex);
		    	Logger.err.println
		    	(
		    		this, ".copyResourceToFileIfNeeded: Unable to copy resource <" + resourceFullName +
		    		"> to file <" + file + "> IOException: " + ex.getMessage()
		    	);
		    }
		}
	    }
	    else
	    {
	        // A resource missing under both spellings is reported rather than thrown, so preload
	        // still completes without that file.
	        Logger.severe("resourceURL is NULL");
	        Logger.err.println(this, ".copyResourceToFileIfNeeded: Unable to copy resource <" + resourceFullName +
			   "> to file <" + file + "> Resource not found in application.");
	    }
	}

	private static BufferedInputStream getDefaultsResourceAsStream(String name)
	{
		// The explicit throw backs up the assert, so a missing default resource fails even when
		// assertions are disabled.
		InputStream is = S5ResourceUtils.getResourceAsStream(DEFAULTS_RESOURCES_PATH + name);
		assert (is != null) : name;
		if (is == null)
			throw new AssertionError(name);
		return new BufferedInputStream(is);
	}

	private void checkReflection(S5Comparable comparable, String logFileName, String name)
	{
		try
		{
			// Comparison logs are written only when Solar5App.isReflectOnReads() is set. The
			// try-with-resources closes the log, and a failure to create it is logged and ignored
			// so that loading continues.
			if (Solar5App.isReflectOnReads())
			{
				try (PrintWriter log = getSolar5App().createLogFile(logFileName))
				{
					comparable.compareTo(null, name, null, log);
				}
			}
		}
		catch (IOException exception)
		{
			Logger.warning("Unable to create log file.");
			Logger.throwing(exception);
		}
	}

	private MasterDir loadMDFromResources()
	{
		// The master directory default is read as text through a reader. The scheme, het, schedule
		// and summary defaults are read as binary through DataInputStream.
		BufferedInputStream bis = getDefaultsResourceAsStream(MD_PREFIX0 + MD_SUFFIX);
		MasterDir md = new MasterDir();
		md.read(new InputStreamReader(bis), MD_PREFIX0 + MD_SUFFIX);
		checkReflection(md, "MasterDir_R.log", "MasterDir (Resources)");
		return md;
	}

	private SchemeDat loadSCFromResources(int ind)
	{
		// The default file for index ind carries the number ind + 1, so ind 2 reads schem03b.dat
		// from the defaults folder.
		BufferedInputStream bis = getDefaultsResourceAsStream(SC_PREFIX0 + (ind + 1) + SC_SUFFIX);
		SchemeDat schemeDat = new SchemeDat(ind);
		schemeDat.read(new DataInputStream(bis));
		checkReflection(schemeDat, "SchemeDat_" + ind + "_R.log", "SchemeDat " + ind + " (Resources)");
		return schemeDat;
	}

	private Scheme3D loadSC3DFromResources(int ind)
	{
		// For index 0 this is schem01b.3d; the record is tagged with the 0-based index it belongs
		// to.
		String id = SC_PREFIX0 + (ind + 1) + SC_SUFFIX_3D;
		BufferedInputStream bis = getDefaultsResourceAsStream(id);
		Scheme3D sc3d = new Scheme3D(ind);
		sc3d.read(new DataInputStream(bis));
		checkReflection(sc3d, "Scheme3D_" + ind + "_R.log", "Scheme3D " + ind + " (Resources)");
		return sc3d;
	}

	private Schedule loadScheduleFromResources(int ind)
	{
		BufferedInputStream bis = getDefaultsResourceAsStream(SCHED_PREFIX0 + (ind + 1) + SCHED_SUFFIX);
		Schedule schedule = new Schedule();
		schedule.read(new DataInputStream(bis));
		checkReflection(schedule, "Schedule_" + ind + "_R.log", "Schedule " + ind + " (Resources)");
		return schedule;
	}

	private SchemeHet loadHEFromResources(int ind)
	{
		BufferedInputStream bis = getDefaultsResourceAsStream(HE_PREFIX0 + (ind + 1) + HE_SUFFIX);
		SchemeHet he = new SchemeHet();
		he.read(new DataInputStream(bis));
		checkReflection(he, "SchemeHet_" + ind + "_R.log", "SchemeHet " + ind + " (Resources)");
		return he;
	}

	private SummaryDat loadSUFromResources()
	{
		// The SBEED flag is set after the reflection log, so that log shows the resource contents
		// before the flag change.
		BufferedInputStream bis = getDefaultsResourceAsStream(SU_PREFIX0 + SU_SUFFIX);
		SummaryDat su = new SummaryDat();
		su.read(new DataInputStream(bis));
		checkReflection(su, "SummaryDat_R.log", "SummaryDat (Resources)");
		su.setNflag(NFLAG_F24_SBEED_FLAG, isSBEED);
		return su;
	}

	private void makeMD()
	{
		// Seeds the util directory with the default master directory only when no copy exists
		// there, so an existing file is never overwritten. It reads through getMasterDir, so
		// setMasterDir must already have installed the defaults.
		File newMdFile = new File(getUtilDir(), MD_PREFIX0 + MD_SUFFIX);
		if (!newMdFile.exists())
		{
			getMasterDir()
			.write(newMdFile);
		}
	}

	private void makeSC(int ind)
	{
		// Like makeMD but per scheme. It reads the slot through getSchemeDat, so loadScheme must
		// fill the slot before calling it.
		File newScFile = new File(getUtilDir(), SC_PREFIX0 + (ind + 1) + SC_SUFFIX);
		if (!newScFile.exists())
		{
			getSchemeDat(ind)
			.writeCopy(newScFile);
		}
	}

	private void makeSC3D(int ind)
	{
		File newSc3dFile = new File(getUtilDir(), SC_PREFIX0 + (ind + 1) + SC_SUFFIX_3D);
		if (!newSc3dFile.exists())
			getScheme3D(ind).writeCopy(newSc3dFile);
	}

	private void makeHE(int ind)
	{
		File newHeFile = new File(getUtilDir(), HE_PREFIX0 + (ind + 1) + HE_SUFFIX);
		if (!newHeFile.exists())
		{
			getSchemeHet(ind)
			.writeCopy(newHeFile);
		}
	}

	private void makeSched(int ind)
	{
		File newSchedFile = new File(getUtilDir(), SCHED_PREFIX0 + (ind + 1) + SCHED_SUFFIX);
		if (!newSchedFile.exists())
		{
			getSchedule(ind)
			.writeCopy(newSchedFile);
		}
	}

	private void makeSU()
	{
		File newSuFile = new File(getUtilDir(), SU_PREFIX0 + SU_SUFFIX);
		if (!newSuFile.exists())
		{
			getSummaryDat()
			.writeCopy(newSuFile);
		}
	}

	private void loadTMYFile(final int idx, final ByteBuffer buffer)
	{
		// Each weather file keeps its resource name inside the TMY directory, for example
		// <tmy>/station.001.
		File newTmyFile = new File(getTMYDir(), TMY_FILES[idx]);
		copyResourceToFileIfNeeded(TMY_RESOURCES_PATH, TMY_FILES[idx], newTmyFile, buffer);
	}

	/**
	 * Loads the four default records for one scheme and then seeds their util copies. SchemeDat
	 * must be set before Scheme3D, because setScheme3D calls getSchemeDat, which throws on an
	 * empty slot. Each step reports progress together with the scheme index.
	 */
	private void loadScheme(final int idx, Solar5App solar5App)
	{
		solar5App.showProgress("loadingSchemeDat", idx);
		SchemeDat schemeDat = loadSCFromResources(idx);
		// Every default scheme gets the current target's SBEED flag before it is installed.
		schemeDat.setNflag(NFLAG_F24_SBEED_FLAG, isSBEED);
		setSchemeDat(idx, schemeDat);
		solar5App.showProgress("loadingScheme3D", idx);
		setScheme3D(idx, loadSC3DFromResources(idx));
		solar5App.showProgress("loadingSchemeHet", idx);
		setSchemeHet(idx, loadHEFromResources(idx));
		solar5App.showProgress("loadingSchedule", idx);
		setSchedule(idx, loadScheduleFromResources(idx));
		solar5App.showProgress("checkingSchemeDat", idx);
		makeSC(idx);
		solar5App.showProgress("checkingScheme3D", idx);
		makeSC3D(idx);
		solar5App.showProgress("checkingSchemeHet", idx);
		makeHE(idx);
		solar5App.showProgress("checkingSchedule", idx);
		makeSched(idx);
	}

	/**
	 * Installs the master directory and summary defaults, then reads or creates project.cfg in the
	 * home directory and points the data directory at the project it names. This touches only
	 * shared fields, never the per-scheme slots, so it can run alongside the scheme tasks.
	 */
	private void loadSchemesCommon(Solar5App solar5App)
	{
		solar5App.showProgress("loadingMasterDirectory");
		setMasterDir(loadMDFromResources());
		Logger.finer("MasterDir.ITEMS_SIZE={0}", MasterDir.ITEMS_SIZE);
		solar5App.showProgress("loadingSummaryDat");
		setSummaryDat(loadSUFromResources());
		File homeDir = getHomeDir();
		solar5App.showProgress("checkingProjectConfiguration");
		ProjectCfg pc = getProjectCfg();
		// On a first run the default ProjectCfg is written to project.cfg. Later runs read the
		// user's file instead, so the project directory stored there replaces the PROJECTDIR
		// default.
		File newPCFile = new File(homeDir, "project.cfg");
		if (!newPCFile.exists())
			pc.write(newPCFile);
		else
		{
	        pc.read(newPCFile);
	        checkReflection(pc, "ProjectCfg.log", "ProjectCfg");
		}
		// For example, a stored project directory of alpha makes the data directory <home>/alpha.
		setDataDir(new File(homeDir, pc.getProjectdir()));
		solar5App.showProgress("checkingEnvironmentConfiguration");
		EnvironmentCfg ec = null;
		File newECFile = null;
		if (ec != null && newECFile != null)
		{
			if (newECFile.exists())
			{
		        ec.read(newECFile);
		        checkReflection(ec, "EnvironmentCfg.log", "EnvironmentCfg");
			}
		}
		solar5App.showProgress("checkingMasterDirectory");
		// Runs after the master directory and summary defaults are installed, because makeMD and
		// makeSU write out whatever those getters return.
		makeMD();
		solar5App.showProgress("checkingSummaryDat");
		makeSU();
	}

	/**
	 * Makes sure the TMY and util directories exist, then copies the weather files, loads each
	 * scheme and loads the shared records. It returns only after every concurrently run group has
	 * finished.
	 */
	private void preload(Solar5App solar5App)
	{
		Logger.entering();
		// Starting from minus the clock and adding the clock back at the end leaves the elapsed
		// milliseconds, e.g. -1000 + 1250 = 250.
		long time = -System.currentTimeMillis();
		solar5App.showProgress("preloadStarted");
		solar5App.showProgress("checkingUtilDirectory");
		solar5App.showProgress("checkingTMYDirectory");
		File tmyDir = getTMYDir();
		// A directory that cannot be created is fatal: the IOException is rethrown unchecked, so
		// the constructor fails.
		if (!Directory.isValid(tmyDir))
		{
			Logger.finer("Creating tmy directory.");
			try
			{
				Directory.validate(tmyDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + tmyDir, ex);
			}
		}
		File utilDir = getUtilDir();
		if (!Directory.isValid(utilDir))
		{
			Logger.finer("Creating util directory.");
			try
			{
				Directory.validate(utilDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + utilDir, ex);
			}
		}
		Semaphore semaphore;
		// The semaphore is created with all PRELOAD_SEMAPHORE_COUNT permits, and all of them are
		// taken at once, leaving zero. Each task's finally block returns one permit, so the later
		// acquire of the full count blocks until every task has ended, whether it succeeded or
		// threw.
		if (PRELOAD_SEMAPHORE_COUNT > 0)
		{
			semaphore = new Semaphore(PRELOAD_SEMAPHORE_COUNT);
			semaphore.acquireUninterruptibly(PRELOAD_SEMAPHORE_COUNT);
		}
		else
			semaphore = null;
		solar5App.showProgress("loadingTMYFiles");
		for (int i = 0; i < TMY_FILES.length; ++i)
		{
			// idx copies the loop counter, so each task captures its own index.
			final int idx = i;
			if (WANT_CONCURRENT_TMY_PRELOADS)
			{
				Solar5App.execute
				(
					new Runnable()
					{
						public final void run()
						{
							try
							{
								// Each task allocates its own scratch buffer, so no buffer is
								// shared between tasks running at the same time.
								ByteBuffer buffer = S5ResourceUtils.createDefaultSizeByteBuffer();
								loadTMYFile(idx, buffer);
							}
							finally
							{
								semaphore.release();
							}
						}
					}
				);
			}
			else
				loadTMYFile(idx, S5ResourceUtils.createDefaultSizeByteBuffer());
		}
		// One task per scheme slot. The number of tasks here is MasterDir.ITEMS_SIZE while the
		// wait counts SCHEME_PRELOAD_SEMAPHORE_COUNT, so the two must agree.
		for (int i = 0; i < MasterDir.ITEMS_SIZE; ++i)
		{
			final int idx = i;
			if (WANT_CONCURRENT_SCHEME_PRELOADS)
			{
				Solar5App.execute
				(
					new Runnable()
					{
						public final void run()
						{
							Logger.entering("SchemeID: {0}", idx);
							try
							{
								loadScheme(idx, solar5App);
							}
							finally
							{
								semaphore.release();
							}
							Logger.exiting("SchemeID: " + idx);
						}
					}
				);
			}
			else
				loadScheme(idx, solar5App);
		}
		// The shared records load as a single task, alongside the scheme and weather tasks.
		if (WANT_CONCURRENT_SCHEMES_COMMON_PRELOADS)
		{
			Solar5App.execute
			(
				new Runnable()
				{
					public final void run()
					{
						Logger.entering("<loadSchemesCommon>");
						try
						{
							loadSchemesCommon(solar5App);
						}
						finally
						{
							semaphore.release();
						}
						Logger.exiting("<loadSchemesCommon>");
					}
				}
			);
		}
		else
			loadSchemesCommon(solar5App);
		// Blocks until all permits have come back (61 with every flag on), then returns them so
		// the semaphore is left full. With every flag off the semaphore is null and all the work
		// has already run inline.
		if (semaphore != null)
		{
			Logger.info("WILL Wait: {0}", semaphore);
			semaphore.acquireUninterruptibly(PRELOAD_SEMAPHORE_COUNT);
			semaphore.release(PRELOAD_SEMAPHORE_COUNT);
			Logger.info("DID Wait: {0}", semaphore);
		}
		time += System.currentTimeMillis();
		Logger.info("preload completed in {0} millis.", time);
		Logger.exiting();
	}

	/**
	 * Builds the empty containers, preloads the defaults, and then creates the KernelRunner and
	 * the listeners, in that order. The listener loop at the end dereferences every scheme slot
	 * filled by preload, so a slot that preload left empty ends in a NullPointerException here.
	 */
	public Solar5Server(final Solar5App solar5App)
	{
		Logger.entering();
		String targetString = Properties.getConfigString("target");
		// compareTo returning 0 means an exact, case-sensitive match with SBEED.
		isSBEED = (targetString.compareTo("SBEED") == 0);
		_solar5App = solar5App;
		solar5App.showProgress("solar5ServerCreateStarted");
		_homeDir = solar5App.getDataDirectory();
		_tmyDir = solar5App.getTMYDirectory();
		_utilDir = solar5App.getUtilDirectory();
		_logDir = solar5App.getLogDirectory();
		// The default is home/project. loadSchemesCommon, running inside preload, replaces it with
		// the folder named in project.cfg.
		setDataDir(new File(_homeDir, PROJECTDIR));	/* Default values */
		solar5App.showProgress("dataDirectoriesReady");
		// MAC_OS is not declared in this class, so it is inherited through one of the implemented
		// interfaces; it is passed to both configuration objects.
		_projectCfg = new ProjectCfg(PROJECTDIR, MAC_OS);
		solar5App.showProgress("projectCfgCreated");
		_environmentCfg = new EnvironmentCfg(PROJECTDIR, MAC_OS);
		solar5App.showProgress("environmentCfgLoaded");
		_masterDir = new MasterDir();
		solar5App.showProgress("masterDirCreated");
		_schemeDat = new SchemeDat[MasterDir.ITEMS_SIZE];
		solar5App.showProgress("schemeDatCreated");
		_scheme3D = new Scheme3D[MasterDir.ITEMS_SIZE];
		solar5App.showProgress("scheme3DCreated");
		_schemeHet = new SchemeHet[MasterDir.ITEMS_SIZE];
		solar5App.showProgress("schemeHetCreated");
		m_sched = new Schedule[MasterDir.ITEMS_SIZE];
		solar5App.showProgress("schedulesCreated");
		_summaryDat = new SummaryDat();
		solar5App.showProgress("summaryDatCreated");
		_stratDat = new StratDat();
		solar5App.showProgress("stratDatCreated");
		preload(solar5App);
		solar5App.showProgress("serverPreloadDone");
		Logger.info("WILL new KernelRunner(...).");
		// Constructed after preload, so the kernel runner starts with every default record and the
		// final data directory in place.
		_kernelRunner = new KernelRunner(solar5App, this);
		Logger.info("DID new KernelRunner(...).");
		// The listener fields get their values only from here on. Calls to setSchemeDat and
		// setScheme3D made during preload therefore ran before these listeners existed, and the
		// loop below attaches them to the preloaded records.
		roofSlopePropertyChangeListener = new PropertyChangeListener()
		{
			@Override
			public final void propertyChange(PropertyChangeEvent event)
			{
				roofSlopeChanged
				(
					((SchemeDat)event.getSource()).getID(),
					((Number)event.getOldValue()).floatValue(),
					((Number)event.getNewValue()).floatValue()
				);
			}
		};
		floorToFloorHeightPropertyChangeListener = new PropertyChangeListener()
		{
			@Override
			public final void propertyChange(PropertyChangeEvent event)
			{
				floorHeightChanged(((SchemeDat)event.getSource()).getID());
			}
		};
		floorToCeilingHeightPropertyChangeListener = new PropertyChangeListener()
		{
			@Override
			public final void propertyChange(PropertyChangeEvent event)
			{
				floorHeightChanged(((SchemeDat)event.getSource()).getID());
			}
		};
		buildingGeometryPropertyChangeListener = new PropertyChangeListener()
		{
			@Override
			public final void propertyChange(PropertyChangeEvent event)
			{
				modelGeometryChanged(((Scheme3D)event.getSource()).getSchemeID());
			}
		};
		roofStrategyPropertyChangeListener = new PropertyChangeListener()
		{
			@Override
			public final void propertyChange(PropertyChangeEvent event)
			{
				// The roof strategy event is indexed: its index is taken as the scheme ID, and its
				// old and new values are taken as integer strategy codes.
				roofStrategyChanged
				(
					((IndexedPropertyChangeEvent)event).getIndex(),
					((Number)event.getOldValue()).intValue(),
					((Number)event.getNewValue()).intValue()
				);
			}
		};
		for (int schemeID = 0; schemeID < MasterDir.ITEMS_SIZE; ++schemeID)
		{
			SchemeDat schemeDat = _schemeDat[schemeID];
			schemeDat.addPropertyChangeListener("R_SLOPE_PROPERTY", roofSlopePropertyChangeListener);
			schemeDat.addPropertyChangeListener("FLOOR_TO_FLOOR_HEIGHT_PROPERTY", floorToFloorHeightPropertyChangeListener);
			schemeDat.addPropertyChangeListener("FLOOR_TO_CEILING_HEIGHT_PROPERTY", floorToCeilingHeightPropertyChangeListener);
			_scheme3D[schemeID].addPropertyChangeListener("MODEL_3D_GEOMETRY_PROPERTY", buildingGeometryPropertyChangeListener);
		}
		// Attached to the StratDat created above; preload never replaces that record, so this is
		// the one in use.
		_stratDat.addPropertyChangeListener("ROOF_PROPERTY", roofStrategyPropertyChangeListener);
		Logger.exiting();
	}

	/**
	 * An instance accessor for the static counter, so every server reports the same total.
	 */
	public int getNcalcs()
	{
		return Solar5Server.ncalcs;
	}

	/**
	 * Runs the kernel for the scheme chosen by the data-integrity object, creating the data
	 * directory first if needed. It logs that scheme's kernel-success flags before and after the
	 * run.
	 */
	public void runKernel(Solar5DataIntegrity sdi)
	{
		Logger.entering();
		File dataDir = getDataDir();
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		Logger.finer("Looking for data in {0}", dataDir);
		Logger.finer("Looking for tmy in {0}", getTMYDir());
		Logger.finer("Looking for util in {0}", getUtilDir());
		Logger.finer("Looking for logs in {0}", getLogDir());
		Logger.finer("Will recalc...");
		// The data-integrity object gives a 1-based ID, and subtracting 1 gives the array index,
		// e.g. 3 becomes slot 2.
		int schemeID = sdi.getSchemeCalcIDFortran() - 1;
		SchemeDat scBefore = getSchemeDat(schemeID);
		Logger.finer("KERNEL STATUS (BEFORE): schemeID: {0}", schemeID);
		Logger.finer("NFLAG_F51_KERNEL_CALCULATION_SUCCESS: {0}", scBefore.getNflag(SchemeDat.NFLAG_F51_KERNEL_CALCULATION_SUCCESS));
		Logger.finer("NFLAG_F54_KERNEL_CALCULATION_SUCCESS: {0}", scBefore.getNflag(SchemeDat.NFLAG_F54_KERNEL_CALCULATION_SUCCESS));
		Logger.finer("NFLAG_F80_GOOD_KERNEL_CALC: {0}", scBefore.getNflag(SchemeDat.NFLAG_F80_GOOD_KERNEL_CALC));
		try
		{
			// Three failures are logged and swallowed: a call that would block the event dispatch
			// thread, a kernel already in progress, and a missing native library. After any of
			// them the after-status is still logged and ncalcs still counts the call. Any other
			// exception propagates.
			getKernelRunner().runKernel(sdi);
		}
		catch (OperationWouldBlockEventDispatchThreadException | KernelInProgressException | UnsatisfiedLinkError ex)
		{
			Logger.severe(ex);
		}
		SchemeDat scAfter = getSchemeDat(schemeID);
		Logger.finer("KERNEL STATUS (AFTER): schemeID: {0}", schemeID);
		Logger.finer("NFLAG_F51_KERNEL_CALCULATION_SUCCESS: {0}", scAfter.getNflag(SchemeDat.NFLAG_F51_KERNEL_CALCULATION_SUCCESS));
		Logger.finer("NFLAG_F54_KERNEL_CALCULATION_SUCCESS: {0}", scAfter.getNflag(SchemeDat.NFLAG_F54_KERNEL_CALCULATION_SUCCESS));
		Logger.finer("NFLAG_F80_GOOD_KERNEL_CALC: {0}", scAfter.getNflag(SchemeDat.NFLAG_F80_GOOD_KERNEL_CALC));
		++Solar5Server.ncalcs;
		Logger.exiting();
	}

	/**
	 * Writes every record whose isSynced() is false into the data directory under its project file
	 * name, so the kernel reads current data. Synced records are left as they are on disk.
	 */
	@Override
	public void sendFilesToKernel()
	{
		Logger.entering();
		long t = -System.currentTimeMillis();
		File dataDir = getDataDir();
		MasterDir md = getMasterDir();
		if (!md.isSynced())
			md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		ProjectCfg pc = getProjectCfg();
		if (!pc.isSynced())
			writeProjectcfg();
		boolean storeBeforeData = Solar5App.getStoreBeforeData();
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			SchemeDat schemeDat = getSchemeDat(n);
			if (!schemeDat.isSynced())
			{
				schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
				if (storeBeforeData)
					schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BEFORE));
			}
			Scheme3D sc3d = getScheme3D(n);
			if (!sc3d.isSynced())
			{
				sc3d.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
				File bm3dFile = new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D);
				// The bm3d file is deleted before it is rewritten, so writeBm3d always starts from
				// an absent file.
				if (bm3dFile.exists())
					bm3dFile.delete();
				sc3d.writeBm3d(bm3dFile);
			}
			SchemeHet he = getSchemeHet(n);
			if (!he.isSynced())
			{
				he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
				if (storeBeforeData)
					he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX_BEFORE));
			}
			Schedule schedule = getSchedule(n);
			if (!schedule.isSynced())
			{
				schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
				if (storeBeforeData)
					schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX_BEFORE));
			}
		}
		SummaryDat su = getSummaryDat();
		if (!su.isSynced())
		{
			su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX));
			if (storeBeforeData)
				su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX_BEFORE));
		}
		StratDat st = getStratDat();
		if (!st.isSynced())
			st.write(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		t += System.currentTimeMillis();
		Logger.finer("Write files completed in {0} milliseconds.", t);
	}

	/**
	 * Reads every record back from the data directory, whether or not it changed, and logs a
	 * comparison for each when reflection is on.
	 */
	@Override
	public void receiveFilesFromKernel()
	{
		Logger.entering();
		long t = -System.currentTimeMillis();
		File dataDir = getDataDir();
		MasterDir md = getMasterDir();
		md.read(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		checkReflection(md, "MasterDir_C.log", "MasterDir (Computed)");
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			SchemeDat schemeDat = getSchemeDat(n);
			schemeDat.read(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
			checkReflection(schemeDat, "SchemeDat_" + n + "_C.log", "SchemeDat " + n + " (Computed)");
			SchemeHet he = getSchemeHet(n);
			he.read(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
			checkReflection(he, "SchemeHet_" + n + "_C.log", "SchemeHet " + n + " (Computed)");
			Schedule schedule = getSchedule(n);
			schedule.read(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
			checkReflection(schedule, "Schedule_" + n + "_C.log", "Schedule " + n + " (Computed)");
		}
		SummaryDat su = getSummaryDat();
		su.read(new File(dataDir, SU_PREFIX + SU_SUFFIX));
		checkReflection(su, "SummaryDat_C.log", "SummaryDat (Computed)");
		StratDat st = getStratDat();
		st.read(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		checkReflection(st, "StrategyDat_C.log", "StrategyDat (Computed)");
		// The 3D records are read in a second pass, after all SchemeDat records have been
		// reloaded. importCellsPanelIfNecessary takes the floor count, total area and heights from
		// the freshly read SchemeDat.
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			Scheme3D sc3d = getScheme3D(n);
			sc3d.read(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
			sc3d.readBm3d(1, new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D));
			checkReflection(sc3d, "Scheme3D_" + n + "_C.log", "Scheme3D " + n + " (Computed)");
			SchemeDat schemeDat = getSchemeDat(n);
			// The last argument is floor-to-floor minus floor-to-ceiling, e.g. 3.5 and 2.7 give
			// 0.8. The floor count is truncated to int, so 2.9 becomes 2.
			sc3d.importCellsPanelIfNecessary
			(
				n,
				(int) schemeDat.getFloors(),
				schemeDat.getAreat(),
				schemeDat.getFltoce(),
				schemeDat.getFltofl() - schemeDat.getFltoce()
			);
		}
		t += System.currentTimeMillis();
		Logger.finer("Read files completed in {0} milliseconds.", t);
		Logger.exiting();
	}

	/**
	 * These path getters give the kernel runner the directories fixed at construction, except
	 * getProjectDirPath, which follows the current data directory.
	 */
	@Override
	public String getHEEDDirPath()
	{
		return getHomeDir().getPath();
	}

	@Override
	public String getProjectDirPath()
	{
		return getDataDir().getPath();
	}

	@Override
	public String getUtilDirPath()
	{
		return getUtilDir().getPath();
	}

	@Override
	public String getTMYDirPath()
	{
		return getTMYDir().getPath();
	}

	@Override
	public String getLogDirPath()
	{
		return getLogDir().getPath();
	}

	/**
	 * Only the last path component of the current data directory, e.g. alpha for <home>/alpha.
	 */
	public String getProjectDirName()
	{
		return getDataDir().getName();
	}

	/**
	 * Writes unsynced records as sendFilesToKernel does, then rereads every record from those
	 * files so that memory matches disk. Unlike receiveFilesFromKernel, it writes no reflection
	 * logs and does no cell-panel import.
	 */
	public void storeAndLoadServer()
	{
		Logger.entering();
		File dataDir = getDataDir();
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				Logger.severe(ex);
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		MasterDir md = getMasterDir();
		if (!md.isSynced())
			md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		ProjectCfg pc = getProjectCfg();
		if (!pc.isSynced())
			writeProjectcfg();
		boolean storeBeforeData = Solar5App.getStoreBeforeData();
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			SchemeDat schemeDat = getSchemeDat(n);
			if (!schemeDat.isSynced())
			{
				schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
				if (storeBeforeData)
					schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BEFORE));
			}
			Schedule schedule = getSchedule(n);
			if (!schedule.isSynced())
			{
				schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
				if (storeBeforeData)
					schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX_BEFORE));
			}
			Scheme3D sc3d = getScheme3D(n);
			if (!sc3d.isSynced())
			{
				sc3d.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
				File bm3dFile = new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D);
				if (bm3dFile.exists())
					bm3dFile.delete();
				sc3d.writeBm3d(bm3dFile);
			}
			SchemeHet he = getSchemeHet(n);
			if (!he.isSynced())
			{
				he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
				if (storeBeforeData)
					he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX_BEFORE));
			}
		}
		SummaryDat su = getSummaryDat();
		if (!su.isSynced())
		{
			su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX));
			if (storeBeforeData)
				su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX_BEFORE));
		}
		StratDat st = getStratDat();
		if (!st.isSynced())
			st.write(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		// The rereads start only after every write, so each file read back already holds what was
		// written above.
		md.read(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			getSchemeDat(n)
			.read(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
			getSchemeHet(n)
			.read(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
			getSchedule(n)
			.read(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
		}
		su.read(new File(dataDir, SU_PREFIX + SU_SUFFIX));
		st.read(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			Scheme3D sc3d = getScheme3D(n);
			if (sc3d != null)
			{
				sc3d.read(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
				sc3d.readBm3d(1, new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D));
			}
		}
		Logger.exiting();
	}

	/**
	 * Replaces scheme id with its bundled defaults, writing them to the project files and
	 * installing them in memory. Only ids 0 to 8 are handled; any other value does nothing. The
	 * app is held in menu mode 2 meanwhile.
	 */
	public void resetData(int id)
	{
		Logger.entering(id);
		Solar5App solar5App = getSolar5App();
		boolean storeBeforeData = Solar5App.getStoreBeforeData();
		if (id >= 0 && id <= 8)
		{
			// setMenumode returns the mode it replaced, which is restored once the reset finishes.
			int oldMenuMode = solar5App.setMenumode(2);
			File dataDir = getDataDir();
			if (!Directory.isValid(dataDir))
			{
				Logger.finer("Creating {0}", dataDir);
				try
				{
					Directory.validate(dataDir);
				}
				catch (IOException ex)
				{
					throw new RuntimeException("Could not create: " + dataDir, ex);
				}
			}
			MasterDir md = getMasterDir();
			if (!md.isSynced())
				md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
			ProjectCfg pc = getProjectCfg();
			if (!pc.isSynced())
				writeProjectcfg();
			SchemeDat schemeDat = loadSCFromResources(id);
			schemeDat.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX));
			if (storeBeforeData)
				schemeDat.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX_BEFORE));
			Scheme3D sc3d = loadSC3DFromResources(id);
			// Before it is written, the default 3D model is made to agree with the current
			// strategy's roof field (index 31) and the default floor heights, so the file and
			// memory match.
			sc3d.setRoofSloped(Solar5DataIntegrity.isSlopedRoofStrategy((int)getStratDat().getStratfield(id, 31)));
			sc3d.getBuildingModel3D().setFloorHeights(schemeDat.getFltofl(), schemeDat.getFltoce());
			sc3d.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX_3D));
			// The 3D defaults are copied into the existing Scheme3D instead of replacing the
			// object, so its geometry listener stays attached. The SchemeDat, in contrast, is
			// swapped through setSchemeDat, which moves its listeners and refreshes the model's
			// floor heights.
			copyScheme3D(id, sc3d);
			setSchemeDat(id, schemeDat);
			SchemeHet he = loadHEFromResources(id);
			he.write(new File(dataDir, HE_PREFIX + (id + 1) + HE_SUFFIX));
			if (storeBeforeData)
				he.write(new File(dataDir, HE_PREFIX + (id + 1) + HE_SUFFIX_BEFORE));
			setSchemeHet(id, he);
			Schedule schedule = loadScheduleFromResources(id);
			schedule.write(new File(dataDir, SCHED_PREFIX + (id + 1) + SCHED_SUFFIX));
			if (storeBeforeData)
				schedule.write(new File(dataDir, SCHED_PREFIX + (id + 1) + SCHED_SUFFIX_BEFORE));
			setSchedule(id, schedule);
			solar5App.setMenumode(oldMenuMode);
			Logger.exiting();
		}
	}

	/**
	 * The directory above the home directory. java.io.File returns null here when the home path
	 * has no parent.
	 */
	public File getHeedDir()
	{
		return getHomeDir().getParentFile();
	}

	/**
	 * Overlays the preloaded defaults with whichever project files exist in the data directory; a
	 * missing file leaves that record unchanged. Any record whose isLatestVersion() is false asks
	 * the data-integrity object to recalculate every scheme.
	 */
	public void loadUserData(Solar5DataIntegrity sdi)
	{
		Logger.entering();
		File dataDir = getDataDir();
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		File mdFile = new File(dataDir, MD_PREFIX + MD_SUFFIX);
		if (mdFile.exists())
		{
			MasterDir md = getMasterDir();
			// A zero-length master directory file is handed to RecoverEmptyMasterDir instead of
			// being parsed.
			if (mdFile.length() == 0)
				md.RecoverEmptyMasterDir();
			else
			{
				md.read(mdFile);
				checkReflection(md, "MasterDir_U.log", "MasterDir (User Data)");
			}
		}
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			File scFile = new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX);
			if (scFile.exists())
			{
				SchemeDat schemeDat = getSchemeDat(n);
				schemeDat.read(scFile);
				if (!schemeDat.isLatestVersion())
					sdi.setRecalcAllSchemes(true);
				checkReflection(schemeDat, "SchemeDat_" + n + "_U.log", "SchemeDat " + n + " (User Data)");
			}
			File heFile = new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX);
			if (heFile.exists())
			{
				SchemeHet he = getSchemeHet(n);
				he.read(heFile);
				if (!he.isLatestVersion())
					sdi.setRecalcAllSchemes(true);
				checkReflection(he, "SchemeHet_" + n + "_U.log", "SchemeHet " + n + " (User Data)");
			}
			File scheduleFile = new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX);
			if (scheduleFile.exists())
			{
				Schedule schedule = getSchedule(n);
				schedule.read(scheduleFile);
				if (!schedule.isLatestVersion())
					sdi.setRecalcAllSchemes(true);
				checkReflection(schedule, "Schedule_" + n + "_U.log", "Schedule " + n + " (User Data)");
			}
		}
		File suFile = new File(dataDir, SU_PREFIX + SU_SUFFIX);
		if (suFile.exists())
		{
			SummaryDat su = getSummaryDat();
			su.read(suFile);
			if (!su.isLatestVersion())
				sdi.setRecalcAllSchemes(true);
			checkReflection(su, "SummaryDat_U.log", "SummaryDat (User Data)");
		}
		File stFile = new File(dataDir, ST_PREFIX + ST_SUFFIX);
		if (stFile.exists())
		{
			StratDat st = getStratDat();
			st.read(stFile);
			if (!st.isLatestVersion())
				sdi.setRecalcAllSchemes(true);
			checkReflection(st, "StrategyDat_U.log", "StrategyDat (User Data)");
		}
		// The 3D pass comes after the SchemeDat and StratDat reads, because both the cell-panel
		// import and the roof strategy update need those records.
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			Scheme3D sc3d = getScheme3D(n);
			File sc3DFile = new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D);
			if (sc3DFile.exists())
			{
				sc3d.read(sc3DFile);
				checkReflection(sc3d, "Scheme3D_" + n + "_U.log", "Scheme3D " + n + " (User Data)");
			}
			File bm3dFile = new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D);
			// A saved bm3d file is read directly. Without one, the model's cells are imported from
			// the SchemeDat measurements, as receiveFilesFromKernel does.
			if (bm3dFile.exists())
				sc3d.readBm3d(2, bm3dFile);
			else
			{
				SchemeDat schemeDat = getSchemeDat(n);
				sc3d.importCellsPanelIfNecessary
				(
					n,
					(int) schemeDat.getFloors(),
					schemeDat.getAreat(),
					schemeDat.getFltoce(),
					schemeDat.getFltofl() - schemeDat.getFltoce()
				);
			}
			// Passing -1 as the old strategy makes the 3D roof follow the strategy just read,
			// whatever state the model was in before.
			roofStrategyChanged(n, -1, (int)getStratDat().getStratfield(n, 31));
			checkReflection(sc3d, "Scheme3D_" + n + "_U.log", "Scheme3D " + n + " (User Data)");
		}
		Logger.exiting();
	}

	/**
	 * store should store project files
	 */
	public void store()
	{
		// Unlike sendFilesToKernel, this writes Scheme3D, SchemeHet and Schedule whether or not
		// they are synced. The master directory, project configuration, SchemeDat, summary and
		// strategy are still written only when unsynced.
		Logger.entering();
		File dataDir = getDataDir();
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		MasterDir md = getMasterDir();
		if (!md.isSynced())
			md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		ProjectCfg pc = getProjectCfg();
		if (!pc.isSynced())
			writeProjectcfg();
		boolean storeBeforeData = Solar5App.getStoreBeforeData();
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			SchemeDat schemeDat = getSchemeDat(n);
			if (!schemeDat.isSynced())
			{
				schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
				if (storeBeforeData)
					schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BEFORE));
			}
			Scheme3D sc3d = getScheme3D(n);
			sc3d.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
			SchemeHet he = getSchemeHet(n);
			he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
			if (storeBeforeData)
				he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX_BEFORE));
			Schedule schedule = getSchedule(n);
			schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
			if (storeBeforeData)
				schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX_BEFORE));
		}
		SummaryDat su = getSummaryDat();
		if (!su.isSynced())
		{
			su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX));
			if (storeBeforeData)
				su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX_BEFORE));
		}
		StratDat st = getStratDat();
		if (!st.isSynced())
			st.write(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		// The bm3d files are written in a final pass after all other records, and the old file is
		// not deleted first.
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			getScheme3D(n)
			.writeBm3d(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D));
		}
		Logger.exiting();
	}

	/**
	 * Writes every record unconditionally, including project.cfg in the home directory and every
	 * bm3d file, as a full save of the project.
	 */
	public void storeProject()
	{
		Logger.entering();
		File dataDir = getDataDir();
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		MasterDir md = getMasterDir();
		md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		getProjectCfg();
		writeProjectcfg();
		boolean storeBeforeData = Solar5App.getStoreBeforeData();
		for (int n = 0; n < MasterDir.ITEMS_SIZE; ++n)
		{
			Logger.finer("SchemeID: {0}", n);
			SchemeDat schemeDat = getSchemeDat(n);
			schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX));
			if (storeBeforeData)
				schemeDat.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BEFORE));
			Scheme3D sc3d = getScheme3D(n);
			sc3d.write(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_3D));
			sc3d.writeBm3d(new File(dataDir, SC_PREFIX + (n + 1) + SC_SUFFIX_BM3D));
			SchemeHet he = getSchemeHet(n);
			he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX));
			if (storeBeforeData)
				he.write(new File(dataDir, HE_PREFIX + (n + 1) + HE_SUFFIX_BEFORE));
			Schedule schedule = getSchedule(n);
			schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX));
			if (storeBeforeData)
				schedule.write(new File(dataDir, SCHED_PREFIX + (n + 1) + SCHED_SUFFIX_BEFORE));
		}
		SummaryDat su = getSummaryDat();
		su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX));
		if (storeBeforeData)
			su.write(new File(dataDir, SU_PREFIX + SU_SUFFIX_BEFORE));
		getStratDat().write(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		Logger.exiting();
	}

	/**
	 * Saves scheme id together with the shared master directory, project configuration and
	 * strategy. Its Scheme3D is written unconditionally, while its bm3d file and the summary are
	 * not written. The data directory is made with mkdirs when absent, instead of
	 * Directory.validate.
	 */
	public void storeScheme(int id)
	{
		Logger.entering(id);
		File dataDir = getDataDir();
		if (!dataDir.exists())
			dataDir.mkdirs();
		MasterDir md = getMasterDir();
		if (!md.isSynced())
			md.write(new File(dataDir, MD_PREFIX + MD_SUFFIX));
		ProjectCfg pc = getProjectCfg();
		if (!pc.isSynced())
			writeProjectcfg();
		SchemeDat schemeDat = getSchemeDat(id);
		if (!schemeDat.isSynced())
		{
			schemeDat.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX));
			if (Solar5App.getStoreBeforeData())
				schemeDat.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX_BEFORE));
		}
		Scheme3D sc3d = getScheme3D(id);
		sc3d.write(new File(dataDir, SC_PREFIX + (id + 1) + SC_SUFFIX_3D));
		SchemeHet he = getSchemeHet(id);
		if (!he.isSynced())
		{
			he.write(new File(dataDir, HE_PREFIX + (id + 1) + HE_SUFFIX));
			if (Solar5App.getStoreBeforeData())
				he.write(new File(dataDir, HE_PREFIX + (id + 1) + HE_SUFFIX_BEFORE));
		}
		Schedule schedule = getSchedule(id);
		if (!schedule.isSynced())
		{
			schedule.write(new File(dataDir, SCHED_PREFIX + (id + 1) + SCHED_SUFFIX));
			if (Solar5App.getStoreBeforeData())
				schedule.write(new File(dataDir, SCHED_PREFIX + (id + 1) + SCHED_SUFFIX_BEFORE));
		}
		StratDat st = getStratDat();
		if (!st.isSynced())
			st.write(new File(dataDir, ST_PREFIX + ST_SUFFIX));
		Logger.exiting(id);
	}

	/**
	 * @return the dataDir
	 */
	private File getDataDirInternal()
	{
		// The single-reference fields share this instance's monitor. Each setter returns the value
		// it replaced, so callers can detach listeners from the old object.
		synchronized (this)
		{
			return _dataDir;
		}
	}

	/**
	 * @param dataDir the dataDir to set
	 */
	private File setDataDirInternal(File dataDir)
	{
		synchronized (this)
		{
			File oldDataDir = _dataDir;
			_dataDir = dataDir;
			return oldDataDir;
		}
	}

	/**
	 * @return the _masterDir
	 */
	private MasterDir getMasterDirInternal()
	{
		synchronized (this)
		{
			return _masterDir;
		}
	}

	/**
	 * @param nmd the nmd to set
	 */
	private MasterDir setMasterDirInternal(MasterDir nmd)
	{
		synchronized (this)
		{
			MasterDir oldMasterDir = _masterDir;
			_masterDir = nmd;
			return oldMasterDir;
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @return the _schemeDat
	 */
	private SchemeDat getSchemeDatInternal(int schemeID)
	{
		// Each per-scheme array is locked on itself, so accessors of different arrays never
		// contend. A scheme ID outside the array throws ArrayIndexOutOfBoundsException.
		synchronized (_schemeDat)
		{
			return _schemeDat[schemeID];
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @param schemeDat the schemeDat to set
	 */
	private SchemeDat setSchemeDatInternal(int schemeID, SchemeDat schemeDat)
	{
		synchronized (_schemeDat)
		{
			SchemeDat oldSchemeDat = _schemeDat[schemeID];
			_schemeDat[schemeID] = schemeDat;
			return oldSchemeDat;
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @return the _scheme3D
	 */
	private Scheme3D getScheme3DInternal(int schemeID)
	{
		synchronized (_scheme3D)
		{
			return _scheme3D[schemeID];
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @param scheme3D the 3d scheme record to set.
	 */
	private Scheme3D setScheme3DInternal(int schemeID, Scheme3D scheme3D)
	{
		synchronized (_scheme3D)
		{
			Scheme3D oldScheme3D = _scheme3D[schemeID];
			_scheme3D[schemeID] = scheme3D;
			return oldScheme3D;
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @return the _schemeHet
	 */
	private SchemeHet getSchemeHetInternal(int schemeID)
	{
		synchronized (_schemeHet)
		{
			return _schemeHet[schemeID];
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @param schemeHet the he to set
	 */
	private SchemeHet setSchemeHetInternal(int schemeID, SchemeHet schemeHet)
	{
		synchronized (_schemeHet)
		{
			SchemeHet oldSchemeHet = _schemeHet[schemeID];
			_schemeHet[schemeID] = schemeHet;
			return oldSchemeHet;
		}
	}

	/**
	 * @return the _summaryDat
	 */
	private SummaryDat getSummaryDatInternal()
	{
		synchronized (this)
		{
			return _summaryDat;
		}
	}

	/**
	 * @param summaryDat the su to set
	 */
	private SummaryDat setSummaryDatInternal(SummaryDat summaryDat)
	{
		synchronized (this)
		{
			SummaryDat oldSummaryDat = _summaryDat;
			_summaryDat = summaryDat;
			return oldSummaryDat;
		}
	}

	/**
	 * @return the _stratDat
	 */
	private StratDat getStratDatInternal()
	{
		synchronized (this)
		{
			return _stratDat;
		}
	}

	/**
	 * @param stratDat the st to set
	 */
	private StratDat setStratDatInternal(StratDat stratDat)
	{
		synchronized (this)
		{
			StratDat oldStratDat = _stratDat;
			_stratDat = stratDat;
			return oldStratDat;
		}
	}

	/**
	 * @param schemeID - the schemeID.
	 * @return the m_sched
	 */
	private Schedule getScheduleInternal(int schemeID)
	{
		synchronized (m_sched)
		{
			return m_sched[schemeID];
		}
	}

	/**
	 * @param schemeID - the scheme ID.
	 * @param schedule the sched to set
	 */
	private Schedule setScheduleInternal(int schemeID, Schedule schedule)
	{
		synchronized (m_sched)
		{
			Schedule oldSchedule = m_sched[schemeID];
			m_sched[schemeID] = schedule;
			return oldSchedule;
		}
	}

	/**
	 * @return the _projectCfg
	 */
	private ProjectCfg getProjectCfgInternal()
	{
		synchronized (this)
		{
			return _projectCfg;
		}
	}

	/**
	 * @param npc the npc to set
	 */
	private ProjectCfg setProjectCfgInternal(ProjectCfg npc)
	{
		synchronized (this)
		{
			ProjectCfg oldProjectCfg = _projectCfg;
			_projectCfg = npc;
			return oldProjectCfg;
		}
	}

	/**
	 * @return the _environmentCfg
	 */
	private EnvironmentCfg getEnvironmentCfgInternal()
	{
		synchronized (this)
		{
			return _environmentCfg;
		}
	}

	/**
	 * @param nec the nec to set
	 */
	private EnvironmentCfg setEnvironmentCfgInternal(EnvironmentCfg nec)
	{
		synchronized (this)
		{
			EnvironmentCfg oldEnvironmentCfg = _environmentCfg;
			_environmentCfg = nec;
			return oldEnvironmentCfg;
		}
	}

	/**
	 * This getter and the checked getters below throw AssertionError on a null reference whether
	 * or not assertions are enabled, so a missing record fails at the point where it is used.
	 */
	private File getDataDir()
	{
		File result = getDataDirInternal();
		if (result == null)
			throw new AssertionError("DataDir is NULL!");
		return result;
	}

	private void setDataDir(File dataDir)
	{
		setDataDirInternal(dataDir);
	}

	public final void setMasterDir(MasterDir nmd)
	{
		setMasterDirInternal(nmd);
	}

	public final MasterDir getMasterDir()
	{
		MasterDir result = getMasterDirInternal();
		if (result == null)
			throw new AssertionError("MasterDir is NULL!");
		return result;
	}

	/**
	 * Attaches the listeners to the new record before storing it and detaches them from the old
	 * record afterwards. It then reports a roof-slope change, passing NaN as the old slope when
	 * the slot was empty. Floor heights are pushed to the 3D model only when a Scheme3D already
	 * fills the slot, which during preload is not yet the case, since loadScheme sets the
	 * SchemeDat first.
	 */
	private void setSchemeDat(int schemeID, SchemeDat schemeDat)
	{
		schemeDat.addPropertyChangeListener("R_SLOPE_PROPERTY", roofSlopePropertyChangeListener);
		schemeDat.addPropertyChangeListener("FLOOR_TO_FLOOR_HEIGHT_PROPERTY", floorToFloorHeightPropertyChangeListener);
		schemeDat.addPropertyChangeListener("FLOOR_TO_CEILING_HEIGHT_PROPERTY", floorToCeilingHeightPropertyChangeListener);
		SchemeDat oldSchemeDat = setSchemeDatInternal(schemeID, schemeDat);
		float newSlope = schemeDat.getRSlope();
		float oldSlope;
		if (oldSchemeDat != null)
		{
			oldSchemeDat.removePropertyChangeListener("R_SLOPE_PROPERTY", roofSlopePropertyChangeListener);
			oldSchemeDat.removePropertyChangeListener("FLOOR_TO_FLOOR_HEIGHT_PROPERTY", floorToFloorHeightPropertyChangeListener);
			oldSchemeDat.removePropertyChangeListener("FLOOR_TO_CEILING_HEIGHT_PROPERTY", floorToCeilingHeightPropertyChangeListener);
			oldSlope = oldSchemeDat.getRSlope();
		}
		else
			oldSlope = Float.NaN;
		roofSlopeChanged(schemeID, oldSlope, newSlope);
		if (getScheme3DInternal(schemeID) != null)
			floorHeightChanged(schemeID);
	}

	public final SchemeDat getSchemeDat(int ind)
	{
		SchemeDat result = getSchemeDatInternal(ind);
		if (result == null)
			throw new AssertionError("SchemeDat[" + ind + "] is NULL!");
		return result;
	}

	/**
	 * store service
	 * @param ind - the scheme index.
	 * @param nsc the scheme data to copy.
	 */
	public final void copySchemeDat(int ind, SchemeDat nsc)
	{
		getSchemeDatInternal(ind).copySchemeDat(nsc);
	}

	/**
	 * @param schemeID - the scheme index.
	 * @param scheme3D the 3d scheme record to set.
	 */
	private void setScheme3D(int schemeID, Scheme3D scheme3D)
	{
		// The scheme's SchemeDat must already be set: getSchemeDat throws AssertionError on an
		// empty slot. After the swap, the new model receives that record's floor heights.
		scheme3D.addPropertyChangeListener("MODEL_3D_GEOMETRY_PROPERTY", buildingGeometryPropertyChangeListener);
		Scheme3D oldScheme3D = setScheme3DInternal(schemeID, scheme3D);
		if (oldScheme3D != null)
			oldScheme3D.removePropertyChangeListener("MODEL_3D_GEOMETRY_PROPERTY", buildingGeometryPropertyChangeListener);
		modelGeometryChanged(schemeID);
		if (getSchemeDat(schemeID) != null)
			floorHeightChanged(schemeID);

	}

	/**
	 * @param ind - the scheme ID.
	 * @return the 3d scheme record.
	 */
	public final Scheme3D getScheme3D(int ind)
	{
		Scheme3D result = getScheme3DInternal(ind);
		if (result == null)
			throw new AssertionError("Scheme3D[" + ind + "] is NULL!");
		return result;
	}

	/**
	 * store service
	 * @param ind - the scheme index.
	 * @param nsc3d the 3d scheme record to copy.
	 */
	public final void copyScheme3D(int ind, Scheme3D nsc3d)
	{
		getScheme3DInternal(ind).copyScheme3D(nsc3d);
	}

	private void setSchemeHet(int schemeID, SchemeHet schemeHet)
	{
		// SchemeHet records carry no listeners, so the slot is swapped and nothing else happens.
		setSchemeHetInternal(schemeID, schemeHet);
	}

	public final SchemeHet getSchemeHet(int ind)
	{
		SchemeHet result = getSchemeHetInternal(ind);
		if (result == null)
			throw new AssertionError("SchemeHet[" + ind + "] is NULL!");
		return result;
	}

	/**
	 * store service
	 * @param ind - the scheme index.
	 * @param nhe the scheme het to copy.
	 */
	public final void copySchemeHet(int ind, SchemeHet nhe)
	{
		getSchemeHetInternal(ind).copySchemeHet(nhe);
	}

	public final void setSummaryDat(SummaryDat nsu)
	{
		setSummaryDatInternal(nsu);
	}

	public final SummaryDat getSummaryDat()
	{
		SummaryDat result = getSummaryDatInternal();
		if (result == null)
			throw new AssertionError("SummaryDat is NULL!");
		return result;
	}

	/**
	 * @param stratDat the strategy data to set.
	 */
	public final void setStratDat(StratDat stratDat)
	{
		// Moves the roof-strategy listener to the new record. Then, for each scheme whose roof
		// field (index 31) differs between the old and new record, it applies the new strategy to
		// that scheme's 3D model. With no previous record the old value counts as -1, so every
		// scheme is updated unless its new value is also -1.
		stratDat.addPropertyChangeListener("ROOF_PROPERTY", roofStrategyPropertyChangeListener);
		StratDat oldStratDat = setStratDatInternal(stratDat);
		if (oldStratDat != null)
		{
			oldStratDat.removePropertyChangeListener("ROOF_PROPERTY", roofStrategyPropertyChangeListener);
		}
		for (int schemeID = 0; schemeID < MasterDir.ITEMS_SIZE; ++schemeID)
		{
			int oldRoofStrategy = (oldStratDat != null) ? (int)oldStratDat.getStratfield(schemeID, 31) : -1;
			int newRoofStrategy = (int)stratDat.getStratfield(schemeID, 31);
			if (oldRoofStrategy != newRoofStrategy)
				roofStrategyChanged(schemeID, oldRoofStrategy, newRoofStrategy);
		}
	}

	/**
	 * @return the _stratDat
	 */
	public final StratDat getStratDat()
	{
		StratDat result = getStratDatInternal();
		if (result == null)
			throw new AssertionError("StratDat is NULL!");
		return result;
	}

	/**
	 * store service
	 * @param ind - the scheme index.
	 * @param schedule the schedule to copy.
	 */
	public final void copySchedule(int ind, Schedule schedule)
	{
		// Copies into the existing Schedule, keeping the same object in the slot.
		getScheduleInternal(ind).copySchedule(schedule);
	}


	private void setSchedule(int schemeID, Schedule schedule)
	{
		setScheduleInternal(schemeID, schedule);
	}

	public final Schedule getSchedule(int ind)
	{
		Schedule result = getScheduleInternal(ind);
		if (result == null)
			throw new AssertionError("Schedule[" + ind + "] is NULL!");
		return result;
	}

	public final ProjectCfg getProjectCfg()
	{
		ProjectCfg result = getProjectCfgInternal();
		if (result == null)
			throw new AssertionError("ProjectCfg is NULL!");
		return result;
	}

	/**
	 * @param npc the project configuration to set.
	 */
	public final void setProjectCfg(ProjectCfg npc)
	{
		setProjectCfgInternal(npc);
	}

	public final EnvironmentCfg getEnvironmentCfg()
	{
		EnvironmentCfg result = getEnvironmentCfgInternal();
		if (result == null)
			throw new AssertionError("EnvironmentCfg is NULL!");
		return result;
	}

	/**
	 * @param nec the environment configuration to set.
	 */
	public final void setEnvironmentCfg(EnvironmentCfg nec)
	{
		setEnvironmentCfgInternal(nec);
	}

	public final void writeProjectcfg()
	{
		// The configuration always goes to project.cfg in the home directory, never into the
		// project data directory.
		File PCFile = new File(getHomeDir(), "project.cfg");
		getProjectCfg().write(PCFile);
	}

	/**
	 * Recomputes the data directory from the project folder currently named in ProjectCfg and
	 * creates it if needed. A creation failure is logged and rethrown unchecked, before the data
	 * directory is changed.
	 */
	public final void reloadDatadir()
	{
		File dataDir = new File(getHomeDir(), getProjectCfg().getProjectdir());
		if (!Directory.isValid(dataDir))
		{
			Logger.finer("Creating {0}", dataDir);
			try
			{
				Directory.validate(dataDir);
			}
			catch (IOException ex)
			{
				Logger.severe(ex);
				throw new RuntimeException("Could not create: " + dataDir, ex);
			}
		}
		setDataDir(dataDir);
	}

	/**
	 * Asks the project configuration to drop entry eraseID and returns the folder name it reports;
	 * an empty name skips deletion. Only plain files inside the folder are deleted. File.delete
	 * does not remove a non-empty directory, so a folder that still holds subdirectories stays in
	 * place.
	 */
	public String eraseProject(int eraseID)
	{
		ProjectCfg pc = getProjectCfg();
		String folder = pc.eraseProject(eraseID);
		if (folder.compareTo("") != 0)
		{
			File directory = new File(getHomeDir(), folder);
			getSDI().debugPause("eraseProject directory = " + directory.getAbsolutePath());
			if (directory.exists())
			{
				// listFiles returns null when the path is not a directory or cannot be read, and
				// the loop is skipped in that case.
				File files[] = directory.listFiles();
				if (files != null)
				{
					for (File file : files)
					{
						if (!file.isDirectory())
							file.delete();
					}
				}
				directory.delete();
			}
		}
		return folder;
	}
}
