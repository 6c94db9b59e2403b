/*
 * Binds a two-entry combo box to a combo box field model that holds a Boolean, with entry 0
 * standing for false and entry 1 for true. updateComboBoxes copies the model value into the box,
 * and the action listener copies the box's selection back with setValue. No listener watches the
 * model, so changes made elsewhere appear only when updateComboBoxes is called. destruct detaches
 * the action listener.
 */
package heed.panels;

import heed.panels.utils.HEEDComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.panels.utils.HEEDFieldLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

import solar5.Logger;
import solar5.utils.S5ComboBox;

/**
 * Controls a yes/no combo box bound to a boolean field model. <p/>
 *
 * Not synchronized.
 */
@SuppressWarnings("serial")
class SHWComboBoxController implements ComboBoxController
{

  /**
   * Gap to the right of the label: 4 pixels when MAC_OS is true, 10 otherwise.
   */
  private static final Border LABEL_BORDER =
    MAC_OS
    ? BorderFactory.createEmptyBorder(0,0, 0, 4)
    : BorderFactory.createEmptyBorder(0,0, 0, 10);
  /**
   * Model index.
   */
  private final int id;

  private final HEEDComboBoxFieldModel model;

  private final JLabel label;

  /**
   * Built on factory model 0, whose entry 0 is read as false and entry 1 as true.
   */
  private final JComboBox comboBox;

  private final ActionListener comboBoxListener;


  //----------------------------------------------------------------------//
  // Overriding methods                              //
  //----------------------------------------------------------------------//
  // (interface ComboBoxController)                    //

  /**
   * @see heed.panels.ComboBoxController#updateComboBoxes()
   */
  @Override
  public final void updateComboBoxes()
    {
    Boolean  newValue;
    // Read fresh from the model each time; no copy is kept in this controller.
    Object   newModelValue = model.getValue();

    Logger.notice.println(this, new StringBuilder()
                          .append(".updateComboBoxes: modelValue: ")
                          .append(newModelValue)
                          .toString());

    // A null value reads as false, so an unset model shows entry 0.
    if (newModelValue != null)
      {
      newValue = ((Boolean) newModelValue).booleanValue();
      } else
      {
      newValue = false;
      }

    // Example: a model holding TRUE selects index 1.
    comboBox.setSelectedIndex(newValue ? 1 : 0);
    }

  //----------------------------------------------------------------------//
  // New methods                              //
  //----------------------------------------------------------------------//

  /**
   * Get the HEED label for this panel model.
   */
  final JLabel getLabel()
    {
    return label;
    }

  /**
   * Get the HEED combo box for this panel model.
   */
  final JComboBox getComboBox()
    {
    return comboBox;
    }

  //----------------------------------------------------------------------//
  // Constructors                             //
  //----------------------------------------------------------------------//

  SHWComboBoxController(int id, HEEDComboBoxFieldModel model)
    {
    Logger.notice.println(this, new StringBuilder()
                          .append(".SHWComboBoxController: ")
                          .append("HEEDComboBoxFieldModel: ").append(model)
                          .append(", model value: ").append(model.getValue())
                          .toString());

    this.id = id;

    this.model = model;
    this.label = new HEEDFieldLabel(model.getLabelText());
    label.setBorder(LABEL_BORDER);

    // Build the combo box GUI

    HEEDComboBoxModelFactory modelFactory = model.getComboBoxModelFactory();
    ComboBoxModel comboBoxModel = modelFactory.getModelAt(0);

    this.comboBox = new S5ComboBox(comboBoxModel);

    // Synced before the listener is registered, so the initial selection does not write back into
    // the model.
    updateComboBoxes();

    // Set up listener

    this.comboBoxListener = new ActionListener()
      {
      //------------------------------------------------------------------//
      // Overridden methods                    //
      //------------------------------------------------------------------//
      // (interface ActionListener)                //
      /**
       * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
       */
      @Override
      public void actionPerformed(ActionEvent event)
        {
        Logger.notice.println(this, new StringBuilder()
                              .append(".<comboBoxListener>actionPerformed: selected index: ")
                              .append(comboBox.getSelectedIndex())
                              .toString());

        // Any index other than 0, including -1 when nothing is selected, is written as true.
        model.setValue(comboBox.getSelectedIndex() == 0 ? false : true);
        }
      };

    // Register the listener

    comboBox.addActionListener(comboBoxListener);
    }

  //----------------------------------------------------------------------// (interface ComboBoxController)

  /**
   * @see heed.panels.ComboBoxController#destruct()
   */
  @Override
  public void destruct()
    {
    // After this the box no longer updates the model; the box itself stays usable.
    comboBox.removeActionListener(comboBoxListener);

    Logger.notice.println(this, ".destruct <DID DESTRUCT>"); //DEBUG
    }

  //----------------------------------------------------------------------//
  // New methods                              //
  //----------------------------------------------------------------------//

  /**
   * @return the label text.
   */
  public final String getLabelString()
    {
    return label.getText();
    }
  public final void setLabelString(String s)
    {
    label.setText(s);
    }

  //----------------------------------------------------------------------// (class Object)

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
    {
    return new StringBuilder()
      .append(super.toString())
      .append("[id=").append(id)
      .append(",model=").append(model)
      .append(",label=").append(label)
      .append(",comboBox=").append(comboBox)
      .append(",comboBoxListener=").append(comboBoxListener)
      .append("]")
      .toString();
    }

}
