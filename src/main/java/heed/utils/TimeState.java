package heed.utils;

import heed.solarpositionview.model.SolarCalculator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;

import solar5.Logger;
import solar5.model.DraggableKind;

class TimeState
{
	
	/** Height of each drawn kind row and width per kind instance. */
	private static final int PIXEL_SIZE = 10;

	private final int _month;
	private final int _hour;
	private final float[] viewMatrix;
	private final Dimension drawableSize;
	private final Rectangle[] kindDrawableBounds;
	
	/**
	 * @param timeStates Array indexed by month that receives, for each month with daylight hours,
	 *                   an array indexed by hour holding the drawable time states, otherwise null.
	 * @return Maximum of the drawable widths and of the drawable heights of those time states,
	 *         or null if there is none.
	 */
	static final Dimension drawableSize(TimeState[][] timeStates,Model model) {
		// Width and height are maximized separately, so the result can exceed both dimensions of
		// any single state.
		int drawableWidth = 0;
		int drawableHeight = 0;
		for (int month = 0; month < 12; ++month) {
			int halfDaylightHours = model.halfDaylightHours(month);
			if (halfDaylightHours > 0) {
				int minDaylightHour = SolarCalculator.minDaylightHour(halfDaylightHours);
				int maxDaylightHour = SolarCalculator.maxDaylightHour(halfDaylightHours);
				// Hours outside the daylight range, and hours with nothing to draw, stay null.
				// Months without daylight are never written.
				TimeState[] hours = new TimeState[24];
				for (int hour = minDaylightHour; hour <= maxDaylightHour; ++hour) {
					TimeState timeState = new TimeState(model,month,hour);
					if (timeState.drawable()) {
						int tsdw = timeState.drawableWidth();
						int tsdh = timeState.drawableHeight();
						if (drawableWidth < tsdw) drawableWidth = tsdw;
						if (drawableHeight < tsdh) drawableHeight = tsdh;
						hours[hour] = timeState;
						}
					}
				timeStates[month] = hours;
				}
			}
		Dimension result = drawableWidth > 0 && drawableHeight > 0 ? new Dimension(drawableWidth,drawableHeight) : null;
		Logger.exiting(result);
		return result;
		}
	
	final int month() {return _month;}
	
	final int hour() {return _hour;}
	
	/**
	 * This returns a copy, so callers cannot alter the matrix held by this state.
	 */
	final float[] viewMatrix() {return Arrays.copyOf(viewMatrix,viewMatrix.length);}
	
	/** @return Whether there is a rectangular area to draw. */
	final boolean drawable() {return drawableSize != null;}
	
	/**
	 * Call this only when drawable() is true. Otherwise drawableSize is null and this throws
	 * NullPointerException.
	 */
	final int drawableWidth() {return drawableSize.width;}
	
	final int drawableHeight() {return drawableSize.height;}
	
	final boolean kindDrawable(int kindIndex) {return kindDrawableBounds[kindIndex] != null;}
	
	/**
	 * Callers get a clone, so the stored bounds cannot be moved. This throws NullPointerException
	 * when the kind is not drawable.
	 */
	final Rectangle kindDrawableBounds(int kindIndex) {return (Rectangle)kindDrawableBounds[kindIndex].clone();}
	
	TimeState(Model model,int month,int hour) {
		_month = month;
		_hour = hour;
		viewMatrix = model.viewMatrix(month,hour);
		float scale = model.modelScale();
		// The array is indexed by kind.index(), which must stay below draggableKindCount().
		kindDrawableBounds = new Rectangle[model.draggableKindCount()];
		int drawableWidth = 0;
		int drawableHeight = 0;
		for (DraggableKind kind : model.draggableKinds()) {
			int kindIndex = kind.index();
			if (model.shouldDrawDraggableKind(kindIndex,viewMatrix,scale)) {
				// Drawn kinds stack as rows PIXEL_SIZE high. Each row's bounds cover one square at
				// its left edge, while the width is PIXEL_SIZE times the instance count of the
				// widest kind. Example: drawn kinds with 3 and 5 instances give bounds (0,0,10,10)
				// and (0,10,10,10) and size 50 by 20.
				int kindDrawableWidth = PIXEL_SIZE*model.draggableKindInstanceCount(kindIndex);
				kindDrawableBounds[kindIndex] = new Rectangle(0,drawableHeight,PIXEL_SIZE,PIXEL_SIZE);
				if (drawableWidth < kindDrawableWidth) drawableWidth = kindDrawableWidth;
				drawableHeight += PIXEL_SIZE;
				}
			}
		// The size is null when no kind is drawn, or when every drawn kind has zero instances.
		drawableSize = drawableWidth > 0 && drawableHeight > 0 ? new Dimension(drawableWidth,drawableHeight) : null;
		}
	
	public String toString() {
		return
			(new StringBuilder(super.toString())).
				append("[month=").append(_month).
				append(",hour=").append(_hour).
				append(",drawableSize=").append(drawableSize).
				append(",kindDrawableBounds=").append(Arrays.toString(kindDrawableBounds)).
				append("]").
			toString();
		}
	
}
