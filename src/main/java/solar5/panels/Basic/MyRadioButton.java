/*
 * Radio button that carries an integer id and joins the given ButtonGroup when built. Only scheme
 * 0 gets the action listener; any other scheme ID leaves it disabled.
 */
package solar5.panels.Basic;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import solar5.Solar5App;

/**
 * A RadioButton that disables itself unless its scheme ID is 0;
 * only then the actionListener is added.
 */
class MyRadioButton extends JRadioButton {
	
	public MyRadioButton( String text, int id, ButtonGroup bg, ActionListener al, int sid ) {
		this( text, id, bg, al, sid, false );
	}
	
	public MyRadioButton( String text, int id, ButtonGroup bg, ActionListener al, int sid, boolean selected ) {
		super( text, selected );
		if ( Solar5App.MAC_OS_X_LAF )
			putClientProperty( "JComponent.sizeVariant", "small" );
		this.id = id;
		// Joining the group makes its selection exclusive with the group's other buttons; a null
		// group throws here.
		bg.add( this );
		if ( sid == 0 )
			addActionListener( al );
		else
			setEnabled( false );
	}
	
	private final int id;
	
	public int getID() {
		return id;
	}
	
	/**
	 * Adds the id to the text that Swing's toString builds from paramString.
	 */
	@Override
	protected String paramString() {
		return super.paramString()
				+ ",id=" + id;
	}
}
