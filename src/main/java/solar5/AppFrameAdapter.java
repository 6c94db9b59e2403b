/*
 * Adapter for a JFrame, with no timer period (-1) and persistence on. When the application loses
 * focus it records whether the frame was showing and hides it. When focus returns it shows the
 * frame again only if it had been showing.
 */
package solar5;

import javax.swing.JFrame;

class AppFrameAdapter extends AppDialogAdapter {
	
	public final static boolean APP_FOCUS_LOSS_HIDES_MODELESS_DIALOGS = true;

	private boolean wasVisible;

	AppFrameAdapter(JFrame frame, AppDialogAdapter nextAdapter) {
		// no timer needed
		super(frame, nextAdapter, -1, true);
	}
	
	@Override
	protected void appGainingFocusNotify() {
		if ((wasVisible) && (APP_FOCUS_LOSS_HIDES_MODELESS_DIALOGS)) {
			dialog.setVisible(true);
		}
	}

	@Override
	protected void appLosingFocusNotify() {
		// Visibility is read before hiding; read afterwards, it would always be false and the
		// frame would never reappear.
		wasVisible = dialog.isVisible();
		if (APP_FOCUS_LOSS_HIDES_MODELESS_DIALOGS) {
			dialog.setVisible(false);
		}
	}

	@Override
	protected void windowOpenedNotify() {
		// Opening and closing keep wasVisible in step with the frame, so a closed frame stays
		// hidden on the next focus gain.
		wasVisible = true;
	}
	
	@Override
	protected void windowClosedNotify() {
		wasVisible = false;
	}
	
	@Override
	protected String paramString() {
		return super.paramString() + ",[wasVisible=" + wasVisible + "]";
	}

}
