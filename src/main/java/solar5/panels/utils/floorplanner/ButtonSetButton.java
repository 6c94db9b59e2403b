/*
 * A toggle button that carries a fixed integer id and an optional shared preferred size, both
 * shown in its paramString. When MAC_OS is set it is made non-focusable and asks for the small,
 * square look through client properties. Its tooltip is styled by PaintPalette, placed by the
 * parent container's width, then converted into the button's own coordinates.
 */
package solar5.panels.utils.floorplanner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import solar5.Solar5App;

@SuppressWarnings("serial")
class ButtonSetButton extends JToggleButton
implements Solar5App.OperatingSystemQueryable {

  @SuppressWarnings("unused")
  private static final boolean SAME_SIZE = false;

  private final int id;

  final int getID() { return id; }

  private final Dimension sharedPreferredSize;

  ButtonSetButton(final String text, final int id, final Dimension sharedPreferredSize) {
    super(text);
    this.id = id;
    this.sharedPreferredSize = sharedPreferredSize;
    if (MAC_OS) {
      setFocusable(false);
      putClientProperty("JComponent.sizeVariant", "small");
      putClientProperty("JButton.buttonType", "square");
    }
  } // ButtonSetButton(String, int, Dimension)

  /**
   * Passes null as the shared size, which paramString then prints as "null".
   */
  ButtonSetButton(final String text, final int id) { this(text, id, null); }

  @Override
  public Dimension getPreferredSize() {
    return super.getPreferredSize();
  }

  @Override
  public Dimension getMinimumSize() {
    return super.getMinimumSize();
  }

  @Override
  public Dimension getMaximumSize() {
    return super.getMaximumSize();
  }

  @Override
  public JToolTip createToolTip() {
    final JToolTip toolTip = super.createToolTip();
    PaintPalette.setupToolTip(toolTip);
    return toolTip;
  } // createToolTip()

  @Override
  public Point getToolTipLocation(final MouseEvent event) {
    // A new tooltip holding the current text is built only so its preferred size can be measured.
    final JToolTip toolTip = createToolTip();
    toolTip.setTipText(getToolTipText());
    /* Remember, this is in the pertinent ButtonSetPanel's coordinate system. */
    final Component parent = getParent();
    final Point location = PaintPalette.locateToolTipWithPreferredSizeInWidth(toolTip.getPreferredSize(),
                                                                              parent.getWidth());
    // The location is worked out in the parent's coordinates, but Swing reads it relative to this
    // button, so it is converted.
    return SwingUtilities.convertPoint(parent, location, this);
  } // getToolTipLocation(MouseEvent)

  @Override
  protected String paramString() {
    return super.paramString()
        + ",id=" + id
        + ",sharedPreferredSize=" + sharedPreferredSize;
  } // paramString()

} // class ButtonSetButton
