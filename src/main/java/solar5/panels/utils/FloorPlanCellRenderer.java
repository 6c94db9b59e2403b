/*
 * Paints floor plan cells with one reused component, in the manner of Swing cell renderers: each
 * call to getFloorPlanCellRendererComponent loads new paints and insets into that component and
 * returns it. The component fills its whole area with the background paint, then fills an inset
 * rectangle with the foreground paint, skipping either layer when its paint is null. Because the
 * same instance is returned each time, a caller must finish painting one cell before requesting
 * the next.
 */
package solar5.panels.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.JComponent;

public class FloorPlanCellRenderer
{
	class FloorPlanCellRendererComponent extends JComponent
	{
		private final Insets getForegroundInsets()
		{
			// Insets are copied on the way in and on the way out, so later changes to a caller's
			// object cannot alter what is painted.
			return _foregroundInsets != null ? (Insets)_foregroundInsets.clone() : null;
		}

		private final void setForegroundInsets(final Insets foregroundInsets)
		{
			_foregroundInsets = (Insets)foregroundInsets.clone();
		}

		private final Paint getForegroundPaint()
		{
			return _foregroundPaint;
		}

		private final void setForegroundPaint(final Paint foregroundPaint)
		{
			_foregroundPaint = foregroundPaint;
		}

		private final Paint getBackgroundPaint()
		{
			return _backgroundPaint;
		}
		
		/**
		 * Reports itself as showing even without a visible parent, so Swing painting paths that
		 * check isShowing still paint it.
		 */
		@Override
		public boolean isShowing()
		{
			return true;
		}

		private final void setBackgroundPaint(final Paint backgroundPaint)
		{
			_backgroundPaint = backgroundPaint;
		}

		@Override
		public void paintComponent(final Graphics graphics)
		{
			final Graphics2D graphics2D = (Graphics2D)graphics;
			final Insets foregroundInsets = getForegroundInsets();
			final Paint foregroundPaint = getForegroundPaint();
			final Paint backgroundPaint = getBackgroundPaint();
			final Dimension size = getSize();

			if (backgroundPaint != null)
			{
				graphics2D.setPaint(backgroundPaint);
				graphics2D.fillRect(0, 0, size.width, size.height);
			}

			if (foregroundPaint != null)
			{
				graphics2D.setPaint(foregroundPaint);
				// With a 20 by 10 size and insets of 2 on every side, the foreground covers 16 by
				// 6 starting at (2, 2). getFloorPlanCellRendererComponent sets the insets on every
				// call, so they are present whenever a foreground paint is.
				graphics2D.fillRect(foregroundInsets.left, foregroundInsets.top, size.width - foregroundInsets.left - foregroundInsets.right, size.height - foregroundInsets.top - foregroundInsets.bottom);
			}
		}

		@Override
		protected String paramString()
		{
			return new StringBuilder(super.paramString()).append(",foregroundInsets=").append(_foregroundInsets).append(",foregroundPaint=").append(_foregroundPaint).append(",backgroundPaint=").append(_backgroundPaint).toString();
		}

		private Insets _foregroundInsets;
		private Paint _foregroundPaint, _backgroundPaint;
	}

	public Component getFloorPlanCellRendererComponent(final Insets cellInsets, final Paint foregroundPaint, final Paint backgroundPaint)
	{
		_floorPlanCellRendererComponent.setBackgroundPaint(backgroundPaint);
		_floorPlanCellRendererComponent.setForegroundPaint(foregroundPaint);
		// The insets must not be null, since they are cloned here.
		_floorPlanCellRendererComponent.setForegroundInsets(cellInsets);

		return _floorPlanCellRendererComponent;
	}

	@Override
	public String toString()
	{
		return new StringBuilder(super.toString()).append(",floorPlanCellRendererComponent=").append(_floorPlanCellRendererComponent).toString();
	}

	private final FloorPlanCellRendererComponent _floorPlanCellRendererComponent = new FloorPlanCellRendererComponent();
}
