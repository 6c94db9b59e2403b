/*
 * A check box whose setText puts one leading space before its text. This also covers the
 * constructor's text, because Swing's button setup assigns the label through setText.
 */
package solar5.panels.utils;

import javax.swing.JCheckBox;

@SuppressWarnings("serial")
class RBLPIndentedTextCheckBox extends JCheckBox {

    private static final String indent = " ";

    private static String indent(final String text) {
        return indent + text;
    }

    public RBLPIndentedTextCheckBox(final String text) {
        super(text);
    }

    @Override public void setText(final String text) {
        super.setText(indent(text));
    }
 
}
