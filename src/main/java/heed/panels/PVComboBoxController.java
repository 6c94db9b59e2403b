/*
 * Keeps a manufacturer combo box and a module combo box in step with a combo box field model whose
 * value is a named entity (a module) with its manufacturer as parent. Choosing a manufacturer
 * rebuilds the module list through mfrChanged. Choosing a module writes it into the model through
 * setModelValue. A value change reported by the model reaches setSelectedValue, which caches it
 * and reselects both boxes through updateComboBoxes. The label and both boxes start disabled, are
 * switched together by setEnabled, and destruct detaches the three listeners the constructor
 * registers.
 */
package heed.panels;

import heed.panels.utils.HEEDComboBoxFieldModel;
import heed.panels.utils.HEEDComboBoxModelFactory;
import heed.panels.utils.HEEDFieldLabel;
import heed.utils.EqualsUtils;
import heed.utils.HEEDNamedEntity;
import heed.utils.namedEntity.HEEDNamedEntityComboBox;
import heed.utils.namedEntity.HEEDNamedEntityComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

import solar5.Logger;

/**
 * Controls the manufacturer and module combo boxes of a PV field model. <p/>
 *
 * Not synchronized.
 */
@SuppressWarnings("serial")
class PVComboBoxController implements ComboBoxController
{
    /**
     * Item count of a module list that holds the leading entry plus exactly one module; in that
     * case mfrChanged selects the module on its own.
     */
    private static final int SINGLE_ITEM_COMBO_BOX_COUNT = 2;

    /**
     * Gap to the right of the label: 4 pixels when MAC_OS is true, 10 otherwise.
     */
    private static final Border LABEL_BORDER =
        MAC_OS
        ? BorderFactory.createEmptyBorder(0,0, 0, 4)
        : BorderFactory.createEmptyBorder(0,0, 0, 10);

    private final HEEDComboBoxFieldModel model;

    /**
     * Model index.
     */
    private final int id;

    private final JLabel label;

    /**
     * Lists the manufacturers; its selection decides which modules modCB offers.
     */
    private final JComboBox mfrCB;
    /**
     * Lists the modules of the selected manufacturer; mfrChanged replaces its model each time a
     * real manufacturer is chosen.
     */
    private final JComboBox modCB;

    /**
     * Forwards the model's value changes to setSelectedValue.
     */
    private final PropertyChangeListener modelListener;

    private final ActionListener mfrCBListener;
    private final ActionListener modCBListener;

    /**
     * Last value passed to setSelectedValue. It stays null until the first change arrives, even
     * when the model already held a value at construction, and updateComboBoxes does nothing while
     * it is null.
     */
    private HEEDNamedEntity selectedValue;


    //----------------------------------------------------------------------//
    // Overriding methods													//
    //----------------------------------------------------------------------//
    // (interface ComboBoxController)										//
    /**
     * @see heed.panels.ComboBoxController#updateComboBoxes()
     */
    @Override
    public final void updateComboBoxes()
    {
        Logger.notice.println(this, new StringBuilder()
                .append(".updateComboBoxes: selectedValue: ")
                .append(selectedValue)
                .toString());

        // A null value, or a module without a parent, leaves both boxes untouched.
        if (selectedValue != null)
        {
            HEEDNamedEntity parent = selectedValue.getParent();

            if (parent != null)
            {
                mfrCB.setSelectedItem(parent);
                mfrChanged(); // module combo box must be updated
                // Must run after mfrChanged, so the module is looked up among the parent's modules
                // and not in the previous manufacturer's list.
                modCB.setSelectedItem(selectedValue);
            }
        }
    }

    //----------------------------------------------------------------------//
    // New methods															//
    //----------------------------------------------------------------------//

    final void setSelectedValue(HEEDNamedEntity value)
    {
        Logger.notice.println(this, new StringBuilder()
                .append(".setSelectedValue: value: ")
                .append(value)
                .append(", old value: ")
                .append(modCB.getSelectedItem())
                .toString());

        // Equal values are ignored, so a repeated notification with the same module does not
        // reselect both boxes. The logged old value is what modCB shows, not the cached field.
        if (!EqualsUtils.objectsEqual(selectedValue, value))
        {
            selectedValue = value;
            updateComboBoxes();
        }
    }

    final HEEDNamedEntity getSelectedValue()
    {
        return selectedValue;
    }

    final void setModelValue(HEEDNamedEntity value)
    {
        Logger.notice.println(this, new StringBuilder()
                .append(".setModelValue: value: ")
                .append(value)
                .append(", old value: ")
                .append(model.getValue())
                .toString());

        // If the model reports this change, it comes back through modelListener to
        // setSelectedValue, where the equality check stops any further round trip.
        model.setValue(value);
    }

    final void mfrChanged()
    {
        Logger.notice.println(this, new StringBuilder()
                .append(".mfrChanged: this: ")
                .append(this)
                .toString());

        HEEDNamedEntity mfr;

        // Keys on position: -1 means nothing is selected, 0 is the leading entry, and any higher
        // index is a real manufacturer.
        switch (mfrCB.getSelectedIndex())
        {
            case -1: // noop
            {
                break;
            }

            case 0: // (...) manufacturer selected (module combo box must be disabled)
            {
                Logger.notice.println(this, new StringBuilder()
                        .append(".mfrChanged: mfrCB: ")
                        .append(mfrCB)
                        .toString());
                // Resets the module box to its leading entry before disabling it, so no module of
                // a previously chosen manufacturer stays on screen.
                modCB.setSelectedIndex(0);
                modCB.setEnabled(false);
                break;
            }

            default:
            {
                Logger.notice.println(this, new StringBuilder()
                        .append(".mfrChanged: this: ")
                        .append(this)
                        .toString());

                mfr = (HEEDNamedEntity)mfrCB.getSelectedItem();

                Logger.notice.println(this, new StringBuilder()
                        .append(".mfrChanged: mfr: ")
                        .append(mfr)
                        .append(", selectedIndex: ")
                        .append(mfrCB.getSelectedIndex())
                        .toString());

                // Builds a fresh module list from this controller's id and the chosen
                // manufacturer; the old list and its selection are discarded.
                modCB.setModel(new HEEDNamedEntityComboBoxModel(id, mfr)); // modules of the selected manufacturer
                modCB.setEnabled(true);

                // Select the only module if the combo box holds just one besides the first entry

                switch (modCB.getItemCount())
                {
                    // An empty list leaves nothing to select.
                    case 0:
                    {
                        return;
                    }
                    // Example: a manufacturer with one module yields two entries, the leading
                    // entry and that module, so index 1 selects the module for the user.
                    case SINGLE_ITEM_COMBO_BOX_COUNT:
                    {
                        modCB.setSelectedIndex(1);
                        return;
                    }
                }

                // With several modules the leading entry is selected and the choice is left to the
                // user.
                modCB.setSelectedIndex(0);
            }
        }
    }


    final JLabel getLabel() { return label; }
    final JComboBox getMfrComboBox() { return mfrCB; }
    final JComboBox getModComboBox() { return modCB; }


    //----------------------------------------------------------------------//
    // Constructors															//
    //----------------------------------------------------------------------//

    PVComboBoxController(int id, HEEDComboBoxFieldModel model)
    {
        Logger.notice.println(this, new StringBuilder()
                .append(".PVComboBoxController: HEEDComboBoxFieldModel: ")
                .append(model)
                .toString());

        this.id = id;

        this.model = model;
        this.label = new HEEDFieldLabel(model.getLabelText());
        label.setBorder(LABEL_BORDER);

        // Build the combo box GUI

        HEEDComboBoxModelFactory modelFactory = model.getComboBoxModelFactory();
        // Factory models 0 and 1 feed the manufacturer box and the module box.
        ComboBoxModel mfrCBM = modelFactory.getModelAt(0);
        ComboBoxModel modCBM = modelFactory.getModelAt(1);

        this.mfrCB = new HEEDNamedEntityComboBox(mfrCBM);
        this.modCB = new HEEDNamedEntityComboBox(modCBM);

        // The initial selection is taken straight from the model. It happens before the listeners
        // are added below, so it triggers neither mfrChanged nor a write back into the model, and
        // the module box keeps the factory's initial list.
        HEEDNamedEntity modelValue = (HEEDNamedEntity) model.getValue();

        if (modelValue != null)
        {
            mfrCB.setSelectedItem(modelValue.getParent());
            modCB.setSelectedItem(modelValue);
        }
        else
        {
            modCB.setEnabled(false);
        }

        // Both boxes end up disabled whichever branch ran above.
        mfrCB.setEnabled(false); // disabled at first, see setEnabled()
        modCB.setEnabled(false);

        // Set up listeners

        this.modelListener = new PropertyChangeListener()
        {
            //------------------------------------------------------------------//
            // Overridden methods												//
            //------------------------------------------------------------------//
            // (interface PropertyChangeListener)								//
            /**
             * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
             */
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                // The new value is cast to a named entity, so a value of any other type raises
                // ClassCastException here.
                setSelectedValue((HEEDNamedEntity) event.getNewValue());
            }
        };

        this.mfrCBListener = new ActionListener()
        {
            //------------------------------------------------------------------//
            // Overridden methods												//
            //------------------------------------------------------------------//
            // (interface ActionListener)										//
            /**
             * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent event)
            {
                Logger.notice.println(this, new StringBuilder()
                        .append(".<mfrCBListener>actionPerformed: event: ")
                        .append(event)
                        .toString());

                mfrChanged();
            }
        };

        this.modCBListener = new ActionListener()
        {
            //------------------------------------------------------------------//
            // Overridden methods												//
            //------------------------------------------------------------------//
            // (interface ActionListener)										//
            /**
             * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent event)
            {
                Logger.notice.println(this, new StringBuilder()
                        .append(".<modCBListener>actionPerformed: event: ")
                        .append(event)
                        .toString());

                // Reads the selection from the box that fired the event, so whatever modCB shows,
                // including its leading entry, is written to the model.
                setModelValue((HEEDNamedEntity) ((JComboBox) event.getSource()).getSelectedItem());
            }
        };

        // Register the listeners

        model.addValuePropertyChangeListener(modelListener);
        mfrCB.addActionListener(mfrCBListener);
        modCB.addActionListener(modCBListener);
    }


    //----------------------------------------------------------------------//
    // Overriding methods													//
    //----------------------------------------------------------------------//
    // (interface ComboBoxController)										//

    /**
     * @see heed.panels.ComboBoxController#destruct()
     */
    @Override
    public void destruct()
    {
        // Removes exactly the listeners the constructor added. Afterwards the boxes and the model
        // no longer drive each other, but the components themselves stay usable.
        model.removeValuePropertyChangeListener(modelListener);
        mfrCB.removeActionListener(mfrCBListener);
        modCB.removeActionListener(modCBListener);

        Logger.notice.println(this, ".destruct <DID DESTRUCT>"); //DEBUG
    }


    //----------------------------------------------------------------------//
    // New methods															//
    //----------------------------------------------------------------------//

    /**
     * Enables or disables the label and both combo boxes.
     */
    final void setEnabled(boolean bool)
    {
        // Enabling also turns modCB on when the leading manufacturer entry is selected, a state in
        // which mfrChanged keeps it disabled.
        getLabel().setEnabled(bool);
        getMfrComboBox().setEnabled(bool);
        getModComboBox().setEnabled(bool);
    }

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

    //----------------------------------------------------------------------//
    // Overridden methods													//
    //----------------------------------------------------------------------//
    // (class Object)														//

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
            .append(",mfrCB=").append(mfrCB)
            .append(",modCB=").append(modCB)
            .append(",modelListener=").append(modelListener)
            .append(",mfrCBListener=").append(mfrCBListener)
            .append(",modCBListener=").append(modCBListener)
            .append("]")
            .toString();
    }

}
