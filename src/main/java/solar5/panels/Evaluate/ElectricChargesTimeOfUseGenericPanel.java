/*
 * Builds and fills a Swing screen that itemizes time-of-use electric charges: a heading with the
 * rate name and effective line, one seasonal block of charge rows, a total, and optional savings
 * and net-cost rows. The outer panel's constructor picks localized text and builds the nested
 * ElectricChargesTimeOfUseGeneric view. loadData then pushes values from the Solar5DataIntegrity
 * object through setHead, setSeasonHead, setSeasonBody and setFoot down to label setters in the
 * nested sub-panels. Display strings are looked up once per class from this screen's properties,
 * while m_almostZero and netCostOrIncome are static fields written during construction and read by
 * every instance. When the calculation mode is nonzero, a Swing timer stops itself on its first
 * tick and then runs menuCalcAndReturn.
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

public class ElectricChargesTimeOfUseGenericPanel extends  Solar5Panel implements ActionListener {
	private static final String SCREEN = "ElectricChargesTimeOfUseGeneric";

	/**
	 * Season codes; arrays are zero-based, so callers index with WINTER-1 (0) and SUMMER-1 (1).
	 */
	private static final int WINTER	= 1;
	private static final int SUMMER	= 2;

	/**
	 * Threshold below which savings count as zero in setFoot; it stays 0.0 until the first panel
	 * constructor assigns 1e-7, and every instance shares it.
	 */
	public static double m_almostZero;

	/**
	 * Any default locale whose country is the US is replaced by Locale.US, so es_US becomes en_US
	 * and numbers follow US conventions.
	 */
	private static Locale locale  = Locale.getDefault();
	static
	{
		if ( locale.getCountry().equals( Locale.US.getCountry() ) )
			locale = Locale.US;
	}

	/** Timer used for the auto closing the window. */
	private Timer timer;

	private static final String seasonCharges			= getString("SeasonCharges");
	private static final String forMonths				= getString("ForMonths");
	private static final String timesSymbol				= getString("TimesSymbol");
	private static final String perSymbol				= getString("PerSymbol");
	private static final String equalsSymbol			= getString("EqualsSymbol");
	private static final String m_basicCharges			= getString("BasicCharges");
	/**
	 * Per-instance because it depends on the HEED/S-BEED mode; SeasonBody reads it while being
	 * built, so the constructor must set it before creating the view.
	 */
	private String m_energy;
	private static final String basicQtyUnits			= getString("BasicQtyUnits");
	private static final String basicRateUnits			= getString("BasicRateUnits");
	private static final String tierQtyUnits			= getString("TierQtyUnits");
	private static final String tierRateUnits			= getString("TierRateUnits");
	private static final String rateFmt					= getString("RateFmt");
	private static final String qtyFmt					= getString("QtyFmt");
	private static final String totalFmt				= getString("TotalFmt");
	private static final String rateSchedule			= getString("RateSchedule");
	private static final String For						= getString("For");
	private static final String m_HEEDTitle				= getString("HEEDTitle");
	private static final String m_effective				= getString("Effective");
	private static final String m_totalCost				= getString("TotalCost");
	private static final String notIncludingTaxes		= getString("NotIncludingTaxes");
	private static final String savingsFromPVTitle		= getString("SavingsFromPVTitle");
	private static final String savingsFromPVData		= getString("SavingsFromPVData");
	private static final String savingsFromSHWTitle		= getString("SavingsFromSHWTitle");
	private static final String savingsFromSHWData		= getString("SavingsFromSHWData");
	private static final String pvSystemSize			= getString("PVSystemSize");
	private static final String pvAnnualAvg				= getString("PVAnnualAvg");
	private static final String pv12Day					= getString("PV12Day");
	private static final String Note1					= getString("Note1");

	private static final String pad						= "   ";

	/**
	 * Static label text for the net row, assigned in the view constructor just before FootNetCost
	 * reads it; a later instance overwrites it for everyone.
	 */
	private static String netCostOrIncome;
	
	/**
	 * Month and season names indexed by values from the data object; it must be loaded before
	 * loadData runs.
	 */
	String [] months;

	/**
	 * All screen text comes from this screen's section of the shared properties, keyed by the
	 * given name.
	 */
	private static String	getString(final String key)
	{
		return	Properties.getScreenString(SCREEN,key);
	}

	/**
	 * Assembles the visible report top to bottom (heading, rule, season block, rule, total and
	 * savings rows) and exposes setters that forward each value to the sub-panel that owns its
	 * label.
	 */
	class ElectricChargesTimeOfUseGeneric extends JPanel
	{
		/**
		 * Two slots, but only index 0 (winter) is ever created here, so setSeasonHead and
		 * setSeasonBody must only be given season 0.
		 */
		private Season[]				seasons	= new Season[2];		// Winter, Summer
		private Head					head;
		private Foot					foot;
		private FootSavingsPV			footSavingsPV;
		private FootSavingsSHW			footSavingsSHW;
		private FootNetCost				footNetCost;
		/**
		 * Starts as the default locale; the constructor may switch it to Locale.US before any
		 * sub-panel is built, so every getFormat call sees the final value.
		 */
		private Locale					locale = Locale.getDefault();
		
		/**
		 * Builds a number format for this locale and applies the pattern only when the format is a
		 * DecimalFormat; otherwise the locale's default number format is used as is.
		 */
		private NumberFormat getFormat(String pattern)
		{
			NumberFormat fmt = NumberFormat.getNumberInstance(locale);
			if (fmt instanceof DecimalFormat)
				((DecimalFormat)fmt).applyPattern(pattern);
			return fmt;
		}

		/**
		 * One season block: a bold title line with its month range above an indented table of
		 * charge rows.
		 */
		class Season extends JPanel
		{
			private SeasonHead		sh;
			private SeasonBody		sb;

			class SeasonHead extends JPanel
			{
				private JLabel l1;
				private JLabel l2;

				public SeasonHead()
				{
					super(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridwidth = 1;
					add(l1 = new BoldJLabelTimeOfUse(),gbc);
					add(new JLabel(" "),gbc);
					gbc.gridwidth = GridBagConstraints.REMAINDER;	// end row
					add(l2 = new JLabel(),	gbc);
				}

				public void set(	String season,
									String firstMonth,
									String lastMonth )
				{
					// The season name fills placeholder {0} of the SeasonCharges pattern; the two
					// month names fill {0} and {1} of ForMonths.
					l1.setText( MessageFormat.format( seasonCharges,season ) );
					l2.setText( MessageFormat.format( forMonths,firstMonth,lastMonth ) );
				}
			}

			/**
			 * Grid of charge rows, each laid out as label, quantity, units, times sign, rate, per
			 * sign, rate unit, equals sign and total, ending the grid row after the total.
			 */
			class SeasonBody extends JPanel
			{
				/**
				 * Slots for up to six rows; the constructor fills only the first two, and set
				 * skips empty slots.
				 */
				private static final int BODY_RECORDS = 6;

				SeasonBodyRecord[] srb       = new SeasonBodyRecord[BODY_RECORDS];

				/**
				 * Holds the three value labels of one row together with the formats used to write
				 * numbers into them.
				 */
				class SeasonBodyRecord
				{
					private JLabel						unitsLbl;
					private NumberFormat				unitsFmt;

					private JLabel						rateLbl;
					private NumberFormat				rateFmt;

					private JLabel						totalLbl;
					private NumberFormat				totalFmt;


					public SeasonBodyRecord(JLabel unitsLbl,
							String unitsFmt,
							JLabel rateLbl,
							String rateFmt,
							JLabel totalLbl,
							String totalFmt)
					{
						this.unitsLbl 	= unitsLbl;
						this.unitsFmt 	= getFormat(unitsFmt);
						this.rateLbl 	= rateLbl;
						this.rateFmt 	= getFormat(rateFmt);
						this.totalLbl 	= totalLbl;
						this.totalFmt 	= getFormat(totalFmt);
					}

					/**
					 * Formats each value with its own pattern, for example units with the quantity
					 * pattern and total with the total pattern, and replaces the label text.
					 */
					protected void set(	double units,
							double rate,
							double total )
					{
						unitsLbl.setText( unitsFmt.format( units ) );
						rateLbl.setText( rateFmt.format( rate ) );
						totalLbl.setText( totalFmt.format( total ) );
					}
				}

				/**
				 * Adds one row's cells to this grid and returns a record bound to its quantity,
				 * rate and total labels so the values can be filled later.
				 */
				private SeasonBodyRecord addSeasonBodyRecord(
						String label,
						String qtyFmt,
						String qtyUnits,
						String rateFmt,
						String rateUnit,
						String totalFmt,
						GridBagConstraints gbc )
				{
					// The labels start out showing their pattern text until set writes a formatted
					// number over it.
					JLabel qtyLbl = new JLabel(qtyFmt,SwingConstants.RIGHT);
					JLabel rateLbl = new JLabel(rateFmt,SwingConstants.RIGHT);
					JLabel totalLbl = new JLabel(totalFmt,SwingConstants.RIGHT);

					gbc.gridwidth = 1;
					gbc.anchor	  = GridBagConstraints.WEST;
					add(new JLabel(label),gbc);

					// With an empty quantity pattern the row gets only its caption and an empty
					// filler that ends the grid row; the returned record still formats into labels
					// that were never added.
					if ( qtyFmt.compareTo("") != 0 )
					{
						gbc.anchor	  = GridBagConstraints.EAST;
						add(qtyLbl,gbc);
						gbc.anchor	  = GridBagConstraints.WEST;
						add(new JLabel(qtyUnits),gbc);
						add(new JLabel(timesSymbol),gbc);
						gbc.anchor	  = GridBagConstraints.EAST;
						add(rateLbl,gbc);
						gbc.anchor	  = GridBagConstraints.WEST;
						add(new JLabel(perSymbol),gbc);
						add(new JLabel(rateUnit),gbc);
						add(new JLabel(equalsSymbol),gbc);
						gbc.gridwidth = GridBagConstraints.REMAINDER;
						gbc.anchor	  = GridBagConstraints.EAST;
						add(totalLbl,gbc);
					}
					else
					{
						gbc.gridwidth = GridBagConstraints.REMAINDER;
						gbc.anchor	  = GridBagConstraints.EAST;
						add(new JLabel("",SwingConstants.RIGHT),gbc);
					}

					return new SeasonBodyRecord(qtyLbl,qtyFmt,rateLbl,rateFmt,totalLbl,totalFmt);
				}

				public SeasonBody( int season)
				{
					super(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					// Left inset indents each cell and the bottom inset spaces rows 10 pixels
					// apart; the same constraints object is reused and modified for every cell.
					gbc.insets		= new Insets(0,4,10,0);

					// Row 0 holds the basic or meter charges, using the basic units.
					srb[0] = addSeasonBodyRecord(
							m_basicCharges,
							qtyFmt,
							basicQtyUnits,
							rateFmt,
							basicRateUnits,
							totalFmt,
							gbc);

					// Row 1 holds the energy charge, captioned with the HEED or default energy
					// text chosen by the outer constructor.
					srb[1] = addSeasonBodyRecord(
							ElectricChargesTimeOfUseGenericPanel.this.m_energy,
							qtyFmt,
							tierQtyUnits,
							rateFmt,
							tierRateUnits,
							totalFmt,
							gbc);
				}

				/**
				 * Row must be between 0 and 5; rows whose slot was never filled are silently
				 * ignored.
				 */
				protected void set(	int row,
									double units,
									double rate,
									double total)
				{
					if ( srb[row] != null )
						srb[row].set(units,rate,total);
				}

			}

			/**
			 * Stacks the season head at the top left and the body below it, pushed right by a
			 * 36-pixel inset.
			 */
			public Season(int season)
			{
				super(new GridBagLayout());
				Logger.debug.println("Season.<init>: ");
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridwidth = GridBagConstraints.REMAINDER;	// end row
				gbc.anchor= GridBagConstraints.NORTHWEST;
				add(this.sh = new SeasonHead(),gbc);
				gbc.anchor= GridBagConstraints.SOUTHEAST;
				gbc.insets= new Insets(0,36,0,0);
				add(this.sb = new SeasonBody(season),gbc);
			}

			protected void setHead(	String season,
									String firstMonth,
									String lastMonth )
			{
				sh.set(season,firstMonth,lastMonth);
			}

			protected void setBody(	int row,
									double units,
									double rate,
									double total)
			{
				sb.set(row,units,rate,total);
			}
		}

		/**
		 * Top banner: a schedule caption in S-BEED mode (blank otherwise), then a line of rate
		 * title, rate name and an effective-date label filled later by set.
		 */
		class Head extends JPanel
		{
			private JLabel l;

			public Head()
			{
				super(new GridBagLayout());
				GridBagConstraints gbc			= new GridBagConstraints();
				if ( sdi.isSbeedGUI() )
					add(new BoldJLabelTimeOfUse(rateSchedule),gbc);
				else
					add(new BoldJLabelTimeOfUse(""),gbc);

				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
				add(new JLabel("",SwingConstants.RIGHT),gbc);

				gbc.anchor		= GridBagConstraints.WEST;
				gbc.gridwidth	= 3;
				Solar5DataIntegrity sdi			= getSDIRef();
				GridBagConstraints gbcHead		= new GridBagConstraints();
				JPanel JPHead					= new JPanel();
				gbcHead.anchor 				= GridBagConstraints.WEST;
				gbcHead.fill				= GridBagConstraints.HORIZONTAL;

				if (sdi.isSbeedGUI() )
					JPHead.add(new JLabel(For),gbcHead);
				else
					JPHead.add(new BoldJLabelTimeOfUse(m_HEEDTitle),gbcHead);

				JPHead.add(new BoldJLabelTimeOfUse(sdi.getTouRateName()),gbcHead);
				JPHead.add(l = new JLabel(),gbcHead);
				add(JPHead,gbc);
			}

			/**
			 * Fills the effective pattern with the electricity year from the data object as {0}
			 * and the rate zone as {1}.
			 */
			protected void set( int			zip,
								int			eRateZone	)
			{
				Solar5DataIntegrity sdi			= getSDIRef();
				l.setText( MessageFormat.format(m_effective,new Integer(sdi.getElectyear()),new Integer(eRateZone)) );
			}
		}

		/**
		 * Total-cost row; a weighted blank cell on the left takes all spare width, which pushes
		 * the caption, tax note and amount to the right edge.
		 */
		class Foot extends JPanel
		{
			private NumberFormat	fmtTotal;
			private JLabel			totalCostLbl;

			public Foot()
			{
				super(new GridBagLayout());
				this.fmtTotal		= getFormat(totalFmt);
				// Placeholder text until set writes the formatted total.
				this.totalCostLbl	= new JLabel("123456789",SwingConstants.RIGHT);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill		= GridBagConstraints.HORIZONTAL;
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= 1;
				gbc.weightx		= 1.0;
				add(new JLabel(" "),gbc);
				gbc.weightx		= 0.0;
				add(new BoldJLabelTimeOfUse(m_totalCost),gbc);
				add(new JLabel(" "),gbc);
				add(new JLabel(notIncludingTaxes),gbc);
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
				add(totalCostLbl,gbc);
			}

			protected void set( double totalCost )
			{
				totalCostLbl.setText( fmtTotal.format( totalCost ) );
			}
		}

		/**
		 * PV savings row plus two right-aligned lines for system size and average output; those
		 * messages are built once here from the data object, and set only updates the amount.
		 */
		class FootSavingsPV extends JPanel
		{
			private NumberFormat	fmtSavingsPV;
			private JLabel			savingsFromPVLbl;

			public FootSavingsPV()
			{
				super(new GridBagLayout());
				this.fmtSavingsPV		= getFormat(totalFmt);
				this.savingsFromPVLbl	= new JLabel("123456789",SwingConstants.RIGHT);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill		= GridBagConstraints.HORIZONTAL;
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= 1;
				gbc.weightx		= 1.0;
				add(new JLabel(" "),gbc);
				gbc.weightx		= 0.0;
				// The two values fill placeholders {0} and {1} of the SavingsFromPVData pattern.
				Object	pvArguments[] =
			{
				new Float(	sdi.gS(69)),
				new Float(	sdi.getPVValue() )
			};

				String pvMsg = MessageFormat.format( savingsFromPVData, pvArguments ) ;
				add(new BoldJLabelTimeOfUse(savingsFromPVTitle),gbc);
				add(new JLabel(" "),gbc);
				add(new JLabel(pvMsg),gbc);
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
				add(savingsFromPVLbl,gbc);

				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row

				Object	pvSysArguments[] =
			{
				new Integer( sdi.getTotalDaysInCalculation()),
				new Float( 	sdi.getPVsysPeak() )
			};
				// The three trailing spaces of pad keep the right-aligned text off the panel edge.
				String pvSysMsg = MessageFormat.format( pvSystemSize, pvSysArguments ) + pad;
				gbc.anchor		= GridBagConstraints.EAST;
				add(new JLabel(pvSysMsg,SwingConstants.RIGHT),gbc);
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row

				Object	pvAvgArguments[] =
			{
				new Integer( sdi.getTotalDaysInCalculation()),
				new Float( 	sdi.getPVavgPeak() )
			};
				// The 12-day pattern is used when the data object reports a 12-day calculation,
				// otherwise the annual-average pattern; both receive the day count and the average
				// peak.
				String	pvAvgMsg = MessageFormat.format(
						(sdi.is12Day()?pv12Day:pvAnnualAvg), pvAvgArguments ) + pad;
				gbc.anchor		= GridBagConstraints.EAST;
				add(new JLabel(pvAvgMsg,SwingConstants.RIGHT) ,gbc);
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
			}

			protected void set( double savingsPV )
			{
				savingsFromPVLbl.setText( fmtSavingsPV.format( savingsPV ) );
			}
		}

		class FootSavingsSHW extends JPanel
		{
			private NumberFormat	fmtSavingsSHW;
			private JLabel			savingsFromSHWLbl;

			public FootSavingsSHW()
			{
				super(new GridBagLayout());
				this.fmtSavingsSHW		= getFormat(totalFmt);
				this.savingsFromSHWLbl	= new JLabel("123456789",SwingConstants.RIGHT);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill		= GridBagConstraints.HORIZONTAL;
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= 1;
				gbc.weightx		= 1.0;
				add(new JLabel(" "),gbc);
				gbc.weightx		= 0.0;
				// The value is truncated to an int, so for example 3.9 appears as 3 in the
				// message.
				Object	shwArguments[] =
			{
				new Integer( (int)sdi.gS(73) )
			};
				String shwMsg = MessageFormat.format( savingsFromSHWData, shwArguments ) ;
				add(new BoldJLabel(savingsFromSHWTitle),gbc);
				add(new JLabel(" "),gbc);
				add(new JLabel(shwMsg),gbc);
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
				add(savingsFromSHWLbl,gbc);
			}

			protected void set( double savingsSHW )
			{
				savingsFromSHWLbl.setText( fmtSavingsSHW.format( savingsSHW ) );
			}
		}

		/**
		 * Net cost or income row; its caption comes from the static netCostOrIncome text, which
		 * must already be set when this constructor runs.
		 */
		class FootNetCost extends JPanel
		{
			private NumberFormat	fmtNetCost;
			private JLabel			netCostLbl;

			public FootNetCost()
			{
				super(new GridBagLayout());
				this.fmtNetCost		= getFormat(totalFmt);
				this.netCostLbl	= new JLabel("123456789",SwingConstants.RIGHT);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill		= GridBagConstraints.HORIZONTAL;
				gbc.anchor		= GridBagConstraints.EAST;
				gbc.gridwidth	= 1;
				gbc.weightx		= 1.0;
				add(new JLabel(" "),gbc);
				gbc.weightx		= 0.0;

				add(new BoldJLabelTimeOfUse(netCostOrIncome),gbc);
				add(new JLabel(" "),gbc);
				add(new JLabel(notIncludingTaxes),gbc);
				gbc.gridwidth	= GridBagConstraints.REMAINDER;
				add(netCostLbl,gbc);
			}

			protected void set( double netCost )
			{
				netCostLbl.setText( fmtNetCost.format( netCost ) );
			}
		}

		class Notes extends JPanel
		{
			public Notes()
			{
				super(new GridBagLayout());
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.WEST;
				gbc.gridwidth = GridBagConstraints.REMAINDER;
				gbc.insets = new Insets(0,0,0,0);
				add(new JLabel(Note1),gbc);
			}
		}

		/**
		 * Builds every sub-panel in display order; each is added with REMAINDER width so it takes
		 * a full row, and the empty bordered labels draw the horizontal rules.
		 */
		public ElectricChargesTimeOfUseGeneric(Solar5DataIntegrity sdi)
		{
			super(new GridBagLayout());
			// Must run before any sub-panel is created, because their number formats capture this
			// locale when they are built.
			if ( locale.getCountry().equals( Locale.US.getCountry() ) )
				locale = Locale.US;
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill 		= GridBagConstraints.HORIZONTAL;
			gbc.anchor		= GridBagConstraints.WEST;
			gbc.gridwidth	= GridBagConstraints.REMAINDER;	// end row
			gbc.insets		= new Insets(0,0,10,0);

			add(head = new Head(),gbc);

			JLabel hr1 = new JLabel();
			hr1.setBorder(BorderFactory.createLineBorder(Color.black));
			add(hr1,gbc);

			add(seasons[0] = new Season(WINTER),gbc);

			JLabel hr2 = new JLabel();
			hr2.setBorder(BorderFactory.createLineBorder(Color.black));
			add(hr2,gbc);

			add(foot = new Foot(),gbc);

			add(footSavingsPV = new FootSavingsPV(),gbc);

			add(footSavingsSHW = new FootSavingsSHW(),gbc);

			// A nonnegative summary value selects the net-cost caption and a negative one selects
			// net income; setFoot later shows only the magnitude, so this caption carries the
			// sign.
			if ( sdi.getSummary(56) >= 0 )
				netCostOrIncome = getString("NetCost");
			else
				netCostOrIncome = getString("NetIncome");

			// Created after the caption is chosen so its label picks up the right text.
			add(footNetCost = new FootNetCost(),gbc);
		}

		protected void setHead( int zip, int eRateZone )
		{
			head.set( zip, eRateZone );
		}

		/**
		 * Season is a zero-based array index, not the WINTER or SUMMER code.
		 */
		protected void setSeasonHead( 	int season,
										String seasonName,
										String firstMonth,
										String lastMonth )
		{
			seasons[season].setHead( seasonName, firstMonth, lastMonth );
		}

		protected void setSeasonBody( 	int season, int row,
										double units,
										double rate,
										double total)
		{
			seasons[season].setBody( row, units, rate, total );
		}

		/**
		 * Always sets the total, then hides or fills the savings and net rows according to the
		 * flags and the savings amounts.
		 */
		protected void setFoot(	double total,
								boolean isPV,
								boolean isSHW,
								double savingsPV,
								double savingsSHW,
								double netCostOrIncome )
		{
			foot.set( total );

			// SHW savings at or below the threshold count as no SHW, even when SHW is installed.
			if ( savingsSHW <= m_almostZero )
				isSHW = false;

			// Parsed as (neither PV nor SHW) or (savings sum not above the threshold); for example
			// isPV true with savingsPV 0 and savingsSHW 0 hides the PV and net rows, and a NaN sum
			// also hides them.
			if ( !isPV && !isSHW || !( savingsPV + savingsSHW > m_almostZero ) )
			{
				footSavingsPV.setVisible( false );
				footNetCost.setVisible( false );
			}
			else
			{
				footSavingsPV.set( savingsPV );
				// A negative amount is shown as its magnitude, so -120.5 prints as 120.5 under the
				// net-income caption.
				if ( netCostOrIncome >= 0 )
					footNetCost.set( netCostOrIncome );
				else
					footNetCost.set( -1.0 * netCostOrIncome );
			}

			// Uses the adjusted flag, so a tiny SHW saving hides this row even when the PV row is
			// shown.
			if ( !isSHW )
			{
				footSavingsSHW.setVisible( false );
			}
			else{
				footSavingsSHW.set( savingsSHW );
			}
		}
	}

	/**
	 * Copies values from the data object into the view; months must already be loaded because
	 * season names are picked by index from it.
	 */
	private void loadData( Solar5DataIntegrity sdi, ElectricChargesTimeOfUseGeneric rs5 )
	{
		// The zip code is truncated to an int; the heading uses only the rate zone and the data
		// object's year.
		rs5.setHead( (int)sdi.getZipcode(), sdi.getEratezone());

		// Winter
		rs5.setSeasonHead(	WINTER-1, 
				months[14],
				months[sdi.getEwinterbeg()],
				months[sdi.getEwinterend()]);

		// HEED mode fills the rows from the meter and base-rate values, the other mode from the
		// time-of-use meter charge and winter on-peak kWh, rate and charge.
		if ( sdi.isHeedGUI() )
		{
			rs5.setSeasonBody( WINTER-1,0,				sdi.getEdaysw(),			sdi.getEmetersf(),	sdi.getEchargw() );
			rs5.setSeasonBody( WINTER-1,1,			sdi.gS(24),	sdi.getElectbase(),			sdi.getEcostw() );
		}
		else
		{
			rs5.setSeasonBody( WINTER-1,0,				sdi.getEdaysw(),			sdi.getTouMeterChg(),			sdi.getEchargw() );
			rs5.setSeasonBody( WINTER-1,1,			sdi.getTouWOnKWH(),	sdi.getTouWOn(),			sdi.getTouWOnCharg() );
		}

		// Totals
		rs5.setFoot(
				sdi.gS(35),
				sdi.isPVInstalled(),
				sdi.isElecSHWInstalled(),
				sdi.gS(54),
				sdi.gS(76),
				sdi.gS(56)
				);

	}	// loadData

	/**
	 * ElectricChargesTimeOfUseGenericPanel Constructor
	 *
	 * @param solar5App Reference to control panel.
	 */
	public ElectricChargesTimeOfUseGenericPanel(Solar5App solar5App, Solar5DataIntegrity sdi)
	{
		super(SCREEN,solar5App,sdi);

		// Retrieve some constants
		m_almostZero = 1e-7;

		// set the conditional (true or false) Localizable text. HEED or S-BEED.
		if ( sdi.isHeedGUI() )
			m_energy = getString("EnergyHEED");
		else
			m_energy = getString("Energy");

		// The view is built after m_energy is chosen because its season body reads it during
		// construction.
		ElectricChargesTimeOfUseGeneric rs5 = new ElectricChargesTimeOfUseGeneric(sdi);

		// Loaded after the view exists but before loadData, which is the first code that indexes
		// it.
		months = solar5.Properties.getScreenLines0("months");  
		loadData( getSDIRef(), rs5 );
		getCenterPaneRef().add( rs5 );

		// A nonzero calculation mode means this screen is meant to close itself shortly after it
		// opens.
		if (sdi.getCalcmode() != 0 )
		{
			// Start the timer that closes the window.
			timer = new Timer(100, this);
			// 100 ms delay, with this panel as listener; actionPerformed stops it on its first
			// tick so it acts only once.
			timer.start();
		}
	}

	/**
	 * @see solar5.panels.utils.Solar5Panel#next()
	 */
	public boolean next()
	{
		Logger.debug.println(this,".next");
		return false;
	}

	/**
	 * This is invoked when the frame has no more parents. It stops the timer.
	 */
	public void removeNotify()
	{
		Logger.debug.println(this,".removeNotify");
		// Stopping the timer here keeps it from firing for a panel that has left the display.
		if (timer != null)
		{
			timer.stop();	// stop the timer
			timer = null;	// drop the reference to the timer
		}
		super.removeNotify();
	}

	public boolean canClose()
	{
		Logger.debug.println(this,".canClose");
		return true;
	}

	/**
	 * This method is invoked when the actionPerformed event is generated.
	 * It should only be generated by the timer. It will automatically execute a
	 * menuCalcAndReturn to close the window.
	 *
	 * @param ae The ActionEvent that describes what has happened.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		// A Swing Timer repeats by default, so it is stopped before anything else happens.
		if (timer != null) timer.stop();
		executeSerially(getClass().getName() + "." + "actionPerformed", 
			new Runnable() { public void run()
			{
				Solar5DataIntegrity sdi = getSDIRef();
				// The mode is checked again when the task runs, so a change made after the timer
				// started suppresses the return.
				if (sdi.getCalcmode() != 0 )
				{
					menuCalcAndReturn();
				}
			}});
	}
}
