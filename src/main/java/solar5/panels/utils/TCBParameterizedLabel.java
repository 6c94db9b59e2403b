/*
 * Label that keeps a MessageFormat pattern and shows it raw until parameters are supplied.
 */
package solar5.panels.utils;

import java.text.MessageFormat;

class TCBParameterizedLabel
    extends TCBPLabel
{
    private String __labelPattern;

    final void setLabelPattern(String labelPattern) {
        __labelPattern = labelPattern;
    }

    final String getLabelPattern() {
        return __labelPattern;
    }

    TCBParameterizedLabel(String labelPattern) {
        this(labelPattern, null);
    }

    private TCBParameterizedLabel(String labelPattern, Object[] labelParameters) {
        super(labelPattern);
        setLabelPattern(labelPattern);
    }

    /**
     * Null shows the bare pattern; otherwise a pattern "{0} kW" with parameters {12} displays "12
     * kW".
     */
    void setLabelParameters(Object[] labelParameters) {

        String labelPattern = getLabelPattern();

        setText(labelParameters == null ? labelPattern : MessageFormat.format(labelPattern, labelParameters));
    }
}
