/*
 * Label that switches to a larger bold font the first time it joins a displayed hierarchy, unless
 * the application is printing.
 */
package solar5.panels.utils;

import javax.swing.JLabel;

import solar5.Solar5App;

@SuppressWarnings("serial")
class Solar5HeaderLabel extends JLabel {

    /**
     * Stops the font from growing again on later addNotify calls.
     */
    private boolean headerFontApplied;

    Solar5HeaderLabel(final String label) {
        super(label);
    }

    @Override
    public void addNotify() {
        if (!Solar5App.isPrinting() && !headerFontApplied) {
            setFont(Solar5Fonts.createBoldFontVariant(getFont(),
                    RelativeSize.LARGE));
            headerFontApplied = true;
        }
        super.addNotify();
    }
}
