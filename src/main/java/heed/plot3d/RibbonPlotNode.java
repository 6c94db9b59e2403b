package heed.plot3d;

import java.util.Arrays;

/**
 * The vertices and normal vectors for the nodes and edges of a
 * ribbon plot.
 */
class RibbonPlotNode extends PlotNode {
    /**
     * Array indices for the front and rear vertices.
     */
    static final int FRONT_INDEX = 0;
    static final int REAR_INDEX = 1;

    /**
     * The number of vertices defined by the plot node.
     */
    static final int RIBBON_PLOT_NODE_VERTEX_COUNT = 2;

    /**
     * The number of <code>int</code>s required to render one
     * triangle strip for the cell in the ribbon plot.
     */
    static final int CELL_TRIANGLE_STRIP_ELEMENT_COUNT = 2;

    /**
     * All-zero normal vector.
     */
    private static final float[] ZERO_NORMAL = { 0, 0, 0 };

    /**
     * Stores the sum of two vectors in the result.
     */
    static final float[] sum(float[] result, float[] vector0, float[] vector1) {
        // Each component is read before it is written, so the result may be the same array as
        // either input.
        for (int i = 0; 3 > i; i++) {
            result[i] = vector0[i] + vector1[i];
        }
        return result;
    }

    /**
     * Copies one vector into the result.
     */
    static final float[] copy(float[] result, float[] vector) {
        // Only the first three elements are copied; the result may be longer.
        System.arraycopy(vector, 0, result, 0, 3);
        return result;
    }

    /**
     * The X coordinate and the front and rear Y coordinates of the node.
     */
    private final float _x, _y0, _y1;

    /**
     * The Z coordinate that is common to both front and rear vertices.
     */
    private final float _z;

    /**
     * The unit vector normal to the left edge of the side ribbon, which is
     * also normal to the cell.
     */
    private final float[] _leftNormal;

    /**
     * The unit vector normal to the right edge of the side ribbon.
     */
    private final float[] _rightNormal;

    @Override
    public String toString() {
        return "[" + super.toString()
            + ",x=" + _x
            + ",y0=" + _y0
            + ",y1=" + _y1
            + ",z=" + _z
            + ",leftNormal=" + Arrays.toString(_leftNormal)
            + ",rightNormal=" + Arrays.toString(_rightNormal)
            + "]";
    }

    /**
     * Constructs a ribbon plot node.
     *
     * @param x0 X coordinate of the node.
     * @param x1 X coordinate of the neighboring node.
     * @param y0 Y coordinate of the front vertex.
     * @param y1 Y coordinate of the rear vertex.
     * @param z0 Z coordinate of the node.
     * @param z1 Z coordinate of the neighboring node.
     */
    RibbonPlotNode(float x0, float x1, float y0, float y1, float z0, float z1) {
        // The X and Z deltas run toward the neighboring node, and the Y delta runs from the front
        // to the rear vertex.
        float dx = x1 - x0;
        float dy = y1 - y0;
        float dz = z1 - z0;

        // vector01 is the edge along the ribbon and vector03 the edge across it.
        float[] vector01 = new float[] { dx, 0, dz };
        float[] vector03 = new float[] { 0, dy, 0 };

        // Only this node's own coordinates are kept; x1 and z1 serve only to derive the normals.
        _x = x0;
        _y0 = y0;
        _y1 = y1;
        _z = z0;
        _leftNormal = normal(vector01, vector01, vector03);
        // vector03 is not read again, so its array takes the current contents of vector01 as the
        // right normal. The two fields need separate arrays because addRightNormal adds into the
        // left normal in place.
        _rightNormal = copy(vector03, vector01);
    }

    /**
     * Constructs a node with zero normals. Its left normal can then be
     * built up from the right normals of the adjoining nodes.
     */
    RibbonPlotNode(float x, float yInitial, float yTerm, float z) {
        _x = x;
        _y0 = yInitial;
        _y1 = yTerm;
        _z = z;
        // A new array rather than the shared static, because addRightNormal accumulates into the
        // left normal in place.
        _leftNormal = new float[] { 0, 0, 0 };
        // The right normal is only ever read, so sharing the static zero vector is enough; it adds
        // nothing to a neighbor's sum.
        _rightNormal = ZERO_NORMAL;
    }

    /**
     * Adds the right normal of the given node to the left normal and
     * normalizes the result to unit length.
     */
    final void addRightNormal(RibbonPlotNode node) {
        // The normal is renormalized after every addition. Starting from zero, adding (0,0,1)
        // gives (0,0,1), and then adding (1,0,0) gives about (0.707,0,0.707).
        for (int i = 0; i < 3; ++i) {
            _leftNormal[i] += node._rightNormal[i];
        }
        normalize(_leftNormal, _leftNormal);
    }

    /**
     * Copies the left normal into vertex data.
     */
    void getLeftNormal(float[] vertexData, int insertionIndex) {
        // Writes three floats, so vertexData needs room up to insertionIndex + 3.
        System.arraycopy(_leftNormal, 0, vertexData, insertionIndex, 3);
    }

    /**
     * Copies the coordinates of the node's front vertex into vertex data.
     */
    void getFrontVertex(float[] vertexData, int insertionIndex) {
        // The front and rear vertices share X and Z and differ only in Y.
        vertexData[insertionIndex + 0] = _x;
        vertexData[insertionIndex + 1] = _y0;
        vertexData[insertionIndex + 2] = _z;
    }

    /**
     * Copies the coordinates of the node's rear vertex into vertex data.
     */
    void getRearVertex(float[] vertexData, int insertionIndex) {
        vertexData[insertionIndex + 0] = _x;
        vertexData[insertionIndex + 1] = _y1;
        vertexData[insertionIndex + 2] = _z;
    }
}
