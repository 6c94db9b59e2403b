/*
 * Shows and edits the design values of one water heater tank as a two-column form whose rows are
 * addressed by fixed row numbers. The constructor styles the rows, fills them from the
 * Solar5DataIntegrity object through loadData, and shows an error once if an active heater holds a
 * non-positive value. It then starts a one-second timer that later calls checkForOversizeSHW. Each
 * edit goes through validateInput, which parses the row as a float, writes it through the matching
 * setter and reloads every row, so the enabled rows follow the new heater type.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;
import solar5.utils.S5SwingTimer;

public class WaterHeaterDesignPanel extends TwoColumnPanel {

    String[] miscStrings;
    /**
     * Tank number passed to every per-tank getter and setter; the constructor also uses it as row
     * number 1 to indent rows 1 to 3, so changing it would shift those rows too.
     */
    private static final int ID = 0x01;
    /**
     * Row-number lists: title rows get a large font and no input, off rows are turned off, indent
     * rows get four leading spaces, and inputList holds the nine value rows that loadData enables
     * or disables together.
     */
    private int[] title;
    private int[] off;
    private int[] indent;
    private int[] inputList;

    private final S5SwingTimer m_timerWarningSHW;

    /**
     * Checks only when the type is positive or -1, so type 0 is skipped; if any of the eight tank
     * values is zero or negative it shows error 229 once, however many of them are bad.
     */
    void CheckForBadWaterHeaterData() {
        if (sdi.getWHtype() > 0 || sdi.getWHtype() == -1) {
            if (sdi.getSEF(ID) <= 0.f || sdi.getSAVTank(ID) <= 0.f || sdi.getSInputRate(ID) <= 0.f || sdi.getSThermEff(ID) <= 0.f
                    || sdi.getSTSet(ID) <= 0.f || sdi.getSTMax(ID) <= 0.f || sdi.getSGPD(ID) <= 0.f || sdi.getSTankEnv(ID) <= 0.f) {
                sdi.displayError(229);
            }
        }
    }

    public WaterHeaterDesignPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super("WaterHeaterDesign", solar5App, sdi);
        title = new int[]{0, 1, 2, 3};
        off = new int[]{5, 7, 8, 13, 18, 19};
        indent = new int[]{18, 19};
        inputList = new int[]{6, 9, 10, 11, 12, 14, 15, 16, 17};

        miscStrings = Properties.getScreenLines("WaterHeaterDesignMisc");

        // The timer stops and disables itself before calling checkForOversizeSHW, so the check
        // runs once for each time the constructor starts it.
        m_timerWarningSHW = new S5SwingTimer(1000, new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                m_timerWarningSHW.stop();
                m_timerWarningSHW.setEnabled(false);
                sdi.checkForOversizeSHW();
            }
        });

        for (int i = 0; i < title.length; i++) {
            setLargeFont(title[i]);
            cancelInput(title[i]);
        }
        for (int i = 0; i < off.length; i++) {
            turnOffItem(off[i]);
        }
        for (int i = 0; i < indent.length; i++) {
            prependLabel(indent[i], "    ");
        }

        prependLabel(ID, "                  ");
        prependLabel(ID + 1, "                  ");
        prependLabel(ID + 2, "                  ");

        // With the SBEED GUI on, row 16's label is the first misc string formatted with two
        // floats, from getDValueNR(4) and getPeople(); otherwise row 16 is disabled.
        if (sdi.isSbeedGUI()) {
            Object[] obj = new Object[]{new Float(sdi.getDValueNR(4)),
                new Float(sdi.getPeople())};
            String label = MessageFormat.format(miscStrings[0], obj);
            setLabel(16, label);
        } else {
            disableItem(16);
        }

        loadData(sdi);

        CheckForBadWaterHeaterData();

        m_timerWarningSHW.setEnabled(true);
        m_timerWarningSHW.start();
    }

    /**
     * Copies the type and the nine tank values into their rows, then sets the input rows' enabled
     * state. It runs after every edit and after a parse failure, so it also replaces any typed
     * text that was not stored.
     */
    private void loadData(Solar5DataIntegrity sdi) {
        int whtype = sdi.getWHtype();
        setItemValue(4, whtype);

        setItemValue(6, sdi.getSEF(ID));
        setItemValue(9, sdi.getSAVTank(ID));
        setItemValue(10, sdi.getSInputRate(ID));
        setItemValue(11, sdi.getSThermEff(ID));
        setItemValue(12, sdi.getWHdistr());

        setItemValue(14, sdi.getSTSet(ID));
        setItemValue(15, sdi.getSTMax(ID));
        setItemValue(16, sdi.getSGPD(ID));
        setItemValue(17, sdi.getSTankEnv(ID));

        // Type 0 disables all nine input rows, and any other type, including -1, enables them,
        // except row 16, which stays disabled when the SBEED GUI is off. Row
        // 4 (the type) is not in inputList, so it stays editable.
        if (whtype == 0) {
            for (int i = 0; i < inputList.length; i++) {
                disableItem(inputList[i]);
            }
        } else {
            for (int i = 0; i < inputList.length; i++) {
                enableItem(inputList[i]);
            }
            if (!sdi.isSbeedGUI()) {
                disableItem(16);
            }
        }


    }

    /**
     ** INPUT VALIDATION METHOD:
     ** called when user sets the value of a Panel/row/column entry
     **/
    public boolean validateInput(int line, JComponent component) {
        Logger.debug.println(this, ".validateInput: Validating line " + line + ".");
        Logger.debug.println(this, ".validateInput: Data is " + getItemValueAsString(line) + ".");
        Float Fvalue;
        // Text that Float cannot parse, such as "abc", logs the error, reloads the stored values
        // over it and rejects the edit without changing the data object.
        try {
            Fvalue = new Float(getItemValueAsString(line));
        } catch (Exception exc) {
            Logger.err.println(Properties.getErrorString("badInput"));
            loadData(sdi); // reload old data
            return (false);
        }
        float value = Fvalue.floatValue();
        // These run for any line that parses, even one the switch below does not handle.
        sdi.setIdnum0();
        sdi.setCalcadvanced();

        switch (line) {
            case 4:
                // The cast truncates toward zero, so 2.7 becomes type 2 and -0.5 becomes type 0.
                sdi.setWHtype((int) value);
                break;
            case 6:
                sdi.setSEF(ID, value); // ID = tank number
                break;
            case 9:
                sdi.setSAVTank(ID, value);
                break;
            case 10:
                sdi.setSInputRate(ID, value);
                break;
            case 11:
                sdi.setSThermEff(ID, value);
                break;
            case 12:
                sdi.setWHdistr(value);
                break;
            case 14:
                sdi.setSTSet(ID, value);
                break;
            case 15:
                sdi.setSTMax(ID, value);
                break;
            case 16:
                sdi.setSGPD(ID, value);
                break;
            case 17:
                sdi.setSTankEnv(ID, value);
                break;
        }
        // Reloading right after the write makes the enabled rows follow a changed type at once;
        // setting the type to 0 disables all nine inputs.
        loadData(sdi);
        return true;
    }

    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        super.removeNotify();
    }

    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }
}
