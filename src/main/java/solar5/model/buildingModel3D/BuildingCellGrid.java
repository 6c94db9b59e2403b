package solar5.model.buildingModel3D;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Iterator;

import solar5.model.BuildingModel3D;

/**
 * Basic 2D grid containing the cell information.
 * <p>
 * The first index of the building cell array is the row (Y direction),
 * the second one the column (X direction).
 */
public final class BuildingCellGrid
    implements java.io.Serializable
{ // class BuildingCellGrid

    private static final long serialVersionUID = -4460343940799282942L;

    private static int nextSerialNumber = 0;
    /**
     * Transient, so this initializer does not run on deserialization; readObject assigns the
     * number instead.
     */
    private transient int serialNumber = nextSerialNumber++;  // unique instance serial number

    /**
     * width is the column count and height the row count.
     */
    private final Dimension gridSize;
    private final BuildingCell[][] buildingCells;

    public final int getRowCount()
    {
        return this.gridSize.height;
    } // getRowCount()

    public final int getColumnCount()
    {
        return this.gridSize.width;
    } // getColumnCount()


    // Accessors

    /**
     * Check whether the given row and column reference a real building cell in
     * the grid, the subsequent call to {@link #getBuildingCellAt(int, int)}
     * could succeed.
     * 
     * @param row
     * @param col
     * @return true when row and column coordinates are valid.
     */
    public final boolean hasBuildingCellAt(int row, int col) {
        // CAVEAT: the reason to use this method (rather then testing against
        // null) is to avoid non-existing array elements.
        boolean hasCell = row >= 0 && row < buildingCells.length
                && col >= 0 && col < buildingCells[row].length;
        
        // Checks each row's own length, so the test holds even if rows differ in length.
        return hasCell;
    } // hasBuildingCellAt()

    // Returns null for coordinates outside the grid
    public final BuildingCell getBuildingCellAt
        (
        final int row,
        final int col
        )
    {
        // Null also comes back for an in-range position that holds no cell, for example after
        // construction with a null cell.
        final BuildingCell buildingCell =
            hasBuildingCellAt(row, col) ? buildingCells[row][col] : null;

        return buildingCell;
    } // getBuildingCellAt()

    public final void setBuildingCellAt
        (
        final int row,
        final int col,
        final BuildingCell buildingCell
        )
    {
        // No bounds check: coordinates out of range throw ArrayIndexOutOfBoundsException.
        buildingCells[row][col] = buildingCell;
    } // setBuildingCellAt()


    // Building Cell Area

    public final void setBuildingCellArea
        (
        final int startRow,
        final int startCol,
        final int rowCount,
        final int colCount,
        final BuildingCell buildingCell,
        final BuildingCellFilter buildingCellFilter
        )
    {
        // Ends are exclusive, so a zero or negative count writes nothing. The same instance goes
        // into every accepted position.
        final int rowEnd = startRow + rowCount;
        final int colEnd = startCol + colCount;

        for(int row = startRow; row < rowEnd; row++)
        {
            for(int col = startCol; col < colEnd; col++)
            {
                // The filter is shown the cell currently stored at that position, which may be
                // null.
                if
                    (
                    (buildingCellFilter == null) ||
                    buildingCellFilter.accept(this.getBuildingCellAt(row, col))
                    )
                {
                    this.setBuildingCellAt(row, col, buildingCell);
                }//if(buildingCellFilter)
            } // for(col...)
        } // for(row...)
    } // setBuildingCellArea(startRow, startCol, rowCount, colCount, buildingCell, buildingCellFilter)


    public final void setBuildingCellRange
        (
        final Rectangle buildingCellRange,
        final BuildingCell buildingCell,
        final BuildingCellFilter buildingCellFilter
        )
    {
        if(buildingCellRange != null)
        {
            // The Rectangle maps y to the start row, x to the start column, height to the row
            // count and width to the column count.
            setBuildingCellArea
                (
                buildingCellRange.y,
                buildingCellRange.x,
                buildingCellRange.height,
                buildingCellRange.width,
                buildingCell,
                buildingCellFilter
                );
        } // if(buildingCellRange)
    } // setBuildingCellRange(buildingCellRange, buildingCell, buildingCellFilter)
    
    public final void setBuildingCellRange
        (
        final Rectangle buildingCellRange,
        final BuildingCell buildingCell
        )
    {
        setBuildingCellRange(buildingCellRange, buildingCell, null);
    } // setBuildingCellRange(buildingCellRange, buildingCell, null)


    /**
     * Iterate over all the building cells in the grid.
     *
     * @return an iterator over all building cells in the grid
     * @see BuildingCellIterator
     */
    public final Iterator<BuildingCell> buildingCells() {
        return this.buildingCells(null);
    } // buildingCells()

    /**
     * Identical to {@link BuildingCellGrid#buildingCells()} but
     * with filtering capabilities.
     *
     * @param buildingCellFilter the filter to be applied on items
     * @return an iterator over all building cells in the grid skipping
     *      filtered out cells
     * @see BuildingCellIterator
     */
    public final Iterator<BuildingCell> buildingCells(final BuildingCellFilter buildingCellFilter) {
        return new BuildingCellIterator(this, buildingCellFilter);
    } // buildingCells(buildingCellFilter)

    /**
     * Iterate over all the building cells in the grid, returning
     * the neighbor set for each cell.
     *
     * @param buildingModel current model instance
     * @param level the level passed on to the iterator
     * @return an iterator over the neighbor sets of all building cells
     *      in the grid
     * @see BuildingCellNeighborSetIterator
     */
    public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets
        (
        BuildingModel3D buildingModel,
        int level
        )
    {
        return this.buildingCellNeighborSets(buildingModel, level, null);
    } // buildingCellNeighborSets(buildingModel, level)

    /**
     * Identical to {@link BuildingCellGrid#buildingCellNeighborSets(BuildingModel3D, int)}
     * but with filtering capabilities.
     *
     * @param buildingCellFilter the filter to be applied on items
     * @return an iterator over all building cells in the grid skipping
     *      filtered out cells
     */
    public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSets
        (
            final BuildingModel3D buildingModel,
            final int level,
            final BuildingCellFilter buildingCellFilter
        )
    {
        return new BuildingCellNeighborSetIterator(buildingModel, this, level, buildingCellFilter);
    } // buildingCellNeighborSets(buildingModel, level, buildingCellFilter)


    // Deprecated callback-based iteration
    @Deprecated
    boolean iterateOverWith(final GridIterator gridIterator)
    {
        final int rowCount = this.getRowCount();
        final int colCount = this.getColumnCount();

        for(int row = 0; row < rowCount; row++)
        {
            // A false from startRow or iterateOn stops the walk at once and the whole call returns
            // false. A true result means every position was visited.
            if(!gridIterator.startRow(row)) return false;

            for(int col = 0; col < colCount; col++)
            {
                if
                    (
                    !gridIterator.iterateOn
                        (
                        getBuildingCellAt(row, col),
                        row,
                        col
                        )
                    ) return false;
            } // for(col...)
        } // for(row...)

        return true;
    } // iterateOverWith()


    // Deprecated aliases of the iterator methods

    @Deprecated
    public final Iterator<BuildingCell> buildingCellsRef() {
        return this.buildingCells(null);
    } // buildingCellsRef()
    
    @Deprecated
    public final Iterator<BuildingCell> buildingCellsRef(
        final BuildingCellFilter buildingCellFilter
    ) {
        return this.buildingCells(buildingCellFilter);
    } // buildingCellsRef(buildingCellFilter)
    
    @Deprecated
    public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsRef(
        final BuildingModel3D buildingModel3D,
        final int level
    ) {
        return this.buildingCellNeighborSets(buildingModel3D, level);
    } // buildingCellNeighborSetsRef(buildingModel3D, level)
    
    @Deprecated
    public final Iterator<BuildingCellNeighborSet> buildingCellNeighborSetsRef(
        final BuildingModel3D buildingModel3D,
        final int level,
        final BuildingCellFilter buildingCellFilter
    ) {
        return this.buildingCellNeighborSets(buildingModel3D, level, buildingCellFilter);
    } // buildingCellNeighborSetsRef(buildingModel3D, level, buildingCellFilter)

    public BuildingCellGrid
        (
        final BuildingGrid buildingGrid,
        final BuildingCell buildingCell
        )
    {
        final int colCount = buildingGrid.getColumnCount();
        final int rowCount = buildingGrid.getRowCount();

        this.gridSize = new Dimension(colCount, rowCount);
        // With a non-null cell, every position shares that one instance; with null, every position
        // is empty.
        this.buildingCells = new BuildingCell[rowCount][];

        for (int row = 0; row < rowCount; row++)
        {
            this.buildingCells[row] = new BuildingCell[colCount];

            for (int col = 0; col < colCount; col++)
            {
                this.buildingCells[row][col] = buildingCell;
            } // for (col...)
        } // for (row...)
    } // __init__(buildingGrid, buildingCell)

    public BuildingCellGrid
        (
        final BuildingGrid buildingGrid
        )
    {
        this(buildingGrid, null);
    } // __init__(buildingGrid)


    // Copy constructor: copies the rows of
    // BuildingCellGrid.buildingCells[][], sharing the cells
    public BuildingCellGrid(final BuildingCellGrid that)
    {
        final int rowCount = that.getRowCount();
        final int colCount = that.getColumnCount();

        this.gridSize = new Dimension(colCount, rowCount);
        // Cloning only the outer array would share the row arrays, so each row is cloned too.
        // setBuildingCellAt on the copy then leaves the source untouched, though the cells
        // themselves stay shared.
        this.buildingCells = that.buildingCells.clone();

        for (int row = 0; row < rowCount; row++)
        {
            this.buildingCells[row] = this.buildingCells[row].clone();
        } // for (row...)
    } // BuildingCellGrid(that)

    // For convenience: promote one BuildingCellGrid to another with
    // different dimensions, keeping the old cells centered.
    // Works as follows:
    // - a __init__(buildingGrid, buildingCell) call matching the dimensions
    // - a loop over buildingCellGrid.buildingCells[][]
    public BuildingCellGrid
        (
        final BuildingCellGrid buildingCellGrid,
        final BuildingGrid buildingGrid,
        final BuildingCell buildingCell
        )
    {

        // Filling first means positions outside the copied block keep buildingCell.
        this(buildingGrid, buildingCell);

        final int targetRowCount = buildingGrid.getRowCount();
        final int targetColCount = buildingGrid.getColumnCount();

        final int sourceRowCount = buildingCellGrid.getRowCount();
        final int sourceColCount = buildingCellGrid.getColumnCount();

        // Integer division truncates toward zero, so an odd difference puts the extra row at the
        // end. Growing 4 to 7 rows gives rowDiff = 1: source rows 0..3 land in target rows 1..4,
        // leaving one fill row above and two below. Shrinking 7 to 4 gives rowDiff = -1: source
        // rows 1..4 go to target rows 0..3, dropping one row at the start and two at the end.
        final int rowDiff = (targetRowCount - sourceRowCount) / 2;

        int effectiveRowCount;
        int sourceRowStart;
        int targetRowStart;

        if(targetRowCount > sourceRowCount)
        {
            effectiveRowCount = sourceRowCount;
            sourceRowStart = 0;
            targetRowStart = rowDiff;
        } else {
            // Equal counts also land here with rowDiff 0, which gives a straight copy.
            effectiveRowCount = targetRowCount;
            sourceRowStart = -rowDiff;
            targetRowStart = 0;
        } // else.if(targetRowCount > sourceRowCount)


        // Columns follow the same centring rule as rows.
        final int colDiff = (targetColCount - sourceColCount) / 2;

        int effectiveColCount;
        int sourceColStart;
        int targetColStart;

        if(targetColCount > sourceColCount)
        {
            effectiveColCount = sourceColCount;
            sourceColStart = 0;
            targetColStart = colDiff;
        } else {
            effectiveColCount = targetColCount;
            sourceColStart = -colDiff;
            targetColStart = 0;
        } // else.if(targetColCount > sourceColCount)


        // targetRow and tempSourceRow start at their offsets and advance in step with sourceRow.
        for
            (
            int sourceRow = 0,
                targetRow = sourceRow + targetRowStart,
                tempSourceRow = sourceRow + sourceRowStart;
            sourceRow < effectiveRowCount;
            sourceRow++, targetRow++, 
                tempSourceRow++
            )
        {
            for
                (
                int sourceCol = 0,
                    targetCol = sourceCol + targetColStart,
                    tempSourceCol = sourceCol + sourceColStart;
                sourceCol < effectiveColCount;
                sourceCol++, targetCol++, 
                    tempSourceCol++
                )
            {
                // Reads the source array directly, so each source row must be at least as long as
                // the source column count.
                this.buildingCells[targetRow][targetCol] =
                    buildingCellGrid.buildingCells[tempSourceRow][tempSourceCol];
            } // for(int sourceCol...)
        } // for(int sourceRow...)
    } // BuildingCellGrid(buildingCellGrid, buildingGrid)



    //* Hydration aid

    private final void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, java.lang.ClassNotFoundException
    {
        in.defaultReadObject();
        serialNumber = nextSerialNumber++;
    } // readObject()


    //* Basic support for partial ordering
    //* An aid in deepEquals() for the entire grid

    protected final boolean fieldsEqual(final BuildingCellGrid that)
    {
        // deepEquals compares cells with BuildingCell.equals, that is by content, and a null
        // position matches only null.
        final boolean result =
            (this.gridSize.equals(that.gridSize)) &&
            (java.util.Arrays.deepEquals(this.buildingCells, that.buildingCells))
            ;

        return result;
    } // fieldsEqual()


    @Override
    public final boolean equals(final Object that)
    {
        return (this == that) ||
            ((that instanceof BuildingCellGrid) && ((BuildingCellGrid)that).fieldsEqual(this));
    } // equals()


    //* Primary hash code
    @Override
    public final int hashCode()
    {
        // Consistent with equals, because deepHashCode uses the content-based
        // BuildingCell.hashCode.
        return this.gridSize.hashCode() +
            java.util.Arrays.deepHashCode(this.buildingCells);
    } // hashCode()

    // Replaces each cell by its hashed instance in the model
    public void enhashBuildingCells(final BuildingModel3D buildingModel)
    {
        final int rowCnt = getRowCount();
        final int colCnt = getColumnCount();

        for (int row = 0; row < rowCnt; row++)
        {
            for (int col = 0; col < colCnt; col++)
            {
                // After this pass, positions holding equal cells hold the same instance from the
                // model, with one count per position.
                final BuildingCell buildingCell = getBuildingCellAt(row, col);
                final BuildingCell hashedBuildingCell =
                    buildingModel.enhashBuildingCell(buildingCell);
                setBuildingCellAt(row, col, hashedBuildingCell);
            } // for(int col...)
        } // for(int row...)
    } // enhashBuildingCells()


    public void dehashBuildingCells(final BuildingModel3D buildingModel)
    {
        final int rowCnt = getRowCount();
        final int colCnt = getColumnCount();

        for (int row = 0; row < rowCnt; row++)
        {
            for (int col = 0; col < colCnt; col++)
            {
                final BuildingCell buildingCell = getBuildingCellAt(row, col);
                // Positions are left unchanged; each one releases one count, so this pairs with
                // one earlier enhashBuildingCells over the same cells.
                buildingModel.dehashBuildingCell(buildingCell);
            } // for(int col...)
        } // for(int row...)
    } // dehashBuildingCells()


    @Override
    public String toString() {
        return super.toString() + "[serialNumber="+serialNumber +
                    ",gridSize=" + gridSize + "]";
    } // toString()

} // class BuildingCellGrid
