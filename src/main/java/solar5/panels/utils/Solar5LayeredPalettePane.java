package solar5.panels.utils;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

@SuppressWarnings("serial")
public class Solar5LayeredPalettePane extends JLayeredPane {

    private boolean adjusting;
    private boolean isAdjusting() { return adjusting; }
    private void setAdjusting(final boolean adjusting) {
        this.adjusting = adjusting;
    }

    /**
     * setDefaultLayer and setPaletteLayer each call validate. While adjusting, those calls are
     * dropped, so no layout runs with only one layer set; doLayout dereferences both layers.
     */
    @Override
    public void validate() {
        // Disable validation while adjusting (see setDefaultLayer()
        // and setPaletteLayer()).
        if (!isAdjusting())
            super.validate();
    }

    private JComponent defaultLayer;
    private JComponent getDefaultLayer() { return defaultLayer; }
    private void setDefaultLayer(final JComponent defaultLayer) {
        // Replacing a layer removes the old component, so each layer holds at most one.
        if (this.defaultLayer != null) remove(this.defaultLayer);
        this.defaultLayer = defaultLayer;
        add(defaultLayer, JLayeredPane.DEFAULT_LAYER);

        validate();
    }

    private JComponent paletteLayer;
    private JComponent getPaletteLayer() { return paletteLayer; }
    private void setPaletteLayer(final JComponent paletteLayer) {
        if (this.paletteLayer != null) remove(this.paletteLayer);
        this.paletteLayer = paletteLayer;
        add(paletteLayer, JLayeredPane.PALETTE_LAYER);
        paletteLayer.setOpaque(false); // Let default layer "shine" through.

        validate();
    }

    public Solar5LayeredPalettePane(final JComponent defaultLayer,
            final JComponent paletteLayer) {
        // Restores the previous flag rather than forcing it false. Nothing revalidates here once
        // both layers are set.
        final boolean wasAdjusting = isAdjusting();
        setAdjusting(true);
        setDefaultLayer(defaultLayer);
        setPaletteLayer(paletteLayer);
        setAdjusting(wasAdjusting);
    }

    // Reused for each validation so we don't have to keep re-allocating it.
    private Rectangle tempBounds = new Rectangle();

    // Reused for each validation so we don't have to keep re-allocating it.
    private Insets tempInsets = new Insets(0, 0, 0, 0);

    /**
     * Sizes both layers to fill the area inside the insets.
     */
    @Override
    public void doLayout() {
        super.doLayout();

        // getBounds gives x and y in the parent's coordinates. They are replaced below because
        // children are placed in this pane's own coordinates. For example, 200x100 with insets top
        // 5, left 10, bottom 5, right 10 puts both layers at (10,5), sized 180x90.
        tempBounds = getBounds(tempBounds);
        tempInsets = getInsets(tempInsets);

        // Adjust for borders, if any.
        tempBounds.x = tempInsets.left;
        tempBounds.y = tempInsets.top;
        tempBounds.width  -= tempInsets.left + tempInsets.right;
        tempBounds.height -= tempInsets.top  + tempInsets.bottom;

        // Both layers get identical bounds, so the palette overlays the default layer exactly.
        getDefaultLayer().setBounds(tempBounds);
        getPaletteLayer().setBounds(tempBounds);
    }
}
