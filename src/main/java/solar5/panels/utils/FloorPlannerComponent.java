/*
 * Draws a building model's grid as a Swing floor plan seen from one edit level, with row 0 at the
 * bottom, and converts between pixel rectangles and cell rectangles for selection. The component
 * sizes itself from the grid dimensions, cell size and cell insets, and adjustedInsets centers the
 * grid in any spare space. Painting and both conversions go through adjustedInsets, so they agree
 * on where cells sit. A model change listener is hooked in addNotify and unhooked in removeNotify,
 * so the panel repaints only while it is in a hierarchy. A cell selection is clipped to the grid,
 * cached as a pixel rectangle and drawn as a translucent overlay after the cells.
 */
package solar5.panels.utils;

import heed.utils.EqualsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.CellRendererPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import solar5.Logger;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.view.ColorSimpleBuildingCell;

/**
 * Preferred, minimum and maximum sizes are all the same grid-derived size, so a layout manager
 * that honours them keeps the panel at exactly the grid's size.
 */
public final
class
FloorPlannerComponent extends JPanel
    {
    
    /**
     * 
     *  @param buildingModel3D
     *      The model
     * 
     *  @param cellSize
     *      The size of each cell in GUI pixels.
     * 
     *  @param cellInsets
     *      The internal margin of each cell; i.e. the space between one
     *      cell and the next.  (When the right or bottom inset is zero,
     *      the left or top inset is added once more so that the grid
     *      gets a margin on its far edge as well.)
     * 
     */
    public
    FloorPlannerComponent(
        final Solar5DataIntegrity    sdi,
        final BuildingModel3D        buildingModel3D,
        final Dimension              cellSize,
        final Insets                 cellInsets,
        final int                    groundFloorLevel)
        {
        _buildingModel3D = buildingModel3D;
        _cellSize = cellSize;
        _cellInsets = cellInsets;
        // Worked out once here from the constructor's insets; later calls use this stored
        // Dimension rather than recomputing it.
        _extraCellInsets = findExtraCellInsets(cellInsets);
        _cellRendererPane = new CellRendererPane();
        _floorPlanCellRenderer = new FloorPlanCellRenderer();
        // Any model change repaints the whole component rather than only the affected cells.
        _buildingModel3DChangeListener = new ChangeListener() {
          public final void
          stateChanged(ChangeEvent ce)
            {
            repaint();
            }
          };
        // An alpha of 64 out of 255 lets the cells show through the selection overlay painted at
        // the end of paintComponent.
        _selectionColor = new Color(128, 128, 128, 64);

        // Unlike setEditLevel, this value is not checked against the model's level count.
        _editLevel = groundFloorLevel; // This is where "ground level" is...
        setCurrentPixelSelection(null);
        // Both selections start out null, so no overlay is drawn until a selection is set.
        setCurrentCellSelection(null);
        }

    public final void
    addNotify()
        {
        super.addNotify();
        // Hooks the listener each time the component joins a hierarchy, so model changes repaint
        // it again after removeNotify has unhooked it.
        _buildingModel3D.addBuildingModel3DChangeListener(
            _buildingModel3DChangeListener);
        }

    public final void
    removeNotify()
        {
        super.removeNotify();
        // Unhooks the listener that addNotify hooked, so a detached panel stops repainting on
        // model changes; the pair keeps exactly one registration while the panel is showing.
        _buildingModel3D.removeBuildingModel3DChangeListener(
            _buildingModel3DChangeListener);
        }

    public Dimension
    getPreferredSize()
        {
        final int
        buildingGridColumnCount = _buildingModel3D.getBuildingGridColumnCount();

        final int
        buildingGridRowCount = _buildingModel3D.getBuildingGridRowCount();

        final Dimension
        cellSize = getCellSize();

        final Dimension
        extraCellInsets = getExtraCellInsets();

        final Insets tempInsets = getInsets();
        // A null result is logged and treated as zero insets, so the size is still computed.
        if (tempInsets == null)
            Logger.info("Insets are null.");
        final Insets
        insets = tempInsets == null ? new Insets(0, 0, 0, 0) : tempInsets;

        Logger.finer(
            "buildingGridColumnCount: {0}, buildingGridRowCount: {1}",
            buildingGridColumnCount,
            buildingGridRowCount);

        Logger.finer(
            "cellSize: {0}, extraCellInsets: {1}, insets: {2}",
            cellSize,
            extraCellInsets,
            insets);

        // Example: 10 columns of 20-pixel cells, an extra inset width of 2 and border insets of 0
        // give 10 * 20 + 2 = 202 pixels.
        final int
        preferredWidth =
            ((buildingGridColumnCount * cellSize.width)
            + extraCellInsets.width
            + insets.left
            + insets.right);

        final int
        preferredHeight =
            ((buildingGridRowCount * cellSize.height)
            + extraCellInsets.height
            + insets.top
            + insets.bottom);

        final Dimension
        preferredSize = new Dimension(preferredWidth, preferredHeight);

        return preferredSize;
        }

    public Dimension
    getMaximumSize()
        {
        // Returning the preferred size means the panel never asks to grow or shrink; extra space
        // given by a container is spread around the grid by adjustedInsets.
        final Dimension
        result = getPreferredSize();
        return result;
        }

    public Dimension
    getMinimumSize()
        {
        final Dimension
        result = getPreferredSize();
        return result;
        }

    public void
    paintComponent(final Graphics g)
        {
        super.paintComponent(g);
        final Graphics2D
        g2 = (Graphics2D) g;
        // The clip is used below to skip rows and cells outside the area being repainted.
        final Shape
        clip = g.getClip();

        final int
        rowCount = _buildingModel3D.getBuildingGridRowCount();

        final int
        columnCount = _buildingModel3D.getBuildingGridColumnCount();

        final Dimension
        cellSize = getCellSize();

        final Insets
        cellInsets = getCellInsets();

        final int
        editLevel = getEditLevel();

        final int
        xStep = cellSize.width;

        final int
        yStep = cellSize.height;

        final Dimension
        size = getSize();

        // The border insets plus centering padding; painting uses them so cells line up with
        // convertCellsToPixels and convertPixelsToCells.
        final Insets
        adjustedInsets = adjustedInsets(size);

        final Dimension
        finalExtraCellInsets = getExtraCellInsets();

        // cellInsets is a clone, so growing it here leaves the stored insets unchanged; the
        // renderer sees the far-edge margin as part of each cell's right and bottom inset.
        cellInsets.right += finalExtraCellInsets.width;
        cellInsets.bottom += finalExtraCellInsets.height;

        // Each cell is painted wider than xStep by the extra inset, so it overlaps the next cell's
        // leading margin; the last column's extra pixels form the grid's far-edge margin.
        final int
        paintWidth = cellSize.width + finalExtraCellInsets.width;

        final int
        paintHeight = cellSize.height + finalExtraCellInsets.height;

        // Rows are laid out from the bottom up: row 0 ends at the bottom inset and each later row
        // moves up by one cell height. Example: height 210, bottom inset 5, paint height 22 puts
        // row 0 at y = 183 and row 1 at y = 163.
        for (int
                row = 0, y = size.height - adjustedInsets.bottom - paintHeight;
            row < rowCount;
            ++row, y -= yStep)
            {
            // Whole rows outside the clip are skipped before any column work is done.
            if (!clip.intersects(0, y, size.width, paintHeight))
                continue;

            for (int
                    column = 0, x = adjustedInsets.left;
                column < columnCount;
                ++column, x += xStep)
                {

                if (!clip.intersects(x, y, paintWidth, paintHeight))
                    continue;
                
                final boolean
                isSelected = false;

                final int
                outcode = 0;

                // The foreground comes from the topmost non-default cell at or below the edit
                // level, shaded by how far below it lies.
                final Paint
                foregroundPaint = buildingCellForegroundPaint(
                    _buildingModel3D,
                    editLevel, 
                    row,
                    column,
                    false);

                // Passing false always yields the normal background paint, which is null.
                final Paint
                backgroundPaint = buildingCellBackgroundPaint(
                    _buildingModel3D,
                    editLevel, 
                    row,
                    column,
                    false);

                final Component
                renderer = _floorPlanCellRenderer.getFloorPlanCellRendererComponent(
                    cellInsets,
                    foregroundPaint,
                    backgroundPaint);

                // The cell renderer pane paints the shared renderer component at this cell's
                // bounds without adding it to the component tree.
                _cellRendererPane.paintComponent(
                    g,
                    renderer,
                    this,
                    x,
                    y,
                    paintWidth,
                    paintHeight);
                }
            }

        final Rectangle
        selectedPixels = getCurrentPixelSelection();

        // The overlay is drawn after all cells so it tints them; its rectangle was computed when
        // the selection was set.
        if (selectedPixels != null)
            {
            g2.setPaint(_selectionColor);
            g2.fillRect(
                selectedPixels.x,
                selectedPixels.y,
                selectedPixels.width,
                selectedPixels.height);
            }
        }

    /**
     * Used when a cell is not selected; paintComponent always takes this case.
     */
    private static final Paint BACKGROUND_NORMAL_PAINT = null;
    private static final Paint BACKGROUND_SELECTED_PAINT = Color.darkGray;

    /**
     * Finds the highest non-default cell at or below the observing level,
     * or level 0 if there is none.
     */
    private static
    int
    observedLevel(
        final BuildingModel3D buildingModel3D,
        final int             observingLevel,
        final int             row,
        final int             column)
        {
        // Level 0 is never tested; it is returned when every level from observingLevel down to 1
        // holds a default cell. Example: observingLevel 3 with default cells at 3 and 2 and a
        // non-default cell at 1 returns 1. A negative or zero observingLevel returns 0 straight
        // away.
        for (int level = observingLevel; level > 0; --level)
            {
            if (!((SimpleBuildingCell) buildingModel3D.getBuildingCellAt(level, row, column))
                    .isDefaultBuildingCell())
                return level;
            }
        return 0;
        }

    private static
    Paint
    buildingCellForegroundPaint(
        final BuildingModel3D buildingModel3D,
        final int             observingLevel,
        final int             row,
        final int             column,
        final boolean         isSelected)
        {
        // The depth passed on below is zero when the edit level's own cell is non-default and
        // grows by one for each default level looked through.
        final int
        observedLevel = observedLevel(buildingModel3D, observingLevel, row, column);

        final SimpleBuildingCell
        observedCell = (SimpleBuildingCell) buildingModel3D.getBuildingCellAt(
            observedLevel,
            row,
            column);

        return ColorSimpleBuildingCell.cellPaintForDepth(
            observedCell,
            observingLevel - observedLevel);
        }

    private static
    Paint
    buildingCellBackgroundPaint(
        final BuildingModel3D buildingModel3D,
        final int             observingLevel,
        final int             row,
        final int             column,
        final boolean         isSelected)
        {
        // The isSelected flag is the only input used; the model, level and position do not affect
        // the background.
        return isSelected ? BACKGROUND_SELECTED_PAINT : BACKGROUND_NORMAL_PAINT;
        }

    private
    Dimension
    getCellSize()
        {
        // Returns a copy, so callers may change it without altering the stored cell size.
        final Dimension
        result = new Dimension(_cellSize);
        return result;
        }

    private
    Insets
    getCellInsets()
        {
        // Returns a clone because paintComponent adds the extra insets to the result in place.
        final Insets
        result = (Insets) _cellInsets.clone();
        return result;
        }

    private
    Dimension
    getExtraCellInsets()
        {
        final Dimension
        result = new Dimension(_extraCellInsets);
        return result;
        }

    private static
    Dimension
    findExtraCellInsets(final Insets cellInsets)
        {
        // When a cell has no right (bottom) inset, its left (top) inset is
        // used as an extra margin so the grid is padded on the far edge too.
        final int
        columnExtraCellInset = (cellInsets.right == 0 ? cellInsets.left : 0);
        
        final int
        rowExtraCellInset = (cellInsets.bottom == 0 ? cellInsets.top : 0);

        final Dimension
        result = new Dimension(columnExtraCellInset, rowExtraCellInset);

        return result;
        }

    public final
    int
    getEditLevel()
        {
        return _editLevel;
        }

    public
    void
    setEditLevel(final int level)
        {
        // Levels outside 0 to one less than the model's level count are ignored silently, with no
        // repaint.
        if (level >= 0 && level < _buildingModel3D.getBuildingLevelsCount())
            {
            _editLevel = level;
            repaint();
            }
        }

    private
    void
    setCurrentPixelSelection(final Rectangle currentPixelSelection)
        {
        _currentPixelSelection = currentPixelSelection;
        }

    private
    Rectangle
    getCurrentPixelSelection()
        {
        return _currentPixelSelection;
        }

    private
    int
    getSelectMode()
        {
        return _selectMode;
        }

    private
    void
    setSelectMode(final int selectMode)
        {
        _selectMode = selectMode;
        }

    private
    Rectangle
    convertCellsToPixels(final Rectangle cells)
        {
        // A null cell rectangle maps to null, which clears the overlay.
        Rectangle
        pixels = null;

        if (cells != null)
            {
            final Insets
            insets = adjustedInsets(getSize());

            final int
            height = getHeight();

            final Dimension
            cellSize = getCellSize();

            final Dimension
            extraCellInsets = getExtraCellInsets();

            // Cell y counts up from the bottom, so the top pixel edge is measured down from the
            // bottom inset by the selection's top row. Example: cell 20x20, left and bottom insets
            // 5, height 210, cells (1, 0, 2, 1) give x 25, y 185, width 40, height 20 before the
            // extra insets are added.
            pixels = 
                new Rectangle(
                    (insets.left
                     + (cells.x * cellSize.width)),
                    (height
                     - insets.bottom
                     - ((cells.y + cells.height) * cellSize.height)),
                    (cells.width * cellSize.width),
                    (cells.height * cellSize.height));

            // Only a non-empty extent gets the far-edge margin; an empty or negative clipped
            // selection keeps its size.
            if (pixels.width > 0)
                pixels.width += extraCellInsets.width;
            if (pixels.height > 0)
                pixels.height += extraCellInsets.height;
            }

        return pixels;
        }

    /**
     * 
     * @param size
     *      The actual size of the component.
     * 
     * @return
     *      Insets which accounts for the excess pixels.
     */
    private
    Insets
    adjustedInsets(final Dimension size)
        {
        final Dimension
        preferredSize = getPreferredSize();

        final int
        extraWidth = size.width - preferredSize.width;

        final int
        extraHeight = size.height - preferredSize.height;

        // An odd remainder goes to the right and bottom. Example: width 205 against a preferred
        // 202 gives extra 3, left padding 1 and right padding 2. When the panel is smaller than
        // preferred, the padding is negative and the grid still stays centered.
        final int
        leftPadding = extraWidth / 2; // rightPadding = extraWidth - leftPadding

        final int
        topPadding = extraHeight / 2; // bottomPadding = extraHeight - topPadding

        // The border insets are added to here because the preferred size already includes them, so
        // only the spare space beyond it is split.
        final Insets
        insets = getInsets();

        insets.left   += leftPadding;
        insets.top    += topPadding;
        insets.right  += extraWidth        - leftPadding;
        insets.bottom += extraHeight       - topPadding;

        return insets;
        }

    /**
     * 
     * @param  pixelRectangle
     *      Rectangle of pixels to be converted to cells.  Its y coordinate
     *      is flipped in place.
     * 
     * @return
     *      Rectangle of cells covering the pixels, in grid coordinates
     *      with the origin at the lower left corner.
     */
    public final
    Rectangle
    convertPixelsToCells(final Rectangle pixelRectangle)
        {
        // Runs only on the event dispatch thread; on any other thread it throws instead of reading
        // the size and insets.
        if (!EventQueue.isDispatchThread())
            {
            throw new AssertionError(
                "Not running on event dispatch thread (possible Swing threading issues)");
            }

            final Insets
                insets = adjustedInsets(getSize());
        
        final Dimension
            cellSize = getCellSize();

        final Insets
            cellInsets = getCellInsets();

        final Dimension
            extraCellInsets = getExtraCellInsets();

        final int
            cellSizeWidthMinus1 = cellSize.width - 1;

        final int
            cellSizeHeightMinus1 = cellSize.height - 1;

        //
        // Flip y so the origin is at the lower left corner, then divide by
        // the cell size, rounding the start down and the end up.  Negative
        // values are shifted first so that the division rounds toward
        // negative infinity.
        //

        pixelRectangle.y = getHeight() - pixelRectangle.y - pixelRectangle.height;

        // The cell's left inset is taken off x but the extra inset height is taken off y; both are
        // measured from the grid's lower-left corner.
        int
        x1 = pixelRectangle.x - insets.left - cellInsets.left;

        int
        y1 = pixelRectangle.y - insets.bottom - extraCellInsets.height;

        int
        x2 = x1 + pixelRectangle.width;

        int
        y2 = y1 + pixelRectangle.height;

        // Java integer division truncates toward zero, so negative starts are shifted by cell size
        // minus 1 first to round down. Example with 20-pixel cells: -5 becomes -24 and divides to
        // -1.
        if (x1 < 0)
            x1 -= cellSizeWidthMinus1;

        if (y1 < 0)
            y1 -= cellSizeHeightMinus1;

        // For a negative end this shift is undone by the addition below, so the division truncates
        // toward zero, which rounds a negative end up. Example: -5 gives 0.
        if (x2 < 0)
            x2 -= cellSizeWidthMinus1;

        if (y2 < 0)
            y2 -= cellSizeHeightMinus1;



        x1 /= cellSize.width;
        y1 /= cellSize.height;

        // Adding cell size minus 1 before dividing rounds the end up. Example: x1 25 and width 30
        // give start 1 and end (55 + 19) / 20 = 3, a width of 2 cells.
        x2 += cellSizeWidthMinus1;
        y2 += cellSizeHeightMinus1;
        x2 /= cellSize.width;
        y2 /= cellSize.height;

        //
        // Convert the ints to the type of an output rectangle on the drawing area
        //
        final Rectangle
        cellRectangle = new Rectangle(
            x1,
            y1,
            x2 - x1,
            y2 - y1);

        return cellRectangle;
        }

    /**
     * 
     * @param selection
     *      Selection in cells; it is clipped to the building grid.
     */
    public final
    synchronized
    void
    setCurrentCellSelection(final Rectangle selection)
        {
        // The clip rectangle starts at 0,0 and spans the grid. A selection wholly outside it gives
        // an empty intersection rather than null.
        final Rectangle
        clippedSelection = (selection == null
                            ? null
                            : selection.intersection(
                                new Rectangle(
                                        _buildingModel3D.getBuildingGridColumnCount(),
                                        _buildingModel3D.getBuildingGridRowCount())));

        // Unchanged selections return here, so repeated calls with the same rectangle cause no
        // repaint.
        if (!EqualsUtils.objectsEqual(_currentCellSelection, clippedSelection))
            {
            _currentCellSelection = clippedSelection;

            final Rectangle
            oldPixelRectangle = getCurrentPixelSelection();

            final Rectangle
            newPixelRectangle = convertCellsToPixels(clippedSelection);

            setCurrentPixelSelection(newPixelRectangle);

            // The union of the old and new overlays is repainted, so the old tint is erased and
            // the new one drawn in one pass; when one side is null, only the other is repainted.
            final Rectangle
            paintRectangle =
                (newPixelRectangle == null
                 ? oldPixelRectangle
                 : (oldPixelRectangle == null
                    ? newPixelRectangle
                    : newPixelRectangle.union(oldPixelRectangle)));

            if (paintRectangle != null)
                {
                // Paints synchronously rather than queuing a repaint, so the overlay updates
                // before this method returns.
                paintImmediately(paintRectangle);
                }
            }
        }

    /**
     * Returns the clipped cell rectangle stored by setCurrentCellSelection, not a copy.
     */
    public final synchronized Rectangle getCurrentCellSelection() {
		return _currentCellSelection;
	}

    private final ChangeListener _buildingModel3DChangeListener;
    private final BuildingModel3D _buildingModel3D;
    private final Insets          _cellInsets;
    private final Dimension       _extraCellInsets;
    private final FloorPlanCellRenderer _floorPlanCellRenderer;
    private final CellRendererPane _cellRendererPane;
    private final Dimension       _cellSize;
    private final Color           _selectionColor;

    private int                   _editLevel;

    /**
     * Pixel form of the cell selection, computed from the component size when the selection was
     * set; paintComponent draws it as is.
     */
    private Rectangle             _currentPixelSelection;

    private Rectangle             _currentCellSelection;

    private int                   _selectMode;
    }
