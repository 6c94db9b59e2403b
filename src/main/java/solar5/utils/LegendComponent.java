/*
 * Builds a Swing legend from a list of topo ranges. It has an optional header row, then one grid
 * row per range with a colored icon, the formatted minimum, a separator and the formatted maximum,
 * then an optional footer. The constructor works on copies of the list, insets and number format,
 * so later changes by the caller don't alter the layout. Header and footer fonts are sized from
 * the component font only once addNotify runs.
 */
package solar5.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class LegendComponent extends JComponent {
	
	private static final int HEADER_FONT_SIZE_DELTA = 2;
	private static final int FOOTER_FONT_SIZE_DELTA = -2;
	
	private final JLabel _headerLabel;
	private final JLabel _footerLabel;
	
	// Column 0, Column 1, Column 2, Column 3, Column 4...
	//
	// Icon, minimum, separator, maximum, filler
	// Icon, minimum, separator, maximum, filler
	// Icon, minimum, separator, maximum, filler
	//
	LegendComponent(List<S5TopoRange> topoRangeListRef, String headerText, String footerText, int iconWidth, int iconHeight, Insets iconInsetsRef, String separator, NumberFormat numberFormatRef) {
		
		// Copied because it is reversed below; reversing the caller's list would change their
		// order.
		final List<S5TopoRange> topoRangeList = new ArrayList<>(topoRangeListRef);
		final Insets iconInsets = (Insets)iconInsetsRef.clone();
		final NumberFormat numberFormat = (NumberFormat)numberFormatRef.clone();
		
		setLayout(new GridBagLayout());
		
		GridBagConstraints headerFooterConstraints = new GridBagConstraints();
		headerFooterConstraints.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER makes the header and footer span the whole row and end it.
		headerFooterConstraints.gridwidth = GridBagConstraints.REMAINDER;

		final GridBagConstraints column0Constraints = new GridBagConstraints();
		column0Constraints.anchor = GridBagConstraints.BASELINE;
		column0Constraints.fill = GridBagConstraints.HORIZONTAL;
		column0Constraints.insets = iconInsets;

		final GridBagConstraints column1Constraints = new GridBagConstraints();
		column1Constraints.anchor = GridBagConstraints.BASELINE_TRAILING;
		column1Constraints.fill = GridBagConstraints.HORIZONTAL;
		// A gridx of -1 (RELATIVE) places each cell just after the previous one on the same row.
		column1Constraints.gridx = -1;

		final GridBagConstraints column2Constraints = new GridBagConstraints();
		column2Constraints.anchor = GridBagConstraints.BASELINE;
		column2Constraints.fill = GridBagConstraints.HORIZONTAL;
		column2Constraints.gridx = -1;

		final GridBagConstraints column3Constraints = new GridBagConstraints();
		column3Constraints.anchor = GridBagConstraints.BASELINE_TRAILING;
		column3Constraints.fill = GridBagConstraints.HORIZONTAL;
		// RELATIVE makes the maximum the next-to-last cell, leaving the last cell for the filler.
		column3Constraints.gridwidth = GridBagConstraints.RELATIVE;

		final GridBagConstraints column4Constraints = new GridBagConstraints();
		column4Constraints.fill = GridBagConstraints.HORIZONTAL;
		column4Constraints.gridwidth = GridBagConstraints.REMAINDER;
		
		if (headerText != null && ! headerText.isEmpty()) {
			_headerLabel = new JLabel(headerText);
			add(_headerLabel, headerFooterConstraints);
		} else {
			_headerLabel = null;
		}
		
		// The last range in the list is shown at the top, e.g. ranges [a, b, c] are shown as c, b,
		// a.
		Collections.reverse(topoRangeList);
		
		for (S5TopoRange topoRange : topoRangeList) {

			add(new JLabel(new S5Icon(iconWidth, iconHeight, topoRange.getColor(), Color.black)), column0Constraints);

			add(new JLabel(numberFormat.format(topoRange.getMinimumValue()), SwingConstants.TRAILING), column1Constraints);

			add(new JLabel(separator), column2Constraints);

			add(new JLabel(numberFormat.format(topoRange.getMaximumValue()), SwingConstants.TRAILING), column3Constraints);

			// This empty filler takes the REMAINDER cell, so each range row ends here and the next
			// range starts a new row.
			add(new JLabel(""), column4Constraints);

		} // End of for (topoRange) //

		if (footerText != null && ! footerText.isEmpty()) {
			_footerLabel = new JLabel(footerText);
			add(_footerLabel, headerFooterConstraints);
		} else {
			_footerLabel = null;
		}

	}
	
	@Override
	public final void addNotify() {
		
		// Done in addNotify, when the component has a parent, so getFont can return a font
		// inherited from it.
		final Font font = getFont();

		if (_headerLabel != null) {
			// The header is 2 points larger than the component font, e.g. 12 becomes 14; the
			// footer below is 2 smaller, so 12 becomes 10.
			final Font headerFont = font.deriveFont(font.getSize2D() + (float) HEADER_FONT_SIZE_DELTA);
			_headerLabel.setFont(headerFont);
		}
		if (_footerLabel != null) {
			final Font footerFont = font.deriveFont(font.getSize2D() + (float) FOOTER_FONT_SIZE_DELTA);
			_footerLabel.setFont(footerFont);
		}
		
		super.addNotify();
	}
	
} // End of LegendComponent //
