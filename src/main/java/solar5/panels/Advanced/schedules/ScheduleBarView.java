package solar5.panels.Advanced.schedules;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;
import solar5.panels.utils.BarRenderer;
import solar5.panels.utils.LinearTransform;

//### ScheduleBarView
//
//This class provides a bar graph view of a <code>Description</code>.
final class ScheduleBarView extends JComponent implements ScheduleBarViewConstants, DescriptionView, Description.ValueChangeListener {
    //### Enumeration Constants

    //
    //A <code>TopoRange</code> describes how to set the topographic range used by the bar view.
    private enum TopoRange {

        // The topographic range is based on the data values specified for the schedule.
        VALUES,
        // The topographic range is based on the limits defined by the <code>DescriptionType</code>.
        LIMITS,
        // The topographic range is based on the grid extents of the last layout.
        GRID
    }
    //### Interaction Constants

    //
    // This is the name of the property fired when the bar view extents change.
    public static final String BAR_VIEW_EXTENTS_PROPERTY = "BAR_VIEW_EXTENTS_PROPERTY";
    //### Layout Constants

    //
    private static final TopoRange TOPO_RANGE = TopoRange.LIMITS;
    /**
     * With a ratio of one the bar fills its step, so bars touch and barDelta is zero unless
     * MIN_BAR_WIDTH takes over.
     */
    private static final float BAR_WIDTH_TO_STEP_WIDTH_RATIO = 1;
    private static final int MIN_BAR_WIDTH = 10;
    private static final int MAX_BAR_WIDTH = Integer.MAX_VALUE;
    private static final int MIN_BAR_HEIGHT = 20;
    private static final int MAX_BAR_HEIGHT = Integer.MAX_VALUE;
    private static final int PREFERRED_BAR_HEIGHT = Integer.MAX_VALUE;
    private static final int MIN_STEP_WIDTH = 10;
    private static final int MAX_STEP_WIDTH = Integer.MAX_VALUE;
    private static final int PREFERRED_STEP_WIDTH = Integer.MAX_VALUE;
    //### Instance Variables

    //
    // This <code>ListSelectionModel</code> holds the selection in the
    // schedule table model.
    private final ListSelectionModel _selectionModel;
    //#### Geometric State
    private final Path2D _frontPath2D;
    private final Path2D _backPath2D;
    private final Path2D _majorGridPath2D;
    private final Path2D _minorGridPath2D;
    //#### Source State
    private Description _description;
    /**
     * Topographic lines bound the colour ramp of the bars; base and top lines bound the axis the
     * bars grow from.
     */
    private int _modelTopoBaseLine;
    private int _modelTopoTopLine;
    private int _modelBaseLine;
    private int _modelTopLine;
    /**
     * These include the base and top lines as well as the data, so the grid always spans where
     * bars start.
     */
    private int _minimumValue;
    private int _maximumValue;
    //#### Layout State
    // This is the rectangle of the "content" part we paint into, inset from the rectangle of our bounds.
    private Rectangle _contentRectangle;
    // This holds the grid range and view height of the last layout.
    private BarViewExtents _barViewExtents;
    //#### Derived State
    // This is the value of Y in the "view" coordinate system where the bars start.
    private int _viewBaseLine;
    // This is a list of hour bars, one per value, laid out from left to right.
    private List<HourBar> _barList;

    //### Layout Hour Bar Support

    //
    private static int hourForBarIndex(int barIndex) {
        // Hours are one based.
        return barIndex + 1;
    }

    //### Property Actions

    //
    private void setBarViewExtents(BarViewExtents barViewExtents) {
        // Only act when the extents change.
        boolean equal = _barViewExtents == null ? barViewExtents == null : _barViewExtents.equals(barViewExtents);
        // The null check on both sides lets either value be null; the property fires only on a
        // real change.
        if (!equal) { // When something changes, update the value.
            BarViewExtents oldValue = _barViewExtents;
            _barViewExtents = barViewExtents;
            // Fire a property change for the new value.
            firePropertyChange(BAR_VIEW_EXTENTS_PROPERTY, oldValue, barViewExtents);
        }
    }

    //### Private Computations

    //
    private void updateTopoRange() {
        // TOPO_RANGE is fixed at LIMITS, so only that branch runs; the others stay selectable by
        // changing the constant.
        switch (TOPO_RANGE) {
            case VALUES: {
                _modelTopoBaseLine = _description.getMinimumValue();
                _modelTopoTopLine = _description.getMaximumValue();
                break;
            }
            case LIMITS: {
                KernelConstants.DescriptionType descriptionType = _description.getDescriptionType();
                _modelTopoBaseLine = descriptionType.minimumValue();
                _modelTopoTopLine = descriptionType.maximumValue();
                break;
            }
            // Before the first layout there are no extents, so the description's own values stand
            // in.
            case GRID: {
                if (_barViewExtents != null) {
                    _modelTopoBaseLine = _barViewExtents.getMinimumValue();
                    _modelTopoTopLine = _barViewExtents.getMaximumValue();
                } else {
                    _modelTopoBaseLine = _description.getMinimumValue();
                    _modelTopoTopLine = _description.getMaximumValue();
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected TopoRange: " + TOPO_RANGE);
            }
        }
    }

    private void updateViewRange() {
        // Set the viewed values according to the "hard coded" units parameters.
        KernelConstants.DescriptionUnitType descriptionUnitType = _description.getDescriptionUnitType();
        // This runs after updateTopoRange, since TEMPERATURE reads the topographic base and
        // YES_OR_NO overwrites both topographic lines.
        switch (descriptionUnitType) {
            case PERCENT: {
                // Base and top at zero keep zero inside the grid range, so bars always rise from
                // the zero line.
                _modelBaseLine = 0;
                _modelTopLine = 0;
                break;
            }
            case TEMPERATURE: { // The base line sits at the lower topographic limit,
                // and the view spans at least ten units above it.
                _modelBaseLine = _modelTopoBaseLine;
                // For example, topographic lines 15 and 20 give a base of 15 and a top of max(20,
                // 25) = 25.
                _modelTopLine = Math.max(_modelTopoTopLine, _modelBaseLine + 10);
                break;
            }
            // The topographic range of -1 to 1 is set here and overrides the one from
            // updateTopoRange.
            case YES_OR_NO: {
                _modelTopoTopLine = 1;
                _modelTopoBaseLine = -1;
                _modelBaseLine = 0;
                _modelTopLine = 1;
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected DescriptionUnitType: " + descriptionUnitType);
            }
        }
    }

    private void updateRange() {
        updateTopoRange();
        updateViewRange();
        // For example, values 5 to 30 with a base line of 0 give a minimum of 0 and a maximum of
        // 30.
        _minimumValue = Math.min(_description.getMinimumValue(), _modelBaseLine);
        _maximumValue = Math.max(_description.getMaximumValue(), _modelTopLine);
    }

    //### Property Change Support Actions

    //
    private void descriptionChanged() {
        // The range is recomputed before revalidate, since doLayout reads _minimumValue and
        // _maximumValue.
        updateRange();
        // The layout depends on the values, so lay out and paint again.
        revalidate();
        repaint();
    }
    //### Preferred Layout

    //
    // The content is inset by the front line width and, on the top and right,
    // by the depth of the back panel.
    private Insets contentInsets() {
        // The front line width is split into two halves so the stroke centred on the content edge
        // stays inside; the extra 20 is the depth of the back panel.
        Insets insets = getInsets();
        Insets result = new Insets(
                insets.top + HALF_FRONT_LINE_WIDTH + 20,
                insets.left + HALF_FRONT_LINE_WIDTH,
                insets.bottom + OTHER_HALF_FRONT_LINE_WIDTH,
                insets.right + OTHER_HALF_FRONT_LINE_WIDTH + 20);
        return result;
    }
    //### Layout Computations

    //
    //#### Grid Line Path Support
    private void addHorizontalGridLine(Path2D path2D, int modelY, int length, boolean closed, LinearTransform modelToViewYTransform) {
        // Rounding puts each grid line on a whole pixel.
        int fy = (int) Math.rint(modelToViewYTransform.transformValue(modelY));
        // The back end of the line sits 20 up and 20 right, the same depth as the back panel.
        int by = fy + 20;
        path2D.moveTo(0, fy);
        path2D.lineTo(20, by);
        path2D.lineTo(length, by);
        // Every call here passes false, so the closing segment back to the front is never drawn.
        if (closed) {
            path2D.lineTo(_contentRectangle.width, fy);
        }
    }
    //### Public ScheduleBarView Methods

    //
    /*
     * This method provides the final implementation of the <code>paramString</code>,
     * which is used by the <code>toString</code> method to "pretty print" a <code>ScheduleBarView</code>.
     */
    @Override
    protected final String paramString() {
        return
                super.paramString() +
                        ",selectionModel=" + _selectionModel +
                        ",description=" + _description +
                        ",modelTopoBaseLine=" + _modelTopoBaseLine +
                        ",modelTopoTopLine=" + _modelTopoTopLine +
                        ",modelBaseLine=" + _modelBaseLine +
                        ",modelTopLine=" + _modelTopLine +
                        ",minimumValue=" + _minimumValue +
                        ",maximumValue=" + _maximumValue +
                        ",contentRectangle=" + _contentRectangle +
                        ",barViewExtents=" + _barViewExtents +
                        ",viewBaseline=" + _viewBaseLine +
                        ",barList=" + _barList +
                        ",frontPath2D=" + _frontPath2D +
                        ",backPath2D=" + _backPath2D +
                        ",majorGridPath2D=" + _majorGridPath2D +
                        ",minorGridPath2D=" + _minorGridPath2D;
    }

    //### Public ScheduleBarView Constructors

    //
    ScheduleBarView(Description description, ListSelectionModel selectionModel) {
        _selectionModel = selectionModel;
        // Allocate the paths in order to be able to 'reset' them each layout.
        _frontPath2D = new Path2D.Float();
        _backPath2D = new Path2D.Float();
        _majorGridPath2D = new Path2D.Float();
        _minorGridPath2D = new Path2D.Float();
        _description = description;
        // The range is computed now so sizes and the first layout have values to use.
        updateRange();
    }
    //### Mouse and Position Translation

    //
    /**
     * This returns -1 to map the mouse up increasing to negative y,
     * the view direction for up axises.
     * <p>
     * @return -1.
     */
    final int viewToMouseYScale() {
        return -1;
    }

    /**
     * This translates the mouse position into the view x coordinate system of the content rectangle.
     * <p>
     * @param mouseX the mouse x position.
     * @return the offset of the mouse's x position from the left side of the content rectangle.
     */
    final int viewXForMouseX(int mouseX) {
        return mouseX - _contentRectangle.x;
    }

    /**
     * This translates the mouse position into the view y coordinate system of the content rectangle.
     * <p>
     * @param mouseY the mouse y position.
     * @return the offset of the mouse's y position from the bottom side of the content rectangle.
     */
    final int viewYForMouseY(int mouseY) {
        // Map the view y position to up increasing.
        return _contentRectangle.y + _contentRectangle.height - mouseY;
    }

    /**
     * This finds the HourBar under a mouse position.
     * <p>
     * @param mouseX the mouse x position.
     * @param mouseY the mouse y position.
     * @return the front-most HourBar containing the position, or null if there is none.
     */
    final HourBar barAt(int mouseX, int mouseY) {
        // Convert the mouse position to the view coordinate system.
        float x = viewXForMouseX(mouseX);
        // y counts up from the content bottom: with content y 20 and height 100, mouseY 120 gives
        // 0 and mouseY 20 gives 100.
        float y = viewYForMouseY(mouseY);
        // Search backwards, since the last painted bar is the front-most.
        ListIterator<HourBar> iterator = _barList.listIterator(_barList.size());
        HourBar answer = null;
        while (iterator.hasPrevious()) {
            HourBar hourBar = iterator.previous();
            if (hourBar.contains(x, y)) {
                answer = hourBar;
                break;
            }
        }
        return answer;
    }
    //### JComponent methods

    //
    /**
     * This minimum size of a ScheduleBarView is 10px for each value in the description.
     * <p>
     * @return the minimum size of a ScheduleBarView.
     */
    @Override
    public final Dimension getMinimumSize() {
        Insets contentInsets = contentInsets();
        // For example, 24 values need 240 pixels plus the insets.
        int width = contentInsets.left + contentInsets.right + (_description.getValueCount() * MIN_BAR_WIDTH);
        int height = contentInsets.top + contentInsets.bottom + MIN_BAR_HEIGHT;
        Dimension answer = new Dimension(width, height);
        return answer;
    }

    /**
     * This maximum size of a ScheduleBarView is MAX_BAR_WIDTH for each value in the description.
     * <p>
     * @return the maximum size of a ScheduleBarView.
     */
    @Override
    public final Dimension getMaximumSize() {
        Insets contentInsets = contentInsets();
        int width = (int) Math.min(Integer.MAX_VALUE, (long) contentInsets.left + contentInsets.right + ((long) _description.getValueCount() * MAX_BAR_WIDTH));
        int height = (int) Math.min(Integer.MAX_VALUE, (long) contentInsets.top + contentInsets.bottom + MAX_BAR_HEIGHT);
        Dimension answer = new Dimension(width, height);
        return answer;
    }

    /**
     * This preferred size of a ScheduleBarView is as large as the maximum size, but at most
     * Short.MAX_VALUE, so that a parent layout adding it to its other sizes does not overflow.
     * <p>
     * @return the preferred size of a ScheduleBarView.
     */
    @Override
    public final Dimension getPreferredSize() {
        Insets contentInsets = contentInsets();
        int width = (int) Math.min(Short.MAX_VALUE, (long) contentInsets.left + contentInsets.right + ((long) _description.getValueCount() * PREFERRED_BAR_HEIGHT));
        int height = (int) Math.min(Short.MAX_VALUE, (long) contentInsets.top + contentInsets.bottom + PREFERRED_BAR_HEIGHT);
        Dimension answer = new Dimension(width, height);
        return answer;
    }

    //### JComponent Visual Method Overrides

    //
    @Override
    public void doLayout() {
        // Compute the rectangle in which we draw, it is the content area less the space taken by the depth part.
        Insets contentInsets = contentInsets();
        // Its width and height are negative when the component is smaller than the insets.
        _contentRectangle = new Rectangle(
                contentInsets.left,
                contentInsets.top,
                getWidth() - (contentInsets.left + contentInsets.right),
                getHeight() - (contentInsets.top + contentInsets.bottom));

        // Choose the major grid interval for the units.
        int delta;
        KernelConstants.DescriptionUnitType descriptionUnitType = _description.getDescriptionUnitType();
        switch (descriptionUnitType) {
            case PERCENT: {
                delta = 10;
                break;
            }
            case TEMPERATURE: {
                delta = 10;
                break;
            }
            case YES_OR_NO: {
                delta = 1;
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected DescriptionUnitType: " + descriptionUnitType);
            }
        }
        // Grid ends snap outward to multiples of delta: values -3 to 47 with delta 10 give -10 to
        // 50, and 20 to 20 give 20 to 30.
        int minimumGridY = ((int) Math.floor(_minimumValue / (float) delta)) * delta;
        int tempMaximumGridY = ((int) Math.ceil(_maximumValue / (float) delta)) * delta;
        // Show at least one major grid interval.
        int maximumGridY = Math.max(tempMaximumGridY, minimumGridY + delta);
        // Compute the state for the new layout.
        BarViewExtents barViewExtents = new BarViewExtents(minimumGridY, maximumGridY, _contentRectangle.height);

        // Use the transform to turn model values into view coordinates.
        LinearTransform modelToViewYTransform = barViewExtents.getModelToViewYTransform();
        // The base line is rounded to a whole pixel so the front base line and every bar's edge
        // meet exactly.
        _viewBaseLine = (int) Math.rint(modelToViewYTransform.transformValue(_modelBaseLine));
        List<Integer> valueList = _description.getValueList();
        int valueCount = valueList.size();
        _barList = new ArrayList<HourBar>(valueCount);
        // For example, 240 pixels and 24 values give a step of 10 and a bar of 10.
        float stepWidth = (float) _contentRectangle.width / (float) valueCount;
        float barWidth = Math.max(MIN_BAR_WIDTH, Math.min(MAX_BAR_WIDTH, BAR_WIDTH_TO_STEP_WIDTH_RATIO * stepWidth));
        // When the step is under MIN_BAR_WIDTH this goes negative and bars overlap centred on
        // their steps: a step of 5 gives a bar of 10 and a delta of -2.5.
        float barDelta = (stepWidth - barWidth) / 2;

        float viewTopoBaseLine = modelToViewYTransform.transformValue(_modelTopoBaseLine);
        float viewTopoTopLine = modelToViewYTransform.transformValue(_modelTopoTopLine);
        // One renderer is built per layout and shared by all bars, over the topographic lines in
        // view coordinates.
        BarRenderer topoBarRenderer = HourBar.makeTopoBarRenderer(
                _description,
                viewTopoBaseLine,
                viewTopoTopLine);

        int valueIndex = 0;
        for (Integer v : valueList) {
            float left = valueIndex * stepWidth + barDelta;
            float viewValue = modelToViewYTransform.transformValue(v);
            float top, height;
            // Bars always start at the base line; a value below it moves the start down to the
            // value so the height stays non-negative.
            if (v >= _modelBaseLine) {
                top = _viewBaseLine;
                height = viewValue - _viewBaseLine;
            } else {
                top = viewValue;
                height = _viewBaseLine - top;
            }
            // The 20 by 20 depth matches the back panel offset.
            HourBar hourBar = new HourBar(
                    hourForBarIndex(valueIndex),
                    left, top, barWidth, height,
                    20, 20,
                    topoBarRenderer);
            _barList.add(hourBar);
            valueIndex++;
        }
        // The front lines are the base line and the left axis.
        _frontPath2D.reset();
        _frontPath2D.moveTo(0, _viewBaseLine);
        _frontPath2D.lineTo(_contentRectangle.width, _viewBaseLine);
        _frontPath2D.moveTo(0, 0);
        _frontPath2D.lineTo(0, _contentRectangle.height);

        // x and y are the far corner of the back panel, 20 beyond the content in each direction.
        int x = _contentRectangle.width + 20;
        int y = _contentRectangle.height + 20;

        // In up-increasing coordinates this is the back panel's outline, offset 20 right and up,
        // plus its left edge.
        _backPath2D.reset();
        _backPath2D.moveTo(0, _contentRectangle.height);
        _backPath2D.lineTo(20, y);
        _backPath2D.lineTo(x, y);
        _backPath2D.lineTo(x, 20);
        _backPath2D.lineTo(20, 20);
        _backPath2D.lineTo(0, 0);
        _backPath2D.moveTo(20, 20);
        _backPath2D.lineTo(20, y);
        // Compute major grid lines
        _majorGridPath2D.reset();
        for (int i = minimumGridY; i <= maximumGridY; i += delta) {
            addHorizontalGridLine(_majorGridPath2D, i, x, false, modelToViewYTransform);
        }
        // Minor grid lines exist only when the major interval is larger than one.
        _minorGridPath2D.reset();
        if (delta > 1) {
            // h is pixels per model unit; under 5 pixels, minor lines fall every 5 units instead
            // of every one.
            float h = modelToViewYTransform.transformDelta(1.0F);
            int minorGapSize;
            if (h < 5) {
                minorGapSize = 5;
            } else {
                minorGapSize = 1;
            }
            for (int i = minimumGridY; i <= maximumGridY; i += minorGapSize) {
                // Multiples of delta are skipped because major lines already lie there; this also
                // holds for negative values, since -10 % 10 is 0.
                if (i % delta != 0) {
                    addHorizontalGridLine(_minorGridPath2D, i, x, false, modelToViewYTransform);
                }
            }
        }
        // Extents are published last, after all layout state is built, so listeners see a finished
        // layout.
        setBarViewExtents(barViewExtents);
    }

    /**
     * This extends <code>JComponent.paintChildren</code> to paint the grid, the back panel,
     * the hour bars and the front lines over the children.
     * <p>
     * @param graphics the Graphics into which the children are painted.
     */
    @Override
    public final void paintChildren(Graphics graphics) {
        super.paintChildren(graphics);

        Graphics2D graphics2D = (Graphics2D) graphics;
        // The origin moves to the bottom left of the content and y is flipped to increase upward,
        // matching the view coordinates of the paths and bars.
        graphics2D.translate(_contentRectangle.x, _contentRectangle.y + _contentRectangle.height);
        graphics2D.scale(1, -1);

        graphics2D.setPaint(Color.BLACK);
        graphics2D.setStroke(MINOR_GRID_STROKE);
        // The paint order is grid, back panel, bars, then front lines, each drawn over the earlier
        // ones.
        graphics2D.draw(_minorGridPath2D);

        graphics2D.setPaint(Color.BLACK);
        graphics2D.setStroke(MAJOR_GRID_STROKE);
        graphics2D.draw(_majorGridPath2D);

        graphics2D.setPaint(BACK_PAINT);
        graphics2D.setStroke(BACK_STROKE);
        graphics2D.draw(_backPath2D);

        // Paint the hour bars, marking those in selected columns.
        for (HourBar hourBar : _barList) {
            int index = ScheduleTableModel.columnIndexForHour(hourBar.getHour());
            // Each bar gets its own copy of the graphics, so its changes do not carry into the
            // next bar or the front lines.
            hourBar.paint((Graphics2D) graphics2D.create(), _selectionModel.isSelectedIndex(index));
        }

        graphics2D.setPaint(FRONT_PAINT);
        graphics2D.setStroke(FRONT_STROKE);
        graphics2D.draw(_frontPath2D);
    }
    //### DescriptionView methods.

    //
    @Override
    public final void setDescription(Description description) {
        // The field is set before descriptionChanged because updateRange reads it.
        _description = description;
        descriptionChanged();
    }
    //### Description.ValueChangeListener method.

    //
    @Override
    public final void valueChanged(Description description, int hour, int oldValue, int newValue) {
        descriptionChanged();
    }

}
