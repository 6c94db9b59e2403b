/*
 * Places a SitePanel in the BorderLayout centre and a PaintPalette along the bottom, adding both
 * only when addNotify runs as the panel joins a displayable container.
 */
package solar5.panels.Basic;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import solar5.panels.utils.floorplanner.PaintPalette;

final class EditorPanel extends JPanel {
  final private SitePanel _sitePanel;
  final private PaintPalette _paintPalette;
  
  EditorPanel(SitePanel sitePanel, PaintPalette paintPalette) {
    super(new BorderLayout());
    _sitePanel = sitePanel;
    _paintPalette = paintPalette;
  }
  
  public final void addNotify() {
    add(_sitePanel);
    add(_paintPalette, BorderLayout.SOUTH);
    super.addNotify();
  }
}
