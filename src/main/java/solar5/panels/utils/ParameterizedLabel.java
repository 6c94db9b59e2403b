/*
 * Shows text built from a MessageFormat pattern. The label first shows the raw pattern, and
 * setLabelParameters replaces that text with the pattern filled in from the given parameters.
 */
package solar5.panels.utils;

import java.text.MessageFormat;

/** A label whose text is built from a {@link MessageFormat} pattern and a set of parameters. */

class ParameterizedLabel extends TCPLabel {

    private String _labelPattern;

    final void setLabelPattern(String labelPattern0) {
        _labelPattern = labelPattern0;
    }

    final String getLabelPattern() {
        return _labelPattern;
    }

    ParameterizedLabel(String labelPattern0) {
        this(labelPattern0, null);
    }

    private ParameterizedLabel(String labelPattern0, Object[] labelParameters0) {
        super(labelPattern0);
        setLabelPattern(labelPattern0);
    }

    void setLabelParameters(Object[] labelParameters0) {
        final String labelPattern = getLabelPattern();
        // Null parameters restore the unformatted pattern, so any placeholders in it appear
        // literally.
        setText((labelParameters0 == null) ? labelPattern : MessageFormat.format(labelPattern, labelParameters0));
    }
}
