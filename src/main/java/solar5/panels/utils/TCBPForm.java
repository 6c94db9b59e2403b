/*
 * Two-column OldStyleForm in which column 0 of each line holds a Solar5TextField and column 1 its
 * JLabel. The helpers here address a line's value, label, format, visibility and editability by
 * line number. Line numbers index the component grid handed to the constructor.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

import solar5.Logger;
import solar5.panels.utils.forms.OldStyleForm;

class TCBPForm
    extends OldStyleForm
{
    private static final int TWO_COLUMN_FIELD_ITEM = 0;
    private static final int TWO_COLUMN_LABEL_ITEM = 1;

    /**
     * Starts as the form's own foreground, so negative values look like the others until a color
     * is set.
     */
    private Color negativeColor;

    TCBPForm(Component[][] components) {
        super(components);
        negativeColor = getForeground();
    }

    public void setColorForNegativeValue(Color nc) {
        negativeColor = nc;
    }

    void setLineInputBorderOff(int line) {
        Solar5TextField.makeBorderTransparent((JComponent) getComponent(line, TWO_COLUMN_FIELD_ITEM));
    }

    void setLineLabel(int line, JLabel label) {
        setComponent(line, TWO_COLUMN_LABEL_ITEM, label);
    }

    JLabel getLineLabel(int line) {
        return (JLabel) getComponent(line, TWO_COLUMN_LABEL_ITEM);
    }

    /**
     * Throws ClassCastException if the line's field cell holds anything other than a
     * Solar5TextField.
     */
    private Solar5TextField getLineTextField(int line) {
        return (Solar5TextField) getComponent(line, TWO_COLUMN_FIELD_ITEM);
    }

    /**
     * Recolors on every call, so a line going from -3.5 to 2.0 switches from the negative color
     * back to the form's foreground; zero counts as non-negative.
     */
    void setLineValue(int line, double value) {

        Solar5TextField field = getLineTextField(line);

        field.setValue(value);

        if (value < 0.0)
            field.setForeground(negativeColor);
        else
            field.setForeground(getForeground());
    }

    /**
     * The text is written as given, and the color left from the last numeric value stays.
     */
    void setLineValue(int line, String value) {
        getLineTextField(line).setValue(value);
    }

    Number getLineValue(int line) {
        return getLineTextField(line).getValue();
    }

    String getLineValueAsString(int line) {
        return getLineTextField(line).getValueAsString();
    }

    void setLineInputFormatPattern(int line, String fp) {
        getLineTextField(line).setFormatPattern(fp);
    }

    void setFieldVisible(int line, boolean visible) {
        setLineItemVisible(line, TWO_COLUMN_FIELD_ITEM, visible);
    }

    void setLabelVisible(int line, boolean visible) {
        setLineItemVisible(line, TWO_COLUMN_LABEL_ITEM, visible);
    }

    /**
     * A cell that is empty or not a Solar5TextField is only logged, never thrown on.
     */
    void setLineItemFrozen(int line, int item, boolean mode) {
        Component component = getComponent(line, item);
        if (component instanceof Solar5TextField) {
            ((Solar5TextField) component).setFrozen(mode);
        }
        else {
            Logger.notice.println(this,
                ".setLineItemFrozen: line: " + line +
                ", item: " + item +
                ", component is a " + (component == null ? "NULL" : component.getClass().getName())
            );
        }
    }

    /**
     * Same guard as setLineItemFrozen; petrifying also swaps the border.
     */
    void setLineItemPetrified(int line, int item, boolean mode) {
        Component component = getComponent(line, item);
        if (component instanceof Solar5TextField) {
            ((Solar5TextField) component).setPetrified(mode);
        }
        else {
            Logger.notice.println(this,
                ".setLineItemPetrified: line: " + line +
                ", item: " + item +
                ", component is a " + (component == null ? "NULL" : component.getClass().getName())
            );
        }
    }

    void freezeLine(int line) {
        setLineItemFrozen(line, TWO_COLUMN_FIELD_ITEM, true);
    }

    void thawLine(int line) {
        setLineItemFrozen(line, TWO_COLUMN_FIELD_ITEM, false);
    }

    void petrifyLine(int line) {
        setLineItemPetrified(line, TWO_COLUMN_FIELD_ITEM, true);
    }
}
