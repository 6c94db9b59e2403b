/*
 * Builds and draws a 3D surface plot with the fixed-function OpenGL pipeline from a grid of z
 * values. createVertices turns the model's rows and columns into one node per grid point and
 * builds the node rows in parallel. It then computes corner and center normals and appends each
 * node's two or three vertices (corner, center and, for solid plots, bottom) to the vertex buffer
 * in row-major order. createElements writes indices into that layout: one six-index triangle fan
 * per grid cell, then for solid plots the base and four wall strips, then the grid-line strips.
 * drawPolygons and drawLines walk the element buffer in that same order, so they need _rowCount,
 * _columnCount and _polygonElementCount from the create methods, and the sizes from vertexCount
 * and elementCount must match what is written.
 */
package heed.plot3d;

import com.jogamp.common.nio.PointerBuffer;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.util.GLBuffers;

import heed.logging.Logger;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import solar5.Solar5App;
import solar5.utils.S53DPlotDataModel;
import solar5.utils.S5Range;

public class SurfacePlot extends Plot {
    
    /**
     * Float offsets of the corner, center and bottom vertices inside one node's block in
     * createVertices. Each vertex takes six floats, three for the normal followed by three for the
     * position, so a block is 12 floats for a plain plot and 18 for a solid one.
     */
    final static int CORNER_OFFSET = 0;
    final static int CENTER_OFFSET = 6;
    final static int BOTTOM_OFFSET = 12;
    
    private int _trianglesVertexStart;
    private int _minorGridLinesVertexStart;
    private int _majorGridLinesVertexStart;
    
    private int _trianglesVertexCount;
    private int _minorGridLinesVertexCount;
    private int _majorGridLinesVertexCount;
    private int _totalVertexCount;
    
    /**
     * Grid size from the last createVertices call; drawPolygons and drawLines read it, so
     * createVertices must run before either draw method.
     */
    private int _rowCount;
    private int _columnCount;
    
    /**
     * Number of indices written for the cell fans and solid-plot strips, taken from the element
     * buffer position at the end of that part of createElements. drawLines starts the grid lines
     * at this index, times four when it needs a byte offset into a buffer object.
     */
    private volatile int _polygonElementCount;
    
    private float _savedDeltaX;
    private float _savedDeltaY;
    
    private float[][] savedZ;
    private float[][] _savedIArray;
    private float[][] _savedJArray;
    private float[][] _savedKArray;
    
    private float[][] _savedCenterZArray;
    private float[][] _savedCenterIArray;
    private float[][] _savedCenterJArray;
    private float[][] _savedCenterKArray;
    
    /**
     * Number of strips for each pair of opposite walls of a solid plot (two ends, two sides), as
     * counted in elementCount.
     */
    private static final int STEP_EDGE_COUNT = 2;
    
    /**
     * The edge vectors arrive as components and the normal is previous × next, so swapping them
     * flips its sign. The three target vertices may lie in different arrays because the cell
     * overload mixes two grid rows and the center row.
     */
    private static void buildNormals(final float[] iArray1, final float[] jArray1, final float[] kArray1, final int index1,
                                     final float[] iArray2, final float[] jArray2, final float[] kArray2, final int index2,
                                     final float[] iArray3, final float[] jArray3, final float[] kArray3, final int index3,
                                     final float previousX, final float previousY, final float previousZ,
                                     final float nextX, final float nextY, final float nextZ)
    {
        /*
        Adds the unit normal of the triangle spanned by the two edge vectors to each of its three vertices.
         */
        float iNormal = previousY*nextZ - previousZ*nextY;
        float jNormal = previousZ*nextX - previousX*nextZ;
        float kNormal = previousX*nextY - previousY*nextX;
        // Scaling by the inverse length means each triangle contributes a unit vector whatever its
        // area, so a vertex normal becomes an unweighted sum over its neighbouring faces.
        float invHypot = PlotNode.invHypot(iNormal, jNormal, kNormal);
        iNormal *= invHypot;
        jNormal *= invHypot;
        kNormal *= invHypot;
        // Accumulates with +=, so each target slot must hold zero, or an earlier partial sum,
        // before the first triangle touching that vertex is added.
        iArray1[index1] += iNormal;
        jArray1[index1] += jNormal;
        kArray1[index1] += kNormal;
        iArray2[index2] += iNormal;
        jArray2[index2] += jNormal;
        kArray2[index2] += kNormal;
        iArray3[index3] += iNormal;
        jArray3[index3] += jNormal;
        kArray3[index3] += kNormal;
    }
    
    /**
     * Handles one grid cell whose corners are index1 and index2 in row 1 and in row 2. It places a
     * center point at the mean corner height and splits the cell into four triangles around it.
     * Each triangle's normal goes to its two corners and to the center, which is stored at index1
     * of the center row.
     */
    private static void buildNormals(final float[] iArray1, final float[] jArray1, final float[] kArray1, final float[] zArray1,
                                     final float[] iArray2, final float[] jArray2, final float[] kArray2, final float[] zArray2,
                                     final float[] iCenterArray, final float[] jCenterArray, final float[] kCenterArray, final float[] zCenterArray,
                                     final float deltaX, final float deltaY, final int index1, final int index2)
    {
        final float sumZ = zArray1[index1];
        final float sumZ1 = zArray1[index2];
        final float sumZ2 = zArray2[index1];
        final float sumZ3 = zArray2[index2];
        // For corner heights 1 (row 1, index1), 2 (row 1, index2), 3 (row 2, index1) and 6 (row 2,
        // index2), the center height is 3 and the relative heights are -2, -1, 3 and 0.
        final float averageZ = (sumZ + sumZ1 + sumZ2 + sumZ3)/4.0f;
        // Relative heights are numbered around the cell: 1 is row 1 index1, 2 is row 1 index2, 3
        // is row 2 index2 and 4 is row 2 index1. Consecutive numbers are therefore adjacent
        // corners, which the four calls below need.
        final float relativeZ1 = sumZ - averageZ;
        final float relativeZ2 = sumZ1 - averageZ;
        final float relativeZ3 = sumZ3 - averageZ;
        final float relativeZ4 = sumZ2 - averageZ;
        
        zCenterArray[index1] = averageZ;
        
        // The calls visit the corners 1→2→3→4→1, each pairing the vectors from the center to two
        // adjacent corners, with ±deltaX and ±deltaY as the horizontal offsets to a corner. On a
        // flat cell all relative heights are 0 and the first cross product is (0, 0,
        // 2·deltaX·deltaY), so for positive deltas each triangle adds (0, 0, 1).
        buildNormals(iArray1, jArray1, kArray1, index1, iArray1, jArray1, kArray1, index2, iCenterArray, jCenterArray, kCenterArray, index1,
                     -deltaX, -deltaY, relativeZ1, deltaX, -deltaY, relativeZ2);
        buildNormals(iArray1, jArray1, kArray1, index2, iArray2, jArray2, kArray2, index2, iCenterArray, jCenterArray, kCenterArray, index1,
                     deltaX, -deltaY, relativeZ2, deltaX, deltaY, relativeZ3);
        buildNormals(iArray2, jArray2, kArray2, index2, iArray2, jArray2, kArray2, index1, iCenterArray, jCenterArray, kCenterArray, index1,
                     deltaX, deltaY, relativeZ3, -deltaX, deltaY, relativeZ4);
        buildNormals(iArray2, jArray2, kArray2, index1, iArray1, jArray1, kArray1, index1, iCenterArray, jCenterArray, kCenterArray, index1,
                     -deltaX, deltaY, relativeZ4, -deltaX, -deltaY, relativeZ1);
        
        // The center receives all four of its triangles within this call, so it can be normalised
        // here. The corner normals are still partial because neighbouring cells add to them, and
        // the grid overload normalises those afterwards.
        final float invHypot = PlotNode.invHypot(iCenterArray[index1], jCenterArray[index1], kCenterArray[index1]);
        iCenterArray[index1] *= invHypot;
        jCenterArray[index1] *= invHypot;
        kCenterArray[index1] *= invHypot;
    }
    
    /**
     * Runs the cell overload over every cell of a rowCount × columnCount grid, then normalises
     * every grid-point normal. The center arrays are indexed by the cell's lower row and column,
     * so they need at least rowCount − 1 rows of columnCount − 1 entries. An inner grid point
     * receives eight triangle normals, two from each of the four cells that share it.
     */
    private static void buildNormals(final float[][] iArray, final float[][] jArray, final float[][] kArray, final float[][] zArray,
                                     final float[][] iCenterArray, final float[][] jCenterArray, final float[][] kCenterArray, final float[][] zCenterArray,
                                     final float deltaX, final float deltaY, final int rowCount, final int columnCount)
    {
        final int rowEdgeCount = rowCount - 1;
        final int columnEdgeCount = columnCount - 1;
        float[] iArray1 = iArray[0];
        float[] jArray1 = jArray[0];
        float[] kArray1 = kArray[0];
        float[] zArray1 = zArray[0];
        for (int rowIndex1 = 0; rowIndex1 < rowEdgeCount; ++rowIndex1) {
            final int rowIndex2 = rowIndex1 + 1;
            final float[] iArray2 = iArray[rowIndex2];
            final float[] jArray2 = jArray[rowIndex2];
            final float[] kArray2 = kArray[rowIndex2];
            final float[] zArray2 = zArray[rowIndex2];
            final float[] iCenterRow = iCenterArray[rowIndex1];
            final float[] jCenterRow = jCenterArray[rowIndex1];
            final float[] kCenterRow = kCenterArray[rowIndex1];
            final float[] zCenterRow = zCenterArray[rowIndex1];
            for (int columnIndex1 = 0; columnIndex1 < columnEdgeCount; ++columnIndex1) {
                buildNormals(iArray1, jArray1, kArray1, zArray1, iArray2, jArray2, kArray2, zArray2, iCenterRow, jCenterRow, kCenterRow, zCenterRow,
                             deltaX, deltaY, columnIndex1, columnIndex1+1);
            }
            // Row 2 of this cell row becomes row 1 of the next, so each row array is looked up
            // once per pass.
            iArray1 = iArray2;
            jArray1 = jArray2;
            kArray1 = kArray2;
            zArray1 = zArray2;
        }
        // Normalising only after every cell has been processed matters: normalising inside the
        // cell loop would rescale partial sums, giving later cells more weight.
        for (int i = 0; i < rowCount; ++i) {
            iArray1 = iArray[i];
            jArray1 = jArray[i];
            kArray1 = kArray[i];
            for (int j = 0; j < columnCount; ++j) {
                float invHypot = PlotNode.invHypot(iArray1[j], jArray1[j], kArray1[j]);
                iArray1[j] *= invHypot;
                jArray1[j] *= invHypot;
                kArray1[j] *= invHypot;
            }
        }
    }

    /**
     * Builds the nodes for grid row rowIndex1, so rowIndex1 + 1 must also be a valid row. Each of
     * the first columnCount − 1 nodes holds the x and y bounds of one cell and its corner heights
     * in the order (row 1, c), (row 1, c+1), (row 2, c+1), (row 2, c). The last column has no cell
     * to its right, so it gets a node holding only its own point; with solidPlot every node also
     * carries zViewBottom.
     */
    private static SurfacePlotNode[] createRowNodes(final boolean solidPlot, final int rowIndex1, final int columnCount, final float[] xAxisValues,
                                                    final float[] yAxisValues, final float[][] zAxisValues, final float zViewBottom) {
        SurfacePlotNode[] nodeRow = new SurfacePlotNode[columnCount];
        final int rowIndex2 = rowIndex1 + 1;
        final int columnEdgeCount = columnCount - 1;
        final float yView1 = yAxisValues[rowIndex1];
        final float yView2 = yAxisValues[rowIndex2];
        final float[] zArray1 = zAxisValues[rowIndex1];
        final float[] zArray2 = zAxisValues[rowIndex2];
        float xView1 = xAxisValues[0];
        float zView1 = zArray1[0];
        float zView4 = zArray2[0];
        for (int columnIndex = 0; columnIndex < columnEdgeCount; ++columnIndex) {
            final float xView2 = xAxisValues[columnIndex + 1];
            final float zView2 = zArray1[columnIndex + 1];
            final float zView3 = zArray2[columnIndex + 1];
            if (solidPlot) {
                nodeRow[columnIndex] = new SolidSurfacePlotNode(xView1, xView2, yView1, yView2, zView1, zView2, zView3, zView4, zViewBottom);
            } else {
                nodeRow[columnIndex] = new SurfacePlotNode(xView1, xView2, yView1, yView2, zView1, zView2, zView3, zView4);
            }
            // This cell's right edge is the next cell's left edge, so x and the two left heights
            // roll forward instead of being read again.
            xView1 = xView2;
            zView1 = zView2;
            zView4 = zView3;
        }
        if (solidPlot) {
            nodeRow[columnEdgeCount] = new SolidSurfacePlotNode(xAxisValues[columnEdgeCount], yView1, zArray1[columnEdgeCount], zViewBottom);
        } else {
            nodeRow[columnEdgeCount] = new SurfacePlotNode(xAxisValues[columnEdgeCount], yView1, zArray1[columnEdgeCount]);
        }
        return nodeRow;
    }

    /**
     * Vertices per node: corner and center, plus bottom for a solid plot. createElements reaches
     * them as offsets 0, 1 and 2 from the node's first vertex.
     */
    private static int nodeVertexCount(final boolean solidPlot) {
        return solidPlot ? 3 : 2;
    }
    
    /**
     * Returns a count of floats, not vertices, since each vertex has six floats. For 3 rows, 4
     * columns and a plain plot this is 12 × 2 × 6 = 144.
     */
    @Override
    protected final int vertexCount(final int rowCount, final int columnCount, final boolean solidPlot) {
        final int nodeCount = rowCount*columnCount;
        final int vertexEntryCount = 6;
        if (solidPlot) {
            return nodeCount*nodeVertexCount(true)*vertexEntryCount;
        } else {
            return nodeCount*nodeVertexCount(false)*vertexEntryCount;
        }
    }
    
    /**
     * Must match exactly what createElements writes. Grid lines index every grid point twice, once
     * in a row strip and once in a column strip, so the two grid terms are rowCount × columnCount
     * each, however the major/minor spacing splits them. For 3 rows and 4 columns: 36 fan indices
     * + 24 grid indices = 60, and a solid plot adds 16 base, 16 end and 12 side indices for 104.
     */
    @Override
    protected final int elementCount(final int rowCount, final int columnCount, final boolean solidPlot) {
        final int rowEdgeCount = rowCount - 1;
        final int columnEdgeCount = columnCount - 1;
        final int surfaceElementCount = 6*rowEdgeCount*columnEdgeCount;
        final int minorGridLineElementCount = rowCount*columnCount;
        final int majorGridLineElementCount = rowCount*columnCount;
        final int nonSolidElementCount = surfaceElementCount + minorGridLineElementCount + majorGridLineElementCount;
        if (solidPlot) {
            final int bottomElementCount = 2*rowEdgeCount*columnCount;
            final int endsElementCount = STEP_EDGE_COUNT*(2*columnCount);
            final int sidesElementCount = STEP_EDGE_COUNT*(2*rowCount);
            return nonSolidElementCount + bottomElementCount + endsElementCount + sidesElementCount;
        } else {
            return nonSolidElementCount;
        }
    }
    
    /**
     * Reads view-space heights for plotRange, builds the node grid, computes normals and appends
     * every node's vertex block to vertexBuffer. vertexBuffer needs room for vertexCount floats
     * from its current position.
     */
    @Override
    protected final void createVertices(final FloatBuffer vertexBuffer, final S53DPlotDataModel plotDataModel, final S5Range plotRange,
                                        final boolean solidPlot)
    {
        final int rowCount = plotDataModel.getRowCount();
        final int columnCount = plotDataModel.getColumnCount();
        
        final float[] xAxisValues = plotDataModel.getXAxisValues();
        final float[] yAxisValues = plotDataModel.getYAxisValues();
        // Allocated as rowCount arrays of columnCount floats so that getViewZValues can fill them
        // in place.
        final float[][] zAxisValues = new float[rowCount][];
        for (int i = 0;i < rowCount;++i) {
            zAxisValues[i] = new float[columnCount];
        }
        plotDataModel.getViewZValues(zAxisValues, plotRange);
        final float zViewBottom;
        if (solidPlot) {
            final float zModelBottom = plotDataModel.getValueRange().getMinimumValue();
            zViewBottom = plotDataModel.convertModelZToViewZ(zModelBottom, plotRange) - 0.05f;
        } else {
            // Plain-plot nodes are built without a bottom height, so this value is not read when
            // solidPlot is false.
            zViewBottom = Float.NaN;
        }
        
        // Saved before the node build, so these fields are updated even when an interrupt ends the
        // method before any vertex is written.
        _rowCount = rowCount;
        _columnCount = columnCount;
        
        final int rowEdgeCount = rowCount - 1;
        final int columnEdgeCount = columnCount - 1;
        
        {
            SurfacePlotNode[][] nodes = new SurfacePlotNode[rowCount][];
            final ArrayList<Callable<Void>> tasks = new ArrayList<Callable<Void>>(rowEdgeCount);
            final int concurrentThreadCount = Solar5App.getConcurrentExecutorAvailableProcessors();
            // Cell rows are split into contiguous batches by ceiling division, giving at most one
            // task per reported processor. With 10 cell rows and 4 processors each task takes 3
            // rows: 0–2, 3–5, 6–8 and 9. A single-row grid has no cell rows, so no task is
            // created.
            final int taskRowCount = (rowEdgeCount + concurrentThreadCount - 1)/concurrentThreadCount;
            int rowStartIndex = 0;
            for (int rowRemainingCount = rowEdgeCount;rowRemainingCount > 0;rowRemainingCount -= taskRowCount) {
                final int rowIndexFinal1 = rowStartIndex;
                final int count = Math.min(taskRowCount, rowRemainingCount);
                // Each task writes only its own slots of nodes and only reads the shared axis and
                // height arrays, so no two tasks write the same element.
                tasks.add(new Callable<Void>() {
                    
                    @Override
                    public final Void call() {
                        for (int i = 0;i < count;++i) {
                            final int rowIndex1 = i + rowIndexFinal1;
                            nodes[rowIndex1] = createRowNodes(solidPlot, rowIndex1, columnCount, xAxisValues, yAxisValues, zAxisValues, zViewBottom);
                        }
                        return null;
                    }
                });
                rowStartIndex += taskRowCount;
            }
            try {
                // The node rows are read straight after this call, so the code depends on it
                // returning only once every task has finished.
                Solar5App.executeConcurrently(tasks);
            } catch (final InterruptedException ex) {
                // On interrupt the thread's interrupt flag is set again for the caller, and the
                // method returns without writing any vertices.
                Logger.throwing(ex);
                Thread.currentThread().interrupt();
                return;
            }
            {
                // The last grid row has no row above it to form cells, so each of its nodes holds
                // only its own point. It is built here because the tasks cover only rows 0 to
                // rowCount − 2.
                final SurfacePlotNode[] nodeRow = new SurfacePlotNode[columnCount];
                final float yView1 = yAxisValues[rowEdgeCount];
                final float[] zArray1 = zAxisValues[rowEdgeCount];
                for (int i = 0;i < columnCount;++i) {
                    if (solidPlot) {
                        nodeRow[i] = new SolidSurfacePlotNode(xAxisValues[i], yView1, zArray1[i], zViewBottom);
                    } else {
                        nodeRow[i] = new SurfacePlotNode(xAxisValues[i], yView1, zArray1[i]);
                    }
                }
                nodes[rowEdgeCount] = nodeRow;
            }
            // Corner normals use the previous column and the previous row. The indices wrap with
            // modulo, so row 0 pairs with the last row and column 0 with the last column. Every
            // node row must exist before this pass.
            for (int rowIndex = 0;rowIndex < rowCount;++rowIndex) {
                int rowIndex0 = (rowIndex + rowCount - 1)%rowCount;
                SurfacePlotNode[] nodeRow = nodes[rowIndex];
                SurfacePlotNode[] nodeRow0 = nodes[rowIndex0];
                for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                    int columnIndex0 = (columnIndex + columnCount - 1)%columnCount;
                    SurfacePlotNode node = nodeRow[columnIndex];
                    SurfacePlotNode previousColumnNode = nodeRow[columnIndex0];
                    SurfacePlotNode previousRowPreviousColumnNode = nodeRow0[columnIndex0];
                    SurfacePlotNode previousRowNode = nodeRow0[columnIndex];
                    node.buildCornerNormal(previousColumnNode, previousRowPreviousColumnNode, previousRowNode);
                }
            }
            {
                // One scratch array is reused for every node; put copies its contents into
                // vertexBuffer before the next node overwrites it.
                final float[] nodeVertexData = new float[6*nodeVertexCount(solidPlot)];
                for (int rowIndex = 0;rowIndex < rowCount;++rowIndex) {
                    final SurfacePlotNode[] nodeRow = nodes[rowIndex];
                    // Center normals use the next column, the next row and the node diagonally
                    // past both, again wrapping, so the last row and column pair with row 0 and
                    // column 0.
                    final SurfacePlotNode[] nextNodeRow = nodes[(rowIndex + 1)%rowCount];
                    for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                        final int columnIndex0 = (columnIndex + 1)%columnCount;
                        final SurfacePlotNode node1 = nodeRow[columnIndex];
                        final SurfacePlotNode node2 = nodeRow[columnIndex0];
                        final SurfacePlotNode node3 = nextNodeRow[columnIndex0];
                        final SurfacePlotNode node4 = nextNodeRow[columnIndex];
                        node1.buildCenterNormal(node2, node3, node4);
                        // Block order is corner normal, corner position, center normal, center
                        // position and, for solid plots, bottom normal and position. Node number n
                        // = r × columnCount + c with k vertices per node therefore has its corner
                        // at vertex n·k, its center at n·k + 1 and its bottom at n·k + 2.
                        node1.getCornerNormal(nodeVertexData, CORNER_OFFSET);
                        node1.getCornerVertex(nodeVertexData, CORNER_OFFSET + 3);
                        node1.getCenterNormal(nodeVertexData, CENTER_OFFSET);
                        node1.getCenterVertex(nodeVertexData, CENTER_OFFSET + 3);
                        if (solidPlot) {
                            ((SolidSurfacePlotNode)node1).getBottomNormal(nodeVertexData, BOTTOM_OFFSET);
                            ((SolidSurfacePlotNode)node1).getBottomVertex(nodeVertexData, BOTTOM_OFFSET + 3);
                        }
                        vertexBuffer.put(nodeVertexData);
                    }
                }
            }
        }        
    }
    
    /**
     * Writes indices into the layout of createVertices, where the node at row r and column c
     * starts at vertex r × rowVertexCount + c × nodeVertexCount. Sections come in the order
     * drawPolygons and drawLines expect: cell fans, solid-plot base and wall strips, major row
     * lines, major column lines, minor row lines, minor column lines.
     */
    @Override
    protected final void createElements(final IntBuffer elementBuffer, final S53DPlotDataModel plotDataModel,
                                        final boolean solidPlot)
    {
        final int rowCount = plotDataModel.getRowCount();
        final int columnCount = plotDataModel.getColumnCount();
        
        final int rowEdgeCount = rowCount - 1;
        final int columnEdgeCount = columnCount - 1;
        
        final int nodeVertexCount = nodeVertexCount(solidPlot);
        final int rowVertexCount = columnCount*nodeVertexCount;
        
        for (int rowIndex = 0;rowIndex < rowEdgeCount;++rowIndex) {
            for (int columnIndex = 0;columnIndex < columnEdgeCount;++columnIndex) {
                // For 4 columns on a plain plot, nodeVertexCount is 2 and rowVertexCount is 8, so
                // the cell at row 1, column 2 starts at 12 and its fan is 13, 12, 14, 22, 20, 12.
                final int elementIndex = rowIndex*rowVertexCount + columnIndex*nodeVertexCount;
                
                final int[] elements = new int[] {
                    /*
                    Triangle fan: the center vertex of this node, then the four surrounding corner vertices,
                    closed by repeating the first corner vertex.
                    */
                    elementIndex + 1,
                    elementIndex,
                    elementIndex + nodeVertexCount,
                    elementIndex + rowVertexCount + nodeVertexCount,
                    elementIndex + rowVertexCount,
                    elementIndex
                };
                elementBuffer.put(elements);
            }
        }
        
        if (solidPlot) {
            // Base: one strip per cell row, alternating the bottom vertex of each node in row r
            // with the bottom vertex of the node in row r + 1, for 2 × columnCount indices per
            // strip.
            for (int rowIndex = 0;rowIndex < rowEdgeCount;++rowIndex) {
                for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                    final int elementIndex0 = rowIndex*rowVertexCount + columnIndex*nodeVertexCount + 2;
                    elementBuffer.put(new int[] {elementIndex0, elementIndex0 + rowVertexCount});
                }
            }
            {
                // First end wall along row 0, columns ascending: the bottom vertex and then the
                // corner vertex of each node, so the strip joins the base to the surface edge.
                for (int columnIndex = 0, sum = 0;columnIndex < columnCount;++columnIndex, sum += nodeVertexCount) {
                    elementBuffer.put(new int[] {sum + 2, sum + 0});
                }
                final int baseIndexSum = rowEdgeCount*rowVertexCount;
                // Second end wall along the last row, with columns descending. Walking the other
                // way reverses the strip's winding compared with the first end, and elementIndex0
                // − 2 is the corner vertex of the same node.
                for (int columnIndex = columnEdgeCount;columnIndex >= 0;--columnIndex) {
                    final int elementIndex0 = baseIndexSum + columnIndex*nodeVertexCount + 2;
                    elementBuffer.put(new int[] {elementIndex0, elementIndex0 - 2});
                }
                final int leftBaseIndexSum = rowEdgeCount*rowVertexCount;
                // Although rowIndex counts down, sum = leftBaseIndexSum − rowIndex ×
                // rowVertexCount counts up from 0. This wall therefore visits column 0 from row 0
                // to the last row, in the same direction as the right wall below.
                for (int rowIndex = rowEdgeCount;rowIndex >= 0;--rowIndex) {
                    final int sum = leftBaseIndexSum - rowIndex*rowVertexCount;
                    elementBuffer.put(new int[] {sum + 2, sum + 0});
                }
                final int rightBaseIndexSum = columnEdgeCount*nodeVertexCount;
                // Right wall: corner and bottom vertices of the last column, rows ascending from
                // rightBaseIndexSum.
                for (int rowIndex = 0, sum = rightBaseIndexSum;rowIndex < rowCount;++rowIndex, sum += rowVertexCount) {
                    elementBuffer.put(new int[] {sum + 2, sum + 0});
                }
            }
        }
        
        // Taken from the buffer position, so it equals the number of polygon indices only when
        // elementBuffer starts at position 0.
        _polygonElementCount = elementBuffer.position();
        
        {
            // Major lines come first: every third row and every sixth column, starting from index
            // 0. drawLines repeats the spacings 3 and 6 and must keep them equal to these. With 7
            // rows the major rows are 0, 3 and 6, and the minor rows are 1, 2, 4 and 5.
            final int rowGridLineSpacing = 3;
            for (int rowIndex = 0;rowIndex < rowCount;rowIndex += rowGridLineSpacing) {
                final int sum = rowIndex*rowVertexCount;
                for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                    // A row line lists the corner vertex of every node in that row, giving
                    // columnCount indices for one line strip.
                    elementBuffer.put(sum + columnIndex*nodeVertexCount + 0);
                }
            }
            final int columnGridLineSpacing = 6;
            for (int columnIndex = 0;columnIndex < columnCount;columnIndex += columnGridLineSpacing) {
                final int sum = columnIndex*nodeVertexCount;
                // A column line steps by rowVertexCount to the same column's corner in each row,
                // giving rowCount indices per strip.
                for (int rowIndex = 0;rowIndex < rowCount;++rowIndex) {
                    elementBuffer.put(sum + rowIndex*rowVertexCount + 0);
                }
            }
            // Minor row lines are exactly the rows skipped above, so every row appears once across
            // the major and minor sections; the columns below follow the same rule.
            for (int rowIndex = 0;rowIndex < rowCount;++rowIndex) {
                if (rowIndex%rowGridLineSpacing != 0) {
                    final int sum = rowIndex*rowVertexCount;
                    for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                        elementBuffer.put(sum + columnIndex*nodeVertexCount + 0);
                    }
                }
            }
            for (int columnIndex = 0;columnIndex < columnCount;++columnIndex) {
                final int sum = columnIndex*nodeVertexCount;
                if (columnIndex%columnGridLineSpacing != 0) {
                    for (int rowIndex = 0;rowIndex < rowCount;++rowIndex) {
                        elementBuffer.put(sum + rowIndex*rowVertexCount + 0);
                    }
                }
            }
        }
    }
    
    @Override
    public final S53DPlotDataModel.PlotMode getPlotMode() {
        return S53DPlotDataModel.PlotMode.SURFACE;
    }

    /**
     * Draws the cell fans and, for solid plots, the base and walls from the indices of
     * createElements. With a null elementBuffer the offsets are in bytes, four per unsigned int
     * index. Otherwise they count indices and are applied by moving the buffer's position.
     */
    @Override
    public final void drawPolygons(final GL2 gl, final IntBuffer elementBuffer, final boolean solidPlot)
    {
        final int rowEdgeCount = _rowCount - 1;
        final int columnEdgeCount = _columnCount - 1;
        int elementsOffset = 0;
        
        /*
        Draws polygons
        */
        if (elementBuffer == null) {
            /*
            Use Vertex Buffer Objects. Offsets in glDrawElements are interpreted as byte offsets into the VBO data.
            */
            Logger.finer("Using VBOs");
            if (isUseMultiDrawArrays()) {
                Logger.finer("Using multi-draw arrays");
                // One six-index fan per cell, each starting 24 bytes after the previous one. For 2
                // × 3 cells the starts are 0, 24, … 120, and elementsOffset ends at 144, where the
                // base strips begin.
                final int drawCount = rowEdgeCount * columnEdgeCount;
                Logger.finer("drawCount: {0}", drawCount);
                final IntBuffer countsBuffer = GLBuffers.newDirectIntBuffer(drawCount);
                final PointerBuffer indicesBuffer = PointerBuffer.allocateDirect(drawCount);
                for (int i = 0;i < rowEdgeCount;++i) {
                    for (int j = 0;j < columnEdgeCount;++j) {
                        countsBuffer.put(6);
                        indicesBuffer.put(elementsOffset);
                        elementsOffset += 24;
                    }
                }
                countsBuffer.rewind();
                indicesBuffer.rewind();
                Logger.finer("countsBuffer: {0}", countsBuffer);
                Logger.finer("indicesBuffer: {0}", indicesBuffer);
                // Issues every fan in one call; the else branch draws the same fans with one
                // glDrawElements call each.
                gl.glMultiDrawElements(GL2.GL_TRIANGLE_FAN, countsBuffer, GL2.GL_UNSIGNED_INT, indicesBuffer, drawCount);
            } else {
                Logger.finer("Not using multi draw arrays");
                for (int i = 0;i < rowEdgeCount;++i) {
                    for (int j = 0;j < columnEdgeCount;++j) {
                        gl.glDrawElements(GL2.GL_TRIANGLE_FAN, 6, GL2.GL_UNSIGNED_INT, elementsOffset);
                        elementsOffset += 24;
                    }
                }
            }
            if (solidPlot) {
                // Each base strip and end wall has 2 × columnCount indices and each side wall 2 ×
                // rowCount, matching createElements.
                final int baseRowElementCount = 2*_columnCount;
                final int baseColumnElementCount = 2*_rowCount;
                for (int i = 0;i < rowEdgeCount;++i) {
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                    elementsOffset += (baseRowElementCount*4);
                }
                // The walls are flat, so the per-vertex normal array is switched off and one
                // constant normal is set per wall: −y for the row-0 end, +y for the last-row end,
                // −x for column 0 and +x for the last column. The normal array stays disabled when
                // the method returns.
                gl.glDisableClientState(GL2.GL_NORMAL_ARRAY);
                gl.glNormal3f(0.0f, -1.0f, 0.0f);
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                elementsOffset += (baseRowElementCount*4);
                gl.glNormal3f(0.0f, 1.0f, 0.0f);
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                elementsOffset += (baseRowElementCount*4);
                gl.glNormal3f(-1.0f, 0.0f, 0.0f);
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseColumnElementCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                elementsOffset += (baseColumnElementCount*4);
                gl.glNormal3f(1.0f, 0.0f, 0.0f);
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseColumnElementCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                return;
            } else {
                return;
            }
        }
        Logger.finer("Using java.nio.Buffer objects");
        // Same sequence from client memory: elementsOffset counts indices, and each call reads
        // from the buffer's current position. The position is left where the last call read from.
        for (int i = 0;i < rowEdgeCount;++i) {
            for (int j = 0;j < columnEdgeCount;++j) {
                elementBuffer.position(elementsOffset);
                gl.glDrawElements(GL2.GL_TRIANGLE_FAN, 6, GL2.GL_UNSIGNED_INT, elementBuffer);
                elementsOffset += 6;
            }
        }
        if (solidPlot) {
            final int baseRowElementCount = 2*_columnCount;
            final int baseColumnElementCount = 2*_rowCount;
            for (int i = 0;i < rowEdgeCount;++i) {
                elementBuffer.position(elementsOffset);
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                elementsOffset += baseRowElementCount;
            }
            gl.glDisableClientState(GL2.GL_NORMAL_ARRAY);
            gl.glNormal3f(0.0f, -1.0f, 0.0f);
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            elementsOffset += baseRowElementCount;
            gl.glNormal3f(0.0f, 1.0f, 0.0f);
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseRowElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            elementsOffset += baseRowElementCount;
            gl.glNormal3f(-1.0f, 0.0f, 0.0f);
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseColumnElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            elementsOffset += baseColumnElementCount;
            gl.glNormal3f(1.0f, 0.0f, 0.0f);
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, baseColumnElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
        }
    }
    
    /**
     * Draws the grid lines stored after the polygon indices, starting at _polygonElementCount.
     * Major lines are drawn at width 2, then the width drops to 1 for the minor ones, so the order
     * of the four sections must match createElements. The line width stays at 1 after this method
     * returns.
     */
    @Override
    public final void drawLines(final GL2 gl, final IntBuffer elementBuffer) {
        gl.glLineWidth(2.0f);
        
        final int rowCount = _rowCount;
        final int columnCount = _columnCount;
        final int rowEdgeCount = rowCount - 1;
        final int columnEdgeCount = columnCount - 1;
        
        /*
        Draws lines that highlight the surface mesh.
        
        One disadvantage of using line strips is that we can't switch line thickness in mid-stream.
        Thus we have separate steps for drawing major and minor gridlines -- increasing the line
        thickness, drawing the major gridlines, then decreasing the line thickness and drawing the
        minor gridlines.
        */
        
        if (elementBuffer == null) {
            /*
            Use Vertex Buffer Objects. Offsets in glDrawElements are interpreted as byte offsets into the VBO data.
            */
            Logger.finer("Using VBOs");
            // Byte offset of the first grid index, four bytes per unsigned int index.
            int elementsOffset = _polygonElementCount*4;
            Logger.finer("offset: {0}", elementsOffset);
            if (isUseMultiDrawArrays()) {
                Logger.finer("Using multi draw arrays");
                // Each set has at most one entry per row line plus one per column line, so
                // rowCount + columnCount entries fit both the major and the minor set.
                final int bufferSize = rowCount + columnCount;
                IntBuffer countsBuffer1 = GLBuffers.newDirectIntBuffer(bufferSize);
                IntBuffer countsBuffer2 = GLBuffers.newDirectIntBuffer(bufferSize);
                PointerBuffer indicesBuffer1 = PointerBuffer.allocateDirect(bufferSize);
                PointerBuffer indicesBuffer2 = PointerBuffer.allocateDirect(bufferSize);
                int drawCount1 = 0;
                int drawCount2 = 0;
                final int rowGridLineSpacing = 3;
                // With 7 rows, 13 columns and spacings 3 and 6, the major set is rows 0, 3 and 6
                // and columns 0, 6 and 12, so drawCount1 ends at 6.
                for (int i = 0;i < rowCount;i += rowGridLineSpacing) {
                    countsBuffer1.put(columnCount);
                    indicesBuffer1.put(elementsOffset);
                    elementsOffset += (columnCount*4);
                    ++drawCount1;
                }
                final int columnGridLineSpacing = 6;
                for (int i = 0;i < columnCount;i += columnGridLineSpacing) {
                    countsBuffer1.put(rowCount);
                    indicesBuffer1.put(elementsOffset);
                    elementsOffset += (rowCount*4);
                    ++drawCount1;
                }
                // Minor lines continue from where the major lines end, in the order createElements
                // wrote them.
                for (int i = 0;i < rowCount;++i) {
                    if (i%rowGridLineSpacing != 0) {
                        countsBuffer2.put(columnCount);
                        indicesBuffer2.put(elementsOffset);
                        elementsOffset += (columnCount*4);
                        ++drawCount2;
                    }
                }
                for (int i = 0;i < columnCount;++i) {
                    if (i%columnGridLineSpacing != 0) {
                        countsBuffer2.put(rowCount);
                        indicesBuffer2.put(elementsOffset);
                        elementsOffset += (rowCount*4);
                        ++drawCount2;
                    }
                }
                // put advanced each buffer's position, and GL reads these buffers from their
                // current position, so they are rewound before drawing.
                countsBuffer1.rewind();
                indicesBuffer1.rewind();
                countsBuffer2.rewind();
                indicesBuffer2.rewind();
                gl.glMultiDrawElements(GL2.GL_LINE_STRIP, countsBuffer1, GL2.GL_UNSIGNED_INT, indicesBuffer1, drawCount1);
                gl.glLineWidth(1.0f);
                gl.glMultiDrawElements(GL2.GL_LINE_STRIP, countsBuffer2, GL2.GL_UNSIGNED_INT, indicesBuffer2, drawCount2);
                return;
            } else {
                Logger.finer("Not using multi draw arrays");
                // Same sequence as the branch above, with one glDrawElements call per line.
                final int rowGridLineSpacing = 3;
                for (int i = 0;i < rowCount;i += rowGridLineSpacing) {
                    gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                    elementsOffset += (columnCount*4);
                }
                final int columnGridLineSpacing = 6;
                for (int i = 0;i < columnCount;i += columnGridLineSpacing) {
                    gl.glDrawElements(GL2.GL_LINE_STRIP, rowCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                    elementsOffset += (rowCount*4);
                }
                gl.glLineWidth(1.0f);
                for (int i = 0;i < rowCount;++i) {
                    if (i%rowGridLineSpacing != 0) {
                        gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                        elementsOffset += (columnCount*4);
                    }
                }
                for (int i = 0;i < columnCount;++i) {
                    if (i%columnGridLineSpacing != 0) {
                        gl.glDrawElements(GL2.GL_LINE_STRIP, rowCount, GL2.GL_UNSIGNED_INT, elementsOffset);
                        elementsOffset += (rowCount*4);
                    }
                }
                return;
            }
        }
        Logger.finer("Using java.nio.Buffer objects");
        // In client-memory mode the offset counts indices, not bytes, and the buffer position is
        // moved before each call.
        int elementsOffset = _polygonElementCount;
        Logger.finer("offset: {0}", elementsOffset);
        final int rowGridLineSpacing = 3;
        for (int i = 0;i < rowCount;i += rowGridLineSpacing) {
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            elementsOffset += columnCount;
        }
        final int columnGridLineSpacing = 6;
        for (int i = 0;i < columnCount;i += columnGridLineSpacing) {
            elementBuffer.position(elementsOffset);
            gl.glDrawElements(GL2.GL_LINE_STRIP, rowCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            elementsOffset += rowCount;
        }
        gl.glLineWidth(1.0f);
        for (int i = 0;i < rowCount;++i) {
            if (i%rowGridLineSpacing != 0) {
                elementBuffer.position(elementsOffset);
                gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                elementsOffset += columnCount;
            }
        }
        for (int i = 0;i < columnCount;++i) {
            if (i%columnGridLineSpacing != 0) {
                elementBuffer.position(elementsOffset);
                gl.glDrawElements(GL2.GL_LINE_STRIP, rowCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                elementsOffset += rowCount;
            }
        }
    }
}
