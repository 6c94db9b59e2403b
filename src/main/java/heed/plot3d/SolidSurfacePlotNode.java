package heed.plot3d;

/**
 * A surface plot node with an extra bottom vertex below the corner, used to close the plot into a
 * solid.
 */
final class SolidSurfacePlotNode extends SurfacePlotNode {
    /**
     * Array index for the bottom vertex.
     */
    static final int BOTTOM_INDEX = 2;

    /**
     * The number of vertices defined by the plot node.
     */
    static final int SOLID_SURFACE_PLOT_NODE_VERTEX_COUNT = 3;

    /**
     * The number of triangles per cell required to render the bottom side
     * of the solid surface plot.
     */
    static final int BOTTOM_CELL_TRIANGLE_COUNT = 2;

    /**
     * The number of array elements per cell used to render the bottom side.
     */
    static final int BOTTOM_CELL_ELEMENT_COUNT = 2;

    /**
     * The number of array elements per cell used to render one of the
     * vertical faces.
     */
    static final int VERTICAL_FACE_CELL_ELEMENT_COUNT = 2;

    /**
     * The minimum height of the bottom side.
     */
    static final float BOTTOM_MINIMUM_HEIGHT = 0.05F;

    /**
     * The Z coordinate of the bottom vertex.
     */
    private final float _zBottom;

    @Override
    public String toString() {
        return "[" + super.toString()
            + ",zBottom=" + _zBottom
            + "]";
    }

    /**
     * Constructs a solid surface plot node.
     *
     * @param x0 corner of the cell in the X-Y plane.
     * @param x1 corner of the cell in the X-Y plane.
     * @param y0 corner of the cell in the X-Y plane.
     * @param y1 corner of the cell in the X-Y plane.
     * @param z0 Z-level of the corner (0, 0) of the surface plot.
     * @param z1 Z-level of the corner (1, 0) of the surface plot.
     * @param z2 Z-level of the corner (1, 1) of the surface plot.
     * @param z3 Z-level of the corner (0, 1) of the surface plot.
     * @param zBottom Z-level of bottom of solid surface node.
     */
    SolidSurfacePlotNode(float x0, float x1, float y0, float y1, float z0, float z1, float z2, float z3, float zBottom) {
        // The superclass derives all the top-side vertices and normals; only the bottom level is
        // added here.
        super(x0, x1, y0, y1, z0, z1, z2, z3);
        _zBottom = zBottom;
    }

    /**
     * Constructs a node with only a corner vertex and zero normals.
     */
    SolidSurfacePlotNode(float x, float y, float z, float zBottom) {
        // Like its superclass counterpart, this leaves the center vertex and the cell normals as
        // the shared zero vector.
        super(x, y, z);
        _zBottom = zBottom;
    }

    /**
     * Copies the coordinates of the node's bottom vertex into vertex data.
     */
    final void getBottomVertex(float[] vertexData, int insertionOffset) {
        // The corner coordinates are copied first and the Z is then replaced, giving (cornerX,
        // cornerY, zBottom).
        getCornerVertex(vertexData, insertionOffset);
        vertexData[insertionOffset + 2] = _zBottom;
    }

    /**
     * Writes the downward normal (0, 0, -1) of the node's bottom side.
     */
    final void getBottomNormal(float[] vertexData, int insertionOffset) {
        // This normal is constant, independent of the node, so nothing is stored for it.
        vertexData[insertionOffset + 0] = 0;
        vertexData[insertionOffset + 1] = 0;
        vertexData[insertionOffset + 2] = -1;
    }
}
