/*
 * Builds a centred row of paint buttons for the floor planner, each carrying the range filler it
 * applies. Five fixed button sets (basement, ground floor with or without basement, upper floor,
 * roof) are indexed by set ID, each with a default button. Clicking a button, or switching sets,
 * changes the current filler that callers read through buildingCellGridRangeFiller. The enabled
 * state, together with the scheme's read-only flag, decides whether the buttons are usable and
 * what tooltip the palette shows. The non-zone, open and tooltip listeners are attached in
 * addNotify and detached in removeNotify.
 */
package solar5.panels.utils.floorplanner;

import heed.utils.HEEDToolTipManagerState;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import solar5.Properties;
import solar5.Solar5App;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;
import solar5.panels.utils.Solar5DataIntegrity;

public class PaintPalette
        extends Box {
    /**
     * Tooltips are drawn above the palette. Their top is set this many pixels plus the tooltip
     * height above the top edge.
     */
    private static final int TOOL_TIP_VERTICAL_OFFSET = -8;
    /**
     * Tooltip font is enlarged to 1.2 times its current size.
     */
    private static final float TOOL_TIP_FONT_SCALE = 1.2f;

    /**
     * Keys looked up in the FloorPlanner screen strings for the one-time open-button dialog and
     * the disabled-editing tooltip.
     */
    private static final String OPEN_BUTTON_MESSAGE = "OpenButtonMessage";
    private static final String OPEN_BUTTON_TITLE = "OpenButtonTitle";
    private static final String ROOF_EDITING_DISABLED_MESSAGE = "RoofEditingDisabledMessage";

    /**
     * Screen-string keys for the button labels. PaintPaletteButton resolves each key through
     * getFloorPlannerScreenString.
     */
    private static final String ERASE = "Erase";
    private static final String BUILDING = "Building";
    private static final String OPEN = "Open";
    private static final String NON_ZONE = "NonZone";
    private static final String PORCH = "Porch";
    private static final String BALCONY = "Balcony";
    private static final String UNDER_EAVES = "UnderEaves";
    private static final String GARAGE = "Garage";
    private static final String NEIGHBOR = "Neighbor";
    private static final String PAVING = "Paving";
    private static final String TREES = "Trees";
    private static final String LIGHT_WELL = "LightWell";
    private static final String AUTO_ROOF = "Automatic";
    private static final String FLAT_ROOF = "Flat";
    private static final String HIP_ROOF = "Hip";
    private static final String LR_GABLE_ROOF = "Gable-";
    private static final String FB_GABLE_ROOF = "Gable|";
    private static final String RIGHT_SHED = "RightShed";
    private static final String BACK_SHED = "BackShed";
    private static final String LEFT_SHED = "LeftShed";
    private static final String FRONT_SHED = "FrontShed";
    
    /**
     * Resolves a key in the FloorPlanner section of the screen strings.
     */
    static String getFloorPlannerScreenString(String key) {
        return Properties.getScreenString("FloorPlanner",
                                          key);
    }
    
    final static void setupToolTip(final JToolTip toolTip) {
        final Font currentFont = toolTip.getFont();
        // Derives a font from the current one, so the style stays the same and only the size
        // changes.
        toolTip.setFont(currentFont.deriveFont(currentFont.getSize() * TOOL_TIP_FONT_SCALE));
    }
    
    /**
     * Centres the tooltip over a component of the given width and places it above. For example, a
     * 120x20 tooltip over a 400-wide palette lands at x = (400 - 120) / 2 = 140 and y = -8 - 20 =
     * -28.
     */
    final static Point locateToolTipWithPreferredSizeInWidth(final Dimension preferredSize, final int width) {
        return new Point((width - preferredSize.width) / 2,
                         TOOL_TIP_VERTICAL_OFFSET - preferredSize.height);
    }


    /**
     * Button IDs are passed to each button. They do not match array positions in the sets below.
     */
    public static final int ERASE_BUTTON_ID = 0;
    public static final int BUILDING_BUTTON_ID = 1;
    public static final int OPEN_BUTTON_ID = 2;
    public static final int NON_ZONE_BUTTON_ID = 3;
    public static final int PORCH_BUTTON_ID = 4;
    public static final int BALCONY_BUTTON_ID = 5;
    public static final int UNDER_EAVES_BUTTON_ID = 6;
    public static final int GARAGE_BUTTON_ID = 7;
    public static final int NEIGHBOR_BUTTON_ID = 8;
    public static final int PAVING_BUTTON_ID = 9;
    public static final int TREES_BUTTON_ID = 10;
    public static final int FLAT_ROOF_BUTTON_ID = 11;
    public static final int AUTO_ROOF_BUTTON_ID = 12;
    public static final int HIP_ROOF_BUTTON_ID = 13;
    public static final int LR_GABLE_ROOF_BUTTON_ID = 14;
    public static final int FB_GABLE_ROOF_BUTTON_ID = 15;
    public static final int FRONT_SHED_BUTTON_ID = 16;
    public static final int BACK_SHED_BUTTON_ID = 17;
    public static final int LEFT_SHED_BUTTON_ID = 18;
    public static final int RIGHT_SHED_BUTTON_ID = 19;
    public static final int LIGHT_WELL_BUTTON_ID = 20;

    /**
     * Set IDs are indexes into buttonSets and defaultButtons, so they must stay between 0 and 4
     * and in the same order as those arrays.
     */
    public static final int BASEMENT_BUTTON_SET_ID = 0;
    public static final int GROUND_FLOOR_WITH_BASEMENT_BUTTON_SET_ID = 1;
    public static final int GROUND_FLOOR_WITHOUT_BASEMENT_BUTTON_SET_ID = 2;
    public static final int UPPER_FLOOR_BUTTON_SET_ID = 3;
    public static final int ROOF_BUTTON_SET_ID = 4;

    /**
     * One Dimension is shared by every button so they can share a preferred size.
     */
    private final Dimension sharedSize = new Dimension();
    /**
     * Each button pairs a label key and ID with a filler. The same button objects appear in
     * several sets, so a listener added to a button applies in every set that shows it. The hip
     * roof button carries Fillers.autoRoofFiller. In buttonSets, the index of each set equals its
     * set ID, and defaultButtons holds the building button for sets 0 to 3 and the hip roof button
     * for set 4.
     */
    private final PaintPaletteButton
            erase = new PaintPaletteButton(ERASE,
                                           ERASE_BUTTON_ID,
                                           sharedSize,
                                           Fillers.eraseFiller),
    building = new PaintPaletteButton(BUILDING,
                                      BUILDING_BUTTON_ID,
                                      sharedSize,
                                      Fillers.buildingFiller),
    open = new PaintPaletteButton(OPEN,
                                  OPEN_BUTTON_ID,
                                  sharedSize,
                                  Fillers.openFiller),
    nonZone = new PaintPaletteButton(NON_ZONE,
                                     NON_ZONE_BUTTON_ID,
                                     sharedSize,
                                     Fillers.nonZoneFiller),
    porch = new PaintPaletteButton(PORCH,
                                   PORCH_BUTTON_ID,
                                   sharedSize,
                                   Fillers.porchFiller),
    balcony = new PaintPaletteButton(BALCONY,
                                     BALCONY_BUTTON_ID,
                                     sharedSize,
                                     Fillers.balconyFiller),
    underEaves = new PaintPaletteButton(UNDER_EAVES,
                                        UNDER_EAVES_BUTTON_ID,
                                        sharedSize,
                                        Fillers.underEavesFiller),
    garage = new PaintPaletteButton(GARAGE,
                                    GARAGE_BUTTON_ID,
                                    sharedSize,
                                    Fillers.garageFiller),
    neighbor = new PaintPaletteButton(NEIGHBOR,
                                      NEIGHBOR_BUTTON_ID,
                                      sharedSize,
                                      Fillers.neighborFiller),
    paving = new PaintPaletteButton(PAVING,
                                    PAVING_BUTTON_ID,
                                    sharedSize,
                                    Fillers.pavingFiller),
    trees = new PaintPaletteButton(TREES,
                                   TREES_BUTTON_ID,
                                   sharedSize,
                                   Fillers.treesFiller),
    lightWell = new PaintPaletteButton(LIGHT_WELL,
                                       LIGHT_WELL_BUTTON_ID,
                                       sharedSize,
                                       Fillers.lightWellFiller),
    flatRoof = new PaintPaletteButton(FLAT_ROOF,
                                      FLAT_ROOF_BUTTON_ID,
                                      sharedSize,
                                      Fillers.flatRoofFiller),
    hipRoof = new PaintPaletteButton(HIP_ROOF,
                                     HIP_ROOF_BUTTON_ID,
                                     sharedSize,
                                     Fillers.autoRoofFiller),
    lrGableRoof = new PaintPaletteButton(LR_GABLE_ROOF,
                                         LR_GABLE_ROOF_BUTTON_ID,
                                         sharedSize,
                                         Fillers.lrGableRoofFiller),
    fbGableRoof = new PaintPaletteButton(FB_GABLE_ROOF,
                                         FB_GABLE_ROOF_BUTTON_ID,
                                         sharedSize,
                                         Fillers.fbGableRoofFiller),
    frontShed = new PaintPaletteButton(FRONT_SHED,
                                       FRONT_SHED_BUTTON_ID,
                                       sharedSize,
                                       Fillers.frontShedFiller),
    backShed = new PaintPaletteButton(BACK_SHED,
                                      BACK_SHED_BUTTON_ID,
                                      sharedSize,
                                      Fillers.backShedFiller),
    leftShed = new PaintPaletteButton(LEFT_SHED,
                                      LEFT_SHED_BUTTON_ID,
                                      sharedSize,
                                      Fillers.leftShedFiller),
    rightShed = new PaintPaletteButton(RIGHT_SHED,
                                       RIGHT_SHED_BUTTON_ID,
                                       sharedSize,
                                       Fillers.rightShedFiller),
    basementSet[] = new PaintPaletteButton[] {
            erase,
            building,
            nonZone,
            lightWell},
    groundFloorSet[] = new PaintPaletteButton[] {
            erase,
            building,
            nonZone,
            porch,
            garage,
            paving,
            neighbor,
            trees},
    groundFloorWithBasementSet[] = new PaintPaletteButton[] {
            erase,
            building,
            open,
            nonZone,
            porch,
            underEaves,
            garage,
            paving,
            trees,
            neighbor},
    groundFloorWithoutBasementSet[] = new PaintPaletteButton[] {
            erase,
            building,
            nonZone,
            porch,
            underEaves,
            garage,
            paving,
            trees,
            neighbor},
    upperFloorSet[] = new PaintPaletteButton[] {
            erase,
            building,
            open,
            nonZone,
            balcony,
            underEaves,
            trees,
            neighbor},
    roofSet[] = new PaintPaletteButton[] {
            hipRoof,
            flatRoof,
            lrGableRoof,
            fbGableRoof,
            rightShed,
            backShed,
            leftShed,
            frontShed},
    buttonSets[][] = new PaintPaletteButton[][] {
                                                 basementSet,
                                                 groundFloorWithBasementSet,
                                                 groundFloorWithoutBasementSet,
                                                 upperFloorSet,
                                                 roofSet},
    defaultButtons[] = new PaintPaletteButton[] { building, building, building, building, hipRoof };

    /**
     * Switched on when the mouse enters the palette and reset when it leaves or the palette is
     * removed.
     */
    private final HEEDToolTipManagerState toolTipManagerState = new HEEDToolTipManagerState();
    private final Solar5DataIntegrity sdi;
    private final ButtonSetPanel buttonSetPanel;
    private final ActionListener nonZoneActionListener;
    private final ActionListener openActionListener;
    private final MouseListener toolTipMouseListener;
    /**
     * The filler the next paint uses. It is replaced by a button click or a set change, and it is
     * null when a set with no default button is shown.
     */
    private BuildingCellGridRangeFiller buildingCellGridRangeFiller;
    private Dimension toolTipPreferredSize;
    /**
     * Makes the open-button dialog appear only on the first press for each palette instance.
     */
    private boolean didShowOpenMessage;

    private final String getEditingDisabledMessage() {
        // In a read-only scheme this gives null, so the tooltip is cleared. Otherwise it gives the
        // roof-editing-disabled text.
        return sdi.isReadOnlyScheme() ? null : getFloorPlannerScreenString(ROOF_EDITING_DISABLED_MESSAGE);
    }

    /**
     * A null default button disables the palette and clears the current filler. Otherwise the
     * filler becomes the default button's filler.
     */
    private final void setButtonSet(final PaintPaletteButton[] set,
                                    final PaintPaletteButton defaultButton) {
        buttonSetPanel.setButtonSet(set,
                                      defaultButton);
        final boolean isEnabled = defaultButton != null;
        setEnabled(isEnabled);
        buildingCellGridRangeFiller = (isEnabled ? defaultButton
                .getBuildingCellGridRangeFiller()
                : null);
    }

    /**
     * The private overload enables the palette whenever the default is not null, which every
     * defaultButtons entry is. The caller's flag is then applied last and wins. An ID outside 0 to
     * 4 throws on the array index.
     */
    public final void setButtonSet(final int buttonSetID,
                                   final boolean enabled) {
        setButtonSet(buttonSets[buttonSetID],
                    defaultButtons[buttonSetID]);
        setEnabled(enabled);
    }

    /**
     * May be null after a set with no default button was shown.
     */
    public BuildingCellGridRangeFiller buildingCellGridRangeFiller() {
        return buildingCellGridRangeFiller;
    }

    public void addTreesButtonActionListener(final ActionListener listener) {
        trees.addActionListener(listener);
    }

    public void removeTreesButtonActionListener(final ActionListener listener) {
        trees.removeActionListener(listener);
    }

    public void addNeighborButtonActionListener(final ActionListener listener) {
        neighbor.addActionListener(listener);
    }

    public void removeNeighborButtonActionListener(final ActionListener listener) {
        neighbor.removeActionListener(listener);
    }

    /**
     * The default set ID must be a valid index, because its default button is used directly to
     * seed the current filler.
     */
    public PaintPalette(final Solar5App solar5App,
                        final Solar5DataIntegrity sdi,
                        final int defaultButtonSetID) {
        super(javax.swing.BoxLayout.LINE_AXIS);

        this.sdi = sdi;

        // Shared by every button through ButtonSetPanel. A click makes the clicked button's filler
        // the current one.
        ActionListener listener = new ActionListener() {
            public final void actionPerformed(final ActionEvent e) {
                buildingCellGridRangeFiller = ((PaintPaletteButton)e.getSource()).getBuildingCellGridRangeFiller();
            }
        };
        // Hovering calls makePersistent on the tooltip state. Outside the Mac OS X look and feel,
        // it also turns off lightweight popups on the shared ToolTipManager, a setting that
        // applies to every component.
        toolTipMouseListener = new MouseAdapter() {
            public final void mouseEntered(final MouseEvent e) {
                toolTipManagerState.makePersistent();
                if (!Solar5App.MAC_OS_X_LAF) {
                    ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
                }
            }
    
            public final void mouseExited(final MouseEvent e) {
                toolTipManagerState.reset();
            }
        };

        PaintPaletteButton defaultButton = defaultButtons[defaultButtonSetID];

        buttonSetPanel = new ButtonSetPanel(listener,
                                            toolTipMouseListener,
                                            buttonSets[defaultButtonSetID],
                                            defaultButton);

        buildingCellGridRangeFiller = defaultButton.getBuildingCellGridRangeFiller();

        nonZoneActionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // Shows a warning through sdi on every press of the non-zone button.
                sdi.displayWarning(145);
            }
        };
        
        openActionListener = new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // Only the first press per palette instance shows the dialog. Later presses just
                // select the button.
                if (!didShowOpenMessage) {
                    final String msg = getFloorPlannerScreenString(OPEN_BUTTON_MESSAGE),
                                 title = getFloorPlannerScreenString(OPEN_BUTTON_TITLE);
                    solar5App.showWarningMessageDialog(msg, title);
                    didShowOpenMessage = true;
                }
            }
        };

        // setEnabled updates the panel only when the enabled state changes, so the starting state,
        // including the read-only check, is set here.
        buttonSetPanel.setEnabled(isEditingEnabled());
        
        // Glue on both sides keeps the button panel centred along the line axis.
        add(Box.createHorizontalGlue());
        add(buttonSetPanel);
        add(Box.createHorizontalGlue());
    }

    /**
     * These listeners are attached each time the palette joins a hierarchy, and detached in
     * removeNotify.
     */
    public void addNotify() {
        // The superclass runs first, and the listeners are attached after it.
        super.addNotify();

        nonZone.addActionListener(nonZoneActionListener);
        open.addActionListener(openActionListener);
        addMouseListener(toolTipMouseListener);
    }

    public void removeNotify() {
        // The tooltip state is also reset here, in case the palette is removed while the mouse is
        // over it and no exit event follows.
        super.removeNotify();

        nonZone.removeActionListener(nonZoneActionListener);
        open.removeActionListener(openActionListener);
        removeMouseListener(toolTipMouseListener);
        toolTipManagerState.reset();
    }

    /**
     * The comparison keeps repeated calls with the same value from touching the panel or tooltip.
     * When editing is off, the tooltip shows the disabled message, which is null in a read-only
     * scheme.
     */
    public void setEnabled(final boolean enabled) {
        final boolean previouslyEnabled = isEnabled();

        super.setEnabled(enabled);

        if (previouslyEnabled != enabled) {
            final boolean editingEnabled = isEditingEnabled();
            buttonSetPanel.setEnabled(editingEnabled);
            setToolTipText(editingEnabled ? null : getEditingDisabledMessage());
        }
    }

    public boolean isEditingEnabled() {
        // Editing needs both the palette enabled and a scheme that is not read-only. A read-only
        // scheme turns it off even when the palette is enabled.
        return (isEnabled() && (!sdi.isReadOnlyScheme()));
    }

    public JToolTip createToolTip() {
        final JToolTip result = super.createToolTip();
        setupToolTip(result);
        return result;
    }

    public Point getToolTipLocation(final MouseEvent e) {
        // A throwaway tooltip with the current text is built only to measure its preferred size,
        // so the position matches the enlarged font.
        final JToolTip toolTip = createToolTip();
        toolTip.setTipText(getToolTipText());
        final Dimension preferredSize = toolTip.getPreferredSize();
        return locateToolTipWithPreferredSizeInWidth(preferredSize,
                                                    getWidth());
    }

    public void setToolTipText(final String text) {
        super.setToolTipText(text);
        // Copies the same text to every button in the current set, so hovering a button shows the
        // palette's message.
        buttonSetPanel.setButtonToolTipText(text);
    }

    protected String paramString() {
        // Adds the button panel to the debug string.
        return super.paramString() + ",buttonSetPanel=" + buttonSetPanel;
    }
}
