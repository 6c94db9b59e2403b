/*
 * Shows comment text whose width follows the root pane, canada's width and hawaii's width, so it
 * wraps to fit beside hawaii. The preferred, minimum and maximum sizes are all derived from these,
 * and the maximum equals the preferred size.
 */
package solar5.panels.utils;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;

public class CommentTextArea extends Solar5TextArea {

    private JComponent canada;
    private JComponent hawaii;

    public CommentTextArea(String markup, JComponent canada, JComponent hawaii) {
        super(markup);
        this.canada = canada;
        this.hawaii = hawaii;
        // small gap between the marker and the text
        setMargin(new Insets(0, 2, 0, 0));
    }

    @Override
    public Dimension getPreferredSize() {
        double maxRootPercent = 0.90;
        int minRootMargins = 20;
        int maxRootMargins = 50;
        double maxCanadaPercent = 1.5;

        Dimension superSize = super.getPreferredSize();
        // Requires the area to be inside a root pane; without one, getRootPane returns null and
        // this line throws.
        Dimension rootSize = getRootPane().getSize();
        Dimension canadaSize = canada.getPreferredSize();
        Dimension hawaiiSize = hawaii.getPreferredSize();
        Dimension minimumSize = getMinimumSize();


        int rootWidth = rootSize.width;
        int hawaiiWidth = hawaiiSize.width;

        // the margins apply on both sides of the root pane
        int maxRootPercentConstraint = (int) (rootWidth * maxRootPercent - hawaiiWidth);
        int minRootMarginConstraint = rootWidth - 2 * minRootMargins - hawaiiWidth;
        int maxRootMarginConstraint = rootWidth - 2 * maxRootMargins - hawaiiWidth;
        int maxCanadaPercentConstraint = (int) (canadaSize.width * maxCanadaPercent - hawaiiWidth);
        int minSizeConstraint = minimumSize.width;

        // Later bounds win. Take the smaller of 90% of the root width and the root minus 20 px per
        // side, raise it to the root minus 50 px per side, cap it at 1.5 times canada's width,
        // then raise it to the minimum; all but the last subtract hawaii's width. With root 800,
        // hawaii 20, canada 400 and minimum 50, the steps give 700, then 740 and 680 are ignored,
        // 580 caps it, and 50 is ignored, so the result is 580.
        int maxWidth = maxRootPercentConstraint;
        if(minRootMarginConstraint < maxWidth) {
            maxWidth = minRootMarginConstraint;
        }
        if(maxRootMarginConstraint > maxWidth) {
            maxWidth = maxRootMarginConstraint;
        }
        if(maxCanadaPercentConstraint < maxWidth) {
            maxWidth = maxCanadaPercentConstraint;
        }
        if(minSizeConstraint > maxWidth) {
            maxWidth = minSizeConstraint;
        }

        Dimension result = new Dimension(maxWidth, superSize.height);
        return result;
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension canadaSize = canada.getMinimumSize();
        Dimension hawaiiSize = hawaii.getMinimumSize();
        Dimension superSize = super.getMinimumSize();

        // Canada's minimum width minus hawaii's, so hawaii and the text together are at least as
        // wide as canada's minimum.
        Dimension result = new Dimension(canadaSize.width - hawaiiSize.width, superSize.height);
        return result;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension result = getPreferredSize();
        return result;
    }
}
