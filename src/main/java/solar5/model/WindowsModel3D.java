/*
 * Builds and holds the draggable kinds for one scenario and one Draggable per instance of each
 * kind. The constructor fills the kind list from the assemblies in the shared data object, then PV
 * and solar hot water panels, then an optional solar-ready roof panel, and only after that creates
 * the Draggables at positions read from the same data; any exception or error during this is
 * logged and construction still completes. Both lists are guarded by this object's monitor,
 * readers get copies, and each change in the Draggable list size fires a DraggableListSize
 * property change. Deleting an instance lowers the assembly's stored quantity and is refused for
 * the last one.
 */
package solar5.model;

import com.jogamp.opengl.GL2;

import heed.logging.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Point3D;

public class WindowsModel3D {

	// for debugging -
	private static final boolean DEBUGGING_WINDOW_PLACEMENT = false ;

	private static final String DRAGGABLE_KIND_OBJECT_INSTANCE_LIST_SIZE = "DraggableListSize" ;

	private static final int PANEL_COUNT = 4 ;

	// property proxies -
	private final PropertyChangeSupport propertyChangeSupport ;

	// the data brick -
	private final Solar5DataIntegrity sdi ;

	// the building -
	private final BuildingModel3D buildingModel3D ;

	// element lists
	private final ArrayList< DraggableKind > draggableKindList ;
	private final ArrayList< Draggable > draggableList ;

	// PV panels, SHW Panels
	private final PanelKind[] panels = new PanelKind[ WindowsModel3D.PANEL_COUNT ] ;
	
	// SolarReadyPanelKind -
	private SolarReadyPanelKind solarReadyPanelKind = null ;

	// stats -
	private volatile int unplacedItemCount ;

	/**
	 * Returns a new list holding the same element objects, so callers can iterate without the lock
	 * while adds and removals go on.
	 */
	public final synchronized ArrayList< DraggableKind > copyOfDraggableKindList() {
		return new ArrayList< DraggableKind >( this.draggableKindList ) ;
	}

	public final synchronized ArrayList< Draggable > copyOfDraggableList() {
		return new ArrayList< Draggable >( this.draggableList ) ;
	}

	public final synchronized int draggableKindCount() {
		return this.draggableKindList.size() ;
	}

	private final synchronized DraggableKind draggableKindAtIndex( final int index ) {
		return this.draggableKindList.get( index ) ;
	}

	public final synchronized Draggable draggableAtIndex( final int index ) {
		return this.draggableList.get( index ) ;
	}

	/**
	 * Returns the panel slot 0 to 3 whose entry is this very object (identity, not equals), or -1
	 * for any non-panel kind or a panel not held in panels.
	 */
	public final int panelKindIndexForDraggableKindAt( final int draggableIndex ) {

		DraggableKind draggableKind = this.draggableKindAtIndex( draggableIndex ) ;

		if ( draggableKind instanceof PanelKind ) {
			for ( int index = 0; index < WindowsModel3D.PANEL_COUNT; ++index ) {
				if ( draggableKind == panels[ index ] ) { return index ; }
			}
			return -1 ;
		}
		else {
			return -1 ;
		}

	}

	/**
	 * Counts Draggables whose x, y lie outside the building bounds; written once at the end of
	 * populateDraggableList and volatile so other threads read the finished value.
	 */
	public final int unplacedItemCount() { return this.unplacedItemCount ; }

	public WindowsModel3D( final Solar5DataIntegrity sdi ) {

		// property proxies
		this.propertyChangeSupport = new PropertyChangeSupport( this ) ;

		// the data brick
		this.sdi = sdi ;

		// ref
		this.buildingModel3D = sdi.getBuildingModel3DRef() ;

		// element lists
		this.draggableKindList = new ArrayList< DraggableKind >() ;
		this.draggableList = new ArrayList< Draggable >() ;
		
		// populate -
		try {
			// Kinds must be filled first, since populateDraggableList walks draggableKindList to
			// create each kind's instances.
			synchronized( this ) {
				// populate kinds
				this.populateDraggableKindList() ;
				// populate element list, per kind
				this.populateDraggableList() ;
			}
		}
		catch (Exception ex) {
			// Errors are caught as well as exceptions; either way the lists keep whatever was
			// added before the failure.
			Logger.throwing( ex ) ;
		}	
		catch (Error er) {
			Logger.throwing( er ) ;
		}  
		
	}

	public final void initGL( GL2 gl ) {
		// Works on a copy so each kind's initGL runs without holding this object's monitor.
		for ( DraggableKind draggableKind : this.copyOfDraggableKindList() ) {
			draggableKind.initGL( gl ) ;
		}
	}

	public final void colorsChanged( String draggableKindColorPreferencesKey ) {
		for ( DraggableKind draggableKind : this.copyOfDraggableKindList() ) {
			// we notify all kinds -
			draggableKind.colorsChanged( draggableKindColorPreferencesKey ) ;
		}
	}

	public void addDraggable( final Draggable draggable ) {

		int oldSize ;
		int newSize ;

		synchronized( this ) {
			oldSize = this.draggableList.size() ;
			this.draggableList.add( draggable ) ;
			newSize = this.draggableList.size() ;
		}

		// Fired after this method's own synchronized block ends, with old and new sizes that
		// differ by one, so PropertyChangeSupport delivers it to the registered listeners.
		this.firePropertyChange(
			WindowsModel3D.DRAGGABLE_KIND_OBJECT_INSTANCE_LIST_SIZE,
			oldSize,
			newSize ) ;

	}

	private void removeDraggable( final Draggable draggable ) {

		int oldSize ;
		int newSize ;

		synchronized( this ) {
			oldSize = this.draggableList.size() ;
			// The draggable must be in the list: indexOf returns -1 for a missing one and
			// remove(-1) throws IndexOutOfBoundsException; with duplicates only the first match is
			// removed.
			this.draggableList.remove( this.draggableList.indexOf( draggable ) ) ;
			newSize = this.draggableList.size() ;
		}

		this.firePropertyChange(
			WindowsModel3D.DRAGGABLE_KIND_OBJECT_INSTANCE_LIST_SIZE,
			oldSize,
			newSize ) ;

	}

	private boolean removeDeletedDraggableFromModel( final Draggable draggable ) {
		final int assemblyID = draggable.draggableKind().index() ;
		final int quantity = ( int ) this.sdi.getWindowquantity( assemblyID ) ;
		// Quantity 3 is stored back as 2 and true is returned; quantity 1 or less leaves the data
		// unchanged, prints the message and returns false.
		final boolean canDelete = quantity > 1 ;
		if ( canDelete ) {
			this.sdi.setWindowquantity( assemblyID, quantity - 1 ) ;
		}
		else {
			solar5.Logger.err.println( String.format(
				"This is tha last instance of this type.%n" +
					"If you wish to remove all the instances of this type,%n" +
					"please set its quantity to zero in the Windows Design screen." ) ) ;
		}
		return canDelete ;
	}

	public boolean removeDraggableFromModel( final Draggable draggable ) {
		// The stored quantity is lowered first, and the Draggable leaves the list only when that
		// succeeded, so a refused delete changes neither.
		final boolean removed = this.removeDeletedDraggableFromModel( draggable ) ;
		if ( removed ) {
			this.removeDraggable( draggable ) ;
		}
		return removed ;

	}

	private final DraggableKind createDraggableKindWithAssemblyID(
		int itemKind,
		int assemblyID ) {
		// The codes match those chosen in addDraggableKind (0 window, 10 door, 50 skylight), which
		// passes no other value.
		switch ( itemKind ) {
			case 0 :
				return new FinnedWindowKind( this.sdi, assemblyID ) ;
			case 10 :
				return new DoorKind( this.sdi, assemblyID ) ;
			case 50 :
				return new SkylightKind( this.sdi, assemblyID ) ;
			default :
				return null ; // impossible to reach, but the compiler doesn't know enough.
		}
	}

	public final void addDraggableKind( final int assemblyID ) {

		// The door test wins over the skylight test: a door assembly with orientation 5 still
		// becomes a DoorKind.
		final boolean oldDoor = this.sdi.isDoorAssembly( assemblyID ) ;

		// skylight test -
		final int oldOrientation = ( int ) this.sdi.getWindoworientation( assemblyID ) ;
		final boolean oldSkylight = oldOrientation == 5 ;

		// control flow -
		final int itemKind = oldDoor ? 10 : oldSkylight ? 50 : 0 ;

		// new object kind -
		final DraggableKind draggableKind = this.createDraggableKindWithAssemblyID( itemKind, assemblyID ) ;

		// Orientation 0 is only logged; the kind is still created, initialised and added.
		if ( oldOrientation == 0 ) {
			Logger.warning(
				"Found UNDEFINED orientation in assembly {0}, draggableKind: {1}",
				Integer.valueOf( assemblyID ),
				draggableKind ) ;
		}

		// init -
		draggableKind.init() ;

		// add to list
		this.draggableKindList.add( draggableKind ) ;

	}

	/**
	 * Assembly IDs are contiguous from 0: with quantities 2, 0, 3 only assembly 0 is added,
	 * because the loop stops at the first non-positive quantity, so each assembly kind's ID equals
	 * its position in draggableKindList.
	 */
	private synchronized void populateDraggableKindList() {
		
		// doors, windows and skylights ( orientations are defined ):
		// iterate assemblies while quantity > 0, up to the data brick's 25 assemblies
		for ( int assemblyID = 0; assemblyID < 25 && ( int ) this.sdi.getWindowquantity( assemblyID ) > 0; ++assemblyID ) {
			this.addDraggableKind( assemblyID ) ;
		}

		// panel kinds, for those that exist in this scenario:
		// PV panels at even indexes, solar hot water panels at odd indexes,
		// appended to draggableKindList after the assemblies.
		for ( int panelIndex = 0; panelIndex < WindowsModel3D.PANEL_COUNT; ++panelIndex ) {

			final int quantity = ( int ) this.sdi.getSQty( panelIndex ) ;

			if ( quantity > 0 ) {

				final boolean pvPanelKind = panelIndex % 2 == 0 ;

				// Using the current list size keeps an ID equal to its list position: after three
				// windows, the first panel gets ID 3.
				final int assemblyID =
					this.draggableKindList.size() ;

				final PanelKind panelKind =
					pvPanelKind ?
						new PVPanelKind( this.sdi, assemblyID, panelIndex ) :
							new SHWPanelKind( this.sdi, assemblyID, panelIndex ) ;

				panelKind.init() ;

				this.draggableKindList.add( panelKind ) ;
				// Absent panels leave a null slot, which panelKindIndexForDraggableKindAt never
				// matches since it compares by identity.
				this.panels[ panelIndex ] = panelKind ;
			}
			else {
				this.panels[ panelIndex ] = null ;
			}
		}
		
		// solar ready roof panel kind - 
		final boolean TEST_SOLAR_READY_ROOF_PANEL = true ;
		
		if ( TEST_SOLAR_READY_ROOF_PANEL ) {

			// A failure here is logged and swallowed, so the windows and panels already added stay
			// and no solar-ready kind is added.
			try {
				final float strategyPV = sdi.getStrategyPV() ;
				Logger.finer("scheme: {0}, strategyPV: {1}", sdi.getIdnum1(), strategyPV );
				final boolean hasSolarReadyRoof = SolarReadyPanelKind.isSolarReadyRoofStrategyPV( strategyPV ) ;
				Logger.finer("hasSolarReadyRoof: {0}", hasSolarReadyRoof) ;
				if( hasSolarReadyRoof ) {
					final int assemblyID = this.draggableKindList.size() ;
					solarReadyPanelKind =
						new SolarReadyPanelKind(
							this.sdi,
							assemblyID,
							SolarReadyPanelKind.panelAreaFromStrategyPV( strategyPV ) ) ;
					solarReadyPanelKind.init() ;
					this.draggableKindList.add( solarReadyPanelKind ) ;
				}	
			}
			catch (Exception ex) {
				Logger.throwing( ex ); 
			}	
			catch (Error er) {
				Logger.throwing( er );  
			}
		}
		
	}

	private synchronized void populateDraggableList() {

		// # of dragables we make for each kind -
		int instanceCount ;

		// assembly indexes -
		int draggableKindID ;

		// starting values for each draggable come from sdi.
		S5Point3D draggableXYZ ;
		float x, y, z ;

		// Counted locally and published to the volatile field only after every kind has been
		// processed.
		int unplacedItemCount = 0 ; 

		// populate draggables by kind and instance of kind -
		Draggable newDraggable ;

		for ( DraggableKind draggableKind : this.draggableKindList ) {
			
			if( draggableKind instanceof SolarReadyPanelKind ) {
				Logger.finer("SolarReadyPanelKind");
			}

			// instance count for kind -
			instanceCount = draggableKind.instanceCount() ;

			// get index
			draggableKindID = draggableKind.index() ;

			// iterate instance -
			for ( int itemInstanceIndex = 0; itemInstanceIndex < instanceCount; ++itemInstanceIndex ) {

				draggableXYZ = this.sdi.getWindowXYZ( draggableKindID, itemInstanceIndex ) ;

				x = draggableXYZ.x() ;
				y = draggableXYZ.y() ;
				z = draggableXYZ.z() ;

				// Count unplaced items
				if ( this.buildingModel3D.isXYOutsideModelBounds( x, y ) ) {
					// Items outside the building bounds are counted here but still created and
					// added below.
					++unplacedItemCount ;
				}

				newDraggable =
					new Draggable(
						draggableKind,
						itemInstanceIndex,
						x,
						y,
						z ) ;
				// Fires a size change per item; populateDraggableList runs only from the
				// constructor, before any listener can be registered through this object.
				this.addDraggable( newDraggable ) ;
			}

		}
		
		this.unplacedItemCount = unplacedItemCount ;

	}

	/**
	 * Registers only for the DraggableListSize property, so the listener hears list size changes
	 * and no other property fired through this object.
	 */
	public void addDraggableListSizeChangeListener( PropertyChangeListener l ) {
		this.propertyChangeSupport.addPropertyChangeListener(
			WindowsModel3D.DRAGGABLE_KIND_OBJECT_INSTANCE_LIST_SIZE,
			l ) ;
	}

	public void removeDraggableListSizeChangeListener( PropertyChangeListener l ) {
		this.propertyChangeSupport.removePropertyChangeListener(
			WindowsModel3D.DRAGGABLE_KIND_OBJECT_INSTANCE_LIST_SIZE,
			l ) ;
	}

	protected void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) {
		this.propertyChangeSupport.firePropertyChange( propertyName, oldValue, newValue ) ;
	}

	/**
	 * PropertyChangeSupport delivers nothing when old and new values are equal and non-null, so a
	 * call with 3 and 3 fires no event.
	 */
	protected void firePropertyChange( String propertyName, int oldValue, int newValue ) {
		this.propertyChangeSupport.firePropertyChange( propertyName, oldValue, newValue ) ;
	}

	/**
	 * Floats are boxed by hand because PropertyChangeSupport has no float overload; 1.5f to 1.5f
	 * still fires nothing.
	 */
	protected void firePropertyChange( String propertyName, float oldValue, float newValue ) {
		this.propertyChangeSupport.firePropertyChange( propertyName, Float.valueOf( oldValue ), Float.valueOf( newValue ) ) ;
	}

	protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
		this.propertyChangeSupport.firePropertyChange( propertyName, oldValue, newValue ) ;
	}

	protected void firePropertyChange( PropertyChangeEvent event ) {
		this.propertyChangeSupport.firePropertyChange( event ) ;
	}

}
