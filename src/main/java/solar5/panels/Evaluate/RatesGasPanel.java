/*
 * Builds the read-only gas-rates screen: each row of the two-column panel gets a label and a value
 * from the shared data object, and whole blocks of rows are then hidden according to the fuel-rate
 * code, fuel type and gas rate zone. The constructor works in a fixed order: it removes input
 * fields, enlarges section titles, hides deprecated rows and fills labels and values. It then
 * disables every row and hands off to the HEED or SBEED initializer, finishing with the summary
 * and comment rows. Rows are hidden through localCancelItem, which records each one in cancelled
 * so that later label writes skip it. When a calculation mode is active, the constructor only
 * starts a short timer whose handler runs the calculate-and-return menu action.
 */
package solar5.panels.Evaluate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;

/**
 * This is the panel class associated with the RatesGas screen.
 */

public class RatesGasPanel extends TwoColumnPanel implements ActionListener {

    /**
     * Rows whose input component is removed in the constructor, leaving only label and value.
     */
    private int m_inputOffSet[] = {0, 1, 2, 4, 11, 21, 27, 32,
                                 33, 34, 36, 43, 51, 52, 53, 55, 61, 71, 81, 83, 94, 95, 96};
    /**
     * Rows drawn in the large font as section titles.
     */
    private int m_inputTitleSet[] = {0, 4, 11, 17, 19, 21, 25, 27, 31, 32, 36, 43,
                                     50, 51, 55, 61, 67, 69, 71, 76, 79, 81, 83, 87, 89, 90, 92};
    /**
     * Summer-season rows, hidden by the SBEED initializer when winter spans twelve or more months.
     */
    private int m_cancelSummerSet[] = {11, 12, 13, 14, 15, 16, 17, 43, 44, 45, 46,
                                       47, 48, 49};
    /**
     * Rows hidden when gS(75) is not positive.
     */
    private int m_cancelSHWSet[] = {18, 19, 76, 77, 78, 79, 87, 88};
    /**
     * Comment rows, always hidden as the last constructor step.
     */
    private int m_cancelCommentsSet[] = {1, 2, 33, 34, 52, 53};
    /**
     * Hidden for fuel-rate codes 7, 8, 17 and 18; for every other code the oil set below is hidden
     * instead.
     */
    private int m_notOilSummarySet[] = {25, 89, 87, 88};
    /**
     * Shown only for fuel-rate codes 7, 8, 17 and 18; rows 91 and 92 also need gS(75) above zero.
     */
    private int m_oilSummarySet[] = {90, 91, 92};
    /**
     * Has five entries, so cancelItemSet hides them one by one; the HEED initializer may instead
     * hide 93 to 96 as a range and keep 69.
     */
    private int m_noGasOilPropaneSet[] = {69, 93, 94, 95, 96};
    /**
     * Two entries, read as the inclusive range 0 to 19.
     */
    private int m_scgRange[] = {0, 19};
    /**
     * Inclusive range that stays visible only for flat-rate gas (code 6 or 16).
     */
    private int m_singleFlatRateHEEDRange[] = {80, 86};

    /**
     * Indexes (onto input entries) of entries which are to be eliminated.
     */
    private final int m_deprecatedEntriesSet[] = {17, 18, 19,
              31,
              50, 67,
              68, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79};

    /**
     * Compared with m_fuelType in the HEED initializer.
     */
    private static final int fuelHEED = 0;
    private static final int fuelSBEED = 1;

    /**
     * Upper end of the rows 70 to 87 that are hidden when no fuel rate is set.
     */
    private static final int NCOF = 87;

    /**
     * Row hidden for propane rates.
     */
    private static final int TFC = 89;

    private String sMiscLabels[];
    private String months[];

    /**
     * Parallel to the panel rows; a row is marked true once localCancelItem hides it, so label
     * writes skip it and repeat cancels do nothing. It stays null in calculation mode.
     */
    private boolean cancelled[]; // Lines are being cancelled.

    /**
     * Fuel-rate code read from stratfield 2; it selects the HEED or SBEED initializer and decides
     * which blocks stay.
     */
    private int m_fuelRates;
    private int m_fuelType;
    private int m_gRateZone;

    /**
     * Ignores out-of-range and already-hidden rows, so callers may pass overlapping sets or
     * ranges.
     */
    private void localCancelItem(int line) {
        if ((line < 0) || (line >= cancelled.length) || cancelled[line]) {
            return;
        }
        cancelled[line] = true;
        cancelItem(line);
    }

    /**
     * Both ends are inclusive: cancelItemRange(20, 25) hides six rows.
     */
    private void cancelItemRange(int start, int stop) {
        for (int i = start; i <= stop; i++)
            localCancelItem(i);
    }

    /**
     * Cancel the range of lines when the block is not visible.
     */
    private void cancelItemRange(boolean test, int start, int stop) {
        // A true test keeps the rows, so cancelItemRange(isOil, 26, 31) hides rows 26 to 31 for
        // every non-oil rate.
        if (!test) {
            cancelItemRange(start, stop);
        }
    }

    private void cancelItemRange(boolean test, int[] range) {
        // Arrays that do not have exactly two entries are ignored here.
        if (!test && range.length == 2) {
            cancelItemRange(range[0], range[1]);
        }
    }

    private void cancelItemSet(int[] cancelSet) {
        // An array of exactly two entries is taken as an inclusive range, not as two single rows:
        // {0, 19} hides twenty rows, while the five-entry no-gas set hides just its five.
        if (cancelSet.length != 2) {
            for (int k = 0; k < cancelSet.length; k++) {
                localCancelItem(cancelSet[k]);
            }
            return;
        }
        cancelItemRange(cancelSet[0], cancelSet[1]);
    }

    /**
     * Sets a row label unless the text is the "_BLANK_" marker or the row is already hidden; with
     * debug pause on, the row number is prefixed, so row 32 with "Rates" shows "32:Rates".
     */
    void localSetLabel(int line, String field) {
        if (field.compareTo("_BLANK_") == 0) {
            return;
        }
        if (cancelled[line]) {
            return;
        }
        if (sdi.getDebugPause()) {
            setLabel(line, line + ":" + field);
        } else {
            setLabel(line, field);
        }
    }

    /**
     * Rewrite sections of the local labels to replace <PARAN><NUMBER></PARAN> sections with
     * appropriate calculated values.
     */
    private void rewriteLabels() {
        // This local reference shadows the field; both name the shared data object.
        Solar5DataIntegrity sdi = getSDIRef();
        // Each call fills the placeholders of one row label in array order; rows 33 to 48 and 52
        // to 65 repeat the same pattern for the other utility blocks.
        setItemLabelParams(1, new Object[] {
                               new String(sdi.getZipcodestring()),
                               new Integer(sdi.getGratezone()),
                               new Integer((int)sdi.getCeczone())});
        setItemLabelParams(2, new Object[] {
                               new Integer(sdi.getGasyear())});
        // Month names are looked up by the winter begin and end values, so both must be valid
        // indexes into months.
        setItemLabelParams(4, new Object[] {
            new String(months[sdi.getGwinterbeg()]),
                               new String(months[sdi.getGwinterend()])});
        setItemLabelParams(7, new Object[] {
                               new Double(sdi.getGcustomchg()),
                               new Integer(sdi.getGdaysw())});
        setItemLabelParams(8, new Object[] {
                               new Double(sdi.getThermsbasew()),
                               new Double(sdi.getGasbase())});
        setItemLabelParams(9, new Object[] {
                               new Double(sdi.getThermswab()),
                               new Double(sdi.getGabovebase())});
        // Summer runs from the month after winter ends to the month before winter begins: a winter
        // from 11 to 3 gives months[4] to months[10].
        setItemLabelParams(11, new Object[] {
            new String(months[sdi.getGwinterend() + 1]),
                               new String(months[sdi.getGwinterbeg() - 1])});
        setItemLabelParams(14, new Object[] {
                               new Double(sdi.getGcustomchg()),
                               new Integer(sdi.getGdayss())});
        setItemLabelParams(15, new Object[] {
                               new Double(sdi.getThermsbases()),
                               new Double(sdi.getGbasez1())});
        setItemLabelParams(33, new Object[] {
                               new String(sdi.getZipcodestring()),
                               new String(sdi.getGratezonestring()),
                               new Integer((int)sdi.getCeczone())});
        setItemLabelParams(34, new Object[] {
                               new Integer(sdi.getGasyear())});
        setItemLabelParams(36, new Object[] {
            new String(months[sdi.getGwinterbeg()]),
                               new String(months[sdi.getGwinterend()])});
        setItemLabelParams(39, new Object[] {
                               new Double(sdi.getGcustomchg()),
                               new Integer(sdi.getGdaysw())});
        setItemLabelParams(40, new Object[] {
                               new Double(sdi.getThermsbasew()),
                               new Double(sdi.getGasbase())});
        setItemLabelParams(41, new Object[] {
                               new Double(sdi.getThermswab()),
                               new Double(sdi.getGabovebase())});
        setItemLabelParams(43, new Object[] {
            new String(months[sdi.getGwinterend() + 1]),
                               new String(months[sdi.getGwinterbeg() - 1])});
        setItemLabelParams(46, new Object[] {
                               new Double(sdi.getGcustomchg()),
                               new Integer(sdi.getGdayss())});
        setItemLabelParams(47, new Object[] {
                               new Double(sdi.getThermsbases()),
                               new Double(sdi.getGbasez1())});
        setItemLabelParams(48, new Object[] {
                               new Double(sdi.getThermssab()),
                               new Double(sdi.getGbasez2())});
        setItemLabelParams(52, new Object[] {
                               new String(sdi.getZipcodestring()),
                               new Integer((int)sdi.getCeczone())});
        setItemLabelParams(53, new Object[] {
                               new Integer(sdi.getGasyear())});
        setItemLabelParams(55, new Object[] {
            new String(months[sdi.getGwinterbeg()]),
                               new String(months[sdi.getGwinterend()])});
        setItemLabelParams(58, new Object[] {
                               new Double(sdi.getThermsbasew()),
                               new Double(sdi.getSdgasbase())});
        setItemLabelParams(59, new Object[] {
                               new Double(sdi.getThermswab()),
                               new Double(sdi.getSdgasaboveb())});
        setItemLabelParams(61, new Object[] {
            new String(months[sdi.getGwinterend() + 1]),
                               new String(months[sdi.getGwinterbeg() - 1])});
        setItemLabelParams(64, new Object[] {
                               new Double(sdi.getThermsbases()),
                               new Double(sdi.getGbasez1())});
        setItemLabelParams(65, new Object[] {
                               new Double(sdi.getThermssab()),
                               new Double(sdi.getGbasez2())});
        setItemLabelParams(74, new Object[] {
                               new Integer(sdi.getGasyear())});
        setItemLabelParams(81, new Object[] {
                               new Integer(sdi.getGasyear())});
        setItemLabelParams(83, new Object[] {
            new String(months[sdi.getGwinterbeg()]),
                               new String(months[sdi.getGwinterend()])});
        setItemLabelParams(84, new Object[] {
                               new Integer((int)sdi.gS(48)),
                               new Double(sdi.getGcustomchg())});
        setItemLabelParams(85, new Object[] {
                               new Double(sdi.getThermsbasew()),
                               new Double(sdi.getGasbase())});
        setItemLabelParams(88, new Object[] {
                               new Double(sdi.gS(63))});
        setItemLabelParams(91, new Object[] {
                               new Double(sdi.gS(63))});
    }

    private void loadData(Solar5DataIntegrity sdi) {
        // Labels are rewritten before any value is set; among the value calls, order matters only
        // for row 68.
        rewriteLabels();
        setItemValue(6, sdi.getWallot());
        setItemValue(7, sdi.getGchargw());
        setItemValue(8, sdi.getGcostw());
        setItemValue(9, sdi.getGcostwab());
        setItemValue(13, sdi.getSallot());
        setItemValue(14, sdi.getGchargs());
        setItemValue(15, sdi.getGcosts());
        setItemValue(17, sdi.gS(34));
        setItemValue(18, sdi.gS(75));
        setItemValue(19, sdi.gS(78));
        setItemValue(23, sdi.gS(65));
        setItemValue(24, sdi.getPropanechg());
        setItemValue(25, sdi.gS(34));
        setItemValue(29, sdi.gS(65));
        setItemValue(30, sdi.getOilchg());
        setItemValue(31, sdi.gS(34));
        setItemValue(38, sdi.getWallot());
        setItemValue(39, sdi.getGchargw());
        setItemValue(40, sdi.getGcostw());
        setItemValue(41, sdi.getGcostwab());
        setItemValue(45, sdi.getSallot());
        setItemValue(46, sdi.getGchargs());
        setItemValue(47, sdi.getGcosts());
        setItemValue(48, sdi.getGcostsab());
        setItemValue(50, sdi.gS(34));
        setItemValue(57, sdi.getSdalloww());
        setItemValue(58, sdi.getGcostw());
        setItemValue(59, sdi.getGcostwab());
        setItemValue(63, sdi.getSsallows());
        setItemValue(64, sdi.getGcosts());
        setItemValue(65, sdi.getGcostsab());
        setItemValue(67, sdi.gS(34));
        // Row 68 takes gS(76) over gS(75) when both are positive, so 2 and 3 leave 3; when neither
        // is positive, row 68 is not set here.
        if (sdi.gS(75) > 0.0) {
            setItemValue(68, sdi.gS(75));
        }
        if (sdi.gS(76) > 0.0) {
            setItemValue(68, sdi.gS(76));
        }
        setItemValue(73, sdi.gS(65));
        setItemValue(74, sdi.getGasbase());
        setItemValue(76, sdi.gS(78));
        setItemValue(77, sdi.gS(75));
        setItemValue(78, sdi.gS(75));
        setItemValue(79, sdi.gS(78));
        setItemValue(84, sdi.getGchargw());
        setItemValue(85, sdi.getGcostw());
        setItemValue(87, sdi.gS(34));
        setItemValue(88, sdi.gS(75));
        setItemValue(89, sdi.gS(78));
        setItemValue(90, sdi.gS(34));
        setItemValue(91, sdi.gS(75));
        setItemValue(92, sdi.gS(78));
    }

    /**
     * Initialize screen with values for HEED command.
     * This involves removing possible entries which only apply to SBEED
     */
    private void RatesGasHEEDInit() {
        boolean isSCG = false;
        boolean isPGnE = false;
        boolean isSDGE = false;
        boolean isPropane = false;
        boolean isOil = false;
        boolean isFlatRateGas = false;

        // Row 68 is hidden first in every HEED case.
        localCancelItem(68);
        rates:
        switch (m_fuelRates) {
        // With no rate code, only row 69 and rows from 88 upward stay, and the rest of the method
        // is skipped.
        case 0: // Not set yet!
            cancelItemRange(0, 68);
            cancelItemRange(70, NCOF);
            return;
        case 6:
            isFlatRateGas = true;
            break;
        case 7: // Propane
            isPropane = true;
            localCancelItem(TFC);
            break;
        case 8: // Oil
            isOil = true;
            break;
        default:
            // Reached for codes other than 0, 6, 7 and 8; only the HEED and SBEED fuel types go on
            // to classify the rate zone, and any other type leaves every utility flag false.
            switch (m_fuelType) {
            case fuelHEED:
                break;
            case fuelSBEED:
                // With flag 85 set, an SBEED fuel type puts the first miscellaneous label on row
                // 32.
                if (sdi.getNflag(85)) {
                    localSetLabel(32, sMiscLabels[0]);
                }
                break;
            default:
                // Other fuel types skip the rate zone lookup.
                break rates;
            } // What kind of HEED.
            // Zones -19 to -1 except -10 set isPGnE, zones 0 to 4 and 11 to 14 set isSCG, and
            // zones 10 and 20 set isSDGE; any other zone, -10 included, leaves all three false.
            switch (m_gRateZone) {
            case -19:
            case -18:
            case -17:
            case -16:
            case -15:
            case -14:
            case -13:
            case -12:
            case -11:
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                isPGnE = true;
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 13:
            case 14:
                isSCG = true;
                break;
            case 10:
            case 20:
                isSDGE = true;
                break;
            default:
                break;
            }
        } // Rates.
        // Each block is hidden unless its flag is set, so flat-rate code 6 hides every utility,
        // propane and oil block, which is rows 0 to 67.
        cancelItemRange(isSCG, m_scgRange);
        cancelItemRange(isPropane, 20, 25);
        cancelItemRange(isOil, 26, 31);
        cancelItemRange(isPGnE, 32, 50);
        cancelItemRange(isSDGE, 51, 67);
        // Fuel type 4 hides every rate row; rows 93 to 96 also go unless electric basic heating is
        // deficient, in which case they stay along with row 69.
        if (m_fuelType == 4) {
            cancelItemRange(0, 68);
            cancelItemRange(70, NCOF);
            if (!sdi.isElectricBasicHeatingDeficient()) {
                cancelItemRange(m_noGasOilPropaneSet[1], m_noGasOilPropaneSet[4]);
            }
        } else {
            // Any other fuel type hides all five rows of the no-gas set.
            cancelItemSet(m_noGasOilPropaneSet);
        }
        // Rows 80 to 86 stay only for flat-rate gas.
        cancelItemRange(isFlatRateGas, m_singleFlatRateHEEDRange);
    }

    /**
     * Initialize the screen with values extracted from an SBEED generated interface.
     */
    private void RatesGasSBEEDInit() {
        boolean isSCG = false;
        boolean isPGnE = false;
        boolean isSDGE = false;
        boolean isPropane = false;
        boolean isOil = false;
        boolean isFlatRateGas = false;
        String rateTitle = "";

        localSetLabel(50, sMiscLabels[13]);
        sdi.debugPause("m_fuelRates=" + m_fuelRates);
        // Codes n and n+10 behave alike, and 0 and 10 hide all rate rows and return; codes with no
        // case here, such as 4 or 9, leave the title empty and every flag false, so every block
        // below is hidden.
        switch (m_fuelRates) {
        case 0:
        case 10:
            cancelItemRange(0, 68);
            cancelItemRange(70, NCOF);
            return;

        case 1:
        case 11:
            rateTitle = sMiscLabels[5];
            isPGnE = true;
            break;
        case 2:
        case 12:
            rateTitle = sMiscLabels[6];
            isPGnE = true;
            break;
        case 3:
        case 13:
            rateTitle = sMiscLabels[7];
            isPGnE = true;
            break;
        case 5:
        case 15:
            rateTitle = sMiscLabels[8];
            isPGnE = true;
            break;
        case 6:
        case 16:
            isFlatRateGas = true;
            rateTitle = sMiscLabels[9];
            break;
        case 7:
        case 17: // Propane.
            rateTitle = sMiscLabels[10];
            isPropane = true;
            localCancelItem(TFC);
            break;
        case 8:
        case 18:  // Oil.
            rateTitle = sMiscLabels[11];
            isOil = true;
            break;
        } // fuel rates
        // Unlike the HEED path, the no-gas rows are hidden for every SBEED rate.
        cancelItemSet(m_noGasOilPropaneSet);
        if (rateTitle.compareTo("") != 0) {
            localSetLabel(0, rateTitle);
        }
        // isSCG is never set in this method, so rows 0 to 19 are always hidden for SBEED rates.
        cancelItemRange(isSCG, m_scgRange);
        cancelItemRange(isPropane, 20, 25);
        cancelItemRange(isOil, 26, 31);
        // A PGnE rate keeps rows 32 to 50 and puts its title on row 32.
        if (!isPGnE) {
            cancelItemRange(isPGnE, 32, 50);
        } else if (rateTitle.compareTo("") != 0) {
            localSetLabel(32, rateTitle);
        }
        cancelItemRange(isSDGE, 51, 67);
        cancelItemRange(isFlatRateGas, m_singleFlatRateHEEDRange);
        // Amounts at or below 1E-7 count as zero, and their rows are hidden in each block.
        if (sdi.getWallot() <= 1E-7) {
            localCancelItem(6);
            localCancelItem(38);
        }
        if (sdi.getGcustomchg() <= 1E-7) {
            localCancelItem(7);
            localCancelItem(39);
            localCancelItem(14);
            localCancelItem(46);
        }
        if (sdi.getGabovebase() <= 1E-7) {
            localCancelItem(9);
            localCancelItem(41);
            localCancelItem(59);
        }
        if (sdi.getSallot() <= 1E-7) {
            localCancelItem(13);
            localCancelItem(45);
        }
        if (sdi.getGbasez2() <= 1E-7) {
            localCancelItem(48);
            localCancelItem(65);
        }
        // A winter running from month 1 or earlier to month 12 or later gets the year-round label
        // on each block's winter heading.
        if (sdi.getGwinterbeg() <= 1 && sdi.getGwinterend() >= 12) {

            localSetLabel(4, sMiscLabels[12]);
            localSetLabel(36, sMiscLabels[12]);
            localSetLabel(55, sMiscLabels[12]);
        }
        if (sdi.getWinterMonths() >= 12) {
            // Winter covers the whole year, so skip summer.
            cancelItemSet(m_cancelSummerSet);
        }

        // Row 68 is always hidden by the end of SBEED setup as well.
        localCancelItem(68);
        sdi.debugPause("TASK_3038\n" +
                       " m_fuelRates=" + m_fuelRates + "=" + sdi.getStratfield(2) + "\n" +
                       " isSCG=" + isSCG + "\n" +
                       " isPGnE=" + isPGnE + "\n" +
                       " isSDGE=" + isSDGE + "\n" +
                       " isPropane=" + isPropane + "\n" +
                       " isOil=" + isOil);
    }

    /**
       Panel initialization.
     */
    public RatesGasPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        // The three codes are read on both the calculation path and the display path.
        super("ratesgas", solar5App, sdi);
        m_fuelType = (int) sdi.getFueltype();
        m_gRateZone = sdi.getGratezone();
        m_fuelRates = (int)sdi.getStratfield(2);
        // In calculation mode no rows are built: a 100 ms timer fires actionPerformed, which stops
        // it after the first event.
        if (sdi.getCalcmode() != 0) {
            timer = new javax.swing.Timer(100, this);
            timer.start();
            return;
        }
        sMiscLabels = Properties.getScreenLines("ratesgasMisc");
        months = Properties.getScreenLines0("months");
        // Sized to the panel rows, so every row index used below has a flag.
        cancelled = new boolean[getRowCount()];
        for (int i = 0; i < cancelled.length; i++) {
            cancelled[i] = false;
        }
        for (int jsuf = 0; jsuf < m_inputOffSet.length; jsuf++) {
            cancelInput(m_inputOffSet[jsuf]);
        }
        for (int jsuf = 0; jsuf < m_inputTitleSet.length; jsuf++) {
            setLargeFont(m_inputTitleSet[jsuf]); // Section titles.
        }
        // Deprecated rows are hidden before labels and values are filled, so later localSetLabel
        // calls on them do nothing.
        cancelItemSet(m_deprecatedEntriesSet);
        loadData(sdi);
        int valid = getRowCount();
        // Every row is disabled and left without a border, which makes the screen display-only.
        for (int i = 0; i < valid; i++) {
            disableItem(i);
            borderOff(i);
        }
        // Codes 0, 6, 7 and 8 go to the HEED initializer; every other code, including 10 to 18,
        // goes to SBEED.
        switch (m_fuelRates) {
        case 0:
        case 6:
        case 7:
        case 8:
            RatesGasHEEDInit();
            break;
        default:
            RatesGasSBEEDInit();
            break;
        } // fuel rate.
        // Propane and oil codes hide the non-oil summary rows and keep row 90, plus rows 91 and 92
        // when gS(75) is positive; all other codes hide rows 90 to 92.
        switch (m_fuelRates) {
        case 7:
        case 8:
        case 17:
        case 18:
            cancelItemSet(m_notOilSummarySet);
            if (sdi.gS(75) <= 0) {
                localCancelItem(m_oilSummarySet[1]);
                localCancelItem(m_oilSummarySet[2]);
            }
            break;
        default:
            cancelItemSet(m_oilSummarySet);
            break;
        }
        if (sdi.gS(75) <= 0) {
            cancelItemSet(m_cancelSHWSet);
        }
        // Row 68 gets the second miscellaneous label when gS(76) is positive and is hidden when
        // neither value is positive.
        if ((sdi.gS(75) > 0) ||
            (sdi.gS(76) > 0)) {
            if (sdi.gS(76) > 0) {
                localSetLabel(68, sMiscLabels[1]);
            }
        } else {
            localCancelItem(68);
        }
        // Flag 82 or rate code 5 or 15 puts the first miscellaneous label on the title rows 0, 32
        // and 51, wherever they are still shown.
        if (sdi.getNflag(82) ||
            (m_fuelRates == 5) ||
            (m_fuelRates == 15)) {
            localSetLabel(0, sMiscLabels[0]);
            localSetLabel(32, sMiscLabels[0]);
            localSetLabel(51, sMiscLabels[0]);
        }
        // A positive gS(78) hides rows 17 and 18.
        if (sdi.gS(78) > 0) {
            localCancelItem(17);
            localCancelItem(18);
        }
        cancelItemSet(m_cancelCommentsSet);
    }

    /** Validate input fields.
     */
    public boolean validateInput(int line, JComponent component) {
        // Every line is accepted.
        return true;
    }

    /**
     * Called when the window closes.
     */
    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        // Stops a pending calc-mode timer so that it does not fire after the panel is removed.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        super.removeNotify();
    }

    private javax.swing.Timer timer; // Swing Timer

    public boolean next() {
        Logger.debug.println(this, ".next");
        // Always returns false after logging.
        return false;
    }

    /** Called when the timer fires.  This just
     * runs the actual function serially.
     */
    public void actionPerformed(ActionEvent ae) {
        // Stopping the timer here makes it deliver only one event.
        if (timer != null) {
            timer.stop();
        }
        // Calculation mode is checked again when the task runs, before the calculate-and-return
        // action starts.
        executeSerially(getClass().getName() + ".actionPerformed",
                        new Runnable() {
                            public void run() {
                                Solar5DataIntegrity sdi = getSDIRef();
                                if (sdi.getCalcmode() != 0) {
                                    menuCalcAndReturn();
                                    return;
                                }
                            }
                        }   // run
                        ); // executeSerially
    }
}
