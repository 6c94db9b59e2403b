package solar5.panels.Advanced.schedules;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

/**
 * Line widths, strokes and paints shared by the schedule bar view and its scale.
 */
interface ScheduleBarViewConstants {
    /** The front lines (base line and left axis) are this wide, centred on the content edge. */
    int FRONT_LINE_WIDTH = 3;
    int HALF_FRONT_LINE_WIDTH = FRONT_LINE_WIDTH / 2;
    int OTHER_HALF_FRONT_LINE_WIDTH = FRONT_LINE_WIDTH - HALF_FRONT_LINE_WIDTH;

    BasicStroke FRONT_STROKE = new BasicStroke(FRONT_LINE_WIDTH);
    BasicStroke BACK_STROKE = new BasicStroke(1.0f);
    BasicStroke MAJOR_GRID_STROKE = new BasicStroke(0.5f);
    BasicStroke MINOR_GRID_STROKE = new BasicStroke(0.25f);

    Paint FRONT_PAINT = Color.BLACK;
    Paint BACK_PAINT = Color.GRAY;
}
