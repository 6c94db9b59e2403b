/*
 * Wraps a ScalableGLJPanel in a JOGLPanel and adds nothing beyond this package-private
 * constructor.
 */
package solar5.panels.utils;

import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.ScalableGLJPanel;

final class PrimaryPanel extends JOGLPanel {
    
    PrimaryPanel(final ScalableGLJPanel scalableGLJPanel) {
        super(scalableGLJPanel);
    }
    
}
