/*
 * Paints a vertical gradient behind this panel when MAC_OS is set and the panel is opaque, picking
 * one of three color pairs: static when the static flag is on, otherwise active or inactive
 * depending on whether the top-level window is active. addNotify attaches a
 * RepaintOnActivationChangeWindowAdapter to the top-level Window, and removeNotify detaches it, so
 * the listener exists only while the panel is displayable. The static factory builds active and
 * inactive matte borders for a ChangeBorderOnActivationChangeWindowAdapter.
 */
package heed.panels.utils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import solar5.Solar5App;

public class HEEDTexturedBackgroundPanel extends JPanel implements Solar5App.OperatingSystemQueryable {
    public static final Color ACTIVE_COLOR_1 = new Color(203, 203,203);
    public static final Color ACTIVE_COLOR_2 = new Color(167, 167, 167);
    public static final Color ACTIVE_BORDER_COLOR = new Color(81, 81, 81);

    public static final Color INACTIVE_COLOR_1 = new Color(234, 234, 234);
    public static final Color INACTIVE_COLOR_2 = new Color(216, 216, 216);
    public static final Color INACTIVE_BORDER_COLOR = new Color(153, 153, 153);

    public static final Color STATIC_COLOR_1 = new Color(236, 236, 236);
    public static final Color STATIC_COLOR_2 = new Color(216, 216, 216);
    public static final Color STATIC_BORDER_COLOR = new Color(184, 184, 184);

	/**
	 * Create a changeBorderOnActivationChangeWindowAdapter with the passed insets.
	 *
	 * @param targetComponent Component whose border is changed.
	 * @param top Border top inset.
	 * @param left Border left inset.
	 * @param bottom Border bottom inset.
	 * @param right Border right inset.
	 * @return changeBorderOnActivationChangeWindowAdapter window adapter.
	 */
	public static WindowAdapter createChangeBorderOnActivationChangeWindowAdapter(
 final JComponent targetComponent, final int top, final int left,
	    final int bottom, final int right)
	{
            // Both borders use the same insets, so only the color changes between the active and
            // inactive states.
            final Border activeBorder = BorderFactory.createMatteBorder(top, left, bottom, right, ACTIVE_BORDER_COLOR);
            final Border inactiveBorder = BorderFactory.createMatteBorder(top, left, bottom, right, INACTIVE_BORDER_COLOR);
	    return new ChangeBorderOnActivationChangeWindowAdapter(
	        targetComponent, activeBorder, inactiveBorder);
	}
	
	/**
	 * When true, paintComponent always uses the STATIC colors and ignores whether the window is
	 * active.
	 */
	private boolean _staticTexture;
	
	public void setStaticTexture(final boolean staticTexture) {
		_staticTexture = staticTexture;
	}
	
	public boolean isStaticTexture() {
		return _staticTexture;
	}
	
	/**
	 * Set together by addNotify only on MAC_OS when the ancestor is a Window; removeNotify checks
	 * both for null before removing.
	 */
	private Window _window;
	private WindowListener _windowListener;
	
	public HEEDTexturedBackgroundPanel() {
		super();
	}

	/**
	 * Create a panel.
	 * 
	 * @param width preferred width.
	 * @param height preferred height.
	 */
	public HEEDTexturedBackgroundPanel(final int width, final int height) {
		super();
		this.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Create a panel.
	 * 
	 * @param layout layout manager.
	 */
	public HEEDTexturedBackgroundPanel(final LayoutManager layout) {
		super(layout);
	}

	/**
	 * Create a panel.
	 * 
	 * @param layout layout manager.
	 * @param width preferred width.
	 * @param height preferred height.
	 */
	public HEEDTexturedBackgroundPanel(final LayoutManager layout, final int width, final int height) {
		super(layout);
		this.setPreferredSize(new Dimension(width, height));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// On other platforms no listener is attached, and paintComponent adds nothing to the
		// superclass painting.
		if (MAC_OS) {
			final Container topLevelAncestor = this.getTopLevelAncestor();
			// getTopLevelAncestor can be null or not a Window, and then nothing is registered.
			if (topLevelAncestor instanceof Window) {
				_window = (Window) topLevelAncestor;
				_windowListener = new RepaintOnActivationChangeWindowAdapter(this);
				_window.addWindowListener(_windowListener);
			}
		}
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		// Removes exactly the listener that addNotify added and clears both fields, so repeated
		// add and remove cycles do not pile up listeners.
		if (_window != null && _windowListener != null) {
			_window.removeWindowListener(_windowListener);
			_windowListener = null;
			_window = null;
		}
	}
	
	public boolean isTopLevelAncestorActiveWindow() {
		final Container topLevelAncestor = this.getTopLevelAncestor();
		// Returns false when there is no ancestor or the ancestor is not a Window.
		if (topLevelAncestor instanceof Window && ((Window) topLevelAncestor).isActive()) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (MAC_OS) {
			// A non-opaque panel gets no gradient, so whatever lies behind it still shows through.
			if (this.isOpaque()) {
				final Graphics2D g2d = (Graphics2D) g;
				final Paint oldPaint = g2d.getPaint();
				final Insets insets = this.getInsets();
				// For example, a 200x100 panel with insets of 2 on every side is filled as a
				// 196x96 rectangle starting at (2,2).
				final int w = this.getWidth() - insets.left - insets.right;
				final int h = this.getHeight() - insets.top - insets.bottom;

				// Precedence is static first, then active, then inactive; each gradient runs from
				// color 1 at y=0 to color 2 at y=h.
				final Paint paint = (this
				        .isStaticTexture() ? new GradientPaint(0f, 0f, STATIC_COLOR_1, 0f, h,
				            STATIC_COLOR_2) : (this.isTopLevelAncestorActiveWindow() ? new GradientPaint(0f,
				        0f, ACTIVE_COLOR_1, 0f, h, ACTIVE_COLOR_2) : new GradientPaint(0f, 0f,
				        INACTIVE_COLOR_1, 0f, h, INACTIVE_COLOR_2)));
				g2d.setPaint(paint);
				g2d.fillRect(insets.left, insets.top, w, h);
				// Restoring the previous Paint keeps later painting with this Graphics, such as
				// the border and children, unaffected.
				g2d.setPaint(oldPaint);
			}
		}
	}
	
	
}
