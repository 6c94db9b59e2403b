/*
 * Text field for scheme 0 that selects all its text on a permanent focus gain, passes focus events
 * to the given listener and acts on Enter; any other scheme leaves it disabled with no listeners.
 */
package solar5.panels.Basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JTextField;

import solar5.Solar5App;

/** 
 * A TextField that disables itself unless its scheme ID is 0;
 * only then the FocusListener is added.
 */
class MyTextField extends JTextField {
	
	public MyTextField( String text, int text_width, FocusListener fl, final int sid ) {
		super( text, text_width );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
		if ( sid == 0 ) {
			addFocusListener( new FocusAdapter() {
				@Override
				public void focusGained( FocusEvent e ) {
					// A temporary focus gain, such as coming back from another window, does not
					// reselect the text.
					if ( !e.isTemporary() )
						( (MyTextField)e.getSource() ).selectAll();
				}
			} );
			addFocusListener( fl );
			addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( final ActionEvent e ) {
					// On Enter, focus is sent to the next component and then requested back with
					// grabFocus; the hasFocus check skips this when the action fires while the
					// field does not own focus.
					if ( hasFocus() ) {
						FocusManager.getCurrentManager().focusNextComponent( (JComponent)e.getSource() );
						grabFocus();
					}
				}
			} );
		} else
			setEnabled( false );
	}
}
