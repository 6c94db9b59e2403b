/*
 * JLabel whose three constructors match JLabel's and, when Solar5App.MAC_OS_X_LAF is set, ask for
 * the small size variant through the JComponent.sizeVariant client property.
 */
package solar5.panels.Basic;

import javax.swing.JLabel;

import solar5.Solar5App;

/**
 * A utility small JLabel.
 */
class MyLabel extends JLabel {
	
	MyLabel() {
		super();
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
	}
	
	MyLabel( String text ) {
		super( text );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
	}
	
	MyLabel( String text, int horizontalAlignment ) {
		super( text, horizontalAlignment );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
	}
}
