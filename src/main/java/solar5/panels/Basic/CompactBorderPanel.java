/*
 * A JPanel laid out by CompactBorderLayout that holds up to five region components. It adds each
 * non-null one to its region in addNotify, just before the panel becomes displayable, rather than
 * in the constructor. The constructor without gaps uses BorderLayout's default gaps of 0.
 */
package solar5.panels.Basic;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

class CompactBorderPanel
    extends JPanel
{
    private final JComponent	_centerComponent;
    private final JComponent	_northComponent;
    private final JComponent	_southComponent;
    private final JComponent	_eastComponent;
    private final JComponent	_westComponent;

    CompactBorderPanel (JComponent centerComponent,
			JComponent northComponent,
			JComponent southComponent,
			JComponent eastComponent,
			JComponent westComponent,
			int hgap, int vgap)
    {
	super(new CompactBorderLayout(hgap, vgap));
	_centerComponent = centerComponent;
	_northComponent = northComponent;
	_southComponent = southComponent;
	_eastComponent = eastComponent;
	_westComponent = westComponent;
    }

    CompactBorderPanel (JComponent centerComponent,
			JComponent northComponent,
			JComponent southComponent,
			JComponent eastComponent,
			JComponent westComponent)
    {
	super(new CompactBorderLayout());
	_centerComponent = centerComponent;
	_northComponent = northComponent;
	_southComponent = southComponent;
	_eastComponent = eastComponent;
	_westComponent = westComponent;
    }

    public final void addNotify ()
    {
	if (_centerComponent != null)
	{
	    // add without a constraint places the component in BorderLayout's center region.
	    add(_centerComponent);
	}
	if (_northComponent != null)
	{
	    add(_northComponent, BorderLayout.NORTH);
	}
	if (_southComponent != null)
	{
	    add(_southComponent, BorderLayout.SOUTH);
	}
	if (_eastComponent != null)
	{
	    add(_eastComponent, BorderLayout.EAST);
	}
	if (_westComponent != null)
	{
	    add(_westComponent, BorderLayout.WEST);
	}
	// Children are added before super.addNotify so they become displayable together with the
	// panel.
	super.addNotify();
    }

}
