/*
 * A progress dialog shown while startup data loads, taking its title, message and icon from screen
 * properties. start and stop may be called from different threads and in either order. stop sets a
 * volatile flag and disposes the window on the event dispatch thread, and start hands the window
 * to Solar5App.centerOnScreen only if stop has not yet been called.
 */
package solar5;

//==============================================================================

public class FirstLightFrame extends solar5.utils.S5ProgressDialog {

	//--------------------------------------------------

	private static final String DIALOG_ICON = "DialogIcon";

	private static final String FIRST_LIGHT = "FirstLight";
	private static final String LOADING     = "loading";

	//--------------------------------------------------

	private volatile boolean stopped;

	//--------------------------------------------------

	private static String title() {
		return Properties.getScreenTitle(FIRST_LIGHT);
	}

	//--------------------------------------------------

	private static javax.swing.ImageIcon icon() {
		// On macOS the bundle resource icon is tried first; a null there, or any other platform,
		// falls back to the screen image.
		javax.swing.ImageIcon macOSImageIcon = Solar5App.isMacOS()
			? Properties.getMacOSXBundleResourcesImageIcon(DIALOG_ICON)
			: null;
		return macOSImageIcon != null ? macOSImageIcon : Properties.getScreenImage(DIALOG_ICON);
	}

	//--------------------------------------------------

	private static String message() {
		return Properties.getScreenString(FIRST_LIGHT, LOADING);
	}

	//--------------------------------------------------

	public final void start() {
		if (!stopped) {
			Solar5App.centerOnScreen(this, true);
		}
	}

	//--------------------------------------------------

	public final void stop() {
		stopped = true;
		if (java.awt.EventQueue.isDispatchThread()) {
			dispose();
		} else {
			java.awt.EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						dispose();
					}
				}
			);
		}
	}

	//--------------------------------------------------

	public FirstLightFrame() {
		super(title(), icon(), message());
	}

}
