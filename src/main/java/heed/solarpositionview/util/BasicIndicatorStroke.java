/*
 * Stroke of a given width with butt caps and mitered joins.
 */
package heed.solarpositionview.util;

import java.awt.BasicStroke;

final class BasicIndicatorStroke
        extends BasicStroke {

    BasicIndicatorStroke(float width) {
        super(width, CAP_BUTT, JOIN_MITER);
    }
}
