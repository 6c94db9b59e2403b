/*
 * Combo box that remembers the selection seen at the last clearChanged call, so callers can ask
 * whether it has changed since then. Under the Mac look and feel it asks for the small size
 * variant. Every constructor ends in init, which takes that first snapshot so a new box reports
 * unchanged. Only scheme 0 gets the action listener; any other scheme ID leaves the box disabled.
 */
package solar5.panels.Basic;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;

import solar5.Solar5App;
import solar5.utils.S5ComboBox;

/**
 * A ComboBox that tracks changes of its selection and disables itself
 * unless its scheme ID is 0; only then the actionListener is added.
 */
class MyComboBox extends S5ComboBox {
	
	/**
	 * Selection index captured by the last clearChanged; volatile, so a read from another thread
	 * sees the latest snapshot.
	 */
	private volatile int lastSelectedIndex;
	
	protected int getLastSelectedIndex() {
		return lastSelectedIndex;
	}
	
	protected void setLastSelectedIndex( int lastSelectedIndex ) {
		this.lastSelectedIndex = lastSelectedIndex;
	}
	
	private volatile Object lastSelectedItem;
	
	protected Object getLastSelectedItem() {
		return lastSelectedItem;
	}
	
	protected void setLastSelectedItem( Object lastSelectedItem ) {
		this.lastSelectedItem = lastSelectedItem;
	}
	
	/**
	 * @return <code>true</code> if last <code>clearChanged</code> call contents differ from
	 *         current. <code>false</code> otherwise.
	 */
	public boolean isChanged() {
		// An index difference covers picks from the list. When the index is -1 (nothing selected,
		// or typed text not in the list), the items are compared by reference, so a newly typed
		// String counts as changed even when its text equals the old one.
		int selectedIndex = getSelectedIndex();
		return selectedIndex != getLastSelectedIndex()
				|| ( selectedIndex == -1 && getSelectedItem() != getLastSelectedItem() );
	}
	
	/**
	 * Set "changed" flag to indicate that contents match current.
	 */
	public void clearChanged() {
		// Stores index and item together, because isChanged compares both.
		setLastSelectedIndex( getSelectedIndex() );
		setLastSelectedItem( getSelectedItem() );
	}
	
	public void setItemIndex( int index ) {
		// The clearChanged call right after the set means isChanged returns false for this
		// programmatic selection.
		setSelectedIndex( index );
		clearChanged();
	}
	
	/**
	 * The snapshot is taken first, so any selection made by a constructor becomes the unchanged
	 * baseline.
	 */
	private void init( ActionListener actionListener, int schemeID ) {
		clearChanged();
		if ( schemeID == 0 )
			addActionListener( actionListener );
		else
			setEnabled( false );
	}
	
	public MyComboBox( ActionListener al, int sid ) {
		super();
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
		init( al, sid );
	}

	public MyComboBox( ComboBoxModel comboBoxModel, ActionListener al, int sid, boolean isEditable ) {
		super( comboBoxModel );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
		setEditable( isEditable );
		init( al, sid );
	}

	public MyComboBox( Object items[], ActionListener al, int sid ) {
		// No preselection, not editable.
		this( items, null, al, sid );
	}

	public MyComboBox( Object items[], Object selectedItem, ActionListener al, int sid ) {
		this( items, selectedItem, al, sid, false );
	}

	public MyComboBox( Object items[], Object selectedItem, ActionListener al, int sid, boolean isEditable ) {
		super( items );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
		setEditable( isEditable );
		// Preselection happens before init adds the listener, so it reaches no listener and
		// becomes the baseline.
		if ( selectedItem != null )
			setSelectedItem( selectedItem );
		init( al, sid );
	}
}
