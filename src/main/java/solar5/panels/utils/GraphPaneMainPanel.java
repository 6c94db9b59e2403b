package solar5.panels.utils;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solar5.Logger;

/**
 Graph pane main panel surrounding the side-by-side panel, with
 or without a control panel.
 */
final class GraphPaneMainPanel
    extends JPanel
{
    private final SideBySidePanel _sideBySideComponent;
    private final JComponent _controlPanelComponent;

    /**
     Constructor taking a constructed primary and comparison component and
     an optional (nullable) control panel component.
     */
    GraphPaneMainPanel(
        final JComponent primaryComponent,
        final JComponent comparisonComponent,
        final JComponent controlPanelComponent)
    {
        super(new BorderLayout());
        _sideBySideComponent = new SideBySidePanel(
            primaryComponent,
            comparisonComponent);
        _controlPanelComponent = controlPanelComponent;
    }

    /**
     Adds the side-by-side panel and, if present, the control panel at the
     top before this component is made displayable.
     */
    @Override
    public final void addNotify() {
        Logger.entering();

        // Children are added here rather than in the constructor. Adding a component that is
        // already a child moves it instead of duplicating it, so repeated addNotify calls keep one
        // copy.
        add(_sideBySideComponent);
        if (_controlPanelComponent != null) {
            add(_controlPanelComponent, BorderLayout.PAGE_START);
        }

        // The children are added before super.addNotify, so they become displayable together with
        // this panel.
        super.addNotify();

        Logger.exiting();
    }
}
