package heed.plot3d;

/**
 * The vertices and normal vectors for the nodes and edges of a
 * solid ribbon plot.
 */
final class SolidRibbonPlotNode extends RibbonPlotNode {
    /**
     * Array index for the bottom vertex.
     */
    static final int BOTTOM_INDEX = 2;

    /**
     * The number of vertices defined by the plot node.
     */
    static final int SOLID_RIBBON_PLOT_NODE_VERTEX_COUNT = 3;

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
     * Constructs a solid ribbon plot node.
     *
     * @param x0 X coordinate of the node.
     * @param x1 X coordinate of the neighboring node.
     * @param y0 Y coordinate of the front vertex.
     * @param y1 Y coordinate of the rear vertex.
     * @param z0 Z coordinate of the node.
     * @param z1 Z coordinate of the neighboring node.
     * @param zBottom Z coordinate of the bottom vertex.
     */
    SolidRibbonPlotNode(float x0, float x1, float y0, float y1, float z0, float z1, float zBottom) {
        // The superclass computes the top normals; the bottom face uses a fixed normal instead.
        super(x0, x1, y0, y1, z0, z1);
        _zBottom = zBottom;
    }

    /**
     * Constructs a node with zero normals. Its left normal can then be
     * built up from the right normals of the adjoining nodes.
     */
    SolidRibbonPlotNode(float x, float yInitial, float yTerm, float z, float zBottom) {
        // The left normal starts at zero and is filled in later through addRightNormal.
        super(x, yInitial, yTerm, z);
        _zBottom = zBottom;
    }

    /**
     * Writes the downward normal (0, 0, -1) of the node's bottom side.
     */
    final void getBottomNormal(float[] vertexData, int insertionIndex) {
        // This normal is the same for every node, so it is written directly rather than stored.
        vertexData[insertionIndex + 0] = 0;
        vertexData[insertionIndex + 1] = 0;
        vertexData[insertionIndex + 2] = -1;
    }

    /**
     * Copies the coordinates of the node's bottom vertex into vertex data.
     */
    final void getBottomVertex(float[] vertexData, int insertionIndex) {
        // The front vertex is written first and its Z is then replaced, giving (x, y0, zBottom).
        // Swapping the two steps would lose zBottom.
        getFrontVertex(vertexData, insertionIndex);
        vertexData[insertionIndex + 2] = _zBottom;
    }
}
