/*
 * Wraps one component so that every container sharing a HEEDSameSizeDelegate reports the same
 * preferred, minimum and maximum size on the chosen axes, equal to the largest preferred size
 * contributed by its clients. Each container measures its component, through the prototype value
 * when it has one, and feeds the result to the delegate when built and again when re-added after
 * removal.
 */
package heed.panels.utils;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public
class  HEEDSameSizeContainer
       extends JComponent
{
    /**
     * Axis flags combine as a bit mask; BOTH is 3.
     */
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int BOTH = HORIZONTAL | VERTICAL;

    private final HEEDSameSizeDelegate sameSizeDelegate;
    private final JComponent component;
    private final int sameSizeAxes;
    /**
     * Starts true because the constructor already registers with the delegate, so the first
     * addNotify does not register twice.
     */
    private boolean registered = true;

	public
	HEEDSameSizeContainer(final HEEDSameSizeDelegate delegate,
						  final JComponent component,
						  final int sameSizeAxes)
	{
		super();
		sameSizeDelegate = delegate;
		this.component = component;
		this.sameSizeAxes = sameSizeAxes;
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        adjustPreferredSize();
        add(component);
		sameSizeDelegate.addClient(this);
	}

    public HEEDSameSizeContainer(final HEEDSameSizeDelegate delegate,
                                 final JComponent component)
    {
        this(delegate, component, BOTH);
    }

    public void addNotify()
    {
        super.addNotify();
        if (!registered) {
            adjustPreferredSize();
            sameSizeDelegate.addClient(this);
            registered = true;
        }
    }

    public void removeNotify()
    {
        super.removeNotify();
        // The delegate keeps the size this client contributed until recomputePreferredSize is
        // called.
        sameSizeDelegate.removeClient(this);
        registered = false;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension result = super.getPreferredSize();
        final Dimension dps = sameSizeDelegate.getPreferredSize();
        // Example: with HORIZONTAL only, the width comes from the delegate and the height from
        // this container's own layout.
        if ((sameSizeAxes & HORIZONTAL) != 0) {
            result.width = dps.width;
        }
        if ((sameSizeAxes & VERTICAL) != 0) {
            result.height = dps.height;
        }
        return result;
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

	public void adjustPreferredSize()
	{
        if (component instanceof HEEDSameSizePrototype) {
            Object oldValue = ((HEEDSameSizePrototype) component).installSameSizePrototypeValue();
            sameSizeDelegate.adjustPreferredSize(component.getPreferredSize());
            ((HEEDSameSizePrototype) component).uninstallSameSizePrototypeValue(oldValue);
        }
        else {
			sameSizeDelegate.adjustPreferredSize(component.getPreferredSize());
		}
	}

}
