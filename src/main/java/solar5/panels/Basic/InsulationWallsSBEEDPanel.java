/*
 * Shows two radio groups, wall insulation (item indexes 2 to 7) and radiant barrier (11 to 16),
 * and keeps them in step with two strat fields read through Solar5DataIntegrity. The remap table
 * links each item index to the value stored in the field, and the parallel arrays titleList,
 * start, stop and stratIds describe each group by group index. The constructor selects the button
 * matching each stored value, and a negative value locks its group: the matching button is shown
 * selected but disabled until the group's title is clicked. validateInput writes the user's choice
 * back, reselects insulation from the stored setting and calls setCalcbasic;
 * ignoreNextValidateInput and the static timer carry state between calls.
 */
package solar5.panels.Basic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RadioButtonPanel;
import solar5.panels.utils.Solar5DataIntegrity;

public class InsulationWallsSBEEDPanel extends RadioButtonPanel implements ActionListener {
    /**
     * Record id passed to getStratfield; validateInput reads it again from sdi unless it skips the
     * call.
     */
    int idnum0;
    /**
     * Static, so all instances share one reference; each constructor replaces it with a new
     * one-second timer that calls actionPerformed on that instance.
     */
    private static Timer timer;
    /**
     * Static and shared across instances; actionPerformed raises it from 0 to 1 once, and after
     * that no constructor starts the timer again.
     */
    private static int timerCounter = 0;
    private ButtonGroup insulation = new ButtonGroup();
    private ButtonGroup radiantBarrier = new ButtonGroup();
    private final int INSULATIONTITLE = 1;
    //and RadiantBarrier title
    private int[] titleList = {INSULATIONTITLE, 10};
    /**
     * start and stop are inclusive item ranges per group, indexed like titleList; item 5 lies in
     * the insulation range but has remap 0, so it is never grouped or selected.
     */
    private int[] start = {2, 11};
    private int[] stop = {7, 16};
    private int[] off = {5, 8, 18};
    private int[] indent = {5, 8};
    /**
     * remap maps an item index to its stored value, 0 meaning the item is not a choice; cecnr maps
     * an item index to the getCECnr index that fills its label. Both have 22 entries, so every
     * item index used must be below 22.
     */
    private int[] remap,
        cecnr;
    private static final int MAX = 2 ;
    /**
     * Strat field ids per group: 29 for insulation, 30 for radiant barrier.
     */
    private int[] stratIds;
    /**
     * Last item index selected in each group; validateInput compares against it to skip repeated
     * clicks.
     */
    private int[] selected;
    /**
     * Indexed by group index, not item index, when a negative stored value restores a title label.
     */
    private String[] sRestoreLabels;
    private String[] OFF_sMiscLabels;
    private String[] sLabels;
    /**
     * Set when setStratInsulation rejects a value, so the following validateInput call only
     * refreshes the insulation buttons and clears the flag.
     */
    private boolean ignoreNextValidateInput;

    public InsulationWallsSBEEDPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super("InsulationWallsSBEED", solar5App, sdi);
        remap = new int[22];
        remap[2] = 1;
        remap[3] = 4;
        remap[4] = 5;
        remap[6] = 6;
        remap[7] = 7;
        remap[11] = 21;
        remap[12] = 22;
        remap[13] = 23;
        remap[14] = 25;
        remap[15] = 27;
        remap[16] = 28;

        cecnr = new int[22];
        cecnr[11] = 36;
        cecnr[12] = 37;
        cecnr[13] = 33;
        cecnr[14] = 38;
        cecnr[15] = 2;
        cecnr[16] = 2;

        selected = new int[MAX];
        float value = 0;
        boolean startTheTimer = false;
        stratIds = new int[MAX];
        int cecZone = (int) sdi.getCeczone();
        System.err.println("-------------------------" + "\n" +
                "sdi.getStratRoof()      =" + sdi.getStratRoof() + "\n" +
                "sdi.getNflag(RBReqd=85) =" + sdi.getNflag(84) + "=?=" + "sdi.getRbreqd()=" + sdi.getRbreqd() + "\n" +
                "getRadiantBarrier()     =" + sdi.getRadiantBarrier() + "\n" +
                "getRadiantBarrierGUI()  =" + sdi.getRadiantBarrierGUI());

        sRestoreLabels = Properties.getScreenLines("InsulationWallsSBEEDEnable");
        sLabels = Properties.getScreenLines("InsulationWallsSBEED");
        if (sdi.getDebugPause()) {
            for (int i = 0; i < sLabels.length; i++) {
                localSetLabelText(i, sLabels[i]);
            }
        }

        idnum0 = sdi.getIdnum0();

        stratIds[0] = 29;
        stratIds[1] = 30;
        ignoreNextValidateInput = false;
        timer = new Timer(1000,this);
        int i;
        for (i = 0; i < MAX; i++) {
            setLargeFont(titleList[i]);
            switch (i) {
                case 0:
                case 1:
                {
                    value = sdi.getStratfield(idnum0, stratIds[i]);
                    break;
                }
                default:
                    value = 0;
            }
            // A non-negative value hides the title item, and the insulation title is formatted
            // with the CEC zone.
            if (value >= 0) {
                turnOffItem(titleList[i]);
                if (titleList[i] ==INSULATIONTITLE) {
                    Object[] obj = {
                        new Integer((int) sdi.getCeczone())
                    };
                    String label = MessageFormat.format(sLabels[INSULATIONTITLE], obj);
                    localSetLabelText(INSULATIONTITLE, label);
                }
            } else {
                localSetLabelText(titleList[i], sRestoreLabels[i]);
            }
            // The timer starts only if some group is locked and no earlier timer has fired.
            if (value<0 && timerCounter <=0){
                startTheTimer = true;
            }

            for (int ii = start[i]; ii <= stop[i]; ii++) {
                int remapVal = remap[ii];
                if (remapVal != 0) {
                    switch (i) {
                        case 0:
                        {
                            addItemToButtonGroup(ii, insulation);
                            break;
                        }
                        default:
                        {
                            addItemToButtonGroup(ii, radiantBarrier);
                        }
                    }
                    // Example: stored 4 selects item 3 because remap[3] is 4; stored -4 disables
                    // every button in the group and still selects item 3.
                    if (value == (float) remapVal) {
                        setItemSelected(i, ii);
                    } else if (value < 0) {
                        setItemEnabled(ii, false);
                        if (value * -1 == (float) remapVal) {
                            setItemSelected(i, ii);
                        }
                    }
                }
            }
        }
        for (i = 0; i < off.length; i++) {
            turnOffItem(off[i]);
        }
        for (i = 0; i < indent.length; i++) {
            localSetLabelText(indent[i], "      " + sLabels[indent[i]]);
        }
        int vintageYear = (int)sdi.getStratfield(10);
        Object[] obj = {new Integer(vintageYear)};
        // Items with a cecnr entry (11 to 16) get their label formatted with the matching getCECnr
        // value as a Float.
        for (i=0;i<cecnr.length;i++){
            if (cecnr[i]!=0){
                obj = new Object[] {new Float(sdi.getCECnr(cecnr[i]))};
                String label=MessageFormat.format(sLabels[i],obj);
                localSetLabelText(i,label);
            }
        }

        setLargeFont(4);
        if (startTheTimer)
            timer.start();
        System.err.println("Radiant Barrier = "+(int)sdi.getRadiantBarrier());
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        getSDIRef();
        if (timer != null){
            ((Timer) ae.getSource()).stop();
            if (timerCounter <=0){
                timerCounter++;
            }
        }
    }

    void localSetLabelText(int index, String newLabel) {
        // A label equal to _BLANK_ leaves the item's existing text unchanged.
        if (newLabel.compareTo("_BLANK_") == 0) {
            return;
        }

        // When debugging, prefix the label with its hidden number
        // to verify which label goes with which number.
        if (remap[index] != 0 && sdi.getDebugPause()) {
            setLabeltext(index, remap[index] + ":" + newLabel);
        } else {
            setLabeltext(index, newLabel);
        }

    }

    /**
     * Selects item subindex and records it for the group index; if the item is already selected,
     * selected[index] keeps its old value.
     */
    private void setItemSelected(int index, int subindex) {
        if (!isItemSelected(subindex)) {
            setItemSelected(subindex, true);
            selected[index] = subindex;
        }
    }

    /**
     * Selects the insulation item whose remap equals the stored insulation; with no match nothing
     * changes, so the earlier selection stays.
     */
    private void refreshStratInsulationSetting(Solar5DataIntegrity sdi) {
        float val = sdi.getStratInsulation();
        for (int ii = start[0]; ii <= stop[0]; ii++) {
            int remapVal = remap[ii];
            if (remapVal != 0) {
                if (val == (float) remapVal) {
                    setItemSelected(0, ii);
                }
            }
        }
    }

    @Override
    public boolean validateInput(int lineNumber, javax.swing.JComponent component) {
        int line = lineNumber;
        if (ignoreNextValidateInput) {
            System.err.println("ignoreNextValidateInput = true!!!!!!!!!!!!!!");
            refreshStratInsulationSetting(sdi);
            ignoreNextValidateInput = false;
            return true;
        }
        idnum0 = sdi.getIdnum0();
        // line indexes remap, so it must lie between 0 and 21.
        System.err.println("radio line # = " + line + " remap[line]=" + remap[line]);

        int i;
        for (i = 0; i < titleList.length; i++) {
            // Clicking a title unlocks its group: the buttons are re-enabled, setPositive is
            // applied to the strat field, and the click is redirected to the button in the group
            // whose remap value equals the stored value. An insulation value of 4 gives line 3,
            // because remap[3] is 4.
            if (line == titleList[i]) {
                //renable any disabled buttons:
                for (int ii = start[i]; ii <= stop[i]; ii++) {
                    setItemEnabled(ii, true);
                }
                if (titleList[i] != INSULATIONTITLE) {
                    restoreLabelText(line);
                }
                if (titleList[i] ==INSULATIONTITLE) {
                    Object[] obj = new Object[]
                            {
                                new Integer((int) sdi.getCeczone())
                            };
                    String label = MessageFormat.format(sLabels[INSULATIONTITLE], obj);
                    localSetLabelText(INSULATIONTITLE, label);
                }
                sdi.setPositive(stratIds[i]);
                int value = (int) sdi.getStratfield(idnum0, stratIds[i]);

                // If no button matches the value read back, line stays the title index, which lies
                // outside both ranges, so the group loop below does nothing.
                setItemSelected(line, false);

                softTurnOffItem(line);
                for (int ii = start[i]; ii <= stop[i]; ii++) {
                    if (remap[ii] != 0 && remap[ii] == value) {
                        line = ii;
                        setItemSelected(i, line);
                    }
                }
                break;
            }
        }
        for (i = 0; i < MAX; i++) {
            if (((start[i] <= line) && (line <= stop[i])) == false) {
                continue;
            }
            // A click on the item already recorded falls through to break and still reaches
            // setCalcbasic.
            if (selected[i] != line) {
                selected[i] = line;
                int remapVal = remap[line];
                switch (i) {
                    case 0:
                    {
                        // An unchanged value returns here and skips setCalcbasic.
                        if (remapVal == sdi.getStratInsulation()) {
                            System.err.println("no change: line=" + line + " " + remapVal);
                            selected[i] = line;
                            return true;
                        }
                        // On false the item is deselected and disabled, and the flag makes the
                        // next validateInput call only refresh.
                        if (sdi.setStratInsulation(remapVal)) {
                        } else {
                            setItemSelected(line, false);
                            setItemEnabled(line,false);
                            ignoreNextValidateInput = true;

                            refreshStratInsulationSetting(sdi);
                            return true;
                        }
                        break;
                    }
                    case 1:
                    {

                        sdi.setStratfield(stratIds[1], remapVal);
                        break;
                    }
                }
            }
            // Only the first group whose range holds line is handled.
            break;
        }

        refreshStratInsulationSetting(sdi);
        sdi.setCalcbasic();

        return true;
    }

    @Override
    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        super.removeNotify();
    }

    @Override
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        Logger.debug.println("Item 0 is: " + getItemInputText(0));
        return true;
    }

    @Override
    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }

    @Override
    public boolean buttonPressed() {
          return true;
    }
}
