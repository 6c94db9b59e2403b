package solar5.panels.utils.floorplanner;

import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * Container holding an arbitrary set of {@link ButtonSetButton} instances,
 * adding or removing buttons as commanded under the assumption that one of them always needs
 * to be selected.
 */
@SuppressWarnings("serial")
class ButtonSetPanel extends Box {

  /**
   * Never added to the panel. Selecting it inside the group leaves no visible button selected.
   */
  private final JToggleButton dummyButton = new JToggleButton();

  private final ButtonGroup buttonGroup = new ButtonGroup();

  private final ActionListener actionListener;

  private final MouseListener mouseListener;

  private void addButton(final ButtonSetButton button, final boolean enabled) {
    add(button);
    buttonGroup.add(button);
    button.addActionListener(actionListener);
    button.addMouseListener(mouseListener);
    button.setEnabled(enabled);
    button.setVisible(true);
    button.setToolTipText(buttonToolTipText);
  } // addButton(ButtonSetButton, boolean)

  /**
   * Undoes addButton in reverse order.
   */
  private void removeButton(final ButtonSetButton button) {
    button.setVisible(false);
    button.removeMouseListener(mouseListener);
    button.removeActionListener(actionListener);
    buttonGroup.remove(button);
    remove(button);
  } // removeButton(ButtonSetButton)

  private void selectButton(final ButtonSetButton button) {
    if (button != null) button.setSelected(true);
    else dummyButton.setSelected(true);
  } // selectButton(ButtonSetButton)

  private ButtonSetButton[] buttonSet;

  private ButtonSetButton defaultButton;

  /**
   * First moves the selection to the dummy so no removed button keeps it. The array is copied, so
   * later changes to the caller's array have no effect.
   */
  void setButtonSet(final ButtonSetButton[] newButtonSet, final ButtonSetButton newDefaultButton) {
    selectButton(null);
    if (buttonSet != null) for (final ButtonSetButton button : buttonSet) removeButton(button);
    buttonSet = Arrays.copyOf(newButtonSet, newButtonSet.length);
    defaultButton = newDefaultButton;
    /* If there is no default button which should be selected, don't
     * enable any buttons.
     */
    final boolean enabled = defaultButton != null && isEnabled();
    for (final ButtonSetButton button : buttonSet) addButton(button, enabled);
    if (enabled) selectButton(defaultButton);
  } // setButtonSet(ButtonSetButton[], ButtonSetButton)

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    // Enabling selects the default button, or the dummy if there is none. Unlike setButtonSet, it
    // enables every button even with no default.
    selectButton(enabled ? defaultButton : null);
    for (final ButtonSetButton button : buttonSet) button.setEnabled(enabled);
  } // setEnabled(boolean)

  private String buttonToolTipText;

  final void setButtonToolTipText(final String text) {
    // Kept so that buttons added later by setButtonSet get the same text.
    buttonToolTipText = text;
    for (final ButtonSetButton button : buttonSet) button.setToolTipText(text);
  } // setButtonToolTipText(String)

  /**
   * Constructor.  Lays the buttons out along the line axis.
   */
  ButtonSetPanel(final ActionListener actionListener,
                 final MouseListener mouseListener,
                 final ButtonSetButton[] buttonSet,
                 final ButtonSetButton defaultButton) {
    super(BoxLayout.LINE_AXIS);
    // Must join the group before setButtonSet, whose first step selects it.
    buttonGroup.add(dummyButton);
    this.actionListener = actionListener;
    this.mouseListener = mouseListener;
    setButtonSet(buttonSet, defaultButton);
    addMouseListener(mouseListener);
  } // ButtonSetPanel(ActionListener, MouseListener, ButtonSetButton[], ButtonSetButton)

  @Override
  protected String paramString() {
    return super.paramString()
        + ",buttonSet=" + buttonSet;
  } // paramString()

} // class ButtonSetPanel
