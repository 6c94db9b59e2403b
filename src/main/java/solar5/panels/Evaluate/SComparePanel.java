/*
 * Shows two sets of 17 values as paired horizontal bars around a shared zero axis, with
 * right-aligned numbers beside them. Each set comes from sdi.fillSCompareArray for a month and
 * hour picked in a pair of combo boxes. CenterPanel builds the combo boxes and fills the arrays
 * when calc mode is 0. It sorts the row titles and both arrays together and then notifies
 * ChangeListeners. On macOS the arrays go to an HBTModel shown by an HBTPanel instead of
 * CenterPanel. A Swing timer then runs once: after 1 s it may show warnings in calc mode 0,
 * otherwise after 100 ms it returns through the calculation menu.
 */
package solar5.panels.Evaluate;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.Comparator;
import solar5.utils.QuickSort;

public class SComparePanel extends Solar5Panel implements java.awt.event.ActionListener, Solar5App.OperatingSystemQueryable {

    private static final String SCREEN = "S3DCompare";

    protected static final GridBagConstraints gbc = new GridBagConstraints();

    private static final int commentSpace = 100;
    private static final int posFirst = 600;
    private static final int posSecond = 700;
    private static final int barH = 9;
    private static final int rowSpace = 20;
    private static final int rowNum = 17;

	/**
	 * Uses Locale.US whenever the default locale's country equals the US country code, else the
	 * default locale. Grouping is on, so under Locale.US 12345 formats as "12,345".
	 */
	private static final NumberFormat createDefaultNumberFormat() {
		Locale defaultLocale = Locale.getDefault();
		Locale locale;
		if (defaultLocale.getCountry().equals(Locale.US.getCountry())) {
			locale = Locale.US; // insure ####,###.## number format
		} else {
			locale = defaultLocale;
		}
		NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
		numberFormat.setGroupingUsed(true);
		return numberFormat;
	}

    final void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
    }

    final void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
    }
    private RefillColumnsEvent refillColumnsEvent;

    /**
     * Builds no event when there are no listeners. After the first call the one RefillColumnsEvent
     * is reused with only its firstTime flag updated. Listeners are called from the last array
     * entry to the first.
     */
    protected final void fireRefillColumns(boolean firstTime) {
		ChangeListener[] listeners = getListeners(ChangeListener.class);
		if (listeners.length > 0) {
			if (refillColumnsEvent == null) {
				refillColumnsEvent = new RefillColumnsEvent(this, firstTime);
			} else {
				refillColumnsEvent.setFirstTime(firstTime);
			}
			for (int listenerIndex = listeners.length - 1; listenerIndex >= 0; listenerIndex--) {
				listeners[listenerIndex].stateChanged(refillColumnsEvent);
			}
		}
    }
    private Timer timer, timer2;
    private static final int sortMethod = 0;
    private static NumberFormat defaultFormat = createDefaultNumberFormat();
    /**
     * Zero means not yet measured. It is set on the first draw from that call's FontMetrics and
     * then shared by every later call and instance.
     */
    private static int numFieldWidth = 0;

    /**
     * Right-aligns n in a fixed field whose width is zero formatted with at least 8 integer
     * digits. Example: a field 60 px wide and a string 20 px wide draw at x + 40.
     */
    private static final void drawIntAtXY(Graphics g, int n, int x, int y, FontMetrics metrics) {

        if (numFieldWidth == 0) {
	        NumberFormat format = (NumberFormat)defaultFormat.clone();
            format.setMinimumIntegerDigits(8);
            numFieldWidth = metrics.stringWidth(format.format(0));
        }
		String string = defaultFormat.format(n);
		g.drawString(string, (x + numFieldWidth) - metrics.stringWidth(string), y);
    }

    class CenterPanel extends JPanel {

		String[] row_titles, colum_titles;
		double[] firstValues, secondValues;
		String[] month_titles, hour_titles, misc_strings;
		private JComboBox mon1, mon2, hour1, hour2;

		JComboBox getMon1() { return mon1; }
		JComboBox getMon2() { return mon2; }
		JComboBox getHour1() { return hour1; }
		JComboBox getHour2() { return hour2; }

		/**
		 * Sorts rows 0..16 with the largest first value first: compare returns -1 when A's value
		 * is larger and 0 on equal values. exchange swaps the same index in firstValues,
		 * secondValues and row_titles, so each row keeps its title and both values.
		 */
		private void sortData() {
			QuickSort.sort(0, 16, new Comparator() {

				public final int compare(int indexA, int indexB) {
					double cmp = CenterPanel.this.firstValues[indexA] -
					CenterPanel.this.firstValues[indexB];
					return (cmp > 0.0) ? (-1) : ((cmp == 0.0) ? 0 : 1);
				}

				public final void exchange(int indexA, int indexB) {
					double tempdbl1 = CenterPanel.this.firstValues[indexA];
					CenterPanel.this.firstValues[indexA] = CenterPanel.this.firstValues[indexB];
					CenterPanel.this.firstValues[indexB] = tempdbl1;

					double tempdbl2 = CenterPanel.this.secondValues[indexA];
					CenterPanel.this.secondValues[indexA] = CenterPanel.this.secondValues[indexB];
					CenterPanel.this.secondValues[indexB] = tempdbl2;

					String tempstr = CenterPanel.this.row_titles[indexA];
					CenterPanel.this.row_titles[indexA] = CenterPanel.this.row_titles[indexB];
					CenterPanel.this.row_titles[indexB] = tempstr;
				}
			});
		}

		/**
		 * Outside calc mode 0 this returns at once, leaving the arrays and combo boxes null. The
		 * outer constructor only builds this panel in calc mode 0.
		 */
		public CenterPanel(String screen, Solar5DataIntegrity sdi) {
			if (sdi.getCalcmode() != 0) {
				return;
			}

			int hmon, hhour, cmon, chour;

			row_titles = new String[17];
			colum_titles = new String[5];

			firstValues = new double[17];
			secondValues = new double[17];

			// The four stored settings are 1-based, with 0 treated as unset. A set value is
			// decremented to a combo index (3 becomes 2), and 0 becomes the defaults 1, 5, 7 and
			// 14.
			hmon = (int)sdi.gS(26);
			hhour = (int)sdi.gS(27);
			cmon = (int)sdi.gS(29);
			chour = (int)sdi.gS(30);

			sdi.debugPause("hmon=" + hmon + " hhour=" + hhour + " cmon=" + cmon + " chour=" + chour);

			if (hmon == 0) {
				hmon = 1;
			} else {
				hmon--;
			}

			if (hhour == 0) {
				hhour = 5;
			} else {
				hhour--;
			}

			if (cmon == 0) {
				cmon = 7;
			} else {
				cmon--;
			}

			if (chour == 0) {
				chour = 14;
			} else {
				chour--;
			}

			misc_strings = Properties.getScreenLines("SCompareMisc");

			// a basement uses other titles for rows 10 and 11
			if (sdi.isBasement()) {
				misc_strings[10] = misc_strings[25];
				misc_strings[11] = misc_strings[24];
			}

			if (sdi.is365Day()) {
				month_titles = getScreenChoices("Months");
			} else {
				month_titles = getScreenChoices("12Days");
			}
			hour_titles = getScreenChoices("Hours");

			mon1  = new JComboBox(month_titles);
			mon1.setMaximumRowCount(12);

			hour1 = new JComboBox(hour_titles);
			hour1.setMaximumRowCount(24);

			mon2  = new JComboBox(month_titles);
			mon2.setMaximumRowCount(12);

			hour2 = new JComboBox(hour_titles);
			hour2.setMaximumRowCount(24);

			if (Solar5App.MAC_OS_X_LAF) {
				mon1.putClientProperty("JComponent.sizeVariant", "small");
				hour1.putClientProperty("JComponent.sizeVariant", "small");
				mon2.putClientProperty("JComponent.sizeVariant", "small");
				hour2.putClientProperty("JComponent.sizeVariant", "small");
			}

			colum_titles[0] = misc_strings[17];
			colum_titles[1] = misc_strings[18];

			// Three cases set the initial selections. With exactly two HVACs the first pair is
			// fixed at hour 14 and month 11 or 7, and the second pair comes from the stored
			// values. With fewer than two, both pairs use fixed defaults. Otherwise all four come
			// from the stored settings.
			if (sdi.getNhvacs() == 2) {
				colum_titles[2] = misc_strings[23];
				if (sdi.is12Day()) {
					mon1.setSelectedIndex(11);
				} else {
					mon1.setSelectedIndex(7);
				}
				hour1.setSelectedIndex(14);

				mon2.setSelectedIndex(cmon);
				hour2.setSelectedIndex(chour);
			} else if ((!sdi.isNoCoolingAndNoHeating()) && (sdi.getNhvacs() < 2)) {
				if (sdi.isNoCoolingSystem() && sdi.isNoHeatingSystem()) {
					colum_titles[2] = misc_strings[28];
				} else
				{
					colum_titles[2] = "";
				}
				if (sdi.is12Day()) {
					mon1.setSelectedIndex(11);
					mon2.setSelectedIndex(11);
				} else {
					mon1.setSelectedIndex(7);
					mon2.setSelectedIndex(1);
				}
				hour1.setSelectedIndex(14);
				hour2.setSelectedIndex(5);
			} else {
				if (sdi.isNoCoolingAndNoHeating()) {
					colum_titles[2] = misc_strings[28];
				} else if (sdi.isNoCoolingSystem()) {
					colum_titles[2] = misc_strings[23];
				} else if (sdi.isNoHeatingSystem()) {
					colum_titles[2] = misc_strings[26];
				} else if (!sdi.isNoHeatPump()) {
					colum_titles[2] = misc_strings[27];
				} else {
					colum_titles[2] = misc_strings[19];
				}

				mon1.setSelectedIndex(hmon);
				hour1.setSelectedIndex(hhour);
				mon2.setSelectedIndex(cmon);
				hour2.setSelectedIndex(chour);
			}

			// Listeners are added after the initial setSelectedIndex calls, because JComboBox
			// fires an ActionEvent on selection. This way setup does not queue extra refills.
			add(mon1);
			mon1.addActionListener(new Month1Select(this));
			add(mon2);
			mon2.addActionListener(new Month2Select(this));
			add(hour1);
			hour1.addActionListener(new Hour1Select(this));
			add(hour2);
			hour2.addActionListener(new Hour2Select(this));

			// Titles must be filled before refillColumns, since sortData permutes row_titles along
			// with the values.
			for (int i = 0; i < 17; i++) {
				row_titles[i] = misc_strings[i];
			}

			// firstTime true keeps the column title 2 chosen above, instead of the one
			// refillColumns would set.
			refillColumns(true);
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			Font fdefault = getFont();
			Font fbold;

            if (MAC_OS) {
                fdefault = Solar5Fonts.createFontVariant(fdefault, -2f);
                fbold = Solar5Fonts.createBoldFontVariant(fdefault, -1f);
            } else {
                fbold = Solar5Fonts.createBoldFontVariant(fdefault);
            }
            FontMetrics fm = g.getFontMetrics();

			// max and min start at 0, so the axis always includes zero. The total span |max|+|min|
			// maps onto 500 px. Example: max 300 and min -200 give scale 1.0 and the axis at 100 +
			// 200 = 300.
			double max = 0, min = 0;

			for (int i = 0; i < 17; i++) {
				if (firstValues[i] > max) {
					max = firstValues[i];
				}
				if (secondValues[i] > max) {
					max = secondValues[i];
				}

				if (firstValues[i] < min) {
					min = firstValues[i];
				}
				if (secondValues[i] < min) {
					min = secondValues[i];
				}
			}

			int scaleWidth = 500;
			double scale = (scaleWidth) / (Math.abs(max) + Math.abs(min));
			int centAxis = commentSpace + (int)(Math.abs(min) * scale);

			g.setColor(Color.black);

			// 1st position selector
			mon1.setLocation(posFirst, 5);
			hour1.setLocation(posFirst, 5 + rowSpace);

			// A filled swatch marks the first selector, matching the filled first bars. An
			// outline-only swatch marks the second, matching the hollow second bars.
			g.fillRect(posFirst - 22, (hour1.getHeight() / 2 + 5 + rowSpace) - (barH / 2), 20, barH - 1);
			g.drawRect(posFirst - 22, (hour1.getHeight() / 2 + 5 + rowSpace) - (barH / 2), 20, barH - 1);

			// 2nd position selector
			mon2.setLocation(posSecond, 5);
			hour2.setLocation(posSecond, 5 + rowSpace);

			g.drawRect(posSecond - 22, (hour2.getHeight() / 2 + 5 + rowSpace) - (barH / 2), 20, barH - 1);

			//draw the columm titles
			g.setFont(fbold);
			FontMetrics fmb = g.getFontMetrics();

			int widT0 = fmb.stringWidth(colum_titles[0]);
			int widT1 = fmb.stringWidth(colum_titles[1]);
			int widT2 = fmb.stringWidth(colum_titles[2]);
			int posT0 = commentSpace - 80;
			// Centres title 1 in the space left after titles 0 and 2 and a 40 px margin, starting
			// just after title 0. Title 2 sits with its right end 20 px left of the first number
			// column.
			int posT1 = posT0 + widT0 + (posFirst - (widT0 + widT1 + widT2 + 40)) / 2;
			int posT2 = posFirst - widT2 - 20;

			g.drawString(colum_titles[0], posT0, rowSpace);
			g.drawString(colum_titles[1], posT1, rowSpace * 2);
			g.drawString(colum_titles[2], posT2, rowSpace);

			g.setFont(fdefault);

			int startY = 46;
			int startYtext = 3 * rowSpace;

			Color bgc = getBackground();

			// Tints only when the background is exactly java.awt.Color, not a subclass. The stripe
			// colour takes red from green, green from blue and blue from red, each scaled by 1.15.
			boolean canTintBackground = bgc.getClass() == Color.class;
			if (canTintBackground) {
				bgc = new Color((int)(bgc.getGreen() * 1.15), (int)(bgc.getBlue() * 1.15), (int)(bgc.getRed() * 1.15));
			}

			int currentYText;
			for (int i = 0; i < 17; i++) {
				if (canTintBackground) {

					if (i % 2 == 0) {
						g.setColor(bgc);
						g.fillRect(0, startY + i * rowSpace, getWidth(), rowSpace);

						g.setColor(Color.black);
					}
				}
				int tempValue;

				//draw the bars
				if (firstValues[i] > 0) {
					int tempValue1 = (int)(firstValues[i] * scale);

					g.fillRect(centAxis, startY + i * rowSpace, tempValue1, barH - 1);
					g.drawRect(centAxis, startY + i * rowSpace, tempValue1, barH - 1);
				} else {
					tempValue = (int)(firstValues[i] * scale);

					g.fillRect(centAxis + tempValue, startY + i * rowSpace, -tempValue, barH - 1);
					g.drawRect(centAxis + tempValue, startY + i * rowSpace, -tempValue, barH - 1);
				}

				if (secondValues[i] > 0) {
					tempValue = (int)(secondValues[i] * scale);

					g.drawRect(centAxis, startY + i * rowSpace + barH + 1, tempValue, barH - 1);
				} else {
					tempValue = (int)(secondValues[i] * scale);

					g.drawRect(centAxis + tempValue, startY + i * rowSpace + barH + 1, -tempValue, barH - 1);
				}

				//draw the text
				currentYText = startYtext + i * rowSpace;

				g.drawString(row_titles[i], 10, currentYText);

				// Values are truncated to int before formatting, so 12.9 shows as 12.
				drawIntAtXY(g, (int)firstValues[i], posFirst, currentYText, fm);
				drawIntAtXY(g, (int)secondValues[i], posSecond, currentYText, fm);
			}
		}

		/**
		 * After a user change, column title 2 switches to entry 20 or 21 by is365Day. Row titles
		 * are reset to their unsorted order before the arrays are refetched, since the previous
		 * sort permuted them. Sorting must follow the refetch, and listeners are notified last so
		 * they see sorted data.
		 */
		void refillColumns(boolean firstTime) {
			Solar5DataIntegrity sdi = getSDIRef();

			if (!firstTime) {
				if (sdi.is365Day()) {
					colum_titles[2] = misc_strings[20];
				} else {
					colum_titles[2] = misc_strings[21];
				}

				for (int i = 0; i < 17; i++) {
					row_titles[i] = misc_strings[i] ;
				}
			}

			sdi.fillSCompareArray(mon1.getSelectedIndex(), hour1.getSelectedIndex(), firstValues);
			sdi.fillSCompareArray(mon2.getSelectedIndex(), hour2.getSelectedIndex(), secondValues);

			sortData();
			fireRefillColumns(firstTime);
		}
    }  //end of CenterPanel

    /**
     * The four selector listener classes are identical. Each refills and repaints through
     * executeSerially, whichever combo box changed.
     */
    class Month1Select implements java.awt.event.ActionListener {

		private CenterPanel cP;

		public Month1Select(CenterPanel inP) {
			cP = inP;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {

				public void run() {
					cP.refillColumns(false);
					cP.repaint();
				}
			});
		}
    }

    /**
     * Same behaviour as Month1Select, for the second month selector.
     */
    class Month2Select implements java.awt.event.ActionListener {

		private CenterPanel cP;

		public Month2Select(CenterPanel inP) {
			cP = inP;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {

				public void run() {
					cP.refillColumns(false);
					cP.repaint();
				}
			});
		}
    }

    /**
     * Same behaviour as Month1Select, for the first hour selector.
     */
    class Hour1Select implements java.awt.event.ActionListener {

		private CenterPanel cP;

		public Hour1Select(CenterPanel inP) {
			cP = inP;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {

				public void run() {
					cP.refillColumns(false);
					cP.repaint();
				}
			});
		}
    }

    /**
     * Same behaviour as Month1Select, for the second hour selector.
     */
    class Hour2Select implements java.awt.event.ActionListener {

		private CenterPanel cP;

		public Hour2Select(CenterPanel inP) {
			cP = inP;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {

				public void run() {
					cP.refillColumns(false);
					cP.repaint();
				}
			});
		}
    }

	/**
	 * Only one timer is non-null; both repeat by default, so stopping first makes each fire once.
	 * The 1 s timer checks settings 25 and 28 and warns when either is 0. The 100 ms timer calls
	 * menuCalcAndReturn only if calc mode is still nonzero when the task runs.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (timer2 != null) {
			timer2.stop();

			if (sdi.gS(25) == 0) {
				sdi.displayWarning(293);
			}

			if (sdi.gS(28) == 0) {
				sdi.displayWarning(295);
			}
		} else if (timer != null) {
			timer.stop();
			executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {

				public void run() {
					if (getSDIRef().getCalcmode() != 0) {
						menuCalcAndReturn();
					}
				}
			});
		}
	}

	/**
	 * centerPanel is null outside calc mode 0, so these accessors only work in that mode.
	 */
	String getCenterPanelColumnTitle(int column) {
		return centerPanel.colum_titles[column];
	}

	JComboBox getMon1CenterPanelComboBox() {
		return centerPanel.getMon1();
	}

	JComboBox getMon2CenterPanelComboBox() {
		return centerPanel.getMon2();
	}

	JComboBox getHour1CenterPanelComboBox() {
		return centerPanel.getHour1();
	}

	JComboBox getHour2CenterPanelComboBox() {
		return centerPanel.getHour2();
	}
	private final CenterPanel centerPanel;
	private final HBTModel model;

	public SComparePanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super(SCREEN, solar5App, sdi);

		if (sdi.getCalcmode() == 0) {
			centerPanel = new CenterPanel(SCREEN, sdi);

			// On macOS CenterPanel is still built, since it owns the combo boxes and fills the
			// arrays. It is not added; its three arrays go to HBTModel and an HBTPanel is shown
			// instead.
			final boolean useHBT = MAC_OS;
			if (useHBT) {
				model = new HBTModel(centerPanel.row_titles, centerPanel.firstValues, centerPanel.secondValues);
				getCenterPaneRef().add(new HBTPanel(SCREEN, sdi, model, this));
			} else {
				model = null;
				getCenterPaneRef().add(centerPanel);
			}
		} else {
			centerPanel = null;
			model = null;
		}

		solar5App.setItemy(136);

		// The 100 ms timer serves nonzero calc mode and the 1 s timer serves calc mode 0; the
		// other is left null.
		if (sdi.getCalcmode() != 0) {
			timer2 = null;
			timer = new Timer(100, this);
			timer.start();
		} else {
			timer = null;
			timer2 = new Timer(1000, this);
			timer2.start();
		}
	}

	/**
	 * The screen has no editable fields, so any line validates.
	 */
	public boolean validateInput(Solar5DataIntegrity sdi, int line) {
		// nothing to input
		return true;
	}

	/**
	 * Stops and clears the calc-mode timer before the panel leaves the hierarchy.
	 */
	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify();
	}

	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}
}
