package heed.panels.utils;

import java.beans.PropertyChangeListener;

/**
 * Model of one combo box field: its value, label text and the factory of its combo box models.
 * Value changes are reported to "VALUE" listeners.
 */
public interface HEEDComboBoxFieldModel
{
    int getID();

    /**
     * Stores value and returns the value now held.
     */
    Object setValue(Object value);

    Object getValue();

    void setValuePrototype(Object valuePrototype);

    Object getValuePrototype();

    void setLabelText(String text);

    String getLabelText();

    void setComboBoxModelFactory(HEEDComboBoxModelFactory comboBoxModelFactory);

    HEEDComboBoxModelFactory getComboBoxModelFactory();

    void addValuePropertyChangeListener(PropertyChangeListener listener);

    void removeValuePropertyChangeListener(PropertyChangeListener listener);
}
