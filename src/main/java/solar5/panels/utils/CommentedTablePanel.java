/*
 * Stacks a component above a CommentPanel in one left-aligned column, passing the component on so
 * the comment can size its text against it.
 */
package solar5.panels.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class CommentedTablePanel extends JPanel {

    public CommentPanel commentp;

    public CommentPanel getComment() {
        return commentp;
    }

    CommentedTablePanel(JComponent canada, CommentItem[] commentItems) {
        super(new GridBagLayout());
        // the component with its comment below it

        GridBagConstraints gbc = new GridBagConstraints();
        // REMAINDER ends the row after each add, so the comment lands below canada.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        add(canada, gbc);

        commentp = new CommentPanel(commentItems, canada);
        add(commentp, gbc);
    }
}
