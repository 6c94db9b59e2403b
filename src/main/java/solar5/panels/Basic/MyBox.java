package solar5.panels.Basic;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A vertical box holding the choices of one Basecase question.
 */
class MyBox extends Box {

	MyBox() {
		super(BoxLayout.Y_AXIS);
	}
}
