/*
 * Presents one row of gas pollution figures as an editable table, mirroring the electric panel but
 * using slots with second index 1. The first upper header label depends on the fuel type and on a
 * flag-49 or per-row lookup into the shared misc labels. initializeTableModel stores the misc
 * labels, and updateTableTitle reuses them after each accepted edit. The cell renderer and
 * alignment hooks style the negative header rows.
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

public class PollutionGasPanel
        extends MultiColumnPanel {

    private String[] sMiscLabels; // [] Labels for Misc PollutionGasPanel
    private String[] sMiscSharedLabels; // [] Labels for Misc info in PollutionSharedPanel
    private String[] auxNames1;
    private String[] auxNames2;

    /**
     * The row index comes from getNrowf, and both the fuel type and getPdata(0, row) pick which
     * label heads the table.
     */
    protected void initializeTableModel(Solar5DataIntegrity sdi) {
        int row = sdi.getNrowf();
        int pcol = 0;
        int ftype = 0;
        setColumnNamesRef(this.getScreenColLabels3());
        this.auxNames1 = this.getScreenColLabels2();
        this.auxNames2 = this.getScreenColLabels();

        sMiscLabels = Properties.getScreenLines("PollutionGasMisc");
        sMiscSharedLabels = Properties.getScreenLines("PollutionSharedMisc");
        // Defaults to empty, which remains the result for any case not matched below.
        auxNames1[0] = "";
        // With flag 49 set, the label is chosen by fuel type alone. Types 0 and 1 share index 30,
        // type 2 uses index 32, and type 3 uses index 31. Any other type leaves the cell empty.
        if (sdi.getNflag(49)) {
            ftype = (int) sdi.getFueltype();
            switch (ftype) {
            case (0):
            case (1):
                auxNames1[0] = sMiscSharedLabels[30];
                break;
            case (2):
                auxNames1[0] = sMiscSharedLabels[32];
                break;
            case (3):
                auxNames1[0] = sMiscSharedLabels[31];
                break;
            }
        } else {
            // Without the flag, the label at the row index is used only when the row is in range
            // and getPdata matches the fuel type.
            if ((row >= 0) && (row < sMiscSharedLabels.length)) {
                pcol = (int) sdi.getPdata(0, row);
                ftype = (int) sdi.getFueltype();
                // For fuel types 2 and 3, getPdata must equal the type itself. For example, with
                // type 3, row 7 and getPdata(0, 7) equal to 3, the cell gets sMiscSharedLabels[7].
                switch (ftype) {
                case (2):
                case (3):
                    if (pcol == ftype)
                        auxNames1[0] = sMiscSharedLabels[row];
                    break;
                // Types 0 and 1 are grouped together and both require getPdata to equal 1.
                case (0):
                case (1):
                    if (pcol == 1)
                        auxNames1[0] = sMiscSharedLabels[row];
                    break;
                default:
                    break;
                }

            }

        }
        // The upper header row is added before the lower one.
        this.addAuxTableHeaderColumnNames(this.auxNames1);
        this.addAuxTableHeaderColumnNames(this.auxNames2);
    }

    private void updateTableTitle(Solar5DataIntegrity sdi) {
        if (sdi.getNflag(49)) {
            this.setAuxTableHeaderColumnName(0, 1, sMiscLabels[0]);
        }
    }

    public PollutionGasPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super("PollutionGas", solar5App, sdi);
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

    public final int getRowCount() {
        return 1;
    }

    public final int getColumnCount() {
        return 6;
    }

    public Class getColumnClass(int columnIndex) {
        Class result = (columnIndex == 0) ? String.class : Float.class;
        return result;
    }

    /**
     * Columns 1 to 4 read gas slots 0 to 3 and column 5 reads slot 5. Column 0 is the row label,
     * and any other index gives a string like "Err[6]".
     */
    public final Object getValueAt(int row, int column) {
        Object result = null;
        Solar5DataIntegrity sdi = getSDIRef();
        switch (column) {
        case 0:
            result = this.getRowLabel(row);
            break;
        case 1:
            result = new Float(sdi.getPollute(0, 1));
            break;
        case 2:
            result = new Float(sdi.getPollute(1, 1));
            break;
        case 3:
            result = new Float(sdi.getPollute(2, 1));
            break;
        case 4:
            result = new Float(sdi.getPollute(3, 1));
            break;
        case 5:
            result = new Float(sdi.getPollute(5, 1));
            break;
        default:
            result = new StringBuilder("Err[").append(column).append("]").toString();
            break;
        }

        return result;
    }

    /**
     * Column 0 and column 5 are display-only.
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

        // Only header row -3 gets the cached larger bold font.
        if (rowNumber == -3)
        {
            if (strongFont == null)
                strongFont = Solar5Fonts.createBoldFontVariant(getFont(), RelativeSize.LARGE);

            rendererComponent.setFont(strongFont);
        }
        return rendererComponent;
    }


    public int getCellHorizontalAlignment(Object value, int row, int column) {

        // Any row index below -1 is a header row and is left-aligned.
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

        // A read-only scheme keeps the stored data unchanged, although the attempt is still logged
        // above.
        if (sdi.isReadOnlyScheme()) {

            return;
        }

        float value = ((Number) aValue).floatValue();

        // set the data
        sdi.setIdnum0();
        // These calls run before the write, and they run even when the column is unknown.
        sdi.setCalcadvanced();
        switch (column) {
        case 1:
            sdi.setPollute(0, 1, value);
            break;
        case 2:
            sdi.setPollute(1, 1, value);
            break;
        case 3:
            sdi.setPollute(2, 1, (value));
            break;
        case 4:
            sdi.setPollute(3, 1, (value));
            break;
        case 5:
            sdi.setPollute(5, 1, value);
            break;
        default:
            sdi.debugPause(new StringBuilder("PolluteElectricPanel.setValueAt: ERR:column=").append(column).toString());
            break;
        }
        // Reapplies the title after the write, but only while flag 49 is set.
        updateTableTitle(sdi);

    }

    public boolean verifyInput(Object value, int row, int column) {
        return true;
    }


    public Object verifyFailed(Object oldValue, int row, int column) {
        return null;
    }



}
