/*
 * Wraps a CatalogWindowComponent in a panel with a label on its left. The children and the
 * two-pixel empty border are only added once the panel is attached, in addNotify. The
 * compass-orientation, tooltip, enabled and selection calls are passed on to the wrapped
 * component, so the pair stays in step.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class LabeledCatalogWindowComponent extends JPanel
{
    private final CatalogWindowComponent _catalogWindowComponent;
    private final CatalogWindowComponent getCatalogWindowComponent()
        { return _catalogWindowComponent; }

    private final JLabel _label;
    private final JLabel getLabel()
        { return _label; }

    final void containerCompassOrientationChanged(AbsoluteOrientation absoluteOrientation)
        { getCatalogWindowComponent().containerCompassOrientationChanged(absoluteOrientation); }

    final void updateToolTipText()
        { getCatalogWindowComponent().updateToolTipText(); }

    LabeledCatalogWindowComponent(CatalogWindowComponent catalogWindowComponent, String labelText)
    {
        super(new BorderLayout());

        _catalogWindowComponent = catalogWindowComponent;
        _label = new CPLabel(labelText);
    }

    @Override
    public void addNotify()
    {
        // The label and the component are added here rather than in the constructor, and before
        // super.addNotify, so that both are in place when the panel's peer is created.
        add(getLabel(), BorderLayout.WEST);
        add(getCatalogWindowComponent(), BorderLayout.CENTER);

        // Non-opaque so that whatever background the parent paints shows through the border and
        // gaps.
        setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE));

        super.addNotify();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The enabled state is pushed to both children so the label greys out together with the
        // component.
        super.setEnabled(enabled);
        getCatalogWindowComponent().setEnabled(enabled);
        getLabel().setEnabled(enabled);
    }

    final void setSelected(boolean selected)
    {
        // Selection is only forwarded when the component reports itself editable, because only
        // then is it cast to EditableCatalogWindowComponent; other components ignore the call.
        if (getCatalogWindowComponent().isEditable())
            ((EditableCatalogWindowComponent)getCatalogWindowComponent()).setSelected(selected);
    }

    protected String paramString()
        { return super.paramString() + ",catalogWindowComponent=" + _catalogWindowComponent; }

    private static final int BORDER_SIZE = 2;
}
