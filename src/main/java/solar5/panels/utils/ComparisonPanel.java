/*
 * Switches among a GL graph view, a snapshot image and a text message using a CardLayout. The
 * three cards are added in addNotify, and the chosen card is kept in _currentCard, so a switch
 * requested while the panel is not showing is applied in addNotify. _showingCard records the card
 * last shown, so repeating a request leaves the layout alone.
 */
package solar5.panels.utils;

import java.awt.CardLayout;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import solar5.panels.utils.jogl.JOGLPanel;
import solar5.panels.utils.jogl.ScalableGLJPanel;

@SuppressWarnings("serial")
final class ComparisonPanel extends JPanel {

    private static final String DEFAULT_MESSAGE = "";

    private static final String CARD_GRAPH = "graph";
    private static final String CARD_SNAPSHOT = "snapshot";
    private static final String CARD_MESSAGE = "message";

    private final ScalableGLJPanel _glPanel;
    private final JOGLPanel _joglPanel;
    private final SnapshotPanel _snapshotPanel;
    private final JLabel _messageLabel;

    /**
     * The card requested by the show methods; it starts as the graph card.
     */
    private String _currentCard;
    /**
     * Null until first shown, so the first call to showCurrentCard always switches.
     */
    private String _showingCard;

    private void showCurrentCard() {
        // only switch when the card has changed
        if (!_currentCard.equals(_showingCard)) {
            ((CardLayout) (getLayout())).show(this, _currentCard);
            _showingCard = _currentCard;
        }
    }

    private void setCurrentCard(final String card) {
        _currentCard = card;
        // While the panel is not showing, the request is only recorded, and addNotify applies it.
        if (isShowing()) {
            showCurrentCard();
        }
    }

    ComparisonPanel(final ScalableGLJPanel glPanel) {
        super(new CardLayout());
        _glPanel = glPanel;
        _joglPanel = new JOGLPanel(glPanel);
        _messageLabel = new JLabel(DEFAULT_MESSAGE, SwingConstants.CENTER);
        _snapshotPanel = new SnapshotPanel();
        _currentCard = CARD_GRAPH;
        _showingCard = null;
    }

    final ScalableGLJPanel getGLPanel() {
        return (_glPanel);
    }

    @Override
    public void addNotify() {
        // Children are added before super.addNotify, so they get their peers together with the
        // panel; the pending card is shown afterwards.
        add(_joglPanel, CARD_GRAPH);
        add(_snapshotPanel, CARD_SNAPSHOT);
        add(_messageLabel, CARD_MESSAGE);
        super.addNotify();
        showCurrentCard();
    }

    final void showGraph() {
        setCurrentCard(CARD_GRAPH);
    }

    final void showSnapshot(final Image image) {
        // The image is set before the switch, so the snapshot card shows the new image when it
        // appears.
        _snapshotPanel.setImage(image);
        setCurrentCard(CARD_SNAPSHOT);
    }

    final void showMessage(final String message) {
        _messageLabel.setText(message);
        setCurrentCard(CARD_MESSAGE);
    }
}
