package heed.panels.utils;

import java.beans.PropertyChangeListener;
import java.text.Format;

/**
 * Model of one number field: its value, bounds, format and label text. Value changes are reported
 * to "VALUE" listeners.
 */
public interface HEEDNumberFieldModel
{
    int getID();

    /**
     * Stores value and returns the value now held.
     */
    Object setValue(Object value);

    Object getValue();

    void setValuePrototype(Object valuePrototype);

    Object getValuePrototype();

    void setValueMin(Number valueMin);

    Number getValueMin();

    void setValueMax(Number valueMax);

    Number getValueMax();

    void setFormat(Format format);

    Format getFormat();

    void setLabelText(String text);

    String getLabelText();

    void setValueEditable(boolean isValueEditable);

    void addValuePropertyChangeListener(PropertyChangeListener listener);

    void removeValuePropertyChangeListener(PropertyChangeListener listener);
}
