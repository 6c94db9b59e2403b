/*
 * Shows a modal, always-on-top dialog while a calculation runs. It holds a bold heading that names
 * the current scheme as a word, an info text chosen by scheme and construction type, a line chosen
 * by the 12-day flag, and the caller's progress bar, with an optional icon on the left. The
 * constructor nests the panels (MainPane holds TextPane above ProgressPane), packs the dialog,
 * centres it on its owner and then calls setSchemeID. Callers may call setSchemeID again to update
 * the heading and info text while the dialog is open. The title-bar close does nothing, so callers
 * dismiss the dialog with close.
 */
package solar5.utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.ChoiceFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

public final class S5CalculateProgressDialog extends JDialog {

    private static final String SCREEN_ID = "CalculateProgress";
    private static String getScreenString(final String key) {
        return Properties.getScreenString(SCREEN_ID, key);
    }

    private static final String DIALOG_ICON_KEY = "DialogIcon";

    /**
     * On macOS the application bundle's resources are tried first; if that gives null, or on other
     * systems, the screen image for the same name is used, which may itself be null.
     */
    private static ImageIcon getIcon(final String name) {
        final ImageIcon macOsImageIcon = Solar5App.isMacOS() ? Properties.getMacOSXBundleResourcesImageIcon(name) : null;
        return (macOsImageIcon != null) ? macOsImageIcon : Properties.getScreenImage(name);
    }

    static class TextArea extends JTextArea {

        private final Font _font;

        TextArea(final String text, final Font font) {
            super(text);
            _font = font;
        }

        /**
         * Styling is applied just before the native peer is created, using the font given to the
         * constructor. Two rows fix the preferred height at two lines. A non-editable, non-opaque
         * area reads like a label over the dialog background, and text wraps at word boundaries.
         */
        @Override
        public void addNotify() {
            setFont(_font);
            setRows(2);
            setEditable(false);
            setOpaque(false);
            setEditable(false);
            setLineWrap(true);
            setWrapStyleWord(true);
            super.addNotify();
        }
    }
    
    static final class TwelveDayOrAllHoursTextArea extends TextArea {
        
        TwelveDayOrAllHoursTextArea(final String text, final Font font) {
            super(text, font);
            // Adds 8 pixels above and 12 below to separate this line from the info text and the
            // progress bar.
            setBorder(BorderFactory.createEmptyBorder(8, 0, 12, 0));
        }
    }

    static final class TextPane extends JPanel {
        TextPane(final JLabel calculatingLabel, final JTextArea infoTextArea, final JTextArea twelveDayOrAllHoursTextArea) {
            super(new BorderLayout());
            add(calculatingLabel, BorderLayout.NORTH);
            add(infoTextArea, BorderLayout.CENTER);
            add(twelveDayOrAllHoursTextArea, BorderLayout.SOUTH);
        }
    }

    static final class ProgressPane extends JPanel {
        ProgressPane(final JProgressBar progressBar) {
            super(new BorderLayout());
            add(progressBar);
        }
    }

    static final class MainPane extends JPanel {
        MainPane(final JLabel calculatingLabel, final JTextArea infoTextArea, final JTextArea twelveDayOrAllHoursTextArea, final JProgressBar progressBar) {
            super(new BorderLayout());
            final JPanel textPane = new TextPane(calculatingLabel, infoTextArea, twelveDayOrAllHoursTextArea);
            final JPanel progressPane = new ProgressPane(progressBar);
            add(textPane, BorderLayout.CENTER);
            add(progressPane, BorderLayout.SOUTH);
        }
    }


    /**
     * Display strings are read once, at class load, from the "CalculateProgress" screen resources.
     * The last two constants are keys that the constructor resolves for each dialog.
     */
    private static final String CALCULATING_PROTOTYPE = getScreenString("calculatingPrototype"),
                                CALCULATING            = getScreenString("calculating"),
                                ONE                    = getScreenString("one"),
                                TWO                    = getScreenString("two"),
                                THREE                  = getScreenString("three"),
                                FOUR                   = getScreenString("four"),
                                FIVE                   = getScreenString("five"),
                                SIX                    = getScreenString("six"),
                                SEVEN                  = getScreenString("seven"),
                                EIGHT                  = getScreenString("eight"),
                                NINE                   = getScreenString("nine"),
                                TITLE_24               = getScreenString("title24"),
                                LESS_EFFICIENT         = getScreenString("lessEfficient"),
                                MORE_EFFICIENT         = getScreenString("moreEfficient"),
                                ALL_HOURS_KEY          = "allHours",
                                TWELVE_DAY_KEY         = "12Day";
    private static final double[]  NUMBER_LIMITS        = { 1.0d, 2.0d, 3.0d, 4.0d, 5.0d, 6.0d, 7.0d, 8.0d, 9.0d };
    private static final String[]  NUMBER_NAMES         = { ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE };
    /**
     * Maps a number to a word by range: a value in [1,2) gives ONE, [2,3) gives TWO, and so on,
     * and 9 or more gives NINE. Values below 1 fall back to the first name, so scheme 0 also reads
     * ONE and scheme 12 reads NINE.
     */
    private static final ChoiceFormat  CHOICE_FORMAT        = new ChoiceFormat(NUMBER_LIMITS, NUMBER_NAMES);
    /**
     * The "calculating" resource is the pattern, and argument 0 receives the scheme word.
     */
    private static final MessageFormat MESSAGE_FORMAT      = new MessageFormat(CALCULATING);

    private final JProgressBar _progressBar;
    private final JLabel _calculatingLabel;
    private final JTextArea _infoTextArea;

    /**
     * For example, schemeID 2 becomes TWO through CHOICE_FORMAT, and that word fills argument 0 of
     * the calculating pattern.
     */
    private static String formatCalculatingMessage(final int schemeID) {
        return MESSAGE_FORMAT.format(new Object[] { CHOICE_FORMAT.format(schemeID) });
    }

    /**
     * pack comes first so that the preferred size is final before it is measured. Without an owner
     * the dialog is centred on the whole screen. For example, an owner at x=100 with width 800 and
     * a dialog 400 wide gives x = 100 + (800 - 400) / 2 = 300.
     */
    private void centerOnOwner(final Frame owner) {
        pack();
        final Rectangle ownerBounds = (owner != null) ? owner.getBounds() : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        final Dimension preferredSize = getPreferredSize();
        setLocation(ownerBounds.x + (ownerBounds.width - preferredSize.width) / 2,ownerBounds.y + (ownerBounds.height - preferredSize.height) / 2);
    }

    public S5CalculateProgressDialog(final Frame owner, final boolean is12Day, final int schemeID, final int constructionType, final JProgressBar progressBar) {

        // Modal: making the dialog visible blocks the calling thread until the dialog is hidden.
        super(owner, true);

        setAlwaysOnTop(true);
        setResizable(false);

        _progressBar = progressBar;
        // The label starts with the prototype text, so pack sizes the dialog for that text;
        // setSchemeID replaces it only after sizing.
        _calculatingLabel = new JLabel(CALCULATING_PROTOTYPE);

        // This is the label's plain font, captured before it is made bold, and the two text areas
        // reuse it. The heading is 1.25 times its size; for example, 12pt becomes 15pt bold.
        final Font font = _calculatingLabel.getFont();
        _calculatingLabel.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.25f));
        _calculatingLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

        // TITLE_24 is only an initial text; setSchemeID sets or hides it at the end of the
        // constructor.
        _infoTextArea = new TextArea(TITLE_24, font);

        final String twelveDayOrAllHoursText = getScreenString(is12Day ? TWELVE_DAY_KEY : ALL_HOURS_KEY);
        final JTextArea twelveDayOrAllHoursTextArea = new TwelveDayOrAllHoursTextArea(twelveDayOrAllHoursText, font);

        final MainPane mainPane = new MainPane(_calculatingLabel, _infoTextArea, twelveDayOrAllHoursTextArea, progressBar);

        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPane, BorderLayout.CENTER);

        if (contentPane instanceof JComponent) {
            ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        }
        // The icon is optional; when present it sits to the west with a 16-pixel gap before the
        // text.
        final ImageIcon applicationIcon = getIcon(DIALOG_ICON_KEY);
        if (applicationIcon != null) {
            final JLabel iconLabel = new JLabel(applicationIcon, SwingConstants.CENTER);
            iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 16));
            contentPane.add(iconLabel, BorderLayout.WEST);
        }

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);

        pack();
        centerOnOwner(owner);

        // Runs after pack and centring, so the dialog keeps the size computed from the prototype
        // text.
        setSchemeID(schemeID, constructionType);
    }

    /**
     * setUndecorated is only allowed before the window becomes displayable, so on macOS it is set
     * here, just before super.addNotify creates the peer.
     */
    @Override
    public void addNotify() {
        if (Solar5App.isMacOS()) {
            setUndecorated(true);
        }
        super.addNotify();
    }

    /**
     * The heading always follows schemeID. Scheme 1 shows TITLE_24. Scheme 2 shows MORE_EFFICIENT
     * when constructionType is 1 and LESS_EFFICIENT otherwise. Any other scheme hides the info
     * area.
     */
    public void setSchemeID(final int schemeID, final int constructionType) {
        _calculatingLabel.setText(formatCalculatingMessage(schemeID));
        switch (schemeID) {
            case 1 :
                _infoTextArea.setText(TITLE_24);
                _infoTextArea.setVisible(true);
                break;

            case 2 :
                if (constructionType == 1) {
                    _infoTextArea.setText(MORE_EFFICIENT);
                }
                else {
                    _infoTextArea.setText(LESS_EFFICIENT);
                }
                _infoTextArea.setVisible(true);
                break;

            default :
                _infoTextArea.setVisible(false);
                break;
        }
    }

    public void close() {
        Logger.entering();
        setVisible(false);
        dispose();
    }
}
