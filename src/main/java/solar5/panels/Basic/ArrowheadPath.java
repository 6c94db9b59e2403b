/*
 * Closed triangle with its tip at the origin, its base at x = length, spanning ±halfWidth.
 */
package solar5.panels.Basic;

import java.awt.geom.Path2D;

final class ArrowheadPath extends Path2D.Float {
    ArrowheadPath (float length, float halfWidth) {
	this.moveTo (0,0);
	this.lineTo (length, halfWidth);
	this.lineTo (length, -halfWidth);
	this.closePath ();
    }
}
