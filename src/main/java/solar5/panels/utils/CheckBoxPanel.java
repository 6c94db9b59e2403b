/*
 * Builds a form of check box lines from a screen's text lines and ties it to the scheme's data
 * integrity rules. The constructor hands a CenterPanel to setForm, which splits each screen line
 * into a check box or blank line plus an optional label and keeps the raw lines in sLabels. A
 * check box action asks sdi whether input is allowed, only on the first action, and then calls the
 * subclass's validateInput. When the form is added to a displayable hierarchy, a read-only scheme
 * disables all items, and the item methods forward an index to the matching line of the
 * OldStyleForm.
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

public abstract class CheckBoxPanel extends OldStyleFormPanel {

    private static final boolean WANT_INDENTED_BUTTON_TEXT = false;

    // Counts the input checks; only the first one is passed on to sdi.
    private int inputCheckCount = 0;

    /**
     * Nothing in this class resets the count, so sdi.checkIfInputAllowed runs at most once per
     * panel, on the first check box action; three clicks call it once and leave the count at 3.
     */
    private void checkIfInputAllowed(final Solar5DataIntegrity sdi) {
        if (inputCheckCount <= 0) {
            sdi.checkIfInputAllowed();
        }
        inputCheckCount = inputCheckCount + 1;
    }

    /**
     * Set by checkIfEditingAllowed each time the form is added; false for a read-only scheme.
     */
    private boolean isEditable;

    /**
     * Uses the sdi passed in, which addNotify takes from getSDIRef rather than from the
     * constructor argument. For a scheme that is not read-only, only the flag is set and no items
     * are re-enabled here.
     */
    private void checkIfEditingAllowed(final Solar5DataIntegrity sdi) {
        if (sdi.isReadOnlyScheme()) {
            isEditable = false;
            disableAllItems();
        } else {
            isEditable = true;
        }
    }

    private JCheckBox createCheckBox(final String text, final int line, final Solar5DataIntegrity sdi) {
        final JCheckBox checkBox = new JCheckBox(text);
        if (Solar5App.MAC_OS_X_LAF) {
            checkBox.putClientProperty("JComponent.sizeVariant", "small");
        }

        checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Inside the serialized task the input check runs before validateInput, so sdi is
                // consulted on the first action before any subclass validation.
                CheckBoxPanel.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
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
     * Makes one row per screen line, with a slot for each tab-separated piece; only the first two
     * slots are filled. "Heat\tkW" gives a box and a label, and "\tkW" gives a blank line and a
     * label. "Heat\t" gives just the box, since String.split drops trailing empty pieces.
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
     * Also stores the lines in sLabels for getNumButtons and restoreLabelText; an override should
     * keep that assignment so they match the lines that were built.
     */
    protected String[] createScreenLines(final String screen, final Solar5DataIntegrity sdi) {
        return sLabels = Properties.getScreenLines(screen);
    }
    
    @SuppressWarnings("serial")
    class CenterPanel extends OldStyleForm {
        public CenterPanel(final String screen, final Solar5DataIntegrity sdi) {
            super(createComponents(createScreenLines(screen, sdi), sdi));
        }

        // disable the check boxes once shown if the scheme is read only
        @Override
        public void addNotify() {
            super.addNotify();
            // This runs after setForm has received this panel, whereas inside the CenterPanel
            // constructor setForm has not yet been called. It repeats each time the form is added
            // again.
            checkIfEditingAllowed(getSDIRef());
        }
    }

    private CenterPanel centerPanel;

    private String[] sLabels;

    /**
     * Appends a new last line holding only the button, inside setChanging(true) and
     * setChanging(false) on the model; a press runs buttonPressed through executeSerially.
     */
    public void addButton(final String label) {
        button = S5Button.createEdisonColorButton(label);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CheckBoxPanel.executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override
                    public void run() {
                        buttonPressed();
                    }
                });
            }
        });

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
        // Counts all screen lines, blank ones included, but not a line added by addButton.
        return sLabels.length;
    }

    /**
     * With no form yet, it logs to Logger.err and changes nothing.
     */
    public void setLabeltext(final int index, final String newLabel) {
        OldStyleForm oldStyleForm = getOldStyleFormRef();
        if (oldStyleForm != null) {
            oldStyleForm.setLineText(index, newLabel);
        } else {
            Logger.err.println(this, ".setLabeltext: index: " + index + ", newLabel: " + newLabel + " (Center panel is null.)");
        }
    }

    public void restoreLabelText(final int index) {
        // Restores the raw screen line as stored by createScreenLines, including the tab and label
        // part if present.
        setLabeltext(index, sLabels[index]);
    }

    abstract public boolean buttonPressed();

    @Override
    abstract public boolean validateInput(int lineNumber, JComponent jc);

    /**
     * Installs the form right after the superclass constructor; the read-only check waits until
     * addNotify.
     */
    public CheckBoxPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi) {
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

    public Component addItemToButtonGroup(int index, ButtonGroup buttonGroup) {
        // Returns whatever the form's addLineToButtonGroup returns for that line.
        return getOldStyleFormRef().addLineToButtonGroup(index, buttonGroup);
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

    public void hideItem(int index) {
        getOldStyleFormRef().hideLine(index);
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
}
