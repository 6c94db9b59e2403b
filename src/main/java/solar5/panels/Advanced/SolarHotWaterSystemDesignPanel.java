/*
 * Edits the design values of one solar hot water system, numbered ID in the shared data model, as
 * a two-column form of numbered lines. The constructor styles and disables lines, fills them
 * through loadData, reports implausible stored values, and starts a one-shot timer that runs the
 * oversize check a second later. Each accepted edit in validateInput writes one model field,
 * switches the model to the advanced calculation method and reloads every line. The displayed
 * values and the enabled state therefore follow the model after each edit.
 */
package solar5.panels.Advanced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.TwoColumnPanel;
import solar5.utils.S5SwingTimer;

public class SolarHotWaterSystemDesignPanel extends TwoColumnPanel {

	private static final int ID = 1;
	// Title lines: drawn in a large font and not editable.
	private int[] inputTitle = {0, 9};
	private int[] turnOffItemList = {10, 12, 13, 20, 21};
	private int[] disableItemList = {16};
	private int[] enableDisable = {2, 3, 4, 5, 6, 7, 11, 14, 15, 17, 18, 19};
	String[] miscStrings;

	/**
	 * Checks run only when at least one collector is set, and a single error 231 covers all of
	 * them. FrUL must be negative to pass, and a tank count of zero passes while negative counts
	 * fail.
	 */
	void CheckForBadSolarHotWaterData() {
		if (sdi.getSQty(ID) > 0) {
			boolean hasBadData = false;
			if (
			   (sdi.getSAreaC(ID) <= 0)
			|| (sdi.getSNTank(ID) <= -1)
			|| (sdi.getSsEF(ID) <= 0)
			|| (sdi.getSsVTank(ID) <= 0)
			|| (sdi.getSFrTa(ID) <= 0)
			|| (sdi.getSFrUL(ID) >= 0)
			|| (sdi.getSsThermEff(ID) <= 0)
			|| (sdi.getSTSet(ID) <= 0)
			|| (sdi.getSTMax(ID) <= 0))
				hasBadData = true;
			if (hasBadData)
				sdi.displayError(231);
		}
	}

	public SolarHotWaterSystemDesignPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
		super("SolarHotWaterSystemDesign", solar5App, sdi);

		int i;

		for (i = 0; i < turnOffItemList.length; i++)
			turnOffItem(turnOffItemList[i]);

		for (i = 0; i < disableItemList.length; i++)
			disableItem(disableItemList[i]);

		miscStrings = Properties.getScreenLines("SolarHotWaterSystemDesignMisc");

		// The callback stops and disables the timer before checking, so the oversize check runs
		// once per panel construction.
		m_timerWarningSHW = new S5SwingTimer(1000, new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent ae) {
				m_timerWarningSHW.stop();
				m_timerWarningSHW.setEnabled(false);
				sdi.checkForOversizeSHW();
			}
		});
	    
		for (i = 0; i < inputTitle.length; i++) {
			setLargeFont(inputTitle[i]);
			cancelInput(inputTitle[i]);
		}

		setLargeFont(10);
		setItemLabelParams(2, new Object[] {Float.valueOf(sdi.getSlat()), Float.valueOf(sdi.getRSlope())});
		loadData(sdi);
		CheckForBadSolarHotWaterData();

		// The timer is started only after loading, so the delayed oversize check sees the values
		// now in the model.
		m_timerWarningSHW.setEnabled(true);
		m_timerWarningSHW.start();
	}

	private void loadData(Solar5DataIntegrity sdi) {
		setItemValue(1,  sdi.getSQty(ID));
		setItemValue(2,  sdi.getSTilt(ID));
		setItemValue(3,  sdi.getSFacing(ID));
		setItemValue(4,  sdi.getSSRCCAreaC(ID));
		setItemValue(5,  sdi.getSWidth(ID));
		setItemValue(6,  sdi.getSFrTa(ID));
		setItemValue(7,  sdi.getSFrUL(ID));
		setItemValue(11, sdi.getSNTank(ID));
		setItemValue(14, sdi.getSsVTank(ID));
		setItemValue(15, sdi.getSsEF(ID));
		setItemValue(16, sdi.getSsInputRate(ID));
		setItemValue(17, sdi.getSsThermEff(ID));
		setItemValue(18, sdi.getSTSet(ID));
		setItemValue(19, sdi.getSTMax(ID));
		if (sdi.getSQty(ID) == 0) {
			for (int i = 0; i < enableDisable.length; i++)
				disableItem(enableDisable[i]);
			return;
		}
		for (int i = 0; i < enableDisable.length; i++)
			enableItem(enableDisable[i]);
	}

	private final S5SwingTimer m_timerWarningSHW;

	@Override
	public boolean validateInput(int index, JComponent editedComponent) {
		Logger.debug.println(this, ".validateInput: Validating line " + index + ".");
		Logger.debug.println(this, ".validateInput: Data is " + getItemValueAsString(index) + ".");
		float value;

		try {
			// Any text that does not parse as a float is rejected, including empty text.
			value = (new Float(getItemValueAsString(index))).floatValue();
		}
		catch (Exception exc) {
			Logger.err.println(Properties.getErrorString("badInput"));
			// Reloading puts the model's stored value back over the rejected text.
			loadData(sdi);
			return false;
		}


		// Implicit entry for 'Advanced' calculation method
		sdi.setIdnum0();
		sdi.setCalcadvanced();

		switch (index) {
			case 1:
				sdi.setSQty(ID, value);
				break;
			case 2:
				sdi.setSTilt(ID, value);
				break;
			case 3:
				sdi.setSFacing(ID, value);
				break;
			case 4:
				sdi.setSSRCCAreaC(ID, value);
				break;
			case 5:
				sdi.setSWidth(ID, value);
				break;
			case 6:
				sdi.setSFrTa(ID, value);
				break;
			case 7:
				sdi.setSFrUL(ID, value);
				break;
			case 11:
				// The tank count is truncated toward zero, so 2.7 becomes 2.
				sdi.setSNTank(ID, (int) value);
				break;
			case 14:
				sdi.setSsVTank(ID, value);
				break;
			case 15:
				sdi.setSsEF(ID, value);
				break;
			case 16:
				sdi.setSsInputRate(ID, value);
				break;
			case 17:
				sdi.setSsThermEff(ID, value);
				break;
			case 18:
				sdi.setSTSet(ID, value);
				break;
			case 19:
				sdi.setSTMax(ID, value);
				break;
			default:
				Logger.debug.println("Unknown index!");
		}

		// Reloading after the write also re-applies the enable/disable rule, so changing the
		// quantity to or from zero takes effect at once.
		loadData(sdi);

		return true;
	}

	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");

		super.removeNotify();
	}

	@Override
	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}
}
