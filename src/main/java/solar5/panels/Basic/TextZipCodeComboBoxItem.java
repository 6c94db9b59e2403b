/*
 * Combo-box entry that shows a fixed text, returned unchanged by toString.
 */
package solar5.panels.Basic;

class TextZipCodeComboBoxItem extends ZipCodeComboBoxItem {
    private final String _text;

    @Override
    public String toString() {
        return this._text;
    }

    TextZipCodeComboBoxItem( String text ) {
        this._text = text;
    }
}
