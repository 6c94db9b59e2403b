/*
 * Combo box model whose list is the given static items followed, only when the directory holds
 * selectable EPW files, by a help text item, a null entry and the files in sorted order. getSize
 * compares the directory's modification time with the stored one and rebuilds when it differs, so
 * files added later show up the next time the combo box asks for its size. getElementAt reads the
 * rebuilt list.
 */
package solar5.panels.Basic;

import java.io.File;
import java.util.ArrayList;
import java.util.SortedSet;

import javax.swing.DefaultComboBoxModel;

/**
 * Used to supply a drop down list elements for zip codes and locations
 */
class MyZipCodeComboBoxModel extends DefaultComboBoxModel {
	private final ArrayList<ZipCodeComboBoxItem> _staticItems;
	private final TextZipCodeComboBoxItem _loadEPWHelpItem;
	private final File _tmyDir;
	// The following are related to getting the EPW dynamic items
	private final ArrayList<ZipCodeComboBoxItem> _dynamicItems;
	private final int _dynamicItemsBase;
	private long _tmyDirLastModified;

	/**
	 * Rebuilds from scratch each time: clear, copy the static items, then append the result of the
	 * directory scan.
	 */
	private void updateModel() {
		_dynamicItems.clear();
		_dynamicItems.addAll( _staticItems );
		SortedSet<ZipCodeComboBoxItem> selectableEPWFilesSortedSet = SelectableEPWFile
				.createSelectableEPWFilesSortedSet( _tmyDir );
		// With no EPW files, neither the help item nor the null entry is added, so the list holds
		// only the static items.
		if ( selectableEPWFilesSortedSet.size() > 0 ) {
			_dynamicItems.add( _loadEPWHelpItem );
			_dynamicItems.add( null );
			_dynamicItems.addAll( selectableEPWFilesSortedSet );
		}
		// Reports the range from the first dynamic position to the end; for example, 3 static
		// items and 2 files give 3+1+1+2=7 entries and a change for indices 3 to 6.
		fireContentsChanged( this, _dynamicItemsBase, _dynamicItems.size() - 1 );
	}

	int getLastSize() {
		return _dynamicItems.size();
	}

	MyZipCodeComboBoxModel( ArrayList<ZipCodeComboBoxItem> staticItems, String loadEPWHelpString, File tmyDir ) {
		super();
		_staticItems = staticItems;
		_loadEPWHelpItem = new TextZipCodeComboBoxItem( loadEPWHelpString );
		_tmyDir = tmyDir;
		_dynamicItems = new ArrayList<ZipCodeComboBoxItem>();
		// Captured once; it marks where dynamic entries start in every rebuild.
		_dynamicItemsBase = staticItems.size();
		_tmyDirLastModified = tmyDir.lastModified();
		updateModel();
	}

	// Overrides DefaultComboBoxModel
	@Override
	public int getSize() {
		// File.lastModified returns 0 for a missing directory, so a directory that disappears also
		// differs from a nonzero stored time and triggers a rescan.
		if ( _tmyDirLastModified != _tmyDir.lastModified() ) {
			_tmyDirLastModified = _tmyDir.lastModified();
			updateModel();
		}
		return _dynamicItems.size();
	}

	// Overrides DefaultComboBoxModel
	@Override
	public Object getElementAt( int index ) {
		return _dynamicItems.get( index );
	}
}
