package heed.solarpositionview.view;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A row of control panel buttons laid side by side at their preferred sizes.
 */
@SuppressWarnings("serial")
final class CPButtonBox extends Box {

    CPButtonBox() {
        super(BoxLayout.LINE_AXIS);
    }
}
