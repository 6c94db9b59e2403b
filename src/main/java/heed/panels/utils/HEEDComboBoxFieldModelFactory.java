package heed.panels.utils;

/**
 * Supplies the combo box field models of one design panel, by index.
 */
public interface HEEDComboBoxFieldModelFactory
{
    int getID();

    int getModelCount();

    HEEDComboBoxFieldModel getModelAt(int index);
}
