/*
 * Passes the given ScalableGLJPanel to the JOGLPanel constructor, which holds the project level
 * graph.
 */
package solar5.panels.Basic;

import solar5.Solar5App;
import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.ScalableGLJPanel;

/**
 * Holds the project level graph
 */
class ModelViewPanel extends JOGLPanel {

	ModelViewPanel( Solar5App solar5App, ScalableGLJPanel panel ) {
		super( panel );
	}
}
