/*
 * Drives a floor-plan editing screen: the constructor builds a LevelModel, a paint palette, a
 * cell-grid editor, an optional 3D view and an info view. It then wires them together with
 * listeners that addNotify adds and removeNotify removes. Building-model edits flow through
 * buildingModel3DChanged into updateControlPanel. That refreshes the level buttons and area info,
 * which compares each side's wall and window sizes against cached values and warns. Leaving the
 * screen goes through canClose, next or OFF_recalc, which submit the edited dimensions via
 * FloorPanelDataSubmit. A static inFloorPlanner flag, set at the end of construction and cleared
 * on a successful exit, gates those paths and the wall check.
 */
package solar5.panels.Basic;

import heed.prefs.ColorPreferences;
import heed.utils.HEEDIteratorWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.panels.WaitPanel;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5LayeredPalettePane;
import solar5.panels.utils.Solar5Panel;
import solar5.panels.utils.floorplanner.PaintPalette;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.ScalableGLJPanel;
import solar5.utils.S5LAFUtils;

/**
 * Acts as the LevelModel's delegate, so level navigation, additions and removals call back into
 * didChangeCurrentLevel, didAddLevel and willRemoveLevel below.
 */
public class FloorPlannerPanel extends Solar5Panel implements ScreenStringDelegate, LevelModelDelegate {

    // Constants
    private static final String TREES_AND_NEIGHBOR_BUTTON_MESSAGE = "TreesAndNeighborButtonMessage";
    private static final String TREES_AND_NEIGHBOR_BUTTON_TITLE = "TreesAndNeighborButtonTitle";
    /**
     * The counter this limits is static, so the trees/neighbor warning appears at most three times
     * across every panel instance created in the process.
     */
    private static final int TREES_AND_NEIGHBOR_WARNING_MAX_MESSAGE_COUNT = 3;
    /**
     * With a limit of 0, the warning needs at least one unplaced item in the windows model before
     * it can show.
     */
    private static final int TREES_AND_NEIGHBOR_WARNING_MAX_UNPLACED_ITEMS = 0;
    private static final String EMPTY_TOP_LEVEL_MESSAGE = "EmptyTopLevelMessage";
    private static final int EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT = 3;
    /**
     * Swing Timer delays are in milliseconds, so this is 60,000 ms.
     */
    private static final int EMPTY_TOP_LEVEL_TIMER_DELAY = 60 * 1000; // 1 minute
    private static final Color BACKGROUND_COLOR = new Color(140, 175, 128);
    /**
     * Cell size and insets go straight to the FloorPlannerComponent that draws the editable grid.
     */
    private static final Dimension CELL_SIZE = new Dimension( 8, 8);
    private static final Insets CELL_INSETS = new Insets(1, 1, 0, 0);
    static final String SCREEN_NAME = "FloorPlanner";

    // Static variables
    private static final int[] SIDES = {1, 2, 3, 4, 5};
    /**
     * Static, so it is shared by all instances; it is true from the end of the constructor until a
     * successful canClose, next, read-only exit or OFF_recalc.
     */
    private static boolean inFloorPlanner = false;
    /**
     * Neither message counter is reset anywhere in this class, so their limits hold for the whole
     * process.
     */
    private static int _treesAndNeighborMessageCount;
    private static int _emptyTopLevelMessageCount;

    // Instance variables
    private final boolean _readOnlyScheme;

    private final LevelModel _levelModel;
    private final LevelPanel _levelPanel;
    private final LevelsPanel _levelsPanel;
    private final ModelViewPanel _modelViewPanel;
    private final FloorPlanPanel _floorPlanPanel;
    private final PaintPalette _paintPalette;
    private final FloorPlannerComponent _floorPlannerComponent;
    private final BuildingModel3D _buildingModel3D;
    private final Timer _emptyTopLevelMessageTimer;
    private final FloorPlanMouseInputAdapter _floorPlanMouseInputAdapter;
    private final JOGLEventListener _joglEventListener;
    private final ChangeListener _buildingModel3DChangeListener;
    private final ActionListener _levelPanelUpButtonActionListener;
    private final ActionListener _levelPanelDownButtonActionListener;
    private final ActionListener _levelsPanelAddLevelButtonActionListener;
    private final ActionListener _levelsPanelRemoveLevelButtonActionListener;
    private final ActionListener _treesAndNeighborActionListener;
    private final PreferenceChangeListener _preferenceChangeListener;

    /**
     * Starts from the LevelModel's story count and is kept in step by didAddLevel and
     * willRemoveLevel; updateAreaInfo passes it to each NewFloorInfoModel.
     */
    private int _storyCount;

    private final float original_floorPlanArea;
    // Wall area and wall width cache for FloorPlanChanges
    private final float[] netWallAreas;
    private final float[] netWallWidths;
    /**
     * Window caches are filled only in the constructor and are only read afterwards.
     */
    private final float[] windowAreas;
    private final float[] windowWidths;

    private boolean isOrientationDefined;
    private int floorNum;
    /**
     * Taken from sdi.getAreat() once construction is nearly done; sameDimension and
     * FloorPanelDataSubmit compare against it.
     */
    private final float areaOld;  // Cached for change detection
    /**
     * Stays 0.0 until the first FloorPanelDataSubmit. Before then, sameDimension is true only if
     * areaOld is also 0.0.
     */
    private float areaNew;        // For comparison during validation

    private HouseSize houseSize;
    /**
     * Captured in the FloorPlanPanel constructor from the same model as houseSize; sameDimension
     * uses it as the baseline.
     */
    private HouseSize houseSizeOld;  // Cached for comparison
    private int inputAreaNum;
    private int originalArea;

    // Local methods
    static final String screenStringWithKey(String key) {
        return Properties.getScreenString(SCREEN_NAME, key);
    }

    /**
     * A split pane with continuous layout (the true argument) and a 4-pixel divider, used for both
     * the vertical and horizontal splits.
     */
    final class SplitPane extends JSplitPane {

        private static final int DIVIDER_SIZE = 4;
        SplitPane(int orientation, Component leftComponent, Component rightComponent) {

            super(orientation, true, leftComponent, rightComponent);
            setDividerSize(DIVIDER_SIZE);
        }
    }

    /**
     * Inner panel holding the whole editor layout; it reads and writes the outer panel's fields,
     * so it must be built only after those fields exist.
     */
    class FloorPlanPanel extends JPanel {

        private final NewInfoDocument _newInfoDocument;
        private final NewInfoView _newInfoView;
        private final NewControlPanel _newControlPanel;
        private final int _rotationDegrees;
        private final SplitPane _splitPane;

        public boolean cellModified() { return cellModified;}

        /**
         * False at construction and set true on every updateAreaInfo call, including the one made
         * while the outer constructor finishes.
         */
        private boolean cellModified;

        /**
         * Warns when a side's wall changed enough that its windows nearly fill it. For each side
         * whose net width or area differs from the cache, the area ratio is tested first and the
         * width ratio only if that fails. At most one dialog is shown per changed side. Example:
         * cached area 80, new area 100, window area 90 gives a ratio of 0.9 > 0.80 and not > 1.
         * Since 100 > 80, messages 72/73 are formatted with {80, 100, 90.0}.
         */
        public void testAvailableFloorAreaAndWidth(Solar5DataIntegrity sdi) {

            // Do nothing when not in the floor planner
            if (!FloorPlannerPanel.inFloorPlanner) 
                return;
            
            // If there is no cache then do nothing
            if (FloorPlannerPanel.this.netWallWidths == null)
                return;

            // compute, compare, and (if necessary) report
            for ( int i = 0; i < FloorPlannerPanel.SIDES.length; i++ ) {
                float newWallWidth = sdi.getNetWallWidthOfAllLevels(FloorPlannerPanel.SIDES[i]);
                // Exact float inequality is the change test, so any nonzero difference counts.
                float newSurfaceArea = sdi.getNetSurfaceArea(FloorPlannerPanel.SIDES[i]);
                if ((FloorPlannerPanel.this.netWallWidths[i] - newWallWidth != 0.0 || FloorPlannerPanel.this.netWallAreas[i] - newSurfaceArea != 0.0)) {

                    String title, msg;
                    // If area and windows are both 0, 0/0 gives NaN, which compares false, so
                    // control falls through to the width test instead of dividing into a warning.
                    if ((newSurfaceArea == 0 && FloorPlannerPanel.this.windowAreas[i] > 0 )||  FloorPlannerPanel.this.windowAreas[i] / newSurfaceArea > 0.80) {
                        Object[] argumentsArea;
                        // A ratio above 1 means the windows are larger than the remaining wall
                        // area; it is checked first so that case never reaches the percentage
                        // messages.
                        if (newSurfaceArea != 0 && FloorPlannerPanel.this.windowAreas[i] / newSurfaceArea > 1 ) {
                            title = sdi.getMiscString(74);
                            msg = sdi.getMiscString(75);
                        } else if (newSurfaceArea == 0) {
                            title = sdi.getMiscString(70);
                            msg = sdi.getMiscString(71);
                        } else if (newSurfaceArea > FloorPlannerPanel.this.netWallAreas[i]) {
                            argumentsArea = new Object[]{FloorPlannerPanel.this.netWallAreas[i], newSurfaceArea,
                                    FloorPlannerPanel.this.windowAreas[i] / newSurfaceArea * 100 };
                            title = sdi.getMiscString(72);
                            msg = MessageFormat.format(sdi.getMiscString(73), argumentsArea);
                        } else {
                            argumentsArea = new Object[]{FloorPlannerPanel.this.netWallAreas[i], newSurfaceArea,
                                    FloorPlannerPanel.this.windowAreas[i] / newSurfaceArea * 100 };
                            title = sdi.getMiscString(68);
                            msg = MessageFormat.format(sdi.getMiscString(69), argumentsArea);
                        }
                        showWarningMessageDialog(msg, title);
                    } else if ((newWallWidth == 0 && FloorPlannerPanel.this.windowWidths[i] > 0 ) || FloorPlannerPanel.this.windowWidths[i] / newWallWidth > 0.75) {
                        Object[] argumentsArea;
                        if (newWallWidth == 0 ) {
                            title = sdi.getMiscString(78);
                            msg = sdi.getMiscString(79);
                        } else if (newWallWidth > FloorPlannerPanel.this.netWallWidths[i]) {
                            argumentsArea = new Object[]{FloorPlannerPanel.this.netWallWidths[i], newWallWidth,
                                    FloorPlannerPanel.this.windowWidths[i] / newWallWidth * 100 };
                            title = sdi.getMiscString(80);
                            msg = MessageFormat.format(sdi.getMiscString(81), argumentsArea);
                        } else {
                            argumentsArea = new Object[]{FloorPlannerPanel.this.netWallWidths[i], newWallWidth,
                                    FloorPlannerPanel.this.windowWidths[i] / newWallWidth * 100 };
                            title = sdi.getMiscString(76);
                            msg = MessageFormat.format(sdi.getMiscString(77), argumentsArea);
                        }
                        showWarningMessageDialog(msg, title);

                    }

                    // update values for the next comparison
                    FloorPlannerPanel.this.netWallWidths[i] = newWallWidth;
                    FloorPlannerPanel.this.netWallAreas[i] = newSurfaceArea;
                }
            }
        }

        @Override
        public final Font getFont() { return super.getFont(); } 

        /**
         * When the model view is hidden, the control panel alone fills the left side and no
         * vertical split is made.
         */
        private JComponent createLeftPanel(JComponent controlPanel, JComponent modelViewPanel, boolean hideModelViewPanel) {

            if ( hideModelViewPanel )
                return controlPanel;
            else
                return new SplitPane(JSplitPane.VERTICAL_SPLIT, controlPanel, modelViewPanel);
        }

        /**
         * Gathers dimensions and fonts from sdi and the building model, creates the info model,
         * document and view, and assembles the site editor and control panels into _splitPane. The
         * split pane is added to this panel in addNotify.
         */
        public FloorPlanPanel() {

            super(new BorderLayout());
            if ( Solar5App.isMacOS() )
                putClientProperty("JComponent.sizeVariant", "small");

            // The scheme's facing value, truncated to whole degrees, sets the north arrow's
            // rotation.
            _rotationDegrees = (int)FloorPlannerPanel.this.sdi.getSfaces();
            cellModified = false;
            FloorPlannerPanel.this.isOrientationDefined = FloorPlannerPanel.this.sdi.getIsOrientationDefined();
            float EWDim = 5.0f;
            FloorPlannerPanel.this.sdi.set3DData(0, EWDim);
            FloorPlannerPanel.this.inputAreaNum = 2000;
            int floorCount =  (int)FloorPlannerPanel.this.sdi.getFloors();
            double floorToFloorHeight = FloorPlannerPanel.this.sdi.getFltofl();
            double floorThickness = floorToFloorHeight - FloorPlannerPanel.this.sdi.getFltoce();
            // houseSize and houseSizeOld start as the same object, so sameDimension's size test
            // passes until FloorPanelDataSubmit recomputes houseSize.
            FloorPlannerPanel.this.houseSize = HouseSize.houseSizeFromBuildingModel3D(FloorPlannerPanel.this._buildingModel3D);

            FloorPlannerPanel.this.houseSizeOld = FloorPlannerPanel.this.houseSize;

            // The area currently entered
            FloorPlannerPanel.this.inputAreaNum = (int)FloorPlannerPanel.this.sdi.getAreat();

            // Remember it as the original area
            FloorPlannerPanel.this.originalArea = FloorPlannerPanel.this.inputAreaNum;

            FloorPlannerPanel.this.floorNum = (int)FloorPlannerPanel.this.sdi.getFloors();


            final Font bodyFont = getFont();
            final Font hugeBoldFont = Solar5Fonts.createBoldFontVariant(bodyFont, RelativeSize.HUGE);
            final Font boldFont = Solar5Fonts.createBoldFontVariant(bodyFont, RelativeSize.NORMAL);
            final Font siteFont = boldFont;
            // With a basement, index 0 is the basement and the ground floor is index 1.
            int groundFloorLevelIndex = FloorPlannerPanel.this.sdi.isBasement() ? 1 : 0;

            final NewFloorInfoModel newFloorInfoModel = new NewFloorInfoModel(FloorPlannerPanel.this.sdi,
                    (int)FloorPlannerPanel.this._buildingModel3D.modelWidth(),
                    (int)FloorPlannerPanel.this._buildingModel3D.modelDepth(),
                    FloorPlannerPanel.this._storyCount,
                    groundFloorLevelIndex, FloorPlannerPanel.this.houseSize, false);

            // These arguments give the info document the scheme's starting floor area and floor
            // count to show alongside the edited values.
            final int originalTotalFloorArea = (int)FloorPlannerPanel.this.sdi.getAreat(0);
            final int originalFloorCount = (int)FloorPlannerPanel.this.sdi.getFloors(0);
            int gridSize = 4;

            _newInfoDocument = new NewInfoDocument(FloorPlannerPanel.this, bodyFont.getFamily(),
                    bodyFont.getSize(), hugeBoldFont.getSize(), boldFont.getSize(), gridSize, originalFloorCount,
                    originalTotalFloorArea, newFloorInfoModel);

            _newInfoView = new NewInfoView(_newInfoDocument);

            String frontString = getScreenString("FRONT");
            String rearString = getScreenString("REAR");
            String leftString = getScreenString("LEFT");
            String rightString = getScreenString("RIGHT");

            // Labels are passed in rear, front, right, left order, the order SitePanel's
            // parameters take.
            final SitePanel sitePanel = new SitePanel(_floorPlannerComponent, rearString, frontString,
                    rightString, leftString, siteFont, BACKGROUND_COLOR);
            final EditorPanel editorPanel = new EditorPanel(sitePanel, _paintPalette);

            _newControlPanel = new NewControlPanel(_levelPanel, _newInfoView, _levelsPanel);

            // With graphics turned off, the model view panel is left out of the layout.
            final boolean hideModelViewPanel = Solar5App.isGraphicsOff();
            JComponent leftPanel = createLeftPanel(_newControlPanel, _modelViewPanel, hideModelViewPanel);

            // Change the background color of Control panel if it is allowed to change UI color of the app
            if ( S5LAFUtils.isAppMayChangeUIColors() ) 
                leftPanel.setBackground(new Color(200, 200, 200));
                
            NorthArrow northArrow = new NorthArrow(getScreenString("N"), _rotationDegrees);
            JPanel northArrowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            northArrowPanel.add(northArrow);
            Solar5LayeredPalettePane rightPanel = new Solar5LayeredPalettePane(editorPanel, northArrowPanel);

            // Kept in a field instead of added here; addNotify adds it when this panel joins a
            // displayable hierarchy.
            _splitPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
            
        }

        //===========================================================================

        @Override
        public final void addNotify() {

            // Adding the child before super.addNotify lets the container's notification propagate
            // to the split pane as well.
            add(_splitPane);
            super.addNotify();
        }

        /**
         * Rebuilds the info document for the current level and re-runs the side checks. Read-only
         * schemes return before anything changes. The two cell-count calls run before the new
         * NewFloorInfoModel is created, which reads from the same sdi. If sameDimension reports a
         * change, setCalcbasic is called on the scheme.
         */
        void updateAreaInfo() {

            if (FloorPlannerPanel.this.sdi.isReadOnlyScheme()) 
                return;

            int currentLevelIndex = FloorPlannerPanel.this._levelModel.currentLevelIndex();
            FloorPlannerPanel.this.sdi.findHouseCellCountForFloor(currentLevelIndex);
            FloorPlannerPanel.this.sdi.findHouseCellCount();
            int levelID = FloorPlannerPanel.this._levelModel.currentLevel().id();

            // A local HouseSize from the current model; the outer houseSize field is left as is
            // here.
            HouseSize houseSize = HouseSize.houseSizeFromBuildingModel3D(FloorPlannerPanel.this._buildingModel3D);
            final NewFloorInfoModel newFloorInfoModel = new NewFloorInfoModel(FloorPlannerPanel.this.sdi,
                    (int)FloorPlannerPanel.this._buildingModel3D.modelWidth(),
                    (int)FloorPlannerPanel.this._buildingModel3D.modelDepth(),
                    FloorPlannerPanel.this._storyCount, levelID, houseSize, true);

            _newInfoDocument.setNewFloorInfoModel(newFloorInfoModel);
            _newInfoDocument.willRender();
            _newInfoView.repaint();

            cellModified = true;

            testAvailableFloorAreaAndWidth(FloorPlannerPanel.this.sdi);
            
            // Make this "official" if the dimension has actually been changed
            if (!FloorPlannerPanel.this.sameDimension()) {
                FloorPlannerPanel.this.sdi.setCalcbasic();
            }
        }
    }
    
    /**
     * Syncs the level label and buttons with the models, then refreshes area info. Adding a level
     * needs a non-empty top level, and removing one needs an empty top level above the ground
     * floor. As a result, these buttons never allow two empty levels to stack up.
     */
    private void updateControlPanel() {

        _levelPanel.setLevelLabelText(_levelModel.currentLevel().name());
        _levelPanel.setUpButtonEnabled(_levelModel.isCurrentLevelAscendable());
        _levelPanel.setDownButtonEnabled(_levelModel.isCurrentLevelDescendable());

        final boolean topBuildingLevelEmpty = _buildingModel3D.isTopBuildingLevelEmpty();

        _levelsPanel.setAddLevelButtonEnabled(!topBuildingLevelEmpty);
        _levelsPanel.setRemoveLevelButtonEnabled(_levelModel.isHaveLevelsAboveGroundFloorLevel() && topBuildingLevelEmpty);

        _floorPlanPanel.updateAreaInfo();  
    }

    /**
     * Stopping and then restarting the timer makes the empty-top-level reminder wait a full minute
     * after the latest edit. It is left stopped once the top level is filled or the message limit
     * is reached.
     */
    private void buildingModel3DChanged() {

        _emptyTopLevelMessageTimer.stop();

        updateControlPanel();

        if (_emptyTopLevelMessageCount < EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) {
            if (_buildingModel3D.isTopBuildingLevelEmpty()) 
                _emptyTopLevelMessageTimer.restart();
        }
    }

    /**
     * Points the grid editor at the new level and switches the palette to that level's button set
     * and enabled state before refreshing the controls.
     */
    private void currentLevelChanged(Level level) {

        _floorPlannerComponent.setEditLevel(_levelModel.currentLevelIndex());
        _paintPalette.setButtonSet(level.buttonSetID(), level.isEnabled());
        updateControlPanel();
    }

    /**
     * The building model and level model are updated together so each keeps the same number of
     * levels.
     */
    private void addLevelUnderRoof() {

        _buildingModel3D.addEmptyTopBuildingLevel();
        _levelModel.addLevelUnderRoof();
    }

    private void removeLevelUnderRoof() {

        _buildingModel3D.removeEmptyTopBuildingLevel();
        _levelModel.removeLevelUnderRoof();
    }

    // A basement level that had habitable cells may not be emptied completely.
    final boolean isFloorPlanChangeValid(int level, BuildingCellGrid newGrid) {

        boolean result = true;
        if (level == 0 && sdi.isBasement()) {

            int newBasementCellCount = 0;
            for (BuildingCell cell : new HEEDIteratorWrapper<>(newGrid.buildingCells(BuildingModel3D.HABITABLE_CELL_FILTER))) 
                newBasementCellCount++;
            
            if (newBasementCellCount == 0) {

                // The current grid is fetched and counted only when the new grid is empty, so
                // ordinary edits count cells once.
                BuildingCellGrid oldGrid = _buildingModel3D.beginBuildingCellGridChanges(level);
                int oldBasementCellCount = 0;
                for (BuildingCell cell : new HEEDIteratorWrapper<>(oldGrid.buildingCells(BuildingModel3D.HABITABLE_CELL_FILTER))) 
                    oldBasementCellCount++;
                
                if (oldBasementCellCount != 0) {

                    showErrorMessageDialog(getScreenDialogText("BasementAreaIsZero"),
                            getScreenDialogTitle("BasementAreaIsZero"));
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Leaves the floor planner and recalculates: a successful submit goes through the WaitPanel
     * toolkit path, otherwise the app's own doRecalc runs. Always returns true.
     */
    public boolean OFF_recalc() {

        Logger.entering();

        FloorPlannerPanel.inFloorPlanner = false;
        if (FloorPanelDataSubmit()) {
            WaitPanel.doStuffInToolkit(solar5App, sdi);
        } else {
            solar5App.doRecalc();
        }

        return true;
    }

    /**
     * Process done activity for the Floor Plan Editor panel.
     * <p>
     * Returns false if the panel is not allowed to close (the floor area is still too small), and
     * true if it is okay to close.
     * 
     * @return Whether it is okay for the window and panel to close.
     */
    @Override
    public boolean canClose() {

        if (! FloorPlannerPanel.inFloorPlanner) 
            return true;

        if ( sdi.isReadOnlyScheme() ) {

            FloorPlannerPanel.inFloorPlanner = false;
            return true;
        }

        sdi.recalcAreatBM3D();

        Logger.finer("WILL FloorPanelDataSubmit");

        FloorPanelDataSubmit();

        if ( sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors() )
            return false;

        FloorPlannerPanel.inFloorPlanner = false;
        return true;
    }

    /**
     * Handle "done activity" for the Floor Plan Editor panel (i.e., about to display next panel). See
     * {@link #canClose()}.
     * 
     * @return true if the floor area is still too small.
     */
    @Override
    public boolean next() {

        if (! FloorPlannerPanel.inFloorPlanner) 
            return false;

        Logger.entering();
        sdi.debugPause("FloorPlanner next");
        FloorPanelDataSubmit();

        if ( sdi.isReadOnlyScheme() ) {
            FloorPlannerPanel.inFloorPlanner = false;
            return false;
        }

        if ( sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors() )
            return true;

        FloorPlannerPanel.inFloorPlanner = false;
        return false;
    }

    /**
     * Counterpart of removeListeners; the two must stay symmetrical, because the model and the
     * preference store would otherwise keep references to this panel.
     */
    private void addListeners() {

        _floorPlannerComponent.addMouseListener(_floorPlanMouseInputAdapter);
        _floorPlannerComponent.addMouseMotionListener(_floorPlanMouseInputAdapter);

        if (_joglEventListener != null) 
            _joglEventListener.addListeners();

        _buildingModel3D.addBuildingModel3DChangeListener(_buildingModel3DChangeListener);

        _levelPanel.addUpButtonActionListener(_levelPanelUpButtonActionListener);
        _levelPanel.addDownButtonActionListener(_levelPanelDownButtonActionListener);
        _levelsPanel.addLevelAddButtonActionListener(_levelsPanelAddLevelButtonActionListener);
        _levelsPanel.addLevelRemoveButtonActionListener(_levelsPanelRemoveLevelButtonActionListener);

        _paintPalette.addTreesButtonActionListener(_treesAndNeighborActionListener);
        _paintPalette.addNeighborButtonActionListener(_treesAndNeighborActionListener);
        ColorPreferences.addPreferenceChangeListener(_preferenceChangeListener);
    }

    private void removeListeners() {

        _floorPlannerComponent.removeMouseListener(_floorPlanMouseInputAdapter);
        _floorPlannerComponent.removeMouseMotionListener(_floorPlanMouseInputAdapter);

        // Besides detaching, the JOGL listener's destruct is called here.
        if (_joglEventListener != null) {
            _joglEventListener.removeListeners();
            _joglEventListener.destruct();
        }

        _buildingModel3D.removeBuildingModel3DChangeListener(_buildingModel3DChangeListener);

        _levelPanel.removeUpButtonActionListener(_levelPanelUpButtonActionListener);
        _levelPanel.removeDownButtonActionListener(_levelPanelDownButtonActionListener);
        _levelsPanel.removeLevelAddButtonActionListener(_levelsPanelAddLevelButtonActionListener);
        _levelsPanel.removeLevelRemoveButtonActionListener(_levelsPanelRemoveLevelButtonActionListener);

        _paintPalette.removeTreesButtonActionListener(_treesAndNeighborActionListener);
        _paintPalette.removeNeighborButtonActionListener(_treesAndNeighborActionListener);
        ColorPreferences.removePreferenceChangeListener(_preferenceChangeListener);
    }

    /**
     * Build order matters: sdi values and caches come first, then the models, the editing
     * components and the optional 3D view. FloorPlanPanel comes next, since its constructor reads
     * all of them. The listener fields follow, and finally the flag, areaOld and the first control
     * refresh.
     */
    public FloorPlannerPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

        super(SCREEN_NAME, solar5App, sdi);

        // Cache some Solar5DataIntegrity information
        original_floorPlanArea = sdi.getFloorPlanArea();
        _readOnlyScheme = sdi.isReadOnlyScheme();

        // Build models
        _buildingModel3D = sdi.getBuildingModel3DRef();

        final int buildingLevelCount = _buildingModel3D.getBuildingLevelsCount();
        final boolean haveBasement = sdi.isBasement();
        final boolean haveSlopedRoof = !sdi.isRoofFlat();
        // Passing this makes the panel the model's delegate before the panel is fully built, so
        // delegate callbacks must not run during this call.
        _levelModel = new LevelModel(buildingLevelCount, haveBasement, haveSlopedRoof, this);

        _storyCount = _levelModel.storyCount();

        // Create active view components
        _levelPanel = new LevelPanel(_levelModel);
        _levelsPanel = new LevelsPanel();

        // The palette starts on the button set of the level the LevelModel selects first.
        _paintPalette = new PaintPalette(solar5App, sdi, _levelModel.currentLevel().buttonSetID());

        _floorPlannerComponent = new FloorPlannerComponent(sdi, _buildingModel3D,
                CELL_SIZE, CELL_INSETS, _levelModel.groundFloorLevelIndex());

        _floorPlanMouseInputAdapter = new FloorPlanMouseInputAdapter(this, _floorPlannerComponent, _buildingModel3D, _paintPalette );

        // Cached area and width for each side
        this.netWallAreas = new float[FloorPlannerPanel.SIDES.length];
        this.netWallWidths = new float[FloorPlannerPanel.SIDES.length];
        this.windowAreas = new float[FloorPlannerPanel.SIDES.length];
        this.windowWidths = new float[FloorPlannerPanel.SIDES.length];

        // Initialize the cached values for each side
        for (int i = 0; i < FloorPlannerPanel.SIDES.length; i++) {
            // Wall and window values are read for each side before any edit, giving
            // testAvailableFloorAreaAndWidth its first baseline.
            this.netWallAreas[i] = sdi.getNetSurfaceArea(FloorPlannerPanel.SIDES[i]);
            this.netWallWidths[i] = sdi.getNetWallWidthOfAllLevels(FloorPlannerPanel.SIDES[i]);
            this.windowAreas[i] = sdi.getWindowAreaOrient(FloorPlannerPanel.SIDES[i]);
            this.windowWidths[i] = sdi.getWindowWidthOrient(FloorPlannerPanel.SIDES[i]);
        }

        // Create 3D model view, if it is enabled
        final ModelViewPanelModel model = new ModelViewPanelModel(solar5App, sdi);
        ScalableGLJPanel canvas;

        // With 3D buildings turned off, both canvas and JOGL listener are null; addListeners,
        // removeListeners and the preference listener check for that.
        if ( Solar5App.isNo3DBuildings() ) {

            canvas = null;
            _joglEventListener = null;
        } else {
            canvas = new ScalableGLJPanel(true);
            _joglEventListener = new JOGLEventListener(
                    solar5App, sdi, canvas,
                    model.getProjection(), model.getViewRotation(), model.getViewOffset(),
                    model.getBuildingRotation(), false, model.windowsModel3D(),
                    true);
        }

        _modelViewPanel = new ModelViewPanel(solar5App, canvas);

        // Assemble GUI
        _floorPlanPanel = new FloorPlanPanel();

        // Create action listeners
        _emptyTopLevelMessageTimer = new Timer(EMPTY_TOP_LEVEL_TIMER_DELAY, new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent e) {

                // Stop until the message has been shown
                FloorPlannerPanel.this._emptyTopLevelMessageTimer.stop();
                ++_emptyTopLevelMessageCount;

                // Display a friendly message explaining how to solve their problem
                showInformationMessageDialog(
                        FloorPlannerPanel.this.getScreenDialogText(EMPTY_TOP_LEVEL_MESSAGE),
                        FloorPlannerPanel.this.getScreenDialogTitle(EMPTY_TOP_LEVEL_MESSAGE));

                // Nag again later, but only so often.
                if (_emptyTopLevelMessageCount < EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) 
                        FloorPlannerPanel.this._emptyTopLevelMessageTimer.restart();
            }
        });


        // Every building-model change goes through buildingModel3DChanged, which also resets the
        // reminder timer.
        _buildingModel3DChangeListener = (final ChangeEvent e) -> {

                // The timer is being restarted by buildingModel3DChanged();
                 FloorPlannerPanel.this.buildingModel3DChanged();
        };

        _levelPanelUpButtonActionListener = (final ActionEvent e) -> _levelModel.ascendFromCurrentLevel();

        _levelPanelDownButtonActionListener = (final ActionEvent e) -> _levelModel.descendFromCurrentLevel();

        _levelsPanelAddLevelButtonActionListener = (final ActionEvent e) -> addLevelUnderRoof();

        _levelsPanelRemoveLevelButtonActionListener = (final ActionEvent e) -> removeLevelUnderRoof();

        // Shared by the trees and neighbor buttons. It warns only while under the message limit,
        // when the OpenGL shading calculation is on and the 3D windows model has unplaced items.
        _treesAndNeighborActionListener = (final ActionEvent e) -> {

                if (_treesAndNeighborMessageCount < TREES_AND_NEIGHBOR_WARNING_MAX_MESSAGE_COUNT
                        && sdi.isRunOpenGLShadingCalc()
                        && model.windowsModel3D().unplacedItemCount() > TREES_AND_NEIGHBOR_WARNING_MAX_UNPLACED_ITEMS) {
                    final String message = getScreenString(TREES_AND_NEIGHBOR_BUTTON_MESSAGE);
                    final String title = getScreenString(TREES_AND_NEIGHBOR_BUTTON_TITLE);
                    solar5App.showWarningMessageDialog(message, title);
                    ++_treesAndNeighborMessageCount;
                }
        };

        // The 3D listener receives every key. The 2D floor plan is repainted only for keys outside
        // the roof, fenestration, panel and dome groups, while the canvas, if present, is always
        // repainted.
        _preferenceChangeListener = (final PreferenceChangeEvent e) -> {

                final String key = e.getKey();
                if (_joglEventListener != null)
                    _joglEventListener.colorsChanged(key);

                if (!(ColorPreferences.isRoofKey(key) || ColorPreferences.isFenestrationKey(key)
                        || ColorPreferences.isPanelKey(key) || ColorPreferences.isDomeKey(key))) 
                    _floorPlanPanel.repaint();
                
                if (canvas != null)
                    canvas.repaint();

        };

        getCenterPaneRef().add(_floorPlanPanel);
        // The flag is set before the first updateControlPanel, so testAvailableFloorAreaAndWidth
        // runs on that first refresh.
        FloorPlannerPanel.inFloorPlanner = true;

        // areaOld must be assigned before updateControlPanel, because updateAreaInfo reaches
        // sameDimension, which reads it.
        this.areaOld = sdi.getAreat();
        updateControlPanel();
    }

    /**
     * Overridden to handle components that live outside the content pane.
     */
    @Override
    public final void addNotify() {

        // Listeners are attached only after super.addNotify, once the panel is in a displayable
        // hierarchy.
        super.addNotify();
        addListeners();

        // If the saved building model has an invalid roof, tell the user.

        if ( _buildingModel3D.isInvalidRoof() ) {

            // Deferred to the event queue so the dialog appears after the current notification has
            // finished.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public final void run() {

                    _buildingModel3D.displayInvalidRoofMessage(solar5App);
                }
            });
        }

        // A model that opens with an empty top level starts the reminder right away, subject to
        // the shared message limit.
        if ((_emptyTopLevelMessageCount) < EMPTY_TOP_LEVEL_WARNING_MAX_MESSAGE_COUNT) {
            if (_buildingModel3D.isTopBuildingLevelEmpty())
                _emptyTopLevelMessageTimer.start();
        }
    }

    /**
     * Overridden to handle components that live outside the content pane.
     */
    @Override 
    public void removeNotify() {

        // The timer is stopped before the listeners go, so no reminder dialog fires for a panel
        // that is leaving the screen.
        _emptyTopLevelMessageTimer.stop();
        removeListeners();
        super.removeNotify();
    }

    /**
     * Requires an equal HouseSize and an exactly equal float area. Example: areaOld 1500.0 and
     * areaNew 1500.5 counts as a different dimension.
     */
    public boolean sameDimension()  {

        if(houseSize.equals(houseSizeOld) && this.areaNew == this.areaOld)
            return true;

        return false;
    }  //end sameDimension

    /**
     * Pushes the edited building to sdi and returns whether that happened. Read-only schemes
     * return false. So does an area at or below the threshold, after an error dialog. When fewer
     * than five schemes exist, info dialogs flag area changes. The width, depth and area updates
     * run with dataintegrity turned off and restored afterwards, so automatic recalculation is
     * held off until all of them are set.
     */
    public boolean FloorPanelDataSubmit() {

        if (sdi.isReadOnlyScheme()) 
            return false;

        if (sdi.getAdjustedSquareFootage() <= sdi.getInitialRemainderBM3DxNumFloors()) {

                showErrorMessageDialog( getScreenDialogText("AreaIsZero"), getScreenDialogTitle("AreaIsZero") );
                return false;
        }

        // Pre-processing ---------------
        if ( sdi.numSchemes() < 5 ) {

            // Changing elements that impact the area without reporting that
            // behavior is incorrect.
            if ( sdi.getAdjustedSquareFootage() != areaOld )
                showInformationMessageDialog( getScreenDialogText("ModificationVerify"), getScreenDialogTitle("ModificationVerify") );

            if ( Math.abs(sdi.getAdjustedSquareFootage() - areaOld) > 16 )
                showInformationMessageDialog( getScreenDialogText("InternalLoadsWarning"), getScreenDialogTitle("InternalLoadsWarning") );
        }

        //a must in this sequence
        sdi.setData();

        // disable automatic recalc
        boolean  old_dataIntegrity = sdi.getDataintegrity();
        // houseSize is recomputed before sameDimension runs, but areaNew still holds the previous
        // submit's value at that point.
        houseSize= HouseSize.houseSizeFromBuildingModel3D(FloorPlannerPanel.this._buildingModel3D);
        sdi.setDataintegrity( false );
        sdi.setEwdim(houseSize.getWidth());
        sdi.setNsdim(houseSize.getDepth());
        sdi.forceRebuildZoneInfoAccumulator();
        sdi.setAreatAbsolute();
        sdi.recalculateSurfaceArea(true);

        // Compare the dimensions to see if the simulation can carry over for the modified dimension
        if (!sameDimension())
            sdi.setCalcbasic();
        // restore auto recalculate flag
        sdi.setDataintegrity(old_dataIntegrity);

        // The new area becomes the baseline in areaNew, inputAreaNum and originalArea, the latter
        // two truncated to an int.
        this.areaNew = sdi.getAreat();
        this.inputAreaNum = (int)this.areaNew;

        this.originalArea  = this.inputAreaNum;

        return true;
    }

    // Delegate methods

    @Override
    public final void didChangeCurrentLevel(Level level) {
        currentLevelChanged(level);
    }

    @Override
    public final void didAddLevel(Level level) {

        // Keeps the story count in step with the LevelModel before the info model is rebuilt.
        ++_storyCount;
        updateControlPanel();
    }

    @Override
    public final void willRemoveLevel(Level level) {

        // Decremented before the level is removed, so the refresh already uses the reduced story
        // count.
        --_storyCount;
        updateControlPanel();
    }
}
