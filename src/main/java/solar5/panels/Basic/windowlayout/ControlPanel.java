/*
 * Shows the view's orientation twice, once relative to the building and once as a compass
 * direction, above a button that rotates the view. The labels are filled from the model in the
 * constructor and refreshed by a listener on the model's compass orientation. The button calls the
 * model's rotateView, and the resulting change reaches the labels through that same listener. The
 * child components and the border are added in addNotify, after which both labels are widened to
 * fit their longest possible text.
 */
package solar5.panels.Basic.windowlayout;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solar5.panels.Basic.WindowLayoutPanel;

class ControlPanel extends JPanel {

    private static final int TOP_BORDER    = 0;
    private static final int LEFT_BORDER   = 6;
    private static final int BOTTOM_BORDER = 0;
    private static final int RIGHT_BORDER  = 0;


    /**
     * Each array is read by the orientation's asIndex value, so the position of every string must
     * match the index that orientation returns.
     */
    private static final String[] RELATIVE_ORIENTATION_STRINGS = new String[] {
        WindowLayoutPanel.getPanelString("FRONT"),
        WindowLayoutPanel.getPanelString("LEFT"),
        WindowLayoutPanel.getPanelString("REAR"),
        WindowLayoutPanel.getPanelString("RIGHT"),
        WindowLayoutPanel.getPanelString("ROOF")
    };

    private static final String[] COMPASS_ORIENTATION_STRINGS = new String[] {
        WindowLayoutPanel.getPanelString("SOUTH"),
        WindowLayoutPanel.getPanelString("WEST"),
        WindowLayoutPanel.getPanelString("NORTH"),
        WindowLayoutPanel.getPanelString("EAST"),
        WindowLayoutPanel.getPanelString("UP")
    };

    private static final String ROTATE_VIEW = WindowLayoutPanel.getPanelString("ROTATE_VIEW");


    private static String getRelativeOrientationText(RelativeOrientation relativeOrientation)
    {
        return RELATIVE_ORIENTATION_STRINGS[relativeOrientation.asIndex()];
    }

    private static String getCompassOrientationText(AbsoluteOrientation compassOrientation)
    {
        return COMPASS_ORIENTATION_STRINGS[compassOrientation.asIndex()];
    }

    /**
     * Sets the label's preferred size to the widest and tallest of the given texts, each measured
     * in turn, so later text changes keep the same preferred size. Width and height are maxima
     * taken separately: for example, texts measuring 40x16 and 55x18 give 55x18. An empty array
     * leaves a 0x0 preferred size.
     */
    private static void adjustLabelPreferredSizeForValues(JLabel label, String[] values)
    {
        String original = label.getText();
        int width = 0;
        int height = 0;
        for (String text : values) {
            label.setText(text);
            Dimension dim = label.getPreferredSize();
            if (width < dim.width)
                width = dim.width;
            if (height < dim.height)
                height = dim.height;
        }
        Dimension preferredSize = new Dimension(width, height);
        label.setPreferredSize(preferredSize);
        // Restores the shown text, which the loop replaced with each candidate in turn.
        label.setText(original);
    }


    /**
     * Both labels are kept in fields so the listener can rewrite their text after construction.
     */
    private final JLabel _relativeOrientationLabel;
    private final JLabel _compassOrientationLabel;

    private final JButton _button;


// accessors //

    private JLabel getRelativeOrientationLabel()
    {
        return _relativeOrientationLabel;
    }

    private JLabel getCompassOrientationLabel()
    {
        return _compassOrientationLabel;
    }

    private JButton getButton()
    {
        return _button;
    }


// construction //

    ControlPanel(final Model model)
    {
        super(new BorderLayout());

        // Label is this package's centered label, which turns bold once it becomes displayable.
        _relativeOrientationLabel = new Label(getRelativeOrientationText(model.getRelativeOrientation()));
        _compassOrientationLabel = new Label(getCompassOrientationText(model.getCompassOrientation()));

        _button = new Button(ROTATE_VIEW);


    // update the labels when the model's compass orientation changes

        model.addCompassOrientationPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public final void propertyChange(PropertyChangeEvent evt) {

                // recalculate both so relative and compass orientations never
                // show a mismatch

                getRelativeOrientationLabel().setText(getRelativeOrientationText(model.getRelativeOrientation()));
                getCompassOrientationLabel().setText(getCompassOrientationText(model.getCompassOrientation()));
            }
        });

    // rotate building view with user request; shift rotates backward

        _button.addActionListener(new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent evt)
            {
                int modifiers = evt.getModifiers() & 0x07;
                // Only the shift bit decides the direction; without shift the view rotates
                // forward.
                boolean backward = (modifiers & ActionEvent.SHIFT_MASK) != 0;

                model.rotateView(backward);
            }

        });
    }


// methods //

    @Override
    public void addNotify()
    {

        // A single column, so the relative label sits above the compass label in the center
        // region.
        JPanel gridPanel = new JPanel(new GridLayout(0, 1));
        gridPanel.add(getRelativeOrientationLabel());
        gridPanel.add(getCompassOrientationLabel());
        add(gridPanel);

        add(getButton(), BorderLayout.SOUTH);



        // Adds six pixels of space on the left side only.
        setBorder(BorderFactory.createEmptyBorder(TOP_BORDER,
                                                  LEFT_BORDER,
                                                  BOTTOM_BORDER,
                                                  RIGHT_BORDER));

        super.addNotify();

        // adjust label preferred sizes so both relative and compass orientation
        // labels can be changed with equal space; done once the labels are
        // displayable so their bold font is measured

        adjustLabelPreferredSizeForValues(getRelativeOrientationLabel(), RELATIVE_ORIENTATION_STRINGS);
        adjustLabelPreferredSizeForValues(getCompassOrientationLabel(), COMPASS_ORIENTATION_STRINGS);
    }

}
