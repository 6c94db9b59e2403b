/*
 * Paints a rectangular range of a building cell grid with sixteen cell choices, picked by where
 * each cell sits in the range, so that a region gets distinct interior, edge, corner and end
 * pieces. fill rejects a null or zero-size range, works out the bounds one cell in from each side,
 * then picks one of four layouts: one cell, a one-column strip, a one-row strip, or a block made
 * of a field, four edges and four corners. Every write goes through the grid with the one filter
 * given at construction. fills tells callers which edit level the filler applies to.
 */
package solar5.panels.utils.floorplanner;

import java.awt.Rectangle;

import solar5.Logger;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCell;
import solar5.model.buildingModel3D.BuildingCellFilter;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;

/**
 * Holds one cell choice per position kind, all set once by the constructor; the class itself keeps
 * no other state between fill calls.
 */
class ComplexFiller implements BuildingCellGridRangeFiller {
    /**
     * Width of the border ring, in cells, on each side of a range. The inside bounds below
     * subtract it once from each end, so the lengths shrink by two.
     */
    private final static int PADDING = 1;

    private final BuildingCell field;
    private final BuildingCell rightEdge;
    private final BuildingCell backEdge;
    private final BuildingCell leftEdge;
    private final BuildingCell frontEdge;
    private final BuildingCell rightBackCorner;
    private final BuildingCell backLeftCorner;
    private final BuildingCell leftFrontCorner;
    private final BuildingCell frontRightCorner;
    private final BuildingCell singleRowField;
    private final BuildingCell singleRowRightEnd;
    private final BuildingCell singleRowLeftEnd;
    private final BuildingCell singleColumnField;
    private final BuildingCell singleColumnBackEnd;
    private final BuildingCell singleColumnFrontEnd;
    private final BuildingCell singleCell;
    /**
     * Passed unchanged with every grid write, so it applies equally to field, edge, corner and end
     * cells.
     */
    private final BuildingCellFilter filter;
    /**
     * Read only by toString, so the filler can be told apart in logs.
     */
    private final String debugID;

    /**
     * Applies only to the level equal to editLevelCount. For example, with editLevelCount 2 it
     * fills level 2 but not level 1 or 3. ComplexRoofFiller widens this test.
     */
    public boolean fills(int editLevelCount, int level) {
        if (editLevelCount == level) {
            return true;
        }
        return false;
    }

    /**
     * Grid writes below take their arguments as starting row, starting column, row count, column
     * count. Rows come from range.y and columns from range.x, so "front" is the first row, "back"
     * the last row, "left" the first column and "right" the last column.
     */
    public void fill(final BuildingModel3D model,
                     final BuildingCellGrid buildingCellGrid,
                     final int editLevelCount,
                     final int level,
                     final Rectangle range) {
        // A null range or a range with zero width or height is logged and skipped, so nothing in
        // the grid changes.
        if ((range == null) || (range.width == 0) || (range.height == 0)) {
            Logger.warning("Empty Range: {0}", range);
            return;
        }
        
        // insideRight and insideBack are the last column and last row themselves, not one past
        // them. For x=3, y=5, width=4, height=3 this gives insideLeft 4, insideRight 6,
        // insideFront 6, insideBack 7, insideWidth 2 and insideHeight 1.
        final int insideLeft = range.x + PADDING;
        final int insideRight = range.x + range.width - PADDING;
        final int insideFront = range.y + PADDING;
        final int insideBack = range.y + range.height - PADDING;
        final int insideWidth = range.width - 2 * PADDING;
        final int insideHeight = range.height - 2 * PADDING;
        
        // Layout is chosen by size. A width or height of 1 uses the strip or single-cell pieces,
        // because a one-wide range has no separate edges or corners.
        if (range.width == 1) {
            if (range.height == 1) {
                // A 1x1 range gets the single-cell piece through the range-based setter and uses
                // none of the inside bounds.
                buildingCellGrid.setBuildingCellRange(range,
                                                      singleCell,
                                                      filter);
            } else {
                // One-column case: the middle rows get the column field piece, and the first and
                // last rows get the end pieces. With height 2, insideHeight is 0, so a zero row
                // count is passed here and only the two ends cover the range.
                buildingCellGrid.setBuildingCellArea(insideFront,
                                                     range.x,
                                                     insideHeight,
                                                     1,
                                                     singleColumnField,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     range.x,
                                                     1,
                                                     1,
                                                     singleColumnFrontEnd,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(insideBack,
                                                     range.x,
                                                     1,
                                                     1,
                                                     singleColumnBackEnd,
                                                     filter);
            }
        } else {
            // One-row case, mirroring the column case: the middle columns get the row field piece,
            // and the first and last columns get the left and right end pieces.
            if (range.height == 1) {
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     insideLeft,
                                                     1,
                                                     insideWidth,
                                                     singleRowField,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     range.x,
                                                     1,
                                                     1,
                                                     singleRowLeftEnd,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     insideRight,
                                                     1,
                                                     1,
                                                     singleRowRightEnd,
                                                     filter);
            } else { // range.width > 1 && range.height > 1
                // The block case splits the range into non-overlapping parts. With the 4x3 example
                // above, the field is row 6 at columns 4 to 5, the front and back edges are rows 5
                // and 7 at columns 4 to 5, the left and right edges are column 3 and column 6 at
                // row 6, and the corners are (5,3), (5,6), (7,3) and (7,6). That makes 2 + 6 + 4 =
                // 12 cells, the whole range.
                buildingCellGrid.setBuildingCellArea(insideFront,
                                                     insideLeft,
                                                     insideHeight,
                                                     insideWidth,
                                                     field,
                                                     filter);
                // Front and back edges span only the inside columns, which leaves the corner cells
                // for the corner pieces below.
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     insideLeft,
                                                     1,
                                                     insideWidth,
                                                     frontEdge,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(insideBack,
                                                     insideLeft,
                                                     1,
                                                     insideWidth,
                                                     backEdge,
                                                     filter);
                // Left and right edges span only the inside rows for the same reason.
                buildingCellGrid.setBuildingCellArea(insideFront,
                                                     range.x,
                                                     insideHeight,
                                                     1,
                                                     leftEdge,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(insideFront,
                                                     insideRight,
                                                     insideHeight,
                                                     1,
                                                     rightEdge,
                                                     filter);
                // Each corner is a single cell at the crossing of the first or last row and the
                // first or last column.
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     range.x,
                                                     1,
                                                     1,
                                                     leftFrontCorner,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(range.y,
                                                     insideRight,
                                                     1,
                                                     1,
                                                     frontRightCorner,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(insideBack,
                                                     range.x,
                                                     1,
                                                     1,
                                                     backLeftCorner,
                                                     filter);
                buildingCellGrid.setBuildingCellArea(insideBack,
                                                     insideRight,
                                                     1,
                                                     1,
                                                     rightBackCorner,
                                                     filter);
            }
        }
    }
    
    /**
     * Stores every argument as given, with no null checks.
     */
    ComplexFiller(final BuildingCell field,
                  final BuildingCell rightEdge,
                  final BuildingCell backEdge,
                  final BuildingCell leftEdge,
                  final BuildingCell frontEdge,
                  final BuildingCell rightBackCorner,
                  final BuildingCell backLeftCorner,
                  final BuildingCell leftFrontCorner,
                  final BuildingCell frontRightCorner,
                  final BuildingCell singleRowField,
                  final BuildingCell singleRowRightEnd,
                  final BuildingCell singleRowLeftEnd,
                  final BuildingCell singleColumnField,
                  final BuildingCell singleColumnBackEnd,
                  final BuildingCell singleColumnFrontEnd,
                  final BuildingCell singleCell,
                  final BuildingCellFilter filter,
                  final String debugID) {
        this.field = field;
        this.rightEdge = rightEdge;
        this.backEdge = backEdge;
        this.leftEdge = leftEdge;
        this.frontEdge = frontEdge;
        this.rightBackCorner = rightBackCorner;
        this.backLeftCorner = backLeftCorner;
        this.leftFrontCorner = leftFrontCorner;
        this.frontRightCorner = frontRightCorner;
        this.singleRowField = singleRowField;
        this.singleRowRightEnd = singleRowRightEnd;
        this.singleRowLeftEnd = singleRowLeftEnd;
        this.singleColumnField = singleColumnField;
        this.singleColumnBackEnd = singleColumnBackEnd;
        this.singleColumnFrontEnd = singleColumnFrontEnd;
        this.singleCell = singleCell;
        this.filter = filter;
        this.debugID = debugID;
    }
    
    /**
     * Lists every cell choice, the filter and debugID after the default Object string for logging.
     */
    public String toString() {
        return super.toString() +
                "[field=" + field +
                ",rightEdge=" + rightEdge +
                ",backEdge=" + backEdge +
                ",leftEdge=" + leftEdge +
                ",frontEdge=" + frontEdge +
                ",rightBackCorner=" + rightBackCorner +
                ",backLeftCorner=" + backLeftCorner +
                ",leftFrontCorner=" + leftFrontCorner +
                ",frontRightCorner=" + frontRightCorner +
                ",singleRowField=" + singleRowField +
                ",singleRowRightEnd=" + singleRowRightEnd +
                ",singleRowLeftEnd=" + singleRowLeftEnd +
                ",singleColumnField=" + singleColumnField +
                ",singleColumnBackEnd=" + singleColumnBackEnd +
                ",singleColumnFrontEnd=" + singleColumnFrontEnd +
                ",singleCell=" + singleCell +
                ",filter=" + filter +
                ",debugID=" + debugID +
                "]";
    }
}
