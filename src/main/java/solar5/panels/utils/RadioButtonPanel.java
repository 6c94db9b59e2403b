/*
 * An abstract form panel that turns tab-separated screen lines into rows, each a radio button or a
 * blank line plus an optional label, and passes per-line commands to its OldStyleForm. It adds two
 * checks against Solar5DataIntegrity. The first radio click in the panel's lifetime asks whether
 * input is allowed. Each time the form is added to a displayable parent, a read-only scheme
 * disables every item. Clicks reach the subclass's validateInput with the line index through
 * executeSerially, and addButton appends an extra action button that calls buttonPressed.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.DefaultFormModel;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;
import solar5.utils.S5Button;

@SuppressWarnings("serial")
public abstract class RadioButtonPanel extends OldStyleFormPanel
{
    private CenterPanel centerPanel;

    private String[] sLabels;
    private S5Button button;

    private boolean isEditable;

    /**
     * Counts the radio clicks that reached checkIfInputAllowed; only the call that finds it at
     * zero asks sdi.
     */
    private int inputCheckCount = 0;

    // Only the first input is checked.
    private void checkIfInputAllowed(final Solar5DataIntegrity sdi) {
        // The count keeps rising after the first call, so it stays above zero and sdi is asked
        // only once.
        if (inputCheckCount <= 0)
            sdi.checkIfInputAllowed();
        inputCheckCount++;
    }

    /**
     * Disables every line for a read-only scheme and otherwise enables nothing, so items disabled
     * elsewhere stay disabled; isEditable records which case applied.
     */
    private void checkIfEditingAllowed(final Solar5DataIntegrity sdi)
    {
        if (sdi.isReadOnlyScheme()) {
            isEditable = false;
            disableAllItems();
        }
        else {
            isEditable = true;
        }
    }

    /**
     * Public, and builds a plain JRadioButton, setting the small size variant here when
     * MAC_OS_X_LAF holds. The listener keeps the screen line index, with blank lines counted, and
     * ignores the result of validateInput.
     */
    public JRadioButton createRadioButton(final String text, final int line, final Solar5DataIntegrity sdi) {
        final JRadioButton radioButton = new JRadioButton(text);

        if (Solar5App.MAC_OS_X_LAF)
            radioButton.putClientProperty("JComponent.sizeVariant", "small");

        radioButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    public void run() {
                        checkIfInputAllowed(sdi);
                        if (!validateInput(line, radioButton))
                            ; // Verify that image stays the same?
                    }
                });
            }
        });

        return radioButton;
    }


    /**
     * The line A, tab, B gives a radio button A and an RBPLabel B, and a line starting with a tab
     * gives a blank line. String.split drops trailing empty fields, and any third or later column
     * stays null.
     */
    private Component[][] createComponents(final String[] sLines, final Solar5DataIntegrity sdi) {
        final Component[][] columns = new Component[sLines.length][];

        for (int i = 0; i < sLines.length; i++) {

            final String[] sCols = sLines[i].split("\t");
            columns[i] = new Component[sCols.length];
            if (!isBlank(sCols[0]))
                columns[i][0] = createRadioButton(sCols[0], i, sdi);
            else
                columns[i][0] = OldStyleForm.createBlankLine();

            if (sCols.length > 1)
                columns[i][1] = new RBPLabel(sCols[1]);
        }

        return columns;
    }


    class CenterPanel extends OldStyleForm {

        public CenterPanel(final String screen, final Solar5DataIntegrity sdi) {
            // createScreenLines runs first and sets sLabels, then the components are built from
            // its lines and passed to OldStyleForm.
            super(RadioButtonPanel.this.createComponents(RadioButtonPanel.this.createScreenLines(screen, sdi), sdi));
        }

        /**
         * Runs the editing check when the form joins a displayable hierarchy instead of in the
         * constructor, so it comes after the outer constructor's setForm call. It uses getSDIRef()
         * rather than the constructor's sdi and runs again on every addNotify.
         */
        @Override public void addNotify() {
            super.addNotify();
            RadioButtonPanel.this.checkIfEditingAllowed(RadioButtonPanel.this.getSDIRef());
        }

    }


    protected String[] createScreenLines(final String screen, final Solar5DataIntegrity sdi) {
        sLabels = Properties.getScreenLines(screen);
        return sLabels;
    }

    public abstract boolean buttonPressed();

    /**
     * The model must be a DefaultFormModel for the cast to work. The new line holds only the
     * button, sits outside sLabels, and each call replaces the button field.
     */
    public void addButton(final String label) {
        button = S5Button.createEdisonColorButton(label);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    public void run() {
                        buttonPressed();
                    }
                });
            }
        });

        final DefaultFormModel model = (DefaultFormModel)getFormRef().getFormModel();
        model.setChanging(true);
        model.appendLine();
        final int lastLine = model.getLineCount() -1;
        model.appendComponent(lastLine, button);
        model.setChanging(false);
    }

    /**
     * Counts the screen lines, blank ones included, but not the line added by addButton.
     */
    public int getNumButtons() {
        return sLabels.length;
    }

    /**
     * When no form is set, this only logs to Logger.err.
     */
    public void setLabeltext(final int i, final String labelText) {
        final OldStyleForm centerPanel = getOldStyleFormRef();
        if (centerPanel != null)
            centerPanel.setLineText(i, labelText);
        else
            Logger.err.println(this,".setLabeltext: index: " + i + ", newLabel: " + labelText + " (Center panel is null.)");
    }
    /**
     * Restores the whole raw screen line, tab and all, as loaded into sLabels.
     */
    public void restoreLabelText(final int i) {
        setLabeltext(i, sLabels[i]);
    }


    public RadioButtonPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        super(screen, solar5App, sdi);
        setForm(new CenterPanel(screen, sdi));
    }

    @Override
    public void setFormModelChanging(final boolean changing) {
        getFormRef().setFormModelChanging(changing);
    }

    @Override
    public boolean isFormModelChanging() {
        return getFormRef().isFormModelChanging();
    }

 
    /**
     * Sets whether or not the item (text label and checkbox/radiobutton)
     * should be enabled.
     *
     * @param line the 0-based line index.
     * @param enabled whether or not the item should be enabled.
     */
    public void setItemEnabled(final int line, final boolean enabled) {
        getOldStyleFormRef().setLineEnabled(line, enabled);
    }

    public void setItemSelected(final int line, final boolean selected) {
        getOldStyleFormRef().setLineSelected(line, selected);
    }

    public boolean isItemSelected(final int line) {
        return getOldStyleFormRef().isLineSelected(line);
    }

    public String getItemInputText(final int line) {
        return getOldStyleFormRef().getLineInputText(line);
    }

    /**
     * Returns whatever the form's addLineToButtonGroup returns; the library variant throws that
     * value away.
     */
    public Component addItemToButtonGroup(final int line, final ButtonGroup buttonGroup) {
        return getOldStyleFormRef().addLineToButtonGroup(line, buttonGroup);
    }

    public void turnOffItem(final int line) {
        getOldStyleFormRef().turnOffLine(line);
    }

    public void softTurnOffItem(final int index) {
        getOldStyleFormRef().softTurnOffLine(index);
    }

    public void setLargeFont(final int index) {
        getOldStyleFormRef().setLargeFont(index);
    }

    public void setSmallFont(final int index) {
        getOldStyleFormRef().setSmallFont(index);
    }

    public void greyOutItem(final int line) {
        setItemEnabled(line, false);
    }

    /**
     * checkIfEditingAllowed calls this for read-only schemes.
     */
    public void disableAllItems() {
        getOldStyleFormRef().disableAllLines();
    }

    public void hideItem(final int line) {
        getOldStyleFormRef().hideLine(line);
    }

    public void makeRowDisappear(final int line) {
        getOldStyleFormRef().makeLineDisappear(line);
    }

    public void makeRowReappear(final int line) {
        getOldStyleFormRef().showLine(line);
    }

    public void setAsComment(final int line) {
        getOldStyleFormRef().setAsComment(line);
    }

    public void cancelItem(final int line) {
        getOldStyleFormRef().cancelLine(line);
    }


    @Override
    public abstract boolean validateInput(int line, JComponent validatedJComponent);

}
