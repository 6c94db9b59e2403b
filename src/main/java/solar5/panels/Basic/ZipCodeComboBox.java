/*
 * A combo box for zip codes that shows up to twenty rows in its popup and remembers the last item
 * picked from that popup. Callers can then tell whether a value came from the popup, either as the
 * same object or as the selector of a stored SelectableEPWFile.
 */
package solar5.panels.Basic;

import heed.logging.Logger;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

@SuppressWarnings("serial")
class ZipCodeComboBox extends MyComboBox {

    private static final int MAX_ROW_COUNT     = 20;

    private static final int FIRST_INDEX       = 0;

    private static final boolean WANT_SELECTED = false;

    private static final boolean WANT_HAS_FOCUS = false;


// special antics for handling combo box popups and action events //

    private Object lastSelectedPopupItem;

    Object getLastSelectedPopupItem()
    {
        return lastSelectedPopupItem;
    }


    void setLastSelectedPopupItem(final Object obj)
    {
        lastSelectedPopupItem = obj;
    }


    boolean isLastSelectedPopup(final Object obj)
    {
        Object item = getLastSelectedPopupItem();
        // A null argument never matches. A stored SelectableEPWFile matches when its selector
        // equals the argument; any other stored item matches only the very same object.
        if (obj != null
            && (obj == item ||
                (item instanceof SelectableEPWFile
                    && obj.equals(((SelectableEPWFile)item).getSelector())))) {

            return true;
        }

        return false;
    }


// construction //

    ZipCodeComboBox(MyZipCodeComboBoxModel model, ActionListener listener,
                    int schemeID)
    {
        super(model, listener, schemeID, true);

        Logger.logFiner(this, "ZipCodeComboBox", "model size: {0}", model.getSize());

        setMaximumRowCount(MAX_ROW_COUNT);
    }


// methods //

    void selectAll()
    {
        ComboBoxEditor editor = getEditor();
        if (editor != null) {
            editor.selectAll();
        } else {
            // With no editor there is nothing to select, so the call only logs a notice.
            solar5.Logger.notice.println(this, ".selectAll: editor is null.");
        }
    }

}
