package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;

/**
 * A Two-column panel which presents two columns, one labelling the contents of the other.
 */
public abstract class TwoColumnPanel extends OldStyleFormPanel {

  /**
   * Number of screen lines, blank ones included, set once by createComponents; disableAllItems and
   * cancelAllItems loop over exactly this many rows.
   */
  private int __rowCount;

  private void setRowCount(final int rowCount) {
    __rowCount = rowCount;
  } // setRowCount(int)

  protected int getRowCount() {
    return __rowCount;
  } // getRowCount()

  protected static GridBagConstraints gbc = new GridBagConstraints();

  /**
   * Always 0; every input field is created with this count.
   */
  private final int inputCheckCount = 0;

  /**
   * Splits each screen line at its first tab only, so any later tabs stay in the second piece:
   * "Area\tm2\tx" gives "Area" and "m2\tx".
   */
  private static final int MAXIMUM_SPLITS = 2;

  /**
   * Pointer to a Center subpanel.
   */
  protected CenterPanel centerPanel;

  /**
   * TwoColumnForm repackaged as a center panel.
   *
   * @see OldStyleForm
   */
  public class CenterPanel extends TwoColumnForm {
    /**
     * createComponents runs before TwoColumnForm's constructor and sets the outer panel's row
     * count as it builds the rows.
     */
    public CenterPanel(final String screen, final Solar5DataIntegrity sdi, final boolean readOnly) {
      super(createComponents(Properties.getScreenLines(screen),
                             Properties.getScreenInputFieldProperties(screen),
                             sdi,
                             readOnly));
    }

    /**
     * Runs each time the panel joins a displayable hierarchy. The read-only check comes from the
     * data source, not from the constructor's readOnly flag. isEditable decides whether enableItem
     * may thaw a line.
     */
    @Override
    public void addNotify() {
      super.addNotify();

      if (TwoColumnPanel.this.getSDIRef().isReadOnlyScheme()) {
        isEditable = false;
        disableAllItems();
      }
      else {
        isEditable = true;
      }
    } // addNotify()
  } // class CenterPanel

  /**
   * Holds only because the constructor passes a CenterPanel to setForm; any other form type gives
   * a ClassCastException.
   */
  private TwoColumnForm getTwoColumnFormRef() {
    return (TwoColumnForm)getFormRef();
  } // getTwoColumnFormRef()

  /**
   * Set the format pattern, used for display and editing of the numeric item indicated by {@code
   * row}.
   *
   * @param row           Item number (going down from 0)
   * @param formatPattern The format pattern for the item
   */
  public void setFormatPattern(final int row, final String formatPattern) {
    getTwoColumnFormRef().setLineInputFormatPattern(row, formatPattern);
  } // setFormatPattern(int, String)

  private boolean isEditable;

  /** Return an input field associated with the given text line. */
  private Solar5InputField createInputField(final Solar5TableColumnHeader tableColumnHeader,
                                            final InputFieldProperties ifp,
                                            final int line,
                                            final Solar5DataIntegrity sdi) {
    final Solar5InputField inputField = new Solar5InputField(tableColumnHeader, ifp, line, inputCheckCount);
    // verify always passes. The real check is in shouldYieldFocus, which Swing asks before moving
    // focus away, so an invalid entry keeps the focus.
    inputField.setInputVerifier(new InputVerifier() {
      @Override
      public final boolean verify(final JComponent component) {
        return true;
      }
      @Override
      public final boolean shouldYieldFocus(final JComponent component) {
        Logger.finer("line: {0}, text: {1}, closing: {2}",
                     line,
                     inputField.getText(),
                     closing);
        // Once canClose has succeeded, closing skips validation so focus can leave freely.
        final boolean result = closing || validateInput(line, inputField);
        Logger.exiting(result);
        return result;
      } // shouldYieldFocus(JComponent)
    });
    // Enter runs the same validation, but the result is dropped and focus stays where it is.
    inputField.addActionListener(new ActionListener() {
      @Override
      public final void actionPerformed(final ActionEvent event) {
        Logger.finer("line: {0}, text: {1}, closing: {2}",
                     line,
                     inputField.getText(),
                     closing);
        if (!closing) {
          validateInput(line, inputField);
        }
      } // actionPerformed(ActionEvent)
    });
    return inputField;
  } // createInputField(Solar5TableColumnHeader, InputFieldProperties, int, Solar5DataIntegrity)

  /**
   * A row with text before the tab becomes [input field, ParameterizedLabel, optional TCPLabel]; a
   * row with blank text becomes [blank line, optional TCPLabel]. Example: "Roof area\tm2" gives a
   * field, "Roof area" and "m2". An empty strings array gives no rows and a row count of 0.
   */
  private Component[][] createComponents(final String[] strings,
                                         final InputFieldProperties[] ifp,
                                         final Solar5DataIntegrity sdi,
                                         final boolean readOnly) {
    final Solar5TableColumnHeader tableColumnHeader =
        new Solar5TableColumnHeader();
    setRowCount(strings.length);
    final Component[][] components = new Component[strings.length][];
    for (int line = 0; line < strings.length; ++line) {
      final String[] splitText = strings[line].split("\t", MAXIMUM_SPLITS);
      if (isBlank(splitText[0])) {
        components[line] = new Component[splitText.length];
        components[line][0] = OldStyleForm.createBlankLine();
        if (splitText.length > 1) {
          components[line][1] = new TCPLabel(splitText[1]);
        }
      }
      else {
        // Lines beyond the end of ifp reuse ifp[0], so ifp needs at least one entry once any line
        // has label text.
        final InputFieldProperties
            lineIFP =
            ifp.length > line
            ? ifp[line]
            : ifp[0];
        components[line] = new Component[1 + splitText.length];
        // The field's row number is the screen line index, blank lines included.
        components[line][0] = createInputField(tableColumnHeader, lineIFP, line, sdi);
        if (readOnly) {
          ((JComponent)components[line][0]).setBorder(null);
        }
        components[line][1] = new ParameterizedLabel(splitText[0]);
        if (splitText.length > 1) {
          components[line][2] = new TCPLabel(splitText[1]);
        }
      }
    }

    return components;
  } // createComponents(String[], InputFieldProperties[], Solar5DataIntegrity, boolean)

  /**
   * Base class for two-column panels.
   *
   * @param screen     The screen name.
   * @param sdi        A data source for the given screen.
   */
  public TwoColumnPanel(final String screen,
                        final Solar5App solar5App,
                        final Solar5DataIntegrity sdi) {
    this(screen,
         solar5App,
         sdi,
         false);
  } // TwoColumnPanel(String, Solar5App, Solar5DataIntegrity)

  /**
   * Base class for two-column panels.
   *
   * @param screen     The screen name.
   * @param sdi        A data source for the given screen.
   * @param forSubPanel   Not used.
   */
  public TwoColumnPanel(final String screen,
                        final Solar5App solar5App,
                        final Solar5DataIntegrity sdi,
                        final boolean forSubPanel) {
    // Both forSubPanel and readOnly arrive as false by this route.
    this(screen,
         solar5App,
         sdi,
         false,
         false);
  } // TwoColumnPanel(String, Solar5App, Solar5DataIntegrity, boolean)

  /**
   * Base class for two-column panels.
   *
   * @param screen The screen name
   * @param sdi    a data source for the given screen
   * @param forSubPanel
   *      not used
   * @param readOnly
   *      if true, the input fields are created without borders
   */
  public TwoColumnPanel(final String screen,
                        final Solar5App solar5App,
                        final Solar5DataIntegrity sdi,
                        final boolean forSubPanel,
                        final boolean readOnly) {
    // The form must exist before setForm, and every item method below goes through it.
    super(screen, solar5App, sdi);

    centerPanel = new CenterPanel(screen, sdi, readOnly);
    setForm(centerPanel);
  }  // TwoColumnPanel(String, Solar5App, Solar5DataIntegrity, boolean, boolean)

  /** Specifies the string parameters of the given {@code item}'s label text. */
  public final void setItemLabelParams(final int item, final Object[] params) {
    ((ParameterizedLabel)getTwoColumnFormRef().getLineLabel(item)).setLabelParameters(params);
  } // setItemLabelParams(int, Object[])

  /** Sets the color in which this form's values ought to be shown when they are less than zero. */
  public final void setColorForNegativeValue(final Color newColor) {
    getTwoColumnFormRef().setColorForNegativeValue(newColor);
  } // setColorForNegativeValue(Color)

  /**
   * Set the value for page item number {@code item}.
   *
   * @param item The item number (down the form from the top).
   * @param value The value appropriate to this form.
   */
  public final void setItemValue(final int item, final double value) {
    getTwoColumnFormRef().setLineValue(item, value);
  } // setItemValue(int, double)

  /** Sets a string value to be shown as the input representation. */
  public final void setItemString(final int item, final String svalue) {
    getTwoColumnFormRef().setLineValue(item, svalue);
  } // setItemString(int, String)

  /** Retrieves this form's line-item content value. */
  public final String getItemValueAsString(final int item) {
    Logger.entering(item);
    final String result = getTwoColumnFormRef().getLineValueAsString(item);
    Logger.exiting(result);
    return result;
  } // getItemValueAsString(int)

  /** Hide the input field associated with {@code item}. */
  public final void hideItem(final int item) {
    getOldStyleFormRef().hideLine(item);
  }

  /**
   * Turns off the page item number {@code index}.
   *
   * @param index Defines the page item (numbering from 0 going down from the top) to be turned off.
   */
  public final void turnOffItem(final int index) {
    getOldStyleFormRef().turnOffLine(index);
  } // turnOffItem(int)

  /**
   * Shows the indicated page item again.
   *
   * @param index Defines the page item (numbering from 0 going down from the top) to be shown.
   */
  public final void turnOnItem(final int index) {
    getOldStyleFormRef().showLine(index);
  } // turnOnItem(int)

  /**
   * Inhibits the input fields border from displaying.
   *
   * @param index The page item to be affected.
   */
  public final void borderOff(final int index) {
    getTwoColumnFormRef().setLineInputBorderOff(index);
  } // borderOff(int)

  /**
   * Cancels the indicated panel item.
   *
   * @param index
   *      Defines the page item (numbering from 0 going down from the top) to be canceled.
   */
  public final void cancelItem(final int index) {
    Logger.notice.println(this, ".cancelItem: " + index);
    getOldStyleFormRef().cancelLine(index);
  } // cancelItem(int)

  /** Hide the label for {@code item}. */
  public final void hideLabel(final int index) {
    getTwoColumnFormRef().setLabelVisible(index, false);
  } // hideLabel(int)

  /** Show the label for {@code item}. */
  public final void showLabel(final int index) {
    getTwoColumnFormRef().setLabelVisible(index, true);
  } // showLabel(int)

  /** Cancel the input field for {@code item}. */
  public final void cancelInput(final int index) {
    getTwoColumnFormRef().setFieldVisible(index, false);
  } // cancelInput(int)

  /**
   * Makes the specified position's input field have a large font.
   *
   * @param index Defines the page item (numbering from 0 going down from the top).
   */
  public final void setLargeFont(final int index) {
    getOldStyleFormRef().setLargeFont(index);
  } // setLargeFont(int)

  public final void petrifyItem(final int row) {
    getTwoColumnFormRef().petrifyLine(row);
  } // petrifyItem(int)

  /** Freezes the input field of the indicated input line.  */
  public final void disableItem(final int row) {
    Logger.notice.println(this, ".disableItem: row=" + row);
    getTwoColumnFormRef().freezeLine(row);
  } // disableItem(int)

  /** Disables the input fields of all lines.  */
  public final void disableAllItems() {
    for (int i = 0; i < getRowCount(); ++i) {
      disableItem(i);
    }
  } // disableAllItems()

  public final void cancelAllItems() {
    for (int i = 0; i < getRowCount(); ++i) {
      cancelItem(i);
    }
  } // cancelAllItems()

  /**
   * Does nothing until addNotify has run on an editable scheme, because isEditable starts false.
   */
  public final void enableItem(final int row) {
    if (isEditable) {
      getTwoColumnFormRef().thawLine(row);
    }
  } // enableItem(int)

  /**
   * Rename the indicated panel item.
   *
   * @param index
   *      Defines the page item (numbering from 0 going down from the top) being renamed.
   * @param newstring
   *      The "new name" by which the specified panel item is to be rendered.
   */
  public final void setLabel(final int index, final String newstring) {
    // Any failure, such as a bad index, is logged here and not thrown; getLabel below does throw.
    try {
      final TwoColumnForm tcf = getTwoColumnFormRef();
      if (tcf != null) {
        tcf.getLineLabel(index).setText(newstring);
      }
    }
    catch (final Exception ex) {
      Logger.severe(ex);
      Logger.err.println("TwoColumnPanel.setLabel: Exception caught: " + ex.getMessage());
    }
  } // setLabel(int, String)

  public String getLabel(final int index) {
    return getTwoColumnFormRef().getLineLabel(index).getText();
  } // getLabel(int)

  /**
   * Example: prefix "* " on "Area" gives "* Area".
   */
  public void prependLabel(final int index,
                           final String prefix) {
    final String newLabel = prefix + getLabel(index);
    setLabel(index, newLabel);
  } // prependLabel(int, String)

  /**
   *
   * A test to be used for considering whether the focus owner
   * has completed its validation duty.
   *
   * @param focusOwner The object considered.
   */
  protected boolean verifyFocusOwner(final Component focusOwner) {
    // Returns true whenever there is no focus owner, no JComponent or no verifier, so only a
    // verifier can block closing.
    Logger.entering(focusOwner);
    if (focusOwner == null) {
      Logger.warning("focusOwner is null");
      Logger.exiting(true);
      return true;
    }
    if (!(focusOwner instanceof JComponent)) {
      Logger.warning("focusOwner not instanceof JComponent");
      Logger.exiting(true);
      return true;
    }
    final JComponent verifiableFocusOpener = (JComponent)focusOwner;
    final InputVerifier inputVerifier = verifiableFocusOpener.getInputVerifier();
    if (inputVerifier == null) {
      Logger.warning("inputVerifier is null");
      Logger.exiting(true);
      return true;
    }
    final boolean result = inputVerifier.shouldYieldFocus(verifiableFocusOpener);
    Logger.exiting(result);
    return result;
  } // verifyFocusOwner(Component)

  /**
   *
   * Verifies the current focus owner's input before allowing the panel to close.
   *
   */
  @Override
  public boolean canClose() {
    Logger.entering();
    final KeyboardFocusManager focusManager =
        KeyboardFocusManager.getCurrentKeyboardFocusManager();
    if (focusManager == null) {
      Logger.warning("KeyboardFocusManager.getCurrentKeyboardFocusManager returned null");
    }
    // super.canClose is asked only after the focus owner accepts its input. closing is written
    // after the check, so the field is still validated during this call.
    final boolean result =
        (focusManager == null || verifyFocusOwner(focusManager.getFocusOwner()))
        &&
        super.canClose();
    closing = result;
    Logger.exiting(result);
    return result;
  } // canClose()

  /**
   * Validates the indicated field's input.
   */
  @Override
  public abstract boolean validateInput(final int row,
                                        final JComponent inputComponent);

  /**
   * Volatile because canClose writes it while the field listeners read it.
   */
  private volatile boolean closing;

} // class TwoColumnPanel
