/*
 * Pairs an integer cell position (level, row, column) with a float world position (x, y, z) in one
 * mutable holder. Every public constructor ends in the two-component constructor, which copies
 * each non-null component, so a new instance shares no component with its caller. The toString
 * methods nest, each adding its paramString after the default identity string.
 */
package solar5.model;

public class CellRelativeCoordinate {

    /**
     * Integer cell address with public mutable fields; the no-arg constructor leaves all three at
     * zero.
     */
    public static class CellCoordinate {
        public int level;
        public int row;
        public int column;

        public CellCoordinate() {
        }

        public CellCoordinate(int level, int row, int column) {
            this.level = level;
            this.row = row;
            this.column = column;
        }

        /**
         * Field-by-field copy; the argument must be non-null, or reading its fields throws
         * NullPointerException.
         */
        public CellCoordinate(CellCoordinate cellCoordinate) {
            this.level = cellCoordinate.level;
            this.row = cellCoordinate.row;
            this.column = cellCoordinate.column;
        }

        protected String paramString() {
            return new StringBuilder("level=").append(this.level).append(",row=").append(this.row).append(",column=").append(this.column).toString();
        }

        @Override
        public String toString() {
            // Object.toString supplies the class name and hash code, so the result looks like that
            // prefix followed by ":[level=1,row=2,column=3]".
            return new StringBuilder(super.toString()).append(":[").append(paramString()).append("]").toString();
        }
    }

    public static class WorldCoordinate {
        public float x;
        public float y;
        public float z;

        public WorldCoordinate() {
        }

        public WorldCoordinate(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public WorldCoordinate(WorldCoordinate worldCoordinate) {
            this.x = worldCoordinate.x;
            this.y = worldCoordinate.y;
            this.z = worldCoordinate.z;
        }

        protected String paramString() {
            return new StringBuilder("x=").append(this.x).append(",y=").append(this.y).append(",z=").append(this.z).toString();
        }

        @Override
        public String toString() {
            return new StringBuilder(super.toString()).append(":[").append(paramString()).append("]").toString();
        }
    }

    public CellCoordinate cellCoordinate;
    public WorldCoordinate worldCoordinate;

    /**
     * Private, so callers outside the class cannot create the all-zero default; both components
     * start at zero.
     */
    private CellRelativeCoordinate() {
        this(new CellCoordinate(), new WorldCoordinate());
    }

    public CellRelativeCoordinate(int level, int row, int column, float x, float y, float z) {
        this(new CellCoordinate(level, row, column), new WorldCoordinate(x, y, z));
    }

    /**
     * Both components of the source must be non-null, since the nested copy constructors read
     * their fields.
     */
    public CellRelativeCoordinate(CellRelativeCoordinate cellRelativeCoordinate) {
        this(new CellCoordinate(cellRelativeCoordinate.cellCoordinate), new WorldCoordinate(cellRelativeCoordinate.worldCoordinate));
    }

    /**
     * A null component stays null. A non-null one is copied, so later changes to the arguments do
     * not reach this instance.
     */
    public CellRelativeCoordinate(CellCoordinate cellCoordinate, WorldCoordinate worldCoordinate) {
        this.cellCoordinate = (cellCoordinate != null ? new CellCoordinate(cellCoordinate) : null);
        this.worldCoordinate = (worldCoordinate != null ? new WorldCoordinate(worldCoordinate) : null);
    }


    protected String paramString() {
        // StringBuilder.append(Object) writes a null component as the text "null".
        return new StringBuilder("cellCoordinate=").append(this.cellCoordinate).append(",worldCoordinate=").append(this.worldCoordinate).toString();
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append(":[").append(paramString()).append("]").toString();
    }
}
