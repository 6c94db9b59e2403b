/*
 * Adds one MainButton per action along the given Box axis, in array order.
 */
package heed.panels.utils;

import javax.swing.Action;
import javax.swing.Box;

class MainControls extends Box {
  MainControls(final int axis, final Action[] mainActions) {
    super(axis);
    for (int i = 0; i < mainActions.length; i++) {
      add(new MainButton(mainActions[i]));
    }
  }
}
