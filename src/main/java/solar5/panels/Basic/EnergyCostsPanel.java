/*
 * Draws every named scheme as one bar in three side-by-side stacked bar charts: electricity on the
 * left, gas in the middle and a combined total on the right. The combo box index is the render
 * mode, 0 to 7: yearly dollars, dollars per square foot, site energy in kBTU or kWh, and CO2
 * pounds, with each odd mode the per-square-foot variant. The outer panel runs a repeating hint
 * timer that pauses itself while a tick shows hint, copy-scheme and information dialogs, plus a
 * short repaint timer that waits for a usable size. The inner CenterPanel loads all figures from
 * the data model once; setUpCustomBarData then picks the scale, axis labels and bar values for the
 * mode, setUpCustomToolTip builds the hover texts, and each paint runs updatePrisms to place the
 * 3D prisms before drawing them. When the data model reports a calculation pending, both
 * constructors and every mode change hand control to menuCalcAndReturn instead of building the
 * chart.
 */
package solar5.panels.Basic;

import heed.utils.HEEDToolTipManagerState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.S5SwingTimer;
import solar5.utils.ScaleCenterPanel;

/** The Energy Cost Panel displays the yearly energy costs, site energy
 *  and CO2 production of each scheme as bar charts. */
public class EnergyCostsPanel extends Solar5Panel implements ActionListener
{
    /**
     * Indices of the gas cost details.
     */
    private static final int GAS_FURNACE = 0;
    /**
     * These constants index the second dimension of cost_of_gas_detail, which the constructor
     * fills from the cost table. updatePrisms reads them in reverse stacking order, bottom up:
     * water heat, then equipment, then furnace.
     */
    private static final int GAS_EQUIP = 1;
    private static final int GAS_W_HEAT = 2;

    /**
     * Indices of the electricity cost details.
     */
    private static final int ELEC_AIR_COND = 0;
    /**
     * These constants index cost_of_elec_detail, whose rows hold NUMELECTRICCOSTS (7) entries so
     * that ELEC_ANNUAL_NET, the last one, fits. updatePrisms draws only indices 0 to 5 as prisms,
     * while the site energy and CO2 tool tips also pass entry 6 into their text.
     */
    private static final int ELEC_FANS = 1;
    private static final int ELEC_LIGHTS = 2;
    private static final int ELEC_EQUIP = 3;
    private static final int ELEC_H_PUMP = 4;
    private static final int ELEC_W_HEAT = 5;
    private static final int ELEC_ANNUAL_NET = 6;

    /**
     * Number of details for the renewable items.
     */
    private static final int PV_COUNT = 1;
    /**
     * Both counts size the one-column detail arrays gain_of_pv_detail, gain_of_shw_detail and
     * gain_of_elec_shw_detail, so index 0 is their only valid index.
     */
    private static final int SHW_COUNT = 1;

    /**
     * A constant color of all zeros, so an alpha of 0.
     */
    private static final Color CLEAR_COLOR = new Color(0, 0, 0, 0);
    
    // Whether the copy scheme message has been shown already.
    private static boolean copyMessageHappenedOnce = false;

    /// The screen name.
    private static final String SCREEN = "EnergyCosts";

    /**
     * Render modes. Each value is also the index selected in m_choiceBox, which ChangeRender
     * copies straight into render_mode, so the combo choices must stay in this order. The odd
     * values are the per-square-foot variants of the even value before them.
     */
    static final private int DOLLARS_ENERGY_COST = 0;
    static final private int DOLLARS_SQUARE_FOOT = 1;

    static final private int SITE_ENERGY_KBTU = 2;
    static final private int SITE_ENERGY_KBTU_SQFT = 3;

    static final private int SITE_ENERGY_KWH = 4;
    static final private int SITE_ENERGY_KWH_SQFT = 5;

    static final private int CO2_PRODUCTION = 6;
    static final private int CO2_PRODUCTION_SQFT = 7;

    /**
     * Bar geometry in unscaled chart units. The tallest bar of a mode is scaled to BARSIZE (160),
     * and the top axis label may reach at most BARMAX (200). BARMAXSIZE (160 + 200 - 1 = 359) is
     * the y of the zero baseline that updatePrisms stacks from, with screen y growing downward.
     */
    static final private int BARSIZE = 160;
    static final private int BARMAX = 200;
    static final private int BARMAXSIZE = BARSIZE + BARMAX - 1;
    /**
     * These are the lengths of the electricity and gas detail rows. They are also the loop bounds
     * when the site energy and CO2 tool tips share a total out over its details.
     */
    static final private int NUMELECTRICCOSTS = 7;
    static final private int NUMGASCOSTS = 3;
    /**
     * This value replaces a zero divisor in getDivisor. It is also the threshold a gas-side solar
     * hot water gain must exceed before the dollar tool tips give it its own line.
     */
    static final private double almostZero = 1.0e-7;

    /**
     * Read once when the class loads. The timer tick uses entries 0 and 2 and 4 to 7 as message
     * texts and entries 1 and 3 as dialog titles.
     */
    private static final String[] miscmsgs = Properties.getScreenLines("EnergyCostsMisc");

    // How often the copy scheme message was shown.
    private static int copySchemeMessageCount = 0;

    /**
     * Static like the other counters here, so this one-time information display and the tick count
     * carry over to any later instance of this panel.
     */
    private static volatile int display_cursor_numerics_once = 0;

    // Counts the ticks of the timer.
    private static volatile int timerCounter = 0;

    /**
     * The field initializer builds the hint timer with this panel as its listener before the
     * constructor body runs. The timer stays disabled unless the constructor finds no calculation
     * pending.
     */
    private final S5SwingTimer m_timer =
        new S5SwingTimer(1000, this);

    /**
     * Assigned at the end of the constructor. Its listener reaches this field through the
     * enclosing instance, which works because that listener only runs after start() has been
     * called.
     */
    private final S5SwingTimer m_timerRepaint;

    /// Selects the render mode.
    private final JComboBox m_choiceBox;

    /// Pauses the timer while the render mode popup is showing.
    private final PopupMenuListener m_popupMenuListener;

    /// The chart panel.
    private final CenterPanel m_centerPanel;

    /**
     * Scratch value written by CenterPanel's constructor while it computes se_percent and the
     * share-of-cost percentages. It holds nothing that is needed between bars.
     */
    private double divisor; // for percentage calculations

    /**
     * Keeps what setEnabled(false) returned when focus was lost. On focus gain the hint timer is
     * re-enabled only when that call returned true, so a timer that was already off stays off.
     */
    private boolean timerDisabledWhenWindowLostFocus;

    /**
     * Returns the divisor, or a tiny value in its place if it is zero.
     * \param divisor The divisor to check.
     */
    private double getDivisor(double divisor)
    {
        // Only an exact 0.0 is replaced; negative or tiny nonzero divisors pass through unchanged.
        // Example: 5 / getDivisor(0) is 5 / 1e-7 = 5e7 rather than Infinity, and 0 / getDivisor(0)
        // is 0 rather than NaN.
        if (divisor == 0.)
        {
            divisor = EnergyCostsPanel.almostZero;
        }
        return divisor;
    }

    /**
     * Shares a ratio field out by kWh as answer = ratio * kwhr / total, with the total checked for
     * zero. Example: kwhr 2000, total 8000 and ratio 1200 give 1200 * 0.25 = 300. The trace on
     * System.err prints each index plus one and truncates each value to an int.
     */
    private double kwhrToDollars(int schemeid, int kwhrId, int ratioID, int totalID)
    {
        double kwhr = this.sdi.gS( schemeid, kwhrId );
        double ratio = this.sdi.getStratfield( schemeid, ratioID );
        double total = this.sdi.gS( schemeid, totalID );
        double answer = ratio * ( kwhr / getDivisor( total ) );

        System.err.println(
            "kwhr=SUM(" + ( kwhrId + 1 ) + "," + ( schemeid + 1 ) + ")=" +
            ( (int) kwhr ) +
            " ratio=STRA(" + ( ratioID + 1 ) + "," + ( schemeid + 1 ) + ")=" +
            ( (int) ratio ) +
            " total=SUM(" + ( totalID + 1 ) + "," + ( schemeid + 1 ) + ")=" +
            ( (int) total ) +
            " ANSWER=" + ( (int) answer ) );

        return answer;
    }

    /**
     * The electric and gas variants differ only in the ratio and total indices they hand to
     * kwhrToDollars.
     */
    private double ElecKwhrToDollars(int schemeid, int kwhrId)
    {
        return kwhrToDollars(schemeid, kwhrId, 44, 24);
    }

    private double GasKwhrToDollars(int schemeid, int kwhrId)
    {
        return kwhrToDollars(schemeid, kwhrId, 43, 65);
    }

    /** Construct and fill the panel from the input data model.
     *  \param sdi Data model.
     */
    public EnergyCostsPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
    {
        super(SCREEN, solar5App, sdi);

        // Both branches fill the combo box with the same renderMode choices. The Mac look and feel
        // also asks for its small size variant through the client property.
        if (Solar5App.MAC_OS_X_LAF)
        {
            m_choiceBox = new JComboBox(getScreenChoices("renderMode"));
            m_choiceBox.putClientProperty("JComponent.sizeVariant", "small");
        }
        else
        {
            m_choiceBox = new JComboBox(getScreenChoices("renderMode"));
        }

        // Pauses the hint timer while the mode list is open. didPauseTimer holds what
        // setPaused(true) returned, and the timer is resumed only when that call did the pausing,
        // so a timer paused elsewhere is left paused.
        m_popupMenuListener = new PopupMenuListener()
        {
            private boolean didPauseTimer;

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e)
            {
                didPauseTimer = m_timer.setPaused(true);
            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e)
            {
                if (didPauseTimer)
                {
                    m_timer.setPaused(false);
                    didPauseTimer = false;
                }
            }

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e)
            {
                // no-operation
            }
        };
        m_choiceBox.addPopupMenuListener(m_popupMenuListener);

        // m_choiceBox must exist before this line, because CenterPanel's constructor adds itself
        // as the box's action listener and also places the box inside itself.
        m_centerPanel = new CenterPanel(SCREEN, sdi);
        // The chart panel is added before any data check, so the screen always shows it, even when
        // it ends up empty because a calculation is pending.
        this.getCenterPaneRef().add(m_centerPanel);

        // With a calculation pending, CenterPanel has already returned early without loading data.
        // Control then passes to menuCalcAndReturn, and the hint timer is left disabled.
        if (sdi.getCalcmode() != 0)
        {
            Logger.finer("calcMode: {0}", sdi.getCalcmode());
            Logger.finer("WILL invoke menuCalcAndReturn.");
            Logger.printStackTrace();
            menuCalcAndReturn();
            Logger.finer("DID invoke menuCalcAndReturn.");
        }
        else
        {
            int numSchemes = sdi.numSchemes();
            // Three or more schemes switch the menu mode to 1 before pushPanel(180) is called. The
            // hint timer is started only on this no-calculation path.
            if (numSchemes >= 3)
            {
                sdi.setMenumode(1);
            }
            solar5App.pushPanel(180);

            m_timer.setEnabled(true);
        }

        //  Set a timer up so the chart gets repainted once
        //  the panel has a usable size.

        final ActionListener repaintTimerActionListener =
            new ActionListener()
        {
            @Override
            public final void actionPerformed(final ActionEvent e)
            {
                // Stops first so that each tick makes exactly one check. It repaints once
                // ScaleCenterPanel accepts the current size; otherwise it restarts for another
                // round with the same delay.
                m_timerRepaint.stop();
                final ScaleCenterPanel xy =
                    new ScaleCenterPanel(m_centerPanel.getSize());
                if (xy.isGoodDimension())
                {
                    m_centerPanel.repaint();
                }
                else
                {
                    m_timerRepaint.restart();
                }
            }
        };
        // The delay argument is 100, against 1000 for the hint timer, so the size check repeats
        // far more often than the hints until the panel is laid out.
        m_timerRepaint = new S5SwingTimer(100, repaintTimerActionListener);
        m_timerRepaint.start();
    } 

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Logs the exit only after the superclass finalizer has run.
        Logger.exiting();
    }

    @Override
    protected void windowLostFocus()
    {
        timerDisabledWhenWindowLostFocus = m_timer.setEnabled(false);
    }

    @Override
    protected void windowGainedFocus()
    {
        if (timerDisabledWhenWindowLostFocus)
        {
            // Mirrors windowLostFocus: the flag stored there decides whether focus gain turns the
            // timer back on.
            m_timer.setEnabled(true);
        }
    }

    /** Timer tick: shows the hints and messages for this screen from time to time. */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Ticks are expected on the event dispatch thread. On any other thread the stack is only
        // logged, and the tick still goes on.
        if (!EventQueue.isDispatchThread())
        {
            Logger.printStackTrace();
        }
        // The tick pauses its own timer for the whole body and skips itself entirely if pausing
        // fails. The finally block below resumes the timer however the body ends, including every
        // early return inside it.
        if (!m_timer.setPaused(true))
        {
            Logger.finer("UNABLE TO PAUSE TIMER: " + m_timer);
            return;
        }
        // The work runs through executeSerially under a name built from the class, the same way
        // ChangeRender runs a mode change.
        executeSerially(getClass().getName() + ".actionPerformed",
            new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // timerCounter is static and shared by every instance, so the counts continue
                    // in a panel opened later. The dialogs below are considered on every tenth
                    // tick, the oversize check on ticks ending in 1, and the one-time information
                    // display from tick 20 on.
                    timerCounter = timerCounter + 1;
                    if (timerCounter % 10 == 0)
                    {
                        // In the base case, every tenth tick shows a hint chosen by scheme count
                        // and construction type and then returns. That return also skips the
                        // information check for that tick. Nothing limits this hint to one
                        // showing.
                        if (basecaseScenario())
                        {
                            String instructions;
                            if (sdi.numSchemes() <= 2)
                            {
                                if (sdi.getConstructiontype() >= 2.0F)
                                {
                                    instructions = miscmsgs[7];
                                }
                                else
                                {
                                    instructions = miscmsgs[6];
                                }
                            }
                            else
                            {
                                instructions = miscmsgs[0];
                            }
                            // miscmsgs[1] is the title of every base-case hint; only the message
                            // text changes with the case.
                            showInformationMessageDialog(instructions, miscmsgs[1]);
                            return;
                        }
                        // With fewer than five schemes the copy prompt is offered at most once.
                        // copyMessageHappenedOnce is static, so once it is set no later panel
                        // offers the prompt either.
                        if (sdi.numSchemes() < 5)
                        {
                            if (copyMessageHappenedOnce)
                            {
                                return;
                            }
                            String instructions;
                            // With one or two schemes the prompt appears on the first eligible
                            // tenth tick. With three or four schemes it also has to pass the
                            // timing and slot checks below.
                            if (sdi.numSchemes() <= 2)
                            {
                                if (sdi.getConstructiontype() >= 2.0F)
                                {
                                    instructions = miscmsgs[5];
                                }
                                else
                                {
                                    instructions = miscmsgs[4];
                                }
                            }
                            else
                            {
                                // Worked through: tick 90 passes because 90 % 30 == 0, while tick
                                // 100 fails, so ticks 90, 120, 150 and so on are the candidates. A
                                // count above 5 from getNumSchemes also stops the prompt.
                                if (timerCounter < 90 || sdi.getNumSchemes() > 5)
                                {
                                    return;
                                }
                                if (timerCounter % 30 != 0)
                                {
                                    return;
                                }
                                // The count is raised before the slot checks, so the first
                                // candidate tick uses it up even when a scheme in slots 4 to 8
                                // then cancels the prompt. No later tick retries.
                                if (copySchemeMessageCount > 0)
                                {
                                    return;
                                }
                                copySchemeMessageCount = copySchemeMessageCount + 1;
                                instructions = miscmsgs[2];
                                if (sdi.doesSchemeExist(4))
                                {
                                    return;
                                }
                                if (sdi.doesSchemeExist(5))
                                {
                                    return;
                                }
                                if (sdi.doesSchemeExist(6))
                                {
                                    return;
                                }
                                if (sdi.doesSchemeExist(7))
                                {
                                    return;
                                }
                                if (sdi.doesSchemeExist(8))
                                {
                                    return;
                                }
                            }
                            // miscmsgs[3] titles the copy prompt. The once-flag is set whatever
                            // the answer, and only a status of 0 goes on to doClick(240).
                            int status = showConfirmYesNoDialog(instructions, miscmsgs[3]);
                            copyMessageHappenedOnce = true;
                            if (status != 0)
                            {
                                return;
                            }
                            // The log lines bracket doClick so that a run that hangs or fails
                            // inside it can be told from one that never got there.
                            Logger.notice.println(this, ".actionPerformed: WILL doClick()");
                            doClick(240);
                            Logger.notice.println(this, ".actionPerformed: DID doClick()");
                        }
                    }
                    // Ticks 1, 11, 21 and so on call checkForOversizeSHW. These ticks never
                    // coincide with the tenth-tick dialogs, whose early returns happen only when
                    // timerCounter % 10 == 0.
                    if (timerCounter % 10 == 1)
                    {
                        sdi.checkForOversizeSHW();
                    }
                    // From tick 20 on, with fewer than five schemes, displayInformation(this, 175)
                    // runs once. display_cursor_numerics_once is static, so that is once for all
                    // instances.
                    if (timerCounter >= 20 && sdi.numSchemes() < 5
                        && display_cursor_numerics_once < 1)
                    {
                        display_cursor_numerics_once = display_cursor_numerics_once + 1;
                        sdi.displayInformation(EnergyCostsPanel.this, 175);
                    }
                }
                finally
                {
                    m_timer.setPaused(false);
                }
            }
        });
    }

    /** \return True if only the first two schemes exist while the base case is active. */
    boolean basecaseScenario()
    {
        // The check applies only while idnum1 is 2. It then scans all nine name slots: slots 0 and
        // 1 must be named and slots 2 to 8 empty, and the first slot that breaks this returns
        // false. Example: names in slots 0, 1 and 3 fail at slot 3.
        if (sdi.getIdnum1() == 2)
        {
            for (int i = 0; i < 9; i++)
            {
                String schemeName = sdi.getLstskm(i);
                switch (i)
                {
                case 0:
                case 1:
                    if (schemeName.length() == 0)
                    {
                        return false;
                    }
                    break;
                default:
                    if (schemeName.length() != 0)
                    {
                        return false;
                    }
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Chosen once when the class loads, from the Mac look-and-feel flag. It switches the legend,
     * help text and 12-day note from fixed coordinates to positions measured from the fonts.
     */
    private static final boolean USE_MAC_METRICS = Solar5App.MAC_OS_X_LAF;
    /**
     * The same colors fill the legend swatches and the prisms created in CenterPanel's
     * constructor. Electric and gas water heating share Color_WHeat, and both solar hot water
     * prisms share Color_SHW.
     */
    private static final Color ColorE_AC = Color.blue;
    private static final Color ColorE_Fans = new Color(90, 90, 255);
    private static final Color ColorE_Lights = new Color(110, 110, 255);
    private static final Color ColorE_Equip = new Color(140, 140, 255);
    private static final Color ColorE_HPump = new Color(255, 64, 255);
    private static final Color ColorE_PV = Color.green;
    private static final Color Color_SHW = new Color(192, 192, 0);
    private static final Color Color_FurnaceFuel = Color.red;
    private static final Color Color_ApplianceFuel = new Color(192, 0, 192);
    private static final Color Color_WHeat = new Color(128, 0, 128);

    // Colors of the legend items, in the order of the legend strings.
    private static final Color[] legendItemColors =
    {
        ColorE_AC, ColorE_Fans, ColorE_Lights, ColorE_Equip, ColorE_HPump,
        Color_FurnaceFuel, Color_ApplianceFuel, Color_WHeat, ColorE_PV, Color_SHW
    };
    /**
     * Used as the title color of the totals chart.
     */
    private static final Color barFrame = Color.black;

    /** The Energy Cost Chart panel which does the painting and real work. */
    class CenterPanel extends JPanel
    {
        /**
         * Layout constants in unscaled chart units; every drawing call passes them through
         * ScaleCenterPanel.x or y for the current size. xAxisBaseline (40) is the left edge of the
         * first chart's axes and yAxisBaseline (360) is their bottom.
         */
        private static final int spaceBeteenCharts = 20;

        private static final int xAxisBaseline = 40;

        private static final int yAxisBaseline = 360;

        private static final int yAxisLength = 200;

        /**
         * Extra vertical gap in paintComponent between the unit labels and the chart titles below
         * them.
         */
        private static final int lineSpace = 2;

        private static final int yLegendOffset = 20;

        /**
         * Made persistent when the mouse enters the chart. It is reset when the mouse leaves and
         * again in removeNotify, through the mouse listener set up in the constructor.
         */
        private final HEEDToolTipManagerState toolTipManagerState;

        /**
         * Kept so that removeNotify can detach the same listener from m_choiceBox.
         */
        private final ChangeRender changeRender;

        /** \param rm Requested render mode.
         * \post .render_mode == rm */
        void setRenderMode(int rm)
        {
            // Only stores the mode; nothing is rebuilt here. A caller must also run
            // setUpCustomBarData and setUpCustomToolTip and then repaint, as ChangeRender does.
            render_mode = rm;
        }

        /**
         * Recomputes every font from the component font and the current size, so it runs in the
         * constructor and again on every paint. number_of_bar must already be set, because it
         * decides the comment font size.
         */
        private void buildFonts()
        {
            final ScaleCenterPanel sc = new ScaleCenterPanel(getSize());

            m_defaultFont = getFont();
            // The default font is rescaled for axis labels and titles; the bold variants take the
            // same fontScale from ScaleCenterPanel.
            m_defaultFontScaled =
                Solar5Fonts.createFontVariantRescale(m_defaultFont, sc.fontScale());

            m_legendFont =
                Solar5Fonts.createBoldFontVariant(m_defaultFont, RelativeSize.NORMAL,
                sc.fontScale());

            m_legendInfoFont = m_legendFont;

            // Fewer bars leave room for bigger comments.
            if (number_of_bar < 5)
            {
                m_commentFont =
                    Solar5Fonts.createBoldFontVariant(m_defaultFont, RelativeSize.HUGE,
                    sc.fontScale());
            }
            else
            {
                m_commentFont =
                    Solar5Fonts.createBoldFontVariant(m_defaultFont, RelativeSize.NORMAL,
                    sc.fontScale());
            }

            // The help lines and the 12-day lines share the comment font, so they also grow to
            // HUGE when there are fewer than five bars.
            m_helpItemFont = m_commentFont;
            m_twelveDayXItemFont = m_commentFont;
        }

        /** The number of bars, one per scheme. */
        private final int number_of_bar;

        private Font m_defaultFont;
        private Font m_defaultFontScaled;
        private Font m_legendFont;
        private Font m_legendInfoFont;
        private Font m_commentFont;

        private final String[] legendItemStrings; // Non-null

        // Non-null if .onlyTwoSchemes
        private final String[] legendInfoStrings;

        // Non-null if .onlyTwoSchemes
        private final String[] helpStrings;

        // The two lines of the 12-Day message.
        // Null if and only if !.twelveDayPresent.
        private final String[] twelveDayXStrings;

        private Font m_helpItemFont;

        private Font m_twelveDayXItemFont;

        // Prisms, one per bar
        private final Prism[] zeroGasPrisms;
        /**
         * Prism arrays indexed by bar. The zero arrays hold transparent placeholders at each
         * chart's baseline, and the total arrays repeat the gas and electric items, stacked
         * together in the third chart.
         */
        private final Prism[] zeroElectricPrisms;
        private final Prism[] zeroTotalsPrisms;
        private final Prism[] solarHotWaterPrisms;
        private final Prism[] gasFurnacePrisms;
        private final Prism[] gasEquipmentPrisms;
        private final Prism[] gasWaterHeatPrisms;
        private final Prism[] electricShwPrisms;
        private final Prism[] photoVoltaicPrisms;
        private final Prism[] electricAirCondPrisms;
        private final Prism[] electricFansPrisms;
        private final Prism[] electricLightsPrisms;
        private final Prism[] electricEquipmentPrisms;
        private final Prism[] electricHeatPumpPrisms;
        private final Prism[] electricWaterHeatPrisms;
        private final Prism[] totalSolarHotWaterPrisms;
        private final Prism[] totalElectricShwPrisms;
        private final Prism[] totalGasFurnacePrisms;
        private final Prism[] totalGasEquipmentPrisms;
        private final Prism[] totalGasWaterHeatPrisms;
        private final Prism[] totalPhotoVoltaicPrisms;
        private final Prism[] totalElectricAirCondPrisms;
        private final Prism[] totalElectricFansPrisms;
        private final Prism[] totalElectricLightsPrisms;
        private final Prism[] totalElectricEquipmentPrisms;
        private final Prism[] totalElectricHeatPumpPrisms;
        private final Prism[] totalElectricWaterHeatPrisms;

        /** The prisms of each chart, in stacking order. */
        private final Prism[][] electricPrisms;
        /**
         * gasPrisms has 4 rows, electricPrisms 8 and totalsPrisms 12. Row 0 of gas, rows 0 and 1
         * of electricity and rows 0 to 2 of totals hold the renewables drawn below the baseline;
         * the remaining rows stack upward in row order.
         */
        private final Prism[][] gasPrisms;
        private final Prism[][] totalsPrisms;
        /**
         * allPrisms holds all 27 rows, including the three zero rows. It fixes both the paint
         * order and the reverse order in which getToolTipText tests for hits.
         */
        private final Prism[][] allPrisms;

        /**
         * Written by updatePrisms as the top of each stack minus LEADER_CENTER_OFSET_Y (4), and
         * read by paintLeaders as the point where each leader starts.
         */
        private final int[] electricLeaderY;    // Y-coordinate of the start of the leader lines.
        private final int[] gasLeaderY;    // Y-coordinate of the start of the leader lines.
        private final int[] totalsLeaderY;    // Y-coordinate of the start of the leader lines.

        private final double[] cost_of_gas;
        /**
         * Per-bar figures loaded once by the constructor. The index is the bar position, and
         * scheme_index maps it back to the scheme slot.
         */
        private final double[] gain_of_shw;

        private final double[] cost_of_elec;
        private final double[] gain_of_elec_shw;
        private final double[] gain_of_pv;

        /**
         * Read only by the per-square-foot dollar tool tip, for its last ratio.
         */
        private final double[] net_total_cost;

        // Site energy data.

        private final double[] se_total_kbtu;
        private final double[] se_gas_kbtu;
        private final double[] se_shw_kbtu;
        private final double[] se_elec_kbtu;
        private final double[] se_elec_shw_kbtu;
        private final double[] se_pv_kbtu;

        /**
         * The kWh arrays mirror the kBTU arrays above and are filled from the table chosen with
         * setECostArray(schemeid, 2).
         */
        private final double[] se_total_kwh;
        private final double[] se_gas_kwh;
        private final double[] se_shw_kwh;
        private final double[] se_elec_kwh;
        private final double[] se_elec_shw_kwh;
        private final double[] se_pv_kwh;

        /**
         * Per-bar site energy percentage computed from the kBTU table in the constructor; it
         * weights the share-of-cost *_si percentages.
         */
        private final double[] se_percent;

        /**
         * CO2 figures come from the table chosen with setECostArray(schemeid, 3). The usage totals
         * are stacked, while the save arrays are drawn below the baseline.
         */
        private final double[] co2_usage_total;
        private final double[] co2_usage_gas;
        private final double[] co2_save_shw;
        private final double[] co2_usage_elec;
        private final double[] co2_save_elec_shw;
        private final double[] co2_save_pv;

        /**
         * Holds the per-detail shares for one tool tip at a time. At most seven of its sixteen
         * entries are used.
         */
        private final double[] buffer_array;        // scratch for the tool tip details
        /**
         * Per-bar detail rows: seven electric and three gas costs, and a single value each for PV,
         * solar hot water and electric solar hot water.
         */
        private final double[][] cost_of_elec_detail;
        private final double[][] gain_of_elec_shw_detail;
        private final double[][] gain_of_pv_detail;
        private final double[][] cost_of_gas_detail;
        private final double[][] gain_of_shw_detail;

        /**
         * Scheme slot (0 to 8) of each bar. Empty slots are skipped and bar positions are packed,
         * so the two numbers can differ.
         */
        private final int[] scheme_index;
        
        private final String[] title;
        /**
         * Floor area per bar. Every per-square-foot value divides by it through getDivisor.
         */
        private double[] sqft_of_floor;

        /**
         * Percent of bar 0's value, filled in the constructor. The dollar tool tips divide these
         * by 100 before formatting.
         */
        private final double[] percentage_of_gas;
        private final double[] percentage_of_shw;
        private final double[] percentage_of_elec;
        private final double[] percentage_of_elec_shw;
        private final double[] percentage_of_pv;
        private final double[] percentage_of_total;
        private final double[] percentage_of_net_total;
        private final double[] percentage_of_net_elec;
        private final double[] percentage_of_net_gas;
        private final double[] percentage_of_gas_si;
        private final double[] percentage_of_shw_si;
        private final double[] percentage_of_elec_si;
        private final double[] percentage_of_elec_shw_si;
        private final double[] percentage_of_pv_si;
        private final double[] percentage_of_total_si;

        /**
         * One label per bar, built as 'n. title' with n the 1-based scheme slot, and drawn at the
         * end of each leader.
         */
        private final String[] commentStrings;

        /** Vertical scale information, set in setUpCustomBarData. */
        private String measure;
        /**
         * Always four entries: the axis labels for 0, half the rank and the full rank, then an
         * empty string. setUnits copies new values into this array in place.
         */
        private final String[] units;
        /**
         * max_cost_per_sqft and max_total_cost are the largest dollar figures over all bars.
         * maxPos is the height of the top axis label, rank * barScale, and barScale converts a bar
         * value to unscaled units.
         */
        private double max_cost_per_sqft;
        private int maxPos;
        private double max_total_cost;
        private double barScale;

        /** Bar values of the current render mode, set in setUpCustomBarData. */
        private double[] gas;
        /**
         * Each of these arrays is replaced, not refilled, on every call. Their values are in the
         * units of the mode: dollars, energy or pounds, per square foot in the odd modes.
         */
        private double[] shw;
        private double[] elec;
        private double[] elec_shw;
        private double[] pv;
        private double[] total;

        /**
         * The constructor sets 0 (dollars) before the first setUpCustomBarData, and ChangeRender
         * later copies the combo box selection into it.
         */
        private int render_mode; // 0

        /**
         * The bars of a chart sit side by side, barWidth apart, starting at chartOriginX, so bar
         * b's left edge is 41 + 18 b.
         */
        private static final int barWidth = 18;

        // Horizontal distance between the charts.
        private final int chartOffset;

        private static final int chartOriginX = 41;

        /**
         * chartOffset is 88 plus 18 per bar. With three bars it is 142, which puts bar 0 of the
         * three charts at x 41, 183 and 325.
         */
        private static final int chartOffsetBase = 88;

        private static final int barArrowIndentX = 15;

        /**
         * Length of a leader's horizontal stroke in paintLeader.
         */
        private static final int barArrowWidth = 10;

        /**
         * Gap between a leader's x and the start of its label in paintLeaders.
         */
        private static final int barLabelIndentX = 15;

        private static final int TOP_MARGIN = 30;

        private static final int RIGHT_MARGIN = 40;

        private static final int BOTTOM_MARGIN = 40;

        private static final int LEGEND_COLOR_WIDTH = 30;

        private static final int LEGEND_PREFERRED_COLOR_HEIGHT = 15;

        private static final int LEGEND_PREFERRED_COLOR_GAP = 5;

        private static final int LEGEND_TEXT_GAP = 10;

        /**
         * Fixed legend column used without Mac metrics whenever there are not exactly two bars.
         * With two bars, paintLegend computes x from chartOffset instead.
         */
        private static final int WINDOWS_N_BAR_LEGEND_LEFT = 550;

        private static final int MAC_N_BAR_LEGEND_TOP = TOP_MARGIN + 5;

        private static final int WINDOWS_N_BAR_LEGEND_TOP = 15;

        private static final int MAC_2_BAR_LEGEND_TOP = 175;

        private static final int WINDOWS_2_BAR_LEGEND_TOP = 175;

        private static final int LEADER_CENTER_OFSET_X = 15;

        private static final int LEADER_CENTER_OFSET_Y = 4;

        /**
         * The labels of chart k start 30 + 40 k from the top, and each bar's label sits 20 units
         * lower than the last, or 15 units with five or more bars.
         */
        private static final int LEADER_CHART_VERTICAL_OFFSET = 40;

        private static final int LEADER_BAR_VERTICAL_OFFSET = 20;

        private static final int LEADER_BAR_SMALL_VERTICAL_OFFSET = 15;

        /**
         * LEADER_ORIGIN_X (56) equals chartOriginX (41) plus LEADER_CENTER_OFSET_X (15), so each
         * leader rises from 15 units inside its 18-unit-wide bar.
         */
        private static final int LEADER_ORIGIN_X = 56;

        /**
         * Number of charts that get leaders: all three with exactly two bars, otherwise only the
         * first, the electricity chart.
         */
        private static final int ALL_CHARTS = 3;

        private static final int ONE_CHART = 1;

        /**
         * Fixed at construction from the bar count. It chooses the leader count, the legend
         * position and the help text.
         */
        private final boolean onlyTwoSchemes;

        /**
         * Taken from sdi.is12DayPresent(). When it is set and there are not exactly two bars,
         * paintExtras draws the two 12-day lines.
         */
        private final boolean twelveDayPresent;

        /** Rebuilds the chart data and tool tips when the render mode changes. */
        class ChangeRender implements ActionListener
        {
            /** \param event The combo box selection event. */
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Runs through executeSerially, like the timer tick. A pending calculation hands
                // control to menuCalcAndReturn and leaves the mode unchanged. Otherwise the
                // selected index becomes render_mode, data and tool tips are rebuilt, and repaint
                // lets paintComponent place the prisms with the new barScale.
                executeSerially(getClass().getName() + ".actionPerformed",
                    new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sdi.getCalcmode() != 0)
                        {
                            menuCalcAndReturn();
                        }
                        else
                        {
                            render_mode = m_choiceBox.getSelectedIndex();
                            setUpCustomBarData(render_mode);
                            setUpCustomToolTip(render_mode);
                            repaint();
                        }
                    }
                } );
            } 
        } 

        /** Ask the user if they want to recalculate all the schemes.
         *  \return True If the user has agreed to recompute. */
        private boolean recalculateAllSchemes()
        {
            // The title and the question are consecutive misc strings, 223 and 224.
            final String title =
                sdi.getMiscString( 223 );

            final String shouldIRerun =
                sdi.getMiscString( 223 + 1 );

            int status = showConfirmYesNoDialog(shouldIRerun, title);

            // Only NO_OPTION declines; any other status the dialog returns counts as agreement.
            if (status == JOptionPane.NO_OPTION)
            {
                return false;
            }

            // The calc mode set before the recalculation follows idnum0: 0 and 1 each pick their
            // own setter, and every other value picks setCalcadvanced.
            switch (sdi.getIdnum0())
            {
            case 0:
                sdi.setCalctitle24B();
                break;
            case 1:
                sdi.setCalcenergyefficient();
                break;
            default:
                sdi.setCalcadvanced();
                break;
            }
            sdi.setRecalcAllSchemes(true);

            return true;
        } 

        /** Complain to the user if a value is corrupt. */
        private final boolean isValueCorrupt(double value, final String name)
            throws InvalidNumberException
        {
            // Finite values return false. An infinite or NaN value returns true only when
            // getRecalcAllCount() is 0 and the user agrees to recalculate, so the caller stops
            // early. After a recalculation, or on refusal, it throws InvalidNumberException, which
            // setUpCustomBarData turns into an unrecoverable error.
            if (Double.isInfinite(value) || Double.isNaN(value))
            {
                if (sdi.getRecalcAllCount() > 0 || !recalculateAllSchemes())
                {
                    throw new InvalidNumberException(value, name);
                }
                else
                {
                    return true;
                }
            }
            else
            {
                return false;
            }
        }

        /** Complain to the user if a value is corrupt. */
        private final boolean isValueCorrupt(float value, final String name)
            throws InvalidNumberException
        {
            // Float twin of the check above, following the same rules.
            if (Float.isInfinite(value) || Float.isNaN(value))
            {
                if (sdi.getRecalcAllCount() > 0 || !recalculateAllSchemes())
                {
                    throw new InvalidNumberException(value, name);
                }
                else
                {
                    return true;
                }
            }
            else
            {
                return false;
            }
        }

        /* \param digits Number of decimal digits to keep.
           \param value Value to round.
           \return Rounded result. */
        double RoundNumber(int digits, double value )
        {
            // Scales by 10^digits, rounds half up with Math.round, and scales back. Example:
            // digits 2 turn 3.14159 into round(314.159) = 314, giving 3.14, and 0.125 into
            // round(12.5) = 13, giving 0.13.
            double factor = Math.pow(10.0, digits);
            return Math.round(value * factor) / factor;
        } 

        /** Positions and sizes the prisms of all bars for the given scale. */
        public final void updatePrisms(final ScaleCenterPanel sc)
        {
            // Does nothing until ScaleCenterPanel accepts the size, so until then the prisms keep
            // their earlier positions, or none at all.
            if (!sc.isGoodDimension())
            {
                return;
            }

            // Detail inputs in stacking order, bottom first. Gas: the solar hot water gain, then
            // water heat, equipment and furnace. Electricity: electric solar hot water and PV,
            // then water heat, heat pump, equipment, lights, fans and air conditioning. This order
            // must match the rows of gasPrisms and electricPrisms.
            final double[] gainedGas = new double[NUMGASCOSTS + SHW_COUNT];

            final double[] incurredElectricity = new double[8];

            for (int bar=0; bar < number_of_bar; ++bar)
            {
                gainedGas[0] = gain_of_shw_detail[bar][0];
                gainedGas[1] = cost_of_gas_detail[bar][GAS_W_HEAT];
                gainedGas[2] = cost_of_gas_detail[bar][GAS_EQUIP];
                gainedGas[3] = cost_of_gas_detail[bar][GAS_FURNACE];
                
                incurredElectricity[0] = gain_of_elec_shw_detail[bar][0];
                incurredElectricity[1] = gain_of_pv_detail[bar][0];
                incurredElectricity[2] = cost_of_elec_detail[bar][ELEC_W_HEAT];
                incurredElectricity[3] = cost_of_elec_detail[bar][ELEC_H_PUMP];
                incurredElectricity[4] = cost_of_elec_detail[bar][ELEC_EQUIP];
                incurredElectricity[5] = cost_of_elec_detail[bar][ELEC_LIGHTS];
                incurredElectricity[6] = cost_of_elec_detail[bar][ELEC_FANS];
                incurredElectricity[7] = cost_of_elec_detail[bar][ELEC_AIR_COND];

                // Heights in unscaled units. Entries left at 0 become zero-height prisms.
                int[] intElectricity = new int[incurredElectricity.length];
                int[] intGas = new int[gainedGas.length];

                double pvBar  = pv[bar];
                double shwBar = shw[bar];
                double elecShwBar = elec_shw[bar];

                // ELECTRIC SOLAR HOT WATER
                if (elecShwBar > 0.)
                {
                    // Renewables are scaled straight from the mode's bar values with barScale, and
                    // ceil gives any positive value at least one unit. Example: barScale 0.16 and
                    // a PV value of 3 give ceil(0.48) = 1.
                    intElectricity[0] =
                        (int) Math.ceil(elecShwBar * barScale);
                }

                // PHOTOVOLTAIC
                if (pvBar > 0.)
                {
                    intElectricity[1] =
                        (int) Math.ceil(pvBar * barScale);
                }

                // SOLAR_HOT_WATER
                if (shwBar > 0.)
                {
                    intGas[0] =
                        (int) Math.ceil(shwBar * barScale);
                }

                int elec_shw_i = intElectricity[0];
                int pv_i   = intElectricity[1];
                int shw_i  = intGas[0];
                double costOfGas  = cost_of_gas[bar];
                double scale;
                int height;

                // Now rescale the remaining gas prisms.
                if (costOfGas > 0.0)
                {
                    // The gas details are in dollars, but gas[bar] is in the mode's units, so
                    // barScale * gas[bar] / costOfGas maps detail dollars onto the mode's height.
                    // Example: barScale 0.16, gas[bar] 500 and costOfGas 500 give 0.16, so a 300
                    // furnace cost becomes ceil(48) = 48 units. With no gas cost the details stay
                    // 0.
                    scale = (barScale * gas[bar]) / costOfGas;
                    for (int i = 1; i < intGas.length; ++i)
                    {
                        intGas[i] =
                            (int) Math.ceil(
                                gainedGas[i] * scale);
                    }
                }

                // Now rescale the remaining electric prisms.
                double costOfElec = cost_of_elec[bar];
                if (costOfElec > 0.)
                {
                    // The same mapping applies to the electric rows from index 2 on. Rows 0 and 1
                    // were already set from the renewables above and are not rescaled.
                    scale = (barScale * elec[bar]) / costOfElec;
                    for (int i = 2; i < intElectricity.length; ++i)
                    {
                        intElectricity[i] =
                            (int) Math.ceil(incurredElectricity[i] * scale);
                    }
                }

                // Set the x-axis for the entire bar (all 3 charts.)
                final int usageXPosition    = chartOriginX +
                    (bar * barWidth);
                // Per-bar x in each chart: electricity first, gas one chartOffset to the right,
                // and totals two chartOffsets to the right.
                final int capGainRateXPosition = usageXPosition + chartOffset;
                final int sitetotal_x =
                    capGainRateXPosition + chartOffset;

                // The baselines of the gas, electricity and totals charts.
                int usageYPosition = BARMAXSIZE;
                int gain_of_elecYPosition = BARMAXSIZE;
                int sitetotal_y = BARMAXSIZE;

                // Position each of the 3 "zero" prisms, one for each bar
                zeroGasPrisms[bar].setLocation(
                    sc.x(capGainRateXPosition),
                    sc.y(BARMAXSIZE));
                // Each zero prism gets setAlwaysPaint exactly when its chart has nothing for this
                // bar. That means no solar hot water and no gas cost for gas, no PV and no
                // electric cost for electricity, and none of those four for totals.
                zeroGasPrisms[bar].setAlwaysPaint( (shw_i == 0) &&
                    (costOfGas == 0) );

                zeroElectricPrisms[bar].setLocation(
                    sc.x(usageXPosition),
                    sc.y(BARMAXSIZE));
                zeroElectricPrisms[bar].setAlwaysPaint( (pv_i == 0) &&
                    (costOfElec == 0) );

                zeroTotalsPrisms[bar].setLocation(
                    sc.x(sitetotal_x),
                    sc.y(BARMAXSIZE));
                zeroTotalsPrisms[bar].setAlwaysPaint( (shw_i == 0) &&
                    (pv_i == 0) &&
                    (costOfGas == 0) &&
                    (costOfElec == 0) );

                // SOLAR_HOT_WATER below the gas baseline
                gasPrisms[0][bar].setLocationAndHeight(
                    sc.x(capGainRateXPosition),
                    sc.y(usageYPosition + shw_i),
                    sc.y(shw_i));

                // ELECTRIC SOLAR HOT WATER below the PV
                electricPrisms[0][bar].setLocationAndHeight(
                    sc.x(usageXPosition),
                    sc.y(gain_of_elecYPosition + pv_i + elec_shw_i),
                    sc.y(elec_shw_i));

                // PHOTOVOLTAIC
                electricPrisms[1][bar].setLocationAndHeight(
                    sc.x(usageXPosition),
                    sc.y(gain_of_elecYPosition + pv_i),
                    sc.y(pv_i));

                // The totals, first the renewables below the baseline.
                totalsPrisms[0][bar].setLocationAndHeight(
                    sc.x(sitetotal_x),
                    sc.y(sitetotal_y + pv_i + elec_shw_i + shw_i),
                    sc.y(shw_i));

                // setLocationAndHeight takes the lower edge and grows upward, so baseline plus
                // height hangs a prism below the baseline. In the totals chart PV sits nearest the
                // baseline, electric solar hot water below it and solar hot water lowest, each
                // offset by the heights above it.
                totalsPrisms[1][bar].setLocationAndHeight(
                    sc.x(sitetotal_x),
                    sc.y(sitetotal_y + pv_i + elec_shw_i),
                    sc.y(elec_shw_i));

                // PHOTOVOLTAIC
                totalsPrisms[2][bar].setLocationAndHeight(
                    sc.x(sitetotal_x),
                    sc.y(sitetotal_y + pv_i),
                    sc.y(pv_i));

                // Next the gas energy use, stacked upward
                for (int i=1; i < gasPrisms.length; ++i)
                {
                    // Gas rows 1 to 3 stack upward from the gas baseline and are mirrored into
                    // totals rows 3 to 5. Each lower edge is the running top, which then rises by
                    // the height. Example: heights 10, 20 and 48 from 359 leave tops at 349, 329
                    // and 281.
                    height = intGas[i];
                    gasPrisms[i][bar].setLocationAndHeight(
                        sc.x(capGainRateXPosition),
                        sc.y(usageYPosition),
                        sc.y(height));

                    totalsPrisms[i + 2][bar].setLocationAndHeight(
                        sc.x(sitetotal_x),
                        sc.y(sitetotal_y),
                        sc.y(height));

                    usageYPosition -= height;
                    sitetotal_y -= height;
                }

                // Then the electric energy use, stacked upward
                for (int i=2; i < electricPrisms.length; ++i)
                {
                    // Electric rows 2 to 7 map to totals rows 6 to 11 (i + 4) and continue the
                    // totals stack above the gas part, so the totals bar has gas below and
                    // electricity on top.
                    height = intElectricity[i];
                    electricPrisms[i][bar].setLocationAndHeight(
                        sc.x(usageXPosition),
                        sc.y(gain_of_elecYPosition),
                        sc.y(height));

                    totalsPrisms[i + gasPrisms.length][bar].setLocationAndHeight(
                        sc.x(sitetotal_x),
                        sc.y(sitetotal_y),
                        sc.y(height));

                    gain_of_elecYPosition -= height;
                    sitetotal_y -= height;
                }

                // Y position where the leader of each bar starts.
                gasLeaderY[bar]  = (usageYPosition - LEADER_CENTER_OFSET_Y);
                electricLeaderY[bar]   = (gain_of_elecYPosition - LEADER_CENTER_OFSET_Y);

                totalsLeaderY[bar] =
                    (sitetotal_y - LEADER_CENTER_OFSET_Y);

                // Scaled width and depth of the prisms.
                final int newDEPTH_X = sc.x(12);

                // Every row of this bar gets the same scaled face width (barWidth) and a 12 by 8
                // oblique depth offset, which together draw the prism outline.
                final int newDEPTH_Y = sc.y(8);

                final int newWIDTH_X = sc.x(barWidth);

                final int newWIDTH_Y = sc.y(0);

                int numberOfPrisms;

                numberOfPrisms = electricPrisms.length;
                for (int i=0; i < numberOfPrisms; ++i)
                {
                    ( electricPrisms[i][bar] ).setWidthDepth(
                        newWIDTH_X, newWIDTH_Y,
                        newDEPTH_X, newDEPTH_Y );
                }
                numberOfPrisms = gasPrisms.length;
                for (int i=0; i < numberOfPrisms; ++i)
                {
                    ( gasPrisms[i][bar] ).setWidthDepth(
                        newWIDTH_X, newWIDTH_Y,
                        newDEPTH_X, newDEPTH_Y );
                }
                numberOfPrisms = totalsPrisms.length;
                for (int i=0; i < numberOfPrisms; ++i)
                {
                    ( totalsPrisms[i][bar] ).setWidthDepth(
                        newWIDTH_X, newWIDTH_Y,
                        newDEPTH_X, newDEPTH_Y );
                }
                // allPrisms repeats all the rows above plus the three zero rows, so the zero
                // prisms also get this width and depth.
                numberOfPrisms = allPrisms.length;
                for (int i=0; i < numberOfPrisms; ++i)
                {
                    ( allPrisms[i][bar] ).setWidthDepth(
                        newWIDTH_X, newWIDTH_Y,
                        newDEPTH_X, newDEPTH_Y );
                }
            }
        }

        private void setUnits(String[] newUnits)
        {
            // Copies exactly four labels into the existing units array, which paintComponent
            // passes to the axis painter; newUnits needs at least four entries.
            Logger.entering(Arrays.toString(newUnits));
            for (int i = 0; i < 4; ++i)
            {
                units[i] = newUnits[i];
            }
        }

        /** Set up the bar data.
         *  \param mode The render mode.
         * \post .max_cost_per_sqft, .barScale, .maxPos, .gas, .shw,
         * .elec, .elec_shw, .pv, .total, and .units are valid. */
        private void setUpCustomBarData(final int mode)
        {
            Logger.entering(mode);
            Logger.finer("units: {0}", Arrays.toString(units));
            String[] tempUnits;

            // decPoint is set only by the site energy modes: 2 when their top label is below 25,
            // otherwise 0.
            int decPoint = 0; // decimal digits of the axis labels
            double max, rank; // rank is 10^i
            double inc = 1.0;

            // The site energy and CO2 maxima start at 1.0, so a chart whose largest value is below
            // 1 is still scaled as if its maximum were 1. The per-square-foot site maxima start
            // from bar 0 instead.
            double max_site_energy_kbtu = 1.0;
            double max_site_energy_kwh = 1.0;

            double max_se_sf_kbtu = 1.0;
            double max_se_sf_kwh = 1.0; 
            double max_co2_usage = 1.0;

            new ScaleCenterPanel(getSize());

            try
            {
                // Fields are reset before any check. An early return therefore leaves fresh zero
                // bar arrays, a barScale of 1 or the bad value that caused the return, and the
                // previous units.
                measure             = new String();
                max_cost_per_sqft   = 0;
                maxPos              = 0;
                max_total_cost      = 0;
                barScale            = 1;
                gas                 = new double[number_of_bar];
                shw                 = new double[number_of_bar];
                elec                = new double[number_of_bar];
                elec_shw            = new double[number_of_bar];
                pv                  = new double[number_of_bar];
                total               = new double[number_of_bar];

                // Get the maximum values over all the bars.
                for (int i = 0; i < number_of_bar; ++i)
                {
                    // The per-square-foot total is computed before the checks so that it can be
                    // checked too. A zero floor area becomes 1e-7 in getDivisor, which gives a
                    // large but finite value.
                    final double temp_per_sqft = (cost_of_gas[i] + cost_of_elec[i]) /
                        getDivisor( sqft_of_floor[i] );

                    if (isValueCorrupt(cost_of_gas[i], "cost_of_gas["+i+"]"))
                    {
                        return;
                    }
    
                    if (isValueCorrupt(cost_of_elec[i], "cost_of_elec["+i+"]"))
                    {
                        return;
                    }

                    if (isValueCorrupt(temp_per_sqft, "temp_per_sqft"))
                    {
                        return;
                    }

                    final double temp_total_cost =
                        cost_of_gas[i] + cost_of_elec[i];

                    if (isValueCorrupt(temp_total_cost, "temp_total_cost"))
                    {
                        return;
                    }
    
                    // Starting from 0 and comparing with >= means any non-negative total can set
                    // the maximum; if every total is negative it stays 0.
                    if(temp_total_cost >= max_total_cost)
                    {
                        max_total_cost = temp_total_cost;
                    }

                    if(temp_per_sqft >= max_cost_per_sqft)
                    {
                        max_cost_per_sqft = temp_per_sqft;
                    }

                    if( se_total_kbtu[i] > max_site_energy_kbtu )
                    {
                        max_site_energy_kbtu = se_total_kbtu[i];
                    }
                    // The per-square-foot site maxima take the largest total per floor area over
                    // all bars, each bar divided by its own area.
                    final double se_sf_kbtu = se_total_kbtu[i] /
                        getDivisor( sqft_of_floor[i] );
                    // The i == 0 test seeds the per-square-foot maximum from bar 0, so unlike the
                    // other maxima it can end below 1.
                    if( i == 0 || se_sf_kbtu > max_se_sf_kbtu )
                    {
                        max_se_sf_kbtu = se_sf_kbtu;
                    }

                    if( se_total_kwh[i] > max_site_energy_kwh )
                    {
                        max_site_energy_kwh = se_total_kwh[i];
                    }
                    final double se_sf_kwh = se_total_kwh[i] /
                        getDivisor( sqft_of_floor[i] );
                    if( i == 0 || se_sf_kwh > max_se_sf_kwh )
                    {
                        max_se_sf_kwh = se_sf_kwh;
                    }

                    if( co2_usage_total[i] > max_co2_usage )
                    {
                        max_co2_usage = co2_usage_total[i];
                    }
                }

                // The maxima are checked again after the loop, before any case divides by them.
                if (isValueCorrupt(max_total_cost, "max_total_cost"))
                {
                    return;
                }

                if (isValueCorrupt(max_cost_per_sqft, "max_cost_per_sqft"))
                {
                    return;
                }

            // Each case sets measure, barScale = BARSIZE / maximum, a rounded top label 'rank'
            // placed at most BARMAX units high, and the six bar arrays. setUnits then installs the
            // labels.
            switch (mode)
            {
                case DOLLARS_SQUARE_FOOT:

                    measure = getScreenString("DollarsPerSquareFoot");

                    // No zero check here: if every bar costs nothing, barScale is infinite and
                    // isValueCorrupt takes over.
                    barScale = BARSIZE / max_cost_per_sqft;
                    if (isValueCorrupt(barScale, "barScale"))
                    {
                        return;
                    }

                    rank = 1.;

                    // Worked example with a maximum of 1.8 per square foot: barScale = 160 / 1.8 ≈
                    // 88.9; rank grows 1, 10; inc = 2; rank steps 10, 8, 6, 4, 2 until 2 * 88.9 ≈
                    // 178 ≤ 200, so maxPos is 177 and the labels are for 0, 1 and 2.
                    if (max_cost_per_sqft >= 1)
                    {
                        for (max = max_cost_per_sqft;
                            ( max >= rank );
                            rank *= 10.0) {};

                        inc = (rank / 5.0);

                        for (;
                            ( rank * barScale > BARMAX );
                            rank -= inc) {};

                        maxPos = (int) ( rank * barScale );

                        tempUnits = new String[] { ECPUtilities.format(0.),
                            ECPUtilities.format(rank/2.), ECPUtilities.format(rank), "" };
                    }
                    else
                    {
                        // Below 1 the rank is found downward. A maximum of 0.35 takes rank 10, 1,
                        // 0.1, then times 10 gives 1 and inc 0.2. With barScale ≈ 457 it steps 1,
                        // 0.8, 0.6, 0.4 until about 183 ≤ 200, so maxPos is 182.
                        rank *= 10.;
                        for (max = max_cost_per_sqft;
                            ( max < rank ); 
                            rank /= 10.) {};

                        // Always get one decimal digit.
                        rank *= 10.;

                        inc = (rank * 0.2);
                        for (;
                            ( rank * barScale > BARMAX );
                            rank -= inc) {};

                        maxPos = (int) (rank * barScale);

                        // Next three lines rounding down last digit
                        rank *= 10000.;
                        // Multiplying by 10000, truncating and dividing back keeps at most four
                        // decimal places, cutting rather than rounding. These labels use
                        // Double.toString rather than ECPUtilities.format.
                        int irank = (int) rank; // get rid of fraction part
                        rank = irank;
                        rank /= 10000.;
                        Logger.finest( "Rank4={0}", rank );

                        tempUnits = new String[] { "0",
                            Double.toString(rank/2.), Double.toString(rank), "" };
                    }

                    // Compute the costs on a per-square-foot basis.
                    for (int ia = 0; ia < number_of_bar; ++ia)
                    {
                        // Each figure is divided by that bar's own floor area, so the bars show
                        // per-square-foot values even when floor areas differ between schemes.
                        gas[ia] =
                            cost_of_gas[ia] / getDivisor ( sqft_of_floor[ia] );
                        shw[ia] =
                            gain_of_shw[ia] / getDivisor ( sqft_of_floor[ia] );
                        elec_shw[ia] =
                            gain_of_elec_shw[ia] / getDivisor ( sqft_of_floor[ia] );

                        elec[ia]  =
                            cost_of_elec[ia] / getDivisor ( sqft_of_floor[ia]);
                        total[ia]  =
                            (cost_of_gas[ia] + cost_of_elec[ia]) /
                            getDivisor ( sqft_of_floor[ia]);
                        pv[ia] =
                            gain_of_pv[ia] / getDivisor ( sqft_of_floor[ia]);
                    }
                    break;
                // Both site energy totals share one path; the inner switch only picks the label
                // and the maximum for kWh or kBTU.
                case SITE_ENERGY_KBTU:
                case SITE_ENERGY_KWH:
                    double max_se;
                    switch ( mode )
                    {
                    case SITE_ENERGY_KWH:
                        measure = getScreenString("KWH");

                        max_se = max_site_energy_kwh;
                        break;

                     default:
                        measure = getScreenString("KBTU");

                        max_se = max_site_energy_kbtu;

                        break;
                    }

                    barScale = BARSIZE / getDivisor( max_se );
                    if (isValueCorrupt(barScale, "barScale"))
                    {
                        return;
                    }

                    rank = 1.;

                    Logger.finest( "Max cost is {0}", max_total_cost );

                    // Round up to just the next largest rank.
                    for (max = max_se; ( max >= rank); rank *= 10.) {};

                    // Example with a maximum of 45,000 kBTU: barScale ≈ 0.00356, rank 100,000, inc
                    // 20,000. Ranks of 100,000, 80,000 and 60,000 give 355, 284 and 213 units;
                    // 40,000 gives 142 ≤ 200, so maxPos is 142 and the labels are for 0, 20000 and
                    // 40000.
                    inc = (rank * 0.2);
                    for (;
                        ( (int) (rank * barScale) > BARMAX );
                        rank -= ((int) inc))
                    {
                    }

                    // The integer step can overshoot to zero or below. The rank then falls back to
                    // half the truncated increment, using integer division; a rank search that
                    // began at 10 has inc 2 and ends at rank 1.
                    if (rank <= 0.)
                    {
                        rank = ( (int) inc ) / 2;
                    }

                    maxPos = (int) (rank * barScale);

                    // Example: rank 2 gives labels rounded to two places, while rank 40,000 gives
                    // whole numbers.
                    decPoint = rank < 25. ? 2 : 0;

                    tempUnits = new String[] { 
                        ECPUtilities.format(0.),
                        ECPUtilities.format(RoundNumber(decPoint, (rank/2.))),
                        ECPUtilities.format(RoundNumber(decPoint, rank)), "" };

                    switch ( mode)
                    {
                    case SITE_ENERGY_KWH:
                        for (int ia = 0; ia < number_of_bar; ++ia)
                        {
                            // The kWh bars take the loaded site figures as they are, with no
                            // division by area.
                            gas[ia] = se_gas_kwh[ia];
                            shw[ia] = se_shw_kwh[ia];
                            elec_shw[ia] = se_elec_shw_kwh[ia];
                            elec[ia]  = se_elec_kwh[ia];
                            total[ia] = se_total_kwh[ia];
                            pv[ia] = se_pv_kwh[ia];
                        }
                        break;

                    default:
                        for (int ia = 0; ia < number_of_bar; ++ia)
                        {
                            gas[ia]    = se_gas_kbtu[ia];
                            shw[ia]    = se_shw_kbtu[ia];
                            elec_shw[ia] = se_elec_shw_kbtu[ia];
                            elec[ia]   = se_elec_kbtu[ia];
                            total[ia]  = se_total_kbtu[ia];
                            pv[ia]     = se_pv_kbtu[ia];
                        }
                        break;
                    }
                    break;
                // The per-square-foot site maxima come from the loop above, where each bar's total
                // was divided by its own floor area.
                case SITE_ENERGY_KWH_SQFT:
                case SITE_ENERGY_KBTU_SQFT:

                    switch ( mode )
                    {
                    case SITE_ENERGY_KWH_SQFT:
                        measure = getScreenString("KWHPerSquareFoot");

                        max_se = max_se_sf_kwh;
                        break;
                
                    default:
                        measure = getScreenString("KBTUPerSquareFoot");

                        max_se = max_se_sf_kbtu;
                        break;
                    }

                    barScale = BARSIZE / getDivisor( max_se );
                    if (isValueCorrupt( barScale , "barScale" ) ) return;

                    rank = 1.;

                    Logger.finest( "max_se_sf={0}", max_se );

                    // Round up to just the next largest rank.
                    for(max = max_se; ( max >= rank ); rank *= 10.) {};

                    // The step is the truncated increment when that is at least 1, otherwise the
                    // fractional one, so small ranks still shrink. Example with a maximum of 42.5:
                    // barScale ≈ 3.76, rank 100, inc 20; 100, 80 and 60 give 376, 301 and 225, and
                    // 40 gives 150, so maxPos is 150. A maximum of 0.45 steps 1, 0.8, 0.6, 0.4 by
                    // 0.2.
                    inc = (rank * 0.2);
                    for (;
                        ( (int) (rank * barScale) > BARMAX );
                        rank -= ( (int) inc > 0 ? (int) inc : inc ) )
                    {
                    }

                    if (rank <= 0.)
                    {
                        rank = ( (int) inc ) / 2;
                    }

                    maxPos = (int) ( rank * barScale );
                    // Labels below 25 keep two decimals, for example 0.2 and 0.4 from the 0.45
                    // case.
                    decPoint = (rank < 25. ? 2 : 0);

                    tempUnits = new String[] { 
                        ECPUtilities.format(0.),
                        ECPUtilities.format(RoundNumber(decPoint, (rank/2.))),
                        ECPUtilities.format(RoundNumber(decPoint, rank)), "" };

                    switch ( mode )
                    {
                    case SITE_ENERGY_KWH_SQFT:
                        for (int ia = 0; ia < number_of_bar; ++ia)
                        {
                            // Compute the site energy on a 
                            // per-square-foot basis.
                            final double mainSquareFootage =
                                getDivisor( sqft_of_floor[ia] );

                            gas[ia]
                                = se_gas_kwh[ia] / mainSquareFootage;

                            shw[ia]
                                = se_shw_kwh[ia] / mainSquareFootage;

                            elec_shw[ia] =
                                se_elec_shw_kwh[ia] / mainSquareFootage;

                            elec[ia] =
                                se_elec_kwh[ia] / mainSquareFootage;

                            total[ia] =
                                se_total_kwh[ia] / mainSquareFootage;

                            pv[ia] =
                                se_pv_kwh[ia] / mainSquareFootage;
                        }
                        break;
                    default:
                        for (int ia = 0; ia < number_of_bar; ++ia )
                        {
                            // Compute the site energy on a 
                            // per-square-foot basis.
                            final double mainSquareFootage =
                                getDivisor( sqft_of_floor[ia] );

                            gas[ia]
                                = se_gas_kbtu[ia] / mainSquareFootage;

                            shw[ia]
                                = se_shw_kbtu[ia] / mainSquareFootage;

                            elec_shw[ia] =
                                se_elec_shw_kbtu[ia] / mainSquareFootage;

                            elec[ia] =
                                se_elec_kbtu[ia] / mainSquareFootage;

                            total[ia] =
                                se_total_kbtu[ia] / mainSquareFootage;

                            pv[ia] =
                                se_pv_kbtu[ia] / mainSquareFootage;
                        }
                        break;
                    }
                    break;

                // CO2 totals divide by max_co2_usage directly; its floor of 1.0 from the maxima
                // loop keeps that divisor nonzero.
                case CO2_PRODUCTION:

                    measure = getScreenString("PoundsCO2");

                    barScale = BARSIZE / max_co2_usage;
                    if (isValueCorrupt(barScale, "barScale"))
                    {
                        return;
                    }

                    rank = 1.;

                    Logger.finest( "Max cost is {0}", max_total_cost );

                    // debugPause receives the scale and maximum before the rank search and again,
                    // with the rank, after it.
                    sdi.debugPause(
                        "CO2_PRODUCTION barScale=" + barScale +
                        " max_co2_usage=" + max_co2_usage );

                    // Round up to just the next largest rank.
                    for(max = max_co2_usage; ( max >= rank ); rank *= 10.) {};

                    // Steps by the truncated increment, as in the site energy totals. Unlike those
                    // modes, the labels here are not passed through RoundNumber.
                    inc = (rank * 0.2);
                    for (;
                        ( (int) (rank * barScale) > BARMAX );
                        rank -= ( (int) inc) )
                    {
                    }

                    if (rank <= 0.)
                    {
                        rank = ( (int) inc ) / 2;
                    }

                    maxPos = (int) (rank * barScale);

                    sdi.debugPause(
                        "CO2_PRODUCTION barScale=" + barScale +
                        " max_co2_usage=" + max_co2_usage +
                        " rank=" + rank );

                    tempUnits = new String[] { 
                        ECPUtilities.format(0.),
                        ECPUtilities.format(rank/2.),
                        ECPUtilities.format(rank), "" };

                    // The CO2 bars take the loaded pounds as they are: usage stacks upward, and
                    // the three savings hang below the baseline in updatePrisms.
                    for(int ia=0; ia < number_of_bar; ++ia)
                    {
                        gas[ia] = co2_usage_gas[ia];
                        shw[ia] = co2_save_shw[ia];
                        elec_shw[ia] = co2_save_elec_shw[ia];
                        elec[ia] = co2_usage_elec[ia];
                        total[ia] = co2_usage_total[ia];
                        pv[ia] = co2_save_pv[ia];
                    }
                    break;

                case CO2_PRODUCTION_SQFT:

                    measure = getScreenString("PoundsCO2PerSquareFoot");

                    // The per-square-foot CO2 scale takes the largest usage per floor area over
                    // all bars, matching the bars below, which each use their own area.
                    max_co2_usage = 0.;
                    for(int ia = 0; ia < number_of_bar; ++ia)
                    {
                        max_co2_usage = Math.max( max_co2_usage,
                            co2_usage_total[ia] / getDivisor( sqft_of_floor[ia] ) );
                    }

                    // getDivisor covers the case where every bar has zero CO2, since the maximum
                    // restarts from 0 here.
                    barScale =
                        BARSIZE / getDivisor( max_co2_usage );
                    if (isValueCorrupt(barScale, "barScale"))
                    {
                        return;
                    }

                    rank = 1.;

                    Logger.finest( "Max cost is {0}", max_total_cost );

                    // Round up to just the next largest rank.
                    for(max = max_co2_usage; ( max >= rank ); rank *= 10.) {};

                    inc = (rank * 0.2);
                    for (;
                        ( (int) (rank * barScale) > BARMAX );
                        rank -= ( (int) inc > 0 ? (int) inc : inc ) )
                    {
                    }

                    if (rank <= 0.)
                    {
                        rank = ( (int) inc ) / 2;
                    }

                    // The same rank search as the per-square-foot site energy case, with the
                    // fractional step fallback.
                    maxPos = (int) (rank * barScale);

                    tempUnits = new String[] { 
                        ECPUtilities.format(0.),
                        ECPUtilities.format(rank/2.),
                        ECPUtilities.format(rank),
                        "" 
                    };

                    // Compute the CO2 on a per-square-foot basis
                    for(int ia = 0; ia < number_of_bar; ++ia)
                    {
                        // Each bar divides by its own floor area, as the maximum above did.
                        final double currentSf =
                            getDivisor( sqft_of_floor[ia] );

                        gas[ia]
                            =  co2_usage_gas[ia] / currentSf;
                        shw[ia]
                            =  co2_save_shw[ia] / currentSf;
                        elec_shw[ia]
                            =  co2_save_elec_shw[ia] / currentSf;
                        elec[ia]
                            =  co2_usage_elec[ia] / currentSf;
                        total[ia]
                            =  co2_usage_total[ia] / currentSf;
                        pv[ia]
                            =  co2_save_pv[ia] / currentSf;
                    }
                    break;

                // The default covers mode 0 and any index not listed above.
                case DOLLARS_ENERGY_COST:
                default:

                    measure = getScreenString("Dollars");

                    // No zero check here either: zero cost on every bar makes barScale infinite,
                    // and isValueCorrupt takes over.
                    barScale = BARSIZE / max_total_cost;
                    if (isValueCorrupt(barScale, "barScale"))
                    {
                        return;
                    }

                    rank = 1.;

                    Logger.finest( "Max cost is {0}", max_total_cost );

                    // Round up to just the next largest rank.
                    for(max = max_total_cost; ( max >= rank); rank *= 10.) {};

                    // Example with a maximum of 2345 dollars: barScale ≈ 0.0682, rank 10000, inc
                    // 2000. Ranks 10000 down to 4000 stay above 200 units (682, 545, 409, 272),
                    // and 2000 gives 136, so maxPos is 136 and the labels are for 0, 1000 and
                    // 2000.
                    inc = (rank * 0.2);
                    for (;
                        ( (int) (rank * barScale) > BARMAX );
                        rank -= ( (int) inc) )
                    {
                    }

                    if (rank <= 0.)
                    {
                        rank = ( (int) inc ) / 2;
                    }

                    maxPos = (int) (rank * barScale);

                    tempUnits = new String[] { 
                        ECPUtilities.format(0.),
                        ECPUtilities.format(rank/2.),
                        ECPUtilities.format(rank),
                        ""
                    };

                    for (int ia = 0; ia < number_of_bar; ++ia)
                    {
                        gas[ia] = cost_of_gas[ia];
                        shw[ia] = gain_of_shw[ia];
                        elec_shw[ia] = gain_of_elec_shw[ia];
                        elec[ia]  = cost_of_elec[ia];
                        // The totals value is the gross cost, gas plus electricity, with no PV or
                        // solar hot water gain subtracted.
                        total[ia] = cost_of_gas[ia] + cost_of_elec[ia];
                        pv[ia] = gain_of_pv[ia];
                    }
                    break;
            }
            // Reached only when no case returned early.
            setUnits(tempUnits);
            }
            catch (final InvalidNumberException e)
            {
                // Any InvalidNumberException from the checks ends up here, after the user declined
                // a recalculation or when one had already run.
                solar5App.showUnrecoverableError(e);
            }
            Logger.exiting();
        } 

        /** \param pv Amount of PV, not used.
         *  \param stringPV String to return.
         *  \param stringNoPV Not used.
         * \return stringPV */
        String OFF_addIfPV(double pv, final String stringPV,
            final String stringNoPV)
        {
            return stringPV;
        }

        /** This pv version \return stringPV */
        String OFF_addIfPV(double pv, final String stringPV)
        {
            return OFF_addIfPV(pv, stringPV, "");
        }

        /** Builds the tool tip texts of all prisms for the given render mode.
         * \param mode The render mode. */
        public void setUpCustomToolTip(final int mode)
        {
            // Builds one string per chart for every bar and attaches it to all of that bar's
            // prisms. All comparisons are against bar 0, the first named scheme.
            String temp_pv;
            String gasString;
            String elecString;
            String totalCostsString;
            String shwStringEP;
            String shwStringNEP;
            String strUnits = " ";

            for (int i = 0; i < number_of_bar; ++i)
            {
                shwStringEP = "";
                shwStringNEP = "";
                temp_pv = "PV : TASK_1306d";

                // Set the left bar values for the three charts
                final int usageXPosition    = chartOriginX +
                    (i * barWidth);
                final int capGainRateXPosition = usageXPosition + chartOffset;
                final int sitetotal_x =
                    capGainRateXPosition + chartOffset;

                // areaSF is this bar's floor area and areaSFSchm1 is bar 0's, both checked for
                // zero. The modes that are not per area reset both to 1 further down.
                double areaSF = getDivisor ( sqft_of_floor[i] );
                double areaSFSchm1 = getDivisor ( sqft_of_floor[0] );

                switch ( mode)
                {
                case DOLLARS_SQUARE_FOOT:
                {
                    // Bar 0's electric cost, checked for zero, is the base of the ratios. Example:
                    // if bar 0 spends 1000 on 2000 sq ft (0.5) and this bar spends 900 on 1500 sq
                    // ft (0.6), the ratio passed is 0.6 / 0.5 = 1.2.
                    final double costElecSchm1 = getDivisor ( cost_of_elec[0] );

                    // The electric solar hot water line is filled only when getSummary with index
                    // 73 is positive for this bar's scheme. The gas-side line needs a gain above
                    // almostZero.
                    if( sdi.getSummary(scheme_index[i], 73) > 0. )
                    {
                        shwStringEP = 
                            MessageFormat.format (
                            getScreenString("SolarHotWaterDollars"),
                            new Double( gain_of_elec_shw_detail[i][0]/areaSF ) );
                    }

                    if( gain_of_shw_detail[i][0] > almostZero )
                    {
                        shwStringNEP = 
                            MessageFormat.format (
                            getScreenString("SolarHotWaterDollars"),
                            new Double( gain_of_shw_detail[i][0]/areaSF ) );
                    }
                    // The argument order must match the placeholders of the ElecCostSqFt pattern:
                    // total, ratio, six details, PV, solar hot water text, net, net ratio.
                    elecString = MessageFormat.format(
                        getScreenString("ElecCostSqFt"),
                        new Double( cost_of_elec[i]/areaSF ),
                        new Double( (cost_of_elec[i]/areaSF)/(costElecSchm1/areaSFSchm1) ),
                        new Double( cost_of_elec_detail[i][0]/areaSF ),
                        new Double( cost_of_elec_detail[i][1]/areaSF ),
                        new Double( cost_of_elec_detail[i][2]/areaSF ),
                        new Double( cost_of_elec_detail[i][3]/areaSF ),
                        new Double( cost_of_elec_detail[i][4]/areaSF ),
                        new Double( cost_of_elec_detail[i][5]/areaSF ),
                        new Double( gain_of_pv_detail[i][0]/areaSF ),
                        shwStringEP,
                        new Double( ( cost_of_elec[i] - 
                            ( gain_of_pv[i] +  gain_of_elec_shw[i] ) )/areaSF ),
                        new Double( ( ( cost_of_elec[i] - 
                            ( gain_of_pv[i] +  gain_of_elec_shw[i] ) )/areaSF )/
                            (costElecSchm1/areaSFSchm1) )
                            );

                    final double costGasSchm1 = getDivisor ( cost_of_gas[0] );

                    // The gas net subtracts only the solar hot water gain; the ratios again
                    // compare per-area values with bar 0.
                    gasString = MessageFormat.format (
                        getScreenString( "GasCostSqFt"),
                        new Double( cost_of_gas[i]/ areaSF ),
                        new Double( (cost_of_gas[i]/areaSF)/(costGasSchm1/areaSFSchm1) ),
                        new Double( cost_of_gas_detail[i][0]/areaSF ),
                        new Double( cost_of_gas_detail[i][1]/areaSF ),
                        new Double( cost_of_gas_detail[i][2]/areaSF ),
                        new Double( gain_of_shw_detail[i][0]/areaSF ),
                        new Double( ( cost_of_gas[i] -  gain_of_shw[i] )/areaSF ) ,
                        new Double( ( ( cost_of_gas[i] -  gain_of_shw[i] )/areaSF )/
                            (costGasSchm1/areaSFSchm1) )
                        );

                    // -- Total **
                    final double lGross = cost_of_gas[i] + cost_of_elec[i];
                    // The net subtracts PV and both solar hot water gains from the gross. Example:
                    // 1500 gross less 200 PV and 100 solar hot water leaves 1200.
                    final double lGrossMinusPVandSHW = lGross - 
                        (gain_of_pv[i] +  gain_of_shw[i] + gain_of_elec_shw[i] );

                    totalCostsString = MessageFormat.format(
                        getScreenString("TotalCostSqFtPV"),
                        new Double( lGross/areaSF ),
                        new Double( (lGross/areaSF)/((costGasSchm1+costElecSchm1)/areaSFSchm1) ),
                        new Double( cost_of_elec[i]/areaSF ),
                        new Double( cost_of_gas[i]/areaSF),
                        new Double( gain_of_pv[i]/areaSF),
                        new Double( ( gain_of_shw[i] +  gain_of_elec_shw[i])/areaSF),
                        new Double( lGrossMinusPVandSHW/areaSF),
                        new Double( (net_total_cost[i]/areaSF)/((costGasSchm1+costElecSchm1)/areaSFSchm1) )
                        );
                    break;
                }

                    // The two site energy totals set their unit label and then fall through into
                    // the per-square-foot case, where the if below tells the two kinds apart.
                    case SITE_ENERGY_KBTU:
                    case SITE_ENERGY_KWH:

                        switch( mode ){
                        case SITE_ENERGY_KBTU:
                            strUnits = "kBTU";
                            break;
                        default:
                            strUnits = "kWh";
                            break;
                        }

                    // per square foot
                    case SITE_ENERGY_KBTU_SQFT:
                    case SITE_ENERGY_KWH_SQFT:

                    if( (mode==SITE_ENERGY_KBTU_SQFT) ||
                        ( mode==SITE_ENERGY_KWH_SQFT) )
                    {
                        switch( mode )
                        {
                        case SITE_ENERGY_KBTU_SQFT:
                            strUnits = "kBTU/sq.ft";
                            break;
                        default:
                            strUnits = "kWh/sq.ft";
                            break;
                        }
                    }
                    else
                    {
                        // Totals are not divided by the floor area.
                        areaSF = 1.0;
                        areaSFSchm1 = 1.0;
                    }

                    // The si_* values are this bar's site energy in the mode's unit, divided by
                    // floor area only in the per-square-foot modes. The gross is electricity plus
                    // gas, and the net also subtracts PV and both solar hot water amounts.
                    double si_elec = 0.0;
                    double si_pv = 0.0;
                    double si_shw = 0.0;
                    double si_gas = 0.0;
                    double si_gross;

                    double si_elec_shw;
                    double si_grossMinusPVandSHW;

                    // Site energy of scheme 1, the base of the percentages
                    double se_gas_base;
                    double se_elec_base;
                    double se_total_base;

                    // The base values are bar 0's raw totals; the ratios below divide them by bar
                    // 0's area, which is 1 in the total modes.
                    switch ( mode)
                    {
                        case SITE_ENERGY_KWH_SQFT:
                        case SITE_ENERGY_KWH:
                            si_elec  = se_elec_kwh[i]/areaSF;
                            si_pv = se_pv_kwh[i]/areaSF;
                            si_shw = se_shw_kwh[i]/areaSF;
                            si_gas = se_gas_kwh[i]/areaSF;
                            si_gross = si_elec+si_gas;
                            si_elec_shw = se_elec_shw_kwh[i]/areaSF;
                            si_grossMinusPVandSHW =
                                    si_gross - ( si_pv + si_shw + si_elec_shw );
                            se_gas_base = se_gas_kwh[0];
                            se_elec_base = se_elec_kwh[0];
                            se_total_base = se_total_kwh[0];
                            break;
                        default:
                            si_elec  = se_elec_kbtu[i]/areaSF;
                            si_pv = se_pv_kbtu[i]/areaSF;
                            si_shw = se_shw_kbtu[i]/areaSF;
                            si_gas = se_gas_kbtu[i]/areaSF;
                            si_gross = si_elec+si_gas;
                            si_elec_shw = se_elec_shw_kbtu[i]/areaSF;
                            si_grossMinusPVandSHW =
                                    si_gross - ( si_pv + si_shw + si_elec_shw );
                            se_gas_base = se_gas_kbtu[0];
                            se_elec_base = se_elec_kbtu[0];
                            se_total_base = se_total_kbtu[0];
                            break;
                    }

                    // When getSummary with index 73 is positive, the solar hot water text goes
                    // into shwStringEP, the electric string's argument; otherwise it goes into
                    // shwStringNEP.
                    if( sdi.getSummary( scheme_index[i] , 73 ) > 0. )
                    {
                        shwStringEP = 
                            MessageFormat.format (
                                getScreenString("SolarHotWater"),
                                new Double( (si_elec_shw) ));
                    }
                    else
                    {
                        shwStringNEP = 
                            MessageFormat.format (
                                getScreenString("SolarHotWater"),
                                new Double( (si_elec_shw) ));
                    }

                    int j;

                    // Each gas detail is the site total shared out by that detail's share of the
                    // gas cost. Example: 50,000 kBTU of gas with a 300 furnace cost out of 500
                    // gives 30,000 for the furnace.
                    for( j=0; j < NUMGASCOSTS; ++j )
                    {
                        buffer_array[j]=
                            si_gas * cost_of_gas_detail[i][j] / getDivisor(cost_of_gas[i]);
                    }
                    // Ratios compare with bar 0. In the per-square-foot modes bar 0's figure is
                    // divided by its own area first, so per-area values are compared with per-area
                    // values.
                    gasString = MessageFormat.format (
                        getScreenString("GasSiteEnergy"),
                        new Double( si_gas ),
                        new String( strUnits ),
                        new Double( si_gas/getDivisor (se_gas_base/areaSFSchm1) ),
                        new Double( buffer_array[0]),
                        new Double( buffer_array[1]),
                        new Double( buffer_array[2]),
                        new Double( si_shw),
                        new Double( si_gas-si_shw),
                        new String( strUnits ),
                        new Double( (si_gas-si_shw)/getDivisor(se_gas_base/areaSFSchm1) )
                        );

                    // The same share-out runs over all seven electric details; entry 6 is passed
                    // after the solar hot water text.
                    for( j=0; j < NUMELECTRICCOSTS; ++j )
                    {
                        buffer_array[j] = si_elec * cost_of_elec_detail[i][j] /
                            getDivisor(cost_of_elec[i]);
                    }
                    elecString = MessageFormat.format (
                        getScreenString("ElecSiteEnergy"),

                        new Double( (si_elec) ),
                        new String( strUnits ), 
                        new Double( (si_elec)/getDivisor(se_elec_base/areaSFSchm1) ),
                        new Double( buffer_array[0] ),
                        new Double( buffer_array[1] ),
                        new Double( buffer_array[2] ),
                        new Double( buffer_array[3] ),
                        new Double( buffer_array[4] ),
                        new Double( buffer_array[5] ),
                        new Double( si_pv ),
                        shwStringEP,
                        new Double( buffer_array[6] ),
                        new String( strUnits ),
                        new Double( ( (si_elec - (si_pv + si_elec_shw)) / getDivisor (se_elec_base/areaSFSchm1) ))
                        );

                    // The total ratios use bar 0's loaded site total as their base, not bar 0's
                    // gas plus electricity.
                    totalCostsString = MessageFormat.format (
                        getScreenString("TotalSiteEnergyPV"),
                        new Double( si_gross ),
                        new String( strUnits ),
                        new Double( si_gross/getDivisor (se_total_base/areaSFSchm1) ),
                        new Double( si_elec),
                        new Double( si_gas ),
                        new Double( si_pv ),
                        new Double( si_shw +  si_elec_shw),
                        new Double( si_grossMinusPVandSHW ),
                        new String( strUnits ),
                        new Double( si_grossMinusPVandSHW /getDivisor (se_total_base/areaSFSchm1) )
                        );
                    break;

                case CO2_PRODUCTION:
                case CO2_PRODUCTION_SQFT:

                    // CO2 follows the site energy pattern: the total mode sets both areas to 1,
                    // and the per-square-foot mode divides by the real areas.
                    if(mode==CO2_PRODUCTION)
                    {
                        strUnits = "lbs";
                        // Totals are not divided by the floor area.
                        areaSF = 1.0;
                        areaSFSchm1 = 1.0;
                    }
                    else
                    {
                        strUnits = "lbs per SqFt of Floor";
                    }

                    double co2_elec  = co2_usage_elec[i]/areaSF;
                    double co2_pv = co2_save_pv[i]/areaSF;
                    double co2_gas = co2_usage_gas[i]/areaSF;
                    double co2_shw = co2_save_shw[i]/areaSF;
                    double co2_total = co2_usage_total[i]/areaSF;
                    double co2_elec_shw = co2_save_elec_shw[i]/areaSF;
                    double co2_totalMinusPVAndSHW;
                    co2_totalMinusPVAndSHW =
                                co2_total - ( co2_pv + co2_shw + co2_elec_shw );
                    // Here both texts can be filled: the electric one by getSummary index 73, and
                    // the other whenever the electric solar hot water saving is positive.
                    if( sdi.getSummary( scheme_index[i] , 73 ) > 0. )
                    {
                        shwStringEP = 
                            MessageFormat.format (
                                getScreenString("SolarHotWater"),
                                new Double( (co2_elec_shw) ));
                    }
                    if( co2_elec_shw > 0. )
                    {
                        shwStringNEP = 
                            MessageFormat.format (
                                getScreenString("SolarHotWater"),
                                new Double( (co2_elec_shw) ));
                    }

                    // Gas CO2 is shared out over the gas details by cost share, as in the site
                    // energy case.
                    for( j=0; j < NUMGASCOSTS; ++j )
                    {
                        buffer_array[j]=
                            co2_gas * cost_of_gas_detail[i][j] / getDivisor(cost_of_gas[i]);
                    }
                    gasString = MessageFormat.format
                                (getScreenString("GasCO2"),
                                new Double(co2_gas),
                                new String(strUnits),
                                new Double(co2_gas/getDivisor(co2_usage_gas[0]/areaSFSchm1)),
                                new Double(buffer_array[0]),
                                new Double(buffer_array[1]),
                                new Double(buffer_array[2]),
                                new Double(co2_shw),
                                new Double(co2_gas-co2_shw),
                                new String(strUnits),
                                new Double( (co2_gas-co2_shw)/getDivisor(co2_usage_gas[0]/areaSFSchm1) )
                                );
                    for( j=0; j < NUMELECTRICCOSTS; ++j )
                    {
                        buffer_array[j] = co2_elec * cost_of_elec_detail[i][j] / getDivisor(cost_of_elec[i]);
                    }
                    elecString = MessageFormat.format
                            (getScreenString("ElecCO2"),
                                new Double( (co2_elec) ),
                                new String( strUnits ), 
                                new Double( (co2_elec)/getDivisor(co2_usage_elec[0]/areaSFSchm1) ),
                                new Double( buffer_array[0] ),
                                new Double( buffer_array[1] ),
                                new Double( buffer_array[2] ),
                                new Double( buffer_array[3] ),
                                new Double( buffer_array[4] ),
                                new Double( buffer_array[5] ),

                                new Double( co2_pv ),

                                shwStringEP,

                                new Double( co2_elec-(co2_pv + co2_elec_shw) ),
                                new String( strUnits ),
                                new Double( ( co2_elec-(co2_pv + co2_elec_shw) ) /getDivisor(co2_usage_elec[0]/areaSFSchm1) )
                                );

                    // The total is the loaded CO2 total, not co2_elec plus co2_gas. The net
                    // subtracts PV and both solar hot water savings.
                    totalCostsString = MessageFormat.format
                                (getScreenString("TotalCO2"),
                                new Double( co2_total ),
                                new String( strUnits ),
                                new Double( co2_total/getDivisor (co2_usage_total[0]/areaSFSchm1) ),
                                new Double( co2_elec),
                                new Double( co2_gas ),
                                new Double( co2_pv ),
                                new Double( co2_shw + co2_elec_shw),
                                new Double( co2_totalMinusPVAndSHW ),
                                new String( strUnits ),
                                new Double( co2_totalMinusPVAndSHW
                                            /getDivisor(co2_usage_total[0]/areaSFSchm1) )
                                );
                    break;

                // The dollar tool tips use the percentages precomputed in the constructor, divided
                // by 100 into fractions.
                case DOLLARS_ENERGY_COST:
                default:

                    if( sdi.getSummary( scheme_index[i] , 73 ) > 0. )
                    {
                        shwStringEP = MessageFormat.format(
                            getScreenString("SolarHotWaterDollars"),
                            new Double( gain_of_elec_shw_detail[i][0] ) );

                    }
                    if( gain_of_shw_detail[i][0] > almostZero )
                    {
                        shwStringNEP = MessageFormat.format(
                            getScreenString("SolarHotWaterDollars"),
                            new Double(gain_of_shw_detail[i][0]) );
                    }

                    // The gas string carries shwStringNEP, the gas-side solar hot water line,
                    // which stays empty unless the gain exceeds almostZero.
                    gasString = MessageFormat.format (
                        getScreenString( "GasCost" ),
                        new Double( cost_of_gas[i] ),
                        new Double( percentage_of_gas[i] / 100.0 ),
                        new Double( cost_of_gas_detail[i][0] ),
                        new Double( cost_of_gas_detail[i][1] ),
                        new Double( cost_of_gas_detail[i][2] ),
                        shwStringNEP,
                        new Double( cost_of_gas[i] - gain_of_shw[i] ),
                        new Double( (percentage_of_net_gas[i]) / 100.0 )
                        );

                    // The electric string carries shwStringEP, which is filled only when
                    // getSummary index 73 is positive.
                    elecString = MessageFormat.format(
                        getScreenString( "ElecCost" ),
                        new Double( (cost_of_elec[i]) ),
                        new Double( percentage_of_elec[i] / 100.0 ),
                        new Double( cost_of_elec_detail[i][0] ),
                        new Double( cost_of_elec_detail[i][1] ),
                        new Double( cost_of_elec_detail[i][2] ),
                        new Double( cost_of_elec_detail[i][3] ),
                        new Double( cost_of_elec_detail[i][4] ),
                        new Double( cost_of_elec_detail[i][5] ),
                        new Double( gain_of_pv_detail[i][0] ),
                        shwStringEP,
                        new Double(  cost_of_elec[i] -
                                    ( gain_of_pv[i] +
                                       gain_of_elec_shw[i] ) ),
                        new Double( percentage_of_net_elec[i] / 100. )
                        );

                    final double lGross = cost_of_gas[i] + cost_of_elec[i];
                    final double lGrossMinusPVandSHW = lGross - 
                        (gain_of_pv[i] +  gain_of_shw[i] + gain_of_elec_shw[i] );

                    totalCostsString = MessageFormat.format(
                        getScreenString( "TotalCostPV" ),
                        new Double( lGross ),
                        new Double( percentage_of_total[i] / 100.0 ),
                        new Double( cost_of_elec[i] ),
                        new Double( cost_of_gas[i] ),
                        new Double( gain_of_pv[i] ),
                        new Double( gain_of_shw[i] + gain_of_elec_shw[i] ),
                        new Double( lGrossMinusPVandSHW ),
                        new Double( percentage_of_net_total[i] / 100.0 )
                        );

                    break;
                }

                // All of these strings have been prepared now.
                zeroGasPrisms[i].setToolTipText( gasString );
                zeroElectricPrisms[i].setToolTipText( elecString );
                zeroTotalsPrisms[i].setToolTipText( totalCostsString );

                // Every prism of a chart carries that chart's text, so hovering anywhere on a
                // stack, or on its zero prism, shows the same tool tip.
                for ( final Prism[] prismSet : gasPrisms ) prismSet[i].setToolTipText( gasString );
                for ( final Prism[] prismSet : electricPrisms ) prismSet[i].setToolTipText( elecString );
                for ( final Prism[] prismSet : totalsPrisms ) prismSet[i].setToolTipText( totalCostsString );
            }
            // A non-null panel tool tip registers the panel with Swing's ToolTipManager, which
            // then asks getToolTipText(MouseEvent) for the text at the pointer.
            setToolTipText( getScreenString( "tooltip" ) );
        }

        /** Shows the tool tip of the prism under the mouse.
         * \param e Mouse event.
         * \return Tool tip for the prism under the mouse or null */
        @Override
        public String getToolTipText(final MouseEvent e)
        {
            final int x = e.getX();
            final int y = e.getY();
            // Walks the bars from last to first and the rows of allPrisms from last to first,
            // returning the first prism that contains the point; if none does, null means no tool
            // tip. Zero prisms are tested as well.
            for(int i=number_of_bar-1; i >= 0; --i)
            {
                for(int j=allPrisms.length-1; j >= 0; --j)
                {
                    Prism sp = allPrisms[j][i];
                    if (sp.contains(x,y)) return sp.getToolTipText();
                }
            }
            return null;
        }

        /** \param comment Strings to measure.
          * \return Maximum width of one of the strings or zero. */
        private final int maxStringWidth(final String[] comment,
                                         final FontMetrics fontMetrics)
        {
            // Returns 0 for an empty array.
            int answer = 0;
            for (final String item : comment)
            {
                final int localWidth = fontMetrics.stringWidth(item);
                if (answer < localWidth)
                {
                    answer = localWidth;
                }
            }
            return answer;
        }

        /** Find the union of the layout bounds of some text strings.
         * \param comment The strings.
         * \param font The font.
         * \param frc The font render context.
         * \return The union of the bounds.
         */
        private final Rectangle2D.Float maxTextLayoutBounds(final String[] comment,
            final Font font, final FontRenderContext frc)
        {
            // startTime holds the negated start time, so endTime + startTime gives the elapsed
            // nanoseconds.
            final long startTime = -System.nanoTime();
            // The union starts from an empty rectangle at the origin, which Rectangle2D.add
            // includes, so the result always spans the text origin. Each item must be non-empty,
            // because TextLayout rejects an empty string.
            Rectangle2D.Float answer = new Rectangle2D.Float();

            for (final String item : comment)
            {
                final TextLayout t = new TextLayout(item, font, frc);
                final Rectangle2D r = t.getBounds();
                answer.add(r);
            }

            final long endTime = System.nanoTime();
            final long elapsedNanos = endTime + startTime;
            Logger.notice.println(this,
                ".maxTextLayoutBounds: Elapsed time: " +
                elapsedNanos + " nanos.");

            return answer;
        }

        /** \invariant legendItemStrings.length == legendItemColors.length */
        private void paintLegend(final Graphics g)
        {
            assert legendItemColors.length == legendItemStrings.length;

            final Graphics2D g2 = (Graphics2D) g;
            final ScaleCenterPanel sc = new ScaleCenterPanel(getSize());

            // The legend font is set before any measuring, so the Mac metrics and getFontMetrics
            // below both measure legend text.
            g2.setFont(m_legendFont);

            int xp, yp, bw, bh;
            int textY;
            int lineSpace;
            if (USE_MAC_METRICS)
            {
                // Mac metrics measure the union of all the legend strings, both to right-align the
                // block and to size the swatches. Bounds with y -11 and height 14 give ascent 11
                // and descent 3, so h is 14, the swatch height is max(14, 15) = 15, and the text
                // baseline is 11 + (15 - 14) / 2 = 11.
                final Rectangle2D.Float maxStringBounds = maxTextLayoutBounds(
                    legendItemStrings, m_legendFont,
                    g2.getFontRenderContext());

                // Right-align the legend, leaving room for the longest item.
                xp = getWidth() - 
                    (int) Math.ceil(maxStringBounds.getWidth()) -
                    (LEGEND_COLOR_WIDTH + LEGEND_TEXT_GAP + RIGHT_MARGIN);

                yp = onlyTwoSchemes ? MAC_2_BAR_LEGEND_TOP : MAC_N_BAR_LEGEND_TOP;

                int ascent = - (int) Math.floor( maxStringBounds.getY() );
                int descent = (int) Math.ceil( maxStringBounds.getHeight() +
                                               maxStringBounds.getY() );
                int h = ascent + descent;
                int minLineHeight = h + g2.getFontMetrics().getLeading();

                final int preferredHeight = LEGEND_PREFERRED_COLOR_HEIGHT;
                bh = h > preferredHeight ? h : preferredHeight;
                textY = ascent + (bh - h) / 2;

                // Rows are at least the swatch height plus the gap, 20 with the preferred height,
                // and never closer than one text line with leading.
                lineSpace = bh + LEGEND_PREFERRED_COLOR_GAP;
                lineSpace = lineSpace > minLineHeight ? lineSpace : minLineHeight;
            }
            else
            {
                if (onlyTwoSchemes)
                {
                    // Without Mac metrics, two bars put the legend right of the three charts:
                    // chartOffset is 124, so x is 3 * 124 + 100 = 472.
                    xp = chartOffset * 3 + 100;
                    yp = WINDOWS_2_BAR_LEGEND_TOP;
                }
                else
                {
                    xp = WINDOWS_N_BAR_LEGEND_LEFT;
                    yp = WINDOWS_N_BAR_LEGEND_TOP;
                }
                bh = LEGEND_PREFERRED_COLOR_HEIGHT;

                final FontMetrics fontMetrics = g2.getFontMetrics();
                // Centers the text on the swatch. Example: height 15, ascent 12 and descent 3 give
                // 15 - (15 - 12 + 3) / 2 = 12.
                textY = bh - (bh - fontMetrics.getAscent() + fontMetrics.getDescent()) / 2;

                lineSpace = LEGEND_PREFERRED_COLOR_HEIGHT +
                    LEGEND_PREFERRED_COLOR_GAP;
            }
            // Sizes are scaled only here, after all the unscaled arithmetic above.
            bh = sc.y(bh);
            bw = sc.x(LEGEND_COLOR_WIDTH);

            final Rectangle2D.Float legendRectangle =
                new Rectangle2D.Float(0.0F, 0.0F, (float) bw, (float) bh);

            // The transform is saved because the loop translates the graphics down once per item;
            // restoring it afterward keeps the rest of paintComponent unshifted.
            final AffineTransform alignment = g2.getTransform();

            g2.translate(sc.x(xp), sc.y(yp));
            // Swatch i uses legendItemColors[i] and label legendItemStrings[i]; the assert above
            // ties the two lengths together.
            for (int i = 0; i < legendItemColors.length; ++i)
            {
                g2.setColor(legendItemColors[i]);
                g2.fill(legendRectangle);

                g2.setColor(Color.BLACK);
                g2.draw(legendRectangle);

                g2.drawString(legendItemStrings[i], sc.x(LEGEND_COLOR_WIDTH + LEGEND_TEXT_GAP), sc.y(textY) );

                // Advance to the position of the next item.
                g2.translate(0, sc.y(lineSpace));
            }

            g2.setTransform(alignment);
        }

        /** Paint a single leader: up from the bar, then right. */
        private final void paintLeader(Graphics g, final Color color,
            final int x, final int y, final int top)
        {
            // x, y and top are unscaled. The line rises from y to top, then runs barArrowWidth
            // (10) to the right, where paintLeaders starts the label.
            final int right = x + barArrowWidth;

            final ScaleCenterPanel sc = new ScaleCenterPanel(getSize());

            g.setColor(color);

            // Vertical
            g.drawLine(sc.x(x), sc.y(y),
                sc.x(x), sc.y(top)
            );
            // Horizontal
            g.drawLine(sc.x(x), sc.y(top),
                sc.x(right), sc.y(top)
            );
        }

        /** Paint the leaders and scheme names of the first chart, or of all
         *  charts if there are only two schemes. */
        private void paintLeaders(Graphics g)
        {
            final int spacing;
            // Leader colors per chart in the same order as toEnd: electricity blue, gas red,
            // totals black.
            final Color[] Colors =
            {
                EnergyCostsPanel.ColorE_AC, EnergyCostsPanel.Color_FurnaceFuel, Color.BLACK
            };

            g.setFont(m_commentFont);

            final FontMetrics fontMetrics = g.getFontMetrics();
            final ScaleCenterPanel sc = new ScaleCenterPanel(getSize());
            // Half of ascent minus descent; adding it to the leader's y centers the label's glyphs
            // on the horizontal stroke.
            final int center = (fontMetrics.getAscent() -
                fontMetrics.getDescent()) / 2;

            final int[][] toEnd = { electricLeaderY, gasLeaderY, totalsLeaderY };

            final int chartItemOffset =
                onlyTwoSchemes ?
                ALL_CHARTS :
                ONE_CHART;

            spacing =
                number_of_bar < 5 ?
                LEADER_BAR_VERTICAL_OFFSET :
                LEADER_BAR_SMALL_VERTICAL_OFFSET;

                // Example with three bars, so chart 0 only: bar 2's leader rises at 56 + 36 = 92
                // to y 30 + 2 * 20 = 70, and its label starts at 107.
                for(int k=0; k < chartItemOffset; ++k)
                {
                    final int usageXPosition =
                        LEADER_ORIGIN_X + k * chartOffset;

                    final int usageYPosition =
                        TOP_MARGIN + LEADER_CHART_VERTICAL_OFFSET * k;

                    for (int j=0; j < number_of_bar; ++j)
                    {
                        final int leaderLeft =
                            usageXPosition + j * barWidth;

                        final int comment_y =
                            usageYPosition + j * spacing;

                        paintLeader( g, Colors[k], leaderLeft,
                            toEnd[k][j], comment_y);

                        // Draw in the string next to it.
                        g.setColor(Color.black);
                        g.drawString(
                            commentStrings[j],
                            sc.x(leaderLeft+barLabelIndentX),
                            sc.y(comment_y+center) );
                    }
                }
        }

        private void paintExtras(Graphics g)
        {
            ScaleCenterPanel sc = new ScaleCenterPanel(getSize());

            // With exactly two bars it draws the help lines near the bottom right and the legend
            // explanation near the top; otherwise it draws only the two 12-day lines, when
            // present. Mac metrics place text from measured widths and line heights, and other
            // platforms use fixed coordinates.
            if (onlyTwoSchemes)
            {
                g.setFont(m_helpItemFont);
                int lineSpace;
                int x, y;

                if (USE_MAC_METRICS)
                {
                    final FontMetrics fontMetrics = g.getFontMetrics();
                    final int width = maxStringWidth(helpStrings, fontMetrics);
                    lineSpace = fontMetrics.getHeight();
                    x = getWidth() - width - RIGHT_MARGIN;
                    // The last help line sits BOTTOM_MARGIN above the bottom edge, and each
                    // earlier line one line height higher.
                    y = getHeight() - BOTTOM_MARGIN -
                        ( (helpStrings.length - 1) * lineSpace );
                }
                else
                {
                    lineSpace = 20;
                    // Fixed start right of the charts: with two bars chartOffset is 124, giving x
                    // 422.
                    x = 3 * chartOffset + 50;
                    y = 400;
                }

                for (final String s: helpStrings)
                {
                    g.drawString(s, sc.x(x), sc.y(y));
                    y += lineSpace;
                }

                g.setFont(m_legendInfoFont);

                if (USE_MAC_METRICS)
                {
                    final FontMetrics fontMetrics = g.getFontMetrics();
                    final int width = maxStringWidth(legendInfoStrings, fontMetrics);
                    lineSpace = fontMetrics.getHeight();
                    x = getWidth() - width - RIGHT_MARGIN;

                    // The legend explanation starts one line below TOP_MARGIN at the right edge.
                    y = TOP_MARGIN + lineSpace;
                }
                else
                {
                    lineSpace = 20;
                    x = 490;
                    y = 20;
                }

                for (final String s: legendInfoStrings)
                {
                    g.drawString(s, sc.x(x), sc.y(y));
                    y += lineSpace;
                }
            }
            else if (twelveDayPresent)
            {
                g.setFont(m_twelveDayXItemFont);
                final FontMetrics fontMetrics = g.getFontMetrics();
                final int width = maxStringWidth(twelveDayXStrings, fontMetrics);

                final int bottomMargin = 40;
                final int rightMargin = 40;

                final int lineSpace;
                final int x;
                final int y;

                if (USE_MAC_METRICS)
                {
                    lineSpace = fontMetrics.getHeight();
                    x = getWidth() - width - rightMargin;
                    // The last 12-day line sits 40 above the bottom, and earlier lines move up by
                    // the line height.
                    y = getHeight() - bottomMargin -
                        ( (twelveDayXStrings.length - 1) * lineSpace );
                }
                else
                {
                    lineSpace = 3 * 5;
                    x = 310;
                    y = 40;
                }
                for (int i = 0; i < twelveDayXStrings.length; ++i)
                {
                    g.drawString(twelveDayXStrings[i],
                        sc.x(x),
                        sc.y(y + (i * lineSpace)));
                }
            }
        }

        /** Paint the three charts of prisms (bars) and their leaders.
         * \param g Graphics context in which to render the chart. */
        @Override
        public void paintComponent(Graphics g)
        {
            Logger.entering();
            super.paintComponent(g);

            // Nothing to paint without schemes, nor before the bars are made: a screen opened with
            // a calculation pending hands over to it and is painted once before the wait screen.
            if (number_of_bar < 1 || allPrisms[0][0] == null) return;

            final ScaleCenterPanel sc = new ScaleCenterPanel(getSize());
            // Fonts are rebuilt on every paint from the current size, before any text is measured.
            buildFonts();

            // Length of each chart's x axis: chartOffset minus the 40 left baseline and the 20 gap
            // between charts, so three bars give 142 - 60 = 82.
            final int ocFn = chartOffset - xAxisBaseline - spaceBeteenCharts;

            g.setColor(Color.black);
            final FontMetrics fm  = g.getFontMetrics();
            int m = 1;
            int orig_x;

            // The back axes are drawn first so the prisms cover them. The flag is true only in the
            // per-square-foot dollar mode (1). m stays 1, so the y axis is yAxisLength (200) long.
            for (int i = 0; i < 3; ++i)
            {
                // With three bars the three axes start at x 40, 182 and 324, one unit left of each
                // chart's bar 0.
                orig_x = xAxisBaseline + i * chartOffset;

                g.setFont(m_defaultFontScaled);
                m = 1;
                ECPUtilities.paintXYAxes(g, orig_x, yAxisBaseline,
                    ocFn, yAxisLength*m, render_mode == 1, maxPos,
                    units, m, fm, sc);
            }

            final Graphics2D g2 = (Graphics2D) g;

            // Place the prisms for the current data and size before painting them.
            updatePrisms( sc );

            // Bars: Stacked, horizontally positioned side by side
            for(int j = 0; j < number_of_bar; ++j)
            {
                // These prisms hold the positions that updatePrisms set just above.
                for (final Prism[] prismSubSet : allPrisms)
                {
                    ( prismSubSet[j] ).paint(g2);
                }
            }

            // The unit label below each chart.
            final int unitsX = 20;
            // Unit label just below the x axis: 2 units under the baseline plus the ascent of fm.
            int y = yAxisBaseline + 2 + fm.getAscent();

            for (int i = 0; i < 3; ++i)
            {
                g.drawString( measure, sc.x(unitsX + i * chartOffset),
                    sc.y(y) );
            }

            int x = xAxisBaseline;
            // The titles go one line below the unit labels, plus lineSpace.
            y = yAxisBaseline + 2 + fm.getHeight() + lineSpace;

            // Half the axis length centers each title under its axis. The title order gives
            // electricity on the left, gas in the middle and the total on the right.
            int n = ocFn / 2;

            g.setFont(m_defaultFontScaled);

            ECPUtilities.paintTitleCenteredHorizontally(g, getScreenString("GAS"),
                sc.x(x + chartOffset + n),
                sc.y(y),
                EnergyCostsPanel.Color_FurnaceFuel);

            ECPUtilities.paintTitleCenteredHorizontally(g, getScreenString("ELECTRICITY"),
                sc.x(x + n),
                sc.y(y),
                EnergyCostsPanel.ColorE_AC);

            ECPUtilities.paintTitleCenteredHorizontally(g, getScreenString("TOTAL_YEARLY_COST"),
                sc.x(x + (2 * chartOffset) + n),
                sc.y(y),
                EnergyCostsPanel.barFrame);

            // The legend, leaders and notes go over the prisms, and the front axes come last so
            // they stay visible over the bars.
            paintLegend( g );
            paintLeaders( g );
            paintExtras( g );
            // Paint the front axes over the prisms.
            for (int i = 0; i < 3; ++i)
            {
                x = xAxisBaseline + i * chartOffset;
                y = yAxisBaseline;
                m     = 1;
                ECPUtilities.paintXYFrontAxes(g, x, y, ocFn, yAxisLength * m,
                    maxPos, m, sc);
            }
            Logger.exiting();
        } 

        /** Removes the listener from the chooser component.
         * \post .m_choiceBox.listeners does not contain me. */
        public @Override void removeNotify()
        {
            super.removeNotify();
            Logger.entering();

            // Detaches changeRender, which the constructor added, and resets the tool tip state in
            // case the pointer was still inside.
            m_choiceBox.removeActionListener(changeRender);

            toolTipManagerState.reset();
        } 

        /** Constructor: builds the chart data of all schemes.
         * \param screenName Screen name for logging.
         * \param sdi Scheme model data.
         */
        public CenterPanel(String screenName, Solar5DataIntegrity sdi)
        {
            // Builds all arrays and strings, loads the figures of every named scheme from the data
            // model, creates the prisms and computes the percentages, then prepares mode 0. The
            // sdi parameter hides the outer field within this constructor.
            Logger.entering(screenName);

            // The labels start as '?' placeholders until setUpCustomBarData installs real ones;
            // that never happens when construction stops early.
            units = new String[]{"?","?","?","?"};
            this.toolTipManagerState = new HEEDToolTipManagerState();
            // The bar count is fixed here, and every per-bar array below has this length.
            this.number_of_bar = sdi.numSchemes();
            this.onlyTwoSchemes = number_of_bar == 2;
            this.twelveDayPresent = sdi.is12DayPresent();
            this.commentStrings = new String[number_of_bar];
            // Ten labels in the same order as legendItemColors, which paintLegend asserts.
            this.legendItemStrings = new String[]
                {
                    getScreenString("AirConditioner"),

                    getScreenString("FansAndHVACBlowers"),

                    getScreenString("Lights"),

                    getScreenString("EquipmentAndAppliances"),

                    getScreenString("ElectricHeat"),

                    getScreenString("Furnace"),
                    getScreenString("ApplianceFuel"),

                    getScreenString("WaterHeater"),

                    getScreenString("PVGeneratedOnSite"),
                    getScreenString("SHWGeneratedOnSite")
                };

            // The help and legend info texts exist only with exactly two bars and are null
            // otherwise; paintExtras reads them only under that same condition.
            if ( onlyTwoSchemes )
            {
                this.helpStrings = new String[]
                    {
                        getScreenString("MoveYourCursorOntoTheBarsThen"),

                        getScreenString("YouCanSeeTheExactAmountOfEachBar")

                    };

                this.legendInfoStrings = new String[]
                    {
                        getScreenString("TheHeightOfTheBarsShowsEither"),
                        getScreenString("DollarsPerYear"),
                        getScreenString("PercentComparedToScheme1"),
                        getScreenString("DollarsPerSquareFootOfFloorPerYear")
                    };
            }
            else
            {
                this.helpStrings = null;
                this.legendInfoStrings = null;
            }

            this.twelveDayXStrings =
                twelveDayPresent ?
                new String[] 
                { 
                    getScreenString("12DayMessage1"),
                    getScreenString("12DayMessage2")
                }
                : null;

            // Needs number_of_bar, set above, since the comment font depends on it.
            buildFonts();

            // Entering makes tool tips persistent and, outside the Mac look and feel, turns off
            // lightweight popups on Swing's shared ToolTipManager; leaving resets the state.
            this.addMouseListener
                (
                    new MouseAdapter() 
                        {
                            @Override
                            public void mouseEntered(MouseEvent e) 
                            {
                                toolTipManagerState.makePersistent();
                                if (!Solar5App.MAC_OS_X_LAF)
                                {
                                    ToolTipManager.sharedInstance().
                                        setLightWeightPopupEnabled(false);
                                }
                            }

                            @Override
                            public void mouseExited(MouseEvent e)
                            {
                                toolTipManagerState.reset();
                            }
                        }
                );

                // The listener is attached even when construction stops early below, so a mode
                // change can still route through ChangeRender to menuCalcAndReturn.
                changeRender = new ChangeRender();
                m_choiceBox.addActionListener(changeRender);

                zeroGasPrisms = new Prism[number_of_bar];
                zeroElectricPrisms = new Prism[number_of_bar];
                zeroTotalsPrisms = new Prism[number_of_bar];

                // Gas
                solarHotWaterPrisms = new Prism[number_of_bar];
                gasFurnacePrisms = new Prism[number_of_bar];
                gasEquipmentPrisms = new Prism[number_of_bar];
                gasWaterHeatPrisms = new Prism[number_of_bar];

                // Electricity
                electricShwPrisms         = new Prism[number_of_bar];
                photoVoltaicPrisms        = new Prism[number_of_bar];

                electricAirCondPrisms     = new Prism[number_of_bar];
                electricFansPrisms        = new Prism[number_of_bar];
                electricLightsPrisms      = new Prism[number_of_bar];
                electricEquipmentPrisms   = new Prism[number_of_bar];
                electricHeatPumpPrisms    = new Prism[number_of_bar];
                electricWaterHeatPrisms   = new Prism[number_of_bar];

                totalSolarHotWaterPrisms = new Prism[number_of_bar];
                totalElectricShwPrisms = new Prism[number_of_bar];

                totalGasFurnacePrisms = new Prism[number_of_bar];
                totalGasEquipmentPrisms = new Prism[number_of_bar];
                totalGasWaterHeatPrisms = new Prism[number_of_bar];

                totalPhotoVoltaicPrisms = new Prism[number_of_bar];
                totalElectricAirCondPrisms = new Prism[number_of_bar];
                totalElectricFansPrisms = new Prism[number_of_bar];
                totalElectricLightsPrisms = new Prism[number_of_bar];
                totalElectricEquipmentPrisms = new Prism[number_of_bar];
                totalElectricHeatPumpPrisms = new Prism[number_of_bar];
                totalElectricWaterHeatPrisms = new Prism[number_of_bar];

            // Row order is the bottom-up stacking order used by updatePrisms; changing it would
            // place prisms at heights computed for other loads.
            electricPrisms = new Prism[][]{
                                                electricShwPrisms,
                                                photoVoltaicPrisms,
                                                electricWaterHeatPrisms,
                                                electricHeatPumpPrisms,
                                                electricEquipmentPrisms,
                                                electricLightsPrisms,
                                                electricFansPrisms,
                                                electricAirCondPrisms,
                                            };

            gasPrisms = new Prism[][] {
                                                solarHotWaterPrisms,
                                                gasWaterHeatPrisms,
                                                gasEquipmentPrisms,
                                                gasFurnacePrisms,
                                      };

            // Totals rows: the three renewables, then the three gas rows, then the six electric
            // rows, matching the i + 2 and i + 4 offsets in updatePrisms.
            totalsPrisms = new Prism[][] {
                                            totalSolarHotWaterPrisms,
                                            totalElectricShwPrisms,

                                            totalPhotoVoltaicPrisms,
                                            totalGasWaterHeatPrisms,
                                            totalGasEquipmentPrisms,
                                            totalGasFurnacePrisms,
                                            totalElectricWaterHeatPrisms,
                                            totalElectricHeatPumpPrisms,
                                            totalElectricEquipmentPrisms,
                                            totalElectricLightsPrisms,
                                            totalElectricFansPrisms,
                                            totalElectricAirCondPrisms
                                         };

        // Paint order per bar. Within each chart the zero prism follows the renewables, and
        // getToolTipText scans this list in reverse.
        allPrisms = new Prism [][] {
                                        electricShwPrisms,

                                        photoVoltaicPrisms,
                                        zeroElectricPrisms,
                                        electricWaterHeatPrisms,
                                        electricHeatPumpPrisms,
                                        electricEquipmentPrisms,
                                        electricLightsPrisms,
                                        electricFansPrisms,
                                        electricAirCondPrisms,

                                        solarHotWaterPrisms,

                                        zeroGasPrisms,
                                        gasWaterHeatPrisms,
                                        gasEquipmentPrisms,
                                        gasFurnacePrisms,

                                        totalSolarHotWaterPrisms,
                                        totalElectricShwPrisms,

                                        totalPhotoVoltaicPrisms,
                                        zeroTotalsPrisms,
                                        totalGasWaterHeatPrisms,
                                        totalGasEquipmentPrisms,
                                        totalGasFurnacePrisms,
                                        totalElectricWaterHeatPrisms,
                                        totalElectricHeatPumpPrisms,
                                        totalElectricEquipmentPrisms,
                                        totalElectricLightsPrisms,
                                        totalElectricFansPrisms,
                                        totalElectricAirCondPrisms
                                   };

            electricLeaderY = new int[number_of_bar];
            gasLeaderY = new int[number_of_bar];
            totalsLeaderY = new int[number_of_bar];

            // Horizontal distance between the charts.
            chartOffset = chartOffsetBase +
                number_of_bar * barWidth;

            cost_of_gas = new double[number_of_bar];
            gain_of_shw = new double[number_of_bar];
            cost_of_elec = new double[number_of_bar];
            gain_of_elec_shw = new double[number_of_bar];
            gain_of_pv = new double[number_of_bar];

            net_total_cost = new double[number_of_bar];

            title = new String[number_of_bar];
            sqft_of_floor = new double[number_of_bar];
            scheme_index = new int[number_of_bar];

            se_total_kbtu   = new double[number_of_bar];
            se_gas_kbtu     = new double[number_of_bar];
            se_shw_kbtu     = new double[number_of_bar];
            se_elec_kbtu    = new double[number_of_bar];
            se_elec_shw_kbtu = new double[number_of_bar];
            se_pv_kbtu      = new double[number_of_bar];

            se_total_kwh    = new double[number_of_bar];
            se_gas_kwh      = new double[number_of_bar];
            se_shw_kwh      = new double[number_of_bar];
            se_elec_kwh     = new double[number_of_bar];
            se_elec_shw_kwh = new double[number_of_bar];
            se_pv_kwh       = new double[number_of_bar];
                
            se_percent = new double[number_of_bar];

            co2_usage_total = new double[number_of_bar];
            co2_usage_gas   = new double[number_of_bar];
            co2_save_shw    = new double[number_of_bar];
            co2_usage_elec  = new double[number_of_bar];
            co2_save_elec_shw = new double[number_of_bar];
            co2_save_pv     = new double[number_of_bar];

            buffer_array    = new double[16];
            cost_of_elec_detail = new double[number_of_bar]
                [NUMELECTRICCOSTS];

            gain_of_pv_detail = new double[number_of_bar]
                [PV_COUNT];

            cost_of_gas_detail  = new double[number_of_bar]
                [NUMGASCOSTS];

            gain_of_shw_detail  = new double[number_of_bar]
                [SHW_COUNT];

            gain_of_elec_shw_detail  = new double[number_of_bar]
                [SHW_COUNT];

            percentage_of_gas = new double[number_of_bar];
            percentage_of_shw = new double[number_of_bar];
            percentage_of_elec = new double[number_of_bar];
            percentage_of_elec_shw = new double[number_of_bar];
            percentage_of_pv = new double[number_of_bar];
            percentage_of_total = new double[number_of_bar];
            percentage_of_net_total = new double[number_of_bar];
            percentage_of_net_elec = new double[number_of_bar];
            percentage_of_net_gas = new double[number_of_bar];

            percentage_of_gas_si = new double[number_of_bar];
            percentage_of_shw_si = new double[number_of_bar];
            percentage_of_elec_si = new double[number_of_bar];
            percentage_of_elec_shw_si = new double[number_of_bar];
            percentage_of_pv_si = new double[number_of_bar];
            percentage_of_total_si = new double[number_of_bar];

            // With a calculation pending, or with no bars, construction stops here. The prisms
            // stay null, which paintComponent checks, and no bar data or tool tips are built.
            if ( sdi.getCalcmode() != 0 )
            {
                return;
            }
            if (number_of_bar < 1)
            {
                return;
            }

            // idnum0 is saved here and restored after the loop. idnum1 is left at the last named
            // scheme, which basecaseScenario reads later.
            final int isavepointComplexData =
                sdi.getIdnum0();

            int barpos = 0;

            // Load the chart data of every existing scheme
            for(int schemeid = 0; schemeid < 9; ++schemeid)
            {
                // Only named slots become bars, packed in slot order. The number of named slots
                // must not exceed numSchemes(), which sized every array.
                final String schemeName = sdi.getLstskm( schemeid );

                if (schemeName.length() != 0)
                {
                    scheme_index[barpos] = schemeid;
                    // setIdnum1 selects this scheme in the data model before any of its tables are
                    // read.
                    sdi.setIdnum1( schemeid );

                    // Costs
                    sdi.setECostArray( schemeid, 0 );
                    // Each gEC call reads from the table chosen by the last setECostArray call: 0
                    // for costs, 1 for kBTU, 2 for kWh and 3 for CO2. Every read must therefore
                    // stay after its selector.
                    gain_of_shw[barpos] = sdi.gEC( 15 );
                    cost_of_gas[barpos] = sdi.gEC( 11 );
                    cost_of_elec[barpos] = sdi.gEC( 0 );
                    gain_of_elec_shw[barpos] = sdi.gEC( 8 );
                    gain_of_pv[barpos] = sdi.gEC( 7 );
                    net_total_cost[barpos] = sdi.gEC( 18 );

                    // Site energy in kBTU
                    sdi.setECostArray( schemeid, 1 );
                    // Site energy reads use the same indices as the cost reads, so the totals,
                    // electricity, PV, gas and solar hot water line up across the tables.
                    se_total_kbtu[barpos] = sdi.gEC( 18 );
                    se_elec_kbtu[barpos] = sdi.gEC( 0 );
                    se_pv_kbtu[barpos] = sdi.gEC( 7 );
                    se_gas_kbtu[barpos] = sdi.gEC( 11 );
                    se_shw_kbtu[barpos] = sdi.gEC( 15 );
                    se_elec_shw_kbtu[barpos] = sdi.gEC( 8 );

                    // Site energy in kWh
                    sdi.setECostArray( schemeid, 2 );
                    se_total_kwh[barpos] = sdi.gEC( 18 );
                    se_elec_kwh[barpos] = sdi.gEC( 0 );
                    se_pv_kwh[barpos] = sdi.gEC( 7 );
                    se_gas_kwh[barpos] = sdi.gEC( 11 );
                    se_shw_kwh[barpos] = sdi.gEC( 15 );
                    se_elec_shw_kwh[barpos] = sdi.gEC( 8 );

                    // CO2
                    sdi.setECostArray( schemeid, 3 );
                    co2_usage_total[barpos] = sdi.gEC( 18 );
                    co2_usage_elec[barpos] = sdi.gEC( 0 );
                    // The CO2 table uses different indices for PV and gas (21 and 20) than the
                    // other tables do (7 and 11).
                    co2_save_pv[barpos] = sdi.gEC( 21 );
                    co2_usage_gas[barpos] = sdi.gEC( 20 );
                    co2_save_shw[barpos] = sdi.gEC( 15 );
                    co2_save_elec_shw[barpos] = sdi.gEC( 8 );

                    // Back to the kBTU table for se_percent.
                    sdi.setECostArray( schemeid, 1 );

                    divisor = getDivisor ( sdi.gEC( 18 ) * sdi.gS( 0, 0 ) );

                    // se_percent is 100 times gEC(18) * gS(0), divided by gEC(18) * gS(0, 0), with
                    // a zero product in the divisor replaced by 1e-7.
                    se_percent[barpos] =
                        100.0f * sdi.gEC( 18 ) * sdi.gS( 0 ) / divisor;

                    divisor = getDivisor ( sdi.gS( 0, 46 ));

                    double aetot = cost_of_elec[barpos] + cost_of_gas[barpos];
                    if (aetot == 0.0)
                    {
                        aetot = 0.0001F;
                    }

                    // gEC's result is assigned to these float arrays, so the detail rows hold
                    // float precision before being widened into the double detail arrays.
                    float[] elecCost = new float[NUMELECTRICCOSTS];
                    float[] pvGain = new float[PV_COUNT];
                    float[] fuelCost = new float[NUMGASCOSTS];
                    float[] gain_shw = new float[SHW_COUNT];
                    float[] gain_elec_shw = new float[SHW_COUNT];

                    // Cost details
                    sdi.setECostArray( schemeid, 0 );
                    // Fills the details from the cost table in the index order of the constants;
                    // ELEC_ANNUAL_NET takes entry 9.
                    elecCost[ELEC_AIR_COND] = sdi.gEC( 1 );
                    elecCost[ELEC_FANS] = sdi.gEC( 2 );
                    elecCost[ELEC_LIGHTS] = sdi.gEC( 3 );
                    elecCost[ELEC_EQUIP] = sdi.gEC( 4 );
                    elecCost[ELEC_H_PUMP] = sdi.gEC( 5 );
                    pvGain[0] = sdi.gEC( 7 );
                    fuelCost[GAS_FURNACE] = sdi.gEC( 12 );
                    fuelCost[GAS_EQUIP] = sdi.gEC( 13 );
                    gain_shw[0] = sdi.gEC( 15 );
                    gain_elec_shw[0] = sdi.gEC( 8 );
                    elecCost[ELEC_W_HEAT] = sdi.gEC( 6 );
                    elecCost[ELEC_ANNUAL_NET] = sdi.gEC( 9 );
                    fuelCost[GAS_W_HEAT] = sdi.gEC( 14 );

                    for (int j = 0; j < NUMELECTRICCOSTS; ++j)
                        cost_of_elec_detail[barpos][j] = elecCost[j];

                    gain_of_pv_detail[barpos][0] = pvGain[0];

                    for (int j = 0; j < NUMGASCOSTS; ++j)
                        cost_of_gas_detail[barpos][j] = fuelCost[j];

                    gain_of_shw_detail[barpos][0] = gain_shw[0];
                    gain_of_elec_shw_detail[barpos][0] = gain_elec_shw[0];

                    // The trace below prints scheme and field indices plus one, as its first
                    // message says.
                    Logger.finest( "The following are in FORTRAN Indexing (+1)" );
                    final StringBuilder builder = new StringBuilder();
                    builder.append(
                        "SUMARY(" + ( schemeid + 1 ) + "," + ( 22 ) + ")=" +
                                  sdi.gS( schemeid, 21 ) );
                    builder.append( ";("+ ( schemeid + 1) + "," +
                                                                  ( 23 ) + ")=" + sdi.gS( schemeid, 22 ) );
                    builder.append( ";("+ ( schemeid + 1) + "," +
                                                                  ( 24 ) + ")=" + sdi.gS( schemeid, 23 ) );
                    builder.append( ";("+ ( schemeid + 1) + "," +
                                                                  ( 24 + 1) + ")="
                                                                     + sdi.gS( schemeid, 24 ) );
                    Logger.finest(builder.toString());

                    Logger.finest( ";({0},{1})={2}", schemeid + 1,
                                      69 + 1, sdi.gS( schemeid, 69 ) );

                    // Floor area comes from summary field 0 of the scheme; a zero is handled
                    // downstream by getDivisor.
                    sqft_of_floor[barpos] = sdi.gS( schemeid, 0 );

                    // A 12-day scheme's title gets the text of misc string 106 appended.
                    if (sdi.is12Day( schemeid ) )
                    {
                        title[barpos] = sdi.getLstskm( schemeid ) + " " +
                            sdi.getMiscString( 106 );
                    }
                    else
                    {
                        title[barpos] = sdi.getLstskm( schemeid );
                    }

                    Logger.finest( "cost_of_gas[{0}] = {1}",
                                       barpos, cost_of_gas[barpos] );

                    Logger.finest( "cost_of_elec[{0}] = {1}",
                                       barpos, cost_of_elec[barpos] );

                    // barpos advances only for named slots, so after the loop it equals the number
                    // of bars loaded.
                    ++barpos;
                }
            }

            sdi.setIdnum0( isavepointComplexData );

            // Preferred size of the chart area, 750 by 390.
            setPreferredSize( new Dimension( 750, 390 ) );
            getPreferredSize();

            for (int i = 0; i < number_of_bar; ++i)
            {
                // Labels use the 1-based slot number, so a bar loaded from slot 2 and named B
                // reads '3. B'.
                commentStrings[i] = String.format("%d. %s",
                    Integer.valueOf(scheme_index[i] + 1), title[i]);
                // The zero prisms are fully transparent (CLEAR_COLOR). The gas and electric water
                // heat rows share one color, and so do both solar hot water rows.
                zeroGasPrisms[i] = new Prism(CLEAR_COLOR);
                zeroElectricPrisms[i] = new Prism(CLEAR_COLOR);
                zeroTotalsPrisms[i] = new Prism(CLEAR_COLOR);
                solarHotWaterPrisms[i] = new Prism(Color_SHW);
                gasFurnacePrisms[i] = new Prism(Color_FurnaceFuel);
                gasEquipmentPrisms[i] = new Prism(Color_ApplianceFuel);
                gasWaterHeatPrisms[i] = new Prism(Color_WHeat);
                photoVoltaicPrisms[i] = new Prism(ColorE_PV);
                electricShwPrisms[i] = new Prism(Color_SHW);
                electricWaterHeatPrisms[i] = new Prism(Color_WHeat);
                electricHeatPumpPrisms[i] = new Prism(ColorE_HPump);
                electricEquipmentPrisms[i] = new Prism(ColorE_Equip);
                electricLightsPrisms[i] = new Prism(ColorE_Lights);
                electricFansPrisms[i] = new Prism(ColorE_Fans);
                electricAirCondPrisms[i] = new Prism(ColorE_AC);
                totalSolarHotWaterPrisms[i] = new Prism(Color_SHW);
                totalElectricShwPrisms[i] = new Prism(Color_SHW);
                totalPhotoVoltaicPrisms[i] = new Prism(ColorE_PV);
                totalGasFurnacePrisms[i] = new Prism(Color_FurnaceFuel);
                totalGasEquipmentPrisms[i] = new Prism(Color_ApplianceFuel);
                totalGasWaterHeatPrisms[i] = new Prism(Color_WHeat);
                totalElectricWaterHeatPrisms[i] = new Prism(Color_WHeat);
                totalElectricHeatPumpPrisms[i] = new Prism(ColorE_HPump);
                totalElectricEquipmentPrisms[i] = new Prism(ColorE_Equip);
                totalElectricLightsPrisms[i] = new Prism(ColorE_Lights);
                totalElectricFansPrisms[i] = new Prism(ColorE_Fans);
                totalElectricAirCondPrisms[i] = new Prism(ColorE_AC);

                // Percentages relative to scheme 1
                if (cost_of_gas[0] != 0.0 || cost_of_elec[0] != 0.0)
                {
                    // Each bar is compared with the first bar. Example: a gas cost of 750 against
                    // the first bar's 500 gives 150. A fuel that costs the first bar nothing stays
                    // at 100.
                    percentage_of_gas[i] = (cost_of_gas[0] == 0.0) ? 100.0
                        : cost_of_gas[i] * 100.0 / getDivisor(cost_of_gas[0]);
                    // The solar hot water and PV gains have no zero fallback; they divide by bar
                    // 0's fuel cost through getDivisor.
                    percentage_of_shw[i] = gain_of_shw[i] * 100.0 / getDivisor(cost_of_gas[0]);
                    percentage_of_elec[i] = (cost_of_elec[0] == 0.0) ? 100.0
                        : cost_of_elec[i] * 100.0 / getDivisor(cost_of_elec[0]);
                    percentage_of_elec_shw[i] = 0.0;
                    percentage_of_pv[i] = gain_of_pv[i] * 100.0 / getDivisor(cost_of_elec[0]);
                    // The total and net total compare with bar 0's combined cost. Example: 1800
                    // against 2000 gives 90, and a net of 1500 gives 75.
                    percentage_of_total[i] = 100.0 * (cost_of_gas[i] + cost_of_elec[i])
                        / getDivisor(cost_of_gas[0] + cost_of_elec[0]);
                    percentage_of_net_total[i] = 100.0 * (cost_of_gas[i] + cost_of_elec[i]
                        - (gain_of_pv[i] + gain_of_shw[i] + gain_of_elec_shw[i]))
                        / getDivisor(cost_of_gas[0] + cost_of_elec[0]);
                    percentage_of_net_elec[i] = (cost_of_elec[0] == 0.0) ? 100.0
                        : 100.0 * (cost_of_elec[i] - (gain_of_pv[i] + gain_of_elec_shw[i]))
                        / getDivisor(cost_of_elec[0]);
                    percentage_of_net_gas[i] = (cost_of_gas[0] == 0.0) ? 100.0
                        : 100.0 * (cost_of_gas[i] - gain_of_shw[i])
                        / getDivisor(cost_of_gas[0]);
                    // The *_si percentages share se_percent out by each fuel's part of the total
                    // cost. Example: gas 500 of a 2000 total with se_percent 120 gives 30, and
                    // electricity 1500 gives 90, which add up to 120.
                    divisor = getDivisor(cost_of_gas[i] + cost_of_elec[i]);
                    percentage_of_gas_si[i] = cost_of_gas[i] / divisor * se_percent[i];
                    percentage_of_shw_si[i] = 9999.0;
                    percentage_of_elec_si[i] = cost_of_elec[i] / divisor * se_percent[i];
                    percentage_of_elec_shw_si[i] = 9999.0;
                    percentage_of_pv_si[i] = 9999.0;
                    percentage_of_total_si[i] = percentage_of_gas_si[i] + percentage_of_elec_si[i];
                }
                else
                {
                    // When the first bar has neither gas nor electricity cost, every percentage is
                    // set to 100 and a warning is logged for each bar.
                    percentage_of_gas[i] = 100.0;
                    percentage_of_shw[i] = 100.0;
                    percentage_of_elec[i] = 100.0;
                    percentage_of_elec_shw[i] = 100.0;
                    percentage_of_pv[i] = 100.0;
                    percentage_of_total[i] = 100.0;
                    percentage_of_net_total[i] = 100.0;
                    percentage_of_net_elec[i] = 100.0;
                    percentage_of_net_gas[i] = 100.0;
                    percentage_of_gas_si[i] = 100.0;
                    percentage_of_shw_si[i] = 100.0;
                    percentage_of_elec_si[i] = 100.0;
                    percentage_of_elec_shw_si[i] = 100.0;
                    percentage_of_pv_si[i] = 100.0;
                    percentage_of_total_si[i] = 100.0;
                    // The warning repeats for every bar, since this test depends only on bar 0.
                    Logger.warning("Illegal Input Data for Gas and Elec");
                }
            }

            // Starts in mode 0, the dollar chart, matching the first combo box entry.
            render_mode = 0;
            // The mode chooser sits inside the chart panel, which is why the outer constructor
            // creates it first.
            add(m_choiceBox, "North");
            // Bar data must be ready before the first paint, which reads gas, shw, elec_shw and pv
            // through updatePrisms.
            setUpCustomBarData(render_mode);
            setUpCustomToolTip(render_mode);
            Logger.exiting();
        }
    }     /* CenterPanel */

    /** Remove ourselves as listeners. */
    @Override
    public void removeNotify()
    {
        heed.logging.Logger.logEntering(this, "removeNotify");
        super.removeNotify();

        // A timer still enabled at this point is disabled and logged as an error with a stack
        // trace.
        if (m_timer.isEnabled())
        {
            m_timer.setEnabled(false);
            heed.logging.Logger.warning(
            "ERROR: Timer WAS still enabled in removeNotify.");
            heed.logging.Logger.printStackTrace();
        }

        // Removes the popup listener added in the constructor and stops the repaint timer, which
        // may still be waiting for a usable size.
        m_choiceBox.removePopupMenuListener(m_popupMenuListener);
        m_timerRepaint.stop();
    }

    /** Decide whether we can safely make the transition away from this panel.
     * \deprecated Not used.
     */
    @Deprecated
    private boolean canClose0()
    {
        // Outside the base case the panel may close at once. In the base case it asks for a title,
        // defaulted from getDefaultSchemeName: cancel (null) keeps the panel open, and any answer
        // copies the second scheme into the third slot through setupKernelWay before the close is
        // allowed.
        if (!basecaseScenario()) return true;

        sdi.getIdnum0();

        String titleStr = sdi.getDefaultSchemeName(1,
            2, (int) sdi.getConstructiontype() );

        Object titleObj = showInputDialog(
            getScreenDialogText("DesignTitle"),

            getScreenDialogTitle("DesignTitle"),

            JOptionPane.QUESTION_MESSAGE,
            null,
            (Object[]) null,
            titleStr);

        if (titleObj==null)
        {
            return false;
        }
        else
        {
            setupKernelWay(titleObj);
            return true;
        }
    }

   /** \post .timer is not running if the panel may close. */
   @Deprecated
    public boolean OFFcanClose()
    {
        // Resumes the timer only when the pause call returned true and the close was refused; an
        // allowed close disables the timer instead.
        boolean alreadyDisabled = m_timer.setPaused(true);

        boolean decision = canClose0();

        if (decision)
        {
            m_timer.setEnabled(false);
        }
        else if (alreadyDisabled)
        {
            m_timer.setPaused(false);
        }
        return decision;
    }

    /** This panel may always be closed. */
    @Override
    public boolean canClose()
    {
        // Closing is never refused.
        return true;
    }

    /** Stop the timers running. */
    @Override
    public void stopTimers()
    {
        heed.logging.Logger.entering();
        m_timer.stopIfRunning();
        heed.logging.Logger.exiting();
    }

    /** restart timers that are stopped*/
    @Override
    public void restartTimers()
    {
        heed.logging.Logger.entering();
        m_timer.restartIfWasRunning();
        heed.logging.Logger.exiting();
    }

    /** \returns False, there is no next panel. */
    @Override
    public boolean next()
    {
        // Always returns false, after logging the current thread.
        Logger.notice.println(this, ".next: Running on Thread: " +
                                                Thread.currentThread());
        return false;
    }

    // Copies scheme 2 into scheme 3 with the given title and runs the kernel.
    private void setupKernelWay(Object titleObj)
    {
        // scheme3 is the 0-based slot 2, the third scheme. idnum2 receives it 1-based (3), and the
        // new name goes into that slot.
        int scheme3 = 2;
        // The wait cursor covers the copy, the store and the kernel run. It is popped before the
        // calc mode is reset to none and idnum0 is set to slot 2.
        solar5App.pushWaitCursor();
        // Copies the second scheme (slot 1) into slot 2 before it is renamed.
        sdi.copyScheme(1, 2);
        sdi.setIdnum0(1);

        int constructionType =
            (int) sdi.getConstructiontype();
        // idnum0 goes to 1, then 2, then back to 1 before the copy calculation is set up.
        sdi.setIdnum0(2);
        sdi.setIdnum0( 1 );

        sdi.setIdnum2( scheme3 + 1 );
        sdi.setLstskm( scheme3, titleObj.toString() );

        // The calc mode is set to copy for setData, storeData and runKernel, and reset to none
        // after the kernel returns.
        sdi.setCalcCopy();

        sdi.setData();
        sdi.storeData();

        runKernel();
        solar5App.popWaitCursor();

        sdi.setCalcnone();
        sdi.setIdnum0( scheme3 );
    }
}
