package heed.panels.utils;

/**
 * Supplies the number field models of one design panel, by index.
 */
public interface HEEDNumberFieldModelFactory
{
    int getID();

    int getModelCount();

    HEEDNumberFieldModel getModelAt(int index);
}
