/*
 * Builds a Swing bill breakdown: a header, two season blocks of three "quantity × rate = total"
 * rows each, a footer with a surcharge note and total cost, optional PV savings and net
 * cost/income rows, and a note. The outer panel builds the inner ElectricChargesSMUD, loads the
 * months list, then loadData pushes values from Solar5DataIntegrity into it through setHead,
 * setSeasonHead, setSeasonBody and setFoot. When the calc mode is non-zero, a 100 ms Swing Timer
 * calls actionPerformed, which queues menuCalcAndReturn through executeSerially. removeNotify
 * stops that timer.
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

public class ElectricChargesSMUDPanel extends Solar5Panel implements ActionListener {
  private static final String SCREEN = "ElectricChargesSMUD";
  private static Locale locale = Locale.getDefault();

  static {
    if(locale.getCountry().equals(Locale.US.getCountry())) {
      locale = Locale.US;
    }
  }

  private static final String seasonCharges = getString("SeasonCharges");
  private static final String forMonths = getString("ForMonths");

  private static final String timesSymbol= getString("TimesSymbol");
  private static final String perSymbol= getString("PerSymbol");
  private static final String equalsSymbol= getString("EqualsSymbol");

  private static final String basic= getString("Basic");
  private static final String tierI= getString("TierI");
  private static final String tierII= getString("TierII");

  private static final String basicQtyUnits= getString("BasicQtyUnits");
  private static final String basicRateUnits= getString("BasicRateUnits");
  private static final String tierQtyUnits= getString("TierQtyUnits");
  private static final String tierRateUnits= getString("TierRateUnits");

  private static final String rateFmt= getString("RateFmt");
  private static final String qtyFmt= getString("QtyFmt");
  private static final String totalFmt= getString("TotalFmt");
  private static final String totalStarFmt= getString("TotalStarFmt");

  private static final String rateSchedule = getString("RateSchedule");
  private static final String userData = getString("UserData");
  private static final String For = getString("For");
  private static final String SMUD = getString("SMUD");
  private static final String effective = getString("Effective");
  private static final String totalCost = getString("TotalCost");
  private static final String notIncludingTaxes = getString("NotIncludingTaxes");
  private static final String noteEnergySurcharge = getString("NoteEnergySurcharge");
  private static final String savingsFromPVTitle = getString("SavingsFromPVTitle");
  private static final String savingsFromPVData = getString("SavingsFromPVData");
  private static final String pvSystemSize= getString("PVSystemSize");
  private static final String pvAnnualAvg= getString("PVAnnualAvg");
  private static final String pv12Day= getString("PV12Day");
  private static final String Note1= getString("Note1");
  private static final String pad="   ";
  /**
   * Read by FootNetCost's constructor, so it must be assigned before that panel is built; the
   * ElectricChargesSMUD constructor does this from getSummary(56).
   */
  private static String netCostOrIncome;

  private static String getString(final String key) {
    return Properties.getScreenString(SCREEN,key);
  }

  class ElectricChargesSMUD extends JPanel {
    private Season[] seasons = new Season[2];
    private Head head;
    private Foot foot;
    private FootSavingsPV footSavingsPV;
    private FootNetCost footNetCost;
    /**
     * Read by getFormat. Every NumberFormat in the subpanels is created after the constructor may
     * switch this to Locale.US, so they all see the final value.
     */
    private Locale locale = Locale.getDefault();

    /**
     * Gets a locale number format and applies the pattern only if it is a DecimalFormat. Any other
     * NumberFormat keeps its locale defaults and ignores the pattern.
     */
    private NumberFormat getFormat(String pattern) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {
            ((DecimalFormat) format).applyPattern(pattern);
        }
        return format;
    }

    class Season extends JPanel {
      private SeasonHead sh;
      private SeasonBody sb;

      class SeasonHead extends JPanel {
        private JLabel l1,l2;

        public SeasonHead() {
          super(new GridBagLayout());
          GridBagConstraints gbc=new GridBagConstraints();
          gbc.gridwidth=1;
          add(l1=new BoldJLabelSMUD(),gbc);
          add(new JLabel(" "),gbc);
          add(l2=new JLabel(),gbc);
        }

        /**
         * The season label and the month range are substituted into the SeasonCharges and
         * ForMonths MessageFormat patterns as arguments {0} and {0},{1}.
         */
        public void set(String season,String firstMonth,String lastMonth) {
          l1.setText(MessageFormat.format(seasonCharges,season));
          l2.setText(MessageFormat.format(forMonths,firstMonth,lastMonth));
        }
      }

      class SeasonBody extends JPanel {
        private static final int BODY_RECORDS=3;

        SeasonBodyRecord[] srb=new SeasonBodyRecord[BODY_RECORDS];

        /**
         * Ties one row's three value labels to their formats so set can redraw the row. Until set
         * is called, each label shows its raw pattern string as text.
         */
        class SeasonBodyRecord {
          private JLabel unitsLbl;
          private NumberFormat unitsFmt;
          private JLabel rateLbl;
          private NumberFormat rateFmt;
          private JLabel totalLbl;
          private NumberFormat totalFmt;

          public SeasonBodyRecord(JLabel unitsLbl,String unitsFmt,JLabel rateLbl,String rateFmt,
                                  JLabel totalLbl,String totalFmt) {
            this.unitsLbl=unitsLbl;
            this.unitsFmt=getFormat(unitsFmt);
            this.rateLbl=rateLbl;
            this.rateFmt=getFormat(rateFmt);
            this.totalLbl=totalLbl;
            this.totalFmt=getFormat(totalFmt);
          }
          protected void set(double units,double rate,double total) {
            unitsLbl.setText(unitsFmt.format(units));
            rateLbl.setText(rateFmt.format(rate));
            totalLbl.setText(totalFmt.format(total));
          }
        }

        /**
         * Lays out one grid row of nine cells: label, quantity, units, ×, rate, per, rate unit, =,
         * total. The shared gbc still carries REMAINDER from the previous row's total cell, so
         * gridwidth is reset to 1 first. The total cell then takes REMAINDER to close the row.
         */
        private SeasonBodyRecord addSeasonBodyRecord(String label,
          String qtyFmt,String qtyUnits,
          String rateFmt,String rateUnit,
          String totalFmt,
          GridBagConstraints gbc) {

          gbc.gridwidth=1;
          gbc.anchor=GridBagConstraints.WEST;
          add(new JLabel(label),gbc);
          gbc.anchor=GridBagConstraints.EAST;
          JLabel qtyLbl;
          add(qtyLbl=new JLabel(qtyFmt,SwingConstants.RIGHT),gbc);
          gbc.anchor=GridBagConstraints.WEST;
          add(new JLabel(qtyUnits),gbc);
          add(new JLabel(timesSymbol),gbc);
          gbc.anchor=GridBagConstraints.EAST;
          JLabel rateLbl;
          add(rateLbl=new JLabel(rateFmt,SwingConstants.RIGHT),gbc);
          gbc.anchor=GridBagConstraints.WEST;
          add(new JLabel(perSymbol),gbc);
          add(new JLabel(rateUnit),gbc);
          add(new JLabel(equalsSymbol),gbc);
          gbc.gridwidth=GridBagConstraints.REMAINDER;
          gbc.anchor=GridBagConstraints.EAST;
          JLabel totalLbl;
          add(totalLbl=new JLabel(totalFmt,SwingConstants.RIGHT),gbc);

          return new SeasonBodyRecord(qtyLbl,qtyFmt,rateLbl,rateFmt,totalLbl,totalFmt);
        }

        /**
         * Row index 0 is the basic row and 1 and 2 are the two tiers. The basic row gets a
         * 10-pixel bottom inset, which sets it apart from the tier rows. The two tier totals use
         * TotalStarFmt instead of TotalFmt.
         */
        public SeasonBody() {
          super(new GridBagLayout());
          GridBagConstraints gbc=new GridBagConstraints();
          gbc.insets=new Insets(0,4,10,0);
          srb[0]=addSeasonBodyRecord(basic,qtyFmt,basicQtyUnits,rateFmt,basicRateUnits,totalFmt,gbc);
          gbc.insets=new Insets(0,4,0,0);
          srb[1]=addSeasonBodyRecord(tierI,qtyFmt,tierQtyUnits,rateFmt,tierRateUnits,totalStarFmt,gbc);
          srb[2]=addSeasonBodyRecord(tierII,qtyFmt,tierQtyUnits,rateFmt,tierRateUnits,totalStarFmt,gbc);
        }

        /**
         * row must be 0 to 2. Any other value throws ArrayIndexOutOfBoundsException from srb.
         */
        protected void set(int row,double units,double rate,double total) {
          srb[row].set(units,rate,total);
        }
      }

      public Season() {
        super(new GridBagLayout());
        Logger.debug.println("Season.<init>: ");
        GridBagConstraints gbc=new GridBagConstraints();
        // The head spans the full row at the top left. The body sits below it, indented 36 pixels.
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        add(sh=new SeasonHead(),gbc);
        gbc.anchor=GridBagConstraints.SOUTHEAST;
        gbc.insets=new Insets(0,36,0,0);
        add(sb=new SeasonBody(),gbc);
      }

      protected void setHead(String season,String firstMonth,String lastMonth) {
        sh.set(season,firstMonth,lastMonth);
      }

      protected void setBody(int row,double units,double rate,double total) {
        sb.set(row,units,rate,total);
      }
    }

    class Head extends JPanel {
      private JLabel l;
      /**
       * The layout depends on getNflag(81). When it is true, only the UserData label is shown and
       * l stays null. Otherwise a "For SMUD" line with an empty label l is built, and set fills
       * that label later.
       */
      public Head(Solar5DataIntegrity sdi) {
        super(new GridBagLayout());
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.anchor=GridBagConstraints.WEST;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        JPanel JPTitle = new JPanel();
        GridBagConstraints gbcTitle = new GridBagConstraints();
        gbcTitle.gridwidth=1;
        gbcTitle.anchor=GridBagConstraints.WEST;
        JPTitle.add(new BoldJLabelSMUD(rateSchedule,2),gbcTitle);
        add(JPTitle,gbc);
        gbc.anchor=GridBagConstraints.EAST;
        if((sdi.getNflag(81))) {
          gbc.gridwidth=3;
          add(new JLabel(userData),gbc);
          add(new JLabel(" "),gbc);
          add(new JLabel(" "),gbc);
        } else {
          gbc.gridwidth=1;
          GridBagConstraints gbcSMUD = new GridBagConstraints();
          JPanel JPSMUD = new JPanel();
          gbcSMUD.anchor=GridBagConstraints.EAST;
          gbcSMUD.fill=GridBagConstraints.HORIZONTAL;
          JPSMUD.add(new JLabel(For),gbcSMUD);
          JPSMUD.add(new BoldJLabelSMUD(SMUD,4),gbcSMUD);
          JPSMUD.add(l=new JLabel(),gbcSMUD);
          add(JPSMUD,gbc);
        }
      }

      protected void set(int zip,int rateZone,Solar5DataIntegrity sdi) {
        // Uses the same flag test as the constructor, so l is only written when it was created.
        // zip and rateZone are not used here.
        if(!sdi.getNflag(81))
          l.setText(MessageFormat.format(effective,new Integer(sdi.getElectyear())));
      }
    }

    class Foot extends JPanel {
      private NumberFormat fmt;
      private JLabel noteEnergySurchargeLbl;
      private JLabel surchargeLbl;
      private JLabel totalCostLbl;

      /**
       * The surcharge label starts out showing its own pattern text, and totalCostLbl starts
       * empty, until set runs. The total row has a weightx=1 spacer first, which pushes the bold
       * caption and the amount to the right.
       */
      public Foot() {
        super(new GridBagLayout());
        fmt=getFormat(totalFmt);
        GridBagConstraints gbc1 = new GridBagConstraints();
        JPanel JPSurcharge = new JPanel();
        JPSurcharge.add(new JLabel(" "),gbc1);
        JPSurcharge.add(noteEnergySurchargeLbl=new JLabel(noteEnergySurcharge,SwingConstants.RIGHT),gbc1);
        GridBagConstraints gbc =new GridBagConstraints();
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.anchor=GridBagConstraints.EAST;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        add(JPSurcharge,gbc);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill=GridBagConstraints.HORIZONTAL;
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=1;
        gbc2.weightx=1.0;
        add(new JLabel(" "),gbc2);
        gbc2.weightx=0.0;
        add(new BoldJLabel(totalCost),gbc2);
        add(new JLabel(" "),gbc2);
        add(new JLabel(notIncludingTaxes),gbc2);
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
        add(totalCostLbl=new JLabel("",SwingConstants.RIGHT),gbc2);
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=1;
        gbc2.weightx=1.0;
        add(new JLabel(" "),gbc2);
        gbc2.weightx=0.0;
        gbc2.gridwidth=3;
      }

      protected void OFF_set(double surcharge,double totalCost) {
        totalCostLbl.setText(fmt.format(totalCost));
      }

      /**
       * The surcharge is boxed as a Float and substituted into the NoteEnergySurcharge pattern.
       * The result replaces the label's placeholder text.
       */
      protected void set(double surcharge,double totalCost) {
        noteEnergySurchargeLbl.setText(MessageFormat.format(noteEnergySurcharge,
                                                   new Float(surcharge)));
        totalCostLbl.setText(fmt.format(totalCost));
      }
    }

    class FootSavingsPV extends JPanel {
      private NumberFormat fmtSavingsPV;
      private JLabel savingsFromPVLbl;

      /**
       * The texts here are built once, at construction, from sdi, and set only changes the amount
       * label. Here sdi names a member reached through the enclosing panel; the inner
       * constructor's parameter of that name is not in scope.
       */
      public FootSavingsPV() {
        super(new GridBagLayout());
        fmtSavingsPV=getFormat(totalFmt);
        // This placeholder text sets the initial label width and stays until set is called.
        savingsFromPVLbl=new JLabel("123456789",SwingConstants.RIGHT);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill=GridBagConstraints.HORIZONTAL;
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=1;
        gbc2.weightx=1.0;
        add(new JLabel(" "),gbc2);
        gbc2.weightx=0.0;
        float pvKwhr = sdi.gS(69);
        Object[] pvArguments  = { new Float(pvKwhr),
                                  new Float(sdi.gS(54)/sdi.notZero(pvKwhr)) };
        String pvMsg = MessageFormat.format(savingsFromPVData,pvArguments);
        add(new BoldJLabel(savingsFromPVTitle),gbc2);
        add(new JLabel(" "),gbc2);
        add(new JLabel(pvMsg),gbc2);
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
        add(savingsFromPVLbl,gbc2);
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
        String pvSysMsg;
        Object[] pvSysArguments  = { new Integer(sdi.getTotalDaysInCalculation()),
                                  new Float(sdi.getPVsysPeak()) };
        pvSysMsg = MessageFormat.format(pvSystemSize,pvSysArguments) + pad;
        gbc2.anchor=GridBagConstraints.EAST;
        add(new JLabel(pvSysMsg,SwingConstants.RIGHT),gbc2);
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
        String pvAvgMsg;
        Object[] pvAvgArguments  = { new Integer(sdi.getTotalDaysInCalculation()),
                                  new Float(sdi.getPVavgPeak()) };
        // is12Day decides which pattern is used for the average line, PV12Day or PVAnnualAvg. Both
        // patterns get the same arguments: the day count and getPVavgPeak.
        pvAvgMsg = MessageFormat.format(sdi.is12Day()?pv12Day:pvAnnualAvg,pvAvgArguments) + pad;
        gbc2.anchor=GridBagConstraints.EAST;
        add(new JLabel(pvAvgMsg,SwingConstants.RIGHT),gbc2);
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
      }

      protected void set(double value) {
        savingsFromPVLbl.setText(fmtSavingsPV.format(value));
      }
    }

    class FootNetCost extends JPanel {
      private NumberFormat fmtNetCost;
      private JLabel netCostLbl;

      /**
       * The caption comes from the static netCostOrIncome at construction time. Changing that
       * field later does not relabel an existing panel.
       */
      public FootNetCost() {
        super(new GridBagLayout());
        fmtNetCost=getFormat(totalFmt);
        netCostLbl=new JLabel("123456789",SwingConstants.RIGHT);
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill=GridBagConstraints.HORIZONTAL;
        gbc2.anchor=GridBagConstraints.EAST;
        gbc2.gridwidth=1;
        gbc2.weightx=1.0;
        add(new JLabel(" "),gbc2);
        gbc2.weightx=0.0;
        add(new BoldJLabel(netCostOrIncome),gbc2);
        add(new JLabel(" "),gbc2);
        add(new JLabel(notIncludingTaxes),gbc2);
        gbc2.gridwidth=GridBagConstraints.REMAINDER;
        add(netCostLbl,gbc2);
      }

      protected void set(double value) {
        netCostLbl.setText(fmtNetCost.format(value));
      }
    }

    class Notes extends JPanel {
      public Notes() {
        super(new GridBagLayout());
        GridBagConstraints gbc=new GridBagConstraints();
        gbc.anchor=GridBagConstraints.WEST;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.insets=new Insets(0,0,0,0);
        add(new JLabel(Note1),gbc);
      }
    }

    /**
     * The locale must switch before any subpanel is built, because each subpanel creates its
     * formats through getFormat while it is constructed.
     */
    public ElectricChargesSMUD(Solar5DataIntegrity sdi) {
      super(new GridBagLayout());
      if(locale.getCountry().equals(Locale.US.getCountry())) {
        locale = Locale.US;
      }
      GridBagConstraints gbc=new GridBagConstraints();
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.anchor=GridBagConstraints.WEST;
      gbc.gridwidth=GridBagConstraints.REMAINDER;
      gbc.insets=new Insets(0,0,10,0);
      add(head=new Head(sdi),gbc);


      // An empty label with a black line border acts as a horizontal rule. HORIZONTAL fill
      // stretches it across the panel.
      JLabel hr1=new JLabel();
      hr1.setBorder(BorderFactory.createLineBorder(Color.black));
      add(hr1,gbc);
      add(seasons[0]=new Season(),gbc);
      add(seasons[1]=new Season(),gbc);
      JLabel hr2=new JLabel();
      hr2.setBorder(BorderFactory.createLineBorder(Color.black));
      add(hr2,gbc);
      add(foot=new Foot(),gbc);
      add(footSavingsPV = new FootSavingsPV(), gbc);
      // The caption is chosen before FootNetCost is created, because that constructor reads it.
      // setFoot later receives the same summary value from loadData, so the caption and the sign
      // agree.
      if(sdi.getSummary(56)>=0.0) {
        netCostOrIncome=getString("NetCost");
      } else {
        netCostOrIncome=getString("NetIncome");
      }
      add(footNetCost = new FootNetCost(), gbc);
      GridBagConstraints gbcNotes=new GridBagConstraints();
      gbcNotes.fill=GridBagConstraints.HORIZONTAL;
      gbcNotes.anchor=GridBagConstraints.WEST;
      // Notes uses fresh constraints with the default gridwidth and no bottom inset.
      add(new Notes(),gbcNotes);
    }

    protected void setHead(int zip,int zone,Solar5DataIntegrity sdi) {
      head.set(zip,zone,sdi);
    }

    protected void setSeasonHead(int season,String seasonName,String firstMonth,String lastMonth) {
      seasons[season].setHead(seasonName,firstMonth,lastMonth);
    }

    protected void setSeasonBody(int season,int row,double units, double rate,double total) {
      seasons[season].setBody(row,units,rate,total);
    }

    /**
     * The PV savings and net rows are shown only when PV is installed and savingsPV is above zero;
     * otherwise both are hidden. The net amount is shown as an absolute value, because the caption
     * already says cost or income. For example, netCostOrIncome = -120.5 is displayed as 120.5 in
     * TotalFmt under the NetIncome caption.
     */
    protected void setFoot(double surcharge,double totalCost,boolean isPV, double savingsPV, double netCostOrIncome) {
      foot.set(surcharge,totalCost);
      if(isPV && (savingsPV>0.0)) footSavingsPV.set(savingsPV);
      else footSavingsPV.setVisible(false);
      if(isPV && (savingsPV>0.0)) {
        if(netCostOrIncome>=0.0) {
          footNetCost.set(netCostOrIncome);
        } else {
          footNetCost.set(-1 * netCostOrIncome);
        }
      }
      else {
        footNetCost.setVisible(false);
      }
    }
  }

  private Timer timer;

  private void loadData(Solar5DataIntegrity sdi,ElectricChargesSMUD rs5) {
    rs5.setHead((int)sdi.getZipcode(),sdi.getEratezone(),sdi);
    // Season 0 uses months[14] as its name and runs from winterbeg to winterend. Season 1 uses
    // months[15] and runs from winterend+1 to winterbeg-1. For winterbeg=11 and winterend=4,
    // season 1 spans months[5] to months[10]. There is no wraparound, so these indices must stay
    // inside months.
    rs5.setSeasonHead(0,months[14],months[sdi.getEwinterbeg()],months[sdi.getEwinterend()]);
    // Each season gets three rows, filled in the order basic (0), tier I (1) and tier II (2), to
    // match SeasonBody's layout.
    rs5.setSeasonBody(0,0,sdi.getEdaysw(),sdi.getEmetersf(),sdi.getEchargw());
    rs5.setSeasonBody(0,1,sdi.getKwhrsbasew(),sdi.getElectbasew(),sdi.getEcostw());
    rs5.setSeasonBody(0,2,sdi.getKwhrswab(),sdi.getEabovebasew(),sdi.getEcostwab());
    rs5.setSeasonHead(1,months[15],months[sdi.getEwinterend()+1],months[sdi.getEwinterbeg()-1]);
    rs5.setSeasonBody(1,0,sdi.getEdayss(),sdi.getEmetersf(),sdi.getEchargs());
    rs5.setSeasonBody(1,1,sdi.getKwhrsbases(),sdi.getElectbase(),sdi.getEcosts());
    rs5.setSeasonBody(1,2,sdi.getKwhrssab(),sdi.getEabovebase(),sdi.getEcostsab());
    float etotal = sdi.getEgtotal();
    float surcharge = sdi.getEoffset();
    // Summary 56 goes in as the net value, which is the same value that picked the net caption at
    // construction.
    rs5.setFoot(surcharge,etotal,sdi.isPVInstalled(),sdi.getSummary(54),sdi.getSummary(56));
  }

  String months[];

  public ElectricChargesSMUDPanel(Solar5App solar5App,Solar5DataIntegrity sdi) {
    super(SCREEN,solar5App,sdi);
    ElectricChargesSMUD rs5 = new ElectricChargesSMUD(sdi);
    // months must be loaded before loadData, which indexes it.
    months=Properties.getScreenLines0("months");
    loadData(sdi,rs5);
    getCenterPaneRef().add(rs5);
    // in a non-zero calc mode, calculate and return shortly after the panel is built
    if(sdi.getCalcmode()!=0) {
      timer=new Timer(100,this);
      timer.start();
    }
  }

  @Override
  public boolean next() {
    Logger.debug.println(this,".next");
    return false;
  }

  @Override
  public void removeNotify() {
    Logger.debug.println(this,".removeNotify");
    // Stops a pending tick so that no calc-and-return is queued after the panel leaves its
    // container. Clearing the field makes actionPerformed's null check skip stop().
    if(timer!=null) {
      timer.stop();
      timer=null;
    }
    super.removeNotify();
  }

  @Override
  public boolean canClose() {
    Logger.debug.println(this,".canClose");
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // Stopping here makes the timer fire only once.
    if(timer!=null) timer.stop();
    executeSerially(getClass().getName()+".actionPerformed",new Runnable() {
      @Override
      public void run() {
        // The calc mode is checked again inside the queued task, because it runs later and the
        // mode may have changed by then.
        if(getSDIRef().getCalcmode()!=0) {
          menuCalcAndReturn();
        }
      }
      }
    );
  }
}
