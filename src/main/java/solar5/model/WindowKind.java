/*
 * Describes one window assembly as a draggable kind. Every size and placement value (quantity,
 * orientation, width, height, sill, facing, tilt, head) is read from the shared data object at
 * this assembly's index on each call, so nothing is cached and edits there show up on the next
 * read. The remaining answers are fixed: kind 0, the window colour key and colour, one shared
 * drag-and-drop flavor, a pick name, a surface offset, and true for deletion by drag, shadows,
 * shading and lighting. Instance count, width and height simply forward to quantity, width and
 * height.
 */
package solar5.model;

import heed.prefs.ColorPreferences;
import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;

import solar5.Properties;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.Solar5DataIntegrity;

public class WindowKind extends DraggableKind {

	/**
	 * The strings naming the 5 possible locations for a window, door, skylight, etc.
	 */
	private static final String[] ORIENTATION_NAMES = {
		Properties.getString("WindowOrientationName.frontwindow"),
		Properties.getString("WindowOrientationName.leftsidewindow"),
		Properties.getString("WindowOrientationName.rearwindow"),
		Properties.getString("WindowOrientationName.rightsidewindow"),
		Properties.getString("WindowOrientationName.roof")
	} ;

	private static final String WINDOW_DATA_FLAVOR_NAME = "Window" ;

	/**
	 * One flavor keyed to WindowKind.class is shared by the static dataFlavorForClass and the
	 * instance dataFlavor, so code with or without a window instance compares against the same
	 * object.
	 */
	private static final DataFlavor WINDOW_DATA_FLAVOR =
		new DataFlavor( WindowKind.class, WindowKind.WINDOW_DATA_FLAVOR_NAME ) ;

	/**
	 * Fixed pick name: every window returns the same value whatever its index.
	 */
	private static final int WINDOW_SELECT_NAME = -201 ;

	private static final float WINDOW_SURFACE_OFFSET = 0.025f ;

	/**
	 * @return a DataFlavor unique to this class
	 */
	public static DataFlavor dataFlavorForClass() {
		return WindowKind.WINDOW_DATA_FLAVOR ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#quantity()
	 */
	@Override
	public final int quantity() {
		// The stored quantity is a float and the cast truncates toward zero, so 2.9 gives 2
		// instances and 0.9 gives none.
		return ( int ) this.sdi.getWindowquantity( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#absoluteOrientation()
	 */
	@Override
	public AbsoluteOrientation absoluteOrientation() {
		// Same truncating cast: a stored 3.0 becomes ordinal 3, which orientationWithOrdinal maps
		// to an AbsoluteOrientation.
		final int orientation = ( int ) this.sdi.getWindoworientation( this.index ) ;
		final AbsoluteOrientation absoluteOrientation =
			AbsoluteOrientation.orientationWithOrdinal( orientation ) ;
		return absoluteOrientation ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#width()
	 */
	@Override
	public final float width() {
		return this.sdi.getWindowwidth( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#height()
	 */
	@Override
	public final float height() {
		return this.sdi.getWindowheight( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#sill()
	 */
	@Override
	public final float sill() {
		return this.sdi.getSill( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#facing()
	 */
	@Override
	public final float facing() {
		return this.sdi.getFacing( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#tilt()
	 */
	@Override
	public final float tilt() {
		return this.sdi.getTilt( this.index ) ;
	}

	/**
	 * Not an override; paramString appends it after the base fields, and the deprecated getHead
	 * forwards to it.
	 */
	public final float head() {
		return this.sdi.getWindowhead( this.index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#kind()
	 */
	@Override
	public int kind() {
		return 0 ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#colorPreferencesKey()
	 */
	@Override
	public String colorPreferencesKey() {
		return "FENESTRATION_WINDOW" ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#color()
	 */
	@Override
	public Color color() {
		return ColorPreferences.getWindowColor() ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#dataFlavor()
	 */
	@Override
	public DataFlavor dataFlavor() {
		return WindowKind.WINDOW_DATA_FLAVOR ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#selectName()
	 */
	@Override
	public int selectName() {
		return WINDOW_SELECT_NAME ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#surfaceOffset()
	 */
	@Override
	public float surfaceOffset() {
		return WINDOW_SURFACE_OFFSET ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#instanceCount()
	 */
	@Override
	public int instanceCount() {
		// One Draggable per counted window: WindowsModel3D.populateDraggableList loops this many
		// times, reading a position for each instance.
		return this.quantity() ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#instanceWidth()
	 */
	@Override
	public float instanceWidth() {
		return this.width() ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#instanceHeight()
	 */
	@Override
	public float instanceHeight() {
		return this.height() ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isAttachableFace(int)
	 */
	@Override
	public boolean isAttachableFace( int buildingKindFace ) {
		// Accepts the building face that matches this window's own face, or face 5 whatever this
		// window's face is: with face() 2, building face 2 or 5 gives true and 3 gives false.
		if ( this.face() != buildingKindFace && buildingKindFace != 5 ) {
			return false ;
		}
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isAttachableKind(byte)
	 */
	@Override
	public boolean isAttachableKind( byte buildingKind ) {
		// Delegates to SimpleBuildingCell, so the rule for which cell kinds take windows lives
		// there rather than in this class.
		return SimpleBuildingCell.isBuiltKind( buildingKind ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isAttachableZone(byte)
	 */
	@Override
	public boolean isAttachableZone( byte weatherZone ) {
		return SimpleBuildingCell.isHabitableZone( weatherZone ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#insideDirectionForRelativeOrientation(heed.utils.
	 * RelativeOrientation)
	 */
	@Override
	public int[] insideDirectionForRelativeOrientation(
		RelativeOrientation orientation ) {
		return staticInsideDirectionForRelativeOrientation( orientation ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#nameForRelativeOrientation(heed.utils.RelativeOrientation)
	 */
	@Override
	public String nameForRelativeOrientation( RelativeOrientation orientation ) {
		// asIndex must fall in 0 to 4, the five names in ORIENTATION_NAMES; any other value throws
		// ArrayIndexOutOfBoundsException.
		return WindowKind.ORIENTATION_NAMES[ orientation.asIndex() ] ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#toolTipText(java.lang.String,
	 * heed.utils.RelativeOrientation, boolean)
	 */
	@Override
	public String toolTipText(
		String toolTipPrefix,
		RelativeOrientation relativeOrientation,
		boolean active ) {
		// The prefix and orientation arguments are ignored; only the active flag picks the text.
		return
			active ? "I am an enabled window." : "I am a disabled window." ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isCanDragToDelete()
	 */
	@Override
	public boolean isCanDragToDelete() {
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isCastsShadows()
	 */
	@Override
	public boolean isCastsShadows() {
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isShadeable()
	 */
	@Override
	public boolean isShadeable() {
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#isLightable()
	 */
	@Override
	public boolean isLightable() {
		return true ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @deprecated please use {@link WindowKind#head()} instead.
	 */
	@Deprecated()
	public final float getHead() { return this.head() ; }

	public WindowKind( final Solar5DataIntegrity sdi, final int index ) {
		super( sdi, index ) ;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see solar5.model.DraggableKind#paramString()
	 */
	@Override
	protected String paramString() {
		// The base class's fields come first and head is appended last.
		return
			new StringBuilder()
				.append( super.paramString() )
				.append( ",head=" )
				.append( this.head() )
				.toString() ;
	}

}
