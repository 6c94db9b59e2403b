/*
 * Builds and fills an electricity-rate breakdown screen. RateScr5Panel reads the rate strategy and
 * month names, builds a RateScr5 view, and loadData copies winter and summer charge rows and
 * totals from the Solar5DataIntegrity object into it. RateScr5 stacks a Head (rate schedule and
 * effective zone), two Season panels of up to six rows each, a total-cost footer, optional PV and
 * solar-hot-water savings rows, a net cost or income row, and sometimes a note. Construction order
 * matters: m_electricRate, m_almostZero and netCostOrIncome are read by subpanels or by setFoot,
 * so they must be set first. In a non-zero calculation mode, a Swing timer triggers one serial
 * recalculation after the screen is built.
 */
package solar5.panels.Evaluate;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

public class RateScr5Panel extends Solar5Panel implements ActionListener {
    /**
     * Key passed to Properties.getScreenString and to the superclass, so every localized string
     * below is looked up under this screen's name.
     */
    private static final String SCREEN = "RateScr5";

    // Configurable attributes
    private static Locale locale = Locale.getDefault();
    static {
        // Swaps in Locale.US whenever the default locale's country is the US, so any US-country
        // default with another language becomes plain Locale.US.
        if ( locale.getCountry().equals(Locale.US.getCountry()) )
            locale = Locale.US;
    }

    // Constructor data and subobjects
    private Timer timer;
    /**
     * Rate strategy code from sdi.getStratfield(0). Head reads it to choose the tariff label and
     * to decide whether a zone line is written, so the constructor assigns it before RateScr5 is
     * built.
     */
    private int m_electricRate;
    /**
     * Threshold at or below which a savings amount counts as none. It is static and is set to 1e-7
     * in the constructor, before loadData reaches setFoot, which compares against it.
     */
    public static double m_almostZero;
    /**
     * Resolves key under SCREEN. The static initializers below use it, and so does the RateScr5
     * constructor when it picks the net-row wording.
     */
    private static String getString(String key) {
        return Properties.getScreenString(SCREEN, key);
    }

    // Localization attributes

    private static final String seasonCharges = getString("SeasonCharges");
    /**
     * These strings are resolved once, in declaration order, when the class initializes.
     * seasonCharges, forMonths, effective, effectivePGE and the savings data strings are
     * MessageFormat patterns filled in later.
     */
    private static final String forMonths = getString("ForMonths");
    private static final String timesSymbol = getString("TimesSymbol");
    private static final String perSymbol = getString("PerSymbol");
    private static final String equalsSymbol = getString("EqualsSymbol");
    private static final String basic = getString("Basic");
    private static final String tierI = getString("TierI");
    private static final String tierII = getString("TierII");
    private static final String tierIII = getString("TierIII");
    private static final String tierIV = getString("TierIV");
    private static final String tierV = getString("TierV");
    private static final String basicQtyUnits = getString("BasicQtyUnits");
    private static final String basicRateUnits = getString("BasicRateUnits");
    private static final String tierQtyUnits = getString("TierQtyUnits");
    private static final String tierRateUnits = getString("TierRateUnits");
    /**
     * rateFmt, qtyFmt and totalFmt are patterns handed to getFormat. They also serve as the
     * initial text of the value labels until set replaces it.
     */
    private static final String rateFmt = getString("RateFmt");
    private static final String qtyFmt = getString("QtyFmt");
    private static final String totalFmt = getString("TotalFmt");
    private static final String rateSchedule = getString("RateSchedule");
    private static final String userData = getString("UserData");
    private static final String For = getString("For");
    private static final String SCE = getString("SCE");
    private static final String PGE = getString("PGE");
    private static final String effective = getString("Effective");
    private static final String effectivePGE = getString("EffectivePGE");
    private static final String genericFourTier = getString("GenericFourTier");
    private static final String singleFlatRate = getString("SingleFlatRate");
    private static final String totalCost = getString("TotalCost");
    private static final String notIncludingTaxes =getString("NotIncludingTaxes");
    private static final String savingsFromPVTitle = getString("SavingsFromPVTitle");
    private static final String savingsFromPVData = getString("SavingsFromPVData");
    private static final String savingsFromSHWTitle = getString("SavingsFromSHWTitle");
    private static final String savingsFromSHWData = getString("SavingsFromSHWData");
    private static final String pvSystemSize = getString("PVSystemSize");
    private static final String pvAnnualAvg = getString("PVAnnualAvg");
    private static final String pv12Day = getString("PV12Day");
    private static final String Note1 = getString("Note1");

    // for spacing columns in final breakdown
    private static final String pad = "   "; // three spaces
    /**
     * Label text for the net row. The RateScr5 constructor writes it from the sign of summary 56
     * just before constructing FootNetCost, which reads it. Because it is static, the most
     * recently constructed RateScr5 decides its value.
     */
    private static String netCostOrIncome;

    /**
     * Names from the "months" screen lines. loadData indexes it by sdi month numbers and uses
     * entries 14 and 15 as the winter and summer titles, so it must be loaded before loadData
     * runs.
     */
    String[] months;

    /**
     * Pushes sdi values into rs5 in a fixed order: header, season 0 (winter), season 1 (summer),
     * then footer. In each season, row 0 holds days, meter rate and fixed charge, and rows 1 to 5
     * hold kWh, rate and cost for base, above-base and tiers 3 to 5. The rates are the same
     * getters for both seasons; only quantities and costs differ.
     */
    private void loadData(Solar5DataIntegrity sdi, RateScr5 rs5) {
        // The zip code is truncated to int because Head.set takes an int.
        rs5.setHead((int)sdi.getZipcode(), sdi.getEratezone());

        // populate winter table
        //set season title
        rs5.setSeasonHead(0, months[14], months[sdi.getEwinterbeg()], months[sdi.getEwinterend()]);

        rs5.setSeasonBody(0, 0, sdi.getEdaysw(), sdi.getEmetersf(), sdi.getEchargw());
        rs5.setSeasonBody(0, 1, sdi.getKwhrsbasew(), sdi.getElectbase(), sdi.getEcostw());
        rs5.setSeasonBody(0, 2, sdi.getKwhrswab(), sdi.getEabovebase(), sdi.getEcostwab());
        rs5.setSeasonBody(0, 3, sdi.getKwhrswt3(), sdi.getEtier3(), sdi.getEcostwt3());
        rs5.setSeasonBody(0, 4, sdi.getKwhrswt4(), sdi.getEtier4(), sdi.getEcostwt4());
        rs5.setSeasonBody(0, 5, sdi.getKwhrswt5(), sdi.getEtier5(), sdi.getEcostwt5());

        // populate summer table
        //set season title
        rs5.setSeasonHead(1, months[15], months[sdi.getEwinterend()+1], months[sdi.getEwinterbeg()-1]);

        rs5.setSeasonBody(1, 0, sdi.getEdayss(), sdi.getEmetersf(), sdi.getEchargs());
        rs5.setSeasonBody(1, 1, sdi.getKwhrsbases(), sdi.getElectbase(), sdi.getEcosts());
        rs5.setSeasonBody(1, 2, sdi.getKwhrssab(), sdi.getEabovebase(), sdi.getEcostsab());
        rs5.setSeasonBody(1, 3, sdi.getKwhrsst3(), sdi.getEtier3(), sdi.getEcostst3());
        rs5.setSeasonBody(1, 4, sdi.getKwhrsst4(), sdi.getEtier4(), sdi.getEcostst4());
        rs5.setSeasonBody(1, 5, sdi.getKwhrsst5(), sdi.getEtier5(), sdi.getEcostst5());

        float etotal = sdi.getEgtotal();
        // Summaries 54, 76 and 56 arrive as PV savings, SHW savings and net amount. Summary 56 has
        // already chosen the NetCost or NetIncome wording when rs5 was constructed.
        rs5.setFoot(etotal,sdi.isPVInstalled(),sdi.isElecSHWInstalled(), sdi.getSummary(54), sdi.getSummary(76), sdi.getSummary(56));

    }

    /**
     * The whole breakdown view. Each nested panel builds its labels at construction and exposes a
     * set method, and setHead, setSeasonHead, setSeasonBody and setFoot route values to them.
     */
    class RateScr5 extends JPanel {
        private Season[] seasons;
        private Head head;
        private Foot foot;
        private FootSavingsPV footSavingsPV;
        private FootSavingsSHW footSavingsSHW;
        private FootNetCost footNetCost;

        /**
         * Gets a number format for this view's locale and applies pattern only when it is a
         * DecimalFormat. Otherwise the plain locale format is returned and pattern is ignored.
         * Each caller gets its own instance, so no format is shared between labels.
         */
        private NumberFormat getFormat(String pattern) {
            NumberFormat format = NumberFormat.getNumberInstance(locale);
            if ( format instanceof DecimalFormat )
                ((DecimalFormat)format).applyPattern(pattern);
            return format;
        }

        /**
         * Shadows the outer static locale, and getFormat reads this one. The constructor narrows
         * it to Locale.US before any subpanel calls getFormat.
         */
        private Locale locale = Locale.getDefault();

        class Head extends JPanel {
            private JLabel l;

            /**
             * The first grid row has the bold schedule title and an empty right-aligned filler. If
             * flag 81 is set, the second row is the user-data label with two blank cells. If not,
             * it is a small panel of "For", the tariff name and the label l, which set fills with
             * the effective line.
             */
            public Head() {
                super(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();

                // chooses top of output panel
                add(new BoldJLabel(rateSchedule), gbc);
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = gbc.REMAINDER;
                add(new JLabel("", JLabel.RIGHT), gbc);
                gbc.anchor = gbc.WEST;
                gbc.gridwidth = 3;
                Solar5DataIntegrity sdi = getSDIRef();
                if ( sdi.getNflag(81) ) {
                    add(new JLabel(userData), gbc);
                    add(new JLabel(" "), gbc);
                    add(new JLabel(" "), gbc);
                }
                else {
                    GridBagConstraints gbcSCE = new GridBagConstraints();
                    final JPanel JPSCE = new JPanel();
                    gbcSCE.anchor = gbcSCE.WEST;
                    gbcSCE.fill = gbcSCE.HORIZONTAL;
                    JPSCE.add(new JLabel(For), gbcSCE);

                    // PG&E overrides the strategy code. Otherwise strategies 5 and 7 get fixed
                    // tariff names, and any other code is labelled SCE.
                    if ( sdi.isPGE() ) {
                        JPSCE.add(new BoldJLabelSMUD(PGE), gbcSCE);
                    }
                    else {
                        switch (m_electricRate) {
                            case 5:
                                JPSCE.add(new BoldJLabelSMUD(genericFourTier), gbcSCE);
                                break;
                            case 7:
                                JPSCE.add(new BoldJLabelSMUD(singleFlatRate), gbcSCE);
                                break;
                            default:
                                JPSCE.add(new BoldJLabelSMUD(SCE), gbcSCE);
                                break;
                        }
                    }
                    // l exists only in this branch, which is why set tests flag 81 again before
                    // writing to it.
                    JPSCE.add(l = new JLabel(), gbcSCE);
                    add(JPSCE, gbc);
                }
            }

            /**
             * Writes nothing when flag 81 is set or for strategies 5 and 7, which have no zip
             * zone. The debug message reports the zip, the strategy and the zone.
             */
            protected void set(int zip, int eRateZone) {
                Solar5DataIntegrity sdi = getSDIRef();
                sdi.debugPause("zip=" + zip + ", Strategy(ELECTRICITY_RATES=>1)=" + sdi.getStratfield(0) + ", eRateZone=" + eRateZone);
                if ( !sdi.getNflag(81) ) {
                    if ( sdi.isPGE() ) {
                        String eRateZoneLetter;
                        // PG&E zones arrive as negative codes: -20 through -11 map to fixed
                        // letters, so -15 gives "T" and -11 gives "P". Any other value is shown as
                        // its number.
                        switch (eRateZone) {
                        case -20 : eRateZoneLetter = "Z"; break;
                        case -19 : eRateZoneLetter = "Y"; break;
                        case -18 : eRateZoneLetter = "X"; break;
                        case -17 : eRateZoneLetter = "W"; break;
                        case -16 : eRateZoneLetter = "V"; break;
                        case -15 : eRateZoneLetter = "T"; break;
                        case -14 : eRateZoneLetter = "S"; break;
                        case -13 : eRateZoneLetter = "R"; break;
                        case -12 : eRateZoneLetter = "Q"; break;
                        case -11 : eRateZoneLetter = "P"; break;
                        default: eRateZoneLetter = new Integer(eRateZone).toString(); break;
                        }
                        // PG&E areas are shown by letter instead of zone number
                        l.setText(MessageFormat.format(effectivePGE,
                                new Object[]{new Integer(sdi.getElectyear()), new String(eRateZoneLetter)}));
                    }
                    else {
                        switch (m_electricRate) {
                            case 5:
                                // no zip zone.
                                break;
                            case 7:
                                // no zip zone.
                                break;
                            default:
                                // effective receives the electric rate year as argument 0 and the
                                // zone number as argument 1.
                                l.setText(MessageFormat.format(effective,
                                        new Object[]{new Integer(sdi.getElectyear()), new Integer(eRateZone)}));
                                break;
                        }
                    }
                }
            }

        }

        /**
         * A title row over a grid of charge rows. RateScr5 creates two of these, and loadData uses
         * index 0 for winter and 1 for summer.
         */
        class Season extends JPanel {
            private SeasonHead sh;
            private SeasonBody sb;

            class SeasonHead extends JPanel {
                private JLabel l1;
                private JLabel l2;

                /**
                 * The bold title l1, a spacer and the month span l2, which ends the row with
                 * REMAINDER.
                 */
                public SeasonHead() {
                    super(new GridBagLayout());
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridwidth = 1;

                    add(l1 = new BoldJLabel(), gbc);
                    add(new JLabel(" "), gbc);
                    gbc.gridwidth = gbc.REMAINDER;
                    add(l2 = new JLabel(), gbc);
                }

                /**
                 * seasonCharges receives the season name from months[14] or months[15], and
                 * forMonths receives the first and last month names.
                 */
                public void set(String season, String firstMonth, String lastMonth) {
                    //Season Charges,
                	l1.setText(MessageFormat.format(seasonCharges, 
                			new Object[] { season }));
                    //for the months of first - last
                    l2.setText(MessageFormat.format(forMonths, 
                    		new Object[] { firstMonth, lastMonth }));
                }
            }

            class SeasonBody extends JPanel {
                /**
                 * Row 0 is the basic charge and rows 1 to 5 are the tiers. Callers must keep row
                 * indices in 0..5.
                 */
                private static final int BODY_RECORDS = 6;
                private SeasonBodyRecord[] srb;

                /**
                 * Holds one display row's three value labels and the number format used for each.
                 */
                class SeasonBodyRecord {
                    private JLabel unitsLbl;
                    private NumberFormat unitsFmt;
                    private JLabel rateLbl;
                    private NumberFormat rateFmt;
                    private JLabel totalLbl;
                    private NumberFormat totalFmt;

                    public SeasonBodyRecord( JLabel units_lbl, String units_fmt, JLabel rate_lbl, String rate_fmt, JLabel total_lbl, String total_fmt)
                    {
                        unitsLbl = units_lbl;
                        unitsFmt = getFormat(units_fmt);
                        rateLbl = rate_lbl;
                        rateFmt = getFormat(rate_fmt);
                        totalLbl = total_lbl;
                        totalFmt = getFormat(total_fmt);
                    }

                    /**
                     * Formats each value with its own pattern. Until the first call, the labels
                     * show the raw pattern text.
                     */
                    protected void set(double units, double rate, double total) {
                        unitsLbl.setText(unitsFmt.format(units));
                        rateLbl.setText(rateFmt.format(rate));
                        totalLbl.setText(totalFmt.format(total));
                    }
                }

                /**
                 * Appends one full grid row: name, units value, unit, times sign, rate value, per
                 * sign, rate unit, equals sign and total. The total uses REMAINDER so the next
                 * record starts a new row. The gbc passed in is changed here, and its insets carry
                 * into the whole row.
                 */
                private SeasonBodyRecord addSeasonBodyRecord(String units_str,
                        String units_fmt, String units_qty_unit,
                        String rate_fmt, String rate_unit, String total_fmt,
                        GridBagConstraints gbc) {
                    gbc.gridwidth = 1;
                    gbc.anchor = gbc.WEST;
                    add(new JLabel(units_str), gbc);
                    gbc.anchor = gbc.EAST;
                    JLabel units_lbl;
                    add(units_lbl = new JLabel(units_fmt, JLabel.RIGHT), gbc);
                    gbc.anchor = gbc.WEST;
                    add(new JLabel(units_qty_unit), gbc);
                    add(new JLabel(timesSymbol), gbc);
                    gbc.anchor = gbc.EAST;
                    JLabel rate_lbl;
                    add(rate_lbl = new JLabel(rate_fmt, JLabel.RIGHT), gbc);
                    gbc.anchor = gbc.WEST;
                    add(new JLabel(perSymbol), gbc);
                    add(new JLabel(rate_unit), gbc);
                    add(new JLabel(equalsSymbol), gbc);
                    gbc.anchor = gbc.EAST;
                    gbc.gridwidth = gbc.REMAINDER;
                    JLabel total_lbl;
                    add(
                            total_lbl = new JLabel(total_fmt, JLabel.RIGHT),
                            gbc);
                    return new SeasonBodyRecord(units_lbl, units_fmt, rate_lbl,
                            rate_fmt, total_lbl, total_fmt);
                }

                public SeasonBody() {
                    super(new GridBagLayout());
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.insets = new Insets(0, 4, 10, 0);
                    // Slot 0 stays null for PG&E, so the grid gets no basic row and set then drops
                    // the days and meter data loadData sends for row 0. A non-PG&E basic row gets
                    // a 10-pixel bottom gap, and the tiers that follow get none.
                    srb = new SeasonBodyRecord[BODY_RECORDS];
                    
                    // PG&E tariffs have no basic charge row
                    if ( !getSDIRef().isPGE() ) {
                        srb[0] = addSeasonBodyRecord(
                                basic, qtyFmt,
                                basicQtyUnits,
                                rateFmt,
                                basicRateUnits,
                                totalFmt,
                                gbc);
                    }
                    else
                        srb[0] = null;

                    gbc.insets = new Insets(0, 4, 0, 0);
                    srb[1] = addSeasonBodyRecord(
                            tierI, qtyFmt, tierQtyUnits,
                             rateFmt, tierRateUnits, totalFmt,
                            gbc);
                    srb[2] = addSeasonBodyRecord(
                            tierII, qtyFmt, tierQtyUnits,
                            rateFmt, tierRateUnits, totalFmt,
                            gbc);
                    srb[3] = addSeasonBodyRecord(
                            tierIII, qtyFmt, tierQtyUnits,
                            rateFmt, tierRateUnits, totalFmt,
                            gbc);
                    srb[4] = addSeasonBodyRecord(
                            tierIV, qtyFmt, tierQtyUnits,
                            rateFmt, tierRateUnits, totalFmt,
                            gbc);
                    srb[5] = addSeasonBodyRecord(
                            tierV, qtyFmt, tierQtyUnits,
                            rateFmt, tierRateUnits, totalFmt,
                            gbc);
                }

                /**
                 * The null check drops writes to an absent basic row. A row outside 0..5 throws
                 * ArrayIndexOutOfBoundsException.
                 */
                protected void set(int row, double units, double rate, double total) {
                    if ( srb[row] != null )
                        srb[row].set(units, rate, total);
                }
            }

            /**
             * The head is anchored north-west on its own row. The body is anchored south-east and
             * indented 36 pixels beneath it.
             */
            public Season() {
                super(new GridBagLayout());
                Logger.debug.println("Season.<init>: ");
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridwidth = gbc.REMAINDER;
                gbc.anchor = gbc.NORTHWEST;
                add(sh = new SeasonHead(), gbc);
                gbc.anchor = gbc.SOUTHEAST;
                gbc.insets = new Insets(0, 36, 0, 0);
                add(sb = new SeasonBody(), gbc);
            }

            protected void setHead(String season, String firstMonth, String lastMonth) {
                sh.set(season, firstMonth, lastMonth);
            }

            protected void setBody(int row, double units, double rate, double total) {
                sb.set(row, units, rate, total);
            }
        }

        class Foot extends JPanel {
            private NumberFormat fmtTotal;
            private JLabel totalCostLbl;

            public Foot() {
                super(new GridBagLayout());
                fmtTotal = getFormat(totalFmt);

                // with a placement holder local display format
                totalCostLbl = new JLabel("123456789", JLabel.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = gbc.HORIZONTAL;
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = 1;
                // The weighted blank first cell absorbs extra width, which pushes the bold title,
                // the note and the value to the right.
                gbc.weightx = 1;
                add(new JLabel(" "), gbc);
                gbc.weightx = 0;
                add(new BoldJLabel(totalCost), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(notIncludingTaxes), gbc);

                gbc.anchor = gbc.EAST;
                gbc.gridwidth = gbc.REMAINDER;
                add(totalCostLbl, gbc);
            }

            /**
             * Replaces the placeholder digits with the total formatted by totalFmt.
             */
            protected void set(double value) {
                totalCostLbl.setText(fmtTotal.format(value));
            }
        }

        class FootSavingsPV extends JPanel {
            private NumberFormat fmtSavingsPV;
            private JLabel savingsFromPVLbl;

            /**
             * The descriptive text is built once here from sdi values, and later set calls change
             * only the amount label.
             */
            public FootSavingsPV() {
                super(new GridBagLayout());
                fmtSavingsPV = getFormat(totalFmt);

                // with a placement holder local display format
                savingsFromPVLbl = new JLabel("123456789", JLabel.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = gbc.HORIZONTAL;
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = 1;
                gbc.weightx = 1;
                add(new JLabel(" "), gbc);
                gbc.weightx = 0;

                // savingsFromPVData gets gS(69) as argument 0, and gS(54) divided by
                // sdi.notZero(gS(69)) as argument 1.
                final float pvKwhr = sdi.gS(69);
                final Object[] pvArguments = {
                        new Float(pvKwhr),
                        new Float(
                                sdi.gS(54) / sdi.notZero(pvKwhr)) };
                final String pvMsg = MessageFormat.format(savingsFromPVData,
                        pvArguments);

                add(new BoldJLabel(savingsFromPVTitle), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(pvMsg), gbc);

                gbc.anchor = gbc.EAST;
                gbc.gridwidth = gbc.REMAINDER;
                add(savingsFromPVLbl, gbc);
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = gbc.REMAINDER;
                // Two more right-aligned rows follow, each filling the remaining width. The first
                // gives system size from days in the calculation and the PV system peak; the
                // second uses the same days and the average peak. pad appends three spaces to each
                // line.
                final Object[] pvSysArguments = {
                        new Integer(sdi.getTotalDaysInCalculation()),
                        new Float(sdi.getPVsysPeak()) };

                String pvSysMsg = MessageFormat.format(pvSystemSize, pvSysArguments);
                pvSysMsg += pad;
                add(new JLabel(pvSysMsg, JLabel.RIGHT), gbc);
                gbc.gridwidth = gbc.REMAINDER;
                final Object[] pvAvgArguments = {
                        new Integer(sdi.getTotalDaysInCalculation()),
                        new Float(sdi.getPVavgPeak()) };

                // is12Day selects the pv12Day wording in place of pvAnnualAvg. The arguments are
                // the same either way.
                String pvAvgMsg = MessageFormat.format(
                        (sdi.is12Day() ? pv12Day : pvAnnualAvg),
                        pvAvgArguments);
                pvAvgMsg += pad;
                add(new JLabel(pvAvgMsg, JLabel.RIGHT), gbc);
                gbc.gridwidth = gbc.REMAINDER;
            }

            protected void set(double value) {
                savingsFromPVLbl.setText(fmtSavingsPV.format(value));
            }
        }

        class FootSavingsSHW extends JPanel {
            private NumberFormat fmtSavingsSHW;
            private JLabel savingsFromSHWLbl;

            /**
             * Same layout as the PV row, with gS(73) truncated to int as the only message
             * argument.
             */
            public FootSavingsSHW() {
                super(new GridBagLayout());
                fmtSavingsSHW = getFormat(totalFmt);

                // with a placement holder local display format
                savingsFromSHWLbl = new JLabel("123456789", JLabel.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = gbc.HORIZONTAL;
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = 1;
                gbc.weightx = 1;
                add(new JLabel(" "), gbc);
                gbc.weightx = 0;

                final Object[] shwArguments = {
                        new Integer((int) sdi.gS(73)) };
                final String shwMsg = MessageFormat.format(savingsFromSHWData,
                        shwArguments);

                add(new BoldJLabel(savingsFromSHWTitle), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(shwMsg), gbc);
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = gbc.REMAINDER;
                add(savingsFromSHWLbl, gbc);
            }

            protected void set(double value) {
                savingsFromSHWLbl.setText(fmtSavingsSHW.format(value));
            }
        }

        class FootNetCost extends JPanel {
            private NumberFormat fmtNetCost;
            private JLabel netCostLbl;

            //uses netCostOrIncome and notIncludingTaxes
            public FootNetCost() {
                super(new GridBagLayout());
                fmtNetCost = getFormat(totalFmt);

                //with a placement holder local display format
                netCostLbl = new JLabel("123456789", JLabel.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = gbc.HORIZONTAL;
                gbc.anchor = gbc.EAST;
                gbc.gridwidth = 1;
                gbc.weightx = 1;
                add(new JLabel(" "), gbc);
                gbc.weightx = 0;
                add(new BoldJLabel(netCostOrIncome), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(notIncludingTaxes), gbc);

                gbc.gridwidth = gbc.REMAINDER;
                add(netCostLbl, gbc);
            }

            /**
             * setFoot only ever passes a value of zero or more, because it negates negative net
             * amounts to match the income wording.
             */
            protected void set(double value) {
                netCostLbl.setText(fmtNetCost.format(value));
            }
        }

       class Notes extends JPanel {
            /**
             * A single full-width row holding Note1.
             */
            public Notes() {
                super(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();

                gbc.anchor = gbc.WEST;

                gbc.gridwidth = gbc.REMAINDER;
                gbc.insets = new Insets(0, 0, 0, 0);

                add(new JLabel(Note1), gbc);
            }
        }

        //uses head, seasons, foot and notes
        public RateScr5(Solar5DataIntegrity sdi) {
            super(new GridBagLayout());

            // Narrowing the locale here, before any subpanel exists, makes every getFormat call
            // below use it.
            if ( locale.getCountry().equals(Locale.US.getCountry()) )
                locale = Locale.US;

            // Index 0 is winter and index 1 is summer, matching the indices loadData passes.
            seasons = new Season[2];
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = gbc.HORIZONTAL;
            gbc.anchor = gbc.WEST;
            gbc.gridwidth = gbc.REMAINDER;
            gbc.insets = new Insets(0, 0, 10, 0);
            add(head = new Head(), gbc);
            // hr1 and hr2 are empty labels with a black line border. Horizontal fill stretches
            // them into separator lines.
            final JLabel hr1 = new JLabel();
            hr1.setBorder(BorderFactory.createLineBorder(Color.black));
            add(hr1, gbc);
            add(seasons[0] = new Season(), gbc);
            add(seasons[1] = new Season(), gbc);
            final JLabel hr2 = new JLabel();
            hr2.setBorder(BorderFactory.createLineBorder(Color.black));
            add(hr2, gbc);
            add(foot = new Foot(), gbc);
            add(footSavingsPV = new FootSavingsPV(), gbc);
            add(footSavingsSHW = new FootSavingsSHW(), gbc);
            // A summary 56 of zero or more is worded as a net cost, and a negative one as net
            // income. This must run before new FootNetCost() reads the field.
            if ( sdi.getSummary(56) >= 0 ) {
                netCostOrIncome = getString("NetCost");
            }
            else {
                netCostOrIncome = getString("NetIncome");
            }
            add(footNetCost = new FootNetCost(), gbc);

            final GridBagConstraints gbcNotes = new GridBagConstraints();
            gbcNotes.fill = gbcNotes.HORIZONTAL;
            gbcNotes.anchor = gbcNotes.WEST;
            // Because && binds tighter than ||, the note appears when neither PV nor SHW is
            // installed, when isHeedGUI is false, or when neither gS(54) nor gS(76) is positive.
            if (!sdi.isPVInstalled() && !sdi.isSHWInstalled() || !sdi.isHeedGUI() || !(sdi.gS(54) > 0 || sdi.gS(76) > 0))
                add(new Notes(), gbcNotes);
        }

        protected void setHead(int zip, int eRatezone) {
            head.set(zip, eRatezone);
        }

        /**
         * season must be 0 or 1. Any other index throws when the array is read.
         */
        protected void setSeasonHead(int season, String seasonName,
                String firstMonth, String lastMonth) {
                seasons[season].setHead(seasonName, firstMonth, lastMonth);
        }

        /**
         * Forwards to the season's body, where row 0 may be absent and is then skipped.
         */
        protected void setSeasonBody(int season, int row,
                double units, double rate, double total) {
            seasons[season].setBody(row, units, rate, total);
        }

        /**
         * A savings amount at or below m_almostZero hides its row even when the system is
         * installed. The net row is shown only if a savings row is visible and the two amounts
         * together exceed the threshold. The netCostOrIncome parameter shadows the static field.
         */
        protected void setFoot(double totalCost, 
        		boolean isPV, boolean isSHW, 
				double savingsPV, double savingsSHW, double netCostOrIncome) {
            foot.set(totalCost);
            if ( savingsPV <= m_almostZero )
                isPV = false;

            if ( savingsSHW <= m_almostZero )
                isSHW = false;

            if (!isPV)
                footSavingsPV.setVisible(false);
            else
                footSavingsPV.set(savingsPV);
            if (!isSHW)
                footSavingsSHW.setVisible(false);
            else
                footSavingsSHW.set(savingsSHW);
            if ((!(isPV || isSHW)) || !( savingsPV + savingsSHW > m_almostZero ))
                footNetCost.setVisible(false);
            else {
                // Shows the magnitude only: a net of -250 is displayed as 250 under the NetIncome
                // label chosen earlier from the same sign.
                if ( netCostOrIncome >= 0 )
                    footNetCost.set(netCostOrIncome);
                else
                    footNetCost.set(-1 * netCostOrIncome);
            }
        }
    }

    /**
     * The order is required. m_almostZero and m_electricRate come before RateScr5 (Head reads the
     * rate), months comes before loadData, and then the filled view is added to the center pane.
     */
    public RateScr5Panel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super(SCREEN, solar5App, sdi);

        m_almostZero = 0.0000001;
        
        // Strategy field 0 is truncated to int. The values 5 and 7 select the generic four-tier
        // and single flat rate labels.
        m_electricRate = (int)sdi.getStratfield(0);
        final RateScr5 rs5 = new RateScr5(sdi);
        months = Properties.getScreenLines0("months");
        loadData(getSDIRef(), rs5);
        getCenterPaneRef().add(rs5);

        // In calculation mode, a 100 ms timer is created and started after the view is built.
        // Otherwise timer stays null and no recalculation is scheduled.
        if ( sdi.getCalcmode() != 0 )
            timer = new javax.swing.Timer(100, this);

        if ( sdi.getCalcmode() != 0 ) {
            timer.start();
            return;
        }
    }

    /**
     * Only logs, and always returns false.
     */
    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }

    /**
     * Stopping and clearing the timer when the panel leaves its container means no later tick
     * reaches actionPerformed.
     */
    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");

        if ( timer != null ) {
            timer.stop();
            timer = null;
        }
        super.removeNotify();
    }

    /**
     * Only logs, and always returns true.
     */
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        return true;
    }

    /**
     * A Swing timer repeats by default, so the first tick stops it. The work is then queued
     * through executeSerially under this class's name, and menuCalcAndReturn runs only if the
     * calculation mode is still non-zero when the task executes.
     */
    public void actionPerformed(ActionEvent ae) {
        if ( timer != null ) 
            timer.stop();
        
        executeSerially( getClass().getName() + ".actionPerformed",
            new Runnable() { public void run() {
                if ( getSDIRef().getCalcmode() != 0 ) {
                    menuCalcAndReturn();
                    return;
                }
            }
        });
    }
}
