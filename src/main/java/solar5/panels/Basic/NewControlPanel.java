/*
 * Vertical Box that holds the level panel, info view and levels panel in that order. The children
 * are stored at construction but only added in addNotify, when the box joins a displayable
 * hierarchy.
 */
package solar5.panels.Basic;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * The control area for level information, data panel and level management.
 */
final class NewControlPanel extends Box {
    private final LevelPanel _levelPanel;
    private final NewInfoView _newInfoView;
    private final LevelsPanel _levelsPanel;


    NewControlPanel( LevelPanel levelPanel, NewInfoView newInfoView, LevelsPanel levelsPanel ) {
        super( BoxLayout.PAGE_AXIS );
        _levelPanel = levelPanel;
        _newInfoView = newInfoView;
        _levelsPanel = levelsPanel;

    }

    @Override
    public final void addNotify() {
        // Re-adding on a later addNotify keeps the count and order, because Swing removes a child
        // from its current parent before adding it again.
        add( _levelPanel );
        add( _newInfoView );
        add( _levelsPanel );
        setOpaque( false );
        super.addNotify();
    }
}
