/*
 * Renders list cells by wrapping another renderer. Null or blank-string items become a horizontal
 * separator padded to the height of an ordinary row, and all other items go to the wrapped
 * renderer. One panel holding a JSeparator is reused for every separator row.
 */
package solar5.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class S5ComboBoxRenderer implements ListCellRenderer {

    private static final String   ONE_SPACE = " ";
    /**
     * Read once at class load and applied only to rows that are neither selected nor focused.
     */
    private static final Color    background = UIManager.getColor("ComboBox.background");
    private final JPanel panel;
    private final JSeparator      separator;
    private final int separatorPreferredHeight;
    private final ListCellRenderer delegate;
    
    public S5ComboBoxRenderer(final ListCellRenderer delegate) {
        this.delegate = delegate;
        panel = new JPanel(new BorderLayout());
        separator = new JSeparator();
        separatorPreferredHeight = separator.getPreferredSize().height;
        panel.add(separator, BorderLayout.CENTER);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        Component result;
        if ((value == null) || ((value instanceof String) && (((String)value).trim().length() == 0))) {
            // Renders a single space with the delegate only to measure an ordinary row's height.
            final Component dummy = delegate.getListCellRendererComponent(list, ONE_SPACE, index, false, false);
            final int preferredHeight = dummy.getPreferredSize().height;
            // The leftover height is split with the odd pixel at the bottom. A 20-pixel row with a
            // 2-pixel separator gives 9 and 9; a 21-pixel row gives 9 above and 10 below.
            final int borderHeight = preferredHeight - separatorPreferredHeight;
            final int topBorder = borderHeight / 2;
            final int bottomBorder = borderHeight - topBorder;
            panel.setBorder(BorderFactory.createEmptyBorder(topBorder, 0, bottomBorder, 0));
            result = panel;
        } else {
            result = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // Selected or focused rows keep the delegate's highlight colours.
            if (!cellHasFocus && !isSelected) {
                result.setBackground(background);
            }
        }
        return result;
    }
}
