/*
 * Header cell renderer that draws every cell as if it were in one fixed row: it hands the
 * superclass the stored auxHeaderRowIndex in place of the row it was given. Under the Mac OS X
 * look and feel it also marks any returned JComponent with the "small" size variant.
 */
package solar5.panels.utils;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import solar5.Solar5App;

class AuxMCPTableCellRenderer
    extends MCPTableCellRenderer
{

    /**
     * Row number substituted on every call; set once in the constructor and never changed.
     */
    private final int auxHeaderRowIndex;

    public final int getAuxHeaderRowIndex()
        { return auxHeaderRowIndex; }

    public AuxMCPTableCellRenderer(int auxHeaderRowIndex)
    {
        this.auxHeaderRowIndex = auxHeaderRowIndex;
    }

    @Override // Renderer
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean selected,
                                                   boolean hasFocus,
                                                   int rowNumber,
                                                   int columnNumber)
    {
        Component result =
            super.getTableCellRendererComponent(table,
                                                value,
                                                selected,
                                                hasFocus,
                                                getAuxHeaderRowIndex(),  // rowNumber
                                                columnNumber);
        if (Solar5App.MAC_OS_X_LAF && (result instanceof JComponent))
            { ((JComponent)result).putClientProperty("JComponent.sizeVariant", "small"); }
        return result;
    }

}
