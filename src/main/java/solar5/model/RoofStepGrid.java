/*
 * Lays a node grid over the building's cells, two nodes per cell plus one along each axis, so each
 * cell owns a 3x3 block and shares its edge and corner nodes with its neighbours. initInsideCellAt
 * and initRoofCellAt write or add per-cell contributions into those nodes. prepSteps then reduces
 * every node to ignore, start or to-be-determined, and loadSteps floods outward from the start
 * nodes, writing each reached node's step distance. The phases depend on that order, since
 * prepSteps replaces the raw counts with these three codes. The dump methods log the grid in forms
 * suited to each phase.
 */
package solar5.model;

import solar5.Logger;
import solar5.utils.S5IntegerGrid;

/**
 * These are transition areas used when you move from one roof orientation to another.
 * This utility class is based on the assumption that a particular roof angle spans an
 * entire building model cell.
 */
public class RoofStepGrid extends S5IntegerGrid {

    // these values are dependent on the above assumption
    private static final int SCALE = 2;
    /**
     * A cell covers nodes cell*SCALE through cell*SCALE+2, which is three per axis.
     */
    private static final int VALUES_PER_CELL = 3;
    /**
     * Upper bound on flood passes, which keeps loadSteps finite when some nodes can never be
     * reached.
     */
    private static final int MAX_STEPS = 1000;

    public static final int ROOF_IGNORE = -1;
    public static final int ROOF_START = 0;
    /**
     * Kept above any step number loadSteps can write (all below MAX_STEPS), so an unresolved node
     * never reads as a resolved one.
     */
    public static final int ROOF_TBD = 1024;
    public static final int ROOF_FLOATS = 4;
    public static final int ROOF_FLOATS_HALF = 2;
    public static final int ROOF_FLOATS_QTR = 1;
    /**
     * OUTSIDE and ROOF_START are both 0; prepSteps maps a raw 0 to ROOF_IGNORE, so after that
     * phase a 0 means only an entry node.
     */
    public static final int OUTSIDE = 0;
    /**
     * Added as a flag on top of a wall count from inside cells, so nodes touched by inside cells
     * hold 8 to 12 while roof contributions stay below 8.
     */
    public static final int INSIDE = 8;
    /**
     * Negative, so prepSteps, which turns any nonzero value under 4 into ROOF_START, makes flat
     * nodes entry points.
     */
    public static final int ROOF_FLAT = -8;

    public RoofStepGrid(int cellRowCount, int cellColumnCount) {
        // For example 3 by 4 cells give a 7 by 9 node grid.
        super(cellRowCount * SCALE + 1, cellColumnCount * SCALE + 1, OUTSIDE, 0);
    }

    // who cares if 4 of the corners overlap
    private void loadInitialValuesFromCellAt(int value, int cellRow, int cellColumn) {
        // Fills the cell's 3x3 block; cell (1,2) covers rows 2 to 4 and columns 4 to 6, and a
        // shared border node keeps whatever the last loaded neighbour wrote.
        int row = cellRow * SCALE;
        int column = cellColumn * SCALE;
        int rowTerm = row + RoofStepGrid.VALUES_PER_CELL;
        int columnTerm = column + RoofStepGrid.VALUES_PER_CELL;
        for (int r = row; r < rowTerm; r++)
            for (int c = column; c < columnTerm; c++)
                setValueAt(value, r, c);
    }

    private void setOrIncrementInsideValueAt(int value, int row, int column) {
        int gy = getGridIndexAt(row, column);
        int v = getValueAt(gy);
        // Adds INSIDE only while the node is still below the flag: an edge center shared by two
        // inside cells goes 0, 10, 12.
        setValueAt(v + value + (v < INSIDE ? INSIDE : 0), gy);
    }

    private void setOrIncrementRoofValueAt(int value, int row, int column) {
        int gy = getGridIndexAt(row, column);
        int v = getValueAt(gy);
        // Strips the INSIDE flag when present, so the result depends on order: inside then roof on
        // a shared edge center gives 10 then 4, while roof then inside gives 2 then 12.
        setValueAt(v + value - (v > INSIDE ? INSIDE : 0), gy);
    }

    /**
     * Marks the center INSIDE and adds wall counts to the eight border nodes, 2 per edge center
     * and 1 per corner, so a node enclosed by inside cells on all sides sums to a count of 4; a
     * corner shared by four inside cells reads 9, 10, 11, then 12.
     */
    public void initInsideCellAt(int cellRow, int cellColumn) {

        // set row and column indices
        int rMin = cellRow * SCALE;
        int rCenter = rMin + 1;
        int rMax = rMin + 2;
        int cMin = cellColumn * SCALE;
        int cCenter = cMin + 1;
        int cMax = cMin + 2;

        // 4 edge centers => past center plus 1 from wall
        // 4 corners => 1 each way (counts as half to left and half to right wall...)
        setValueAt(INSIDE, rCenter, cCenter);
        setOrIncrementInsideValueAt(ROOF_FLOATS_HALF, rCenter, cMax);
        setOrIncrementInsideValueAt(ROOF_FLOATS_HALF, rMax, cCenter);
        setOrIncrementInsideValueAt(ROOF_FLOATS_HALF, rCenter, cMin);
        setOrIncrementInsideValueAt(ROOF_FLOATS_HALF, rMin, cCenter);
        setOrIncrementInsideValueAt(ROOF_FLOATS_QTR, rMax, cMax);
        setOrIncrementInsideValueAt(ROOF_FLOATS_QTR, rMax, cMin);
        setOrIncrementInsideValueAt(ROOF_FLOATS_QTR, rMin, cMin);
        setOrIncrementInsideValueAt(ROOF_FLOATS_QTR, rMin, cMax);
    }

    private final String ATTR_STRINGS[] = {"A", "R", "X", "L"};

    /**
     * Attribute 2 forces ROOF_FLAT, 1 forces ROOF_FLOATS, and 0 or 3 add ROOF_FLOATS_HALF through
     * the flag-stripping increment.
     */
    private final void adjustEdgeCenterNodeForAttributesAt(int attr, int row, int column) {
        if (attr == 2)
            setValueAt(ROOF_FLAT, row, column);
        else if (attr == 1)
            setValueAt(ROOF_FLOATS, row, column);
        else
            setOrIncrementRoofValueAt(ROOF_FLOATS_HALF, row, column);
    }

    /**
     * A corner takes ROOF_FLAT if either meeting edge is 2, ROOF_FLOATS only if both are 1, and
     * otherwise adds a quarter count; edges 1 and 0 add 1.
     */
    private final void adjustEdgeCornerNodeForAttributesAt(int attr1, int attr2, int row, int column) {
        if (attr1 == 2 || attr2 == 2)
            setValueAt(ROOF_FLAT, row, column);
        else if (attr1 == 1 && attr2 == 1)
            setValueAt(ROOF_FLOATS, row, column);
        else
            setOrIncrementRoofValueAt(ROOF_FLOATS_QTR, row, column);
    }

    /**
     * Decodes a per-cell byte into four 2-bit edge codes and writes roof values into the cell's
     * nine nodes, or flattens the whole block.
     */
    public void initRoofCellAt(byte attributes, int cellRow, int cellColumn) {

        // The byte is sign-extended to int, so this holds only when attributes is -1, with all
        // eight bits set.
        if ((attributes & -1) == -1)
            loadInitialValuesFromCellAt(ROOF_FLAT, cellRow, cellColumn);

        else {
            // get NSEW attributes (2 bits each)
            int eAttr = (attributes >> 0) & 3;
            // For example 0x46 gives east 2, north 1, west 0, south 1; the mask removes
            // sign-extension bits, so -64 gives south 3.
            int nAttr = (attributes >> 2) & 3;
            int wAttr = (attributes >> 4) & 3;
            int sAttr = (attributes >> 6) & 3;

            // set row and column indices
            int rMin = cellRow * SCALE;
            int rCenter = rMin + 1;
            int rMax = rMin + 2;
            int cMin = cellColumn * SCALE;
            int cCenter = cMin + 1;

            int cMax = cMin + 2;

            // 4 edge centers => past center plus 1 from wall
            // 4 corners => 1 each way (counts as half to left and half to right wall...)
            setValueAt(ROOF_FLOATS, rCenter, cCenter);                // hey, easy!
            // North is the rMax row and south the rMin row, so the row index grows northward; east
            // is cMax.
            adjustEdgeCenterNodeForAttributesAt(eAttr, rCenter, cMax);
            adjustEdgeCenterNodeForAttributesAt(nAttr, rMax, cCenter);
            adjustEdgeCenterNodeForAttributesAt(wAttr, rCenter, cMin);
            adjustEdgeCenterNodeForAttributesAt(sAttr, rMin, cCenter);

            // Each corner combines the two edges that meet there, taken counterclockwise starting
            // from north-east.
            adjustEdgeCornerNodeForAttributesAt(eAttr, nAttr, rMax, cMax);
            adjustEdgeCornerNodeForAttributesAt(nAttr, wAttr, rMax, cMin);
            adjustEdgeCornerNodeForAttributesAt(wAttr, sAttr, rMin, cMin);
            adjustEdgeCornerNodeForAttributesAt(sAttr, eAttr, rMin, cMax);

        }
    }

    /**
     * Reduces the raw grid to three codes and reports whether the flood has somewhere to start; it
     * must run after every cell is initialized and before loadSteps.
     */
    public final boolean prepSteps() {
        boolean roofUndefined = false, roofOutsideOK = false;

        // tag entry points and turn off negative attributes
        for (int row = 0; row < rowCount; row++)
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                int newValue = ROOF_IGNORE;
                // 1 to 3 and negative values such as ROOF_FLAT become ROOF_START, 4 to 7 become
                // ROOF_TBD, and 0 or anything at or above INSIDE stays ROOF_IGNORE.
                if (value != OUTSIDE && value < INSIDE) {
                    if (value >= 4) {
                        newValue = ROOF_TBD;
                        roofUndefined = true;
                    } else {
                        newValue = ROOF_START;
                        roofOutsideOK = true;
                    }
                }
                setValueAt(newValue, row, column);
            }

        // if we have roofUndefined elements, we MUST find at least 1 entry point
        return !(!roofOutsideOK && roofUndefined);
    }

    /**
     * Floods outward from ROOF_START nodes, writing into each ROOF_TBD node the pass number in
     * which it is reached; returns true only if no ROOF_TBD node is left.
     */
    public boolean loadSteps() {
        boolean more = true;
        int stepValue = 1;

        // Stops once a first sweep finds no ROOF_TBD node, or once stepValue reaches MAX_STEPS;
        // only the second case returns false.
        while (more && stepValue < MAX_STEPS) {
            // The first sweep compares with prevStepValue, so a node set in this sweep cannot
            // promote its neighbour in the same pass; along START, TBD, TBD the middle gets 1 now
            // and the last gets 2 next pass.
            int prevStepValue = stepValue - 1;
            more = false;

            // flag and lock in values n steps away from entry areas (prev step num)
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
                for (int colIndex = 0; colIndex < columnCount; colIndex++)
                    if (
                            getValueAt(rowIndex, colIndex) == ROOF_TBD &&
                                    (getValueAt(rowIndex - 1, colIndex) == prevStepValue ||
                                            getValueAt(rowIndex + 1, colIndex) == prevStepValue ||
                                            getValueAt(rowIndex, colIndex - 1) == prevStepValue ||
                                            getValueAt(rowIndex, colIndex + 1) == prevStepValue)
                            )
                        setValueAt(stepValue, rowIndex, colIndex);
                    else if (getValueAt(rowIndex, colIndex) == ROOF_TBD)
                        more = true;// more rows to check

            // The second sweep lets a node take the current step when two adjacent neighbours are
            // at it and their shared diagonal is one step back: right and below at 3 with
            // below-right at 2 gives 3 instead of 4; nodes set here can feed later nodes in the
            // same scan.
            if (more) {
                more = false;
                for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
                    for (int colIndex = 0; colIndex < columnCount; colIndex++) {
                        int upVal = getValueAt(rowIndex - 1, colIndex),
                                downVal = getValueAt(rowIndex + 1, colIndex),
                                leftVal = getValueAt(rowIndex, colIndex - 1),
                                rightVal = getValueAt(rowIndex, colIndex + 1);

                        boolean u = (upVal == stepValue),
                                d = (downVal == stepValue),
                                l = (leftVal == stepValue),
                                r = (rightVal == stepValue);

                        // two adjacent neighbours at this step and the diagonal between them one step below
                        if (getValueAt(rowIndex, colIndex) == ROOF_TBD && (    // D&R
                                (r && d && getValueAt(rowIndex + 1, colIndex + 1) == prevStepValue) ||
                                // D&L
                                        (d && l && getValueAt(rowIndex + 1, colIndex - 1) == prevStepValue) ||
                                        // U&L
                                        (l && u && getValueAt(rowIndex - 1, colIndex - 1) == prevStepValue) ||
                                        // U&R
                                        (u && r && getValueAt(rowIndex - 1, colIndex + 1) == prevStepValue))
                                )
                            setValueAt(stepValue, rowIndex, colIndex);
                        else {
                            // This branch runs for every node not set above, non-TBD nodes
                            // included, so more ends true whenever the grid holds any such node;
                            // the next pass's first sweep decides whether to stop.
                            more = true;// more rows to check
                        }
                    }
            }
            // note that if there is more, this is now the updated values...
            stepValue++;
        }
        return !more;
    }

    /**
     * Logs raw counts before prepSteps: X for INSIDE, . for OUTSIDE, R for ROOF_TBD, * for 16 or
     * more, else the low byte in hex, so ROOF_FLAT prints as F8.
     */
    public void dump000(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append((value == INSIDE ? "X" :
                        value == OUTSIDE ? "." :
                                value == ROOF_TBD ? "R" :
                                        value >= (ROOF_FLOATS << SCALE) ? "*" : String.format("%X", value & 0xFF)));
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump000: " + s);
    }

    /**
     * Like dump000 but relative to INSIDE: * from 24 up, else value minus 8 in hex, so 10 prints 2
     * and 4 prints FC.
     */
    public void dump00(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append((value == INSIDE ? "X" :
                        value == OUTSIDE ? "." :
                                value == ROOF_TBD ? "R" :
                                        value >= ((ROOF_FLOATS << SCALE) + INSIDE) ? "*" :
                                                String.format("%X", (value - INSIDE) & 0xFF)));
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump00: " + s);
    }

    /**
     * Prints value minus ROOF_TBD when that lies in 0 to 9, else the value itself; here and in the
     * other dumps cornerIndex is only a header label.
     */
    public void dump(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append((value == INSIDE ? "X" :
                        value == OUTSIDE ? "." :
                                value == ROOF_TBD ? "R" :
                                        ((value - ROOF_TBD < 0) || (value - ROOF_TBD >= 10)) ? value : (value - ROOF_TBD)));
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump: " + s);
    }

    /**
     * Three-digit hex per node; negatives print in full, so -1 shows as ffffffff.
     */
    public void dump0(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append(String.format("%03x ", value));
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump0: " + s);
    }

    /**
     * Reads the codes after prepSteps: . for ignore, 0 for entry, R for unresolved, else the step
     * number.
     */
    public void dump2(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append((value == ROOF_IGNORE ? "." :
                        value == ROOF_START ? "0" :
                                value == ROOF_TBD ? "R" : value));
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump2: " + s);
    }

    /**
     * Like dump2 but prints ROOF_TBD as 1024.
     */
    public void dump3(int cornerIndex) {
        StringBuilder s = new StringBuilder(String.format("level: %d%n", cornerIndex));
        for (int row = 0; row < rowCount; row++) {
            s.append(String.format("row: %02d: ", row));
            for (int column = 0; column < columnCount; column++) {
                int value = getValueAt(row, column);
                s.append(value == ROOF_IGNORE ? "." : value);
            }
            s.append(String.format("%n"));
        }
        Logger.notice.println(this, ".dump3: " + s);
    }
}
