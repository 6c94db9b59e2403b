/*
 * Lays out two components side by side, left then right, with a BoxLayout on the line axis.
 */
package heed.panels.utils;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public
class  HEEDHorizontalPairContainer
       extends JComponent
{
	public
	HEEDHorizontalPairContainer(final Component left, final Component right)
	{
		super();
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(left);
		add(right);
	}
}
