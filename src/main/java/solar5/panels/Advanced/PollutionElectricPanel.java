/*
 * Presents one row of electricity pollution figures as an editable table, reading from and writing
 * to the shared data object. The table model methods map each column to a pollution slot with
 * second index 0. Header text is built once in initializeTableModel, which stores the misc labels
 * that updateTableTitle later reads. Every accepted edit ends by refreshing the header title.
 */
package solar5.panels.Advanced;

import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingConstants;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.MultiColumnPanel;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;

public class PollutionElectricPanel
        extends MultiColumnPanel {

    private String[] sMiscLabels; // [] Labels for Misc PollutionElectricPanel
    private String[] sMiscSharedLabels; // [] Labels for Misc info in PollutionSharedPanel
    private String[] auxNames1;
    private String[] auxNames2;

    /**
     * Builds the column names and two auxiliary header rows. auxNames1 is used for the upper
     * header row and auxNames2 for the lower one.
     */
    protected void initializeTableModel(Solar5DataIntegrity sdi) {
        int row = sdi.getNrowe();
        setColumnNamesRef(this.getScreenColLabels3());
        this.auxNames1 = this.getScreenColLabels2();
        this.auxNames2 = this.getScreenColLabels();

        sMiscLabels = Properties.getScreenLines("PollutionElectricMisc");
        sMiscSharedLabels = Properties.getScreenLines("PollutionSharedMisc");
        // The first upper header cell stays empty unless one of the two cases below sets it.
        auxNames1[0] = "";
        // When flag 49 is set, the first shared misc label is always used and the row index is
        // ignored.
        if (sdi.getNflag(49)) {
            auxNames1[0] = sMiscSharedLabels[0];
        } else {
            // The range check keeps getNrowe from indexing past the shared labels. For example, if
            // row is 3 and getPdata(0, 3) returns 4, the cell gets sMiscSharedLabels[3]. Any other
            // value leaves it empty.
            if ((row >= 0) && (row < sMiscSharedLabels.length)) {
                int pcol = (int) sdi.getPdata(0, row);
                if (pcol == 4)
                    auxNames1[0] = sMiscSharedLabels[row];
            }
        }

        // The order matters: auxNames1 is added first, then auxNames2.
        this.addAuxTableHeaderColumnNames(this.auxNames1);
        this.addAuxTableHeaderColumnNames(this.auxNames2);
    }

    /**
     * Relies on initializeTableModel having loaded sMiscLabels. Only header row 0, column 1 is
     * changed, and only while flag 49 is set.
     */
    private void updateTableTitle(Solar5DataIntegrity sdi) {
        if (sdi.getNflag(49)) {
            this.setAuxTableHeaderColumnName(0, 1, sMiscLabels[0]);
        }
    }

    public PollutionElectricPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super("PollutionElectric", solar5App, sdi);
    }

    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        super.removeNotify();
    }

    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        return true;
    }

    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }

    /**
     * The table always has a single data row, so the row argument is ignored in the value methods
     * below.
     */
    public final int getRowCount() {
        return 1;
    }

    public final int getColumnCount() {
        return 6;
    }

    /**
     * Column 0 holds the row label and every other column holds a pollution figure.
     */
    public Class getColumnClass(int columnIndex) {
        Class result = (columnIndex == 0) ? String.class : Float.class;
        return result;
    }

    /**
     * Columns 1 to 4 read pollution slots 0 to 3, and column 5 reads slot 5. An index outside 0 to
     * 5 returns a marker string such as "Err[7]" rather than throwing.
     */
    public final Object getValueAt(int row, int column) {
        Object result = null;
        Solar5DataIntegrity sdi = getSDIRef();
        switch (column) {
        case 0:
            result = this.getRowLabel(row);
            break;
        case 1:
            result = new Float(sdi.getPollute(0, 0));
            break;
        case 2:
            result = new Float(sdi.getPollute(1, 0));
            break;
        case 3:
            result = new Float(sdi.getPollute(2, 0));
            break;
        case 4:
            result = new Float(sdi.getPollute(3, 0));
            break;
        case 5:
            result = new Float(sdi.getPollute(5, 0));
            break;
        default:
            result = new StringBuilder("Err[").append(column).append("]").toString();
            break;
        }

        return result;
    }

    /**
     * The label column and column 5 are display-only. Every other column can be edited.
     */
    public final boolean isCellEditable(int row, int column) {
        boolean result = true;
        switch (column) {
        case 0:
        case 5:
            result = false;
            break;
        }
        return result;
    }


    /**
     * Created on first use and cached, so the bold variant is built only once per panel.
     */
    private Font strongFont = null;

    protected Component willRenderCell(Object value,
            boolean isSelected,
            boolean hasFocus,
            boolean isEditable,
            boolean isHidden,
            boolean isShaded,
            int rowNumber,
            int columnNumber,
            Component rendererComponent) {

        // Row -3 is one of the header rows and is drawn in a larger bold font. All other cells
        // keep the renderer's font.
        if (rowNumber == -3)
        {
            if (strongFont == null)
                strongFont = Solar5Fonts.createBoldFontVariant(getFont(), RelativeSize.LARGE);

            rendererComponent.setFont(strongFont);
        }
        return rendererComponent;
    }

    public int getCellHorizontalAlignment(Object value, int row, int column) {

        // Every row below -1 is left-aligned, including both rows -2 and -3.
        int result = row < -1 ? SwingConstants.LEFT // header rows
                : super.getCellHorizontalAlignment(value, row, column);

        return result;
    }

    public final void setValueAt(Object aValue, int row, int column) {

        Solar5DataIntegrity sdi = getSDIRef();

        Logger.notice.println(this,
                new StringBuilder(".setValueAt:")
                        .append(" value: ").append(aValue)
                        .append(" (")
                        .append(aValue == null ? "Null values have no class" : aValue.getClass().getName())
                        .append(")")
                        .append(", row: ").append(row)
                        .append(", column: ").append(column)
                        .toString());

        // In a read-only scheme the edit is logged but nothing is stored.
        if (sdi.isReadOnlyScheme()) {

            return;
        }

        // aValue must be a non-null Number; anything else throws here, before any data is changed.
        float value = ((Number) aValue).floatValue();

        // set the data
        sdi.setIdnum0();
        // Both calls run on every stored edit and come before the value is written. An unknown
        // column still triggers them and then only reaches debugPause.
        sdi.setCalcadvanced();
        switch (column) {
        case 1:
            sdi.setPollute(0, 0, value);
            break;
        case 2:
            sdi.setPollute(1, 0, value);
            break;
        case 3:
            sdi.setPollute(2, 0, (value));
            break;
        case 4:
            sdi.setPollute(3, 0, (value));
            break;
        case 5:
            sdi.setPollute(5, 0, value);
            break;
        default:
            sdi.debugPause(new StringBuilder("PolluteElectricPanel.setValueAt: ERR:column=").append(column).toString());
            break;
        }
        // The header is refreshed after the write so it reflects the flag state after the edit.
        updateTableTitle(sdi);

    }

    public boolean verifyInput(Object value, int row, int column) {
        return true;
    }


    public Object verifyFailed(Object oldValue, int row, int column) {
        return null;
    }



}
