/*
 * Shows a screen of text lines from the screen's resources, each as a label at a fixed position,
 * with some lines in a large bold font and some made clickable. A clickable line passes a mail or
 * web address to openFile. On Windows, openFile gives the address to the system's URL handler; on
 * other systems it shows an error dialog. When the panel is not built for a dialog, the
 * constructor also sets the application's menu mode and item position. next and back move the
 * application to another menu entry or mode.
 */
package solar5.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5ProtoPanel;

public class CopiesAndPublicationPanel extends Solar5ProtoPanel
	implements Solar5App.OperatingSystemQueryable {

	/**
	 * Static, so every instance shares it and each constructor overwrites its anchor and insets;
	 * because the layout is null when labels are added, their places come from setBounds instead.
	 */
	protected static GridBagConstraints gbc = new GridBagConstraints();
	private GridBagLayout gbLayout;
	JList list;
	String[] lines;
	JTextField[] titles;
	private FocusListener focusListener;

	/**
	 * On macOS (MAC_OS set) the label asks the look and feel for its small size variant through a
	 * client property; otherwise it behaves as a plain JLabel.
	 */
	class MonoLabel extends JLabel {
		MonoLabel() {
			// Passes null text to the one-argument constructor so that the macOS size variant is
			// still applied.
			this(null);
		}

		MonoLabel(String text) {
			super(text);
			if (MAC_OS)
				this.putClientProperty("JComponent.sizeVariant", "small");
		}

		MonoLabel(String text, int horizontalAlignment) {
			super(text, horizontalAlignment);
			if (MAC_OS)
				this.putClientProperty("JComponent.sizeVariant", "small");
		}
	}

	public CopiesAndPublicationPanel(Solar5App scrcApp,
			Solar5DataIntegrity sdi) {
		this(scrcApp, sdi, false);
	}

	/**
	 * On Windows the address is run through rundll32's URL handler, and a launch failure is only
	 * logged with its stack trace, not rethrown; on any other system a localized "not available"
	 * dialog is shown instead.
	 */
	private void openFile(String url) {
		Logger.notice.println(this, "\nopenFile(" + url + ")\n");
		if (WINDOWS_OS) {
			String WIN_CMD = "rundll32";
			String WIN_OPTS = "url.dll,FileProtocolHandler";
			// The single-string form of exec splits on whitespace, so the address must contain no
			// spaces to reach the handler as one argument.
			String cmd = WIN_CMD + " " + WIN_OPTS + " " + url;
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				Logger.err.println("solar5.solar5App.doAdvice: Error opening URL " + url + " with CMD " + cmd + ": " + e);
				e.printStackTrace();
			}
		} else {
			showErrorMessageDialog(Properties
				.getString("adviceNotAvailableDialogMsg"),
				Properties.getString("adviceNotAvailableDialogTitle"));
		}

	}

	public CopiesAndPublicationPanel(Solar5App scrcApp,
			Solar5DataIntegrity sdi, boolean forDialog) {
		super("CopiesAndPublication", scrcApp, sdi);
		// Inside a dialog the application's navigation state is left untouched; only the
		// standalone screen changes the menu mode and item position.
		if (forDialog == false) {
			scrcApp.setMenumode(3);
		}
		gbc.anchor = GridBagConstraints.WEST;
		if (forDialog == false) {
			scrcApp.setItemy(203);
		}

		// This local array hides the field of the same name, which this constructor never assigns.
		String[] lines = getScreenLines();

		gbLayout = new GridBagLayout();
		setLayout(gbLayout);
		// With no layout manager, each label's setBounds call below decides where it appears.
		setLayout(null);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 0, 0, 0);

		// Starts at 1, so entry 0 of the screen lines is never shown.
		for (int i = 1; i < lines.length; i++) {
			// line 17 is left out in the HEED GUI
			if (i != 17 || !sdi.isHeedGUI()) {
				gbc.insets = new Insets(0, 10, 0, 0);
				MonoLabel label = new MonoLabel();
				switch (i) {
				case 13:
				case 1:
				case 16:
				case 24:
					label.setFont(
						Solar5Fonts.createBoldFontVariant(getFont(),
							RelativeSize.LARGE));
					break;

				case 14:
					// The address is opened on mouse press, not on release or full click.
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"mailto:tools@sample-org.example");
						}
					});
					break;

				case 18: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"https://www.youtube.com/watch?v=znoMYDq5T8Y");
						}
					});
					break;
				}

				case 19: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"https://www.youtube.com/watch?v=kFhC821aXU8");
						}
					});
					break;
				}

				case 20: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"https://www.youtube.com/watch?v=g-pdhm3rClk");
						}
					});
					break;
				}

				case 21: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"https://www.youtube.com/watch?v=7pxpmdZptDM");
						}
					});
					break;
				}

				case 22: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"http://www.sample-org.example/PsyChart.zip");
						}
					});
					break;
				}

				case 25: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile("https://twitter.com/SampleOrg");
						}
					});
					break;
				}

				case 26: {
					label.addMouseListener(new MouseInputAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							openFile(
								"https://www.facebook.com/pages/Sample-Org/000000000000000");
						}
					});
					break;
				}

				}
				label.setText(lines[i]);
				// The "_BLANK_" marker is shown as a single space so that the row appears empty;
				// each entry must be non-null, since equals is called on it.
				if (lines[i].equals("_BLANK_")) {
					label.setText(" ");
				}
				add(label, gbc);
				label.setBounds(100, 18 * i, 600, 20);
			}
		}

		setPreferredSize(new Dimension(750, 500));
	}

	@Override
	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
		Logger.debug.println("exiting Exit");
	}

	@Override
	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	@Override
	public boolean next() {
		Logger.debug.println(this, ".next");
		// Asks the application to act on menu entry 346, then returns false.
		menuClick(346);
		return false;
	}

	@Override
	public boolean back() {
		Logger.debug.println(this, ".back");
		// Puts the application back into menu mode 1 and returns false.
		getSolar5AppRef().setMenumode(1);
		return false;
	}

}
