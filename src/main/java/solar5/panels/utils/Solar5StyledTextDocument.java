/*
 * Styled document whose contents are built by queuing element specs in an ElementSpecList and then
 * loading them all at once through DefaultStyledDocument.create.
 */
package solar5.panels.utils;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

public class Solar5StyledTextDocument
    extends DefaultStyledDocument
{
    private final ElementSpecList elementSpecList;

    public Solar5StyledTextDocument() {
        elementSpecList = new ElementSpecList();
        endElementSpec(null);
    }

    public void addElementSpec(SimpleAttributeSet attributes, String string) {
        elementSpecList.addElementSpec(attributes, string);
    }

    public void startElementSpec(SimpleAttributeSet attributes) {
        elementSpecList.startElementSpec(attributes);
    }

    public void endElementSpec(SimpleAttributeSet attributes) {
        elementSpecList.endElementSpec(attributes);
    }

    /**
     * create replaces the document's whole contents with the queued specs, so call it once the
     * specs have been queued.
     */
    public void commitElementSpecList() {
        create(elementSpecList.toElementSpecArray());
    }
}
