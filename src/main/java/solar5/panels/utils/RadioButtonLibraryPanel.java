/*
 * An abstract form panel that turns a screen's tab-separated lines into rows, each a radio button
 * or a blank line plus an optional label, and passes per-line commands to the underlying
 * OldStyleForm. The constructor builds a CenterPanel, and building it first loads the screen lines
 * into sLabels and then the components, so sLabels is set before getNumButtons or restoreLabelText
 * can be called. A radio click runs the subclass's validateInput with that button's line index
 * through executeSerially. addButton can append an extra action button whose task calls
 * buttonPressed.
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
public abstract class RadioButtonLibraryPanel extends OldStyleFormPanel
{


 
    private static final boolean WANT_INDENTED_BUTTON_TEXT = false;

    private CenterPanel centerPanel;

    /**
     * The raw screen lines as loaded, blank ones included; row i of the form is built from entry
     * i, so indexes here match the item methods' line indexes.
     */
    private String[] sLabels;
    private S5Button button;

    private void checkIfInputAllowed(final Solar5DataIntegrity sdi) {
    }

    private void checkIfEditingAllowed(final Solar5DataIntegrity sdi) {
    }

    /**
     * The listener keeps the screen line index with blank lines counted, so validateInput gets the
     * same index the item methods take. The input check and validation run through executeSerially
     * rather than directly in the event handler, and the result of validateInput is not used.
     */
    private JRadioButton createRadioButton(final String text, final int line, final Solar5DataIntegrity sdi) {
        final JRadioButton radioButton = new RBLPRadioButton(text);

        if (Solar5App.MAC_OS_X_LAF)
            radioButton.putClientProperty("JComponent.sizeVariant", "small");

        radioButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(final ActionEvent ev) {
                executeSerially(getClass().getName() + ".actionPerformed", new Runnable() {
                    @Override public void run() {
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
     * Each line is split on tabs: the line A, tab, B gives a radio button A and a label B, while a
     * line starting with a tab gives a blank line and a label. Any third or later column stays
     * null in the row array, and String.split drops trailing empty fields, so A followed by a lone
     * tab gives a one-element row with no label.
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

            if (sCols.length > 1) {
                columns[i][1] = new RBLPLabel(sCols[1]);
            }
        }

        return columns;
    }


    /**
     * Its argument to OldStyleForm is computed before that constructor runs, reading the screen
     * lines through the overridable createScreenLines.
     */
    class CenterPanel extends OldStyleForm {

        public CenterPanel(final String screen, final Solar5DataIntegrity sdi) {
            super(RadioButtonLibraryPanel.this.createComponents(
                    RadioButtonLibraryPanel.this.createScreenLines(screen, sdi), sdi));
            RadioButtonLibraryPanel.this.checkIfEditingAllowed(sdi);
        }

    }


    /**
     * Stores the lines in sLabels as a side effect. An override that returns other lines without
     * calling this leaves sLabels unset, and getNumButtons and restoreLabelText depend on that
     * field.
     */
    protected String[] createScreenLines(final String screen, final Solar5DataIntegrity sdi) {
        sLabels = Properties.getScreenLines(screen);
        return sLabels;
    }

    public abstract boolean buttonPressed();

    /**
     * The model is cast to DefaultFormModel, so a form with another model type throws
     * ClassCastException here. Each call replaces the button field and adds one more line. That
     * line lies outside sLabels, so getNumButtons does not count it.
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
        // The line just appended is the last one, at the line count minus one.
        final int lastLine = model.getLineCount() -1;
        model.appendComponent(lastLine, button);
        model.setChanging(false);
    }

    /**
     * Counts every screen line, blank ones included, but not a line added by addButton.
     */
    public int getNumButtons() {
        return sLabels.length;
    }

    /**
     * When no OldStyleForm is set, this only logs to Logger.err and changes nothing.
     */
    public void setLabeltext(final int i, final String labelText) {
        final OldStyleForm centerPanel = getOldStyleFormRef();
        if (centerPanel != null)
            centerPanel.setLineText(i, labelText);
        else
            Logger.err.println(this,".setLabeltext: index: " + i + ", newLabel: " + labelText + " (Center panel is null.)");
    }
    /**
     * Puts back the whole raw screen line as loaded, tab and all; i must be below getNumButtons,
     * or indexing sLabels throws.
     */
    public void restoreLabelText(final int i) {
        setLabeltext(i, sLabels[i]);
    }


    public RadioButtonLibraryPanel(final String screen, final Solar5App solar5App, final Solar5DataIntegrity sdi) {
        super(screen, solar5App, sdi);
        setForm(new CenterPanel(screen, sdi));
    }

    /**
     * Passes the flag straight to the form; nothing is stored in this panel.
     */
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

    public void addItemToButtonGroup(final int line, final ButtonGroup buttonGroup) {
        getOldStyleFormRef().addLineToButtonGroup(line, buttonGroup);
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

    public void greyOutItem(final int line) {
        setItemEnabled(line, false);
    }

    public void disableAllItems() {
        getOldStyleFormRef().disableAllLines();
    }

    /**
     * Unlike the other item methods, this one checks for a missing form. When the form is missing
     * it logs a notice and prints a stack trace, built by throwing and catching its own exception
     * so the call site shows. It then returns without throwing to the caller.
     */
    public void hideItem(final int line) {
        final OldStyleForm oldStyleForm = getOldStyleFormRef();

        if (oldStyleForm != null)
            oldStyleForm.hideLine(line);
        else {
            try {
                throw new Exception("OldStyleForm is null.");
            }
            catch (final Exception exc) {
                Logger.notice.println(this, "RadioButtonLibraryPanel.hideItem: item: " + line + " Error: " + exc.getMessage());
                exc.printStackTrace();
            }
        }
    }

    public void showItem(final int line) {
        getOldStyleFormRef().showLine(line);
    }

    public void makeRowDisappear(final int line) {
        getOldStyleFormRef().makeLineDisappear(line);
    }

    public void setAsComment(final int line) {
        getOldStyleFormRef().setAsComment(line);
    }

    public void cancelItem(final int line) {
        getOldStyleFormRef().cancelLine(line);
    }


    /**
     * Cancels every line index below getNumButtons, blank lines included; a line appended by
     * addButton is not cancelled.
     */
    public void cancelAllItems() {
        for (int i = 0; i < getNumButtons(); i++)
            cancelItem(i);
    }


    /**
     * Called when the radio button on the given line is activated.
     *
     * @param line the 0-based line of the screen.
     * @param validatedJComponent the activated component.
     */
    @Override
    public abstract boolean validateInput(final int line, final JComponent validatedJComponent);

}
