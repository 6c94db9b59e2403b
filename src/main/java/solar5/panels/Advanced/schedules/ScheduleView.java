package solar5.panels.Advanced.schedules;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * View for schedules.
 */
public final class ScheduleView extends JPanel {

    private static final int BORDER_WIDTH = 10;

    /**
     * Creates a new schedule view.
     */
    public ScheduleView() {
        super(new BorderLayout());
    }

    @Override
    public final void addNotify() {
        // The border is set on each addNotify, giving 10 px of empty space on every side.
        setBorder(BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH));

        super.addNotify();
    }

    /**
     * Sets the subviews for this schedule view.
     *
     * @param barView The bar view.
     * @param barScaleView The bar scale view.
     * @param tableView The table view.
     * @param controlView The control view.
     * @param informationView The information view.
     */
    final void setViews(final ScheduleBarView barView, final ScheduleBarScaleView barScaleView, final ScheduleTableView tableView, final ScheduleControlView controlView,
            final ScheduleInformationView informationView) {
        // Adding with no constraint places the bar view in CENTER, so it takes the space left
        // after the scale on the west and the table on the south.
        final JPanel upperView = new JPanel(new BorderLayout());
        upperView.add(barView);
        upperView.add(barScaleView, BorderLayout.WEST);
        upperView.add(tableView, BorderLayout.SOUTH);

        final JPanel lowerView = new JPanel(new BorderLayout());
        lowerView.add(controlView);
        lowerView.add(informationView, BorderLayout.SOUTH);

        // The upper part fills the centre and grows with the panel; the controls and information
        // text keep their preferred height at the bottom.
        add(upperView);
        add(lowerView, BorderLayout.SOUTH);
    }

}
