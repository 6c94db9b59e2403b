/*
 * Turns a grid of model Z values into OpenGL ribbon geometry and draws it: each grid row becomes a
 * strip along X that spans from that row's Y value to the next row's. createVertices builds one
 * node per grid point, working in parallel on blocks of rows, and writes each node's front, rear
 * and (for solid plots) bottom vertex, each with a normal. createElements writes index lists that
 * address those vertices by row, column and part, in a fixed order: surfaces, then the solid-only
 * bottom and sides, then major grid lines, minor grid lines and horizontal lines. createVertices
 * stores the grid size and createElements stores the section lengths; drawPolygons and drawLines
 * replay the sections in the same order, so both builders must run first, with the same solidPlot
 * flag.
 */
package heed.plot3d;

import com.jogamp.opengl.GL2;

import heed.logging.Logger;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import solar5.Solar5App;
import solar5.utils.S53DPlotDataModel;
import solar5.utils.S5Range;

/**
 * This class is used to display a model as a ribbon plot.
 */
public class RibbonPlot extends Plot {

    /**
     * Offsets of the front, rear and bottom parts within the vertex data of a node.
     */
    static final int FRONT_OFFSET = 0;
    /**
     * Each part is six floats: three for the normal, then three for the position.
     * createVerticesNewWay writes them at 0/3, 6/9 and 12/15 of a node's data.
     */
    static final int REAR_OFFSET = 6;
    static final int BOTTOM_OFFSET = 12;

    /**
     * Do we want new code?
     */
    private static final boolean TEST_NEW_WAY = true;

    private static final int STEP_EDGE_COUNT = 2;

    private int _quadsVertexStart, _minorGridLinesVertexStart, _majorGridLinesVertexStart;
    private int _quadsVertexCount, _minorGridLinesVertexCount, _majorGridLinesVertexCount, _totalVertexCount;

    /**
     * The dimension of the plot model data.
     */
    private int _rowCount;
    /**
     * Set by createVerticesNewWay and read by drawPolygons and drawLines, so vertices must be
     * built before anything is drawn.
     */
    private int _columnCount;

    /**
     * Lengths of the index sections written by createElements. drawLines uses them to find where
     * each line section starts. They are volatile, so a thread calling drawLines sees the values
     * last written by createElements.
     */
    private volatile int _polygonElementCount;
    private volatile int _majorGridlineElementCount;
    private volatile int _verticalMinorGridlineElementCount;
    private volatile int _horizontalMinorGridlineElementCount;

    private volatile int _normalOffset;

    private float _savedDeltaX;
    private float _savedDeltaY;
    private float[][] _savedIArray;
    private float[][] _savedKArray;
    private float[][] _savedZArray;

    /**
     * Build the normals for a grid with the specified row count and column count. The
     * specified delta X value is assumed for all cells. For each row, the normals of
     * the cells between neighbouring columns are accumulated into iArray and kArray,
     * and then the accumulated values are normalized.
     */
    private static void buildNormals(
        final float[][] iArray,
        final float[][] kArray,
        final float[][] zArray,
        final float deltaX,
        final int rowCount,
        final int columnCount
    ) {
        // Each adjacent column pair forms a segment in the X-Z plane. The pair (negDeltaZ, deltaX)
        // is perpendicular to the segment direction (deltaX, z[next] - z[c]). Interior columns
        // collect contributions from two segments, end columns from one. The += means iArray and
        // kArray must start at zero.
        final int columnStepCount = columnCount - 1;

        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            final float[] rowI = iArray[rowIndex];
            final float[] rowK = kArray[rowIndex];
            final float[] rowZ = zArray[rowIndex];

            for (int columnIndex = 0; columnIndex < columnStepCount; ++columnIndex) {
                final int nextColumnIndex = columnIndex + 1;

                final float rowColumnZ = rowZ[columnIndex];
                final float nextRowColumnZ = rowZ[nextColumnIndex];
                final float negDeltaZ = rowColumnZ - nextRowColumnZ;

                // For example, with deltaX = 1 and Z rising from 0 to 1, negDeltaZ = -1 and the
                // (I, K) pair is (-1, 1) times this factor. That is perpendicular to the slope (1,
                // 1) and tilts toward negative X.
                final float inverseHypot = PlotNode.invHypot(deltaX, negDeltaZ);

                final float cellI = negDeltaZ * inverseHypot;
                final float cellK = deltaX * inverseHypot;

                rowI[columnIndex] += cellI;
                rowI[nextColumnIndex] += cellI;

                rowK[columnIndex] += cellK;
                rowK[nextColumnIndex] += cellK;
            }

            // A second pass rescales each column's summed pair. Rows are handled independently, so
            // Y never affects these normals.
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                final float inverseHypot = PlotNode.invHypot(rowI[columnIndex], rowK[columnIndex]);

                rowI[columnIndex] *= inverseHypot;
                rowK[columnIndex] *= inverseHypot;
            }
        }
    }

    /**
     * Build an array of RibbonPlotNodes for the specified plot row number.
     *
     * @return an array of RibbonPlotNodes for the specified plot row number.
     */
    private static RibbonPlotNode[] createRowNodes(
        final boolean solidPlot,
        final int rowIndex,
        final int columnCount,
        final float[] xAxisValues,
        final float[] yAxisValues,
        final float[][] zValues,
        final float baseZValue
    ) {
        // Nodes span Y from this row's value to the next row's, so rowIndex + 1 must be a valid
        // index into yAxisValues. The last row is therefore built separately by
        // createVerticesNewWay.
        final RibbonPlotNode[] rowNodes = new RibbonPlotNode[columnCount];

        final int nextRowIndex = rowIndex + 1;
        final int columnStepCount = columnCount - 1;

        final float y0 = yAxisValues[rowIndex];
        final float y1 = yAxisValues[nextRowIndex];
        final float[] rowZValues = zValues[rowIndex];

        float x0 = xAxisValues[0];
        float z0 = rowZValues[0];

        // x0 and z0 carry the previous column forward, so each value is read once. For columnCount
        // 3, node 0 gets columns 0 and 1, node 1 gets columns 1 and 2, and node 2 is built below
        // from column 2 alone.
        for (int columnIndex = 0; columnIndex < columnStepCount; ++columnIndex) {
            final int nextColumnIndex = columnIndex + 1;

            final float x1 = xAxisValues[nextColumnIndex];
            final float z1 = rowZValues[nextColumnIndex];

            if (solidPlot) {
                rowNodes[columnIndex] = new SolidRibbonPlotNode(x0, x1, y0, y1, z0, z1, baseZValue);
            } else {
                rowNodes[columnIndex] = new RibbonPlotNode(x0, x1, y0, y1, z0, z1);
            }

            x0 = x1;
            z0 = z1;
        }

        // Add the last node of the row
        if (solidPlot) {
            // The last column has no following column, so it uses the single-X constructor.
            rowNodes[columnStepCount] = new SolidRibbonPlotNode(xAxisValues[columnStepCount], y0, y1, rowZValues[columnStepCount], baseZValue);
        } else {
            rowNodes[columnStepCount] = new RibbonPlotNode(xAxisValues[columnStepCount], y0, y1, rowZValues[columnStepCount]);
        }

        return rowNodes;
    }

    private static int nodeVertexCount(final boolean solidPlot) {
        // three parts to each node when solid
        return (solidPlot) ? 3 : 2;
    }

    @Override
    protected final int vertexCount(
        final int rowCount,
        final int columnCount,
        final boolean solidPlot
    ) {
        // rowCount × columnCount nodes, each with one vertex per part, and six floats per vertex
        // (normal plus position). For example, a 10 × 20 solid grid gives 10 × 20 × 3 × 6 = 3600,
        // the number of floats createVerticesNewWay puts.
        final int totalNodeVertexCount = rowCount * columnCount * nodeVertexCount(solidPlot);
        return totalNodeVertexCount * 6;
    }

    @Override
    protected final int elementCount(
        final int rowCount,
        final int columnCount,
        final boolean solidPlot
    ) {
        final int rowStepCount = rowCount - 1;
        final int columnStepCount = columnCount - 1;

        // Each term matches a section written by createElements. For example, rowCount 3,
        // columnCount 4, solid gives 24 + 16 + 16 + 16 (bottom) + 48 (sides) = 120.
        final int triangleElementCount = rowCount * columnCount * 2;
        final int rowLineElementCount = columnCount * rowStepCount * 2;
        final int columnLineElementCount = rowStepCount * columnCount * 2;

        int skinElementCount = triangleElementCount + rowLineElementCount + columnLineElementCount;

        // when solid, the bottom and the sides are added
        if (solidPlot) {
            final int bottomElementCount = rowStepCount * columnCount * 2;

            // Front and rear strips give 2 × columnCount each, and the right and left caps give 4
            // each. Per row step that is 4 × columnCount + 8 = (columnCount + 2) × 4.
            final int verticalElementCount = rowStepCount * (columnCount + 2) * 2 * 2;

            skinElementCount += bottomElementCount + verticalElementCount;
        }

        return skinElementCount;
    }

    protected final void createVerticesNewWay(
        final FloatBuffer vertexBuffer,
        final S53DPlotDataModel plotDataModel,
        final S5Range plotRange,
        final boolean solidPlot
    ) {
        // Starting at minus the start time and adding the end time leaves the elapsed nanoseconds.
        long nanos = -System.nanoTime();

        final int rowCount = plotDataModel.getRowCount();
        final int columnCount = plotDataModel.getColumnCount();
        final float[] xAxisValues = plotDataModel.getXAxisValues();
        final float[] yAxisValues = plotDataModel.getYAxisValues();

        final float[][] zValues = new float[rowCount][];

        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            zValues[rowIndex] = new float[columnCount];
        }

        // The grid of view Z values is filled here and read by every node. The node-building tasks
        // only read it.
        plotDataModel.getViewZValues(zValues, plotRange);

        final float viewZBottom;

        if (solidPlot) {
            final float zBottom = plotDataModel.getValueRange().getMinimumValue();
            // The solid base sits 0.05 below the converted model minimum. Non-solid nodes never
            // receive the base value, so NaN is only a placeholder.
            viewZBottom = plotDataModel.convertModelZToViewZ(zBottom, plotRange) - 0.05f;
        } else {
            viewZBottom = Float.NaN;
        }

        _rowCount = rowCount;
        _columnCount = columnCount;

        final int rowStepCount = rowCount - 1;
        final int columnStepCount = columnCount - 1;

        // One row of ribbon nodes per row step, plus one more for the last row of real data.
        final RibbonPlotNode[][] nodes = new RibbonPlotNode[rowCount][];

        final ArrayList<Callable<Void>> tasks = new ArrayList<>(rowStepCount);

        final int availableProcessors = Solar5App.getConcurrentExecutorAvailableProcessors();
        // Row steps are split into blocks of ceil(rowStepCount / processors). For example, 10
        // steps on 4 processors gives blocks of 3, covering rows 0–2, 3–5, 6–8 and 9. With a
        // single grid row, rowStepCount is 0 and no task is added.
        final int taskStepCount = (int) Math.ceil((float) rowStepCount / availableProcessors);
        long invokeAllNanos;

        for (int baseRowIndex = 0, remainingStepCount = rowStepCount; remainingStepCount > 0; baseRowIndex += taskStepCount, remainingStepCount -= taskStepCount) {
            final int taskBaseRowIndex = baseRowIndex;
            final int count = Math.min(taskStepCount, remainingStepCount);

            tasks.add(
                new Callable<Void>() {
                    @Override
                    public final Void call() {
                        for (int index = 0; index < count; ++index) {
                            final int rowIndex = index + taskBaseRowIndex;

                            // Each task writes only its own nodes slots, so no two tasks write the
                            // same element.
                            nodes[rowIndex] = createRowNodes(solidPlot, rowIndex, columnCount, xAxisValues, yAxisValues, zValues, viewZBottom);
                        }

                        return null;
                    }
                }
            );
        }

        try {
            invokeAllNanos = -System.nanoTime();
            // Every nodes row is read below, so this relies on executeConcurrently returning only
            // after all tasks finish.
            Solar5App.executeConcurrently(tasks);
            invokeAllNanos += System.nanoTime();
            Logger.logFiner(this, "createVerticesNewWay", "invokeAllNanos: {0}", invokeAllNanos);
        } catch (final InterruptedException e) {
            // After an interrupt, the flag is restored and the method returns before any vertex is
            // put. _rowCount and _columnCount have already been updated at this point.
            Logger.logThrowing(this, "createVerticesNewWay", e);
            Thread.currentThread().interrupt();
            return;
        }

        // The last grid row has no following Y, so every node in it uses the single-X constructor,
        // with NaN as its second Y.
        final RibbonPlotNode[] finalRowNodes = new RibbonPlotNode[columnCount];

        // Special case: the final row of nodes has no following row, so its second Y value is NaN.
        final float y0 = yAxisValues[rowStepCount];
        final float y1 = Float.NaN;
        final float[] rowZValues = zValues[rowStepCount];

        // Add the last row of nodes
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            if (solidPlot) {
                finalRowNodes[columnIndex] = new SolidRibbonPlotNode(xAxisValues[columnIndex], y0, y1, rowZValues[columnIndex], viewZBottom);
            } else {
                finalRowNodes[columnIndex] = new RibbonPlotNode(xAxisValues[columnIndex], y0, y1, rowZValues[columnIndex]);
            }
        }

        nodes[rowStepCount] = finalRowNodes;

        // Now let's write the vertices. This array is reused for every node.
        final float[] vertexData = new float[nodeVertexCount(solidPlot) * 6];

        for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
            final RibbonPlotNode[] rowNodes = nodes[rowIndex];
            // Starting from the row's last node means column 0's neighbour wraps around to the end
            // of the same row.
            RibbonPlotNode previousNode = rowNodes[columnStepCount];

            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                final RibbonPlotNode node = rowNodes[columnIndex];

                // Add the normal of the previous node to this node
                node.addRightNormal(previousNode);

                // Every node writes the same number of parts in front, rear, bottom order. So
                // vertex (row, column, part) sits at (row × columnCount + column) × parts + part,
                // which is the index createElements assumes.
                node.getLeftNormal(vertexData, 0);
                node.getFrontVertex(vertexData, 3);

                node.getLeftNormal(vertexData, 6);
                node.getRearVertex(vertexData, 9);

                if (solidPlot) {
                    ((SolidRibbonPlotNode) node).getBottomNormal(vertexData, 12);
                    ((SolidRibbonPlotNode) node).getBottomVertex(vertexData, 15);
                }

                // Write the node data in a single operation
                vertexBuffer.put(vertexData);

                // The reused vertexData array is copied into the buffer by put, so overwriting it
                // for the next node does not change vertices already written.
                previousNode = node;
            }
        }

        nanos += System.nanoTime();
        Logger.logFiner(this, "createVerticesNewWay", "Nanos: {0}", nanos);
    }

    @Override
    protected final void createVertices(
        final FloatBuffer vertexBuffer,
        final S53DPlotDataModel plotDataModel,
        final S5Range plotRange,
        final boolean solidPlot
    ) {
        createVerticesNewWay(vertexBuffer, plotDataModel, plotRange, solidPlot);
    }

    @Override
    protected final void createElements(
        final IntBuffer elementBuffer,
        final S53DPlotDataModel plotDataModel,
        final boolean solidPlot
    ) {
        final int rowCount = plotDataModel.getRowCount();
        final int columnCount = plotDataModel.getColumnCount();

        final int rowStepCount = rowCount - 1;
        final int columnStepCount = columnCount - 1;

        // Index of a node part = rowIndex × rowVertexCount + columnIndex × nodeVertexCount + part.
        // Part 0 is front, 1 is rear and 2 is bottom (solid only).
        final int nodeVertexCount = nodeVertexCount(solidPlot);
        final int rowVertexCount = columnCount * nodeVertexCount;

        int rowOffset;

        // Start with the ribbon surfaces
        for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
            // Each row step gives one strip of 2 × columnCount indices, alternating rear and
            // front. For non-solid columnCount 3, row 0 gives 1,0,3,2,5,4. The last grid row's
            // parts are referenced only through the + rowVertexCount terms below.
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                rowOffset = (rowIndex * rowVertexCount) + (columnIndex * nodeVertexCount);

                elementBuffer.put(rowOffset + 1); // rear
                elementBuffer.put(rowOffset + 0); // front
            }
        }

        if (solidPlot) {
            // The bottoms
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                    // Links this row's bottom vertex to the bottom vertex of the same column in
                    // the next row.
                    rowOffset = (rowIndex * rowVertexCount) + (columnIndex * nodeVertexCount) + 2;

                    elementBuffer.put(rowOffset);
                    elementBuffer.put(rowOffset + rowVertexCount);
                }
            }

            // The front
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                // A strip down the front face, pairing each node's front top with its own bottom.
                rowOffset = rowIndex * rowVertexCount;

                for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                    final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                    elementBuffer.put(columnOffset + 0); // top
                    elementBuffer.put(columnOffset + 2); // bottom
                }
            }

            // The rear
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                rowOffset = rowIndex * rowVertexCount;

                // Columns run from last to first, so this strip's triangles go the opposite way to
                // the front strip. Cull face is still enabled when drawPolygons draws it.
                for (int columnIndex = columnStepCount; columnIndex >= 0; --columnIndex) {
                    final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                    elementBuffer.put(columnOffset + 1); // top
                    elementBuffer.put(columnOffset + 2 + rowVertexCount); // bottom of the next row
                }
            }

            // The right
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                // Index of the last column's part 0 in this row. Its four indices form the right
                // end cap, which drawPolygons draws as a 4-element strip.
                rowOffset = ((rowIndex + 1) * rowVertexCount) - nodeVertexCount;

                elementBuffer.put(rowOffset + 0);
                elementBuffer.put(rowOffset + 2);

                elementBuffer.put(rowOffset + 1);
                elementBuffer.put(rowOffset + 2 + rowVertexCount);
            }

            // The left
            for (int rowIndex = rowStepCount - 1; rowIndex >= 0; --rowIndex) {
                // Rows run downward, and the four indices come in the reverse order of the right
                // cap.
                rowOffset = rowIndex * rowVertexCount;

                elementBuffer.put(rowOffset + 1);
                elementBuffer.put(rowOffset + 2 + rowVertexCount);

                elementBuffer.put(rowOffset + 0);
                elementBuffer.put(rowOffset + 2);
            }
        }

        // These positions measure section lengths from the buffer's start. The buffer position
        // must therefore be 0 on entry, because drawPolygons starts reading at offset 0.
        final int endOfPolygonElementsPosition = elementBuffer.position();

        // The major vertical grid lines, at every sixth column
        for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
            rowOffset = rowIndex * rowVertexCount;

            // Every sixth column, starting at 0, gets a major front-to-rear line. For columnCount
            // 14, that is columns 0, 6 and 12.
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex += 6) {
                final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                elementBuffer.put(columnOffset + 0); // front
                elementBuffer.put(columnOffset + 1); // rear
            }
        }

        final int endOfMajorGridLineElementsPosition = elementBuffer.position();

        // The minor vertical grid lines, at the remaining columns
        for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
            rowOffset = rowIndex * rowVertexCount;

            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                // Uses the same test as the major pass, so each column's line lands in exactly one
                // of the two sections.
                if (columnIndex % 6 != 0) {
                    final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                    elementBuffer.put(columnOffset + 0); // front
                    elementBuffer.put(columnOffset + 1); // rear
                }
            }
        }

        final int endOfVerticalMinorGridLineElementsPosition = elementBuffer.position();

        // Draw the horizontal lines
        for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
            // Per row step, columnCount front indices and then columnCount rear indices. drawLines
            // draws these as two line strips.
            rowOffset = rowIndex * rowVertexCount;

            // The front horizontal vertices
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                elementBuffer.put(columnOffset + 0);
            }

            // The rear horizontal vertices
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                final int columnOffset = rowOffset + (columnIndex * nodeVertexCount);

                elementBuffer.put(columnOffset + 1);
            }
        }

        final int endOfHorizontalMinorGridLineElementsPosition = elementBuffer.position();

        // Save the parts we'll need later
        _polygonElementCount = endOfPolygonElementsPosition;
        // The section lengths are stored in the order drawLines reads them.
        _majorGridlineElementCount = endOfMajorGridLineElementsPosition - endOfPolygonElementsPosition;
        _verticalMinorGridlineElementCount = endOfVerticalMinorGridLineElementsPosition - endOfMajorGridLineElementsPosition;
        _horizontalMinorGridlineElementCount = endOfHorizontalMinorGridLineElementsPosition - endOfVerticalMinorGridLineElementsPosition;
    }

    @Override
    public String toString() {
        return super.toString() + "[" +
            "quadsVertexStart=" +
            _quadsVertexStart +
            ",minorGridLinesVertexStart=" +
            _minorGridLinesVertexStart +
            ",majorGridLinesVertexStart=" +
            _majorGridLinesVertexStart +
            ",quadsVertexCount=" +
            _quadsVertexCount +
            ",minorGridLinesVertexCount=" +
            _minorGridLinesVertexCount +
            ",majorGridLinesVertexCount=" +
            _majorGridLinesVertexCount +
            ",totalVertexCount=" +
            _totalVertexCount +
            "]";
    }

    @Override
    public final S53DPlotDataModel.PlotMode getPlotMode() {
        return S53DPlotDataModel.PlotMode.RIBBON;
    }

    @Override
    public final void drawPolygons(
        final GL2 gl,
        final IntBuffer elementBuffer,
        final boolean solidPlot
    ) {
        // Draw the polygons
        final int rowStepCount = _rowCount - 1;
        // The strip lengths match what createElements writes per row step: 2 × columnCount for
        // surfaces, bottom, front and rear, and 4 for each end cap.
        final int rowXAxisElementCount = _columnCount * 2;
        final int rowYAxisElementCount = 4; // elements of each end cap strip
        int offset = 0;

        // With no client buffer, indices come from the bound element array buffer. The last
        // argument is a byte offset, so element counts are multiplied by 4, the size of
        // GL_UNSIGNED_INT. The other branch moves the client buffer's position instead.
        if (elementBuffer == null) {
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                offset += rowXAxisElementCount * 4;
            }

            if (solidPlot) {
                // The bottom, with back faces culled
                gl.glPushAttrib(GL2.GL_POLYGON_BIT);
                // glPushAttrib(GL_POLYGON_BIT) saves the cull-face state, so glPopAttrib restores
                // it. Culling stays enabled for the bottom and all four side sections.
                gl.glEnable(GL2.GL_CULL_FACE);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                    offset += rowXAxisElementCount * 4;
                }

                // Now paint the sides
                gl.glDisableClientState(GL2.GL_NORMAL_ARRAY); // avoid shading

                // With the normal array disabled, this single normal applies to the whole front
                // section. Each later glNormal3f does the same for rear, right and left.
                gl.glNormal3f(0.0f, -1.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                    offset += rowXAxisElementCount * 4;
                }

                gl.glNormal3f(0.0f, 1.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                    offset += rowXAxisElementCount * 4;
                }

                gl.glNormal3f(1.0f, 0.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    // The end caps have only four indices per row step, so the offset advances by
                    // 16 bytes rather than by a full row strip.
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowYAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                    offset += rowYAxisElementCount * 4;
                }

                gl.glNormal3f(-1.0f, 0.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowYAxisElementCount, GL2.GL_UNSIGNED_INT, offset);
                    offset += rowYAxisElementCount * 4;
                }

                // Restore back face culling attribute
                gl.glPopAttrib();
            }
        } else {
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                // The draw order must match the section order written by createElements: surfaces,
                // bottom, front, rear, right, left.
                elementBuffer.position(offset);

                // Draw the row as a triangle strip
                gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                offset += rowXAxisElementCount;
            }

            if (solidPlot) {
                // The bottom, with back faces culled
                gl.glPushAttrib(GL2.GL_POLYGON_BIT);
                gl.glEnable(GL2.GL_CULL_FACE);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    elementBuffer.position(offset);

                    // Draw the row as a triangle strip
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                    offset += rowXAxisElementCount;
                }

                // Now paint the sides
                gl.glDisableClientState(GL2.GL_NORMAL_ARRAY); // avoid shading

                gl.glNormal3f(0.0f, -1.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    elementBuffer.position(offset);

                    // Draw the row as a triangle strip
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                    offset += rowXAxisElementCount;
                }

                gl.glNormal3f(0.0f, 1.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    elementBuffer.position(offset);

                    // Draw the row as a triangle strip
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowXAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                    offset += rowXAxisElementCount;
                }

                gl.glNormal3f(1.0f, 0.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    elementBuffer.position(offset);

                    // Draw the end cap as a triangle strip
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowYAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                    offset += rowYAxisElementCount;
                }

                gl.glNormal3f(-1.0f, 0.0f, 0.0f);

                for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                    elementBuffer.position(offset);

                    // Draw the end cap as a triangle strip
                    gl.glDrawElements(GL2.GL_TRIANGLE_STRIP, rowYAxisElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
                    offset += rowYAxisElementCount;
                }

                // Restore back face culling attribute
                gl.glPopAttrib();
            }
        }
    }

    @Override
    public final void drawLines(
        final GL2 gl,
        final IntBuffer elementBuffer
    ) {
        // Draw the lines
        gl.glLineWidth(2.0f);

        // _polygonElementCount comes from createElements with the current solidPlot. If the flag
        // differed from the one used to build elements, these offsets would point into the wrong
        // section.
        final int rowCount = _rowCount;
        final int columnCount = _columnCount;
        final int rowStepCount = rowCount - 1;
        final int columnStepCount = columnCount - 1;

        int offset;

        // Draw the vertical major lines
        if (elementBuffer == null) {
            offset = _polygonElementCount;

            // Major lines are drawn 2.0 wide. The width then drops to 1.0 for the minor and
            // horizontal lines.
            gl.glDrawElements(GL2.GL_LINES, _majorGridlineElementCount, GL2.GL_UNSIGNED_INT, offset * 4);
            offset += _majorGridlineElementCount;

            // Draw the vertical minor lines
            gl.glLineWidth(1.00f);
            gl.glDrawElements(GL2.GL_LINES, _verticalMinorGridlineElementCount, GL2.GL_UNSIGNED_INT, offset * 4);
            offset += _verticalMinorGridlineElementCount;

            // Draw the horizontal lines
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                // Each row step has two strips of columnCount indices, front edge then rear edge,
                // stored back to back.
                gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, offset * 4); // draw front edge
                offset += columnCount;

                gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, offset * 4); // draw rear edge
                offset += columnCount;
            }
        } else {
            offset = _polygonElementCount;
            elementBuffer.position(offset);

            gl.glDrawElements(GL2.GL_LINES, _majorGridlineElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            offset += _majorGridlineElementCount;

            // Draw the vertical minor lines
            gl.glLineWidth(1.00f);
            elementBuffer.position(offset);
            gl.glDrawElements(GL2.GL_LINES, _verticalMinorGridlineElementCount, GL2.GL_UNSIGNED_INT, elementBuffer);
            offset += _verticalMinorGridlineElementCount;

            // Draw the horizontal lines
            for (int rowIndex = 0; rowIndex < rowStepCount; ++rowIndex) {
                elementBuffer.position(offset);
                gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementBuffer); // draw front edge
                offset += columnCount;

                elementBuffer.position(offset);
                gl.glDrawElements(GL2.GL_LINE_STRIP, columnCount, GL2.GL_UNSIGNED_INT, elementBuffer); // draw rear edge
                offset += columnCount;
            }
        }
    }
}
