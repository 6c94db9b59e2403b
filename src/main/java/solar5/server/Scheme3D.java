/*
 * Keeps one design scheme's building geometry and related inputs: a 2-D grid of cell modes in a
 * CellsPanel, a layered BuildingModel3D built from that grid, window points for 25 window types,
 * 32 free floats and ten appliance entries. The floor-plan methods lay a centered rectangular
 * footprint on the panel, trim or extend one row toward a target area, and add neighbor and garage
 * cells. buildBM3DFromCellsPanel then turns the panel into one model level per floor and records
 * the counts and areas that the square-footage methods use later. Most setters call unsync after a
 * change, and any change the current model reports is re-sent to property listeners on the Swing
 * event thread as an indexed MODEL_3D_GEOMETRY_PROPERTY event. read and write move the scheme
 * through FortranDataInput and FortranDataOutput in a versioned record layout, with reset methods
 * filling sections that older versions lack, while readBm3d and writeBm3d serialize the model on
 * its own.
 */
package solar5.server;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Logger;
import solar5.Solar5App;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingGrid;
import solar5.model.buildingModel3D.BuildingLevel;
import solar5.model.buildingModel3D.BuildingLevelCells;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.floorplanner.CellsPanel;
import solar5.utils.S5ComparableUtils;
import solar5.utils.S5Point3D;

/**
 * Passes the supported version list to FileBasedObject; scheme data belongs to each instance,
 * while the grid size, building grid and shared cell instances are static and set once during
 * class initialization.
 */
public class Scheme3D extends FileBasedObject implements Solar5App.ConfigTargetQueryable
{
    /**
     * Records a timing mark as class initialization starts; t9999, set at the end of the static
     * block, marks the end, so the two bracket the static setup.
     */
    private static final long t0 = Solar5App.markTime("BEGIN Scheme3D clinit");

    
    /**
     * Property name of the indexed event fired whenever the attached model reports a change; the
     * index is the schemeID and both values are null, which PropertyChangeSupport still delivers
     * because it suppresses only equal non-null values.
     */
    public static final String MODEL_3D_GEOMETRY_PROPERTY = "MODEL_3D_GEOMETRY_PROPERTY";

    // ----- convenience versions (the high byte holds the sub-version) -----
    static final int version5050 = 0x00050005;
    static final int version5051 = 0x01050005;
    static final int version5052 = 0x02050005;
    static final int version5053 = 0x03050005;
    static final int version5054 = 0x04050005;
    static final int version5055 = 0x05050005;
    static final int version5056 = 0x06050005;
    static final int version5057 = 0x07050005;
    static final int version5058 = 0x08050005;
    /**
     * Selects the sub-version byte: version5055 is 0x05050005, so (version & versionMASK) >> 24
     * gives 5. The high byte stays below 0x80, so every value is positive and plain int
     * comparisons such as versionRead <= version5055 order them by sub-version.
     */
    static final int versionMASK = 0xff000000;

    // ----- versions handled, oldest to newest -----
    static final int versions[] =
    {
        version5052,
        version5053,
        version5054,
        version5055,
        version5056,
        version5057,
        version5058
    };

    /**
     * Number of window types each scheme allocates; read() also accepts files listing
     * OLD_NUM_WINDOW_TYPES (12) types without a warning, and it reads exactly as many types as the
     * file declares.
     */
    static final int NUM_WINDOW_TYPES = 25;
    static final int OLD_NUM_WINDOW_TYPES = 12;

    /**
     * Shared cell instances placed into the grids built from the panel: the default cell prefills
     * each grid, and panel modes 0, 3 and 4 become the habitable, garage and neighbor cells in
     * buildBM3DFromCellsPanel.
     */
    private static final BuildingCell defaultBuildingCell = SimpleBuildingCell.getDefaultBuildingCellInstance();
    private static final BuildingCell habitableBuildingCell = SimpleBuildingCell.getIndoorFloorBuildingCellInstance();
    private static final BuildingCell pavementBuildingCell = SimpleBuildingCell.getOutdoorPavingBuildingCellInstance();
    private static final BuildingCell garageBuildingCell = SimpleBuildingCell.getGarageBuildingCellInstance();
    private static final BuildingCell neighborBuildingCell = SimpleBuildingCell.getNeighborBuildingCellInstance();

    /**
     * Class-wide counter; each construction takes its current value for serialNumber and advances
     * it, so instances are numbered 0, 1, 2 and so on in creation order, and toString shows that
     * number.
     */
    private static int nextSerialNumber = 0;

    private int serialNumber = nextSerialNumber++;

    /**
     * Holds the listeners registered through the add and remove methods; the fire methods route
     * every delivery onto the event dispatch thread.
     */
    private final PropertyChangeSupport propertyChangeSupport;
    /**
     * One listener object attached to whichever model is current; setBuildingModel3D moves it from
     * the old model to the new one, so only the current model's changes are forwarded.
     */
    private final ChangeListener buildingModel3DChangeListener;

    /**
     * Identifies this scheme to the window records, the building model and the indexed change
     * events; fixed at construction.
     */
    private final int schemeID;

    /**
     * Only the exact pair (-1.0f, -1.0f) counts as the old uninitialized marker; z is not
     * examined, and any other pair, such as (-1, 0), counts as a real position.
     */
    static final boolean isOldStyleUninitializedXY(float x,
                                                   float y)
    {
        if (x == -1.0f && y == -1.0f)
            return true;
        else
            return false;
    }

    public final int getSchemeID()
    {
        return schemeID;
    }

    /**
     * Per-type window records for this scheme; copyScheme3D and resetScheme3D replace the whole
     * vector, so code should fetch it through the getter each time instead of keeping a reference.
     */
    private Window3DDataVector __window3DDataVector = null;

    private Window3DDataVector getWindow3DDataVector()
    {
        return __window3DDataVector;
    }

    private void setWindow3DDataVector(Window3DDataVector newVector)
    {
        __window3DDataVector = newVector;
    }

    // object associated with cells panel
    private CellsPanel cPanel = null;
    private boolean cPanelempty;

    /**
     * Current 3-D model, installed only through setBuildingModel3D so that the change listener,
     * the schemeID and the roof flag follow it; the constructor makes it non-null.
     */
    private BuildingModel3D bm3d = null;
    /**
     * Volatile, so a write in setRoofSloped is visible to reads on other threads;
     * setBuildingModel3D copies the flag onto each newly installed model.
     */
    private volatile boolean roofSloped;
    private volatile boolean roofSlopedInitialized;

    /**
     * Footprint figures captured when a floor plan is generated: the panel's cell count and the
     * per-floor target area (areatotal / numFloors). Both are stored in files from version 5055
     * on.
     */
    private int initialNumCellsCPanel;
    private float initialAreaCPanel;

    /**
     * Side length of one cell in the floor-plan's units, with cellArea its square; checkCellSanity
     * warns unless they are 4 and 16, the only values the static presets produce.
     */
    private float cellWidth;
    private float cellArea;

    /**
     * Figures from the last buildBM3DFromCellsPanel: habitable cells over all floors, the total
     * area requested, the per-floor area not covered by whole cells, and the floor count. The OFF_
     * square-footage methods derive areas from them.
     */
    private int initialNumCellsBM3D;
    private float initialAreaBM3D;
    private float initialRemainderBM3D;
    private int numFloorsBM3D;

    /**
     * Version of the last stream read; it is 0 until read() runs, and importCellsPanelIfNecessary
     * advances it to version5056 after rebuilding the model.
     */
    private int versionRead;

    /**
     * Length of fData, the array of free-form floats that get3DData and set3DData address by index
     * and that read and write move as one block.
     */
    public static final int FDATASIZE = 32;
    private float fData[];

    /**
     * Two grid presets chosen in the static block: 30 by 30 cells or 64 by 48 cells, both with
     * cells 4 units wide drawn 8 pixels square in the panel.
     */
    private static final int HEED_MODEL_GRID_WIDTH = 30;
    private static final int HEED_MODEL_GRID_HEIGHT = 30;
    private static final int HEED_MODEL_CELL_SIZE = 4;

    private static final int HEED_PANEL_CELL_PIXEL_SIZE = 8;

    private static final int SBEED_MODEL_GRID_WIDTH = 64;
    private static final int SBEED_MODEL_GRID_HEIGHT = 48;
    private static final int SBEED_MODEL_CELL_SIZE = 4;

    private static final int SBEED_PANEL_CELL_PIXEL_SIZE = 8;

    private static final boolean SBEED_USES_LARGE_SITE=true;

    /**
     * Assigned once from the chosen preset in the static block and only read after that.
     */
    private static int MODEL_GRID_WIDTH;
    private static int MODEL_GRID_HEIGHT;
    private static int MODEL_CELL_SIZE;
    private static int PANEL_CELL_PIXEL_SIZE;

    /**
     * Highest panel row index, 47 or 29; buildBM3DFromCellsPanel subtracts each panel row from it
     * to reverse the row direction.
     */
    private static final int MODEL_GRID_FINAL_ROW_INDEX;

    public static final boolean MODEL_TERRAIN_CELLS = true;

    /**
     * Grid shared by the model built in the constructor and every model built from the panel; it
     * has the same cell counts as the panel.
     */
    private static final BuildingGrid DEFAULT_BUILDING_GRID;

    /**
     * Flag read and written with the scheme; setIsOrientationDefined also calls unsync.
     */
    private boolean isOrientationDefined;

    //appliances
    public static final int OLDMAXAPPLIANCE = 7;
    /**
     * Ten appliance slots. Files older than version 5058 hold only the first OLDMAXAPPLIANCE (7),
     * so reading such a file clears slots 7 to 9 through resetForVersion5058. Names are read and
     * written with a field width of MAXAPPLIANCESTRING.
     */
    public static final int MAXAPPLIANCE = 10;
    public static final int MAXAPPLIANCESTRING = 36;

    /**
     * Parallel arrays indexed by appliance slot 0 to 9; the name, new yearly kWh and old yearly
     * kWh of one appliance share an index.
     */
    private String[] applianceName;
    private float[] newKWHyr;
    private float[] oldKWHyr;

    private static final long t9999;

    static
    {
        Logger.entering();

        // When SBEED is true the 64 by 48 preset is used, otherwise the 30 by 30 preset.
        if (SBEED)
        {
            MODEL_GRID_WIDTH = SBEED_MODEL_GRID_WIDTH;
            MODEL_GRID_HEIGHT = SBEED_MODEL_GRID_HEIGHT;
            MODEL_CELL_SIZE = SBEED_MODEL_CELL_SIZE;
            PANEL_CELL_PIXEL_SIZE = SBEED_PANEL_CELL_PIXEL_SIZE;
        }
        else
        {
            MODEL_GRID_WIDTH = HEED_MODEL_GRID_WIDTH;
            MODEL_GRID_HEIGHT = HEED_MODEL_GRID_HEIGHT;
            MODEL_CELL_SIZE = HEED_MODEL_CELL_SIZE;
            PANEL_CELL_PIXEL_SIZE = HEED_PANEL_CELL_PIXEL_SIZE;
        }

        // Computed after the branch so it follows the chosen height: 47 for SBEED, 29 otherwise.
        MODEL_GRID_FINAL_ROW_INDEX = MODEL_GRID_HEIGHT - 1;

        Logger.exiting();

        // Built only after the branch has fixed the cell counts and cell size it is made from.
        DEFAULT_BUILDING_GRID = new BuildingGrid(MODEL_GRID_WIDTH, MODEL_GRID_HEIGHT, MODEL_CELL_SIZE, MODEL_CELL_SIZE);

        t9999 = Solar5App.markTime("END Scheme3D clinit");
    }

    /**
     * Allocates fresh appliance arrays and blanks every slot with an empty name and zero kWh; any
     * earlier arrays are dropped.
     */
    void initAppliances()
    {
        applianceName = new String[solar5.server.Scheme3D.MAXAPPLIANCE];
        newKWHyr = new float[solar5.server.Scheme3D.MAXAPPLIANCE];
        oldKWHyr = new float[solar5.server.Scheme3D.MAXAPPLIANCE];

        for (int i = 0; i < solar5.server.Scheme3D.MAXAPPLIANCE; i++)
        {
            applianceName[i] = "";
            newKWHyr[i] = 0.0f;
            oldKWHyr[i] = 0.0f;
        }
    }

    /**
     * Copies all ten slots from another scheme, allocating this scheme's arrays first if they are
     * missing; names are copied as new String objects and numbers by value. Both schemes need
     * arrays of at least MAXAPPLIANCE entries.
     */
    public void setAppliances(Scheme3D sc3ddat)
    {
        if (applianceName == null)
        {
            applianceName = new String[MAXAPPLIANCE];
            newKWHyr = new float[MAXAPPLIANCE];
            oldKWHyr = new float[MAXAPPLIANCE];
        }

        for (int i = 0; i < MAXAPPLIANCE; i++)
        {
            applianceName[i] = new String(sc3ddat.applianceName[i]);
            newKWHyr[i] = sc3ddat.newKWHyr[i];
            oldKWHyr[i] = sc3ddat.oldKWHyr[i];
        }
    }

    /**
     * Same effect as setAppliances.
     */
    public void initAppliances(Scheme3D sc3ddat)
    {
        setAppliances(sc3ddat);
    }

    public final boolean isRoofSloped()
    {
        return roofSloped;
    }

    /**
     * Stores the flag, marks it as set and pushes it onto the current model. The constructor
     * guarantees a model, and a null model raises AssertionError whether or not assertions are
     * enabled.
     */
    public void setRoofSloped(boolean sloped)
    {
        Logger.notice.println(this, ".setRoofSloped: schemeID: " + schemeID + ", sloped: " + sloped);
        roofSloped = sloped;
        roofSlopedInitialized = true;
        assert bm3d != null;
        if (bm3d != null)
            bm3d.setRoofSloped(sloped);
        else
            throw new AssertionError();
    }

    /**
     * Walks up the class chain: the superclass's fields are reported first, through super with
     * cls's superclass, then each field declared in cls. A failure on one field is printed to
     * standard error and the loop goes on to the next.
     */
    protected void reflectOnDeclaredFields(Class cls,
                                           PrintWriter log)
    {
        super.reflectOnDeclaredFields(cls.getSuperclass(), log);

        Field fields[] = cls.getDeclaredFields();
        for (int index = 0; index < fields.length; index++)
        {
            try
            {
                S5ComparableUtils.reflectOnField(fields[index], fields[index].get(this), log);
            }
            catch (IllegalAccessException ex)
            {
                System.err.println("fields[" + index + "]: IllegalAccessException: " + ex);
            }
            catch (IllegalArgumentException ex)
            {
                System.err.println("fields[" + index + "]: IllegalArgumentException: " + ex);
            }
        }
    }

    /**
     * Warns without stopping when the cell size is not 4 by 4; the exception is thrown and caught
     * at once only so Logger.warning gets an exception object. The comparison is exact, so 4.0001
     * also warns.
     */
    private void checkCellSanity()
    {
        if (this.cellWidth != 4.0f || this.cellArea != 16.0f)
        {
            try
            {
                throw new IllegalArgumentException("cell width is " + this.cellWidth + ", cellArea is " + this.cellArea + " (should be 4 and 16).");
            }
            catch (IllegalArgumentException ex)
            {
                Logger.warning(ex);
            }
        }
    }

    /**
     * Order matters: propertyChangeSupport and the listener must exist before setBuildingModel3D
     * attaches the listener to the new model, and that model starts unsloped because roofSloped is
     * still false.
     */
    public Scheme3D(int schemeID)
    {
        super(versions);

        this.schemeID = schemeID;

        propertyChangeSupport = new PropertyChangeSupport(this);

        // Cell size comes from the static preset, which is 4 in both presets, so the check below
        // passes for a new scheme.
        this.cellWidth = MODEL_CELL_SIZE;
        this.cellArea = (cellWidth * cellWidth);

        checkCellSanity();

        this.initialNumCellsCPanel = 0;
        this.initialAreaCPanel = 0.0f;

        this.initialNumCellsBM3D = 0;
        this.initialAreaBM3D = 0.0f;
        this.initialRemainderBM3D = 0.0f;
        this.numFloorsBM3D = 0;

        this.versionRead = 0;

        // Sized to the model grid in cells. The panel object itself is never replaced afterwards,
        // since setCellsPanel copies into it, so its size keeps matching DEFAULT_BUILDING_GRID,
        // which buildBM3DFromCellsPanel relies on.
        cPanel = new CellsPanel(new Dimension(MODEL_GRID_WIDTH, MODEL_GRID_HEIGHT), new Dimension(PANEL_CELL_PIXEL_SIZE, PANEL_CELL_PIXEL_SIZE));

        buildingModel3DChangeListener = new ChangeListener()
                                        {
                                            public void stateChanged(ChangeEvent event)
                                    {
                                                // Turns every model change into one indexed event
                                                // whose index is this scheme's ID;
                                                // fireIndexedPropertyChange handles the move to the
                                                // event thread.
                                                fireIndexedPropertyChange(MODEL_3D_GEOMETRY_PROPERTY, schemeID, null, null);                                    }
                                        };

        BuildingModel3D bm3d = new BuildingModel3D(DEFAULT_BUILDING_GRID);
        this.setBuildingModel3D(bm3d);

        // Creates an empty record for each of the 25 window types up front, so lookups for typeID
        // 0 to 24 find a record.
        Window3DDataVector w3ddv = new Window3DDataVector(schemeID, NUM_WINDOW_TYPES);
        setWindow3DDataVector(w3ddv);

        for (int windowTypeID = 0; windowTypeID < NUM_WINDOW_TYPES; windowTypeID++)
        {
            Window3DData window3DData = new Window3DData(schemeID, windowTypeID);
            w3ddv.addWindow3DData(schemeID, window3DData);
        }

        cPanelempty = true;
        isOrientationDefined = false;

        // allocate space for 3Ddata
        fData = new float[FDATASIZE];
        // Java already zeroes a new float array; the loop states the starting values explicitly.
        for (int i = 0; i < FDATASIZE; i++)
        {
            fData[i] = 0.0f;
        }

        // allocate space for appliances
        initAppliances();
    }

    /**
     * Runs the superclass finalizer first, then logs an exit trace.
     */
    protected void finalize()
    throws Throwable
    {
        super.finalize();
        Logger.exiting();
    }

    public CellsPanel getCellsPanel()
    {
        return cPanel;
    }

    /**
     * Copies the cells of cPanelNew into this scheme's own panel instead of adopting it, so the
     * returned panel is always this scheme's. When both are the same object nothing is copied and
     * unsync is not called.
     */
    public CellsPanel setCellsPanel(CellsPanel cPanelNew,
                                    int buildingType)
    {
        if (cPanel == cPanelNew)
        {
            Logger.finer("DATA IS SAME : leaving setCellsPanel");
            Logger.exiting(cPanel);
            return cPanel;
        }

        cPanel.copyCellsFromCellsPanel(cPanelNew);
        unsync();

        return cPanel;
    }

    /**
     * Deep-copies another scheme's editable state while keeping this schemeID: cells, window
     * records cloned with this ID, appliances, area figures, the roof flag and the building model.
     * Copying a scheme onto itself returns at once.
     */
    public void copyScheme3D(Scheme3D sc3ddat)
    {
        Logger.entering(sc3ddat);
        Logger.finer("thisID: {0}, thatID: {1}", schemeID, sc3ddat.schemeID);

        if (this == sc3ddat)
        {
            Logger.finer("DATA IS SAME : leaving copyScheme3D");
            Logger.exiting();
            return;
        }

        setCellsPanel(sc3ddat.getCellsPanel(), -1);

        Window3DDataVector newW3ddv = sc3ddat.getWindow3DDataVector().cloneWithNewSchemeID(schemeID);
        setWindow3DDataVector(newW3ddv);

        unsync();

        setAppliances(sc3ddat);

        this.initialNumCellsCPanel = sc3ddat.initialNumCellsCPanel;
        this.initialAreaCPanel = sc3ddat.initialAreaCPanel;

        this.cellWidth = sc3ddat.cellWidth;
        this.cellArea = sc3ddat.cellArea;
        checkCellSanity();

        this.initialNumCellsBM3D = sc3ddat.initialNumCellsBM3D;
        this.initialAreaBM3D = sc3ddat.initialAreaBM3D;
        this.initialRemainderBM3D = sc3ddat.initialRemainderBM3D;
        this.numFloorsBM3D = sc3ddat.numFloorsBM3D;

        // Sets the flag on the current model before it is replaced; setBuildingModel3D below then
        // pushes the same flag onto the copied model.
        setRoofSloped(sc3ddat.isRoofSloped());

        Logger.finer("Source bm3d: {0}", sc3ddat.bm3d);

        // The copy constructor is expected to give an equal model; a mismatch is only logged as
        // severe, and the copy is installed anyway.
        BuildingModel3D copyBM3D = new BuildingModel3D(sc3ddat.bm3d);
        if (!copyBM3D.equals(sc3ddat.bm3d))
        {
            Logger.severe("Copy NOT EQUAL! bm3d: {0}", copyBM3D);
        }

        setBuildingModel3D(copyBM3D);

        // Re-reads the model after installation to confirm setBuildingModel3D kept the copy; a
        // difference is logged, not thrown.
        BuildingModel3D internalBM3D = getBuildingModel3D();
        if (!internalBM3D.equals(copyBM3D))
        {
            Logger.severe("Internal NOT EQUAL: {0}", internalBM3D);
        }

        Logger.exiting();
    }

    /**
     * Does no wall work itself; it only calls unsync.
     */
    public void regenWalls()
    {
        unsync();
    }

    /**
     * Lays a width by height footprint centered on the panel, trims or extends one row so the cell
     * area nears areatotal / numFloors, marks neighbor and garage cells, and rebuilds the model.
     * With isSBEED it hands over to setInitialFloorplanSBEED, which takes no garage argument.
     * Panel modes: 0 habitable, 1 default, 3 garage, 4 neighbor, as buildBM3DFromCellsPanel maps
     * them.
     */
    public void setInitialFloorplan(float height,
                                    float width,
                                    float areatotal,
                                    int house,
                                    int garage,
                                    int condo,
                                    float numFloors,
                                    float floorHeight,
                                    float betweenFloorHeight,
                                    boolean isSBEED)
    {
        if (isSBEED)
        {
            setInitialFloorplanSBEED(height, width, areatotal, house, condo, numFloors, floorHeight, betweenFloorHeight);
            return;
        }

        int iareat = 0; // actual sq footage of gridspace
        int iheight, iwidth; // height and width in ints (cells)
        int w, h;	// width and height in cells

        int iwstart, iwstop;	// start and stop cells in the width direction
        int ihstart, ihstop;	// start and stop cells in the height direction

        float totalwidth, totalheight;

        // constant: area for one floor
        float area1floor;
        int c, r;

        // check if total area (parameter) enterd or not

        w = cPanel.getWidthInCells();
        h = cPanel.getHeightInCells();

        // A non-positive areatotal is replaced by footprint area times floor count. A numFloors of
        // 0 makes area1floor infinite, or NaN when areatotal is also 0.
        if (areatotal <= 0) // area is less or equal to zero
        {
            areatotal = height * width * numFloors;
        }

        area1floor = areatotal / numFloors; // single story area

        iheight = (int) height;
        iwidth = (int) width;

        // Centers the footprint vertically. On a 30-row panel with cellWidth 4 and height 40:
        // totalheight 120, ihstart (120 - 40) / 2 / 4 = 10, ihstop 10 + 10 = 20; ihsize1 40 and
        // ihsize2 44 make 0 > 4 false, so rows 10 to 19 are used.
        totalheight = h * cellWidth;
        if (iheight >= totalheight) // check if the input size is greater than the max drawing space
        {
            iheight = (int) totalheight;
            // A height filling the grid starts at row 0 and stops at h - 1; since the fills use r
            // < ihstop, the last row stays outside the footprint.
            ihstart = 0;
            ihstop = h - 1;
        }
        else
        {
            // if the input is less than the maximum drawing area determine where to center the
            // building
            ihstart = (int) ((totalheight - iheight) / 2.0f / cellWidth);
            ihstop = (int) (ihstart + (iheight / cellWidth));

            int ihsize1 = (int) ((ihstop - ihstart) * cellWidth);
            int ihsize2 = (int) (((ihstop - ihstart) + 1) * cellWidth);

            // Adds a row when the true height is nearer the next whole cell. Height 42 gives
            // ihstart 9 and ihstop 19, with ihsize1 40 and ihsize2 44; 2 > 2 is false, so a tie
            // rounds down.
            if (height - ihsize1 > ihsize2 - height)
                ihstop = ihstop + 1;

            if (ihstop >= h)
                ihstop = h - 1;
        }

        totalwidth = w * cellWidth;
        // Same centering for width. Width 50: iwstart (int)((120 - 50) / 2 / 4) = 8, iwstop
        // (int)(8 + 12.5) = 20; iwsize1 48 and iwsize2 52 tie at 2, so columns 8 to 19 are used.
        if (iwidth >= totalwidth)
        {
            iwidth = (int) totalwidth;
            iwstart = 0;
            iwstop = w - 1;
        }
        else
        {
            iwstart = (int) ((totalwidth - iwidth) / 2.0f / cellWidth);
            iwstop = (int) (iwstart + (iwidth / cellWidth));

            int iwsize1 = (int) ((iwstop - iwstart) * cellWidth);
            int iwsize2 = (int) (((iwstop - iwstart) + 1) * cellWidth);

            if (width - iwsize1 > iwsize2 - width)
                iwstop = iwstop + 1;

            if (iwstop >= w)
                iwstop = w - 1;
        }

        // Let's see which is closer to the input area.
        int ihsize1 = (int) ((ihstop - ihstart) * cellWidth);
        // Tries one extra column or one extra row and keeps whichever cell area is strictly
        // closest to width * height. For the 40 by 50 example the areas 1920, 2080 and 2112 differ
        // from 2000 by 80, 80 and 112; no option beats no change strictly, so the footprint stays
        // 12 by 10 cells.
        int iwsize1 = (int) ((iwstop - iwstart) * cellWidth);

        float actualArea = width * height;
        float noChangeArea = iwsize1 * ihsize1;
        float growWidthArea = (iwsize1 + cellWidth) * ihsize1;
        float growHeightArea = iwsize1 * (ihsize1 + cellWidth);

        float noChangeDiff = Math.abs(actualArea - noChangeArea);
        float growWidthDiff = Math.abs(actualArea - growWidthArea);
        float growHeightDiff = Math.abs(actualArea - growHeightArea);

        if ((growWidthDiff < noChangeDiff) && (growWidthDiff < growHeightDiff))
        {
            iwstop = iwstop + 1;
            if (iwstop >= w)
            {
                iwstop = w - 1;
            }
        }
        else if ((growHeightDiff < noChangeDiff) && (growHeightDiff < growWidthDiff))
        {
            ihstop = ihstop + 1;
            if (ihstop >= h)
            {
                ihstop = h - 1;
            }
        }

        // go through the whole grid
        for (c = 0; c < w; c++)
        {
            // Sets every panel cell: mode 0 inside rows ihstart to ihstop - 1 and columns iwstart
            // to iwstop - 1, mode 1 elsewhere, adding cellArea to iareat per footprint cell (1920
            // for the example's 120 cells).
            for (r = 0; r < h; r++)
            {
                if (r >= ihstart && r < ihstop)
                {
                    if (c >= iwstart && c < iwstop)
                    {
                        // iareat is an int, so the compound assignment narrows each float sum,
                        // which stays exact while cellArea is 16.
                        iareat += cellArea;
                        cPanel.setMode(r, c, (byte) 0);
                    } // inside stop and start
                    else
                        cPanel.setMode(r, c, (byte) 1);
                } // inside stop and start
                else
                    cPanel.setMode(r, c, (byte) 1);
            } // rows
        } // cols

        // check differnce between area1floor and the rest
        // ihstartWest is for determining where to place
        // the neighbor cells for the sides. If the array
        // needs to be clipped to match the area1floor, it
        // might have an effect on if neighbors are added
        // there some times
        int ihstartWest = ihstart;
        int ihstartEast = ihstart;

        // Corrects the footprint by at most one row when it misses area1floor by more than one
        // cell. Width 48, height 40 and areatotal 1800 give columns 9 to 20 and 1920; removestop
        // (int)(21 - 120 / 16) = 13, so row ihstart loses columns 20 down to 13, leaving 1792.
        if (iareat - area1floor > cellArea)
        {
            // take out a row of land
            int removestop = (int) (iwstop - (iareat - area1floor) / cellArea);

            if (removestop < 0)
                removestop = 0;

            for (c = iwstop - 1; c >= removestop; c--)
            {
                cPanel.setMode(ihstart, c, (byte) 1);
            } // for

            // check if the house is long at least on north side already
            // do not add neighbor
            // if house is long enough then add neighbor
            ihstartWest = ihstart + 1;
            // The cleared run starts at the high-column end, so the high-column side always starts
            // one row lower; the low-column side does so only when removestop reached iwstart.
            if (removestop <= iwstart)
            {
                ihstartEast = ihstart + 1;
            }
            else
            {
                ihstartEast = ihstart;
            }
        } // if
        else
            if (area1floor - iareat > cellArea && ihstart > 0)
            {
                // add a row of land
                int addstop = (int) (iwstart + (area1floor - iareat) / cellArea);

                // Adding needs a free row above (ihstart > 0) and fills from iwstart rightward. In
                // the 40 by 50 example 2000 - 1920 = 80, addstop (int)(8 + 5) = 13, so row 9,
                // columns 8 to 12, become mode 0 and the area reaches 2000; addstop is clamped to
                // w.
                if (addstop > w)
                    addstop = w;

                for (c = iwstart; c < addstop; c++)
                {
                    cPanel.setMode(ihstart - 1, c, (byte) 0);
                }

                // house is north aligned with grid
                // lets see if it grows long enough
                // to merit a neighbor
                ihstartWest = ihstart;
                // The added run begins at iwstart, so neighbors on the low-column side may start
                // one row higher, while the high-column side keeps ihstart.
                ihstartEast = ihstart - 1;
            }

        // neighbor walls
        // we add neighbors to the appropriate places
        if ((house == 2 && condo == 1) || house == 4)
        {
            // check if leftside(east) is taken by neighbor
            for (c = 0; c < w; c++)
            {
                // For house 4, or house 2 with condo 1: mode 4 goes into rows from each side's
                // start row to ihstop - 1, in all columns left of iwstart and from iwstop
                // rightward, skipping cells for which isFilled is true.
                for (r = 0; r < h; r++)
                {
                    if (r >= ihstartEast && r < ihstop && c < iwstart)      // ihstartEast
                        if (!cPanel.isFilled(r, c))
                            cPanel.setMode(r, c, (byte) 4);

                    if (r >= ihstartWest && r < ihstop && c >= iwstop)      // ihstartWest
                        if (!cPanel.isFilled(r, c))
                            cPanel.setMode(r, c, (byte) 4);
                }
            } // for

        }
        else
            if (house == 3)
            {
                // For house 3: every cell in rows 0 to ihstop - 1 for which isFilled is false
                // becomes a neighbor, which covers both sides and the rows above the footprint.
                for (c = 0; c < w; c++)
                {
                    for (r = 0; r < h; r++)
                    {
                        if (r < ihstop)
                        {
                            if (!cPanel.isFilled(r, c))
                                cPanel.setMode(r, c, (byte) 4);
                        }
                    }
                } // for

            }
            else
                if (house == 2 && condo == 2)
                {
                    // check if leftside(east) is taken by neighbor
                    for (c = 0; c < w; c++)
                    {
                        // For house 2 with condo 2: only the low-column side gets neighbors.
                        for (r = 0; r < h; r++)
                        {
                            if (r >= ihstartEast && r < ihstop && c < iwstart)      // ihstartEast
                                if (!cPanel.isFilled(r, c))
                                    cPanel.setMode(r, c, (byte) 4);
                        }
                    } // for
                }

                else
                    if (house == 2 && condo == 3)
                    {
                        // check if rightside(west) is taken by neighbor
                        for (c = 0; c < w; c++)
                        {
                            // For house 2 with condo 3: only the high-column side; any other
                            // combination adds no neighbors.
                            for (r = 0; r < h; r++)
                            {
                                if (r >= ihstartWest && r < ihstop && c >= iwstop)      // ihstartWest
                                    if (!cPanel.isFilled(r, c))
                                        cPanel.setMode(r, c, (byte) 4);

                            }
                        } // for
                    }

        // add garages
        if (garage == 2)
        {
            // Garage 2: 5 columns from iwstart by 3 rows from ihstop, just past the footprint's
            // last row; cells at or past w or h are skipped.
            for (c = iwstart; c < iwstart + 5; c++)
            {
                for (r = ihstop; r < ihstop + 3; r++)
                {
                    if (c < w && r < h)
                        cPanel.setMode(r, c, (byte) 3);
                }
            }
        }
        else
            if (garage == 3)
            {
                // Garage 3: up to 3 columns left of iwstart, clipped at column 0, in the 5 rows
                // ending at ihstop - 1.
                for (c = Math.max(0, iwstart - 3); c < iwstart; c++)
                {
                    for (r = ihstop - 5; r < ihstop; r++)
                    {
                        if (c < w && r < h)
                            cPanel.setMode(r, c, (byte) 3);
                    }
                }
            }
            else
                if (garage == 4)
                {
                    // Garage 4: 5 columns from iwstart in the 3 rows just before ihstartEast.
                    for (c = iwstart; c < iwstart + 5; c++)
                    {
                        for (r = ihstartEast - 3; r < ihstartEast; r++)
                        {
                            if (c < w && r < h)
                                cPanel.setMode(r, c, (byte) 3);
                        }
                    }
                }
                else
                    if (garage == 5)
                    {
                        // Garage 5: 3 columns from iwstop in the 5 rows ending at ihstop - 1; as
                        // in the other cases, garage cells overwrite whatever mode was there,
                        // neighbors included.
                        for (c = iwstop; c < iwstop + 3; c++)
                        {
                            for (r = ihstop - 5; r < ihstop; r++)
                            {
                                if (c < w && r < h)
                                    cPanel.setMode(r, c, (byte) 3);
                            }
                        }
                    }

        // The count covers the panel after neighbors and garages were placed; initialAreaCPanel
        // keeps the per-floor target, not the achieved cell area.
        initialNumCellsCPanel = cPanel.calcuCellsNum();

        initialAreaCPanel = area1floor;

        // (int) truncates the floor count, so 2.5 floors builds 2 levels while area1floor above
        // was divided by 2.5.
        buildBM3DFromCellsPanel((int) numFloors, areatotal, floorHeight, betweenFloorHeight);

        unsync();
    } // End of setInitialFloorplan()

    /**
     * Same centering, area tests and one-row correction as setInitialFloorplan, using block fills
     * instead of per-cell loops. It first resets window records and versioned fields. It then
     * applies common_walls (1 both sides, 2 low-column side, 3 high-column side) and house_type (3
     * rows above and below the footprint, 4 rows above only) before rebuilding the model.
     */
    public void setInitialFloorplanSBEED(float height,
                                         float width,
                                         float areatotal,
                                         int house_type,
                                         int common_walls,
                                         float numFloors,
                                         float floorHeight,
                                         float betweenFloorHeight)
    {
        // Starts negative so that adding the end time later gives elapsed milliseconds.
        long time = -System.currentTimeMillis();
        // Resets window records, fData, panel figures, model area figures and appliance slots 7 to
        // 9; appliance slots 0 to 6, the panel cells and the model are left as they are until
        // overwritten below.
        resetScheme3D();

        // cellsPanel and colsPanel are both aliases of cPanel.
        CellsPanel cellsPanel = cPanel;

        int iareat = 0; // actual sq footage of gridspace
        int iheight, iwidth; // height and width in ints (cells)
        int w, h;	// width and height in cells

        int iwstart, iwstop;	// start and stop cells in the width direction
        int ihstart, ihstop;	// start and stop cells in the height direction

        float totalwidth, totalheight;

        // constant: area for one floor
        float area1floor;

        // check if total area (parameter) enterd or not

        CellsPanel colsPanel = cPanel;

        w = colsPanel.getWidthInCells();
        h = colsPanel.getHeightInCells();

        if (areatotal <= 0) // area is less or equal to zero
        {
            areatotal = height * width * numFloors;
        }

        area1floor = areatotal / numFloors; // single story area

        iheight = (int) height;
        iwidth = (int) width;

        totalheight = h * cellWidth;
        if (iheight >= totalheight) // check if the input size is greater than the max drawing space
        {
            iheight = (int) totalheight;
            ihstart = 0;
            ihstop = h - 1;
        }
        else
        {
            // if the input is less than the maximum drawing area determine where to center the
            // building
            ihstart = (int) ((totalheight - iheight) / 2.0f / cellWidth);
            ihstop = (int) (ihstart + (iheight / cellWidth));

            int ihsize1 = (int) ((ihstop - ihstart) * cellWidth);
            int ihsize2 = (int) (((ihstop - ihstart) + 1) * cellWidth);

            if (height - ihsize1 > ihsize2 - height)
                ihstop = ihstop + 1;

            if (ihstop >= h)
                ihstop = h - 1;
        }

        totalwidth = w * cellWidth;
        if (iwidth >= totalwidth)
        {
            iwidth = (int) totalwidth;
            iwstart = 0;
            iwstop = w - 1;
        }
        else
        {
            iwstart = (int) ((totalwidth - iwidth) / 2.0f / cellWidth);
            iwstop = (int) (iwstart + (iwidth / cellWidth));

            int iwsize1 = (int) ((iwstop - iwstart) * cellWidth);
            int iwsize2 = (int) (((iwstop - iwstart) + 1) * cellWidth);

            if (width - iwsize1 > iwsize2 - width)
                iwstop = iwstop + 1;

            if (iwstop >= w)
                iwstop = w - 1;
        }

        // Let's see which is closer to the input area.
        int ihsize1 = (int) ((ihstop - ihstart) * cellWidth);
        int iwsize1 = (int) ((iwstop - iwstart) * cellWidth);

        float actualArea = width * height;
        float noChangeArea = iwsize1 * ihsize1;
        float growWidthArea = (iwsize1 + cellWidth) * ihsize1;
        float growHeightArea = iwsize1 * (ihsize1 + cellWidth);

        float noChangeDiff = Math.abs(actualArea - noChangeArea);
        float growWidthDiff = Math.abs(actualArea - growWidthArea);
        float growHeightDiff = Math.abs(actualArea - growHeightArea);

        if ((growWidthDiff < noChangeDiff) && (growWidthDiff < growHeightDiff))
        {
            iwstop = iwstop + 1;
            if (iwstop >= w)
            {
                iwstop = w - 1;
            }
        }
        else if ((growHeightDiff < noChangeDiff) && (growHeightDiff < growWidthDiff))
        {
            ihstop = ihstop + 1;
            if (ihstop >= h)
            {
                ihstop = h - 1;
            }
        }

        Logger.finer("ihstart: {0}", ihstart);
        Logger.finer("ihstop: {0}", ihstop);
        Logger.finer("iwstart: {0}", iwstart);
        Logger.finer("iwstop: {0}", iwstop);

        // clear the grid, then fill the building footprint
        cellsPanel.fillModeRange(0, h, 0, w, (byte) 1);
        // The first fill sets the whole grid to mode 1; the return value of the footprint fill,
        // scaled by cellArea, becomes iareat.
        iareat += cellsPanel.fillModeRange(ihstart, ihstop, iwstart, iwstop, (byte) 0) * cellArea;

        // check differnce between area1floor and the rest
        // ihstartWest is for determining where to place
        // the neighbor cells for the sides. If the array
        // needs to be clipped to match the area1floor, it
        // might have an effect on it neighbors are added
        // there some times
        int ihstartWest = ihstart;
        int ihstartEast = ihstart;

        // Same one-row correction and side start rows as in setInitialFloorplan.
        if (iareat - area1floor > cellArea)
        {
            // take out a row of land
            int removestop = (int) (iwstop - (iareat - area1floor) / cellArea);
            if (removestop < 0)
                removestop = 0;
            Logger.finer("removestop: {0}", removestop);
            // Sets the run of row ihstart between removestop and iwstop back to mode 1, as the
            // per-cell loop in setInitialFloorplan does.
            cellsPanel.fillModeRange(ihstart, removestop, iwstop, (byte) 1);
            ihstartWest = ihstart + 1;
            if (removestop <= iwstart)
            {
                ihstartEast = ihstart + 1;
            }
            else
            {
                ihstartEast = ihstart;
            }
        }
        else if (area1floor - iareat > cellArea && ihstart > 0)
        {
            // add a row of land
            int addstop = (int) (iwstart + (area1floor - iareat) / cellArea);

            if (addstop > w)
            {
                addstop = w;
            }
            // Fills row ihstart - 1 from iwstart toward addstop with mode 0.
            cellsPanel.fillModeRange(ihstart - 1, iwstart, addstop, (byte) 0);

            // house is north aligned with grid
            // lets see if it grows long enough
            // to merit a neighbor
            ihstartWest = ihstart;
            ihstartEast = ihstart - 1;
        }

        Logger.finer("ihstartWest: {0}", ihstartWest);
        Logger.finer("ihstartEast: {0}", ihstartEast);

        // Now choose whether there are common walls
        switch (common_walls)
        {
            // These side fills use plain fillModeRange with no isFilled test, starting at each
            // side's start row and stopping before ihstop.
            case 1:
                // Set cells on left side as neighbor
                cellsPanel.fillModeRange(ihstartEast, ihstop, 0, iwstart, (byte) 4);

                // Set cells on right side as neighbor
                cellsPanel.fillModeRange(ihstartWest, ihstop, iwstop, w, (byte) 4);
                break;

            case 2:
                // Set cells on left side as neighbor
                cellsPanel.fillModeRange(ihstartEast, ihstop, 0, iwstart, (byte) 4);
                break;

            case 3:
                // Set cells on right side as neighbor
                cellsPanel.fillModeRange(ihstartWest, ihstop, iwstop, w, (byte) 4);
                break;

            // Any other common_walls value leaves both sides empty.
            default:
        }

        // house type parameters
        switch (house_type)
        {
            // Rows 0 through ihstart, in the footprint columns, change to mode 4 only where they
            // still hold mode 1, so a row added above the footprint keeps mode 0; rows from ihstop
            // to the bottom edge are set to mode 4.
            case 3:
                // front and back neighbors also
                cellsPanel.fillModeRangeIfDidEqual((byte) 1, 0, ihstart + 1, iwstart, iwstop, (byte) 4);
                cellsPanel.fillModeRange(ihstop, h, iwstart, iwstop, (byte) 4);
                break;

            case 4:
                // house_type 4 covers only the rows above the footprint; other values add nothing.
                cellsPanel.fillModeRangeIfDidEqual((byte) 1, 0, ihstart + 1, iwstart, iwstop, (byte) 4);
                break;

            default:
                break;
        }

        initialNumCellsCPanel = cellsPanel.calcuCellsNum();

        initialAreaCPanel = area1floor;

        buildBM3DFromCellsPanel((int) numFloors, areatotal, floorHeight, betweenFloorHeight);

        unsync();

        // time now holds end minus start, in milliseconds.
        time += System.currentTimeMillis();
        Logger.finer("elapsed time: {0}", time);

        Logger.exiting();
    } // End of setInitialFloorplanSBEED

    /**
     * Builds one level per floor from the panel: every level gets the same habitable and neighbor
     * cells, while garage cells appear only on level 0. Each level receives floorHeight +
     * betweenFloorHeight and betweenFloorHeight as its heights. The new model replaces the current
     * one, and the figures set at the end feed the square-footage methods.
     */
    private void buildBM3DFromCellsPanel(int numFloors,
                                         float areatotal,
                                         float floorHeight,
                                         float betweenFloorHeight)
    {
        BuildingModel3D buildingModel3D = new BuildingModel3D(DEFAULT_BUILDING_GRID);

        int cellCount = 0;

        for (int level = 0; level < numFloors; level++)
        {
            // A fresh grid per level, prefilled with the default cell, so panel modes other than
            // 0, 3 and 4 stay default.
            BuildingCellGrid buildingCellGrid = new BuildingCellGrid(DEFAULT_BUILDING_GRID, defaultBuildingCell);

            for (int row = 0; row < MODEL_GRID_HEIGHT; row++)
            {
                for (int col = 0; col < MODEL_GRID_WIDTH; col++)
                {
                    // the model's rows run opposite to the panel's
                    int rowBm3d = MODEL_GRID_FINAL_ROW_INDEX - row;

                    // On the 30 by 30 grid, panel row 10 maps to model row 29 - 10 = 19.
                    switch (cPanel.getMode(row, col))
                    {
                        case 0:
                            buildingCellGrid.setBuildingCellAt(rowBm3d, col, habitableBuildingCell);
                            // Counts habitable cells over all levels, so two floors of 120 cells
                            // give 240.
                            cellCount++;
                            break;

                        case 3:
                            // On levels above 0, garage positions keep the default cell.
                            if (level == 0)
                            {
                                buildingCellGrid.setBuildingCellAt(rowBm3d, col, garageBuildingCell);
                            }
                            break;

                        case 4:
                            buildingCellGrid.setBuildingCellAt(rowBm3d, col, neighborBuildingCell);
                            break;

                        default:
                            break;
                    }
                }
            }

            BuildingLevelCells buildingLevelCells = new BuildingLevelCells(buildingCellGrid);

            BuildingLevel buildingLevel =
                new BuildingLevel(level, buildingLevelCells, floorHeight + betweenFloorHeight, betweenFloorHeight);

            buildingModel3D.addBuildingLevelAt(level, buildingLevel);
        }

        setBuildingModel3D(buildingModel3D);

        initialNumCellsBM3D = cellCount;
        initialAreaBM3D = areatotal;
        // Per-floor area not covered by whole cells: areatotal 4000 over 2 floors with 240 cells
        // gives (4000 - 3840) / 2 = 80. A numFloors of 0 makes this infinite or NaN.
        initialRemainderBM3D = (areatotal - (initialNumCellsBM3D * cellArea)) / numFloors;
        numFloorsBM3D = numFloors;
    }

    /**
     * Prints to standard error only the rows holding at least one mode-0 cell, labels each with
     * its 1-based row number, and shows modes 1 and 2 as '.' and any other mode as its digit.
     */
    public void dumpCells()
    {
        System.err.println("_");
        int heightInCells = cPanel.getHeightInCells();
        int widthInCells = cPanel.getWidthInCells();
        for (int rowIndex = 0; rowIndex < heightInCells; rowIndex++)
        {
            for (int check = 0; check < widthInCells; check++)
            {
                int mode = cPanel.getMode(rowIndex, check);
                if (mode == 0)
                {
                    System.err.print(MessageFormat.format("row {0,number,#0:}", new Object[] { Integer.valueOf(rowIndex + 1) }));
                    for (int columnIndex = 0; columnIndex < widthInCells; columnIndex++)
                    {
                        mode = cPanel.getMode(rowIndex, columnIndex);
                        if (mode == 1 || mode == 2)
                            System.err.print(".");
                        else
                            System.err.print(mode);
                    }
                    System.err.println();
                    // Stops scanning once the row is printed, so each row is printed at most once.
                    break;
                }
            }
        }
    }

    public boolean getIsOrientationDefined()
    {
        return isOrientationDefined;
    }

    public void setIsOrientationDefined(boolean newValue)
    {
        isOrientationDefined = newValue;
        unsync();
    }

    /**
     * Stores the count truncated to int yet returns the value passed in: 2.7 stores 2 and returns
     * 2.7. Returns -1.0f without calling unsync when no record exists for typeID.
     */
    public float setWindowquantity(int typeID,
                                   float newValue)
    {
        Window3DData data = getWindow3DDataVector().getWindow3DDataAt(schemeID, typeID);

        if (data == null)
            return -1.0f;

        data.setNumWindows(schemeID, typeID, (int) newValue);

        unsync();

        return newValue;
    }

    /**
     * Returns -1.0f when no record exists for typeID, otherwise the stored count as a float.
     */
    public float getWindowquantity(int typeID)
    {
        Window3DData data = getWindow3DDataVector().getWindow3DDataAt(schemeID, typeID);

        if (data == null) {
            return -1.0f;
        }
        return (float) data.getNumWindows(schemeID, typeID);
    }

    /**
     * Indices outside 0 to 31 return -1.0f and change nothing; a valid index stores the value,
     * calls unsync and returns the value.
     */
    public float set3DData(int index,
                           float newValue)
    {
        if (index >= FDATASIZE || index < 0)
        {
            return -1.0f;
        }

        fData[index] = newValue;

        unsync();

        return newValue;
    }

    public float get3DData(int index)
    {
        if (index >= FDATASIZE || index < 0)
        {
            return -1.0f;
        }

        return fData[index];
    }

    /**
     * A point whose x and y are both -1 ends the application with status 1 after printing a stack
     * trace. A missing record for typeID is ignored, and unsync runs only when the record reports
     * that the stored point changed.
     */
    public void setWindowXYZ(int typeID,
                             int window,
                             S5Point3D newXYZ)
    {
        if (isOldStyleUninitializedXY(newXYZ.x(), newXYZ.y()))
        {
            // Throwing and catching here only produces a stack trace for the report.
            try
            {
                throw new Exception("Attempting to set newXY to [-1,-1,?]!");
            }
            catch (Exception e)
            {
                Logger.notice.println(e.getMessage());
                e.printStackTrace();
                Solar5App.terminate(1);
            }
        }

        Window3DData data = getWindow3DDataVector().getWindow3DDataAt(schemeID, typeID);

        if (data == null)
            return;

        if (data.setWindowXYZ(schemeID, typeID, window, newXYZ))
        {
            unsync();
        }
    }

    /**
     * Form without a result object; the callee allocates one when needed.
     */
    public S5Point3D getWindowXYZ(int typeID,
                                  int window)
    {
        return getWindowXYZ(typeID, window, null);
    }

    /**
     * Asks the record for the point, passing result along. If the window has no point yet, an
     * uninitialized one is stored and returned, reusing result when given; that lazy store changes
     * the record without unsync. Returns null only when no record exists for typeID.
     */
    public S5Point3D getWindowXYZ(int typeID,
                                  int window,
                                  S5Point3D result)
    {
        Window3DData data = getWindow3DDataVector().getWindow3DDataAt(schemeID, typeID);

        if (data == null)
        {
            Logger.finer("schemeID: {0}, typeID: {1}: Window3DData is null.", schemeID, typeID);
            return null;
        }

        S5Point3D xyz = data.getWindowXYZ(schemeID, typeID, window, result);

        if (xyz != null)
            return xyz;

        //
        // The window coordinates have not yet been created.
        // Lazily initialize them to bogus values
        //
        if (result == null)
        {
            result = new S5Point3D();
        }

        result.uninitialize();

        data.setWindowXYZ(schemeID, typeID, window, result);

        return result;
    }

    /**
     * Swaps two window type records in the vector and calls unsync only when the swap reports a
     * change.
     */
    public void swapWindowAssembly(int from,
                                   int to)
    {
        boolean hasChanged = getWindow3DDataVector().swapWindow3DData(schemeID, from, to);

        if (hasChanged)
        {
            unsync();
        }
    }

    // appliance name
    public String getAppliancename(int index)
    {
        // The index is not checked; values outside 0 to 9 throw ArrayIndexOutOfBoundsException, as
        // in the other appliance accessors.
        return applianceName[index];
    }

    public void setAppliancename(int index,
                                 String newName)
    {
        // Stores the reference as given and calls unsync; write() later writes it with a field
        // width of MAXAPPLIANCESTRING.
        applianceName[index] = newName;
        unsync();
    }

    // new kw/hr
    public float getNewkwhyr(int index)
    {
        return newKWHyr[index];
    }

    public void setNewkwhyr(int index,
                            float newValue)
    {
        newKWHyr[index] = newValue;
        unsync();
    }

    // old kw/hr
    public float getOldkwhyr(int index)
    {
        return oldKWHyr[index];
    }

    public void setOldkwhyr(int index,
                            float newValue)
    {
        oldKWHyr[index] = newValue;
        unsync();
    }

    /**
     * Width of the panel's building in cells as calcuWidth reports it; getBuildingWidth scales the
     * same count by cellWidth, so 12 cells give 48.
     */
    public int getNumCellsWide()
    {
        return cPanel.calcuWidth();
    }

    public int calcCellHeight()
    {
        return cPanel.calcuHeight();
    }

    public float getCellWidth()
    {
        return cellWidth;
    }

    public float getCellArea()
    {
        return cellArea;
    }

    public float getBuildingWidth()
    {
        return cPanel.calcuWidth() * cellWidth;
    }

    public float getBuildingHeight()
    {
        return cPanel.calcuHeight() * cellWidth;
    }

    /**
     * Counts, over every level, each element the model yields for the habitable filter; an
     * exception during counting is logged and returns 1 instead of a partial count.
     */
    public int calcCellsNumBM3D()
    {
        int numCells = 0;

        BuildingCellFilter buildingCellFilter = bm3d.getModelCellFilterForHabitable();

        try
        {
            if (bm3d == null)
            {
                System.err.println("calcCellsNumBM3D 0");
                return 1;
            }

            int levelsCount = bm3d.getBuildingLevelsCount();

            for (int level = 0; level < levelsCount; level++)
            {
                Iterator iterator = bm3d.buildingCellNeighborSets(level, buildingCellFilter);
                while (iterator != null && iterator.hasNext())
                {
                    numCells++;
                    iterator.next();
                }
            }
            return numCells;
        }
        catch (Exception e)
        {
            System.err.println("calcCellsNumBM3D Exception!");
            Logger.notice.println(e.getMessage());
            e.printStackTrace();
            numCells = 1;
        }

        return numCells;
    }

    /**
     * Current area estimate: the initial area plus cellArea for each cell gained or lost since the
     * model was built. Built with 240 cells for 4000, a count of 245 gives 4000 + 5 * 16 = 4080.
     */
    public float OFF_getAdjustedSquareFootage()
    {
        int numCellDiff = calcCellsNumBM3D() - initialNumCellsBM3D;
        float area = initialAreaBM3D + (numCellDiff * cellArea);
        return area;
    }

    /**
     * Same formula with a count supplied by the caller; 235 cells give 4000 - 80 = 3920.
     */
    public float OFF_getAdjustedSquareFootage(int newNumCells)
    {
        int numCellDiff = newNumCells - initialNumCellsBM3D;
        float area = initialAreaBM3D + (numCellDiff * cellArea);
        return area;
    }

    /**
     * Per-floor area as whole cells plus the remainder from buildBM3DFromCellsPanel: 120 * 16 + 80
     * = 2000.
     */
    public float OFF_getAdjustedSquareFootageForFloor(int newNumCells,
                                                      int floor)
    {
        float area = (newNumCells * cellArea) + initialRemainderBM3D;
        return area;
    }

    public float OFF_getSquareFootage()
    {
        return OFF_getAdjustedSquareFootage();
    }

    /**
     * Area of the panel's cells alone, with no remainder and no floor count: 120 cells give 1920.
     */
    public float getRawSquareFootage()
    {
        float area = cPanel.calcuCellsNum() * cellArea;
        return area;
    }

    public final BuildingModel3D getBuildingModel3D()
    {
        return bm3d;
    }

    /**
     * @deprecated Use {@link #getBuildingModel3D()} instead.
     *
     * @return the BuildingModel3D
     */
    @Deprecated
    public final BuildingModel3D getBuildingModel3DRef()
    {
        return getBuildingModel3D();
    }

    /**
     * Swaps in a model: the listener leaves the old model and joins the new one, which also
     * receives this schemeID and the current roof flag. Passing the current model again does
     * nothing, and newBm3d must not be null.
     */
    private final void setBuildingModel3D(BuildingModel3D newBm3d)
    {
        if (bm3d != newBm3d)
        {
            if (bm3d != null)
                bm3d.removeBuildingModel3DChangeListener(buildingModel3DChangeListener);

            bm3d = newBm3d;

            bm3d.setSchemeID(schemeID);

            bm3d.setRoofSloped(roofSloped);

            bm3d.addBuildingModel3DChangeListener(buildingModel3DChangeListener);
        }
    }

    /**
     * Rebuilds the model from the panel once for data read at version 5055 or earlier, or never
     * read (versionRead 0), then marks the data as version5056 so later calls return false. The
     * logged number is the sub-version: 0x05050005 gives 5.
     */
    public boolean importCellsPanelIfNecessary(int idnum0,
                                               int numFloors,
                                               float areaTotal,
                                               float floorHeight,
                                               float betweenFloorHeight)
    {
        if (versionRead <= version5055)
        {
            Logger.finer("idnum0({0})=>{1}", idnum0, ((versionRead & versionMASK) >> 24));
            buildBM3DFromCellsPanel(numFloors, areaTotal, floorHeight, betweenFloorHeight);

            versionRead = version5056;
            return true;
        }
        else
        {
            return false;
        }
    }

    public float getInitialRemainderBM3D()
    {
        Logger.finer("initialRemainderBM3D={0}", initialRemainderBM3D);
        return initialRemainderBM3D;
    }

    /**
     * Delivers at once on the event dispatch thread; from any other thread the event is queued
     * with invokeLater, so listeners always run on the dispatch thread and the caller does not
     * wait for them. The parameters are final so the anonymous Runnable can capture them.
     */
    protected void firePropertyChange(final String property,
                                      final Object oldValue,
                                      final Object newValue)
    {
        Logger.entering("property: {0}, oldValue: {1}, newValue: {2}", property, oldValue, newValue);

        if (EventQueue.isDispatchThread())
        {
            propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
        }
        else
        {
            EventQueue.invokeLater(new Runnable()
                                   {
                                       public final void run()
                                       {
                                           propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
                                       }
                                   });
        }
    }


    /**
     * Same thread rule as firePropertyChange, for indexed events; the model listener uses it with
     * the schemeID as index.
     */
    protected void fireIndexedPropertyChange(final String property,
                                             final int index,
                                             final Object oldValue,
                                             final Object newValue)
    {
        Logger.entering("property: {0}, index: {1}, oldValue: {2}, newValue: {3}", property, index, oldValue, newValue);

        if (EventQueue.isDispatchThread())
        {
            propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
        }
        else
        {
            EventQueue.invokeLater(new Runnable()
                                   {
                                       public void run()
                                       {
                                           propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
                                       }
                                   });
        }
    }

    /**
     * Registers for one property name only, such as MODEL_3D_GEOMETRY_PROPERTY.
     */
    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName,
                                             PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Appends the creation serial number, which differs for each instance even when schemeIDs are
     * equal.
     */
    public String toString()
    {
        return super.toString() + "[serialNumber=" + serialNumber + "]";
    }

    /**
     * Installs 25 fresh, empty window records and applies the defaults read() uses for data older
     * than versions 5053, 5055, 5056 and 5058.
     */
    private void resetScheme3D()
    {
        Window3DDataVector w3ddv = new Window3DDataVector(schemeID, NUM_WINDOW_TYPES);
        setWindow3DDataVector(w3ddv);

        for (int windowTypeID = 0; windowTypeID < NUM_WINDOW_TYPES; windowTypeID++)
        {
            Window3DData window3DData = new Window3DData(schemeID, windowTypeID);
            w3ddv.addWindow3DData(schemeID, window3DData);
        }

        resetForVersion5053();
        resetForVersion5055();
        resetForVersion5056();
        resetForVersion5058();
    }

    private void resetForVersion5053()
    {
        for (int i = 0; i < FDATASIZE; i++)
        {
            fData[i] = 0.0f;
        }
    }

    private void resetForVersion5055()
    {
        this.initialNumCellsCPanel = 0;
        this.initialAreaCPanel = 0.0f;

        this.cellWidth = MODEL_CELL_SIZE;
        this.cellArea = (cellWidth * cellWidth);
        checkCellSanity();
    }

    /**
     * Data without these fields gets 1 cell, area 1 and 1 floor rather than zeros.
     */
    private void resetForVersion5056()
    {
        this.initialNumCellsBM3D = 1;
        this.initialAreaBM3D = 1;
        this.initialRemainderBM3D = 0.0f;
        this.numFloorsBM3D = 1;
    }

    /**
     * Clears only slots 7 to 9, which files older than version 5058 lack.
     */
    private void resetForVersion5058()
    {
        for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
        {
            applianceName[i] = "";
        }

        for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
        {
            newKWHyr[i] = 0.0f;
        }

        for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
        {
            oldKWHyr[i] = 0.0f;
        }
    }

    /**
     * Serializes the current model to the file; synchronized on this, like the other read and
     * write methods.
     */
    public final synchronized void writeBm3d(File out)
    {
        bm3d.serializeTo(out);
    }

    /**
     * Replaces the model from a file: the loaded model has its cells validated, rehashed and
     * cleaned up before it is installed with the listener attached. A missing file or a null
     * result is logged as severe and keeps the current model.
     */
    public final synchronized void readBm3d(int location,
                                            File in)
    {
        if (in.exists())
        {
            BuildingModel3D model = BuildingModel3D.deserializeFrom(in);
            if (model != null)
            {
                model.validateCells();
                model.rehashCells();
                model.cleanupCells();
                setBuildingModel3D(model);
            } else {
                Logger.severe("deserializeFrom returned null.");
            }
        } else {
            Logger.severe("in does not exist.");
        }
    }

    /**
     * Reads the layout that write() produces: a discarded leading int, a w by h block of discarded
     * cell records, the orientation flag, window points per type, then versioned sections.
     * Sections newer than the stream's version are filled by the matching reset method. Every
     * failure, IOException included, leaves as a RuntimeException carrying the cause.
     */
    public final synchronized void read(FortranDataInput eeis)
    throws IOException
    {
        try
        {
            eeis.readInt();		// idnum0

            int w = eeis.readInt();
            int h = eeis.readInt();
            // Kept for importCellsPanelIfNecessary; the version comes from the stream, not from
            // these records.
            this.versionRead = eeis.getVersion();

            int mode;		// actual1

            // the per-cell data is obsolete; it is read and discarded
            for (int c = 0; c < w; c++)
            {

                for (int r = 0; r < h; r++)
                {
                    int idnum0;
                    // Each record is an int and three booleans, plus a second int from version
                    // 5053 on; all values are discarded, so only the field count per record
                    // matters.
                    idnum0 = eeis.readInt();	// idnum0
                    boolean hasSoil;
                    boolean isGroundWater;
                    boolean isRegion;
                    hasSoil = eeis.readBoolean();
                    isGroundWater = eeis.readBoolean();
                    isRegion = eeis.readBoolean();

                    if (eeis.getVersion() >= version5053)
                    {
                        idnum0 = eeis.readInt();	// idnum0
                        mode = 1;
                    }
                    else
                    {
                        idnum0 = 0;
                        mode = -1;
                    }
                } // rows
            } // cols

            isOrientationDefined = eeis.readBoolean();

            int idum0;

            // Number of window types in the file; the warning fires unless it is 12 or the current
            // vector size, and reading still walks idum0 types.
            idum0 = eeis.readInt();

            Window3DDataVector w3ddv = getWindow3DDataVector();
            int vectorSize = w3ddv.size(schemeID);
            if (idum0 != OLD_NUM_WINDOW_TYPES && idum0 != vectorSize)
            {
                Logger.warning.println(this, ".read(): WARNING: vectorSize(" + vectorSize + ") != value in file(" + idum0 + ")");
            }

            Window3DData window3DData;
            int numWindowsInSet;

            for (int typeID = 0; typeID < idum0; typeID++)
            {
                window3DData = w3ddv.getWindow3DDataAt(schemeID, typeID);
                // Each type holds a count followed by that many points.
                numWindowsInSet = eeis.readInt();

                window3DData.setNumWindows(schemeID, typeID, numWindowsInSet);

                for (int window = 0; window < numWindowsInSet; window++)
                {
                    S5Point3D xyz;

                    // From version 5057 a point is three floats, and an x and y of -1 both become
                    // an uninitialized point; older files hold two ints, which are discarded,
                    // giving an uninitialized point.
                    if (eeis.getVersion() >= version5057)
                    {
                        float x = eeis.readFloat();
                        float y = eeis.readFloat();
                        float z = eeis.readFloat();

                        if (isOldStyleUninitializedXY(x, y))
                            xyz = S5Point3D.createUninitializedInstance();
                        else
                            xyz = new S5Point3D(x, y, z);
                    }
                    else
                    {
                        eeis.readInt();		// xpos
                        eeis.readInt();		// ypos

                        xyz = S5Point3D.createUninitializedInstance();
                    }

                    window3DData.setWindowXYZ(schemeID, typeID, window, xyz);
                }
            }

            // fData exists from version 5053; older data zeroes it.
            if (eeis.getVersion() >= version5053)
            {
                for (int i = 0; i < FDATASIZE; i++)
                {
                    fData[i] = eeis.readFloat();
                }
            }
            else
            {
                resetForVersion5053();
            }

            // Slots 0 to 6 exist from version 5054 as names, then new kWh, then old kWh. For older
            // data nothing is read or reset here, so these slots keep their current values.
            if (eeis.getVersion() >= version5054)
            {
                if (applianceName == null)
                {
                    initAppliances();
                }

                for (int i = 0; i < OLDMAXAPPLIANCE; i++)
                {
                    applianceName[i] = eeis.readAlpha(MAXAPPLIANCESTRING);
                }
                for (int i = 0; i < OLDMAXAPPLIANCE; i++)
                {
                    newKWHyr[i] = eeis.readFloat();
                }
                for (int i = 0; i < OLDMAXAPPLIANCE; i++)
                {
                    oldKWHyr[i] = eeis.readFloat();
                }
            }

            // Cell figures from version 5055; values read go through checkCellSanity, which only
            // warns.
            if (eeis.getVersion() >= version5055)
            {
                this.initialNumCellsCPanel = eeis.readInt();
                this.initialAreaCPanel = eeis.readFloat();

                this.cellWidth = eeis.readFloat();
                this.cellArea = eeis.readFloat();
                checkCellSanity();
            }
            else
            {
                resetForVersion5055();
            }

            // Model area figures from version 5056.
            if (eeis.getVersion() >= version5056)
            {
                this.initialNumCellsBM3D = eeis.readInt();
                this.initialAreaBM3D = eeis.readFloat();
                initialRemainderBM3D = eeis.readFloat();
                numFloorsBM3D = eeis.readInt();
            }
            else
            {
                resetForVersion5056();
            }

            // Slots 7 to 9 from version 5058; older data clears them.
            if (eeis.getVersion() >= version5058)
            {
                for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
                {
                    applianceName[i] = eeis.readAlpha(MAXAPPLIANCESTRING);
                }
                for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
                {
                    newKWHyr[i] = eeis.readFloat();
                }
                for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
                {
                    oldKWHyr[i] = eeis.readFloat();
                }
            }
            else
            {
                resetForVersion5058();
            }
        }

        catch (IOException ex)
        {
            Logger.severe(ex);
            Logger.err.println("Scheme3DIO read error: " + ex.getMessage());
            // IOException is wrapped as well, so callers see only RuntimeException from this
            // method.
            throw new RuntimeException("Scheme3DIO read error.", ex);
        }

        catch (Exception ex)
        {
            Logger.severe(ex);
            Logger.err.println("Scheme3DIO error: " + ex.getMessage());
            throw new RuntimeException("Scheme3DIO error", ex);
        }
    }

    /**
     * Always writes the full newest layout in the order read() uses at version 5058: a leading int
     * 1, a fixed 30 by 30 block of placeholder cell records, orientation, window points, fData,
     * appliance slots 0 to 6, panel figures, model area figures, then slots 7 to 9. IOException is
     * logged and rethrown unchanged.
     */
    public final synchronized void write(FortranDataOutput eeos)
    throws IOException
    {
        try
        {
            int w = 30;
            int h = 30;
            int idnum0;		// actual1

            int stories = 1;
            eeos.writeInt(stories);

            eeos.writeInt(w);
            eeos.writeInt(h);

                // the per-cell data is obsolete; placeholder values are written
                for (int c = 0; c < w; c++)
                {
                    for (int r = 0; r < h; r++)
                    {
                        // Each placeholder record is int 0, three false booleans and int 1, the
                        // field layout read() skips for version 5053 and later.
                        idnum0 = 0;
                        eeos.writeInt(idnum0);

                                        boolean hasSoil;
                                        boolean isGroundWater;
                                        boolean isRegion;
                                        hasSoil = false;
                                        isGroundWater = false;
                                        isRegion = false;

                        // added in v5053
                        idnum0 = 1;
                        eeos.writeBoolean(hasSoil);
                        eeos.writeBoolean(isGroundWater);
                        eeos.writeBoolean(isRegion);
                        eeos.writeInt(idnum0);	//actual2
                    } // rows
                } // cols


            eeos.writeBoolean(isOrientationDefined);

            Window3DData window3DData;
            Window3DDataVector w3ddv = getWindow3DDataVector();
            // Writes the vector's actual size as the type count, which read() checks against its
            // own vector.
            int size = w3ddv.size(schemeID);

            eeos.writeInt(size);
            int numWindowsInSet;

            for (int typeID = 0; typeID < size; typeID++)
            {
                window3DData = w3ddv.getWindow3DDataAt(schemeID, typeID);
                numWindowsInSet = window3DData.getNumWindows(schemeID, typeID);
                eeos.writeInt(numWindowsInSet);

                for (int window = 0; window < numWindowsInSet; window++)
                {
                    // getWindowXYZ stores an uninitialized point for any window lacking one, so
                    // writing can add points to the records.
                    S5Point3D p = getWindowXYZ(typeID, window);

                    eeos.writeFloat(p.x());
                    eeos.writeFloat(p.y());
                    eeos.writeFloat(p.z());
                }
            }

            for (int i = 0; i < FDATASIZE; i++)
            {
                eeos.writeFloat(fData[i]);
            }


            for (int i = 0; i < OLDMAXAPPLIANCE; i++)
            {
                eeos.writeAlpha(applianceName[i], MAXAPPLIANCESTRING);
            }
            for (int i = 0; i < OLDMAXAPPLIANCE; i++)
            {
                eeos.writeFloat(newKWHyr[i]);
            }
            for (int i = 0; i < OLDMAXAPPLIANCE; i++)
            {
                eeos.writeFloat(oldKWHyr[i]);
            }

            eeos.writeInt(initialNumCellsCPanel);
            eeos.writeFloat(initialAreaCPanel);

            eeos.writeFloat(cellWidth);
            eeos.writeFloat(cellArea);

            eeos.writeInt(initialNumCellsBM3D);
            eeos.writeFloat(initialAreaBM3D);

            eeos.writeFloat(initialRemainderBM3D);

            eeos.writeInt(numFloorsBM3D);

            for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
            {
                eeos.writeAlpha(applianceName[i], MAXAPPLIANCESTRING);
            }
            for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
            {
                eeos.writeFloat(newKWHyr[i]);
            }
            for (int i = OLDMAXAPPLIANCE; i < MAXAPPLIANCE; i++)
            {
                eeos.writeFloat(oldKWHyr[i]);
            }

        }

        catch (IOException e)
        {
            Logger.err.println("Scheme3DIO write error: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns at once and ignores both arguments.
     */
    public void sleep(int seconds,
                      String message)
    {
    }


}
