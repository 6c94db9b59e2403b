/*
 * Shows a small dialog with an optional message above a progress bar that runs without a known
 * amount, and an optional icon to the left. It stays on top of other windows and cannot be
 * resized. On Mac the MAC_OS flag, which the class picks up through the interface it implements,
 * removes the window frame. The close control is disabled, so the caller must hide or dispose the
 * dialog itself.
 */
package solar5.utils;

import heed.logging.Logger;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import solar5.Solar5App;

public class S5ProgressDialog extends JDialog implements Solar5App.OperatingSystemQueryable {

	private final JLabel messageLabel;
	private final JProgressBar progressBar;

	private final JPanel mainPanel;

	public S5ProgressDialog(final String title,
					  final javax.swing.ImageIcon icon,
					  final String messageText) {

		super();

		setTitle(title);

		setAlwaysOnTop(true);
		setResizable(false);
		if (MAC_OS) {

			// This runs before the dialog is ever shown, which Swing requires, and without a frame
			// the title set above is not visible.
			setUndecorated(true);

		} //if

		// With null text no label is built, so later steps check for null before styling or adding
		// it.
		messageLabel = (messageText != null ? new JLabel(messageText,
													 SwingConstants.CENTER) : null);

		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);


		final JPanel centerPanel = new JPanel(new java.awt.BorderLayout());
		if (messageLabel != null) {


			centerPanel.add(messageLabel, java.awt.BorderLayout.CENTER);

			// Embolden and enlarge the message for legibility:

			final Font messageLabelFont = messageLabel.getFont();

			// A 12-point font becomes bold at 15 points.
			messageLabel.setFont(messageLabelFont.deriveFont(Font.BOLD,
														 1.25F * messageLabelFont.getSize()));


			// The 12-pixel bottom gap keeps the message off the progress bar below it.
			messageLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));

		} //if
		centerPanel.add(progressBar, java.awt.BorderLayout.SOUTH);

		mainPanel = new JPanel(new java.awt.BorderLayout());
		mainPanel.add(centerPanel,
					  java.awt.BorderLayout.CENTER);

		if (icon != null) {

			final JLabel iconLabel = new JLabel(icon, SwingConstants.CENTER);
			iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));

			mainPanel.add(iconLabel,
						  java.awt.BorderLayout.WEST);

		} //if
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		getContentPane().add(mainPanel);

		// The window ignores user close attempts, so only code can close it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

	}

	protected
	void finalize()
		throws java.lang.Throwable {
		super.finalize();
		Logger.exiting();
	}

	/**
	 * Adds the three component fields to JDialog's own parameter string.
	 */
	protected String paramString() {
		final StringBuilder result = new StringBuilder();

		result.append(super.paramString());

		result.append(",messageLabel=");
		result.append(messageLabel);

		result.append(",progressBar=");
		result.append(progressBar);

		result.append(",mainPanel=");
		result.append(mainPanel);

		return result.toString();
	}
}
