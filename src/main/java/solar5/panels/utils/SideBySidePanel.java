/*
 * Lays two components out side by side in one row of two equal cells. Each component gets the same
 * compound border: empty insets, then a lowered etched line, then a lowered bevel. The constructor
 * only stores the components and sets their borders. They are added to the panel in addNotify, so
 * they appear once the panel joins a displayable hierarchy.
 */
package solar5.panels.utils;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Panel with two "children" side-by-side.
 */
@SuppressWarnings("serial")
final class SideBySidePanel extends JPanel {

    // Insets.
    private static final int TOP_BORDER = 0;
    private static final int LEFT_BORDER = 4;
    private static final int BOTTOM_BORDER = 4;
    private static final int RIGHT_BORDER = 4;

    // Border for the children.
    private static final Border BORDER = createBorder();

    /**
     * The empty border is outermost, so the 4-pixel left, right and bottom margins (0 on top) sit
     * outside the etched line. The bevel is innermost, next to the content.
     */
    private static Border createBorder() {
        final Border border =
                BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(
                TOP_BORDER,
                LEFT_BORDER,
                BOTTOM_BORDER,
                RIGHT_BORDER),
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        return border;
        }

    // Components to be added, if and when added.
    private final JComponent _primaryComponent;
    private final JComponent _comparisonComponent;

    SideBySidePanel(final JComponent primaryComponent,
            final JComponent comparisonComponent) {
        // One row and two columns, so both children share the width equally.
        super(new GridLayout(1, 2));

        primaryComponent.setBorder(BORDER);
        comparisonComponent.setBorder(BORDER);

        _primaryComponent   = primaryComponent;
        _comparisonComponent   = comparisonComponent;
    }

    @Override
    public final void addNotify() {
        // Adding them just before super.addNotify puts both children in place before their peers
        // are made. The add order puts the primary component on the left and the comparison on the
        // right.
        add(_primaryComponent);
        add(_comparisonComponent);
        super.addNotify();
    }
}
