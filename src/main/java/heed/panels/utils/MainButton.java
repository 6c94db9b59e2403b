package heed.panels.utils;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button of the main controls, built from its action.
 */
class MainButton extends JButton {

  MainButton(final Action action) {
    super(action);
    setAlignmentX(CENTER_ALIGNMENT);
  }
}
