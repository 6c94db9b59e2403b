package solar5.panels.utils.forms;

import javax.swing.JLabel;

import solar5.Solar5App;

/**
 * A `OSFLabel' is a label that works well across `Solar5App''s operating systems.
 * <p>
 * This is a JLabel with the MAC_OS-restricted specific property 'JComponent.sizeVariant'
 * set to 'small'.
 */
class OSFLabel extends JLabel implements Solar5App.OperatingSystemQueryable
{
	OSFLabel(final String text)
	{
		super(text);

		// Only the Mac look and feel honours sizeVariant. On other systems the label keeps its
		// default size.
		if (MAC_OS)
		{
			// SMALL SIZE
			// The recommended smaller size for Mac components.
			this.putClientProperty("JComponent.sizeVariant", "small");
		}
	}
}
