/*
 * Fills a two-column summary with values from Solar5DataIntegrity when the calculation mode is 0,
 * or hides every row and triggers a calculation otherwise. In mode 0 the constructor reads the
 * BEPSmisc strings, cancels rows 6, 10 and 15 (plus 1, 3 and 29 in twelve-day mode), petrifies
 * every row, runs loadData and then rewriteLabels, and starts a one-shot timer that calls
 * checkForOversizeSHW. In other modes a 100 ms timer calls actionPerformed, which runs
 * menuCalcAndReturn serially.
 */
package solar5.panels.Evaluate;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;
import solar5.utils.S5SwingTimer;

public class BEPSPanel
		extends TwoColumnPanel implements ActionListener
{
	/**
	 * Indexed by rewriteLabels; only loaded in mode 0, so it stays null otherwise.
	 */
	String[] strMisc;

	/**
	 * Returns the plain quotient, or 0 when scheme1 is 0 to avoid dividing by zero; for example 30
	 * and 60 give 0.5.
	 */
	private double getPercentageRating(double schemex, double scheme1) {
		double answer = 0;
		if (scheme1 != 0) {
			answer = schemex / scheme1;
		}
		return answer;
	}

	private void rewriteLabels() {
		Solar5DataIntegrity sdi = getSDIRef();

		setItemLabelParams(1, new Object[]{ new Double(sdi.getAirchg()) } );

		String year, annually;
		// Twelve-day mode uses strMisc 5 and 7 and replaces label 2; otherwise 4 and 6 are used.
		if (sdi.is12Day()) {
			year = strMisc[ 5];
			annually = strMisc[ 7];
			setLabel(2, strMisc[ 14] );
		} else {
			year = strMisc[ 4];
			annually = strMisc[ 6];
		}
		setItemLabelParams(4, new Object[]{ year } );
		setItemLabelParams(5, new Object[]{ year } );
		setItemLabelParams(6, new Object[]{ year } );
		setItemLabelParams(7, new Object[]{ annually } );
		setItemLabelParams(8, new Object[]{ annually } );
		setItemLabelParams(9, new Object[]{ annually } );
		setItemLabelParams(10, new Object[]{ annually, year } );
		
		String units = "";
		String waterHeaterFuelType = "";
		String annuallyWH = annually;
		// Type 0 blanks the per-period word and units, 1, 3, 4 and 5 use strMisc 20 and 24, 2, 6
		// and 7 use 19 and 18, and any other type leaves fuel and units empty.
		switch(sdi.getWHtype()) {
		  case 0 :
		    waterHeaterFuelType = strMisc[ 21] ;
		    annuallyWH = "";
		    break;
		  case 1 :
		  case 5 :
		    waterHeaterFuelType = strMisc[ 20] ;
		    units = strMisc[ 24] ;
		    break;
		  case 2 :
		  case 6 :
		  case 7 : 
		    waterHeaterFuelType = strMisc[ 19] ;
		    units = strMisc[ 18] ;
		    break;
		  case 3 :
		    waterHeaterFuelType = strMisc[ 20] ;
		    units = strMisc[ 24] ;
		    break;
		  case 4 :
		    waterHeaterFuelType = strMisc[ 20] ;
		    units = strMisc[ 24] ;
		    break;
		  default :
		    break;
		}
		setItemLabelParams(11, new Object[]{waterHeaterFuelType, annuallyWH, units});
		
		setItemLabelParams(12, new Object[]{ annually } );
		setItemLabelParams(13, new Object[]{ annually } );
		setItemLabelParams(14, new Object[]{ annually } );
		setItemLabelParams(15, new Object[]{ annually } );
		setItemLabelParams(16, new Object[]{ annually } );
		setItemLabelParams(17, new Object[]{ annually } );
		setItemLabelParams(20, new Object[]{ year } );
		setItemLabelParams(21, new Object[]{ year } );
		setItemLabelParams(22, new Object[]{ year } );
		setItemLabelParams(23, new Object[]{ year } );
		setItemLabelParams(24, new Object[]{ year } );
		setItemLabelParams(25, new Object[]{ year } );
		setItemLabelParams(26, new Object[]{ year } );
		setItemLabelParams(27, new Object[]{ year } );
		setItemLabelParams(28, new Object[]{ year } );

		// Each ratio divides gS of an index by gS with a leading 0 for the same index.
		double ZNSE = getPercentageRating(sdi.gS(37), sdi.gS(0, 37));
		setItemLabelParams(29, new Object[]{ year, ZNSE } );
		double ZNSC = getPercentageRating(sdi.gS(46), sdi.gS(0, 46));
		setItemLabelParams(30, new Object[]{ ZNSC } );
		double ZNE = getPercentageRating(sdi.gS(38), sdi.gS(0, 38));
		setItemLabelParams(31, new Object[]{ year, ZNE } );
		double ZNC = getPercentageRating(sdi.gS(60), sdi.gS(0, 60));
		setItemLabelParams(32, new Object[]{ ZNC } );
		
		// These labels match the combined values loadData puts in rows 24 and 27.
		if (sdi.isElecSHWInstalled()){
			setLabel(24, strMisc[ 22]);
			setLabel(27, strMisc[ 23]);
		}
	}

	private void loadData(Solar5DataIntegrity sdi) {

		setItemValue(0, sdi.getSummary(0));
		float value = sdi.getSummary(7);
		// Shown as magnitudes, so -12.5 displays as 12.5.
		if (value < 0.0f) {value *= -1.0;}
		setItemValue(1, value);
		
		double balancePoint = sdi.getSummary(16);
		// values this large mark a balance point that is not available
		if (balancePoint >= 9.999999E06) 
			setItemString(2, "");
		else
			setItemValue(2, sdi.getSummary(16));
		
		value = sdi.getSummary(8);
		if (value < 0.0f) {value *= -1.0;}
		setItemValue(3, value);
		value = sdi.getSummary(17); 
		if (value < 0.0f) {value *= -1.0;}
		setItemValue(4, value);
		setItemValue(5, sdi.gS(18));
		setItemValue(6, sdi.gS(19));
		setItemValue(7, sdi.gS(20));
		setItemValue(8, sdi.gS(62));
		setItemValue(9, sdi.gS(22));
		setItemValue(10, sdi.gS(63));
				
		// A non-positive gS(74) is scaled by 3.1416 / 100 and added to gS(64): -100 with gS(64) of
		// 50 gives 46.8584.
		if(sdi.gS(74) > 0.0f){
		    setItemValue(11, sdi.gS(74));
		}
		else{
		    double val = sdi.gS(74) * 3.1416 / 100.0 + sdi.gS(64);
		    setItemValue(11, val);
		}
		
		setItemValue(12, sdi.gS(23));
		setItemValue(13, sdi.gS(71));
		setItemValue(14, sdi.gS(21));
		setItemValue(16, sdi.gS(70));
		setItemValue(17, sdi.gS(24));

		setItemValue(18, sdi.gS(69));
		setItemValue(19, sdi.gS(55));
		setItemValue(20, sdi.gS(35));
		setItemValue(21, sdi.gS(54));
		setItemValue(22, sdi.gS(56));
		setItemValue(23, sdi.gS(65));
		setItemValue(25, sdi.gS(72));
		setItemValue(26, sdi.gS(34));
		setItemValue(28, sdi.gS(78));
		setItemValue(29, sdi.gS(37));
		setItemValue(30, sdi.gS(46));
		setItemValue(31, sdi.gS(38));
		setItemValue(32, sdi.gS(60));

		// Row 24 adds scaled gS(73) to gS(63) and row 27 sums gS(76) and gS(75); otherwise each
		// shows only gS(63) or gS(75).
		if (sdi.isElecSHWInstalled()){
			double val = sdi.gS(73) * 3.1416 / 100.0 + sdi.gS(63);
		    setItemValue(24, val);
		    val = sdi.gS(76) + sdi.gS(75);
		    setItemValue(27, val);
		}
		else{
			setItemValue(24, sdi.gS(63));
		    setItemValue(27, sdi.gS(75));
		}
	}

	/**
	 * Stops and disables itself before calling checkForOversizeSHW, so it fires once.
	 */
	private final S5SwingTimer m_timerWarningSHW;
	public BEPSPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("BEPS", solar5App, sdi, false, true);
		setColorForNegativeValue(new Color(0x0, 0x0, 0xff));

	  	m_timerWarningSHW = new S5SwingTimer(1000, new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				m_timerWarningSHW.stop();
				m_timerWarningSHW.setEnabled(false);
				sdi.checkForOversizeSHW();				
			}
		});

		if (sdi.getCalcmode() != 0) {
			cancelAllItems();
			timer = new Timer(100, this);
			timer.start();
		} else {

			// Must be read before rewriteLabels, which indexes it up to 24.
			strMisc = Properties.getScreenLines("BEPSmisc");
			cancelItem( 6);
			cancelItem(10);
			cancelItem(15);
			if (sdi.is12Day()) {
				cancelItem(1);
				cancelItem(3);
				cancelItem(29);
			}
			int n = getRowCount();
			for (int i = 0; i < n; i++ )
				petrifyItem(i);

			loadData(sdi);
			rewriteLabels();
			m_timerWarningSHW.setEnabled(true);
			m_timerWarningSHW.start();
		}
	}

	public boolean validateInput( int line, JComponent comp) {
		Logger.debug.println("line="+line);
		return true;
	}

	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		// Keeps a pending calculation timer from firing after the panel is removed.
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		super.removeNotify(); // restore default behaviour
	}

	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}

	/**
	 * Set only in non-zero calculation modes and cleared by removeNotify.
	 */
	private Timer timer;
	public void actionPerformed(ActionEvent ae) {
		Logger.debug.println("IN BEPSPanel, actionPerformed");
		// A Swing Timer repeats by default, so stopping it keeps the calculation from being queued
		// every 100 ms.
		if (timer != null) {
			timer.stop();
		}
		executeSerially(getClass().getName() +".actionPerformed",
			new Runnable() {
				public void run() {
					// The mode is read again when the queued task runs.
					if (getSDIRef().getCalcmode() != 0) {
						menuCalcAndReturn();
					}
				}
			});
	}
}   //  BEPSPanel
