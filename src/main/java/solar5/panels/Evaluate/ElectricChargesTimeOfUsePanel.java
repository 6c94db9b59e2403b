/*
 * Builds a Swing screen that shows time-of-use electric charges. It shows a header with the rate
 * schedule, a winter block and a summer block, each with a basic charge row and on-, mid- and
 * off-peak rows laid out as "units × rate = total", and footers for total cost, PV savings and net
 * cost or income. The outer constructor builds the inner ElectricChargesTimeOfUse panel, reads the
 * month names, lets loadData push values from Solar5DataIntegrity through the inner setters, and
 * then adds the panel to the center pane. When the calculation mode is nonzero, a 100 ms Swing
 * timer fires actionPerformed once, which runs menuCalcAndReturn serially. The static
 * netCostOrIncome label must be chosen before the net-cost footer is constructed.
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
import javax.swing.SwingConstants;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 * An ElectricChargesTimeOfUsePanel displays graphically
 * the time of use electric charges.
 */

public class ElectricChargesTimeOfUsePanel extends Solar5Panel implements ActionListener{
    /**
     * Key for the per-screen property lookups in getString, and also the screen name passed to the
     * superclass.
     */
    private final static String SCREEN = "ElectricChargesTimeOfUse";
    private final static int WINTER = 1;
    private final static int SUMMER = 2;
    private static Locale locale = Locale.getDefault();

    private Timer timer;

    static {
        // Use the US locale whenever the country is the US.
        if (locale.getCountry().equals(Locale.US.getCountry())) {
            locale = Locale.US;
        }
    }

    /**
     * Every static string field below is fetched through this once, when the class is initialized,
     * so changes to the properties after that are not seen by this screen.
     */
    private static String getString(String key) {
        return Properties.getScreenString(SCREEN, key);
    }

    /**
     * MessageFormat pattern with {0} for the season name; forMonths takes {0} and {1} for the
     * first and last month.
     */
    private final static String seasonCharges =     getString("SeasonCharges");
    private final static String forMonths =         getString("ForMonths");

    private final static String timesSymbol =       getString("TimesSymbol");
    private final static String perSymbol =         getString("PerSymbol");
    private final static String equalsSymbol =      getString("EqualsSymbol");

    private final static String basicWinter =       getString("BasicWinter");
    private final static String basicSummer =       getString("BasicSummer");
    private final static String titleWinter =       getString("TitleWinter");
    private final static String titleSummer =       getString("TitleSummer");
    private final static String onPeak =            getString("OnPeak");
    private final static String midPeak =           getString("MidPeak");
    private final static String offPeak =           getString("OffPeak");
    /**
     * Unit text and rate text for the two row kinds: basic rows use the basic units, and peak rows
     * use the tier units.
     */
    private final static String basicQtyUnits =     getString("BasicQtyUnits");
    private final static String basicRateUnits =    getString("BasicRateUnits");
    private final static String tierQtyUnits =      getString("TierQtyUnits");
    private final static String tierRateUnits =     getString("TierRateUnits");
    /**
     * These three strings serve two roles: they are DecimalFormat patterns applied by getFormat,
     * and they are the starting text of the number labels, so each label is first sized to its
     * pattern's width.
     */
    private final static String rateFmt =           getString("RateFmt");
    private final static String qtyFmt =            getString("QtyFmt");
    private final static String totalFmt =          getString("TotalFmt");

    private final static String rateSchedule =      getString("RateSchedule");
    private final static String userData =          getString("UserData");
    private final static String For =               getString("For");
    /**
     * Formatted by Head.set with {0} the electric year and {1} the rate zone.
     */
    private final static String effective =         getString("Effective");
    private final static String effectivePGE =      getString("EffectivePGE");
    private final static String totalCost =         getString("TotalCost");
    private final static String notIncludingTaxes = getString("NotIncludingTaxes");

    private final static String savingsFromPVTitle = getString("SavingsFromPVTitle");
    /**
     * Formatted with two values built in FootSavingsPV; pvSystemSize and the two average messages
     * each take a day count and a peak value.
     */
    private final static String savingsFromPVData =  getString("SavingsFromPVData");
    private final static String pvSystemSize =        getString("PVSystemSize");
    private final static String pvAnnualAvg =        getString("PVAnnualAvg");
    private final static String pv12Day =        getString("PV12Day");
    private final static String Note1 =             getString("Note1");

    /**
     * Three spaces appended to the PV size and average messages, which keeps right-aligned text
     * off the right edge.
     */
    private final static String pad = "   ";
    /**
     * Static label text chosen in the ElectricChargesTimeOfUse constructor just before FootNetCost
     * reads it; each new panel overwrites it for every later instance.
     */
    private static String netCostOrIncome;

    /**
     * Month names from the "months" screen lines; loadData reads entries 14 and 15 as the season
     * names and uses month numbers as direct indexes, so this must be filled before loadData runs.
     */
    String months[];

    /**
     *  An ElectricChargesTimeOfUse is a JPanel containing the TouCharges.
     */

    class ElectricChargesTimeOfUse extends JPanel {

        /**
         * A Head displays the rate schedule name and its effective year and zone.
         */

        class Head extends JPanel {
            /**
             * Holds the effective-year text that set fills in after construction.
             */
            private JLabel l;

            /**
             * Lays out the bold schedule title, an empty right-aligned label that ends the first
             * row, and then a sub-panel with "For", the bold rate name and the empty effective
             * label.
             */
            public Head() {
                super(new GridBagLayout());

                GridBagConstraints gbc = new GridBagConstraints();
                add(new BoldJLabelTimeOfUse(rateSchedule), gbc);

                gbc.anchor = GridBagConstraints.EAST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                add(new JLabel("", SwingConstants.RIGHT), gbc);

                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridwidth = 3;

                // The rate name is read once here, while the effective year and zone arrive later
                // through set.
                Solar5DataIntegrity sdi = ElectricChargesTimeOfUsePanel.this.getSDIRef();

                GridBagConstraints gbcHead = new GridBagConstraints();
                JPanel JPHead = new JPanel();
                

                gbcHead.anchor = GridBagConstraints.WEST;
                gbcHead.fill = GridBagConstraints.HORIZONTAL;

                JPHead.add(new JLabel(For), gbcHead);
                JPHead.add(new BoldJLabelTimeOfUse(sdi.getTouRateName()), gbcHead);

                JPHead.add(l = new JLabel(), gbcHead);
                add(JPHead, gbc);

            }

            /**
             * Replaces the effective label text; for example, year 2008 and zone 3 fill {0} and
             * {1} of the effective pattern.
             */
            protected void set(int zip, int eRateZone) {
                Solar5DataIntegrity sdi = getSDIRef();
                l.setText(MessageFormat.format(effective,
                                               new Integer(sdi.getElectyear()),
                                               new Integer(eRateZone)));
            }
        }


        /**
         * A Season displays the head and the charges for one season.
         */

        class Season extends JPanel {

            /**
             * A SeasonHead displays the season and the months for the season.
             */

            class SeasonHead extends JPanel {
                private JLabel l1;
                private JLabel l2;

                /**
                 * Create a panel showing the season name and its months.
                 */

                public SeasonHead() {
                    super(new GridBagLayout());

                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridwidth = 1;

                    add(l1 = new BoldJLabelTimeOfUse(), gbc);
                    add(new JLabel(" "), gbc);

                    gbc.gridwidth = GridBagConstraints.REMAINDER;
                    add(l2 = new JLabel(), gbc);

                }


                /**
                 * Both labels start empty and remain blank until setSeasonHead calls this.
                 */
                public void set(String season, String firstMonth, String lastMonth) {
                    l1.setText(MessageFormat.format(seasonCharges, season));
                    l2.setText(MessageFormat.format(forMonths, firstMonth, lastMonth));
                }
            }

            /**
             * A SeasonBody displays the charges for the season categories and totals.
             * Assumes: OnPeak and OffPeak always in use, MidPeak is optional
             * <br>
             */

            class SeasonBody extends JPanel {
                /**
                 * Number of row slots in srb; rows 0 to 4 are used (basic, title, on, mid, off),
                 * and set skips any slot that is still null.
                 */
                private static final int BODY_RECORDS = 6;

                /**
                 * Pairs the three number labels of one row with formats built from their patterns,
                 * so set only needs the raw numbers.
                 */
                class SeasonBodyRecord {
                    private JLabel unitsLbl;
                    private NumberFormat unitsFmt;
                    private JLabel rateLbl;
                    private NumberFormat rateFmt;
                    private JLabel totalLbl;
                    private NumberFormat totalFmt;

                    /**
                     * getFormat belongs to the enclosing ElectricChargesTimeOfUse, so these
                     * formats follow its locale, which has already been switched to US when the
                     * country matches.
                     */
                    public SeasonBodyRecord(JLabel unitsLbl, String unitsFmt,
                                            JLabel rateLbl, String rateFmt,
                                            JLabel totalLbl, String totalFmt) {

                        this.unitsLbl = unitsLbl;
                        this.unitsFmt = getFormat(unitsFmt);

                        this.rateLbl = rateLbl;
                        this.rateFmt = getFormat(rateFmt);

                        this.totalLbl = totalLbl;
                        this.totalFmt = getFormat(totalFmt);
                    }

                    /**
                     * Writes all three values at once; for example, 30 units, rate 0.25 and total
                     * 7.5 are each shown with their own pattern.
                     */
                    protected void set(double units, double rate, double total){
                        unitsLbl.setText(unitsFmt.format(units));
                        rateLbl.setText(rateFmt.format(rate));
                        totalLbl.setText(totalFmt.format(total));
                    }
                }

                /**
                 * Filled in order by the SeasonBody constructor; slot 3 stays null when the
                 * mid-peak row is left out.
                 */
                SeasonBodyRecord[] srb = new SeasonBodyRecord[BODY_RECORDS];

                /**
                 * Adds one GridBagLayout row and returns the record for its number labels. The
                 * caller's gbc is mutated: gridwidth and anchor are reset on each call, but the
                 * insets chosen by the caller carry over. The row ends on whichever label is added
                 * with REMAINDER.
                 */
                private SeasonBodyRecord addSeasonBodyRecord(String label,
                                                             String qtyFmt, String qtyUnits,
                                                             String rateFmt, String rateUnit,
                                                             String totalFmt,
                                                             GridBagConstraints gbc) {
                    JLabel qtyLbl = new JLabel(qtyFmt, SwingConstants.RIGHT);
                    JLabel rateLbl = new JLabel(rateFmt, SwingConstants.RIGHT);
                    JLabel totalLbl = new JLabel(totalFmt, SwingConstants.RIGHT);

                    gbc.gridwidth = 1;

                    gbc.anchor = GridBagConstraints.WEST;
                    add(new JLabel(label), gbc);
                    // An empty quantity pattern marks a title-only row: no number labels are
                    // placed, only the text and a filler.
                    if (qtyFmt.compareTo("") != 0) {
                        gbc.anchor = GridBagConstraints.EAST;
                        add(qtyLbl, gbc);
                        gbc.anchor = GridBagConstraints.WEST;
                        add(new JLabel(qtyUnits), gbc);
                        add(new JLabel(timesSymbol), gbc);
                        gbc.anchor = GridBagConstraints.EAST;
                        add(rateLbl, gbc);
                        gbc.anchor = GridBagConstraints.WEST;
                        add(new JLabel(perSymbol), gbc);
                        add(new JLabel(rateUnit), gbc);
                        add(new JLabel(equalsSymbol), gbc);
                        gbc.gridwidth = GridBagConstraints.REMAINDER;
                        gbc.anchor = GridBagConstraints.EAST;
                        add(totalLbl, gbc);
                    } else {
                        // The empty filler closes the row, so the next record starts on a new
                        // line.
                        gbc.gridwidth = GridBagConstraints.REMAINDER;
                        gbc.anchor = GridBagConstraints.EAST;
                        add(new JLabel("", SwingConstants.RIGHT), gbc);
                    }
                    // A record is returned even for title rows; its labels are never added to the
                    // panel, so setting that row changes nothing visible.
                    return new SeasonBodyRecord(qtyLbl, qtyFmt,
                                                rateLbl, rateFmt,
                                                totalLbl, totalFmt);
                }

                /**
                 * Create a panel representing a season.
                 */

                public SeasonBody(int season) {
                    super(new GridBagLayout());
                    // Cleared when either mid-peak start is zero or less, which drops the mid-peak
                    // row.
                    boolean displayMidPeak = true;
                    GridBagConstraints gbc = new GridBagConstraints();
                    // A bottom inset of 10 separates the basic charge row from the peak rows; it
                    // is reset to 0 before the title row.
                    gbc.insets = new Insets(0, 4, 10, 0);    // top left bottom right

                    int onBeg;          // Start of on peak hours
                    int offBeg;         // Start of off peak hours
                    int pmBeg;          // Start of midpeak hours pm part
                    int amBeg;          // Start of midpeak hours am part

                          //onBeg   offBeg    onBeg
                          //    amBeg   pmBeg   24
                          // | mp | off | on | mp |

                    switch (season) {
                    case WINTER :
                        onBeg = sdi.getTouWOnBeg();
                        offBeg = sdi.getTouWOffBeg();
                        pmBeg = sdi.getTouWPMBeg();
                        amBeg = sdi.getTouWAMBeg();
                        break;
                    default: /* SUMMER */
                        onBeg = sdi.getTouSOnBeg();
                        offBeg = sdi.getTouSOffBeg();
                        pmBeg = sdi.getTouSPMBeg();
                        amBeg = sdi.getTouSAMBeg();
                        break;
                    }

                    // Set midPeak variables
                    int onBegEnd = pmBeg;
                    // onBegEnd and offBegEnd hold the hour after on-peak and after off-peak ends;
                    // with mid-peak present these are the mid-peak starts.
                    int offBegEnd = amBeg;
                    // Without a pm mid-peak start, on-peak runs until off-peak; for example, onBeg
                    // 12, pmBeg 0 and offBeg 18 label on-peak as hours 12 to 17.
                    if (onBegEnd <= 0) {
                        onBegEnd = offBeg;
                        displayMidPeak = false;
                    }

                    // Without an am mid-peak start, off-peak wraps around to on-peak; for example,
                    // offBeg 18 and onBeg 12 label off-peak as hours 18 to 11.
                    if (offBegEnd <= 0) {
                        offBegEnd = onBeg;
                        displayMidPeak = false;
                    }

                    // Season basic hours
                    String label;
                    // The basic row uses the basic units and is the row that loadData fills as row
                    // 0 with days, meter charge and the season charge.
                    if (season == WINTER) {
                        srb[0] = addSeasonBodyRecord(basicWinter,
                            qtyFmt, basicQtyUnits,
                            rateFmt, basicRateUnits,
                            totalFmt,
                            gbc);
                    } // if (season == WINTER)
                    else { // (season == SUMMER)
                        srb[0] = addSeasonBodyRecord(basicSummer,
                            qtyFmt, basicQtyUnits,
                            rateFmt, basicRateUnits,
                            totalFmt,
                            gbc);
                    } // end else (season == SUMMER)

                    // Now do the season title line
                    gbc.insets = new Insets(0, 4, 0, 0);    // top left bottom right

                    // Title row: an empty quantity pattern means only the season title shows;
                    // loadData never sets row 1.
                    if (season == WINTER) {
                        srb[1] = addSeasonBodyRecord(titleWinter,
                            "", basicQtyUnits,
                            rateFmt, tierQtyUnits,
                            totalFmt,
                            gbc);
                    } // if (season == WINTER)
                    else { // (season == SUMMER)
                        srb[1] = addSeasonBodyRecord(titleSummer,
                            "", basicQtyUnits,
                            rateFmt, tierQtyUnits,
                            totalFmt,
                            gbc);
                    }

                    // Hours are shown inclusive; for example, onBeg 12 and pmBeg 18 give on-peak
                    // 12 to 17.
                    label = MessageFormat.format(onPeak,
                                                 new Integer(onBeg),
                                                 new Integer(onBegEnd -1));
                    srb[2] = addSeasonBodyRecord(label,
                                                 qtyFmt, tierQtyUnits,
                                                 rateFmt, tierRateUnits,
                                                 totalFmt,
                                                 gbc);

                    // Remove mid peak if there is no clear interruption in the rate structure
                    if (displayMidPeak) {
                        // Four hours: pm start, pm end (offBeg − 1), am start and am end (onBeg −
                        // 1); for example, pmBeg 18, offBeg 21, amBeg 8 and onBeg 12 give 18–20
                        // and 8–11.
                        label = MessageFormat.format(midPeak,
                                                     new Integer(pmBeg),
                                                     new Integer(offBeg -1),
                                                     new Integer(amBeg),
                                                     new Integer(onBeg -1));
                        srb[3] = addSeasonBodyRecord(label,
                                                     qtyFmt, tierQtyUnits,
                                                     rateFmt, tierRateUnits,
                                                     totalFmt,
                                                     gbc);
                    }

                    // With the example hours above, off-peak reads 21 to 7, because offBegEnd is
                    // amBeg 8.
                    label = MessageFormat.format(offPeak,
                                                 new Integer(offBeg),
                                                 new Integer(offBegEnd -1));
                    srb[4] = addSeasonBodyRecord(label,
                                                 qtyFmt, tierQtyUnits,
                                                 rateFmt, tierRateUnits,
                                                 totalFmt,
                                                 gbc);
                }


                /**
                 * The null check lets loadData set row 3 even when mid-peak was left out; a row
                 * outside 0 to 5 would throw ArrayIndexOutOfBoundsException.
                 */
                protected void set(int row, double units, double rate, double total) {
                    if (srb[row] != null) {
                        srb[row].set(units, rate, total);
                    }
                }
            }

            private SeasonHead sh;
            private SeasonBody sb;


            /**
             * Create a panel representing a season.
             * @param season is WINTER or SUMMER.
             */

            public Season(int season) {
                super(new GridBagLayout());

                Logger.debug.println("Season.<init>: ");
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.anchor = GridBagConstraints.NORTHWEST;

                // sh and sb are kept so that setHead and setBody can forward values after layout.
                add(sh = new SeasonHead(), gbc);
                gbc.anchor = GridBagConstraints.SOUTHEAST;

                gbc.insets = new Insets(0, 36, 0, 0);

                add(sb = new SeasonBody(season), gbc);
            }

            protected void setHead(String season, String firstMonth, String lastMonth) {
                sh.set(season, firstMonth, lastMonth);
            }

            protected void setBody(int row, double units, double rate, double total) {
                sb.set(row,units,rate,total);
            }

        }

        class Foot extends JPanel {
            private NumberFormat fmtTotal;
            private JLabel totalCostLbl;

            /**
             *  Create a panel containing the calculated total cost for the fiscal year.
             */

            public Foot() {
                super(new GridBagLayout());
                // Uses the same total pattern as the season rows, so the grand total lines up in
                // format with the row totals.
                fmtTotal = getFormat(totalFmt);

                // Hack up sample total cost to determine proper field width.
                totalCostLbl = new JLabel("123456789", SwingConstants.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.EAST;
    
                // The weighted blank label takes all extra width, which pushes the following
                // labels to the right edge.
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                add(new JLabel(" "), gbc);
    
                gbc.weightx = 0.0;
                add(new BoldJLabelTimeOfUse(totalCost), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(notIncludingTaxes), gbc);
                gbc.anchor = GridBagConstraints.EAST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                add(totalCostLbl, gbc);
            }

            /**
             * Called once from setFoot with the total-cost value.
             */
            protected void set(double value){
                totalCostLbl.setText(fmtTotal.format(value));
            }
            
        }

        class FootSavingsPV extends JPanel {
            private NumberFormat fmtSavingsPV;
            private JLabel savingsFromPVLbl;

            /**
             *  Create a panel containing the calculated savings from the PV system.
             */

            public FootSavingsPV() {
                super(new GridBagLayout());
                // The PV footer is laid out across three rows: the savings title and message with
                // the amount, then the system-size line, then the average line.
                fmtSavingsPV = getFormat(totalFmt);

                // Hack up sample total cost to determine proper field width.
                savingsFromPVLbl = new JLabel("123456789", SwingConstants.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.EAST;
    
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                add(new JLabel(" "), gbc);
    
                gbc.weightx = 0.0;

                // The message gets {0} as the gS(69) value and {1} as gS(54) divided by that value
                // after it passes through sdi.notZero; for example, 600 and 4000 give 0.15. gS(54)
                // is also the savings amount that loadData passes to setFoot.
                float pvKwhr = sdi.gS(69);
                Object[] pvArguments = {
                                new Float(pvKwhr),
                                new Float(sdi.gS(54) / sdi.notZero(pvKwhr))
                };
    
                // Build the PV message
                String pvMsg = MessageFormat.format(savingsFromPVData, pvArguments);
                add(new BoldJLabelTimeOfUse(savingsFromPVTitle), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(pvMsg), gbc);
                gbc.anchor = GridBagConstraints.EAST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                // REMAINDER on the amount ends the first row; gridwidth stays REMAINDER, so each
                // later label fills a row of its own.
                add(savingsFromPVLbl, gbc);

                gbc.anchor = GridBagConstraints.EAST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                // Provide user information on how the System Size is calculated
                Object[] pvSysArguments = {
                                new Integer(sdi.getTotalDaysInCalculation()),
                                new Float(sdi.getPVsysPeak())
                };
                // Formatted with the total days in the calculation and the PV peak value, then
                // padded and right-aligned.
                String pvSysMsg = MessageFormat.format(pvSystemSize, pvSysArguments) + pad;
                gbc.anchor = GridBagConstraints.EAST;
                add(new JLabel(pvSysMsg, SwingConstants.RIGHT), gbc);
                gbc.gridwidth = GridBagConstraints.REMAINDER;

                Object[] pvAvgArguments = {
                                new Integer(sdi.getTotalDaysInCalculation()),
                                new Float(sdi.getPVavgPeak())
                };
                // The 12-day wording is used when sdi.is12Day() is true, and the annual-average
                // wording otherwise; both get the same day count and average peak arguments.
                String pvAvgMsg = MessageFormat.format(
                				(sdi.is12Day() ? pv12Day : pvAnnualAvg)
                                , pvAvgArguments) + pad;

                gbc.anchor = GridBagConstraints.EAST;
                add(new JLabel(pvAvgMsg, SwingConstants.RIGHT), gbc);
                gbc.gridwidth = GridBagConstraints.REMAINDER;

            }

            /**
             * Only called by setFoot when PV is installed and the savings are positive.
             */
            protected void set(double value) {
                savingsFromPVLbl.setText(fmtSavingsPV.format(value));
            }
        }

        class FootNetCost extends JPanel {
            private NumberFormat fmtNetCost;
            private JLabel netCostLbl;

            /**
             *  Create a panel containing the calculated total cost for the fiscal year minus
             *  the calculated Savings from any Solar Electric (tm) system.
             */

            public FootNetCost() {
                super(new GridBagLayout());
                fmtNetCost = getFormat(totalFmt);

                // Hack up sample total cost to determine proper field width.
                netCostLbl = new JLabel("123456789", SwingConstants.RIGHT);

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.anchor = GridBagConstraints.EAST;
    
                gbc.gridwidth = 1;
                gbc.weightx = 1.0;
                add(new JLabel(" "), gbc);
    
                gbc.weightx = 0.0;
                // Reads the static label text, which the outer constructor sets just before it
                // creates this panel.
                add(new BoldJLabelTimeOfUse(netCostOrIncome), gbc);
                add(new JLabel(" "), gbc);
                add(new JLabel(notIncludingTaxes), gbc);

                gbc.gridwidth = GridBagConstraints.REMAINDER;
                add(netCostLbl, gbc);
            }

            /**
             * setFoot passes the absolute value here, so the label text alone shows whether the
             * figure is a cost or an income.
             */
            protected void set(double value){
                netCostLbl.setText(fmtNetCost.format(value));
            }
            
        }


        /**
         *  A Notes panel displays the note line.
         */

        class Notes extends JPanel {
            /**
             * One left-anchored label holding Note1 that spans the whole row with no insets.
             */
            public Notes() {
                super(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();

                // Note
                gbc.anchor = GridBagConstraints.WEST;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.insets = new Insets(0,0,0,0);       // |<
                add(new JLabel(Note1), gbc);
            }
        }

        /**
         * Index 0 is the winter block and index 1 the summer block; callers pass these indexes,
         * not the WINTER (1) and SUMMER (2) constants.
         */
        private Season[] seasons = new Season[2];
        private Head head;
        private Foot foot;
        private FootSavingsPV footSavingsPV;
        private FootNetCost footNetCost;

        /**
         * Field initializers run before the constructor body, and the US switch at the start of
         * the constructor runs before any child panel calls getFormat.
         */
        private Locale locale = Locale.getDefault();


        /**
         * Builds a number format for this locale and applies the pattern only when the format is a
         * DecimalFormat; otherwise the plain locale number format is returned unchanged.
         */
        private NumberFormat getFormat(String pattern) {
            NumberFormat format = NumberFormat.getNumberInstance(locale);

            if (format instanceof DecimalFormat) {
                ((DecimalFormat) format).applyPattern(pattern);
            }
            return format;
        }

        /**
         * Create panel containing winter, summer
         * charges, seasonal charges and total.
         */

        public ElectricChargesTimeOfUse(Solar5DataIntegrity sdi) {
            // Children are added top to bottom in a single column: header, rule, winter, summer,
            // rule, total, PV savings, and then the net footer.
            super(new GridBagLayout());
            if (locale.getCountry().equals(Locale.US.getCountry())) {
                locale = Locale.US;
            }

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;   // fill horizontally
            gbc.anchor = GridBagConstraints.WEST;

            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.insets = new Insets(0, 0, 10, 0);       // |<
            add(head = new Head(), gbc);
            // An empty label with a black line border, stretched by HORIZONTAL fill, serves as a
            // horizontal rule.
            JLabel hr1 = new JLabel();
            hr1.setBorder(BorderFactory.createLineBorder(Color.black));
            add(hr1, gbc);
            add(seasons[0] = new Season(WINTER), gbc);
            add(seasons[1] = new Season(SUMMER), gbc);
            JLabel hr2 = new JLabel();
            hr2.setBorder(BorderFactory.createLineBorder(Color.black));
            add(hr2, gbc);
            add(foot = new Foot(), gbc);
            add(footSavingsPV = new FootSavingsPV(), gbc);
        
            // Add in a different total for net cost, that accounts for
            // Savings from PV
            if (sdi.getSummary(56)>=0.0f) {
                netCostOrIncome = getString("NetCost");
            } else {
                netCostOrIncome = getString("NetIncome");
            }
            add(footNetCost = new FootNetCost(), gbc);
        }
        
        /**
         * Forwards to Head.set, which formats the effective year and the zone.
         */
        protected void setHead(int zip, int eRatezone){
            head.set(zip,eRatezone);
        }
        
        /**
         * season must be 0 or 1 here; any other value throws ArrayIndexOutOfBoundsException.
         */
        protected void setSeasonHead(int season, String seasonName, String firstMonth, String lastMonth){
            seasons[season].setHead(seasonName,firstMonth,lastMonth);
        }
        
        /**
         * Rows follow the SeasonBody layout: 0 basic, 2 on, 3 mid, 4 off.
         */
        protected void setSeasonBody(int season, int row, double units, double rate, double total){
            seasons[season].setBody(row,units,rate,total);
        }
        
        /**
         * The PV and net footers keep their values only when PV is installed and savings are above
         * zero; otherwise both are hidden. For example, a net value of −250 is shown as 250, under
         * whichever label was chosen at construction.
         */
        protected void setFoot(double totalCost, boolean isPV, double savingsPV, double netCostOrIncome){
            foot.set(totalCost);
            if((isPV == true) && (savingsPV > 0.0)){
                footSavingsPV.set(savingsPV);
                if(netCostOrIncome >= 0.0){
                    footNetCost.set(netCostOrIncome);
                } else {
                    footNetCost.set(-1.0*netCostOrIncome);
                }
            } else {
                footSavingsPV.setVisible(false);
                footNetCost.setVisible(false);
            }
        }
    }
    
    
    private void loadData(Solar5DataIntegrity sdi, ElectricChargesTimeOfUse touPanel) {
        // The zipcode is cast from its getter type to int before it is passed on.
        touPanel.setHead((int)sdi.getZipcode(),sdi.getEratezone());
        
        // Winter uses entry 14 for its name and the winter begin and end month numbers for its
        // range.
        touPanel.setSeasonHead(0,months[14],months[sdi.getEwinterbeg()],months[sdi.getEwinterend()]);
        // Row 0 is days × meter charge = season charge; row 1 is the title row and is skipped.
        touPanel.setSeasonBody(0,0,sdi.getEdaysw(),sdi.getTouMeterChg(),sdi.getEchargw());
        touPanel.setSeasonBody(0,2,sdi.getTouWOnKWH(),sdi.getTouWOn(),sdi.getTouWOnCharg());
        touPanel.setSeasonBody(0,3,sdi.getTouWMidKWH(),sdi.getTouWMid(),sdi.getTouWMidCharg());
        touPanel.setSeasonBody(0,4,sdi.getTouWOffKWH(),sdi.getTouWOff(),sdi.getTouWOffCharg());

        // Summer runs from the month after winter ends to the month before winter begins; for
        // example, a winter of 11 to 4 gives a summer of months[5] to months[10].
        touPanel.setSeasonHead(1,months[15],months[sdi.getEwinterend()+1],months[sdi.getEwinterbeg()-1]);
        touPanel.setSeasonBody(1,0,sdi.getEdayss(),sdi.getTouMeterChg(),sdi.getEchargs());
        touPanel.setSeasonBody(1,2,sdi.getTouSOnKWH(),sdi.getTouSOn(),sdi.getTouSOnCharg());
        touPanel.setSeasonBody(1,3,sdi.getTouSMidKWH(),sdi.getTouSMid(),sdi.getTouSMidCharg());
        touPanel.setSeasonBody(1,4,sdi.getTouSOffKWH(),sdi.getTouSOff(),sdi.getTouSOffCharg());

        // The arguments map to totalCost, isPV, savingsPV and netCostOrIncome, in that order.
        touPanel.setFoot(sdi.gS(35),sdi.isPVInstalled(),sdi.gS(54),sdi.gS(56));
    }
    

    /**
     *  Create a ElectricChargesTimeOfUse Panel
     *  based on a rate schedule and
     *  user inputs.
     */

    public ElectricChargesTimeOfUsePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
         super(SCREEN, solar5App, sdi);
         // The inner panel is built before the months are read, which works because its
         // constructors never touch months.
         ElectricChargesTimeOfUse touPanel = new ElectricChargesTimeOfUse(sdi);

         // Must come before loadData, which indexes this array.
         months  = Properties.getScreenLines0("months");

         loadData(sdi, touPanel);
         // The panel is added only after all values are set, so it is shown already filled.
         getCenterPaneRef().add(touPanel);

        // Automatically calculate if requested.
        if (sdi.getCalcmode() != 0) {
            // The delay is 100 ms; actionPerformed stops the timer on its first tick, so the
            // calculation starts once.
            timer = new Timer(100, this);
            timer.start();
        }

    }


    public boolean next() {
        Logger.debug.println(this, ".next");
        return false;
    }

    /**
     * On node removal, cancel timer for automatic
     * calculation.
     */
    public void removeNotify() {
        Logger.debug.println(this, ".removeNotify");
        // Stopping and clearing the timer here keeps it from firing after the panel leaves the
        // component hierarchy.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        super.removeNotify();
    }


    /**
     * Returns true in every case, so this screen never blocks a close.
     */
    public boolean canClose() {
        Logger.debug.println(this, ".canClose");
        return true;
    }


    /**
     * Respond to a timer event by starting the automatic
     * calculation. This timer is only used when Calculating
     * automatically.
     * @param ae is ignored.
     */

    public void actionPerformed(ActionEvent ae) {
        // A Swing Timer repeats by default, so it is stopped before the work is queued to keep
        // further ticks from starting more calculations.
        if (timer != null) {
            timer.stop();
        }

        // The task is named after the class and the method, and it runs through the superclass's
        // serial executor instead of on the event thread directly.
        this.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
            public void run() {
                // The mode is checked again when the task runs, so a mode changed since the timer
                // started cancels the calculation.
                if (getSDIRef().getCalcmode() != 0) {  // Requesting automatic
                    menuCalcAndReturn();
                }
            }
        });
    }

}
