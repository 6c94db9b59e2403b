/*
 * Static helpers that set macOS-specific client properties on Swing components, but only when the
 * os.name system property, lowercased, starts with "mac os x". On other systems every helper
 * leaves the component unchanged.
 */
package heed.prefs;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

final class OSXtras {

	// === Final methods ==========================================
	final static boolean HAVE_MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
	
	final static void setOSXButtonType(final AbstractButton c, final String type) {
		if (HAVE_MAC_OS_X) c.putClientProperty("JButton.buttonType",type);
		}
	
	final static void setOSXWindowStyle(final JRootPane c, final String style) {
		if (HAVE_MAC_OS_X) c.putClientProperty("Window.style",style);
		}
	
	/**
	 * Works with any JComponent; the labels, buttons and text area in this package pass
	 * SIZE_SMALL.
	 */
	final static void setOSXSizeVariant(final JComponent c, final String sizeVariant) {
		if (HAVE_MAC_OS_X) c.putClientProperty("JComponent.sizeVariant",sizeVariant);
		}
	
	// === Final fields =========================================
	final static String TYPE_SQUARE = "square";
	final static String SIZE_SMALL = "small";

}
