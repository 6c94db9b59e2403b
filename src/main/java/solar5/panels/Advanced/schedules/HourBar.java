/*
 * One bar of an hourly schedule chart. It keeps its hour and its geometry, and hands painting to a
 * BarRenderer given at construction. The static factory builds the TopoBarRenderer for a
 * Description. It picks the colour set from the description's unit type and derives darker side
 * colours from the front ones, so one renderer can be passed to every bar of that description.
 */
package solar5.panels.Advanced.schedules;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;
import solar5.panels.utils.BarRenderer;
import solar5.panels.utils.BasicBar;
import solar5.panels.utils.TopoBarRenderer;

final class HourBar extends BasicBar {
	private final static float OUTSIDE_LINE_WIDTH = 1.f;
	private final static float INSIDE_LINE_WIDTH = .5f;
	private final static BasicStroke OUTSIDE_EDGE_STROKE = new BasicStroke(OUTSIDE_LINE_WIDTH);
	private final static BasicStroke INSIDE_EDGE_STROKE = new BasicStroke(INSIDE_LINE_WIDTH);
	private final static Paint OUTSIDE_EDGE_PAINT = Color.BLACK;
	private final static Paint INSIDE_EDGE_PAINT = Color.BLACK;
	private final static Color TOPO_DARK_BLUE = new Color(0x0000A8);
	private final static Color TOPO_LIGHT_BLUE = new Color(0x5454FC);
	private final static Color TOPO_GREEN_BLUE = new Color(0x00A8A8);
	private final static Color TOPO_LIGHT_VIOLET = new Color(0xFC54FC);
	private final static Color TOPO_DARK_VIOLET = new Color(0xA800A8);
	private final static Color[] FRONT_TOPO_PAINT_ARRAY = {TOPO_DARK_BLUE, TOPO_LIGHT_BLUE, TOPO_GREEN_BLUE,
			TOPO_LIGHT_VIOLET, TOPO_DARK_VIOLET};
	/**
	 * Yes-or-no values use only the two end colours of the five-step topo set.
	 */
	private final static Color[] FRONT_BOOLEAN_PAINT_ARRAY = {TOPO_DARK_BLUE, TOPO_DARK_VIOLET};

	static TopoBarRenderer makeTopoBarRenderer(final Description description, final float minimumViewLevel_,
			final float maximumViewLevel_) {
		final KernelConstants.DescriptionUnitType descriptionUnitType = description.getDescriptionUnitType();
		final Color[] frontPaintArray_;
		// PERCENT and TEMPERATURE share the five-colour set, and YES_OR_NO gets the two-colour
		// set. Any other unit type throws IllegalArgumentException.
		switch (descriptionUnitType) {
		case PERCENT:
		case TEMPERATURE:
			frontPaintArray_ = FRONT_TOPO_PAINT_ARRAY;
			break;
		case YES_OR_NO:
			frontPaintArray_ = FRONT_BOOLEAN_PAINT_ARRAY;
			break;
		default:
			throw new IllegalArgumentException("Unexpected DescriptionUnitType: " + descriptionUnitType);
		}
		final int count = frontPaintArray_.length;
		final Color[] sideTopoPaintArray = new Color[count];
		// Each side colour is darker() of the front colour at the same index, so both arrays have
		// the same length.
		for (int index = 0; index < count; ++index) {
			sideTopoPaintArray[index] = frontPaintArray_[index].darker();
		}
		final TopoBarRenderer result = new TopoBarRenderer(minimumViewLevel_, maximumViewLevel_, frontPaintArray_,
				sideTopoPaintArray, OUTSIDE_EDGE_PAINT, INSIDE_EDGE_PAINT, OUTSIDE_EDGE_STROKE, INSIDE_EDGE_STROKE);
		return result;
	}

	@Override // BasicBar
	protected String paramString() {
		return super.paramString() + ",hour=" + _hour;
	}

	HourBar(final int hour, final float viewX_, final float viewY_, final float front_width_,
			final float front_height_, final float deltaViewX, final float deltaViewY, final BarRenderer renderer) {
		// Position, front size and the deltas go to BasicBar. Only the hour and the renderer are
		// kept here.
		super(viewX_, viewY_, front_width_, front_height_, deltaViewX, deltaViewY);
		_hour = hour;
		_renderer = renderer;
	}

	final int getHour() {
		return _hour;
	}

	/**
	 * Paints the bar through its renderer.
	 */
	final void paint(final Graphics2D g2d, final boolean selected) {
		// The renderer receives the bar itself, so it reads the geometry from the bar and the
		// selection state from the argument.
		_renderer.paintBar(g2d, this, selected);
	}

	public final String getToolTipText() {
		throw new UnsupportedOperationException();
	}

	private final int _hour;
	private final BarRenderer _renderer;
}
