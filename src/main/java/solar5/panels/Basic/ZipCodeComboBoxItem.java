/*
 * Orders items alphabetically by their toString text, ignoring case, so "abc" sorts before "ABD".
 */
package solar5.panels.Basic;

class ZipCodeComboBoxItem implements Comparable<ZipCodeComboBoxItem> {

    @Override
    public int compareTo(final ZipCodeComboBoxItem object)
    {
        return toString().compareToIgnoreCase(object.toString());
    }

}
