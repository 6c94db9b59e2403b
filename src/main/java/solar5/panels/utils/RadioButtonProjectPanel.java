package solar5.panels.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.DefaultFormModel;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;
import solar5.utils.S5Button;

/**
 * Panel listing radio button items built from the screen lines, followed by the project names.
 *
 * These panels must implement the "validateInput" method, which will be called
 *	 every time the user presses a Radio button, and the "buttonPressed" method,
 *	 which is called when the button added by addButton() is pressed.
 */
public abstract class RadioButtonProjectPanel extends OldStyleFormPanel {
	// Just to get text at the beginning of the Radio Button labels to line up.
	private static final boolean WANT_INDENTED_BUTTON_TEXT = false;

	private CenterPanel centerPanel;

	private String[] sLabels;

	private S5Button button;

	private void checkIfInputAllowed(final Solar5DataIntegrity sdi) {

	}

	// Create and finish off a single radio button
	private JRadioButton createRadioButton(final String text, final int line, final Solar5DataIntegrity sdi) {
		final JRadioButton radioButton = new JRadioButton(text);

		// The smaller size variant is requested only under the Mac OS X look and feel.
		if (Solar5App.MAC_OS_X_LAF)
			radioButton.putClientProperty("JComponent.sizeVariant", "small");

		radioButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(final ActionEvent actionEvent) {
				// Validation runs through executeSerially rather than directly in the event
				// handler.
				executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override
					public void run() {
						checkIfInputAllowed(sdi);

						if (!validateInput(line, radioButton)) {
						}
					}
				});
			}
		});

		return radioButton;
	}

	/**
	 * Create a JRadiobutton and a JLabel for each item specified by the input, and their positions from the input.
	 */
	private Component[][] createComponents(String[] strings, final Solar5DataIntegrity sdi) {
		final Component[][] components = new Component[strings.length][];

		for (int line = 0; line < strings.length; line++) {
			// Splitting never returns an empty array, so splitText[0] always exists; a line
			// without a tab yields one field.
			final String[] splitText = strings[line].split("\t");

			// One slot per tab field, but only the first two are filled. For example, "A\tB\tC"
			// leaves slot 2 null.
			components[line] = new Component[splitText.length];

			String firstText = splitText[0];

			if (isBlank(splitText[0])) {
				components[line][0] = OldStyleForm.createBlankLine();
			} else {
				// The row index becomes the "line" passed to validateInput for this button.
				components[line][0] = createRadioButton(splitText[0], line, sdi);
			}

			// The second field, when present, becomes a label beside the button.
			if (splitText.length > 1)
				components[line][1] = new JLabel(splitText[1]);
		}

		return components;
	}

	// Screen lines, then one line per project name, then a closing blank line
	protected String[] createScreenLines(String screen, Solar5DataIntegrity sdi) {
		// Kept so restoreLabelText and cancelAllItems can reach the original labels; only indices
		// below sLabels.length are valid there.
		sLabels = Properties.getScreenLines(screen);

		int numRows = sLabels.length;
		int numProjects = sdi.getNumprojects();

		// Sized for the screen lines, the project names and one closing row. For example, 3 screen
		// lines and 2 projects give 6 entries: labels at 0-2, project names at 3-4 and "_BLANK_"
		// at 5.
		String[] screenLines = new String[numRows + numProjects + 1];

		for (int n = 0; n < numRows; n++)
			screenLines[n] = sLabels[n];

		// Project rows follow the screen lines, so project n is form line numRows + n.
		for (int n = 0; n < numProjects; n++)
			screenLines[n + numRows] = sdi.getProjectname(n);

		screenLines[numRows + numProjects] = "_BLANK_";

		return screenLines;
	}

	class CenterPanel extends OldStyleForm {
		public CenterPanel(final String screen, final Solar5DataIntegrity sdi) {
			// Building the rows also fills sLabels on the enclosing panel, so it is set once
			// either constructor has called setForm.
			super(createComponents(createScreenLines(screen, sdi), sdi));
		}
	}

	public void addButton(final String label) {
		button = S5Button.createEdisonColorButton(label);

		button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
				executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override
                    public void run() {
						buttonPressed();
					}
				});
			}
		});

		// Marking the model as changing brackets the append, so the new line and its button are
		// added together.
		final DefaultFormModel formModel = ((DefaultFormModel) getFormRef().getFormModel());
		formModel.setChanging(true);

		formModel.appendLine();
		// The new line is the last one, after the closing blank row.
		int line = formModel.getLineCount() - 1;

		formModel.appendComponent(line, button);
		formModel.setChanging(false);
	}

	// "index" is a zero-based integer index
	public void setLabeltext(int index, String newLabel) {
		OldStyleForm oldStyleForm = getOldStyleFormRef();
		// With no form yet, the text change is dropped and logged rather than thrown.
		if (oldStyleForm != null)
			oldStyleForm.setLineText(index, newLabel);
		else
			Logger.err.println(this, ".setLabeltext: index: " + index + ", " + "newLabel: " + newLabel + " " +
					"(Center panel is null.)");
	}

	public void restoreLabelText(int index) {
		// Valid only for screen-line rows; project rows have no stored label.
		setLabeltext(index, sLabels[index]);
	}

	public RadioButtonProjectPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi,
								   final boolean forSubPanel, final boolean suppressTopPanel,
								   final boolean canScrollVertically, final boolean canScrollHorizontally) {
		super(screen, solar5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollHorizontally);

		setForm(new CenterPanel(screen, sdi));
	}

	public RadioButtonProjectPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi) {
		super(screen, solar5App, sdi);

		setForm(new CenterPanel(screen, sdi));
	}

	/** If true, users can't interact with input panel; if false, then users can interact with panel.
	 */
	@Override
	public void setFormModelChanging(boolean state) {
		getFormRef().setFormModelChanging(state);
	}

	/** If true, users can't interact with input panel; if false, then users can interact with panel.
	 */
	@Override
	public boolean isFormModelChanging() {
		return getFormRef().isFormModelChanging();
	}

	// "index" is a zero-based integer index
	public void setItemEnabled(int index, boolean enable) {
		getOldStyleFormRef().setLineEnabled(index, enable);
	}

	// "index" is a zero-based integer index
	public void setItemSelected(int index, boolean state) {
		getOldStyleFormRef().setLineSelected(index, state);
	}

	/** If selected, "index" corresponds to a JCheckBox / JRadioButton.  In either case, for a selected item, the
	 *	 text of the corresponding JLabel may be retrieved from getItemInputText().
	 */
	public boolean isItemSelected(int index) {
		return getOldStyleFormRef().isLineSelected(index);
	}

	public String getItemInputText(int index) {
		return getOldStyleFormRef().getLineInputText(index);
	}

	/** Adds the item at "index" to the given ButtonGroup, so that only one item of the group may be selected at a
	 * time.
	 */
	public void addItemToButtonGroup(int index, ButtonGroup grp) {
		getOldStyleFormRef().addLineToButtonGroup(index, grp);
	}

	// "index" is a zero-based integer index
	public void turnOffItem(int index) {
		getOldStyleFormRef().turnOffLine(index);
	}

	public void softTurnOffItem(int index) {
		getOldStyleFormRef().softTurnOffLine(index);
	}

	// "index" is a zero-based integer index
	public void setLargeFont(int index) {
		getOldStyleFormRef().setLargeFont(index);
	}

	public void greyOutItem(int index) {
		// Disables the item; it stays visible.
		setItemEnabled(index, false);
	}

	public void disableAllItems() {
		getOldStyleFormRef().disableAllLines();
	}

	public void hideItem(int index) {
		final OldStyleForm oldStyleForm = getOldStyleFormRef();

		if (oldStyleForm != null)
			oldStyleForm.hideLine(index);
		else
			try {
				throw new Exception("OldStyleForm is null.");
			} catch (Exception e) {
				Logger.notice.println(this,
						"RadioButtonLibraryPanel.hideItem: item: " + index + " " + "Error: " + e.getMessage());

				e.printStackTrace();
			}
	}

	public void showItem(int index) {
		getOldStyleFormRef().showLine(index);
	}

	/** This is used because *ALL* rows won't always be present in every library.
	 *
	 * This method is invoked when library items must disappear.
	 */
	public void makeRowDisappear(int line) {
		getOldStyleFormRef().makeLineDisappear(line);
	}

	@Override
	public abstract boolean validateInput(int line, JComponent component);

	/** Makes every row built from the screen lines disappear.
	 */
	public void cancelAllItems() {
		// Covers only the screen-line rows; project rows and the closing blank row stay.
		for (int i = 0; i < sLabels.length; i++)
			makeRowDisappear(i);
	}

	public abstract boolean buttonPressed();
}
