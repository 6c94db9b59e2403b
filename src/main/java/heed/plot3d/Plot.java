package heed.plot3d;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.util.GLBuffers;

import heed.jogl.OpenGLInfo;
import heed.logging.Logger;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

import solar5.Solar5App;
import solar5.utils.S53DPlotDataModel;
import solar5.utils.S5Range;

/**
 * Subclasses size and fill the vertex and element buffers. This class builds them off the event
 * thread, publishes them on it, and at draw time either uploads them to buffer objects or uses
 * them as client arrays.
 */
public abstract class Plot implements Solar5App.OperatingSystemQueryable {

	/**
	 * Buffer objects are considered only on macOS, and init additionally requires GL 1.5 or
	 * GL_ARB_vertex_buffer_object.
	 */
	private static final boolean WANT_VERTEX_ARRAY_BUFFER_OBJECTS = MAC_OS;
	/**
	 * With mapping off, willDraw always replaces a changed store with glBufferData.
	 */
	private static final boolean WANT_VERTEX_BUFFER_MAPPING = false;

	private static final int VBO_VERTEX_BUFFER_INDEX = 0;
	private static final int VBO_ELEMENT_BUFFER_INDEX = 1;
	private static final int VBO_BUFFER_COUNT = 2;
	
	private static final byte[] COLOR_BLACK_UBV = {0b0, 0b0, 0b0};
	/**
	 * ~0b0 is the byte -1, which glColor3ubv reads as unsigned 255 per channel, giving white.
	 */
	private static final byte[] COLOR_WHITE_UBV = {~0b0, ~0b0, ~0b0};

	protected static final int LINE_VERTEX_COUNT = 2;
	protected static final int TRIANGLE_VERTEX_COUNT = 3;
	protected static final int QUAD_VERTEX_COUNT = 4;
	protected static final int VEC3_LENGTH = 3;

	/* Layout of an interleaved normal/vertex (N3F_V3F) record */
	protected static final int N3_V3_NORMAL_INDEX = 0;
	protected static final int N3_V3_VERTEX_INDEX = 1;
	protected static final int N3_V3_COUNT = 2;
	/**
	 * Six floats per record make a 24-byte stride, which glInterleavedArrays infers when passed
	 * stride 0.
	 */
	protected static final int N3_V3_LENGTH = 6;
	protected static final int N3_V3_NX_INDEX = 0;
	protected static final int N3_V3_NY_INDEX = 1;
	protected static final int N3_V3_NZ_INDEX = 2;
	protected static final int N3_V3_VX_INDEX = 3;
	protected static final int N3_V3_VY_INDEX = 4;
	protected static final int N3_V3_VZ_INDEX = 5;
	protected static final int N3_V3_NORMAL_OFFSET = 0;
	/**
	 * These offsets count floats: the vertex starts 3 floats (12 bytes) into a record.
	 */
	protected static final int N3_V3_VERTEX_OFFSET = 3;

	protected static final int MONTH_DAY_MAJOR_GRID_LINE_MODULE = 3;
	protected static final int HOUR_MAJOR_GRID_LINE_MODULE = 6;
	protected static final int MAJOR_GRID_LINE_WIDTH = 2;
	protected static final int MINOR_GRID_LINE_WIDTH = 1;

        /***********************************/
        /** Class/Instance Utility Methods */
        /***********************************/

        protected static final byte[] getColorBlackUBV() {
	        // A copy is returned so callers cannot alter the shared constant.
	        return Arrays.copyOf(COLOR_BLACK_UBV, COLOR_BLACK_UBV.length);
        }

        protected static final byte[] getColorWhiteUBV() {
	        return Arrays.copyOf(COLOR_WHITE_UBV, COLOR_WHITE_UBV.length);
        }

	/***********************************/
	/** GL2 Utility Methods            */
	/***********************************/

	
	/**
	 * Utility method to invoke bindBuffer(target, buffer) on the specified GL2 delegate.
	 * 
	 * @param gl GL2.
	 * @param target Specifies the target to which the buffer object is bound.
	 * @param buffer Specifies the name of a buffer object.
	 */
	private void bindBuffer(final GL2 gl, final int target, final int buffer) {
		gl.glBindBuffer(target, buffer);
	}

	/**
	 * Utility method to invoke bufferData(target, size, data, usage) on the specified GL2 delegate.
	 * 
	 * @param gl GL2.
	 * @param target Specifies the target buffer object.
	 * @param size Specifies the size in bytes of the buffer object's data store.
	 * @param data Specifies a pointer to data that will be copied into the data store for initialization,
	 *            or null if no data is to be copied.
	 * @param usage Specifies the expected usage pattern of the data store.
	 */
	private void bufferData(final GL2 gl, final int target, final int size, final Buffer data, final int usage) {
		gl.glBufferData(target, size, data, usage);
	}
	
	/**
	 * Utility method to invoke mapBuffer(target, access) on the specified GL2 delegate.
	 * 
	 * @param gl GL2.
	 * @param target Specifies the target buffer object.
	 * @param access Specifies the access policy, indicating whether it will be possible to read from,
	 *               write to, or both read from and write to the buffer object's mapped data store.
	 * @return mapped buffer.
	 */
	private ByteBuffer mapBuffer(final GL2 gl, final int target, final int access) {
		return gl.glMapBuffer(target, access);
	}

	/**
	 * Utility method to invoke unmapBuffer(target) on the specified GL2 delegate.
	 * 
	 * @param gl GL2.
	 * @param target Specifies the target buffer object.
	 */
	private void unmapBuffer(final GL2 gl, final int target) {
		gl.glUnmapBuffer(target);
	}

	/***************************/
	/** Object Implementation  */
	/***************************/
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(",[");
		sb.append("vertexBuffer=");
		sb.append(_vertexBuffer);
		sb.append(",elementBuffer=");
		sb.append(_elementBuffer);
		sb.append(",vertexBufferChanged=");
		sb.append(_vertexBufferChanged);
		sb.append(",vertexBufferLimitChanged=");
		sb.append(_vertexBufferLimitChanged);
		sb.append(",elementBufferChanged=");
		sb.append(_elementBufferChanged);
		sb.append(",elementBufferLimitChanged=");
		sb.append(_elementBufferLimitChanged);
		sb.append(",_elementCount=");
		sb.append(_elementCount);
		sb.append("]");
		return sb.toString();
	}
	
	/***************************************/
	/** Constructor                        */
	/***************************************/
	/**
	 * Create a plot.
	 */
        protected Plot() { }

	/***************************************/
	/** Instance methods                   */
	/***************************************/
	
	private final int[] _vboNames = new int[VBO_BUFFER_COUNT];

	/**
	 * @return the useMultiDrawArrays
	 */
	protected final boolean isUseMultiDrawArrays() {
		return _useMultiDrawArrays;
	}

	/**
	 * The fields below are written on the event thread in buildGeometry and read while drawing;
	 * volatile makes each write visible to the drawing thread.
	 */
	private volatile boolean _useMultiDrawArrays;

	private volatile boolean _useVertexBufferObjects;

	private volatile boolean _useVertexBufferMapping;

	private volatile FloatBuffer _vertexBuffer;
	
	private volatile IntBuffer _elementBuffer;
	
	private volatile boolean _vertexBufferChanged;
	
	/**
	 * A limit change forces glBufferData, because a mapped store keeps its old size and cannot
	 * take more data.
	 */
	private volatile boolean _vertexBufferLimitChanged;
	
	private volatile boolean _elementBufferChanged;
	
	private volatile boolean _elementBufferLimitChanged;
	
	/**
	 * This starts at 0, so the first build with a nonzero count always creates elements. Elements
	 * are rebuilt only when the count or the row and column counts differ; otherwise the old
	 * indices are reused.
	 */
	private volatile int _elementCount;

	private volatile int _elementRowCount;

	private volatile int _elementColumnCount;

	/**
	 * Answer the opaque plot mode.
	 * 
	 * @return the opaque plot mode.
	 */
	public abstract S53DPlotDataModel.PlotMode getPlotMode();

	/**
	 * Compute the vertex count for the specified plot data model and dimensions.
	 * Vertex count is the number of float values stored in the vertex buffer.
	 * 
	 * @param rowCount Row count.
	 * @param columnCount Column count.
	 * @param solid If true, compute vertices for a solid plot.
	 * @return vertex count.
	 */
	protected abstract int vertexCount(final int rowCount, final int columnCount, final boolean solid);

	/**
	 * Compute the element count for the specified plot data model and dimensions.
	 * Element count is the number of integer elements store in the element buffer.
	 * 
	 * @param rowCount Row count.
	 * @param columnCount Column count.
	 * @param solid If true, compute elements for a solid plot.
	 * @return element count.
	 */
	protected abstract int elementCount(final int rowCount, final int columnCount, final boolean solid);

	/**
	 * Compute and populate float vertex buffer from the specified plot data model for the specified data range. Vertex data (normals
	 * and vertices) are float elements store in the vertex buffer.
	 * 
	 * @param vertexBuffer vertex float buffer to populate.
	 * @param dataModel plot data model.
	 * @param dataRange data range.
	 * @param solid If true, compute vertices for a solid plot.
	 */
	protected abstract void createVertices(final FloatBuffer vertexBuffer, final S53DPlotDataModel dataModel, final S5Range dataRange,
	        final boolean solid);
	
	/**
	 * Compute and populate element buffer from the specified plot data model. Element data (offsets in the
	 * interleaved vertex buffer) are integer elements store in the element buffer.
	 * 
	 * @param elementBuffer element int buffer to populate.
	 * @param dataModel plot data model.
	 * @param solid If true, compute elements for a solid plot.
	 */
	protected abstract void createElements(final IntBuffer elementBuffer, final S53DPlotDataModel dataModel, final boolean solid);
	
	public abstract void drawPolygons(final GL2 gl, final IntBuffer elementBuffer, final boolean solid);

	public abstract void drawLines(final GL2 gl, final IntBuffer elementBuffer);
	
	public void drawNormals(final GL2 gl, final FloatBuffer vertexBuffer, final boolean solid) {
		/* default: do nothing */
	}
	
	/**
	 * Compute vertex geometry from the specified plot data model and range.
	 * 
	 * The vertexBuffer byte array is interleaved thusly:
	 * <pre>
	 *   00 - Normal0_X
	 *   04 - Normal0_Y
	 *   08 - Normal0_Z
	 *   12 - Vertex0_X
	 *   16 - Vertex0_Y
	 *   20 - Vertex0_Z
	 *   24 - Normal1_X
	 *   28 - Normal1_Y
	 *   32 - Normal1_Z
	 *   36 - Vertex1_X
	 *   40 - Vertex1_Y
	 *   44 - Vertex1_Z
	 * </pre>
	 * 
	 * This interleaving can be configured with glInterleavedArrays(GL_N3F_V3F, stride, vertexBuffer).
	 * 
	 * @param plotDataModel Plot data model.
	 * @param plotRange Plot range.
	 * @param solid If true, compute vertices for a solid plot; otherwise compute vertices for a meshed plot.
	 */
	public final void buildGeometry(final S53DPlotDataModel plotDataModel, final S5Range plotRange, final boolean solid) {
		// Starting from the negated time makes the later addition yield elapsed nanoseconds.
		long nanos = -System.nanoTime();
		
		final int rowCount = plotDataModel.getRowCount();
		final int columnCount = plotDataModel.getColumnCount();
		final int vertexCount = this.vertexCount(rowCount, columnCount, solid);
		// A direct buffer is required because GL reads it as a client array or copies it into a
		// buffer object.
		final FloatBuffer vertexBuffer = GLBuffers.newDirectFloatBuffer(vertexCount);
		this.createVertices(vertexBuffer, plotDataModel, plotRange, solid);
		// flip sets the limit to the floats actually written; uploads size themselves from limit,
		// not capacity.
		vertexBuffer.flip();
		// The read-only view shares content with vertexBuffer, which is not written after this
		// point.
		final FloatBuffer readOnlyVertexBuffer = vertexBuffer.asReadOnlyBuffer();
		final int elementCount = this.elementCount(rowCount, columnCount, solid);
		final boolean elementCountChanged = _elementCount != elementCount || _elementRowCount != rowCount
		        || _elementColumnCount != columnCount;
		final IntBuffer readOnlyElementBuffer;
		if (elementCountChanged) {
			_elementCount = elementCount;
			_elementRowCount = rowCount;
			_elementColumnCount = columnCount;
			final IntBuffer elementBuffer = GLBuffers.newDirectIntBuffer(elementCount);
			this.createElements(elementBuffer, plotDataModel, solid);
			elementBuffer.flip();
			readOnlyElementBuffer = elementBuffer.asReadOnlyBuffer();
		} else {
			readOnlyElementBuffer = null;
		}
		nanos += System.nanoTime();
		Logger.finer("nanos: {0}", nanos);

		try {
			// Publishing on the event thread updates all fields together before returning.
			// invokeAndWait throws an Error if called from the event thread itself.
			EventQueue.invokeAndWait(new Runnable() {
				@Override
				public final void run() {
					_vertexBufferChanged = true;
					// Comparing limits decides whether the GL store must be reallocated or could
					// be overwritten in place.
					_vertexBufferLimitChanged = _vertexBuffer == null || _vertexBuffer.limit() != readOnlyVertexBuffer.limit();
					_vertexBuffer = readOnlyVertexBuffer;
					if (elementCountChanged) {
						_elementBufferChanged = true;
						// readOnlyElementBuffer is non-null here because it was built whenever
						// elementCountChanged is true.
						_elementBufferLimitChanged = _elementBuffer == null || _elementBuffer.limit() != readOnlyElementBuffer.limit();
						_elementBuffer = readOnlyElementBuffer;
					}
				}
			});
		} catch (final InterruptedException ex) {
			// On interruption the new buffers may not have been published; the interrupt status is
			// restored for the caller.
			Logger.throwing(ex);
			// restore the interrupted status
			Thread.currentThread().interrupt();
		} catch (final InvocationTargetException ex) {
			Logger.throwing(ex);
			Logger.printStackTrace(ex);
			throw new RuntimeException(ex);
		}
	}
	
	public final void willDraw(final GL2 gl) {
		// This saves the client array state so didDraw's pop undoes glInterleavedArrays.
		gl.glPushClientAttrib(GL2.GL_CLIENT_VERTEX_ARRAY_BIT);
		if (_useVertexBufferObjects) {
			this.bindBuffer(gl, GL.GL_ARRAY_BUFFER, _vboNames[VBO_VERTEX_BUFFER_INDEX]);
			this.bindBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER, _vboNames[VBO_ELEMENT_BUFFER_INDEX]);
			if (_vertexBufferChanged) {
				// Mapping is used only when the size is unchanged, since the mapped store has the
				// previous size.
				if (_useVertexBufferMapping && !_vertexBufferLimitChanged) {
					final ByteBuffer buffer = this.mapBuffer(gl, GL.GL_ARRAY_BUFFER, GL2.GL_WRITE_ONLY);
					buffer.asFloatBuffer().put(_vertexBuffer);
					this.unmapBuffer(gl, GL.GL_ARRAY_BUFFER);
				} else {
					this.bufferData(gl, GL.GL_ARRAY_BUFFER, _vertexBuffer.limit() * Buffers.SIZEOF_FLOAT, _vertexBuffer,
					        GL.GL_DYNAMIC_DRAW);
					_vertexBufferLimitChanged = false;
				}
				_vertexBufferChanged = false;
			}
			if (_elementBufferChanged) {
				if (_useVertexBufferMapping && !_elementBufferLimitChanged) {
					final ByteBuffer buffer = this.mapBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER, GL2.GL_WRITE_ONLY);
					buffer.asIntBuffer().put(_elementBuffer);
					this.unmapBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER);
				} else {
					this.bufferData(gl, GL.GL_ELEMENT_ARRAY_BUFFER, _elementBuffer.limit() * Buffers.SIZEOF_INT, _elementBuffer,
					        GL.GL_STATIC_DRAW);
					_elementBufferLimitChanged = false;
				}
				_elementBufferChanged = false;
			}
			// With a buffer bound, the pointer argument is an offset into it, here 0.
			gl.glInterleavedArrays(GL2.GL_N3F_V3F, 0, 0L);
		} else {
			// Client arrays are read directly from the direct buffer on every draw, so there is
			// nothing to upload and the change flags are simply cleared.
			gl.glInterleavedArrays(GL2.GL_N3F_V3F, 0, _vertexBuffer);
			if (_vertexBufferChanged) {
				_vertexBufferChanged = false;
			}
			if (_elementBufferChanged) {
				_elementBufferChanged = false;
			}
		}
	}

	public final void didDraw(final GL2 gl) {
		if (_useVertexBufferObjects) {
			// Unbinding prevents later client-array calls from being taken as offsets into these
			// buffers.
			this.bindBuffer(gl, GL.GL_ARRAY_BUFFER, 0);
			this.bindBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
		gl.glPopClientAttrib();
	}
	
	private void drawSurface(final GL2 gl, final boolean solid) {
		gl.glPushAttrib(GL2.GL_TEXTURE_BIT | GL2.GL_LIGHTING_BIT | GL2.GL_POLYGON_BIT);
		gl.glEnable(GL2.GL_LIGHTING);
		gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
		// This pushes filled polygons slightly back so the lines drawn over the same geometry in
		// drawAdornments do not z-fight.
		gl.glPolygonOffset(1f, 1f);
		gl.glEnable(GL2.GL_TEXTURE_1D);
		gl.glEnable(GL2.GL_TEXTURE_GEN_S);
		if (_useVertexBufferObjects) {
			// With buffer objects the indices come from the bound element buffer, so subclasses
			// must accept a null elementBuffer.
			this.drawPolygons(gl, null, solid);
		} else {
			// A duplicate lets drawPolygons move its position without disturbing the shared
			// buffer.
			this.drawPolygons(gl, _elementBuffer.duplicate(), solid);
		}
		gl.glDisable(GL2.GL_TEXTURE_1D);
		gl.glPopAttrib();
	}

	private void drawAdornments(final GL2 gl) {
		gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT | GL2.GL_POLYGON_BIT | GL2.GL_LINE_BIT | GL2.GL_CURRENT_BIT);
		gl.glColor3ubv(S53DPlotDataModel.getColorWhiteUBV(), 0);
		gl.glLineWidth(1f);
		gl.glEnable(GL.GL_LINE_SMOOTH);
		gl.glHint(GL.GL_LINE_SMOOTH_HINT, GL.GL_DONT_CARE);
		gl.glEnable(GL2.GL_BLEND);
		gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
                gl.glColor3ubv(getColorWhiteUBV(), 0);
		if (_useVertexBufferObjects) {
			this.drawLines(gl, null);
		} else {
			this.drawLines(gl, _elementBuffer.duplicate());
		}
		gl.glPopAttrib();
	}

	/**
	 * Initialize this plot.
	 * 
	 * @param gl GL2.
	 * @param openGLInfo OpenGL environment information.
	 */
	public void init(final GL2 gl, final OpenGLInfo openGLInfo) {
		OpenGLInfo.checkGLErrors(gl, "Starting");

		gl.isExtensionAvailable("GL_VERSION_1_4");
		final boolean haveGL15 = gl.isExtensionAvailable("GL_VERSION_1_5");
		_useMultiDrawArrays = openGLInfo.isHaveMultiDrawArrays();
		
		final boolean haveARBVertexBufferObject = gl.isExtensionAvailable("GL_ARB_vertex_buffer_object");
		_useVertexBufferObjects = WANT_VERTEX_ARRAY_BUFFER_OBJECTS && (haveGL15 || haveARBVertexBufferObject);
		
		if (_useVertexBufferObjects) {
			try {
				// If buffer names cannot be generated, drawing falls back to client arrays.
				gl.glGenBuffers(VBO_BUFFER_COUNT, _vboNames, 0);
			} catch (final GLException ex) {
				Logger.throwing(ex);
				_useVertexBufferObjects = false;
			}
		}
		
		_useVertexBufferMapping = WANT_VERTEX_BUFFER_MAPPING;
		if (_useVertexBufferObjects) {
			this.bindBuffer(gl, GL.GL_ARRAY_BUFFER, _vboNames[VBO_VERTEX_BUFFER_INDEX]);
			// Precondition: buildGeometry must have run first, because both buffers are
			// dereferenced here.
			this.bufferData(gl, GL.GL_ARRAY_BUFFER, _vertexBuffer.limit() * Buffers.SIZEOF_FLOAT, _vertexBuffer, GL.GL_DYNAMIC_DRAW);
			this.bindBuffer(gl, GL.GL_ARRAY_BUFFER, 0);
			_vertexBufferChanged = false;
			
			this.bindBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER, _vboNames[VBO_ELEMENT_BUFFER_INDEX]);
			this.bufferData(gl, GL.GL_ELEMENT_ARRAY_BUFFER, _elementBuffer.limit() * Buffers.SIZEOF_INT, _elementBuffer,
			        GL.GL_STATIC_DRAW);
			this.bindBuffer(gl, GL.GL_ELEMENT_ARRAY_BUFFER, 0);
			_elementBufferChanged = false;
		}
		
		OpenGLInfo.checkGLErrors(gl, "Finishing");
	}
	
	/**
	 * Use OpenGL to draw the plot using the supplied vertex buffer.
	 * 
	 * @param gl OpenGL context.
	 * @param solid If true, draw a solid plot; otherwise draw a meshed plot.
	 */
	public void draw(final GL2 gl, final boolean solid) {
		// The order matters: willDraw binds and uploads, lines are drawn over the offset surface,
		// and didDraw restores the client state.
		this.willDraw(gl);
		this.drawSurface(gl, solid);
		this.drawAdornments(gl);
		this.didDraw(gl);
	}
	
}
