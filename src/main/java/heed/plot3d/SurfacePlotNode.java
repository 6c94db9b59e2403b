package heed.plot3d;

import java.util.Arrays;

/**
 * The vertices and normal vectors for the nodes and edges of a
 * surface plot.
 */
class SurfacePlotNode extends PlotNode {
    /**
     * Array indices for the corner and center vertices.
     */
    static final int CORNER_INDEX = 0;
    static final int CENTER_INDEX = 1;

    /**
     * The number of vertices defined by the plot node.
     */
    static final int SURFACE_PLOT_NODE_VERTEX_COUNT = 2;

    /**
     * The number of triangles per cell required to render the top side
     * of the surface plot.
     */
    static final int CELL_TRIANGLE_COUNT = 4;

    /**
     * The number of array elements per cell used to render the top side.
     */
    static final int CELL_ELEMENT_COUNT = 6;

    /**
     * All-zero normal vector.
     */
    private static final float[] ZERO_NORMAL = { 0, 0, 0 };

    /**
     * The coordinates of the corner vertex.
     */
    private final float[] _cornerVertex;

    /**
     * The normal vector at the corner vertex.
     */
    private final float[] _cornerNormal;

    /**
     * The vector normal to the cell formed by the corner vertex
     * and its immediate CCW neighbor.
     */
    private final float[] _normal1;

    /**
     * The vector normal to the cell formed by the corner vertex
     * and two of its CCW neighbors.
     */
    private final float[] _normal2;

    /**
     * The vector normal to the cell formed by the corner vertex
     * and its immediate CW neighbor.
     */
    private final float[] _normal3;

    /**
     * The coordinates of the center vertex, at the mean height of
     * the four corners of the cell.
     */
    private final float[] _centerVertex;

    /**
     * The normal vector at the center vertex, built from the four
     * corner vertex normals of the cell.
     */
    private final float[] _centerNormal;

    @Override
    public String toString() {
        return "[" + super.toString()
            + "\n cornerVertex=" + Arrays.toString(_cornerVertex)
            + "\n cornerNormal=" + Arrays.toString(_cornerNormal)
            + "\n centerVertex=" + Arrays.toString(_centerVertex)
            + "\n centerNormal=" + Arrays.toString(_centerNormal)
            + "\n corner1Normal=" + Arrays.toString(_normal1)
            + "\n corner2Normal=" + Arrays.toString(_normal2)
            + "\n corner3Normal=" + Arrays.toString(_normal3)
            + "]";
    }

    /**
     * Constructs a surface plot node.
     *
     * @param x0 corner of the cell in the X-Y plane.
     * @param x1 corner of the cell in the X-Y plane.
     * @param y0 corner of the cell in the X-Y plane.
     * @param y1 corner of the cell in the X-Y plane.
     * @param z0 Z-level of the corner (0, 0) of the cell.
     * @param z1 Z-level of the corner (1, 0) of the cell.
     * @param z2 Z-level of the corner (1, 1) of the cell.
     * @param z3 Z-level of the corner (0, 1) of the cell.
     */
    SurfacePlotNode(float x0, float x1, float y0, float y1, float z0, float z1, float z2, float z3) {
        // The corners are visited in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1). Each Z delta is
        // the next corner minus the previous one, so the four deltas sum to zero.
        float dx = x1 - x0;
        float dy = y1 - y0;
        float dz0 = z1 - z0;
        float dz1 = z2 - z1;
        float dz2 = z3 - z2;
        float dz3 = z0 - z3;

        // These are the four cell edges, 0→1, 1→2, 2→3 and 3→0, each running from one corner to
        // the next.
        float[] vector01 = new float[] { dx, 0, dz0 };
        float[] vector12 = new float[] { 0, dy, dz1 };
        float[] vector23 = new float[] { -dx, 0, dz2 };
        float[] vector30 = new float[] { 0, -dy, dz3 };

        float[] c = new float[] { x0, y0, z0 };
        // The corner normal comes from the two edges that meet at corner 0. It gets a new array
        // because vector30 and vector01 are still read below.
        float[] cn = normal(new float[3], vector30, vector01);
        // Each cell normal reuses the array of its first edge, which no later call reads.
        // Reordering these three lines would feed an overwritten edge into the next call.
        float[] n1 = normal(vector01, vector01, vector12);
        float[] n2 = normal(vector12, vector12, vector23);
        float[] n3 = normal(vector23, vector23, vector30);

        // The center sits at the midpoint of the cell, at the mean height. For x 0..2, y 0..1 and
        // corner heights 1, 2, 3, 2, the center is (1, 0.5, 2).
        float dxOver2 = dx / 2;
        float dyOver2 = dy / 2;
        float mean = (z0 + z1 + z2 + z3) / 4;
        float[] m = new float[] { x0 + dxOver2, y0 + dyOver2, mean};

        _cornerVertex = c;
        _cornerNormal = cn;
        _normal1 = n1;
        _normal2 = n2;
        _normal3 = n3;
        _centerVertex = m;
        // The center normal stays zero until buildCenterNormal fills it in.
        _centerNormal = new float[3];
    }

    /**
     * Constructs a node with only a corner vertex and zero normals.
     */
    SurfacePlotNode(float x, float y, float z) {
        float[] c = new float[] { x, y, z };
        // A new array, because buildCornerNormal writes the corner normal in place.
        float[] cn = new float[3];

        _cornerVertex = c;
        _cornerNormal = cn;
        // The shared zero vectors contribute nothing when neighbors average these normals.
        _normal1 = ZERO_NORMAL;
        _normal2 = ZERO_NORMAL;
        _normal3 = ZERO_NORMAL;
        _centerVertex = ZERO_NORMAL;
        _centerNormal = ZERO_NORMAL;
    }

    /**
     * Sets the corner normal vector to the average of itself and the
     * normals of the adjoining cells.
     */
    final void buildCornerNormal(SurfacePlotNode node1, SurfacePlotNode node2, SurfacePlotNode node3) {
        // The corner normal is averaged with the matching cell normals of the adjoining nodes. Run
        // this on every node before any buildCenterNormal call, which reads the results.
        average(_cornerNormal, _cornerNormal, node1._normal1, node2._normal2, node3._normal3);
    }

    /**
     * Sets the center normal vector to the average of this node's corner
     * normal and the corner normals of the other three nodes of the cell.
     */
    final void buildCenterNormal(SurfacePlotNode node1, SurfacePlotNode node2, SurfacePlotNode node3) {
        // Reads the finished corner normals of all four cell nodes, so every buildCornerNormal
        // call must come first.
        average(_centerNormal, _cornerNormal, node1._cornerNormal, node2._cornerNormal, node3._cornerNormal);
    }

    /**
     * Copies coordinates of the corner vertex into vertex data.
     */
    void getCornerVertex(float[] vertexData, int insertionIndex) {
        vertexData[insertionIndex + 0] = _cornerVertex[0];
        vertexData[insertionIndex + 1] = _cornerVertex[1];
        vertexData[insertionIndex + 2] = _cornerVertex[2];
    }

    /**
     * Copies the normal at the corner vertex into vertex data.
     */
    void getCornerNormal(float[] vertexData, int insertionIndex) {
        vertexData[insertionIndex + 0] = _cornerNormal[0];
        vertexData[insertionIndex + 1] = _cornerNormal[1];
        vertexData[insertionIndex + 2] = _cornerNormal[2];
    }

    /**
     * Copies coordinates of the center vertex into vertex data.
     */
    void getCenterVertex(float[] vertexData, int insertionIndex) {
        vertexData[insertionIndex + 0] = _centerVertex[0];
        vertexData[insertionIndex + 1] = _centerVertex[1];
        vertexData[insertionIndex + 2] = _centerVertex[2];
    }

    /**
     * Copies the normal at the center vertex into vertex data.
     */
    void getCenterNormal(float[] vertexData, int insertionIndex) {
        vertexData[insertionIndex + 0] = _centerNormal[0];
        vertexData[insertionIndex + 1] = _centerNormal[1];
        vertexData[insertionIndex + 2] = _centerNormal[2];
    }
}
