package solar5.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.rtf.RTFEditorKit;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.utils.S5ResourceUtils;

public class ExitPanel extends Solar5ProtoPanel implements Solar5App.OperatingSystemQueryable {

	/**
	 * Final only as a reference: addNotify still changes its fields, and every instance shares it.
	 */
	protected static final GridBagConstraints GBC = new GridBagConstraints();

	private GridBagLayout gbLayout;
	JList list;
	String[] lines;
	JTextField[] titles;

	class MonoLabel extends JLabel {
		MonoLabel() {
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

	public ExitPanel(Solar5App scrcApp, Solar5DataIntegrity sdi) {
		this(scrcApp, sdi, false);
	}

	public ExitPanel(Solar5App scrcApp, Solar5DataIntegrity sdi, boolean forDialog) {
		super("exit", scrcApp, sdi);
		// The dialog form leaves the menu mode and item position alone.
		if (forDialog == false) {
			scrcApp.setMenumode(3);
			scrcApp.setItemy(203);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// A fixed 750 by 500 size is reported whatever the content is.
		return new Dimension(750, 500);
	}

	@Override
	public void addNotify() {
		// Only the default locale's language code is checked, so any Spanish region matches.
		boolean isSpanish = Locale.getDefault().getLanguage().equals("es");

		if (!MAC_OS || isSpanish) {

			GBC.anchor = GridBagConstraints.WEST;

			String[] lines = getScreenLines();

			gbLayout = new GridBagLayout();
			setLayout(gbLayout);
			// With a null layout, each label's setBounds call below decides its place.
			setLayout(null);

			GBC.anchor = GridBagConstraints.WEST;
			GBC.gridwidth = 1;
			GBC.insets = new Insets(0, 0, 0, 0);

			for (int i = 1; i < lines.length; i++) {
				GBC.insets = new Insets(0, 10, 0, 0);
				MonoLabel label = new MonoLabel();
				label.setText(lines[i]);
				switch (i) {
				case 1:
				case 20:
					label.setFont(
						Solar5Fonts.createBoldFontVariant(getFont(), RelativeSize.LARGE)
					);
					break;

				default:
					break;
				}
				// The "_BLANK_" marker is shown as a single space so that the row appears empty.
				if (lines[i].equals("_BLANK_")) {
					label.setText(" ");
				}
				add(label, GBC);
				label.setBounds(100, 18 * i, 600, 20);
			}

		}
		else {

			String resourcePath = getScreenString("resourcePath");
			Logger.finer("resourcePath: {0}", resourcePath);

			setLayout(new BorderLayout());
			JTextPane textPane = new JTextPane();
			RTFEditorKit rtfEditorKit = new RTFEditorKit();
			// try-with-resources closes the stream; any failure is logged and rethrown as a
			// RuntimeException, so addNotify fails instead of showing an empty pane.
			try (InputStream inputStream = S5ResourceUtils.getResourceAsStream(resourcePath)) {
				// Reads into the pane's empty document at offset 0.
				rtfEditorKit.read(inputStream, textPane.getDocument(), 0);
			} catch (FileNotFoundException ex) {
				Logger.severe(ex);
				throw new RuntimeException(ex);
			} catch (BadLocationException ex) {
				Logger.severe(ex);
				throw new RuntimeException(ex);
			} catch (IOException ex) {
				Logger.severe(ex);
				throw new RuntimeException(ex);
			} catch (Exception ex) {
				Logger.severe(ex);
				throw new RuntimeException(ex);
			}

			textPane.setEditable(false);
			textPane.setOpaque(false);
			// Adds 18 pixels of space above the text and 36 on each side.
			textPane.setBorder(
				BorderFactory.createEmptyBorder(18, 36, 0, 36)
			);
			add(textPane, BorderLayout.CENTER);

		}
		// Runs after the children are added so that they are realized along with the panel.
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public boolean next() {
		// Asks the application to act on menu entry 346, then returns false.
		menuClick(346);
		return false;
	}

	@Override
	public boolean back() {
		getSolar5AppRef().setMenumode(1);
		return false;
	}

}
