/*
 * Lays out a comment's marker label and its text on one row, with a 5-pixel gap above.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class CommentPanel extends JPanel {

    public CommentTextArea commentTA;

    /**
     * commentItems must have at least one element, or reading the first one throws.
     */
    public CommentPanel(CommentItem[] commentItems, final JComponent ob) {
        super(new GridBagLayout());

        // only the first comment item is used
        CommentItem item = commentItems[0];

        String text = item.getText();
        String marker = item.getMarker();
        String tooltip = item.getToolTip();

        GridBagConstraints gbc = new GridBagConstraints();

        JLabel hawaii = new JLabel(marker);
        if(marker == null) {
            marker = "";
        }

        // RELATIVE places the marker in the cell before the last, and REMAINDER ends the row with
        // the text, so both share one line. NORTH keeps the marker at the top beside text that
        // wraps to several lines.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.NORTH;

        add(hawaii, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // ob is passed on as the width reference the text area sizes itself against.
        commentTA = new CommentTextArea(text, ob, hawaii);

        add(commentTA, gbc);

        int EDGE = 5;
        setBorder(BorderFactory.createEmptyBorder(EDGE, 0, 0, 0));
    }

}
