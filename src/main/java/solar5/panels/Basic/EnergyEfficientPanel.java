/*
 * Shows, for each defined scheme, a stacked bar of the year's hours split into heating (summary
 * 66), cooling (67), discomfort (68) and the rest, with a legend, numbered scheme labels and
 * climate-zone text. The outer panel builds a CenterPanel and starts a one-second timer. Each tick
 * stops the timer and restarts it only while the screen is active and the one-time information
 * message has not been shown. The timer, tick counters, the active flag, the note flag and sdi are
 * static, so they are shared by every instance. removeNotify and next clear the active flag, which
 * lets a pending tick end the cycle. Inside CenterPanel, the constructor scans the schemes, then
 * sets the scale, then builds the tooltip hit areas; paintComponent reads all of these.
 */
package solar5.panels.Basic;

import heed.logging.Logger;
import heed.utils.HEEDToolTipManagerState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.UIManager;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.S5SwingTimer;
import solar5.utils.ScaleCenterPanel;

/**
 * The panel is its own timer listener, so every tick of the static timer arrives in
 * actionPerformed.
 */
public class EnergyEfficientPanel extends Solar5Panel
                                    implements ActionListener {
    /**
     * Screen key passed to both Solar5Panel and CenterPanel.
     */
    private static final String SCREEN = "EnergyEfficient";

    /**
     * Static and replaced by each new instance; removeNotify sets it to null, so later null checks
     * guard against a screen that has already closed.
     */
    private static S5SwingTimer timer = null;
    /**
     * Static, so ticks add up across instances; this class only ever increments it.
     */
    private static int timerCounter = 0;
    /**
     * Goes from 0 to 1 when the information message is shown, so the message appears at most once
     * while the class is loaded.
     */
    private static int display_cursor_numerics_once = 0;
    /**
     * Counts constructions of this panel.
     */
    private static int numInits = 0;
    /**
     * Set true at construction and false in removeNotify and next; a tick that sees false returns
     * without restarting the timer.
     */
    private static boolean inEnergyEfficient = false;
    private String[] miscmsgs;

    /**
     * Static and shared with CenterPanel; it is reset to true when a CenterPanel is built, cleared
     * when any scheme has a furnace or air-conditioner strategy of 1 or -1, and the legend note is
     * drawn only while it is false.
     */
    private static boolean suppressNote = true;

    /**
     * Chart palette; ColorE_AC is also used for the arrow lines from each bar to its label.
     */
    private static final Color ColorE_AC            = Color.blue;
    private static final Color Color_AllYear        = Color.green;
    private static final Color ColorE_Fans          = new Color(90, 90, 255);
    private static final Color ColorE_Lights        = new Color(110, 110, 255);
    private static final Color ColorE_Equip         = new Color(140, 140, 255);
    private static final Color ColorE_HPump         = new Color(255, 64, 255);
    private static final Color ColorG               = Color.red;
    private static final Color Color_Discomfort     = Color.darkGray;
    private static final Color Color_Heating        = Color.red;
    private static final Color Color_Cooling        = Color.blue;
    private static final Color Color_barFrame       = Color.black;
    private static final Color Color_Title          = Color.black;

    /**
     * Static and overwritten by each constructor; paintComponent and kwhrToDollars read it through
     * this field.
     */
    private static Solar5DataIntegrity sdi;
    /**
     * Read once at construction; it picks the climate-zone text when the zone number is outside
     * 1..16 and replaces the two header lines for locations outside California.
     */
    private boolean isCaliforniaClimateLocation;

    /**
     * Pixel height of a full-year bar; an hour count times barScale (1/8760) times this gives its
     * segment height.
     */
    private static final int BARSIZE = 160;
    /**
     * Fixed total height used for 12-day schemes in place of BARSIZE.
     */
    private static final int BARSIZE_12DAY = 6;
    /**
     * Ceiling that setUpCustomBarData shrinks the axis rank under after scaling.
     */
    private static final int BARMAX = 200;
    private static final int BARMAXSIZE = 359;

    /**
     * Number of y-axis labels built in setUpCustomBarData.
     */
    private static final int NUMELECTRICCOSTS = 5;
    /**
     * 8760 hours; barScale is its reciprocal, so hours times barScale is a fraction of the year.
     */
    private static final int HOURSINYEAR = 365*24;

    /**
     * Splits strategy field 44 of a scheme in proportion to one summary value over summary 24. For
     * example, kwhr 2000, total 8000 and ratio 1200 give 1200*0.25 = 300.
     */
    private @Deprecated
    double kwhrToDollars(int schemeid, int kwhrId) {
        double kwhr;
        double ratio;
        double total;
        double answer;

        kwhr  = sdi.getSummary(schemeid, kwhrId);
        ratio = sdi.getStratfield(schemeid, 44);
        total = sdi.getSummary(schemeid, 24);

        // A zero or negative total is replaced by 0.0001, which keeps the division finite.
        if (total <= 0) {
            total = 0.0001;
        }
        answer = ratio*(kwhr/total);

        // Trace on standard error with ids shown 1-based behind "Fx"; every value is truncated to
        // int, so fractional results print as whole numbers.
        System.err.println(
            "SkmId=Fx" + (schemeid + 1) +
            " SumId=Fx" + (kwhrId + 1)  +
            " kwhr=" + (int)kwhr +
            " ratio=" + (int)ratio +
            " total=" + (int)total +
            " ANSWER=" + (int)answer
        );

        return(answer);
    }

    /*
     * Constructor.
     *
     * Sets up CenterPanel, pushes the panel onto the navigation queue
     * and starts the timer.
     */
    public EnergyEfficientPanel(Solar5App solar5App, Solar5DataIntegrity newSdi) {
        // The superclass must be built first; getSDIRef and getCenterPaneRef used later depend on
        // it.
        super(SCREEN, solar5App, newSdi); // Solar5Panel

        // The static field is set before CenterPanel exists because its paintComponent reads the
        // outer sdi, not its constructor argument.
        sdi = newSdi;
        isCaliforniaClimateLocation = sdi.isCaliforniaClimateLocation();

        // All scheme scanning, scaling and tooltip setup happen inside this constructor call.
        getCenterPaneRef().add(new CenterPanel(SCREEN, sdi));

        // A 1000 ms timer with this panel as listener; it replaces any timer left by an earlier
        // instance.
        timer = new S5SwingTimer(1000, this);

        numInits++;
        inEnergyEfficient = true;

        miscmsgs=Properties.getScreenLines("EnergyEfficientMisc");

        solar5App.pushPanel(262);

        // Started last, after inEnergyEfficient is true, so the first tick does not end the cycle.
        timer.start();
    }
    /*
     * Adapters
     */
    @Override
    protected void finalize() throws Throwable {
        // Logs exit only after the superclass finalization has run.
        super.finalize();
        Logger.exiting();
    }

    /*
     * ActionListener Event Handlers
     */
    public void actionPerformed(ActionEvent ae) {
        // This local shadows the static sdi with the reference held by Solar5Panel.
        Solar5DataIntegrity sdi = super.getSDIRef();
        solar5.Logger.debug.println("IN EnergyEfficientPanel, actionPerformed");

        if (timer != null) {
            // Each tick stops the timer first, so it keeps running only if a branch below restarts
            // it explicitly.
            timer.stop();
            // Once the screen is left or Next is pressed, the tick ends here and the timer stays
            // stopped.
            if (!inEnergyEfficient) {
                return;
            }

            timerCounter++;

            // After 20 ticks (about 20 seconds), with fewer than 5 schemes and no earlier display,
            // message 175 is shown once and the timer is not restarted. With 3 schemes the cycle
            // ends on tick 20; with 5 or more it keeps restarting while the screen is active.
            if (timerCounter >= 20 && sdi.numSchemes() < 5
                    && display_cursor_numerics_once < 1) {
                display_cursor_numerics_once++;
                sdi.displayInformation(this, 175);
            } else {
                if (timer != null) {
                     timer.start();
                }
            }
        }
    }

    /*
     * CenterPanel draws the stacked bar chart, its legend and the
     * climate zone information.
     */
    class CenterPanel extends JPanel {

        /**
         * Made persistent when the mouse enters and reset on exit or removal.
         */
        private final HEEDToolTipManagerState toolTipManagerState;
        private final MouseAdapter mouseAdapter;

        /**
         * Number of schemes; it sizes scheme_index, title and eeBars, and zero turns painting and
         * tooltips into no-ops.
         */
        int number_of_bar;
        /**
         * Maps a bar position to its scheme slot (0..8), because empty slots are skipped.
         */
        int [] scheme_index;
        String title[];
        Color barColor[];
        String sMeasure;
        String units[];
        double max_cost_per_sqft;
        /**
         * Top-of-axis position passed to paintXYAxes; computed in setUpCustomBarData.
         */
        int maxPos;
        double max_total_cost;
        /**
         * 1/8760 after setUpCustomBarData; it turns hour counts into fractions of a year.
         */
        double barScale;

        double elec[];
        double total[];
        /**
         * Scratch array reused for each bar: [0] heating top, [1] heating plus cooling top, [2]
         * full bar height, [3] discomfort height.
         */
        int yposition[];

        /**
         * One hit region per bar, built in setUpCustomToolTip and searched by getToolTipText.
         */
        Bar [] eeBars;

        private final int barWidth = 18;

        /**
         * 88 + 18 per bar, so 3 bars give 142; it sets the x-axis length, the legend x position
         * and the initial climate-text x position.
         */
        private int _chartOffset; // depends upon number_of_bar
        /**
         * Bar i starts at 41 + 18*i in both the tooltip regions and the painting.
         */
        private final int chartOriginX    = 41;
        private final int chartOffsetBase = 88;
        private final int barArrowIndentX = 15;
        private final int barArrowWidth   = 10;
        private final int barLabelIndentX = 15;
        String toolTipTip;

        private static final int spaceBeteenCharts = 10;
        private static final int xAxisBaseline = 40;
        /**
         * Bottom y of the bars; the tooltip regions and the segment positions are measured up from
         * 360 - 1.
         */
        private static final int yAxisBaseline = 360;

        /*
         * Constructor
         *
         * Executed each time new panel is instantiated.
         */
        public CenterPanel(String screen, Solar5DataIntegrity sdi) {
            toolTipManagerState = new HEEDToolTipManagerState();
            mouseAdapter = new MouseAdapter() {
                public void mouseEntered(MouseEvent mouseEvent) {
                    toolTipManagerState.makePersistent();
                }
                public void mouseExited(MouseEvent mouseEvent) {
                    toolTipManagerState.reset();
                }
            };
            // The adapter is kept in a field so removeNotify can detach the same instance.
            addMouseListener(mouseAdapter);

            // With no schemes the arrays stay null; paintComponent returns early and the tooltip
            // loop runs zero times, so nothing reads them.
            number_of_bar = sdi.numSchemes();
            if (number_of_bar < 1) {
                return;
            }
            title = new String[number_of_bar];

            scheme_index = new int[number_of_bar];
            // Reset on each construction so the static flag reflects only the schemes scanned
            // here.
            suppressNote = true;
            boolean oneSchemeSuppressNote;

            String schemeName;

            // idnum0 is saved here and restored after the loop, so the scan leaves it as it found
            // it while setIdnum1 is changed for each scheme.
            int idnum0 = sdi.getIdnum0();

            // A title is the Scheme's name. Displayed names depend upon
            // 1) if the Scheme's name length>0 (the scheme exists)
            // 2) if is12Day (append the 12-day type string) or not (just use the name)
            int barpos = 0; // next place to write data

            // Nine slots are checked and non-empty names are packed densely by barpos. Slots 0, 2
            // and 5 give scheme_index {0, 2, 5}. The arrays are sized by numSchemes, so that count
            // has to match the non-empty names found here.
            for (int schemeid = 0; schemeid<9; schemeid++) {
                schemeName = sdi.getLstskm(schemeid);
                System.err.println(
                    "schemeName=[" + schemeName + "] length=" + schemeName.length());

                if (schemeName.length() != 0) {
                    // found a scheme (identifed by length>0), write data for it
                    scheme_index[barpos] = schemeid;
                    // Set before the single-argument getStratfield reads below, which name no
                    // scheme of their own.
                    sdi.setIdnum1(schemeid);
                    // The title of a 12-day scheme gets misc string 106 appended after a space.
                    if (sdi.is12Day(schemeid)) {
                        title[barpos] = sdi.getLstskm(schemeid) + " " + sdi.getMiscString(106);
                    } else {
                        title[barpos] = sdi.getLstskm(schemeid);
                    }

                    // Both strategy values are truncated to int before the comparisons.
                    int strategyFurnace = (int)sdi.getStratfield(17);
                    int strategyAirConditioner = (int)sdi.getStratfield(19);

                    oneSchemeSuppressNote = true;
                    // A value of exactly 1 or -1 in either field marks the scheme. For example,
                    // furnace 0 and air conditioner -1 turn the title into "Name (*)" and clear
                    // suppressNote.
                    if (strategyFurnace == 1) {
                        oneSchemeSuppressNote = false;
                    }
                    if (strategyFurnace == -1) {
                        oneSchemeSuppressNote = false;
                    }
                    if (strategyAirConditioner == 1) {
                        oneSchemeSuppressNote = false;
                    }
                    if (strategyAirConditioner == -1) {
                        oneSchemeSuppressNote = false;
                    }
                    if (oneSchemeSuppressNote == false) {
                        suppressNote = false;
                        title[barpos] += " (" + "*" + ")";
                    }
                    barpos++;
                }
            }
            sdi.setIdnum0(idnum0);

            // Preferred size 750x390; the drawing coordinates below are laid out for that size and
            // rescaled through ScaleCenterPanel.
            setPreferredSize(new Dimension(750, 390));

            int width = 750;
            int height = 400;

            getPreferredSize();

            yposition = new int[4];

            // Mode 0 sets barScale, units and maxPos, which setUpCustomToolTip and paintComponent
            // rely on.
            setUpCustomBarData(0);

            // Computed only after the scan, because it depends on the final bar count.
            _chartOffset = chartOffsetBase + barWidth * number_of_bar;

            // Needs scheme_index and number_of_bar from the loop above.
            setUpCustomToolTip(0, sdi);

            toolTipTip = getScreenString("toolTipTip");
        }

        /*
         *
         */
        public void removeNotify() {
          // Detaches the mouse listener and resets the tooltip state when the component leaves its
          // hierarchy.
          super.removeNotify();
          removeMouseListener(mouseAdapter);
          toolTipManagerState.reset();
        }

        /*
         *
         */
        public void setUpCustomBarData(
            int mode) {

            // Resets every scale field before mode-specific values are applied, so a call never
            // keeps old values.
            sMeasure = new String();
            units = new String[NUMELECTRICCOSTS];

            max_cost_per_sqft = 0.0;
            maxPos = 0;
            max_total_cost = 0.0;
            barScale = 1.0;

            barScale = 1.0/(double)HOURSINYEAR;

            // Fixed axis labels from 0 to 10000 in steps of 2500, formatted by EEPUtilities.
            units[0] = EEPUtilities.format(0.0);
            units[1] = EEPUtilities.format(2500.0);
            units[2] = EEPUtilities.format(5000.0);
            units[3] = EEPUtilities.format(7500.0);
            units[4] = EEPUtilities.format(10000.0);

            if (mode == 0) {    // worry about number format here
                sMeasure = "($)";

                barScale = 1.0/(double)HOURSINYEAR;

                // The rank is raised by powers of ten past max_total_cost, then lowered by 20% of
                // itself until rank*barScale is at most BARMAX. max_total_cost is 0 here, so rank
                // stays 1, (int)(1/8760) is 0 and maxPos comes out 0. Any other mode also leaves
                // maxPos at 0.
                int rank = 1;

                solar5.Logger.debug.println("Max cost is" + max_total_cost);

                while (max_total_cost >= rank) {
                     rank = rank * 10;
                }
                double decrease = rank * 0.2;

                while ((int) (rank * barScale) > BARMAX) {
                    rank = rank - (int) (decrease);
                }
                if (rank <= 0) {
                    rank = (int)(decrease)/2;
                }

                maxPos = (int)(rank*barScale);
            }
        } // setUpCustomBarData

        /*
         *
         */
        public void setUpCustomToolTip(
            int mode,
            Solar5DataIntegrity sdi) {

            // One Bar per scheme, at the same x as in paintComponent. A full-year bar at position
            // 2 spans x 77, y 199, width 18, height 160.
            eeBars = new Bar [number_of_bar];

            for (int i = 0; i < number_of_bar; i++) {
                int chartBarOriginX = chartOriginX + barWidth * i;
                int ypositionBar;
                if (sdi.is12Day(scheme_index[i])) {
                    ypositionBar = BARSIZE_12DAY;
                } else {
                    ypositionBar = BARSIZE;
                }

                // EETotals receives four whole numbers: {0} the remaining hours (total hours in
                // calculation minus summaries 67, 66 and 68), {1} summary 67, {2} summary 66, {3}
                // summary 68.
                String temp_gas = MessageFormat.format(
                    getScreenString("EETotals"),
                    new Integer((int)(sdi.getTotalHoursInCalculation(scheme_index[i]) -
                                     sdi.getSummary(scheme_index[i], 67) -
                                     sdi.getSummary(scheme_index[i], 66) -
                                     sdi.getSummary(scheme_index[i], 68))),
                    new Integer((int)(sdi.getSummary(scheme_index[i], 67))),
                    new Integer((int)(sdi.getSummary(scheme_index[i], 66))),
                    new Integer((int)(sdi.getSummary(scheme_index[i], 68))));

                eeBars[i] = new Bar(chartBarOriginX, yAxisBaseline-1-ypositionBar,
                                              barWidth, ypositionBar, temp_gas);
            }
            // Setting any tooltip text registers the component with Swing's ToolTipManager, which
            // then calls the getToolTipText(MouseEvent) override below.
            setToolTipText(getScreenString("tooltip"));
        }

        /*
         *
         */
        public String getToolTipText(MouseEvent e) {
            // All bars are checked and a later match overwrites an earlier one; returning null
            // when no bar is hit means Swing shows no tooltip.
            int tempx = e.getX();
            int tempy = e.getY();
            String s = null;

            for (int i = 0; i < number_of_bar; i++) {
                if (eeBars[i].selectBar(tempx, tempy)) {
                    s = eeBars[i].barComment();
                }
            }
            return s;
        }

        // for stacked bar chart
        // 0 -> 200
        private int yAxisLength = BARMAX;
        // The spacing between two consecutive font baselines is the recommended line spacing.
        // The recommended line spacing is often referred to as the height of the font.
        private static final int lineSpace = 2;

        /*
        * Executed only when the screen is displayed. paintComponent()
        * makes a calculation based upon the current panel size.
        */
        public void paintComponent(Graphics g) {
            // Clears the background before the chart is drawn again.
            super.paintComponent(g);      // erases the rectangle

            int yLegendOffset = 23;       // used for legend base
            int yLegendLine1Offset = 12;  // used for sub-line space

            // With no schemes only the background is painted.
            if (number_of_bar < 1) {
                return;
            }

            // Built from the current size and handed to EEPUtilities before any of its painting
            // helpers run; sc.x and sc.y also scale the direct drawLine and drawString calls here.
            ScaleCenterPanel sc = new ScaleCenterPanel(getSize());
            EEPUtilities.SetScaleCenterPanel(sc);


            Font defaultFont = this.getFont();
            Font defaultFontScaled =
                Solar5Fonts.createFontVariantRescale(defaultFont, sc.fontScale());
            Font f12 = // bar label
                Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.NORMAL,
                    sc.fontScale());
            Font f14 = // zone first line
                Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.LARGE,
                    sc.fontScale());
            Font f10 = // zone second line
                Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.NORMAL,
                    sc.fontScale());
            Font f08 =   // legend and zone list
                Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.SMALL,
                    sc.fontScale());

            // The x-axis runs from 40 to _chartOffset - 10; with 3 bars its length is 142 - 50 =
            // 92.
            int xAxisLength = _chartOffset - xAxisBaseline - spaceBeteenCharts;   // x Dimension,
            g.setColor(Color.black);
            // j is fixed at 0, so there is a single chart starting at x 40.
            int j = 0;
            int currentXBaseline = xAxisBaseline + j*_chartOffset;
            g.setFont(defaultFontScaled);
            FontMetrics fm = g.getFontMetrics();

            yAxisLength = BARMAX - 18;
            EEPUtilities.paintXYAxes(g, currentXBaseline, yAxisBaseline, xAxisLength, yAxisLength, true,
                maxPos, units, fm);

            FontMetrics fm1 = g.getFontMetrics();
            // The title sits 2 pixels below the axis baseline, plus one font height and lineSpace.
            int currentYBaseline = yAxisBaseline + 2 + fm1.getHeight() + lineSpace;

            int halfXAxisLength = xAxisLength / 2;

            // paintTitle(Graphics g, String title, int x, int y, Color background)
            Font titleFont =
                Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.HUGE,
                    sc.fontScale());
            g.setFont(titleFont);

            for (int i=0; i<number_of_bar; i++) {           // paint each Bar of chart
                int chartBarOriginX = chartOriginX + barWidth * i;
                // Segment heights are hours/8760*160. Heating 876, cooling 1752 and discomfort 438
                // give 16, 48 (cumulative) and 8 pixels.
                yposition[0] = (int)(BARSIZE * (barScale * sdi.getSummary(scheme_index[i], 66)));        // red
                yposition[1] = yposition[0] + (int)(BARSIZE * (barScale
                                                    * sdi.getSummary(scheme_index[i], 67)));             // blue
                // A 12-day scheme shortens the whole bar to 6 pixels, while its heating and
                // cooling segments still scale against a full year.
                if (sdi.is12Day(scheme_index[i])) {
                    yposition[2] = BARSIZE_12DAY;
                } else {
                    yposition[2] = BARSIZE;
                }
                yposition[3] = (int)(BARSIZE * (barScale * sdi.getSummary(scheme_index[i], 68)));        // dark gray
                // Discomfort is drawn only when it has a height; the other three segments are
                // always drawn, even at zero height.
                if (yposition[3] > 0) {
                    EEPUtilities.paintBarChartSegment(g,
                                         chartBarOriginX,
                                         yAxisBaseline,
                                         barWidth,
                                         yposition[3] + 1,
                                         Color_Discomfort,
                                         Color_barFrame,
                                         true,
                                         true);
                }
                EEPUtilities.paintBarChartSegment(g,
                                     chartBarOriginX,
                                     yAxisBaseline-1 - yposition[0],
                                     barWidth,
                                     yposition[0],
                                     Color_Heating,
                                     Color_barFrame,
                                     true,
                                     true);

                EEPUtilities.paintBarChartSegment(g,
                                     chartBarOriginX,
                                     yAxisBaseline-1 - yposition[1],
                                     barWidth,
                                     yposition[1] - yposition[0],
                                     Color_Cooling,
                                     Color_barFrame,
                                     true,
                                     true);

                // The rest-of-year segment top is lowered by the discomfort height and its height
                // leaves out heating, cooling and discomfort. With the numbers above it starts at
                // 359-160+8 = 207 with height 104, and 16+32+8+104 = 160.
                EEPUtilities.paintBarChartSegment(g,
                                     chartBarOriginX,
                                     yAxisBaseline-1 - yposition[2] + yposition[3],
                                     barWidth,
                                     yposition[2] - (yposition[1] + yposition[3]),
                                     Color_AllYear,
                                     Color_barFrame,
                                     true,
                                     true);

                // arrow
                int topY;

                // Fewer than 5 bars puts labels 20 pixels apart in HUGE bold; otherwise 15 apart
                // in NORMAL. Bar 3 gets topY 90 in the first case and 75 in the second.
                if (number_of_bar < 5) {
                    topY = 30 + i*20;
                    f12 =
                        Solar5Fonts.createBoldFontVariant(getFont(),
                            RelativeSize.HUGE,
                            sc.fontScale());
                } else {
                    topY = 30 + i*15;
                    f12 =
                        Solar5Fonts.createBoldFontVariant(getFont(),
                            RelativeSize.NORMAL,
                            sc.fontScale());
                }
                g.setColor(ColorE_AC);

                // vertical line
                g.drawLine(sc.x(chartBarOriginX + barArrowIndentX),     sc.y(195),
                           sc.x(chartBarOriginX + barArrowIndentX),     sc.y(topY));
                // horizontal line -  pointing to the right
                g.drawLine(sc.x(chartBarOriginX + barArrowIndentX),     sc.y(topY),
                           sc.x(chartBarOriginX + barArrowIndentX +
                                barArrowWidth),                         sc.y(topY));

                // The legend position does not depend on i, so each pass draws the legend at the
                // same spot; with 3 bars it is at x 136, y 336.
                int xLegend = _chartOffset - 2*number_of_bar;
                int yLegend = yAxisBaseline-1 - yLegendOffset;

                g.setFont(f08);
                // section 1
                EEPUtilities.paintLegendString(g,
                    Color_Discomfort,
                    Color_barFrame,
                    getScreenString("UncomfortableHours3"),
                    xLegend,
                    yLegend, true);
                EEPUtilities.paintLegendString(g,
                    Color_Discomfort,
                    Color_barFrame,
                    getScreenString("UncomfortableHours2"),
                    xLegend,
                    yLegend-1*yLegendLine1Offset, true);
                EEPUtilities.paintLegendItem(g,
                    Color_Discomfort,
                    Color_barFrame,
                    getScreenString("UncomfortableHours1"),
                    xLegend,
                    yLegend-2*yLegendLine1Offset);
                // section 2
                EEPUtilities.paintLegendString(g,
                    Color_Heating,
                    Color_barFrame,
                    getScreenString("HeatingHours3"),
                    xLegend,
                    yLegend-2*yLegendOffset, true);
                EEPUtilities.paintLegendString(g,
                    Color_Heating,
                    Color_barFrame,
                    getScreenString("HeatingHours2"),
                    xLegend,
                    yLegend-2*yLegendOffset-1*yLegendLine1Offset, true);
                EEPUtilities.paintLegendItem(g,
                    Color_Heating,
                    Color_barFrame,
                    getScreenString("HeatingHours1"),
                    xLegend,
                    yLegend-2*yLegendOffset-2*yLegendLine1Offset);
                // section 3
                EEPUtilities.paintLegendString(g,
                    Color_Cooling,
                    Color_barFrame,
                    getScreenString("CoolingHours3"),
                    xLegend,
                    yLegend-4*yLegendOffset, true);
                EEPUtilities.paintLegendString(g,
                    Color_Cooling,
                    Color_barFrame,
                    getScreenString("CoolingHours2"),
                    xLegend,
                    yLegend-4*yLegendOffset-1*yLegendLine1Offset, true);
                EEPUtilities.paintLegendItem(g,
                    Color_Cooling,
                    Color_barFrame,
                    getScreenString("CoolingHours1"),
                    xLegend,
                    yLegend-4*yLegendOffset-2*yLegendLine1Offset);
                // section 4
                EEPUtilities.paintLegendString(g,
                    Color_AllYear,
                    Color_barFrame,
                    getScreenString("RestOfYear4"),
                    xLegend,
                    yLegend-6*yLegendOffset, true);
                EEPUtilities.paintLegendString(g,
                    Color_AllYear,
                    Color_barFrame,
                    getScreenString("RestOfYear3"),
                    xLegend,
                    yLegend-6*yLegendOffset-1*yLegendLine1Offset, true);
                EEPUtilities.paintLegendString(g,
                    Color_AllYear,
                    Color_barFrame,
                    getScreenString("RestOfYear2"),
                    xLegend,
                    yLegend-6*yLegendOffset-2*yLegendLine1Offset, true);
                EEPUtilities.paintLegendItem(g,
                    Color_AllYear,
                    Color_barFrame,
                    getScreenString("RestOfYear1"),
                    xLegend,
                    yLegend-6*yLegendOffset-3*yLegendLine1Offset);
                // note
                if (suppressNote == false) {
                    EEPUtilities.paintLegendString(g,
                        Color_AllYear,
                        Color_barFrame,
                        getScreenString("Note4"),
                        xLegend,
                        yLegend+3*yLegendOffset-1*yLegendLine1Offset);
                    EEPUtilities.paintLegendString(g,
                        Color_AllYear,
                        Color_barFrame,
                        getScreenString("Note3"),
                        xLegend,
                        yLegend+3*yLegendOffset-2*yLegendLine1Offset);
                    EEPUtilities.paintLegendString(g,
                        Color_AllYear,
                        Color_barFrame,
                        getScreenString("Note2"),
                        xLegend,
                        yLegend+3*yLegendOffset-3*yLegendLine1Offset);
                    EEPUtilities.paintLegendString(g,
                        Color_AllYear,
                        Color_barFrame,
                        "(*) " + getScreenString("Note1"),
                        xLegend,
                        yLegend + 3*yLegendOffset-4*yLegendLine1Offset);
                }

                // bar number and title
                g.setFont(f12);
                g.setColor(Color.black);
                // Numbers follow the scheme slot, not the bar position: slots 0, 2 and 5 are
                // labelled 1., 3. and 6.
                int commentI = (scheme_index[i] + 1);
                g.drawString(new String("" + commentI+". " + title[i]),
                        sc.x(chartBarOriginX + barArrowIndentX + barLabelIndentX),
                        sc.y(topY + 2));
            }

            // paint title
            EEPUtilities.paintTitle(g, getScreenString("HoursDuringYear"),
                xAxisBaseline + 1,
                currentYBaseline,
                UIManager.getColor("Panel.background"));
            EEPUtilities.paintTitle(g, getScreenString("HoursDuringYear"),
                xAxisBaseline,
                currentYBaseline + 1,
                UIManager.getColor("Panel.background"));
            EEPUtilities.paintTitle(g, getScreenString("HoursDuringYear"),
                xAxisBaseline + 1,
                currentYBaseline + 1,
                UIManager.getColor("Panel.background"));
            EEPUtilities.paintTitle(g, getScreenString("HoursDuringYear"),
                xAxisBaseline,
                currentYBaseline,
                Color_Title);

            String [] zoneMsgs;
            // The zone number is truncated to int; 1..16 select their own lines and any other
            // value depends on the California flag.
            switch ((int)sdi.getCeczone()) {
                case 1: zoneMsgs = Properties.getScreenLines("ClimateZone01"); break;
                case 2: zoneMsgs = Properties.getScreenLines("ClimateZone02"); break;
                case 3: zoneMsgs = Properties.getScreenLines("ClimateZone03"); break;
                case 4: zoneMsgs = Properties.getScreenLines("ClimateZone04"); break;
                case 5: zoneMsgs = Properties.getScreenLines("ClimateZone05"); break;
                case 6: zoneMsgs = Properties.getScreenLines("ClimateZone06"); break;
                case 7: zoneMsgs = Properties.getScreenLines("ClimateZone07"); break;
                case 8: zoneMsgs = Properties.getScreenLines("ClimateZone08"); break;
                case 9: zoneMsgs = Properties.getScreenLines("ClimateZone09"); break;
                case 10: zoneMsgs = Properties.getScreenLines("ClimateZone10"); break;
                case 11: zoneMsgs = Properties.getScreenLines("ClimateZone11"); break;
                case 12: zoneMsgs = Properties.getScreenLines("ClimateZone12"); break;
                case 13: zoneMsgs = Properties.getScreenLines("ClimateZone13"); break;
                case 14: zoneMsgs = Properties.getScreenLines("ClimateZone14"); break;
                case 15: zoneMsgs = Properties.getScreenLines("ClimateZone15"); break;
                case 16: zoneMsgs = Properties.getScreenLines("ClimateZone16"); break;
                default:
                    if (isCaliforniaClimateLocation) {
                        zoneMsgs = Properties.getScreenLines("ClimateZoneXX");
                    } else {
                        zoneMsgs = Properties.getScreenLines("ClimateZoneNotCA");
                    }
                    break;
            }
            // Outside California the two header lines always come from ClimateZoneNotCA, whatever
            // zone text was chosen above.
            if (!isCaliforniaClimateLocation) {
                // Not a California location: use the ClimateZoneNotCA header lines
                zoneMsgs[0] = Properties.getScreenLines("ClimateZoneNotCA")[0];
                zoneMsgs[1] = Properties.getScreenLines("ClimateZoneNotCA")[1];
            }

            // measure the climate zone lines, each with its own font

            int xPos = _chartOffset + 50 + 80;
            int xIndent = 30;
            int xTab = 20;
            // zoneMsgs[0] and [1] are painted without a length check below, so every zone text
            // needs at least two lines.
            int itemCount = zoneMsgs.length;       // could be string or _X_ so need to count and track
            int[] requiredWidths = new int[itemCount];
            FontMetrics fontMetrics = g.getFontMetrics(f14);    // first fontsize for zone info
            if (itemCount > 0) {
                requiredWidths[0] = fontMetrics.stringWidth(zoneMsgs[0]); // natural width
            }

            // now do second line...
            fontMetrics = g.getFontMetrics(f10);                // second fontsize for zone info
            if (itemCount > 1) {
                requiredWidths[1] = fontMetrics.stringWidth(zoneMsgs[1]); // natural width
            }

            // now do list items....
            fontMetrics = g.getFontMetrics(f08);
            // The width of "N." for the full item count is at least as wide as any list number,
            // because numbers count only "_X_" markers after the two header lines.
            xTab = 5 + fontMetrics.stringWidth(Integer.toString(itemCount) + ".");
            int indentWidth = xIndent + xTab;
            for (int index = 2; index < itemCount; index++) {
                requiredWidths[index] = indentWidth + fontMetrics.stringWidth(zoneMsgs[index]);
            }

            // all lines are calculated, now tally up max...
            int maxTextWidth = 0;
            for (int index = 0; index < requiredWidths.length; index++) {
                if (requiredWidths[index] > maxTextWidth) {
                    maxTextWidth = requiredWidths[index];
                }
            }

            // right-align the zone text to the widest line
            xPos = getWidth() - maxTextWidth - 20 - 40;

            int yOffset = 10;
            g.setFont(f14);
            // index 0 -> first zone line
            EEPUtilities.paintLegendString(g,
                Color.black,
                Color_barFrame,
                zoneMsgs[0],
                xPos,
                yOffset);

            // setup next pass
            g.setFont(f10);
            // index 1 -> second zone line
            EEPUtilities.paintLegendString(g,
                Color.black,
                Color_barFrame,
                zoneMsgs[1],
                xPos,
                yOffset + 17);

            // List text starts 30 pixels in from the header at y 50; numbers sit at the indent and
            // text xTab further right.
            xPos += xIndent;
            yOffset += 40;
            int xPos2 = xPos + xTab;
            int climateIndex = 1;
            int y1LineOffset = 13;      // pad the list string lines...
            g.setFont(f08);
            for (int i=2; i<zoneMsgs.length; i++) {
                // A marker adds 2 pixels and draws the next number without advancing, so it shares
                // a line with the following text; only text lines advance 13.
                // ["_X_","a","b","_X_","c"] puts 1. and a at 52, b at 65, and 2. and c at 80.
                if (zoneMsgs[i].equals("_X_")) {
                    yOffset += 2;   // "_X_" marks a new numbered list item
                    EEPUtilities.paintLegendString(g,
                        Color.black,
                        Color_barFrame,
                        Integer.toString(climateIndex) + ".",
                        xPos,
                        yOffset);
                    climateIndex++;
                } else {
                    EEPUtilities.paintLegendString(g,
                        Color.black,
                        Color_barFrame,
                        zoneMsgs[i],
                        xPos2,
                        yOffset);
                    yOffset += y1LineOffset;
                }
            }
        } // END public void paintComponent(Graphics g)

    }   // END CLASS Centerpanel

    /*
     * CLEANUP and STATE...
     *
     * We stop the timer.
     */
    public void removeNotify() {
        // Stops the timer, sets it to null and clears the active flag, so a tick already queued
        // returns at once.
        solar5.Logger.debug.println(this, ".removeNotify");
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        inEnergyEfficient = false;
        super.removeNotify();
    }

    /*
     * Can be over-ridden to force any necessary actions to
     * occur before the panel is closed. Do nothing here.
     *
     * Return true to allow the panel to close.
     */
    public boolean canClose() {
        // Always lets the panel close.
        solar5.Logger.debug.println(this, ".canClose");
        return true;
    }

    /*
     ******** Override to Disable 'Next' Button *********
     *
     * Called when the next button is pressed.
     *
     * Stops the timer and returns false.
     */
    public boolean next() {
        // Stops the timer and clears the active flag but keeps the timer object; returning false
        // keeps Next from advancing.
        solar5.Logger.debug.println(this, ".next");
        if (timer != null) {
            timer.stop();
        }
        inEnergyEfficient = false;

        return false;           // disable NEXT
    }

    /**
     * Dereferences the static timer without a check, so it expects the timer to exist, as it does
     * before removeNotify; it pairs with restartTimers.
     */
    public void stopTimers() {
        Logger.entering();
        timer.stopIfRunning();
        Logger.exiting();
    }

    /**
     * Restarts the timer only if stopTimers found it running.
     */
    public void restartTimers() {
        Logger.entering();
        timer.restartIfWasRunning();
        Logger.exiting();
    }
}
