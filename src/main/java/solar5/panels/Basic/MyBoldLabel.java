/*
 * Small label like MyLabel whose font, after each constructor's super call, is swapped for a bold,
 * large variant of the font it already had.
 */
package solar5.panels.Basic;

import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5Fonts;

/**
 * A utility small/bold JLabel.
 */
class MyBoldLabel extends MyLabel {
	
	MyBoldLabel() {
		super();
		init();
	}
	
	MyBoldLabel( String text ) {
		super( text );
		init();
	}
	
	MyBoldLabel( String text, int horizontalAlignment ) {
		super( text, horizontalAlignment );
		init();
	}

	/**
	 * Builds on getFont(), so it has to run after the super constructor has set the label's
	 * starting font.
	 */
	private void init() {
		setFont( Solar5Fonts.createBoldFontVariant( getFont(), RelativeSize.LARGE ) );
	}
}
