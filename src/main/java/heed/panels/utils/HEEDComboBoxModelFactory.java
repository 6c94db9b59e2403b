package heed.panels.utils;

import javax.swing.ComboBoxModel;

/**
 * Supplies the combo box models of one combo box field, by index.
 */
public interface HEEDComboBoxModelFactory
{
    int getID();

    int getModelCount();

    ComboBoxModel getModelAt(int index);
}
