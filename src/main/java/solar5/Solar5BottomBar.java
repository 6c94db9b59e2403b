package solar5;

import heed.panels.utils.HEEDBottomBar;
import heed.panels.utils.HEEDBottomButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Solar5 version of the Bottom Bar.
 */
public class Solar5BottomBar extends HEEDBottomBar
        implements Solar5App.OperatingSystemQueryable
{
    /*
     * member variable declarations
     */

    /**
     * Recalculate action.
     */
    private final Solar5Action recalcAction;

    /**
     * Back action.
     */
    private final Solar5Action backAction;

    /**
     * Next action.
     */
    private final Solar5Action nextAction;

    /**
     * Recalculate button.
     */
    private final HEEDBottomButton recalcButton;

    /**
     * Back button.
     */
    private final HEEDBottomButton backButton;

    /**
     * Next button.
     */
    private final HEEDBottomButton nextButton;

    /**
     * Window listener.
     */
    private WindowListener windowListener;

    /**
     * Parent window.
     */
    private Window window;

    /** screen title label */
    private final JLabel screenTitleLabel;

    /** font of the screen title label before it is made bold and larger */
    private Font screenTitleBaseFont;

    /**
     * Test if the screen title is visible or not.
     * @return true if the screen title is visible.
     */
    public boolean isScreenTitleVisible() {
        return screenTitleLabel.isVisible();
    }

    /**
     * The label is hidden at construction, so the title only shows once this is called with true.
     */
    public void setScreenTitleVisible(boolean visible) {
        screenTitleLabel.setVisible(visible);
    }

    /**
     * Set the text of the title of the screen.
     * @param screenTitleText new text
     */
    public void setScreenTitleText(final String screenTitleText) {
        screenTitleLabel.setText(screenTitleText);
    }

    /**
     * Gives the three buttons the same preferred size, large enough for each of them.
     */
    private void sizeButtonsForOSX()
    {
        // reset the preferred sizes so that they are computed again from the current text
        nextButton.setPreferredSize(null);
        backButton.setPreferredSize(null);
        recalcButton.setPreferredSize(null);

        // get the preferred sizes (to fit the text inside) :
        final Dimension nextButtonPreferredSize = nextButton.getPreferredSize();
        // Sizes are read after all three resets. The shared size takes the widest width and the
        // tallest height; e.g. 60x22, 72x24 and 90x22 give 90x24 for all three.
        final Dimension backButtonPreferredSize = backButton.getPreferredSize();
        final Dimension recalcButtonPreferredSize = recalcButton.getPreferredSize();

        // define a standard size :
        final Dimension preferredSize = new Dimension(
            Math.max(Math.max(nextButtonPreferredSize.width, backButtonPreferredSize.width), recalcButtonPreferredSize.width),
            Math.max(Math.max(nextButtonPreferredSize.height, backButtonPreferredSize.height), recalcButtonPreferredSize.height));

        // apply
        nextButton.setPreferredSize(preferredSize);
        backButton.setPreferredSize(preferredSize);
        recalcButton.setPreferredSize(preferredSize);
    }

    /**
     * Creates a new instance. Creates a button for each of the three actions passed here.
     *
     * @param recalcAction the action applying to the Recalc button
     * @param backAction the action applying to the Back button
     * @param nextAction the action applying to the Next button
     */
    public Solar5BottomBar(final Solar5Action recalcAction, final Solar5Action backAction, final Solar5Action nextAction)
    {
        super();

        // The actions are kept so that enabling and renaming go through them; each button follows
        // its action.
        this.recalcAction = recalcAction;
        this.backAction = backAction;
        this.nextAction = nextAction;

        recalcButton = new HEEDBottomButton(recalcAction);
        backButton = new HEEDBottomButton(backAction);
        nextButton = new HEEDBottomButton(nextAction);

        ButtonsGroup buttonsGroup = new ButtonsGroup();
        buttonsGroup.add(recalcButton);
        buttonsGroup.add(backButton);
        buttonsGroup.add(nextButton);
        // The three buttons sit together in the EAST region, and the screen title label goes in
        // WEST.
        add(buttonsGroup, BorderLayout.EAST);

        screenTitleLabel = new JLabel("");

        // At construction, equal button sizes are applied only on Mac OS. setNextText applies them
        // on every platform.
        if (MAC_OS)
        {
            sizeButtonsForOSX();
        }
        // Left margin of the title label: 16 pixels on Mac OS, 20 elsewhere.
        final int lMargin = MAC_OS ? 16 : 20;
        screenTitleLabel.setBorder(BorderFactory.createEmptyBorder(0, lMargin, 0, 0));
        screenTitleLabel.setVisible(false);
        add(screenTitleLabel, BorderLayout.WEST);
    }

    /**
     * Invoked when component's native peer has been allocated.
     */
    @Override
    public void addNotify()
    {
        // super.addNotify() runs first. getRootPane() below needs the bar to sit inside a root
        // pane and returns null otherwise.
        super.addNotify();

        if (screenTitleBaseFont == null)
        {
            screenTitleBaseFont = screenTitleLabel.getFont();
        }
        final Font srcFont = screenTitleBaseFont;
        // Bold and 2 points larger than the label's font at the first attach; e.g. 13 becomes 15.
        screenTitleLabel.setFont(srcFont.deriveFont(Font.BOLD, srcFont.getSize() + 2));

        nextButton.setEdisonColor();
        // Makes Next the root pane's default button, so Enter in that window triggers it.
        getRootPane().setDefaultButton(nextButton);
    }

    /*
     * public methods
     */
    /**
     * Sets the enable state of the Recalculate action to the argument state.
     *
     * @param state new state, true to enable false to disable
     */
    public void setRecalcEnabled(final boolean state)
    {
        // Disabling the action also disables the button built from it.
        recalcAction.setEnabled(state);
    }

    /**
     * Sets the enable state of the Back action to the argument state.
     *
     * @param state new state, true to enable false to disable
     */
    public void setBackEnabled(final boolean state)
    {
        backAction.setEnabled(state);
    }

    /**
     * Sets the enable state of the Next action to the argument state.
     *
     * @param state new state, true to enable false to disable
     */
    public void setNextEnabled(final boolean state)
    {
        nextAction.setEnabled(state);
    }

    /**
     * Sets the text of the Next button (and action) to the argument text and resizes the buttons.
     *
     * @param text the text to be displayed
     */
    public void setNextText(final String text)
    {
        // The button text follows the action name. Sizes are then recomputed so the new text fits,
        // on every platform.
        nextAction.setActionName(text);

        sizeButtonsForOSX();
    }
}
