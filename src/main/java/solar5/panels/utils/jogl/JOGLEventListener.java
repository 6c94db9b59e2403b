package solar5.panels.utils.jogl;

import com.jogamp.opengl.DebugGL2;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.Threading;
import com.jogamp.opengl.TraceGL2;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;

import heed.prefs.ColorPreferences;
import heed.utils.RelativeOrientation;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.Draggable;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Point3D;
import solar5.view.ModelView3D;

/**
 * This listener renders the building model and its Draggables with OpenGL and handles mouse and
 * wheel gestures on the panel. It also runs select-mode renders for hit testing and drag
 * placement.
 */
public class JOGLEventListener implements
    GLEventListener, JOGLEventListenerConstants
{

  /**
   * Wrap the GL in a DebugGL2 when the context is initialized.
   */
  private static final boolean ALWAYS_USE_DEBUG_GL = true;

  /**
   * Force a trace when set true.
   */
  private static final boolean ALWAYS_USE_TRACE_GL = false;
  
  

  /**
   * Requests that a compass rose is drawn.
   */
  public static final boolean WANT_COMPASS_ROSE = true;
  public static final boolean NOT_WANT_COMPASS_ROSE = false;


  /**
   * Requests that a texture is used.
   */
  public static final boolean WANT_SIMPLE_TEXTURE = true;
  public static final boolean NOT_WANT_SIMPLE_TEXTURE = false;


  /**
   * The magic Draggable ID value that says that nothing has been selected.
   */
  public static final int NO_SELECTION = -1;
  public static final int UNDEFINED = -1;


  /**
   * The name of a file to log OpenGL info to.
   */
  private static final String OPENGL_INFO_LOG_FILE_NAME = "openglinfo.log";


  /*
   * Various light model constants used to initialize Material and Light
   * parameters. The name of the array indicates which of the two parameters
   * the array is used for.
   */
  private static final float MAT_SPECULAR[] =
  {0.0f, 0.0f, 0.0f, 1.0f};
  private static final float MAT_SHININESS = 0.0f;
  private static final float MODEL_AMBIENT[] =
  {0.8f, 0.8f, 0.8f, 1.0f};
  private static final float LIGHT_WHITE_HIGH[] =
  {0.67f, 0.67f, 0.67f, 1.0f};
  private static final float LIGHT_WHITE_MEDIUM[] =
  {0.50f, 0.50f, 0.50f, 1.0f};
  private static final float LIGHT_BLACK[] =
  {0.0f, 0.0f, 0.0f, 1.0f};
  private static final float LIGHT0_POSITION[] =
  {20.0f, 20.0f, 20.0f, 0.0f};


  /*
   * Name values for OpenGL when doing hit testing.
   */
  public static final int NAME_UNDEFINED = 0;
  public static final int NAME_BUILDING = -100;
  public static final int NAME_BUILDING_MODEL_BASE = -101;
  public static final int NAME_BUILDING_CELL = -102;
  public static final int NAME_BUILDING_CELL_WALL = -103;
  public static final int NAME_BUILDING_CELL_OUTSIDE = -104;
  public static final int NAME_BUILDING_CELL_UNDER_FLOOR = -105;
  public static final int NAME_BUILDING_CELL_FOUNDATION = -106;
  public static final int NAME_BUILDING_CELL_ROOF = -107;
  public static final int NAME_BUILDING_CELL_ROOF_TOP = -108;
  public static final int NAME_BUILDING_CELL_ROOF_GABLE = -109;
  public static final int NAME_BUILDING_CELL_ROOF_BOTTOM = -110;
  public static final int NAME_DRAGGABLE_KIND = -200;
  public static final int NAME_WINDOW = -201;
  public static final int NAME_DOOR = -202;
  public static final int NAME_SKYLIGHT = -203;
  public static final int NAME_PV_PANEL = -204;
  public static final int NAME_SHW_PANEL = -205;
  public static final int NAME_SOLAR_READY_PANEL = -206;


  /**
   * Returns the name as a human readable String.
   *
   * @param type the name to convert.
   *
   * @return the name as a human readable String, or null if unknown.
   */
  public static final String getNameDebugName(int type)
  {
    switch (type) {
      // Zero is the name left on the stack by selectScene and by the reset after each model draw.
      // Hits outside any named section therefore report this value.
      case NAME_UNDEFINED:
        return "Unknown Hit";

      case NAME_BUILDING:
        return "Building";

      case NAME_BUILDING_MODEL_BASE:
        return "Building Model Base";

      case NAME_BUILDING_CELL:
        return "Building Cell";

      case NAME_BUILDING_CELL_WALL:
        return "Building Cell Wall";

      case NAME_BUILDING_CELL_OUTSIDE:
        return "Building Cell Outside";

      case NAME_BUILDING_CELL_UNDER_FLOOR:
        return "Building Cell Under Floor";

      case NAME_BUILDING_CELL_FOUNDATION:
        return "Building Cell Foundation";

      case NAME_BUILDING_CELL_ROOF:
        return "Building Cell Roof";

      case NAME_BUILDING_CELL_ROOF_TOP:
        return "Building Cell Roof Top";

      case NAME_BUILDING_CELL_ROOF_GABLE:
        return "Building Cell Roof Gable";

      case NAME_BUILDING_CELL_ROOF_BOTTOM:
        return "Building Cell Roof Bottom";

      case NAME_DRAGGABLE_KIND:
        return "DraggableKind";

      case NAME_WINDOW:
        return "Window";

      case NAME_DOOR:
        return "Door";

      case NAME_SKYLIGHT:
        return "Skylight";

      case NAME_PV_PANEL:
        return "PV Panel";

      case NAME_SHW_PANEL:
        return "SHW Panel";

      case NAME_SOLAR_READY_PANEL:
        return "Solar Ready Panel";
    }
    return null;
  }

  /**
   * Formats the name for human display.
   *
   * @param type the name to convert.
   *
   * @return a String of the form name + " (" + type + ")", where name is
   * "null" if the type is unknown.
   */
  public static final String formatNameDebugName(int type)
  {
    // An unknown type still gives a string, because the null name is concatenated as "null". For
    // example, 5 gives "null (5)".
    return getNameDebugName(type) + " (" + type + ")";
  }

  /**
   * Our named name to use for dropping tile cells.
   */
  public static final int NAME_DROPPABLE = NAME_BUILDING;


  /**
   * The data integrity model.
   */
  private final Solar5DataIntegrity sdi;


  /**
   * The model view of the building and window draggables.
   */
  protected final ModelView3D modelView3D;


  /**
   * The application.
   */
  private final Solar5App solar5App;
  
  
  /**
   * The manager for the windows draggables.
   */
  private final WindowsModel3D windowsModel3D;
  

  /**
   * The OpenGL viewing projection.
   */
  protected final Projection projection;


  /**
   * The OpenGL rotation transformation.
   */
  protected final ViewRotation viewRotation;


  /**
   * The OpenGL view transformation.
   */
  protected final ViewOffset viewOffset;


  /**
   * The OpenGL building rotation for the compass rose.
   */
  private final BuildingRotation buildingRotation;


  /**
   * Compass rose for making sure that models are oriented correctly.
   */
  private final CompassRose _compassRose;


  /**
   * The OpenGL canvas handle.
   */
  private final GLJPanel _panel;

  /**
   * The matrix transform center (in pixels) for computing arc angles.
   */
  private final Point2D matrixTransformCenter = new Point2D.Double();


  /**
   * The mouse listener.
   */
  private final MouseInputAdapter mouseInputAdapter;


  /**
   * The mouse wheel listener.
   */
  private final MouseWheelListener mouseWheelListener;


  /**
   * The building change listener.
   */
  private final ChangeListener buildingModel3DChangeListener;


  /**
   * Whether this JOGLEventListener is read only.
   */
  private final boolean readOnly;

  /**
   * Whether the gesture listeners are disabled.
   */
  private volatile boolean disableGestures;


  /**
   * The building model.
   */
  private BuildingModel3D _buildingModel3D;

  
  /**
   * The drag planes indexed by the view orientation.
   */
  private double[][] _dragPlanes;


  /**
   * Does the light track the model?
   */
  private boolean lightTracksModel;




  /**
   * Whether the matrix transform center has been computed from the view
   * matrix.
   */
  private boolean viewMatrixValid;


  /**
   * The non-null SelectState if the client is in select mode.
   */
  private SelectState _selectState;


  /**
   * Is the building totally hidden?
   */
  private boolean _buildingHidden;


  /**
   * The ViewState. This state is only set in select mode, to perform window
   * placement.
   */
  private ViewState viewState;


  /**
   * The last hit plane found in select mode.
   */
  private double[] lastHitPlane;


  /**
   * The GL Utility library handle.
   */
  private GLU _glu;


  /**
   * The GL Quadric Info handle.
   */
  private GLUquadric _quadric;
  
  /**
   * This value selects the drag plane row used while dragging in select3D.
   */
  RelativeOrientation viewOrientation = RelativeOrientation.FRONT;


  /**
   * The display list name indicating an outer compass rose is available.
   */
  private int __outerCompassRoseListName;


  /**
   * The display list name indicating a building model is available.
   */
  private int __buildingModelListName;


  /**
   * Whether to print chatty canvas messages.
   */
  private static final boolean WANT_CHATTY_CANVAS = false;


  /**
   * Whether the GL info has been printed.
   */
  private static boolean hasPrintedGLInfo = false;


  /**
   * Flag passed to the Light constructor.
   */
  private static final boolean USE_LIGHTING_MODEL = true;

  /**
   * Create an OpenGL offscreen drawable.
   *
   * @param width the source viewport width (in pixels) to render.
   * @param height the source viewport height (in pixels) to render.
   *
   * @return an OpenGL offscreen drawable or null if the host system does not
   * support pbuffer creation.
   */
  public static final GLOffscreenAutoDrawable createOffscreenAutoDrawable(
      int width, int height)
  {
    final GLProfile profile = GLProfile.get(GLProfile.GL2);
    final GLDrawableFactory factory = GLDrawableFactory.getFactory(profile);

    // This returns null when pbuffers cannot be created. Callers must handle that case.
    if (factory.canCreateGLPbuffer(null, profile)) {
      final GLCapabilities glCaps = new GLCapabilities(profile);
      // Offscreen rendering never swaps buffers, so a single buffer is enough.
      glCaps.setDoubleBuffered(false);

      final GLOffscreenAutoDrawable offscreenAutoDrawable =
          factory.createOffscreenAutoDrawable(null, glCaps, null, width,
          height);
      return offscreenAutoDrawable;
    }

    return null;
  }


  /**
   * Creates the drag planes from the given model.
   *
   * @param buildingModel3D the model.
   *
   * @return an array of drag planes indexed by the view orientation.
   */
  private static double[][] createDragPlanes(BuildingModel3D buildingModel3D)
  {
    final float modelWidth = buildingModel3D.modelWidth();
    final float modelDepth = buildingModel3D.modelDepth();
    
    // Each row is a plane (a, b, c, d) with ax + by + cz + d = 0, and the row index matches the
    // view orientation index. The rows are y = 0, x = 0, y = modelWidth, x = modelDepth and z =
    // 40. For example, with a modelWidth of 30 the third row {0, 1, 0, -30} is the plane y = 30.
    final double[][] dragPlanes =
    {
      {0,-1,0,0},
      {-1,0,0,0},
      {0,1,0,-modelWidth},
      {1,0,0,-modelDepth},
      {0,0,1,-40.0}
    };

    return dragPlanes;
  }
  
  /**
   * Sets the building model and recreates the drag planes.
   *
   * @param buildingModel3D the building model.
   */
  private void setBuildingModel3D(BuildingModel3D buildingModel3D)
  {
    _buildingModel3D = buildingModel3D;
    _dragPlanes = createDragPlanes(buildingModel3D);
  }
  
  /**
   * Gets the building model.
   *
   * @return the building model.
   */
  protected final BuildingModel3D getBuildingModel3D()
  {
    return _buildingModel3D;
  }


  /**
   * Gets the window model manager.
   *
   * @return the window model manager.
   */
  private WindowsModel3D getWindowsModel3D()
  {
    return windowsModel3D;
  }


  /**
   * Gets the view frustrum definition.
   *
   * @return the view frustrum definition.
   */
  final Projection getProjection()
  {
    return projection;
  }

  /**
   * Gets the viewRotation.
   *
   * @return the viewRotation.
   */
  final ViewRotation getViewRotation()
  {
    return viewRotation;
  }

  /**
   * Gets the viewOffset.
   *
   * @return the viewOffset.
   */
  final ViewOffset getViewOffset()
  {
    return viewOffset;
  }

  /**
   * Gets the buildingRotation.
   *
   * @return the buildingRotation.
   */
  final BuildingRotation getBuildingRotation()
  {
    return buildingRotation;
  }


  /**
   * Query if we have a compass rose.
   *
   * @return true if we have a compass rose.
   */
  final boolean isHasCompassRose()
  {
    if (_compassRose != null) {
      return true;
    }
    return false;
  }


  /**
   * Is this JOGLEventListener read only? If this JOGLEventListener is read only,
   * then the user can view the model, but cannot edit it.
   *
   * @return true if this JOGLEventListener is read only.
   */
  final boolean isReadOnly()
  {
    return readOnly;
  }


  /**
   * Get whether the gesture listeners are disabled.
   */
  public boolean isDisableGestures()
  {
    return disableGestures;
  }


  /**
   * Sets whether mouse gestures are bypassed.
   *
   * @param disable if true, disable mouse gesture listeners, else enable them.
   */
  public final void setDisableGestures(boolean disable)
  {
    this.disableGestures = disable;
  }


  /**
   * Sets whether the light tracks the model.
   *
   * @param value set true if the light tracks the model.
   */
  protected final void setLightTracksModel(boolean value)
  {
    lightTracksModel = value;
  }


  /**
   * Is the light tracking the model?
   *
   * @return true if the light tracking the model.
   */
  protected final boolean isLightTracksModel()
  {
    return lightTracksModel;
  }


  /**
   * Set the matrix transform center.
   *
   * @param x the x coordinate of the center.
   * @param y the y coordinate of the center.
   */
  private void setMatrixTransformCenter(double x, double y)
  {
    Logger.entering("[{0}, {1}]", x, y);
    this.matrixTransformCenter.setLocation(x, y);
    Logger.exiting();
  }


  /**
   * Get a copy of the MatrixTransformCenter.
   *
   * @return a copy of the MatrixTransformCenter.
   */
  final Point2D getMatrixTransformCenter()
  {
    // A new point is returned so callers cannot move the stored center.
    return new Point2D.Double(
        matrixTransformCenter.getX(), matrixTransformCenter.getY());
  }


  /**
   * Get the x of the MatrixTransformCenter.
   *
   * @return the x of the MatrixTransformCenter.
   */
  final double getMatrixTransformCenterX()
  {
    return matrixTransformCenter.getX();
  }


  /**
   * Get the y of the MatrixTransformCenter.
   *
   * @return the y of the MatrixTransformCenter.
   */
  final double getMatrixTransformCenterY()
  {
    return matrixTransformCenter.getY();
  }


  /**
   * Gets the normal for an orientation from the model view.
   *
   * @param edge the orientation.
   *
   * @return the normal for the orientation.
   */
  final double[] getNormal(int edge)
  {
    return modelView3D.getNormal(edge);
  }


  /**
   * Sets the SelectState.
   *
   * @param selectState the non-null SelectState if the client is in select mode, or
   * null if the client is not in select mode.
   */
  private void setSelectState(SelectState selectState)
  {
    _selectState = selectState;
  }


  /**
   * Is the client is in select mode?
   *
   * @return true if the client is in select mode.
   */
  protected final boolean isSelectMode()
  {
    if (_selectState != null) {
      return true;
    }
    return false;
  }


  /**
   * Set the current ViewState. This state is only set in select mode, to
   * perform window placement.
   *
   * @param viewState the current ViewState.
   */
  private void setViewState(ViewState viewState)
  {
    this.viewState = viewState;
  }


  /**
   * Get the current ViewState. This state is only set in select mode, to
   * perform window placement.
   *
   * @return the current ViewState.
   */
  private ViewState getViewState()
  {
    return viewState;
  }


  /**
   * Set the last hit plane.
   *
   * @param lastHitPlane the last hit plane.
   */
  private void setLastHitPlane(double[] lastHitPlane)
  {
    this.lastHitPlane = lastHitPlane;
  }

  /**
   * Gets a copy of the last hit plane.
   *
   * @return a copy of the last hit plane, or null if there is none.
   */
  public final double[] getLastHitPlane()
  {
    // A copy is returned so callers cannot change the stored plane.
    return lastHitPlane != null ? Arrays.copyOf(lastHitPlane, lastHitPlane.length) : null;
  }
  
  public void setViewOrientation(RelativeOrientation orientation)
  {
    viewOrientation = orientation;
  }


  /**
   * Find the offset that must be applied to position a new Draggable on the
   * last hit plane.
   *
   * @param draggable the Draggable to find the place at.
   *
   * @return the offset computed by the model view, or null.
   */
  public double[] findDraggableDropOffset(Draggable draggable)
  {
    // This requires that select3D has run at least once, because viewState is only assigned during
    // a select render.
    return modelView3D.findDraggableDropOffset(
        draggable, getLastHitPlane(),
        viewState.getUnProjectedViewNormalDirection());
  }


  /**
   * Query whether the placement of this Draggable is valid.
   *
   * @param draggable the Draggable to test.
   * @param orientation the orientation to test against.
   *
   * @return true if the placement of this Draggable is valid.
   */
  public boolean isLocationValid(Draggable draggable, RelativeOrientation orientation)
  {
    return modelView3D.isLocationValid(draggable, orientation);
  }


  /**
   * Start dragging the Draggable that was hit.
   *
   * @param draggableID the index of the hit Draggable.
   *
   * @return the Draggable at the index.
   *
   * @see #stopDragging
   * @see #cancelDragging
   */
  Draggable startDragging(int draggableID)
  {
    final WindowsModel3D windowsModel3D = getWindowsModel3D();
    // The ID is used as an index into the windows model's Draggables.
    final Draggable dropTarget = windowsModel3D.draggableAtIndex(draggableID);

    return dropTarget;
  }


  /**
   * Stop the dragging motion that we have been processing by updating the
   * Draggable location in the data integrity model.
   *
   * @param draggable the Draggable to stop dragging.
   *
   * @see #startDragging
   * @see #cancelDragging
   */
  void stopDragging(Draggable draggable)
  {
    // The Draggable's final location is committed to the data integrity model only when the drag
    // ends.
    draggable.updateSDILocation(sdi);
  }


  /**
   * Cancel the dragging motion that we have been processing.
   *
   * @param draggable the Draggable to cancel dragging.
   *
   * @see #startDragging
   * @see #stopDragging
   */
  void cancelDragging(Draggable draggable)
  {
  }


  /**
   * Deletes a Draggable from the client's model.
   *
   * @param draggable the Draggable to be deleted.
   *
   * @return true if a Draggable was actually deleted.
   */
  final boolean deleteDraggable(Draggable draggable)
  {
    return windowsModel3D.removeDraggableFromModel(draggable);
  }


  /**
   * Sets the outerCompassRoseListName.
   *
   * @param outerCompassRoseListName a display list name indicating an
   * outer compass rose is available.
   */
  private void setOuterCompassRoseListName(int outerCompassRoseListName)
  {
    this.__outerCompassRoseListName = outerCompassRoseListName;
  }


  /**
   * Gets the outerCompassRoseListName.
   *
   * @return the display list name indicating an outer compass rose is
   * available.
   */
  private int getOuterCompassRoseListName()
  {
    return this.__outerCompassRoseListName;
  }


  /**
   * Sets the buildingModelListName.
   *
   * @param buildingModelListName a display list name indicating a
   * BuildingModel3D is available.
   */
  private void setBuildingModelListName(int buildingModelListName)
  {
    this.__buildingModelListName = buildingModelListName;
  }


  /**
   * Gets the buildingModelListName.
   *
   * @return a display list name indicating a BuildingModel3D is available.
   */
  private int getBuildingModelListName()
  {
    return this.__buildingModelListName;
  }


  /**
   * Checks the status of the current framebuffer and logs it.
   *
   * @param gl the handle to the graphics context.
   * @param id String to indicate debug message
   *
   * @return the framebuffer status.
   */
  protected static final int checkFramebuffer(GL2 gl, String id)
  {
    final int status = gl.glCheckFramebufferStatus(GL2.GL_FRAMEBUFFER);
    switch (status) {
      case GL2.GL_FRAMEBUFFER_COMPLETE:
        Logger.warning("Framebuffer {0}: COMPLETE", id);
        break;
      case GL2.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
        Logger.warning("Framebuffer {0}: INCOMPLETE_ATTACHMENT", id);
        break;
      case GL2.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
        Logger.warning("Framebuffer {0}: INCOMPLETE_MISSING_ATTACHMENT", id);
        break;
      case GL2.GL_FRAMEBUFFER_UNSUPPORTED:
        Logger.warning("Framebuffer {0}: UNSUPPORTED", id);
        break;
      case GL2.GL_FRAMEBUFFER_INCOMPLETE_MULTISAMPLE:
        Logger.warning("Framebuffer {0}: INCOMPLETE_MULTISAMPLE", id);
        break;
      case GL2.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER:
        Logger.warning("Framebuffer {0}: INCOMPLETE_DRAW_BUFFER", id);
        break;
      case GL2.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER:
        Logger.warning("Framebuffer {0}: INCOMPLETE_READ_BUFFER", id);
        break;
      case GL2.GL_FRAMEBUFFER_UNDEFINED:
        Logger.warning("Framebuffer {0}: UNDEFINED", id);
        break;
      default:
        Logger.warning("Framebuffer {0}: UNKNOWN STATUS: {1}", id, status);
        break;
    }

    return status;
  }


  /**
   * Draw the building model for the shadow map. This method must be called
   * with an existing OpenGL Matrix on top of the stack.
   *
   * @param gl the handle to the graphics context.
   * @param glu the GL Utility library handle.
   * @param quadric the GL Quadric Info handle.
   */
  protected void displayBuildingModel3DForShadowMap(
      GL2 gl, GLU glu, GLUquadric quadric)
  {
    /*
     * Display the DraggableKinds.
     */
    modelView3D.displayDraggableKindsForShadowMap(gl);

    /*
     * Display the building model.
     */
    modelView3D.displayBuildingModel3DForShadowMap(gl, glu, quadric);

    /*
     * Display the building base.
     */
    modelView3D.displayBase(gl, false, false, glu, quadric);
  }


  /**
   * Draw the building model with Draggables and base. The building and base
   * are only drawn in the opaque pass; the Draggables are drawn in both
   * passes. This method must be called with an existing OpenGL Matrix on top
   * of the stack.
   *
   * @param gl the handle to the graphics context.
   * @param glu the GL Utility library handle.
   * @param quadric the GL Quadric Info handle.
   * @param doNonOpaque true for the non-opaque pass.
   */
  protected void displayBuildingModel3DWithNonOpaque(
      GL2 gl, GLU glu, GLUquadric quadric, boolean doNonOpaque)
  {
    // In select mode, the model view is told to emit names for hit testing.
    final boolean select = isSelectMode();

    /*
     * Display the building model.
     */
    if (!doNonOpaque) {
      // The building and its base both load NAME_BUILDING, which is also NAME_DROPPABLE. Hits on
      // either one report the same name.
      gl.glLoadName(NAME_BUILDING);
      modelView3D.displayBuildingModel3D(gl, select, glu, quadric);
    }

    /*
     * Display the DraggableKinds.
     */
    gl.glLoadName(NAME_DRAGGABLE_KIND);
    modelView3D.displayDraggableKindsWithSelectWithNonOpaque(gl, select,
                                                            doNonOpaque);

    if (!doNonOpaque) {
      /*
       * Display the building base.
       */
      gl.glLoadName(NAME_BUILDING);
      modelView3D.displayBase(
          gl, select, this._compassRose != null, glu, quadric);
    }

    // The name is reset to 0 so that anything drawn after the model is not tagged as building or
    // draggable geometry.
    gl.glLoadName(0);
  }


  /**
   * Notify Drawable client that the model has changed.
   */
  protected void windowModel3DChangeNotify()
  {
    /*
     * Do nothing by default.
     */
  }

  /**
   * Called when a property in ColorPreferences changes.
   *
   * @param key the key that changed.
   */
  public final void colorsChanged(String key)
  {
    // The first matching key group wins. A key that matches none of the groups is ignored.
    if (ColorPreferences.isFenestrationKey(key)
        || ColorPreferences.isPanelKey(key)) {
      windowsModel3D.colorsChanged(key);
    } else if (ColorPreferences.isRoofKey(key)) {
      modelView3D.roofColorsChanged(key);
    } else if (ColorPreferences.isDomeKey(key)) {
      modelView3D.domeColorsChanged(key);
    }
  }

  /**
   * Gets the GLJPanel stored in _panel
   *
   * @return the OpenGL panel.
   */
  protected final GLJPanel panel()
  {
    return this._panel;
  }


  /**
   * Report when we are not running on the OpenGL thread or the event
   * dispatch thread.
   *
   * @param className the name of the class to emit as part of the report.
   * @param methodName the name of the method to emit as part of the report.
   */
  private static void checkThread(String className, String methodName)
  {
    // Throwing and catching the exception only serves to log a stack trace. Execution always
    // continues on the wrong thread after the report.
    if (Threading.isSingleThreaded() && !Threading.isOpenGLThread()) {
      try {
        throw new Exception("NOT RUNNING ON OPEN GL THREAD!");
      } catch (Exception ex) {
        Logger.severe(ex);
        Logger.err.println(
            className + "." + methodName + ": " + ex.getMessage());
      }
    }
    if (!EventQueue.isDispatchThread()) {
      try {
        throw new Exception("NOT RUNNING ON EVENT DISPATCH THREAD!");
      } catch (Exception ex) {
        Logger.severe(ex);
        Logger.err.println(
            className + "." + methodName + ": " + ex.getMessage());
      }
    }
  }

  /**
   * Creates the listener that renders the building model with OpenGL and
   * handles the mouse gestures on the panel.
   *
   * @param solar5App the application.
   * @param sdi the data integrity model.
   * @param panel the canvas holding OpenGL drawing.
   * @param projection provides a structure for the view frustrum definition.
   * @param viewRotation the OpenGL rotation transformation.
   * @param viewOffset the OpenGL view transformation.
   * @param buildingRotation the rotation for the compass rose.
   * @param hasCompassRose if true, display a compass rose in the scheme.
   * @param windowsModel3D the manager for the windows draggables.
   * @param wantTexture passed on to the model view.
   */
  public JOGLEventListener(
          final Solar5App solar5App,
          Solar5DataIntegrity sdi,
          final GLJPanel panel,
          final Projection projection,
          final ViewRotation viewRotation,
          final ViewOffset viewOffset,
          DefaultBuildingRotation buildingRotation,
          boolean hasCompassRose,
          final WindowsModel3D windowsModel3D,
          boolean wantTexture)
  {
    this.solar5App = solar5App;

    this.sdi = sdi;

    this._panel = panel;

    this.projection = projection;

    this.viewRotation = viewRotation;

    this.viewOffset = viewOffset;

    this.buildingRotation = buildingRotation;

    this.windowsModel3D = windowsModel3D;

    // The drag planes are derived from the model's size only here. setBuildingModel3D is private
    // and called only from this constructor, so the planes and the model stay paired for this
    // listener's lifetime.
    setBuildingModel3D(sdi.getBuildingModel3DRef());

    // The facing at construction is captured once. Every later rotation is turned into a delta
    // from this starting value rather than from the previous one.
    final float initialFacing = buildingRotation.getRotation();

    /*
     * Create the compass rose model for making sure that models are oriented
     * correctly.
     */
    this._compassRose =
            hasCompassRose
            ? new CompassRose(this._glu)
            : null;

    if (hasCompassRose) {
      buildingRotation.addRotationPropertyChangeListener(
              new PropertyChangeListener()
              {
                public void propertyChange(PropertyChangeEvent evt)
                {
                  // The delta is the initial facing minus the new facing. For example, starting at
                  // 90 and rotating to 120 gives a delta of -30. The modelView3D field is read
                  // when the event arrives, not when this listener is created.
                  modelView3D.setFacingDelta(
                          initialFacing
                          - ((Number) evt.getNewValue()).floatValue());
                }
              });
    }

    this.modelView3D =
            new ModelView3D(
                    this.solar5App,
                    this.sdi,
                    this._buildingModel3D,
                    this.windowsModel3D,
                    wantTexture);

    /*
     * Get whether this is a viewer or an editor; the mouse adapter reads it when it is made.
     */
    this.readOnly = sdi.isReadOnlyScheme();

    /*
     * Create a Mouse Listener for mouse actions.
     */
    final JOGLMouseInputAdapter joglMouseInputAdapter =
            new JOGLMouseInputAdapter(solar5App, this, this._panel);

    this.mouseInputAdapter =
            new MouseInputAdapter()
            {

              @Override
              public final void mousePressed(MouseEvent event)
              {
                joglMouseInputAdapter.mousePressed(
                        JOGLEventListener.this, event);
              }


              @Override
              public final void mouseDragged(MouseEvent event)
              {
                joglMouseInputAdapter.mouseDragged(
                        JOGLEventListener.this, event);
              }


              @Override
              public final void mouseReleased(MouseEvent event)
              {
                joglMouseInputAdapter.mouseReleased(
                        JOGLEventListener.this, event, JOGLEventListener.this._panel);
              }
            };

    /*
     * Create a Mouse Wheel Listener for rotating the model by using the
     * mouse wheel.
     */
    this.mouseWheelListener =
            new MouseWheelListener()
            {

              public final void mouseWheelMoved(MouseWheelEvent event)
              {
                // While gestures are disabled the wheel event is ignored completely, including the
                // repaint. The flag is volatile so that a change made on another thread is seen
                // here.
                if (!isDisableGestures()) {
                  // With Shift held, the Z rotation changes by the negated wheel rotation, and no
                  // limit is applied.
                  if (event.isShiftDown()) {
                    viewRotation.setZRotation(
                            viewRotation.getZRotation()
                            - event.getWheelRotation());
                  } else {
                    // Without Alt, the X rotation is clamped to the range -90 to 0. For example,
                    // -85 with a wheel rotation of 10 gives -95, which is stored as -90. With -2
                    // and a wheel rotation of -5 the result is 3, which is stored as 0. Holding
                    // Alt skips the clamp.
                    float newXRotation =
                            viewRotation.getXRotation()
                            - event.getWheelRotation();
                    if (event.isAltDown()) {
                      viewRotation.setXRotation(newXRotation);
                    } else if (newXRotation > 0) {
                      viewRotation.setXRotation(0.0f);
                    } else if (newXRotation < -90) {
                      viewRotation.setXRotation(-90.0f);
                    } else {
                      viewRotation.setXRotation(newXRotation);
                    }
                  }
                  JOGLEventListener.this._panel.repaint();
                }
              }
            };

    /*
     * Create a BuildingModel3DChange Listener for revalidating windows when the
     * building model changes.
     */
    this.buildingModel3DChangeListener =
            new ChangeListener()
            {

              public final void stateChanged(ChangeEvent event)
              {
                // A change to the building can leave windows in invalid spots, so their placement
                // is checked again before the repaint.
                modelView3D.validateWindowPlacement();
                JOGLEventListener.this._panel.repaint();
              }
            };

  }


  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
    Logger.exiting();
  }


  /**
   * Add all the GL and AWT listeners.
   */
  public final void addListeners()
  {
    this._panel.addGLEventListener(this);
    this._panel.addMouseListener(this.mouseInputAdapter);
    this._panel.addMouseMotionListener(this.mouseInputAdapter);
    this._panel.addMouseWheelListener(this.mouseWheelListener);
    // The listener is attached to the model held at this moment. removeListeners detaches the same
    // final instances from the same model, so the two calls must stay paired.
    this._buildingModel3D.addBuildingModel3DChangeListener(
            this.buildingModel3DChangeListener);
  }


  /**
   * Remove all the GL and AWT listeners.
   */
  public final void removeListeners()
  {
    this._panel.removeGLEventListener(this);
    this._panel.removeMouseListener(this.mouseInputAdapter);
    this._panel.removeMouseMotionListener(this.mouseInputAdapter);
    this._panel.removeMouseWheelListener(this.mouseWheelListener);
    this._buildingModel3D.removeBuildingModel3DChangeListener(
            this.buildingModel3DChangeListener);
  }


  /**
   * Release the compass rose resources.
   */
  public void destruct()
  {
    if (this._compassRose != null) {
      this._compassRose.dispose();
    }
  }


  /**
   * Validate the view matrix.
   *
   * @param gl the handle to the graphics context.
   */
  protected final void validateViewMatrix(GL2 gl)
  {
    /*
     * Compute the matrix transform center from the window position of the
     * origin.
     */
    if (!viewMatrixValid) {
      // The transform center is the window position of the origin after the view offset but before
      // the view rotation. It is computed only when the flag is false, and display clears the flag
      // before each normal draw.
      float center[] = ViewState.convertVertexToWindowCoordinates(gl, 0f, 0f, 0f);
      setMatrixTransformCenter(center[0], center[1]);
      viewMatrixValid = true;
    }
  }


  /**
   * Place the view into selection mode and do a render, then process the
   * recorded hits.
   *
   * @param hitLocation2D the mouse event coordinates at the time of mouse hit
   * (in pixels).
   * @param selectKind the kind of point to hit test.
   * @param hitLocation3D the hit point in the model.
   * @param allowModelBaseDrops whether drops on the model base are allowed.
   *
   * @return the selected ID.
   *
   * @see #setSelectState
   * @see #selectScene
   */
  public int select3D(Point2D hitLocation2D,
                      int selectKind,
                      S5Point3D hitLocation3D,
                      boolean allowModelBaseDrops)
  {
    // Select mode must not be re-entered. A leftover state is logged with a stack trace, made by
    // throwing and catching, and then discarded so the new select can go ahead.
    if (isSelectMode()) {
      try {
        throw new Exception("A select state already exists.");
      } catch (Exception ex) {
        Logger.severe(ex);
        Logger.err.println(this, ".select3D: " + ex.getMessage());
        setSelectState(null);
      }
    }

    /*
     * Create a new SelectState. We set it before rendering so that the
     * display call knows that it is in select mode.
     */
    final SelectState selectState =
            new SelectState(this, hitLocation2D, selectKind, hitLocation3D);
    // The SelectState is stored before display is called because display and drawScene decide
    // between a select pass and a normal draw only by checking whether _selectState is non-null.
    setSelectState(selectState);

    /*
     * Render once in select mode without swapping buffers.
     */
    if (_panel.getAutoSwapBufferMode()) {
      // The select render must not reach the screen, so auto swap is turned off for that one
      // display call and then turned back on. If the panel was already in manual swap mode, it is
      // left alone.
      _panel.setAutoSwapBufferMode(false);
      _panel.display();
      _panel.setAutoSwapBufferMode(true);
    } else {
      _panel.display();
    }
    // The state is cleared right after the synchronous render so that the next repaint clears the
    // buffers and draws normally instead of doing another select pass.
    setSelectState(null);

    // The ViewState is only replaced inside drawScene while in select mode. This read therefore
    // relies on the display call above having run that select pass on this thread before
    // returning.
    final double[][] unProjectedViewNormal = this.getViewState()
            .getUnProjectedViewNormal();

    // While dragging, the hit point is projected onto the fixed drag plane for the current view
    // orientation instead of being taken from the hit records. The drag then keeps following the
    // plane even when the pointer leaves the building.
    if (selectState.isDragging()) {
      final double[] dragPlane =
              this._dragPlanes[viewOrientation.asIndex()];
      selectState.computeHitLocation(unProjectedViewNormal, dragPlane);
    } else {

      /*
       * Process the recorded hits to find the best one.
       */
      final double[] hitPlane =
              selectState.processHits(unProjectedViewNormal, allowModelBaseDrops);
      // When nothing usable was hit, the previous last hit plane is kept rather than cleared, so
      // findDraggableDropOffset still has a plane to use.
      if (hitPlane != null) {
        this.setLastHitPlane(hitPlane);
      }
    }

    return selectState.getSelectedID();
  }


  /**
   * Select a scene.
   *
   * @param gl the handle to the graphics context.
   * @param drawable2DInfo the Drawable 2D Info to use for text drawing.
   *
   * @see #setSelectState
   * @see #select3D
   */
  void selectScene(GL2 gl, Drawable2DInfo drawable2DInfo)
  {
    // glLoadName replaces the top of the name stack, which must not be empty. Pushing 0
    // (NAME_UNDEFINED) first gives every later glLoadName an entry to replace.
    _selectState.beginSelect(gl);
    gl.glInitNames();
    gl.glPushName(0);
    drawScene(gl, drawable2DInfo);
    gl.glPopName();
    _selectState.endSelect(gl);
  }


  /**
   * Setup the light using LIGHT0.
   *
   * @param gl the handle to the graphics context.
   */
  protected final void setupLight(GL2 gl)
  {
    if (this.lightTracksModel) {

      /*
       * Rotate the light with the building facing.
       */
      gl.glPushMatrix();
      // The light is rotated about z by the building facing in degrees. The push and pop keep this
      // rotation off the model matrix. Nothing happens at all unless the light tracks the model.
      gl.glRotated(sdi.getSfaces(), 0, 0, 1);

      // LIGHT_MODEL is static, so it is shared by every listener. Changing its ambient value
      // through setModelAmbientLight affects all instances.
      LIGHT_MODEL.apply(gl);
      this.light.apply(gl);
      this.light.applyPosition(gl);
      this.light.showLightRay(gl);
      
      gl.glPopMatrix();
    }
  }


  /**
   * Gets the ambient lighting amount that is modeled in rgba format.
   */
  protected final float[] getModelAmbientLight()
  {
    return LIGHT_MODEL.getAmbient();
  }


  /**
   * Sets the ambient lighting amount that is modeled in rgba format.
   */
  protected final void setModelAmbientLight(float[] rgba)
  {
    // This writes the shared static light model, not a per-instance value.
    LIGHT_MODEL.setAmbient(rgba);
  }


  /**
   * Gets the ambient light component for this light.
   */
  protected final float[] getAmbientLight()
  {
    return this.light.getAmbient();
  }


  /**
   * Sets the ambient light component for this light.
   */
  protected final void setAmbientLight(float[] rgba)
  {
    this.light.setAmbient(rgba);
  }


  /**
   * Gets the diffuse light component for this light.
   */
  protected final float[] getDiffuseLight()
  {
    return this.light.getDiffuse();
  }


  /**
   * Sets the diffuse light component for this light.
   */
  protected final void setDiffuseLight(float[] rgba)
  {
    this.light.setDiffuse(rgba);
  }


  /**
   * Gets the specular light component for this light.
   */
  protected final float[] getSpecularLight()
  {
    return this.light.getSpecular();
  }


  /**
   * Sets the specular light component for this light.
   */
  protected final void setSpecularLight(float[] rgba)
  {
    this.light.setSpecular(rgba);
  }


  /**
   * Draw the scene.
   *
   * <ol>
   * <li> a GL_PROJECTION matrix is set that shapes the view frustrum.
   *
   * <li> a GL_MODELVIEW matrix is set that orients the model. The building
   * model transforms are pushed on top of it.
   *
   * <li> lighting is enabled.
   *
   * <li> the scene is drawn.
   *
   * </ol>
   *
   * @param gl the handle to the graphics context.
   * @param drawable2DInfo the Drawable 2D Info to use for text drawing.
   */
  private void drawScene(GL2 gl, Drawable2DInfo drawable2DInfo)
  {
    /*
     * Whether to do the compass rose steps.
     */
    final boolean hasCompassRose = this._compassRose != null;

    // A pick matrix has to sit below the projection in the matrix stack. The identity is loaded,
    // the pick matrix is applied, and only then is the projection multiplied on.
    gl.glMatrixMode(GL2.GL_PROJECTION);
    gl.glLoadIdentity();

    /*
     * If we are selecting, load a pick matrix to apply the affect of shrinking
     * the viewport.
     */
    if (_selectState != null) {
      _selectState.initPickMatrix(gl, _glu);
    }

    projection.applyTo(gl);

    /*
     * Set the modelview orientation.
     */
    gl.glMatrixMode(GL2.GL_MODELVIEW);
    gl.glLoadIdentity();
    // The order matters: the offset comes first, then the center is captured, then the rotation is
    // applied. This makes the center reflect the offset alone.
    viewOffset.applyTo(gl);
    validateViewMatrix(gl);
    viewRotation.applyTo(gl);

    /*
     * Load the outer compass rose and apply the building rotation.
     */
    if (hasCompassRose) {
      // The outer compass rose is drawn before the building rotation is applied, so it stays fixed
      // while the building turns. It receives the negated X rotation.
      this._compassRose.loadOuterCompassRose(
              gl, -viewRotation.getXRotation(), this._glu, this._quadric);
      buildingRotation.
              applyTo(gl);
    }

    /*
     * Setup the light, which must be done before the model is loaded.
     */
    setupLight(gl);

    gl.glPushMatrix();
    // Pushing the matrix first lets the model transforms be undone with a single pop once drawing
    // is done.
    modelView3D.applyBuildingModelTransformsTo(gl);

    /*
     * Set the ViewState so that it can track the view as it is now.
     */
    if (this._selectState != null) {
      // The ViewState is captured after the building model transforms are pushed. Unprojection
      // through it therefore works in model coordinates.
      this.setViewState(new ViewState(this._glu, gl));
    }

    /*
     * Draw the opaque pass, then the non-opaque pass, with lighting enabled.
     */
    gl.glPushAttrib(GL2.GL_LIGHTING_BIT);
    gl.glEnable(GL2.GL_LIGHTING);
    // The opaque pass runs before the non-opaque pass so that blended surfaces are drawn over
    // geometry already in the depth buffer.
    displayBuildingModel3DWithNonOpaque(gl, this._glu, this._quadric, false);
    displayBuildingModel3DWithNonOpaque(gl, this._glu, this._quadric, true);
    // Popping the lighting attribute restores whatever lighting enable state was in place before
    // the model draw.
    gl.glPopAttrib();

    /*
     * All done with model drawing, so get rid of it.
     */
    gl.glPopMatrix();

    /*
     * Draw the facing arrow and the orientation text on the compass rose.
     */
    if (hasCompassRose) {
      // The facing arrow is drawn after the model matrix is popped. It keeps the building rotation
      // but not the model transforms.
      this._compassRose.loadFacingArrow(gl);
      this._compassRose.drawOrientationText(
              gl, (int) buildingRotation.getRotation(), drawable2DInfo);
    }
  }


  /**
   * Draw the scene for the shadow map with the building model transforms
   * applied.
   *
   * @param gl the handle to the graphics context.
   */
  public void drawSceneForShadowMap(GL2 gl)
  {
    gl.glPushMatrix();
    modelView3D.applyBuildingModelTransformsTo(gl);
    displayBuildingModel3DForShadowMap(gl, this._glu, this._quadric);
    gl.glPopMatrix();
  }


  /**
   * Draw the scene for the shadow pass with lighting enabled and the building
   * model transforms applied.
   *
   * @param gl the handle to the graphics context.
   * @param doNonOpaque true for the non-opaque pass.
   */
  protected void drawSceneForShadowsWithNonOpaque(GL2 gl, boolean doNonOpaque)
  {
    gl.glPushAttrib(GL2.GL_LIGHTING_BIT);
    gl.glEnable(GL2.GL_LIGHTING);
    setupLight(gl);

    gl.glPushMatrix();
    modelView3D.applyBuildingModelTransformsTo(gl);
    displayBuildingModel3DWithNonOpaque(gl, this._glu, this._quadric, doNonOpaque);
    gl.glPopMatrix();
    gl.glPopAttrib();
  }


  /**
   * Called by the drawable to do rendering. In select mode the scene is
   * selected, otherwise the buffers are cleared and the scene is drawn.
   *
   * @param drawable the drawable that needs updating.
   */
  @Override
  public void display(GLAutoDrawable drawable)
  {
    checkThread(getClass().getName(), "display");

    Drawable2DInfo drawable2DInfo = new Drawable2DInfo(drawable);

    /*
     * Get the GL context.
     */
    final GL2 gl = drawable.getGL().getGL2();
    Solar5App.checkGLErrors(gl, "ENTERING display");

    /*
     * If we are in select mode, do the select of the current scene graph.
     */
    if (_selectState != null) {
      selectScene(gl, drawable2DInfo);
    } else {
      /*
       * Clear the existing image.
       */
      gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
      viewMatrixValid = false;

      /*
       * Render the scene.
       */
      drawScene(gl, drawable2DInfo);
    }

    Solar5App.checkGLErrors(gl, "EXITING display");
  }


  /**
   * The lighting model of the scene.
   */
  private final static LightModel LIGHT_MODEL =
          new LightModel(MODEL_AMBIENT);

  /**
   * The material applied to both faces.
   */
  private final static Material MATERIAL =
          new Material(
                  GL2.GL_FRONT_AND_BACK, null, null, MAT_SPECULAR, null, MAT_SHININESS);

  /**
   * The light of the scene, using LIGHT0.
   */
  private final Light light = new Light(
          GL2.GL_LIGHT0, LIGHT_BLACK, LIGHT_WHITE_HIGH, LIGHT_WHITE_MEDIUM,
          LIGHT0_POSITION, USE_LIGHTING_MODEL);

  /**
   * Sets the position of the light as a positional light.
   *
   * @param x the x coordinate of the light.
   * @param y the y coordinate of the light.
   * @param z the z coordinate of the light.
   */
  public final void setLightPosition(float x, float y, float z)
  {
    // A w of 1 makes this a positional light. The default LIGHT0_POSITION has w = 0, which is a
    // directional light.
    light.setPosition(new float[]
    {
      x, y, z, 1
    });
  }

  /**
   * Initialize the OpenGL state: matrices, clear color, depth test, blending,
   * culling, material, lights and the model views.
   *
   * @param gl the handle to the graphics context.
   */
  private void initGL(GL2 gl)
  {
    Solar5App.checkGLErrors(gl, "ENTERING init");

    // An unpack alignment of 1 lets pixel rows whose length is not a multiple of 4 bytes, such as
    // RGB rows, be read without padding.
    gl.glPixelStorei(GL2.GL_UNPACK_ALIGNMENT, 1);

    gl.glMatrixMode(GL2.GL_PROJECTION);
    gl.glLoadIdentity();

    gl.glMatrixMode(GL2.GL_MODELVIEW);

    gl.glClearColor(0.95f, 0.95f, 0.95f, 1.0f);
    gl.glEnable(GL2.GL_DEPTH_TEST);
    gl.glEnable(GL2.GL_BLEND);
    // Standard source-alpha blending is used, so non-opaque surfaces show what was drawn behind
    // them.
    gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
    gl.glEnable(GL2.GL_CULL_FACE);
    gl.glEnable(GL2.GL_NORMALIZE);

    /*
     * Use the GL Material and LightModel and default Light values.
     */
    MATERIAL.apply(gl);
    LIGHT_MODEL.apply(gl);
    light.apply(gl);

    /*
     * Let the current color drive the ambient and diffuse material.
     */
    gl.glColorMaterial(GL2.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE);
    gl.glEnable(GL2.GL_COLOR_MATERIAL);

    /*
     * Initialize the model view for drawing building cells.
     */
    modelView3D.initGL(gl);

    /*
     * Initialize the window model manager.
     */
    windowsModel3D.initGL(gl);

    Solar5App.checkGLErrors(gl, "EXITING init");
  }


  /**
   * Called by the drawable immediately after the OpenGL context is initialized
   * for the first time.
   *
   * @param drawable the drawable that needs updating
   */
  public void init(GLAutoDrawable drawable)
  {
    checkThread(getClass().getName(), "init");

    // Debug and trace wrapping can stack. When both are on, the trace wraps the debug GL.
    if (JOGLEventListener.ALWAYS_USE_DEBUG_GL) {
      Logger.config("Enabling DebugGL Mode");
      drawable.setGL(new DebugGL2(drawable.getGL().getGL2()));
    }
    if (Solar5App.isTraceGL()) {
      Logger.config("Enabling TraceGL Mode");
      drawable.setGL(new TraceGL2(drawable.getGL().getGL2(), System.err));
    }

    // The GL is fetched again so that it includes any wrapper installed above.
    final GL2 gl = drawable.getGL().getGL2();

    /*
     * Use the GLU for generating quadrics.
     */
    this._glu = new GLU();
    this._quadric = this._glu.gluNewQuadric();

    gl.isExtensionAvailable("GL_VERSION_1_3");

    /*
     * Query the multisample state.
     */
    gl.isExtensionAvailable("GL_ARB_multisample");
    final int results[] = new int[2];
    final int SAMPLE_BUFFERS_INDEX = 0;
    final int SAMPLES_INDEX = 1;
    gl.glGetIntegerv(GL2.GL_SAMPLE_BUFFERS, results, SAMPLE_BUFFERS_INDEX);
    gl.glGetIntegerv(GL2.GL_SAMPLES, results, SAMPLES_INDEX);

    initGL(gl);
  }


  /**
   * Releases all OpenGL resources.
   *
   * @param drawable the drawable that is being destroyed
   *
   * @see #destruct
   */
  public void dispose(GLAutoDrawable drawable)
  {
    checkThread(getClass().getName(), "dispose");

    final GL2 gl = drawable.getGL().getGL2();

    Solar5App.checkGLErrors(gl, "entering");

    if (this._compassRose != null) {
      this._compassRose.dispose();
    }

    // After this the GLU and quadric are null. init must run again before the next display.
    this._glu.gluDeleteQuadric(this._quadric);
    this._quadric = null;
    this._glu = null;

    Solar5App.checkGLErrors(gl, "exiting");
  }


  /**
   * Called by the drawable when the surface is resized.
   *
   * @param drawable the drawable that is being reshaped
   */
  public void reshape(GLAutoDrawable drawable, int x, int y, int width,
                      int height)
  {
    checkThread(getClass().getName(), "reshape");

    final GL2 gl = drawable.getGL().getGL2();
    Solar5App.checkGLErrors(gl, "entering");

    /*
     * Make sure that the Projection knows what the new dimensions are.
     */
    this.projection.setViewport(x, y, width, height);

    Solar5App.checkGLErrors(gl, "exiting");
  }
}
