/*
 * Builds a form of check box lines from a screen's text lines and lets subclasses react to each
 * box and to an optional trailing button. Each constructor hands a CenterPanel to setForm. That
 * CenterPanel splits each screen line into a check box or blank line plus an optional label, and
 * keeps the raw lines in sLabels. Check box clicks and the button press run through
 * executeSerially, calling the subclass's validateInput or buttonPressed. The remaining item
 * methods forward an index to the line of the OldStyleForm with that number, and the input and
 * editing checks here do nothing.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.DefaultFormModel;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;
import solar5.utils.S5Button;

public abstract class CheckBoxLibraryPanel extends OldStyleFormPanel {

    private static final boolean WANT_INDENTED_BUTTON_TEXT = false;

    // Library panels do not restrict input.
    private void checkIfInputAllowed(Solar5DataIntegrity sdi) {
    }

    // Library panels do not restrict editing.
    private void checkIfEditingAllowed(Solar5DataIntegrity sdi) {
    }

    private JCheckBox createCheckBox(final String text, final int line, final Solar5DataIntegrity sdi) {
        final JCheckBox checkBox = new JCheckBox(text);
        if (Solar5App.MAC_OS_X_LAF) {
            checkBox.putClientProperty("JComponent.sizeVariant", "small");
        }

        checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Here getClass() is the anonymous listener's class, so the task name is that
                // class name followed by ".actionPerformed". The input check and the validation
                // run inside the Runnable, not directly on the event.
                CheckBoxLibraryPanel.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override
                    public void run() {
                        checkIfInputAllowed(sdi);
                        if (!validateInput(line, checkBox)) {
                            return;
                        }
                    }
                });
            }
        });
        return checkBox;
    }

    /**
     * Builds one component row per screen line, in screen order. A row has as many slots as the
     * line has tab-separated pieces, and only the first two are filled. "Heat\tkW" gives a check
     * box and a label, and "\tNote" gives a blank line and then a label. "Heat\t" gives only the
     * box, because String.split drops trailing empty pieces, and "" gives a single blank line.
     */
    private Component[][] createComponents(String[] strings, final Solar5DataIntegrity sdi) {
        Component[][] components = new Component[strings.length][];

        for (int line = 0; line < strings.length; line++) {
            String[] splitText = strings[line].split("\t"); // check box text, then an optional label
            components[line] = new Component[splitText.length];
            if (isBlank(splitText[0])) {
                components[line][0] = OldStyleForm.createBlankLine();
            } else {
                components[line][0] = createCheckBox(splitText[0], line, sdi);
            }

            // label after the tab, if there is one
            if (splitText.length > 1) {
                components[line][1] = new JLabel(splitText[1]);
            }
        }
        return components;
    }

    /**
     * Reads the screen's lines and also stores them in sLabels, which getNumButtons,
     * restoreLabelText and cancelAllItems read. An override must keep that assignment for those
     * methods to match the lines that were built.
     */
    protected String[] createScreenLines(final String screen, final Solar5DataIntegrity sdi) {
        return sLabels = Properties.getScreenLines(screen);
    }

    /**
     * Built while the outer constructor runs, before setForm has received it, so sLabels is set
     * before the constructor returns.
     */
    @SuppressWarnings("serial")
    class CenterPanel extends OldStyleForm {
        public CenterPanel(final String screen, final Solar5DataIntegrity sdi) {
            super(createComponents(createScreenLines(screen, sdi), sdi));

            checkIfEditingAllowed(sdi);
        }
    }

    private CenterPanel centerPanel;

    private String[] sLabels;

    /**
     * Appends one new last line holding only the button, between setChanging(true) and
     * setChanging(false) on the form model. A press runs buttonPressed through executeSerially,
     * named after the listener class like the check box tasks.
     */
    public void addButton(final String label) {
        button = S5Button.createEdisonColorButton(label);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CheckBoxLibraryPanel.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override
                    public void run() {
                        buttonPressed();
                    }
                });
            }
        });

        // The cast requires the form's model to be a DefaultFormModel; any other model type throws
        // ClassCastException here.
        DefaultFormModel formModel = (DefaultFormModel) getFormRef().getFormModel();
        formModel.setChanging(true);

        formModel.appendLine();
        int lastLine = formModel.getLineCount() - 1;
        formModel.appendComponent(lastLine, button);
        formModel.setChanging(false);
    }

    private S5Button button;

    /**
     * Returns the number of screen lines of this panel.
     */
    public int getNumButtons() {
        // Counts every screen line, blank ones included, but not a line added by addButton; five
        // screen lines give 5 even after a button is added.
        return sLabels.length;
    }

    /**
     * Replaces the visible text of the line at index; with no form yet it logs to Logger.err and
     * changes nothing.
     */
    public void setLabeltext(final int index, final String newLabel) {
        OldStyleForm oldStyleForm = getOldStyleFormRef();
        if (oldStyleForm != null) {
            oldStyleForm.setLineText(index, newLabel);
        } else {
            Logger.err.println(this, ".setLabeltext: index: " + index + ", newLabel: " + newLabel + " (Center panel is null.)");
        }
    }

    /**
     * Puts back the raw screen line stored in sLabels, including the tab and label part if the
     * line had one.
     */
    public void restoreLabelText(final int index) {
        setLabeltext(index, sLabels[index]);
    }

    abstract public boolean buttonPressed();

    @Override
    abstract public boolean validateInput(int lineNumber, JComponent jc);

    /**
     * Passes the sub-panel, top-panel and scroll flags through to the superclass, then builds and
     * installs the check box form for the screen.
     */
    public CheckBoxLibraryPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi, final boolean forSubPanel, final boolean suppressTopPanel, final boolean canScrollVertically, final boolean canScrollHorizontally) {
        super(screen, solar5App, sdi, forSubPanel, suppressTopPanel, canScrollVertically, canScrollHorizontally);
        setForm(new CenterPanel(screen, sdi));
    }

    public CheckBoxLibraryPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        super(screen, solar5App, sdi);
        setForm(new CenterPanel(screen, sdi));
    }

    @Override
    public void setFormModelChanging(boolean flag) {
        getFormRef().setFormModelChanging(flag);
    }

    @Override
    public boolean isFormModelChanging() {
        return getFormRef().isFormModelChanging();
    }

    public void setItemEnabled(int index, boolean flag) {
        getOldStyleFormRef().setLineEnabled(index, flag);
    }

    public void setItemSelected(int index, boolean b) {
        getOldStyleFormRef().setLineSelected(index, b);
    }

    public boolean isItemSelected(int index) {
        return getOldStyleFormRef().isLineSelected(index);
    }

    public String getItemInputText(int index) {
        return getOldStyleFormRef().getLineInputText(index);
    }

    public void addItemToButtonGroup(int index, ButtonGroup buttonGroup) {
        getOldStyleFormRef().addLineToButtonGroup(index, buttonGroup);
    }

    public void turnOffItem(int index) {
        getOldStyleFormRef().turnOffLine(index);
    }

    public void softTurnOffItem(int index) {
        getOldStyleFormRef().softTurnOffLine(index);
    }

    public void setLargeFont(int index) {
        getOldStyleFormRef().setLargeFont(index);
    }

    public void greyOutItem(int index) {
        setItemEnabled(index, false);
    }

    public void disableAllItems() {
        getOldStyleFormRef().disableAllLines();
    }

    /**
     * When the form is missing, the exception is thrown and caught at once only so that its
     * message and stack trace are printed; the line is left unchanged.
     */
    public void hideItem(int index) {
        OldStyleForm oldStyleForm = getOldStyleFormRef();
        if (oldStyleForm != null) {
            oldStyleForm.hideLine(index);
        } else {
            try {
                throw new Exception("OldStyleForm is null.");
            } catch (Exception e) {
                Logger.notice.println(this, "CheckBoxLibraryPanel.hideItem: item: " + index + " Error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public void showItem(int index) {
        getOldStyleFormRef().showLine(index);
    }

    public void makeRowDisappear(int index) {
        getOldStyleFormRef().makeLineDisappear(index);
    }

    public void setAsComment(int index) {
        getOldStyleFormRef().setAsComment(index);
    }

    public void cancelItem(int index) {
        getOldStyleFormRef().cancelLine(index);
    }

    public void cancelAllItems() {
        for (int i = 0; i < getNumButtons(); i++) {
            cancelItem(i);
        }
    }
}
