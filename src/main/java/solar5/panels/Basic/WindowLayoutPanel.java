package solar5.panels.Basic;

import heed.logging.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.Basic.windowlayout.Panel;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;
import solar5.utils.S5SwingTimer;

/**
 * Window Layout screen, with interactive design capability
 */

public class WindowLayoutPanel
		extends Solar5Panel
		implements ActionListener {

	private static final String WINDOW_LAYOUT = "WindowLayout";

	/**
	 * Timer used to show information banners.
	 */
	private static S5SwingTimer timer;
	/**
	 * Static counters, so the banner schedule and the one-time rotate banner carry over to later
	 * instances of this panel.
	 */
	private static int timerCounter = 0;
	private static int display_rotate_building_once = 0;

	private Panel windowPanel;
	private boolean userDraggedBuilding;

	public static final String getPanelString(String key) {
		return Properties.getScreenString(WINDOW_LAYOUT, key);
	}

	public WindowLayoutPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {

		super(WINDOW_LAYOUT, solar5App, sdi);

		windowPanel = new Panel(solar5App, sdi);
		getCenterPaneRef().add(windowPanel);

		timer = new S5SwingTimer(1000, this);
		timer.start();
	}

	/**
	 * Displays information banners to the user.
	 */
	public void actionPerformed(ActionEvent e) {


		if (timer != null) {
			timer.stop();
		}

		// The first event shows banner 131 and restarts the timer for the next event.
		if(timerCounter < 1) {

			timerCounter ++;

			/**
			 * Display the first information banner for the user.
			 */
			sdi.displayInformation(this, 131);

			if (timer != null) {
				timer.start();
			}

		} else {


			timerCounter ++;

			/**
			 * Display rotate building banner for the user : once !
			 */
			if(!userDraggedBuilding && (timerCounter >= 20) && (sdi.numSchemes() < 5) && 
					(display_rotate_building_once < 1)) {

				display_rotate_building_once++;
			        sdi.displayInformation(this, 173);
				return;


			} else if (timer != null) {
				timer.start();
			}
		}
	}

	/**
	 * Stops and releases the timer when the panel is removed.
	 */
	public void removeNotify() {    	
		if (timer != null) {
			timer.stop();
			// Set to null so that stopTimers and restartTimers skip it after removal.
			timer = null;
		}

        super.removeNotify();
    }

	public boolean canClose() {
		return true;
	}

	/**
	 * Moves to the next panel
	 * 
	 * @return false
	 */
	public boolean next() {
		Logger.entering();
		Logger.exiting(Boolean.valueOf(false));
		return false;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		Logger.exiting();
	}

	/**
	 * Pauses this timer together with the layout panel's timers. restartTimers resumes only the
	 * one that was running.
	 */
	public void stopTimers() {

		Logger.entering();

		if (timer != null) {
			timer.stopIfRunning();
		}

		windowPanel.stopTimers();

		Logger.exiting();
	}

	public void restartTimers() {

		Logger.entering();

		if (timer != null) {
			timer.restartIfWasRunning();
		}

		windowPanel.restartTimers();

		Logger.exiting();
	}    
}
