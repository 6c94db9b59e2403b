/*
 * Chooses display colors for building cells and roof strategies, drawing every base color from
 * ColorPreferences. A static table, filled at class load and refilled by roofColorsChanged, maps
 * each of twelve roof strategy numbers to the default or the cool roof color, and findSDIRoofColor
 * reads it under the table's lock. baseColor and basePaint pick a color by testing cell categories
 * in a fixed order. cellPaintForDepth then shades that color by depth, muting built cells and
 * lightening the others, while lawn cells keep the base color.
 */
package solar5.view;

import heed.prefs.ColorPreferences;

import java.awt.Color;
import java.awt.Paint;

import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.utils.Solar5DataIntegrity;

/* While not a singleton, this class is a container for static utility methods */

public class ColorSimpleBuildingCell {

	/**
	 * These are positions in the two-element array built in loadRoofStrategyColorMap: 0 picks the
	 * default roof color and 1 the cool roof color.
	 */
	private static final int ROOF_COLOR_MEDIUM_INDEX = 0, ROOF_COLOR_LIGHT_INDEX = 1;

	// the mapping of roof strategy to roof color is fixed
					      /* 0   1   2   3   4   5   6   7   8   9   10  11 */
	private static final int[] ROOF_STRATEGY_COLOR_MAP_INDICES =
			new int[] {
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_LIGHT_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_LIGHT_INDEX,
				ROOF_COLOR_LIGHT_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_MEDIUM_INDEX,
				ROOF_COLOR_LIGHT_INDEX,
				ROOF_COLOR_LIGHT_INDEX,
			};

	/**
	 * The array object also serves as the lock, so a lookup waits until any refill in progress has
	 * finished.
	 */
	private static final Color[] ROOF_STRATEGY_COLOR_MAP = new Color[ROOF_STRATEGY_COLOR_MAP_INDICES.length];

	static {loadRoofStrategyColorMap();}

	/**
	 * Preference colors are read fresh on each call, outside the lock, so a rebuild after a
	 * preference change picks up the new roof colors.
	 */
	private static final void loadRoofStrategyColorMap() {
		final Color[] roofColorsIndexed = new Color[] {
				ColorPreferences.getDefaultRoofColor(),
				ColorPreferences.getCoolRoofColor(),
		};
		synchronized (ROOF_STRATEGY_COLOR_MAP) {
			for (int index = 0; index < ROOF_STRATEGY_COLOR_MAP_INDICES.length; ++index) {
				ROOF_STRATEGY_COLOR_MAP[index] = roofColorsIndexed[
				                                                   ROOF_STRATEGY_COLOR_MAP_INDICES[index]
				                                                   ];
			}
		}
	}

	/**
	 * Clamps to the 0 to 1 range used by getHSBColor; for example, brightness 0.8 times 1.5 gives
	 * 1.2, which becomes 1.
	 */
	private static final float clipColorComponent(final float colorComponent) {
		return colorComponent < 0 ? 0 : colorComponent > 1 ? 1 : colorComponent;
	}

	/**
	 * Depths above 2 are capped, so depth 2 and anything deeper give the full adjustment.
	 */
	private static final int MAX_COLOR_ADJUSTMENT_DEPTH = 2;

	/**
	 * When amount is 0, muting keeps saturation and multiplies brightness by 1.5; when amount is
	 * 1, both are multiplied by 0.75.
	 */
	private static final float
		MUTE_SATURATION_BASE = 1, MUTE_BRIGHTNESS_BASE = 1.5f,		MUTE_SATURATION_SCALE = -0.25f,	MUTE_BRIGHTNESS_SCALE = -0.75f;
	/**
	 * When amount is 0, lightening changes nothing; when amount is 1, saturation is multiplied by
	 * 0.75 and brightness by 1.25.
	 */
	private static final float
		LIGHTEN_SATURATION_BASE = 1, LIGHTEN_BRIGHTNESS_BASE = 1,	LIGHTEN_SATURATION_SCALE = -0.25f,	LIGHTEN_BRIGHTNESS_SCALE = 0.25f;

	/**
	 * The key argument is ignored; any change rebuilds the whole table.
	 */
	public static final void roofColorsChanged(final String key) {
		loadRoofStrategyColorMap();
	}

	public static final Color findSDIRoofColor(final Solar5DataIntegrity sdi) {

		// rint rounds half to even, so 2.5 gives 2, and abs maps -3 to index 3; an index above 11
		// throws ArrayIndexOutOfBoundsException.
		final int stratRoof = (int) Math.rint(sdi.getStratRoof());

		synchronized (ROOF_STRATEGY_COLOR_MAP) {
			return ROOF_STRATEGY_COLOR_MAP[Math.abs(stratRoof)];
		}
	}

	/**
	 * The first matching test wins, so a cell that is both open and habitable gets the
	 * open-to-below color; null is returned when no test matches.
	 */
	public static Color baseColor(final SimpleBuildingCell cell) {
		if (cell.isZoneNonZone()) return ColorPreferences.getNonZoneColor();
		if (cell.isOpen()) return ColorPreferences.getOpenToBelowColor();
		if (cell.isHabitable()) return ColorPreferences.getBuildingColor();
		if (cell.isRoof()) return ColorPreferences.getDefaultRoofColor();
		if (cell.isEnclosed()) return ColorPreferences.getGarageColor();

		if (cell.isZoneNull()) return ColorPreferences.getNeighborColor();
		if (cell.isOutsidePaving()) return ColorPreferences.getPavingColor();
		if (cell.isOutsideTrees()) return ColorPreferences.getTreeCrownColor();
		if (cell.isOutsidePorch()) return ColorPreferences.getPorchColor();
		if (cell.isOutsideBalcony()) return ColorPreferences.getBalconyColor();
		if (cell.isOutsideUnderEaves()) return ColorPreferences.getUnderEaveColor();
		if (cell.isLightWell()) return ColorPreferences.getLightWellColor();

		if (cell.isOutsideDefault()) return ColorPreferences.getGrassColor();
		return null;
	}

	public static Paint basePaint(final SimpleBuildingCell cell) {
		if (cell.isZoneNonZone()) return ColorPreferences.getNonZoneColor();
		if (cell.isOpen()) return ColorPreferences.getOpenToBelowColor();
		if (cell.isHabitable()) return ColorPreferences.getBuildingColor();
		if (cell.isRoof()) return ColorPreferences.getDefaultRoofColor();
		if (cell.isEnclosed()) return ColorPreferences.getGarageColor();

		if (cell.isZoneNull()) return ColorPreferences.getNeighborColor();
		if (cell.isOutsidePaving()) return ColorPreferences.getPavingColor();
		if (cell.isOutsideTrees()) return ColorPreferences.getTreeCrownColor();
		if (cell.isOutsidePorch()) return ColorPreferences.getPorchColor();
		if (cell.isOutsideBalcony()) return ColorPreferences.getBalconyColor();
		if (cell.isOutsideUnderEaves()) return ColorPreferences.getUnderEaveColor();
		if (cell.isLightWell()) return ColorPreferences.getLightWellColor();

		if (cell.isOutsideDefault()) return ColorPreferences.getGrassColor();
		return null;
	}

	/**
	 * Hue is kept. Depth 1 gives amount 0.5, so saturation is multiplied by 0.875 and brightness
	 * by 1.125.
	 */
	private static final Color colorMutedForDepth(final Color baseColor, final int depth) {
		final float[] hsbColor = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
		final float amount = (float) (depth > MAX_COLOR_ADJUSTMENT_DEPTH ? MAX_COLOR_ADJUSTMENT_DEPTH : depth) / MAX_COLOR_ADJUSTMENT_DEPTH;
		final float h = hsbColor[0];
		final float s = clipColorComponent(hsbColor[1] * (MUTE_SATURATION_BASE + amount * MUTE_SATURATION_SCALE));
		final float b = clipColorComponent(hsbColor[2] * (MUTE_BRIGHTNESS_BASE + amount * MUTE_BRIGHTNESS_SCALE));
		return Color.getHSBColor(h, s, b);
	}

	/**
	 * At depth 1 this gives the same factors as muting, 0.875 and 1.125; the two differ at depth 0
	 * and at depth 2 or more.
	 */
	private static final Color colorLightenedForDepth(final Color baseColor, final int depth) {
		final float[] hsbColor = Color.RGBtoHSB(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), null);
		final float amount = (float) (depth > MAX_COLOR_ADJUSTMENT_DEPTH ? MAX_COLOR_ADJUSTMENT_DEPTH : depth) / MAX_COLOR_ADJUSTMENT_DEPTH;
		final float h = hsbColor[0];
		final float s = clipColorComponent(hsbColor[1] * (LIGHTEN_SATURATION_BASE + amount * LIGHTEN_SATURATION_SCALE));
		final float b = clipColorComponent(hsbColor[2] * (LIGHTEN_BRIGHTNESS_BASE + amount * LIGHTEN_BRIGHTNESS_SCALE));
		return Color.getHSBColor(h, s, b);
	}

	/**
	 * baseColor is computed first, so a lawn cell returns whatever color that chain chose, with no
	 * depth shading.
	 */
	public static Paint cellPaintForDepth(final SimpleBuildingCell cell, final int depth) {
		final Color baseColor = baseColor(cell);
		return cell.isOutsideLawn()
			? baseColor
			: cell.isBuilt()
				? colorMutedForDepth(baseColor, depth) 
				: colorLightenedForDepth(baseColor, depth);
	}
}
