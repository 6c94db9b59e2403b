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

/**
 * The Electric Charges panel shows the current costs for electricity per season and tier, the total cost and, when a PV
 * system is installed, the savings from PV and the resulting net cost or income.
 */
@SuppressWarnings("serial")
public class ElectricChargesSDGEPanel extends Solar5Panel implements ActionListener
{
	private static final String SCREEN		= "ElectricChargesSDGE";
	private int 				m_insetBottom;

	private static Locale		locale		= Locale.getDefault();
	/**
	 * When the default locale's country is the US, Locale.US is used in place of the default.
	 */
	static
	{
		if (locale.getCountry().equals(Locale.US.getCountry()))
			locale = Locale.US;
	}

	private Timer				timer;

	/**
	 * Looks up a string for this screen.
	 * 
	 * @param key
	 *            The key to locate in <screen>.properties.
	 */
	private static String getString(String key)
	{
		return Properties.getScreenString(SCREEN, key);
	}

	private static final String	seasonCharges			= getString("SeasonCharges");
	private static final String	forMonths				= getString("ForMonths");
	private static final String	timesSymbol				= getString("TimesSymbol");
	private static final String	perSymbol				= getString("PerSymbol");
	private static final String	equalsSymbol			= getString("EqualsSymbol");
	private static final String	basic					= getString("Basic");
	private static final String	tierI					= getString("TierI");
	private static final String	tierII					= getString("TierII");
	private static final String	tierIII					= getString("TierIII");
	private static final String	tierIV					= getString("TierIV");
	private static final String	basicQtyUnits			= getString("BasicQtyUnits");
	private static final String	basicRateUnits			= getString("BasicRateUnits");
	private static final String	tierQtyUnits			= getString("TierQtyUnits");
	private static final String	tierRateUnits			= getString("TierRateUnits");
	private static final String	star					= getString("Star");
	private static final String	rateFmt					= getString("RateFmt");
	private static final String	qtyFmt					= getString("QtyFmt");
	private static final String	totalFmt				= getString("TotalFmt");
	private static final String	rateSchedule			= getString("RateSchedule");
	private static final String	userData				= getString("UserData");
	private static final String	For						= getString("For");
	private static final String	SDGE					= getString("SDGE");

	private static final String	effective				= getString("Effective");
	private static final String	totalCost				= getString("TotalCost");
	private static final String	notIncludingTaxes		= getString("NotIncludingTaxes");
	private static final String	savingsFromPVTitle		= getString("SavingsFromPVTitle");
	private static final String	savingsFromPVData		= getString("SavingsFromPVData");
	private static final String	pvSystemSize			= getString("PVSystemSize");
	private static final String	pvAnnualAvg				= getString("PVAnnualAvg");
	private static final String	pv12Day					= getString("PV12Day");
	private final static String	pad						= "   ";
	private String				netCostOrIncome;

	/** Names of the rate zones. */
	private static final String	Coastal					= getString("Coastal");
	private static final String	Inland					= getString("Inland");
	private static final String	Mountains				= getString("Mountains");
	private static final String	Desert					= getString("Desert");
	private static final String	OutOfArea				= getString("OutOfArea");

	/** Note 1. */
	private static final String	Note1					= getString("Note1");

	/** Month names; indexes 14 and 15 hold the season names. */
	String[]					months;

	/**
	 * Component to display the complete electrical charges information.
	 */
	@SuppressWarnings("serial")
	class ElectricChargesSDGE extends JPanel
	{
		private Season[]		seasons		= new Season[2];
		private Head			head;
		private Foot			foot;
		private FootSavingsPV	footSavingsPV;
		private FootNetCost		footNetCost;
		private Locale locale;

		/**
		 * Returns a NumberFormat based on a pattern.
		 */
		private NumberFormat getFormat(String pattern)
		{
			// If the returned format is not a DecimalFormat, the pattern is ignored and the
			// locale's plain number format is used.
			NumberFormat format = NumberFormat.getNumberInstance(locale);
			if (format instanceof DecimalFormat)
			{
				((DecimalFormat) format).applyPattern(pattern);
			}
			return format;
		}

		/**
		 * Component to display the costs for one season.
		 */
		@SuppressWarnings("serial")
		class Season extends JPanel
		{
			private SeasonHead						sh;
			private SeasonBody						sb;
			private SeasonCharge					sc;

			/**
			 * Component to display the name of this season and the months that it includes.
			 */
			@SuppressWarnings("serial")
			class SeasonHead extends JPanel
			{
				private JLabel	l1;
				private JLabel	l2;

				/**
				 * Lays out the season name and month range labels.
				 */
				public SeasonHead()
				{
					super(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridwidth = 1;
					add(l1 = new BoldJLabelSDGE(), gbc);
					add(new JLabel(" "), gbc);
					gbc.gridwidth = GridBagConstraints.REMAINDER;
					add(l2 = new JLabel(), gbc);
				}

				/**
				 * Sets the season name and starting and ending months.
				 * 
				 * @param season
				 *            The name of this season.
				 * @param firstMonth
				 *            The first month in this season.
				 * @param lastMonth
				 *            The last month in this season.
				 */
				public void set(String season, String firstMonth, String lastMonth)
				{
					l1.setText(MessageFormat.format(seasonCharges, season));
					l2.setText(MessageFormat.format(forMonths, firstMonth, lastMonth));
				}
			}

			/**
			 * Component reserved for the minimum charge information of a season.
			 */
			@SuppressWarnings("serial")
			class SeasonCharge extends JPanel
			{
				private JLabel	l1;

				/**
				 * Lays out an empty label.
				 */
				public SeasonCharge()
				{
					super(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridwidth = 1;
					gbc.gridwidth = GridBagConstraints.REMAINDER;
					add(l1 = new JLabel(""), gbc);
				}

				/**
				 * Accepts season days, charge and total charge; nothing is displayed.
				 * 
				 * @param days
				 *            The number of days in the season.
				 * @param charge
				 *            The charge per day.
				 * @param total
				 *            The total charge.
				 */
				public void set(int days, float charge, float total)
				{
				}
			}

			/**
			 * Component to display the cost lines for the four tiers of charges for one season.
			 */
			@SuppressWarnings("serial")
			class SeasonBody extends JPanel
			{
				private static final int	BODY_RECORDS	= 5;

				/**
				 * One record line of the body of the season.
				 */
				class SeasonBodyRecord
				{
					private JLabel			unitsLbl;
					private NumberFormat	unitsFmt;
					private JLabel			rateLbl;
					private NumberFormat	rateFmt;
					private JLabel			totalLbl;
					private NumberFormat	totalFmt;

					/**
					 * One line of the summary of a group of electrical charges.
					 * 
					 * @param unitsLbl
					 *            Label showing the units.
					 * @param unitsFmt
					 *            Units label format.
					 * @param rateLbl
					 *            Label showing the rate.
					 * @param rateFmt
					 *            Rate label format.
					 * @param totalLbl
					 *            Label showing the total cost of the units.
					 * @param totalFmt
					 *            The total label format.
					 */
					public SeasonBodyRecord(JLabel unitsLbl, String unitsFmt, JLabel rateLbl, String rateFmt, JLabel totalLbl, String totalFmt)
					{
						super();
						this.unitsLbl = unitsLbl;
						this.unitsFmt = getFormat(unitsFmt);
						this.rateLbl = rateLbl;
						this.rateFmt = getFormat(rateFmt);
						this.totalLbl = totalLbl;
						this.totalFmt = getFormat(totalFmt);
					}

					/**
					 * Set the data for this line of the season body.
					 */
					protected void set(double units, double rate, double total)
					{
						unitsLbl.setText(unitsFmt.format(units));
						rateLbl.setText(rateFmt.format(rate));
						totalLbl.setText(totalFmt.format(total));
					}
				}

				/**
				 * Adds one row of labels for a tier and returns the record holding its value labels.
				 */
				private SeasonBodyRecord addSeasonBodyRecord(String label, String qtyFmt, String qtyUnits, String rateFmt,
						String rateUnit, String starType, String totalFmt, GridBagConstraints gbc)
				{
					// The constraints object is shared between rows. gridwidth is reset here
					// because the previous call left it at REMAINDER.
					gbc.gridwidth = 1;
					gbc.anchor = GridBagConstraints.WEST;
					add(new JLabel(label), gbc);
					gbc.anchor = GridBagConstraints.EAST;
					JLabel qtyLbl;
					// The value labels start out showing their format pattern text until set()
					// replaces it.
					add(qtyLbl = new JLabel(qtyFmt, JLabel.RIGHT), gbc);
					gbc.anchor = GridBagConstraints.WEST;
					add(new JLabel(qtyUnits), gbc);
					add(new JLabel(timesSymbol), gbc);
					gbc.anchor = GridBagConstraints.EAST;
					JLabel rateLbl;
					add(rateLbl = new JLabel(rateFmt, JLabel.RIGHT), gbc);
					gbc.anchor = GridBagConstraints.WEST;
					add(new JLabel(perSymbol), gbc);
					add(new JLabel(rateUnit), gbc);
					add(new JLabel(starType), gbc);
					add(new JLabel(equalsSymbol), gbc);
					// Each row has ten cells, and REMAINDER on the last cell ends the row. Every
					// tier row uses the same layout, so the columns line up across rows.
					gbc.gridwidth = GridBagConstraints.REMAINDER;
					gbc.anchor = GridBagConstraints.EAST;
					JLabel totalLbl;
					add(totalLbl = new JLabel(totalFmt, JLabel.RIGHT), gbc);
					return new SeasonBodyRecord(qtyLbl, qtyFmt, rateLbl, rateFmt, totalLbl, totalFmt);
				}

				SeasonBodyRecord[]			srb	= new SeasonBodyRecord[BODY_RECORDS];

				public SeasonBody()
				{
					super(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.insets = new Insets(0, 4, m_insetBottom, 0);
					gbc.insets = new Insets(0, 4, 0, 0);
					srb[0] = addSeasonBodyRecord(tierI, qtyFmt, tierQtyUnits, rateFmt, tierRateUnits, star, totalFmt, gbc);
					srb[1] = addSeasonBodyRecord(tierII, qtyFmt, tierQtyUnits, rateFmt, tierRateUnits, star, totalFmt, gbc);
					srb[2] = addSeasonBodyRecord(tierIII, qtyFmt, tierQtyUnits, rateFmt, tierRateUnits, star, totalFmt, gbc);
					srb[3] = addSeasonBodyRecord(tierIV, qtyFmt, tierQtyUnits, rateFmt, tierRateUnits, star, totalFmt, gbc);
				}

				/**
				 * Only rows 0 to 3 have records. Any other row index fails.
				 */
				protected void set(int row, double units, double rate, double total)
				{
					srb[row].set(units, rate, total);
				}
			}

			/**
			 * Season constructor.
			 */
			public Season()
			{
				super(new GridBagLayout());
				Logger.debug.println("Season.<init>: ");
				GridBagConstraints gbc = new GridBagConstraints();
				// REMAINDER on every child stacks the head, body and charge parts vertically.
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				add(sh = new SeasonHead(), gbc);
				gbc.anchor = GridBagConstraints.SOUTHEAST;
				gbc.insets = new Insets(0, 36, 0, 0);
				add(sb = new SeasonBody(), gbc);
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.anchor = GridBagConstraints.SOUTHWEST;
				gbc.insets = new Insets(10, 0, 0, 0);
				add(sc = new SeasonCharge(), gbc);
			}

			/**
			 * Sets the season name and starting and ending months.
			 * 
			 * @param season
			 *            Season name.
			 * @param firstMonth
			 *            The starting month.
			 * @param lastMonth
			 *            The ending month.
			 */
			protected void setHead(String season, String firstMonth, String lastMonth)
			{
				sh.set(season, firstMonth, lastMonth);
			}

			/**
			 * Passes season days, charge and total charge to the charge component.
			 * 
			 * @param days
			 *            The number of days in the season.
			 * @param charge
			 *            The charge per day.
			 * @param cost
			 *            The total charge.
			 */
			protected void setCharge(int days, float charge, float cost)
			{
				sc.set(days, charge, cost);
			}

			/**
			 * Sets the data for one line in the body of the season.
			 */
			protected void setBody(int row, double units, double rate, double total)
			{
				sb.set(row, units, rate, total);
			}
		}

		/**
		 * Component to describe title of rate schedule and the rate zone or user data for the bill.
		 */
		@SuppressWarnings("serial")
		class Head extends JPanel
		{
			private JLabel	l;

			public Head(Solar5DataIntegrity sdi)
			{
				super(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				
				// New JPanel for Title
				JPanel JPTitle = new JPanel();
				GridBagConstraints gbcTitle = new GridBagConstraints();
				gbcTitle.gridwidth = 1;
				gbcTitle.anchor = GridBagConstraints.WEST;
				JPTitle.add(new BoldJLabelSDGE(rateSchedule, BoldJLabelSDGE.LEFT), gbcTitle);
				
				add(JPTitle, gbc);
				gbc.anchor = GridBagConstraints.EAST;
				// When flag 81 is set, the zone label l is never created. set() checks the same
				// flag before touching l, and the two checks must stay in step.
				if(sdi.getNflag(81)){					
					gbc.gridwidth = 3;					
					add(new JLabel(userData), gbc);
					add(new JLabel(" "), gbc);
					add(new JLabel(" "), gbc);
				} else{
					gbc.gridwidth = 1;
	
					// new JPanel for SDG&E information
					GridBagConstraints gbcSDGE = new GridBagConstraints();				
					JPanel JPSDGE = new JPanel();
					gbcSDGE.anchor = GridBagConstraints.EAST;
					gbcSDGE.fill = GridBagConstraints.HORIZONTAL;
					JPSDGE.add(new JLabel(For), gbcSDGE);
					JPSDGE.add(new BoldJLabelSDGE(SDGE, BoldJLabelSDGE.RIGHT),gbcSDGE);
					JPSDGE.add(l = new JLabel(), gbcSDGE);
					add(JPSDGE, gbc);
				}
			}

			protected void set(int zip, int rateZone, Solar5DataIntegrity sdi)
			{
				if (!sdi.getNflag(81))
				{
					String zoneName;

					// Zones 1 to 4 have names. Any other value, including 0 or a negative number,
					// is shown as out of area.
					switch (sdi.getEratezone())
					{
						case 1:
							zoneName = Coastal;
							break;

						case 2:
							zoneName = Inland;
							break;

						case 3:
							zoneName = Mountains;
							break;

						case 4:
							zoneName = Desert;
							break;

						default:
							zoneName = OutOfArea;
							break;
					}

					// The pattern receives three arguments: the electric year, the zone number and
					// the zone name.
					l.setText(MessageFormat.format(effective, new Integer(sdi.getElectyear()), new Integer(sdi
							.getEratezone()), zoneName));
				}
			}
		}

		/**
		 * Display of the total cost line.
		 */
		@SuppressWarnings("serial")
		class Foot extends JPanel
		{
			private NumberFormat	fmt;
			private JLabel			totalCostLbl;

			public Foot()
			{
				super(new GridBagLayout());
				fmt = getFormat(totalFmt);

				GridBagConstraints gbc2 = new GridBagConstraints();

				gbc2.fill = GridBagConstraints.HORIZONTAL;
				gbc2.anchor = GridBagConstraints.EAST;
				gbc2.gridwidth = 1;

				// The weighted blank cell takes up the spare width so the total line sits at the
				// right.
				gbc2.weightx = 1;
				add(new JLabel(" "), gbc2);

				gbc2.weightx = 0;
				add(new BoldJLabel(totalCost), gbc2);
				add(new JLabel(" "), gbc2);
				add(new JLabel(notIncludingTaxes), gbc2);

				gbc2.anchor = GridBagConstraints.EAST;
				gbc2.gridwidth = GridBagConstraints.REMAINDER;

				add(totalCostLbl = new JLabel("", JLabel.RIGHT), gbc2);
			}

			protected void set(double totalCost)
			{
				totalCostLbl.setText(fmt.format(totalCost));
			}
		}
		
		@SuppressWarnings("serial")
		class FootSavingsPV extends JPanel
		{
			private NumberFormat	fmtSavingsPV;
			private JLabel			savingsFromPVLbl;

			public FootSavingsPV()
			{
				super(new GridBagLayout());
				fmtSavingsPV = getFormat(totalFmt);
				// The placeholder text stays visible until set() is called; when the row is
				// hidden, it is never replaced.
				savingsFromPVLbl = new JLabel("123456789", JLabel.RIGHT);

				GridBagConstraints gbc = new GridBagConstraints();

				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.gridwidth = 1;

				// The weighted blank cell takes up the spare width, which pushes the remaining
				// cells to the right.
				gbc.weightx = 1;
				add(new JLabel(" "), gbc);

				gbc.weightx = 0;
				float pvKwhr = sdi.gS(69);
				Object[] pvArguments = 
					{
						new Float(pvKwhr),
						// notZero guards against division by zero.
						new Float( sdi.gS(54) / sdi.notZero( pvKwhr))
					};
				String pvMsg = MessageFormat.format(savingsFromPVData, pvArguments);
				add(new BoldJLabel(savingsFromPVTitle), gbc);
				add(new JLabel(" "), gbc);
				add(new JLabel(pvMsg), gbc);

				gbc.anchor = GridBagConstraints.EAST;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				add(savingsFromPVLbl, gbc);

				gbc.anchor = GridBagConstraints.EAST;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				Object [] pvSysArguments = 
					{
						new Integer( sdi.getTotalDaysInCalculation()),
						new Float( sdi.getPVsysPeak())
					};
				// The trailing pad of three spaces keeps the right-aligned text off the panel
				// edge.
				String pvSysMsg = MessageFormat.format(pvSystemSize, pvSysArguments) + pad;
				gbc.anchor = GridBagConstraints.EAST;
				add( new JLabel( pvSysMsg, JLabel.RIGHT), gbc);

				gbc.gridwidth = GridBagConstraints.REMAINDER;
				Object [] pvAvgArguments = 
					{
						new Integer( sdi.getTotalDaysInCalculation()),
						new Float( sdi.getPVavgPeak())
					};
				String pvAvgMsg = 
						MessageFormat.format(sdi.is12Day() ? pv12Day : pvAnnualAvg, pvAvgArguments) + pad;
				gbc.anchor = GridBagConstraints.EAST;
				add(new JLabel(pvAvgMsg, JLabel.RIGHT), gbc);
				
				gbc.gridwidth = GridBagConstraints.REMAINDER;
			}

			protected void set(double value)
			{
				savingsFromPVLbl.setText(fmtSavingsPV.format(value));
			}
		}

		/*
		 *  Net Cost or Income
		 */
		@SuppressWarnings("serial")
		class FootNetCost extends JPanel
		{
			private NumberFormat	fmtNetCost;
			private JLabel			netCostLbl;

			public FootNetCost()
			{
				super(new GridBagLayout());
				fmtNetCost = getFormat(totalFmt);
				netCostLbl = new JLabel("123456789", JLabel.RIGHT);

				GridBagConstraints gbc = new GridBagConstraints();

				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.anchor = GridBagConstraints.EAST;
				gbc.gridwidth = 1;

				gbc.weightx = 1;
				add(new JLabel(" "), gbc);

				gbc.weightx = 0;
				add(new BoldJLabel(netCostOrIncome), gbc );
				add(new JLabel(" "), gbc);
				add(new JLabel(notIncludingTaxes), gbc);

				gbc.gridwidth = GridBagConstraints.REMAINDER;

				add(netCostLbl, gbc);
			}

			protected void set(double value)
			{
				netCostLbl.setText(fmtNetCost.format(value));
			}
		}

		@SuppressWarnings("serial")
		class Notes extends JPanel
		{
			/**
			 * Notes panel showing the footnote text.
			 */
			public Notes()
			{
				super(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.insets = new Insets(0, 0, 0, 0);
				add(new JLabel(Note1), gbc);
			}
		}

		/**
		 * ElectricChargesSDGE constructor. The two JPanels joined together in this constructor are: jp1 = Electric Supply
		 * Charges component & jp2 = Notes component.
		 */
		public ElectricChargesSDGE(Solar5DataIntegrity sdi)
		{
			super(new GridBagLayout());

			JPanel jp1 = new JPanel(new GridBagLayout());
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.anchor = GridBagConstraints.NORTH;
			gbc1.gridwidth = GridBagConstraints.REMAINDER;

			// The locale must be set before any child component is built, because getFormat reads
			// this field for every row and footer format. A default locale with the US country is
			// replaced by Locale.US.
			locale = Locale.getDefault();
			if (locale.getCountry().equals(Locale.US.getCountry()))
				locale = Locale.US;

			GridBagConstraints gbc = new GridBagConstraints();

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			gbc.insets = new Insets(0, 0, m_insetBottom, 0);
			jp1.add(head = new Head(sdi), gbc);

			// With horizontal fill, an empty label with a line border is drawn as a horizontal
			// rule.
			JLabel hr1 = new JLabel();
			hr1.setBorder(BorderFactory.createLineBorder(Color.black));
			jp1.add(hr1, gbc);

			jp1.add(seasons[0] = new Season(), gbc);

			jp1.add(seasons[1] = new Season(), gbc);

			JLabel hr2 = new JLabel();
			hr2.setBorder(BorderFactory.createLineBorder(Color.black));
			jp1.add(hr2, gbc);

			jp1.add(foot = new Foot(), gbc);
			jp1.add(footSavingsPV = new FootSavingsPV(), gbc);
			
			// The label text chosen here is read by the FootNetCost constructor on the next line,
			// so this must stay ahead of it. The sign of summary value 56 picks the wording, and
			// setFoot then shows only the magnitude.
			if ( sdi.getSummary(56) >= 0.0F)
			{
				netCostOrIncome = getString("NetCost");
			}
			else
			{
				netCostOrIncome = getString("NetIncome");
			}
			jp1.add(footNetCost = new FootNetCost(), gbc);

			add(jp1, gbc1);

			JPanel jp2 = new JPanel();
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.anchor = GridBagConstraints.SOUTHWEST;
			GridBagConstraints gbcNotes = new GridBagConstraints();
			gbcNotes.fill = GridBagConstraints.HORIZONTAL;
			gbcNotes.anchor = GridBagConstraints.WEST;
			jp2.add(new Notes(), gbcNotes);
			add(jp2, gbc2);
		}

		// Accessor Methods
		protected void setHead(int zip, int zone, Solar5DataIntegrity sdi)
		{
			head.set(zip, zone, sdi);
		}

		protected void setSeasonHead(int season, String seasonName, String firstMonth, String lastMonth)
		{
			// The season index must be 0 (winter) or 1 (summer), the only two entries in seasons.
			seasons[season].setHead(seasonName, firstMonth, lastMonth);
		}

		protected void setMinimumCharge(int season, int days, float charge, float total)
		{
			seasons[season].setCharge(days, charge, total);
		}

		protected void setSeasonBody(int season, int row, double units, double rate, double total)
		{
			seasons[season].setBody(row, units, rate, total);
		}

		protected void setFoot(double totalCost, boolean isPV, double savingsPV, double netCostOrIncome)
		{
			foot.set(totalCost);
			
			// The PV rows appear only when PV is installed and the savings are positive. Otherwise
			// both rows are hidden and keep their placeholder text.
			if (isPV && ( savingsPV > 0.0))
			{
				footSavingsPV.set(savingsPV);
				
				// The net figure is always shown as a positive amount, so -250.0 appears as 250.0.
				// The NetCost or NetIncome label chosen in the constructor carries the sign.
				if (netCostOrIncome >= 0.0)
				
					footNetCost.set(netCostOrIncome);
				
				else
					footNetCost.set( -1.0 * netCostOrIncome);
			}
			
			else
			{
				footSavingsPV.setVisible(false);
				footNetCost.setVisible(false);
			}		
		}
	}

	/**
	 * Calculates a ratio while checking for a zero denominator.
	 * 
	 * @param numerator
	 *            Numerator.
	 * @param denominator
	 *            Denominator.
	 */
	private float getDiv(float numerator, float denominator)
	{
		// An empty tier with zero kWh shows a rate of 0 instead of an infinite or NaN value. For
		// example, 12.50 over 100 kWh gives 0.125.
		if (denominator == 0)
			return 0;

		return numerator / denominator;
	}

	/**
	 * Loads components with data.
	 */
	private void loadData(ElectricChargesSDGE rs5, Solar5DataIntegrity sdi)
	{
		rs5.setHead((int) sdi.getZipcode(), sdi.getEratezone(), sdi);
		// Season 0: winter values.
		rs5.setSeasonHead(0, months[14], months[sdi.getEwinterbeg()], months[sdi.getEwinterend()]);
		// Row 0 is the base tier. Its rate is derived as cost divided by kWh rather than read
		// directly.
		rs5.setSeasonBody(0, 0, sdi.getKwhrsbasew(), getDiv(sdi.getEcostw(), sdi.getKwhrsbasew()), sdi.getEcostw());
		rs5.setSeasonBody(0, 1, sdi.getKwhrswab(), getDiv(sdi.getEcostwab(), sdi.getKwhrswab()), sdi.getEcostwab());
		rs5.setSeasonBody(0, 2, sdi.getKwhrswt3(), getDiv(sdi.getEcostwt3(), sdi.getKwhrswt3()), sdi.getEcostwt3());
		rs5.setSeasonBody(0, 3, sdi.getKwhrswt4(), getDiv(sdi.getEcostwt4(), sdi.getKwhrswt4()), sdi.getEcostwt4());

		// Season 1: summer values.
		rs5.setSeasonHead(1, months[15], months[sdi.getEwinterend() + 1], months[sdi.getEwinterbeg() - 1]);
		rs5.setSeasonBody(1, 0, sdi.getKwhrsbases(), getDiv(sdi.getEcosts(), sdi.getKwhrsbases()), sdi.getEcosts());
		rs5.setSeasonBody(1, 1, sdi.getKwhrssab(), getDiv(sdi.getEcostsab(), sdi.getKwhrssab()), sdi.getEcostsab());
		rs5.setSeasonBody(1, 2, sdi.getKwhrsst3(), getDiv(sdi.getEcostst3(), sdi.getKwhrsst3()), sdi.getEcostst3());
		rs5.setSeasonBody(1, 3, sdi.getKwhrsst4(), getDiv(sdi.getEcostst4(), sdi.getKwhrsst4()), sdi.getEcostst4());

		// Minimum charge.
		rs5.setMinimumCharge(1, sdi.getEdayss() + sdi.getEdaysw(), sdi.getSdeminbill(), (sdi.getEdayss() + sdi.getEdaysw())
				* sdi.getSdeminbill());

		float etotal = sdi.getEgtotal(); // grand total.
		
		rs5.setFoot( etotal, sdi.isPVInstalled(), sdi.getSummary(54),
				sdi.getSummary(56));
	}

	/**
	 * ElectricChargesSDGEPanel constructor.
	 */
	public ElectricChargesSDGEPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super(SCREEN, solar5App, sdi);

		// A 5 pixel gap is used when a PV system is installed and gS(54) is positive; otherwise
		// the gap is 10.
		if( sdi.isPVInstalled() && ( sdi.gS(54) > 0.0F))
		{
			m_insetBottom = 5;
		}
		else
		{
			m_insetBottom = 10;
		}
		
		// The ElectricChargesSDGE constructor reads m_insetBottom for the Head row's bottom inset,
		// so the inset has to be chosen above, before this line.
		ElectricChargesSDGE rs5 = new ElectricChargesSDGE(sdi);
		// The months table must be loaded before loadData, which indexes it by the winter begin
		// and end months and by 14 and 15 for the season names.
		months = Properties.getScreenLines0("months");
		loadData(rs5, sdi);
		getCenterPaneRef().add(rs5);
		// In calculation mode, return to the calculation shortly after display.
		if (sdi.getCalcmode() != 0)
		{
			// The timer fires after 100 ms. actionPerformed stops it on the first event, so it
			// acts once even though Swing timers repeat by default.
			timer = new Timer(100, this);
			timer.start();
		}
	}

	/**
	 * This screen has no form data to save.
	 * 
	 * @return <code>false</code>.
	 */
	@Override
	public boolean next()
	{
		Logger.debug.println(this, ".next");
		return false;
	}
	
	/**
	 * Called when this panel is being disposed; stops the timer.
	 */
	@Override
	public void removeNotify()
	{
		Logger.debug.println(this, ".removeNotify");
		// This stops a pending timer so it cannot trigger a calculation after the panel has left
		// the screen.
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	/**
	 * Called when this panel is being closed.
	 * 
	 * @return <code>True</code>.
	 */
	@Override
	public boolean canClose()
	{
		Logger.debug.println(this, ".canClose");
		return true;
	}

	@Override
	public void actionPerformed(final ActionEvent ae)
	{
		// This stops the repeating timer so the calculation is requested only once.
		if (timer != null)
			timer.stop();

		executeSerially(this.getClass().getName() + ".actionPerformed", new Runnable()
		{
			@Override
			public void run()
			{
				// The mode is checked again because it may have changed between scheduling and
				// running.
				if (getSDIRef().getCalcmode() != 0)
				{
					getSolar5AppRef().menuCalcAndReturn();
				}
			}
		});
	}
}
