/*
 * Modal dialog titled "More Info" that shows the given text in a scrolling, word-wrapped,
 * monospaced 12-point text area. It is sized to the text but capped at 1000 pixels wide.
 */
package solar5.panels;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

class MoreInfoDialog extends JDialog {

    MoreInfoDialog(Dialog parent, String moreInfo) {
        super(parent, "More Info", true);
        this.setLayout(new BorderLayout());
        JTextArea textArea = new JTextArea(moreInfo);
        Font monospacedFont = new Font( Font.MONOSPACED, Font.PLAIN, 12 );
        textArea.setFont( monospacedFont);
        textArea.setBorder(new EmptyBorder(8,8,8,8));
        JScrollPane scrollPane = new JScrollPane(textArea);
        this.add(scrollPane, BorderLayout.CENTER);
        // pack runs before wrapping is enabled, so the natural width is the longest unwrapped
        // line; e.g. a packed width of 1400 is cut to 1000 while the packed height is kept, then
        // wrapping reflows the text and the scroll pane takes any overflow.
        this.pack();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        int newPanelwidth = this.getWidth();
        int newPanelheight = this.getHeight();
        if(newPanelwidth > 1000){
            newPanelwidth = 1000;
        }
        this.setSize(newPanelwidth, newPanelheight);
    }

}
