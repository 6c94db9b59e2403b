/*
 * Surrounds a component with four site labels: an optional compactable one to the north, a plain
 * one to the south, and east and west labels turned by opposite quarter turns, -1 and 1, with gaps
 * of 1 and the given background.
 */
package solar5.panels.Basic;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

final class SitePanel extends CompactBorderPanel {
	
	private static final int H_GAP = 1;
	private static final int V_GAP = 1;
	
	SitePanel(
		final JComponent c,
		final String northString,
		final String southString,
		final String eastString,
		final String westString,
		final Font font,
		final Color backgroundColor
	) {
		super(
			c,
			new OptionalCompactableSiteLabel(northString, font),
			new SiteLabel(southString, font),
			new RotatedCompactableSiteLabel(eastString, font, -1),
			new RotatedCompactableSiteLabel(westString, font, 1),
			H_GAP,
			V_GAP
		);
		setBackground(backgroundColor);
	}

}
