/*
 * Draws a pseudo-3D bar chart of per-scheme energy ratings, scaled to percentages, with one
 * slanted prism per scheme over a gridded back plane and colours taken from two supplied gradient
 * images. It also draws grid labels, left and right notes and scheme labels, and shows a popup
 * tool tip for the bar under the mouse. getPreferredSize runs validateLayout, which measures the
 * fonts and fixes the chart origin and area offsets that painting and hit-testing read.
 * paintComponent builds the paints and prisms once, then paints background, prisms and overlay in
 * that order, in coordinates translated to the chart origin. Mouse and window listeners map the
 * pointer to a prism through findContainingPrism, and setHoveredSchemeIndex keeps at most one
 * popup showing.
 */
package solar5.panels.Basic;

import heed.logging.Logger;
import heed.utils.Prism2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;

import solar5.Properties;

class HomeEnergyRatingBarChart extends JComponent {

	/**
	 * Used to size the font-metrics HashMap so that it holds every font without rehashing.
	 */
	private static final float HASH_MAP_DEFAULT_LOAD_FACTOR = 0.75F;

	private static final boolean HAVE_MAC_OS_X;

	static {
		// Read once, when the class loads; the lowercased name is compared by prefix, so any "Mac
		// OS X" variant matches.
		final String osName = System.getProperty("os.name");
		HAVE_MAC_OS_X = osName.toLowerCase().startsWith("mac os x");
	}

	private static final int HUNDRED = 100;

	private static final int PIXELS_PER_GRID_CELL = 12;
	private static final int UNITY_GRID_CELL_COUNT = 10;
	/**
	 * One hundred percent maps to 12 * 10 = 120 pixels, so each percent is 1.2 pixels.
	 */
	private static final int UNITY_PIXEL_COUNT = PIXELS_PER_GRID_CELL
			* UNITY_GRID_CELL_COUNT;

	/**
	 * Caps on the headroom and footroom that chartAreaPreferredBounds reserves, however far the
	 * model's ratings run.
	 */
	private static final int MAXIMUM_MAXIMUM_PERCENT = 300;
	private static final int MINIMUM_MINIMUM_PERCENT = -100;
	/**
	 * The gradient images span 250% at their top row down to -50% at their bottom row, a range of
	 * 300 percent.
	 */
	private static final int MAXIMUM_GRADIENT_PERCENT = 250;
	private static final int MINIMUM_GRADIENT_PERCENT = -50;
	private static final int GRADIENT_PERCENT_RANGE = MAXIMUM_GRADIENT_PERCENT
			- MINIMUM_GRADIENT_PERCENT;

	/**
	 * Of the 17 grid cells, 15 lie above the baseline (180 px, 150%) and 2 below it (24 px, 20%).
	 */
	private static final int TOTAL_GRID_CELL_COUNT = 17;
	private static final int ABOVE_ORIGIN_GRID_CELL_COUNT = 15;

	private static final int TOTAL_GRID_HEIGHT = TOTAL_GRID_CELL_COUNT
			* PIXELS_PER_GRID_CELL;
	private static final int ABOVE_ORIGIN_GRID_HEIGHT = ABOVE_ORIGIN_GRID_CELL_COUNT
			* PIXELS_PER_GRID_CELL;
	private static final int BELOW_ORIGIN_GRID_HEIGHT = TOTAL_GRID_HEIGHT
			- ABOVE_ORIGIN_GRID_HEIGHT;

	private static final int ANCHOR_RECT_ORIGIN_X = 0;
	/**
	 * Evaluates to -300, the y of the 250% level, and the height below evaluates to 360; the
	 * rectangle therefore spans 250% down to -50%, the same range as the gradient images.
	 */
	private static final int ANCHOR_RECT_ORIGIN_Y = percentToHeight(-MAXIMUM_GRADIENT_PERCENT);
	private static final int ANCHOR_RECT_WIDTH = 1;
	private static final int ANCHOR_RECT_HEIGHT = percentToHeight(GRADIENT_PERCENT_RANGE);

	/**
	 * Each prism's front face is 18 px wide, and its depth goes 12 px right and 8 px up; the back
	 * plane uses the same depth offset.
	 */
	private static final int WIDTH_X = 18;
	private static final int WIDTH_Y = 0;
	private static final int DEPTH_X = 12;
	private static final int DEPTH_Y = 8;

	private static final int GAP_X = -DEPTH_X;
	private static final int OFFSET_X = WIDTH_X - DEPTH_X - GAP_X;

	/**
	 * The baseline runs one extra bar width past the last prism.
	 */
	private static final int EXTRA_BASELINE_LENGTH = WIDTH_X;
	private static final int PERCENT_LABEL_OFFSET = 6;
	private static final int PERCENT_LEADER_LENGTH = 4;

	private static final int TEXT_LABEL_OFFSET = 20;
	private static final int TEXT_LABEL_LEADER_GAP = 4;

	private static final int NOTE_AREA_TOP_MARGIN = 8;
	private static final int NOTE_AREA_BOTTOM_MARGIN = 0;

	private static final int SCHEME_LEADER_INSET = 15;
	private static final int SCHEME_LEADER_LENGTH = 20;
	private static final int SCHEME_LEADER_GAP = 4;
	private static final int SCHEME_LABEL_AREA_TOP_MARGIN = 0;
	/**
	 * Equals DEPTH_Y, 8 px, because NOTE_AREA_BOTTOM_MARGIN is zero.
	 */
	private static final int SCHEME_LABEL_AREA_BOTTOM_MARGIN = DEPTH_Y
			+ NOTE_AREA_BOTTOM_MARGIN;

	private static final int ARROWHEAD_LENGTH = 6;
	private static final int ARROWHEAD_HALF_WIDTH = 2;
	private static final int ARROWHEAD_INSET = ARROWHEAD_HALF_WIDTH;

	private static final int LEADER_WIDTH = 1;
	/**
	 * The grid-label leader starts 8 px right of the back plane, the arrowhead length plus its
	 * inset, so the line begins where the arrowhead ends.
	 */
	private static final int LEADER_INSET = ARROWHEAD_LENGTH + ARROWHEAD_INSET;

	private static final Stroke LEADER_STROKE = new BasicStroke(LEADER_WIDTH);

	/**
	 * All four tables are in percent; entries are converted to pixels with percentToHeight when
	 * drawn.
	 */
	private static final int[] PLAIN_LABEL_GRID_LINE_PERCENT_ARRAY;
	private static final int[] PLAIN_STROKE_GRID_LINE_PERCENT_ARRAY;
	private static final int[] BOLD_STROKE_GRID_LINE_PERCENT_ARRAY;
	private static final int[] GRID_LABEL_BASELINE_PERCENT_ARRAY;

	/**
	 * Sentinel for "no bar hovered"; real scheme indexes start at zero.
	 */
	private static final int SCHEME_INDEX_NONE = -1;

	static {
		// Only 20%, 70% and 130% carry plain labels; the bold lines get their own bold labels.
		PLAIN_LABEL_GRID_LINE_PERCENT_ARRAY = new int[] {
				2 * UNITY_GRID_CELL_COUNT,
				7 * UNITY_GRID_CELL_COUNT,
				13 * UNITY_GRID_CELL_COUNT,
		};
		// Plain lines cover every multiple of 10% from -10% to 140% except the levels drawn bold.
		PLAIN_STROKE_GRID_LINE_PERCENT_ARRAY = new int[] {
				-1 * UNITY_GRID_CELL_COUNT,
				1 * UNITY_GRID_CELL_COUNT,
				2 * UNITY_GRID_CELL_COUNT,
				3 * UNITY_GRID_CELL_COUNT,
				4 * UNITY_GRID_CELL_COUNT,
				6 * UNITY_GRID_CELL_COUNT,
				7 * UNITY_GRID_CELL_COUNT,
				8 * UNITY_GRID_CELL_COUNT,
				9 * UNITY_GRID_CELL_COUNT,
				11 * UNITY_GRID_CELL_COUNT,
				12 * UNITY_GRID_CELL_COUNT,
				13 * UNITY_GRID_CELL_COUNT,
				14 * UNITY_GRID_CELL_COUNT,
		};
		// The second entry evaluates to 0, so a bold line and label mark the baseline.
		BOLD_STROKE_GRID_LINE_PERCENT_ARRAY = new int[] {
				-2 * UNITY_GRID_CELL_COUNT,
				0 * MAXIMUM_MAXIMUM_PERCENT / HUNDRED,
				5 * UNITY_GRID_CELL_COUNT,
				10 * UNITY_GRID_CELL_COUNT,
				15 * UNITY_GRID_CELL_COUNT,
		};
		// Seven label levels in percent, one of them 85%; the order must match GRID_LABEL_ARRAY
		// and the font array built in the constructor, since the three are paired by index.
		GRID_LABEL_BASELINE_PERCENT_ARRAY = new int[] {
				13 * UNITY_GRID_CELL_COUNT,
				10 * UNITY_GRID_CELL_COUNT,
				8 * UNITY_GRID_CELL_COUNT + 5,
				7 * UNITY_GRID_CELL_COUNT,
				5 * UNITY_GRID_CELL_COUNT,
				0,
				-2 * UNITY_GRID_CELL_COUNT,
		};
	}

	private static final Stroke BOLD_STROKE = new BasicStroke(2.0F);

	private static final String BLACK_STAR = "\u2605";
	private static final String STAR_SPACE = " ";
	/**
	 * Each rated string starts with one space, so the stars stand apart from the text before them
	 * in the tool tip; the zero-star string is empty.
	 */
	private static final String STAR = BLACK_STAR;
	private static final String FIVE_STARS = STAR_SPACE + STAR + STAR + STAR + STAR
			+ STAR;
	private static final String FOUR_STARS = STAR_SPACE + STAR + STAR + STAR + STAR;
	private static final String THREE_STARS = STAR_SPACE + STAR + STAR + STAR;
	private static final String TWO_STARS = STAR_SPACE + STAR + STAR;
	private static final String ONE_STAR = STAR_SPACE + STAR;
	private static final String NO_STARS = "";

	private static final String[] STAR_STRINGS;

	static {
		// Indexed by star count 0 to 5, the range starRating produces.
		STAR_STRINGS = new String[] { NO_STARS, ONE_STAR, TWO_STARS, THREE_STARS,
				FOUR_STARS, FIVE_STARS, };
	}

	private static final String HOME_ENERGY_RATING_TOOL_TIP_FORMAT_ANNUAL;
	private static final String HOME_ENERGY_RATING_TOOL_TIP_FORMAT_TWELVE_DAY;

	static {
		// Formats used by MessageFormat in setHoveredSchemeIndex; the twelve-day one is chosen
		// when the model reports a twelve-day scheme.
		HOME_ENERGY_RATING_TOOL_TIP_FORMAT_ANNUAL = Properties
				.getScreenString("HomeEnergyRating", "homeEnergyRatingToolTipFormatAnnual");
		HOME_ENERGY_RATING_TOOL_TIP_FORMAT_TWELVE_DAY = Properties
				.getScreenString("HomeEnergyRating",
						"homeEnergyRatingToolTipFormatTwelveDay");
	}

	private static final String[] GRID_LABEL_ARRAY;

	static {
		// Label texts paired by index with GRID_LABEL_BASELINE_PERCENT_ARRAY and with the fonts
		// built in the constructor.
		GRID_LABEL_ARRAY = Properties.getScreenLines("HomeEnergyRating.gridLabels");
	}

	private static final String[] LEFT_NOTE_ARRAY;

	static {
		LEFT_NOTE_ARRAY = Properties.getScreenLines("HomeEnergyRating.leftNotes");
	}

	private static final String[] RIGHT_NOTE_ARRAY;

	static {
		RIGHT_NOTE_ARRAY = Properties.getScreenLines("HomeEnergyRating.rightNotes");
	}

	/**
	 * Multipliers applied to the plain font size for the two emphasised grid labels.
	 */
	private static final float LARGER_BOLD_FONT_SCALE = 1.25F;
	private static final float LARGEST_BOLD_FONT_SCALE = 1.5F;

	/**
	 * Builds one label model per entry of textArray; fontArray and percentArray must be at least
	 * as long, or the indexing throws.
	 */
	private static GridLabelModel[] createGridLabelModelArray(
			final String[] textArray /* aliased */, final Font[] fontArray /* aliased */,
			final int[] percentArray /* aliased */) {

		final int count = textArray.length;

		final GridLabelModel[] result = new GridLabelModel[count];

		for (int index = 0; index < count; ++index) {
			result[index] = new GridLabelModel(textArray[index], fontArray[index],
					percentArray[index]);
		}

		return result;
	}

	private static Map<Font, FontMetrics> createFontToFontMetricsMap(
			final Graphics /* aliased */graphics, final Font[] fontArray /* aliased */) {

		// For four fonts the initial capacity is ceil(4 / 0.75) = 6.
		final Map<Font, FontMetrics> result /* aliased */ = new HashMap<Font, FontMetrics>(
				(int) Math.ceil(fontArray.length / HASH_MAP_DEFAULT_LOAD_FACTOR));

		// The caller's font is saved and restored around the loop, because setFont changes the
		// shared Graphics.
		final Font savedFont = graphics.getFont();

		for (final Font font : fontArray) {
			// Equal fonts are measured only once; later duplicates keep the first entry.
			if (!result.containsKey(font)) {
				graphics.setFont(font);
				result.put(font, graphics.getFontMetrics(font));
			}
		}

		graphics.setFont(savedFont);

		return result;
	}

	/**
	 * Scales percent to pixels and rounds with Math.rint, half to even; for example 85 becomes 102
	 * and -50 becomes -60.
	 */
	private static int percentToHeight(final float percent) {
		return (int) Math.rint(percent * UNITY_PIXEL_COUNT / HUNDRED);
	}

	/**
	 * Turns a model rating into percent, so 0.75 becomes 75.
	 */
	private static float valueToPercent(final float value) {
		return value * HUNDRED;
	}

	/**
	 * Scheme labels are staggered right by one bar width per index, so each label's width is
	 * measured together with its indent, index * 18.
	 */
	private static Dimension schemeLabelAreaPreferredSize(
			final Graphics2D graphics /* aliased */, final FontMetrics fontMetrics,
			final Model model /* aliased */) {

		int maximumStringWidthIncludingIndent = 0;
		final int schemeCount = model.schemeCount();

		for (int schemeIndex = 0; schemeIndex < schemeCount; ++schemeIndex) {
			final int stringWidthIncludingIndent = schemeIndex * WIDTH_X
					+ fontMetrics.stringWidth(model.schemeLabel(schemeIndex));
			if (maximumStringWidthIncludingIndent < stringWidthIncludingIndent) {
				maximumStringWidthIncludingIndent = stringWidthIncludingIndent;
			}
		}

		// Adds the leader inset, leader length and gap (15 + 20 + 4) in front of the widest label;
		// the height is one bold line per scheme.
		final Dimension result = new Dimension(SCHEME_LEADER_INSET
				+ SCHEME_LEADER_LENGTH + SCHEME_LEADER_GAP + maximumStringWidthIncludingIndent,
				schemeCount * fontMetrics.getHeight());

		return result;
	}

	/**
	 * Width is the widest label in its own font; height is the sum of each label's line height,
	 * because the fonts differ in size.
	 */
	private static Dimension gridLabelAreaPreferredSize(
			final GridLabelModel[] gridLabelModelArray /* aliased */,
			final Map<Font, FontMetrics> fontToFontMetricsMap /* aliased */) {

		int maximumWidth = 0;
		int totalHeight = 0;

		for (final GridLabelModel model : gridLabelModelArray) {
			final String text = model.getText();
			final FontMetrics fontMetrics = fontToFontMetricsMap.get(model.getFont());
			final int width = fontMetrics.stringWidth(text);
			if (maximumWidth < width) {
				maximumWidth = width;
			}
			totalHeight += fontMetrics.getHeight();
		}

		final Dimension result = new Dimension(maximumWidth, totalHeight);

		return result;
	}

	/**
	 * Widest string by height of all lines; an empty array gives 0 by 0.
	 */
	private static Dimension stringAreaPreferredSize(
			final Graphics2D graphics /* aliased */,
			final String[] stringArray /* aliased */, final FontMetrics fontMetrics) {

		int maximumStringWidth = 0;

		for (final String string : stringArray) {
			final int stringWidth = fontMetrics.stringWidth(string);
			if (maximumStringWidth < stringWidth) {
				maximumStringWidth = stringWidth;
			}
		}

		final Dimension result = new Dimension(maximumStringWidth, stringArray.length
				* fontMetrics.getHeight());

		return result;
	}

	/**
	 * Returns a rectangle whose x and y are the negated chart origin, so the origin sits at (0, 0)
	 * in chart coordinates. Bars taller or deeper than the grid may extend into the scheme-label
	 * area above and the note area below, passed in as maxHeadroom and maxFootroom; only the
	 * excess enlarges the chart.
	 */
	private static Rectangle chartAreaPreferredBounds(
			final Graphics2D graphics /* aliased */, final FontMetrics boldFontMetrics,
			final int baseLineLength, final NumberFormat percentFormat,
			final Model model /* aliased */, final int maxHeadroom, final int maxFootroom) {

		int maximumStringWidth = 0;

		for (final int percent : BOLD_STROKE_GRID_LINE_PERCENT_ARRAY) {
			final int stringWidth = boldFontMetrics.stringWidth(percentFormat.format(percent));
			if (maximumStringWidth < stringWidth) {
				maximumStringWidth = stringWidth;
			}
		}

		// The origin is moved right far enough for the widest bold percent label plus its offset.
		final int originX = PERCENT_LABEL_OFFSET + maximumStringWidth;
		final int width = originX + baseLineLength + TEXT_LABEL_OFFSET;

		final int ascent = boldFontMetrics.getAscent();
		// Grid text is centred on its line by about a third of the ascent, so two thirds stick
		// above the top line and one third below the bottom line.
		final int gridTopTextHeight = 2 * ascent / 3;
		final int gridBottomTextHeight = ascent / 3;

		// Example: a maximum rating of 2.0 gives 200%, 240 px, so headroom is 240 - 180 = 60, and
		// with a 40 px label area 20 px more is needed.
		final int maximumPercent = Math.min(MAXIMUM_MAXIMUM_PERCENT,
				(int) Math.rint(valueToPercent(model.maxSchemeEnergyRating())));
		// The minimum is clamped to at most 0, so all-positive ratings need no footroom; a rating
		// of -0.5 gives -60 px and footroom -(-60 + 24) = 36.
		final int minimumPercent = Math.max(MINIMUM_MINIMUM_PERCENT,
				Math.min((int) Math.rint(valueToPercent(model.minSchemeEnergyRating())), 0));
		final int headroom = percentToHeight(maximumPercent) - ABOVE_ORIGIN_GRID_HEIGHT;
		final int footroom = -(percentToHeight(minimumPercent) + BELOW_ORIGIN_GRID_HEIGHT);
		final int neededHeadroom = Math.max(headroom - maxHeadroom, 0);
		final int neededFootroom = Math.max(footroom - maxFootroom, 0);

		// Eight extra pixels are kept above the needed headroom, and at least the top grid text
		// fits.
		final int originY = ABOVE_ORIGIN_GRID_HEIGHT + Math.max(neededHeadroom + 8,
				gridTopTextHeight);
		final int height = originY + BELOW_ORIGIN_GRID_HEIGHT
				+ Math.max(neededFootroom, gridBottomTextHeight);

		final Rectangle result = new Rectangle(-originX, -originY, width, height);

		return result;
	}

	private static void drawRightJustifiedString(final Graphics2D graphics /* aliased */,
			final String string /* aliased */, final int x, final int y,
			final FontMetrics fontMetrics /* aliased */) {

		// The string ends at x, for percent labels aligned against the axis.
		graphics.drawString(string, x - fontMetrics.stringWidth(string), y);
	}

	/**
	 * Stars follow the savings below 100%: each full 20% of savings earns one star. A rating of
	 * 55% saves 45 for 2 stars; ratings above 100% give 0; savings over 100, as from a negative
	 * rating, give 5, and a rating of 0 also gives 100 / 20 = 5.
	 */
	private static String starRating(final int energyRatingPercent) {

		final int percentSavings = HUNDRED - energyRatingPercent;
		final int starCount = percentSavings < 0 ? 0
				: percentSavings > HUNDRED ? UNITY_GRID_CELL_COUNT / 2 : percentSavings
						/ (2 * UNITY_GRID_CELL_COUNT);

		return STAR_STRINGS[starCount];
	}

	private final Model _model;
	private final BufferedImage _gradientBufferedImage /* aliased */;
	private final BufferedImage _darkerGradientBufferedImage /* aliased */;
	/**
	 * Set once in the constructor; when either is false, paintForeground draws the out-of-range
	 * parts in solid colours.
	 */
	private final boolean _maxSchemeEnergyRatingInRange;
	private final boolean _minSchemeEnergyRatingInRange;
	/**
	 * Null when the matching range flag is true; they are read only on the out-of-range paths.
	 */
	private final Paint _underflowFrontPaint /* aliased */;
	private final Paint _underflowSidePaint /* aliased */;
	private final Paint _overflowFrontPaint /* aliased */;
	private final Paint _overflowSidePaint /* aliased */;
	/**
	 * Row of the darker image that holds the 0% colour; the image's top row is 250%.
	 */
	private final int _darkerGradientBufferedImageBaseline;
	/**
	 * One prism per scheme, filled by validatePaintsAndPrisms and read by painting and
	 * hit-testing.
	 */
	private final Prism2D[] _prisms /* aliased */;
	private final PopupFactory _popupFactory /* aliased */;
	private final JToolTip _toolTip /* aliased */;
	/**
	 * True only when the tool-tip font can render the star glyph; otherwise the star slot in the
	 * tool tip is empty.
	 */
	private final boolean _haveStars;
	private final NumberFormat _percentFormat /* aliased */;

	private final Font _plainFont /* aliased */;
	private final Font _boldFont /* aliased */;
	private final Font _largerBoldFont /* aliased */;
	private final Font _largestBoldFont /* aliased */;

	/**
	 * Paired text, font and percent for each grid label, built once in the constructor.
	 */
	private final GridLabelModel[] _gridLabelModelArray /* aliased */;
	private final int _baseLineLength;

	/**
	 * Written by validateLayout: the chart origin within the component, and the x of the
	 * right-hand areas relative to that origin.
	 */
	private int _chartAreaOriginX;
	private int _rightAreasOffsetX;
	private int _chartAreaOriginY;
	/**
	 * Both are in chart-origin coordinates: the baseline of the first note line, and the
	 * component's top edge.
	 */
	private int _noteAreasOriginY;
	private int _schemeLabelAreaOriginY;
	private Dimension _preferredSize;
	private Map<Font, FontMetrics> _fontToFontMetricsMap;
	/**
	 * Once set, paints and prisms are never rebuilt, since they depend only on the model and the
	 * images.
	 */
	private boolean _haveValidPaintsAndPrisms;

	private int _hoveredSchemeIndex = SCHEME_INDEX_NONE;
	private Popup _popup /* aliased */;

	private Window _listenedWindow /* aliased */;
	private WindowAdapter _windowAdapter /* aliased */;

	private Paint _frontPaint /* aliased */;
	private Paint _sidePaint /* aliased */;

	/**
	 * Looks up the top-face colour in the darker image at the row for this value; 1.0 (100%) gives
	 * flippedValue 0.6, so with a 300-row image, baseline 250, row 150. Values at or below 0 clamp
	 * to the 0% row, and values at or above 2.5 to row 0.
	 */
	private Color topColor(final float value) {

		final float flippedValue = 1.0F - valueToPercent(value) / MAXIMUM_GRADIENT_PERCENT;

		final float clampedFlippedValue = flippedValue < 0.0F ? 0.0F
				: flippedValue > 1.0F ? 1.0F : flippedValue;

		final Color result = new Color(_darkerGradientBufferedImage.getRGB(
				0,
				(int) Math.rint(clampedFlippedValue
						* _darkerGradientBufferedImageBaseline)));

		return result;
	}

	private void drawPrism2D(final Graphics2D graphics /* aliased */,
			final Prism2D prism /* aliased */, final Paint frontPaint /* aliased */,
			final Paint sidePaint /* aliased */, final float value) {

		// Faces are filled first and outlined in black afterwards, so every outline stays visible
		// over the fills.
		graphics.setPaint(sidePaint);
		prism.fillSide(graphics);
		graphics.setPaint(topColor(value));
		prism.fillTop(graphics);
		graphics.setPaint(frontPaint);
		prism.fillFront(graphics);

		graphics.setPaint(Color.BLACK);

		prism.drawTop(graphics);
		prism.drawSide(graphics);
		prism.drawFront(graphics);
	}

	/**
	 * Measures with the component's own Graphics, so text widths match where it is drawn. This
	 * runs on every getPreferredSize call.
	 */
	private void validateLayout() {

		Logger.entering();

		// The Graphics is only used for measurement and is disposed once all font-dependent sizes
		// are known.
		final Graphics2D graphics = (Graphics2D) getGraphics();

		final Font[] fontArray = { _plainFont, _boldFont, _largerBoldFont,
				_largestBoldFont, };
		_fontToFontMetricsMap = createFontToFontMetricsMap(graphics, fontArray);

		final FontMetrics plainFontMetrics = _fontToFontMetricsMap.get(_plainFont);
		final FontMetrics boldFontMetrics = _fontToFontMetricsMap.get(_boldFont);

		final Dimension schemeLabelAreaPreferredSize = schemeLabelAreaPreferredSize(
				graphics, boldFontMetrics, _model);
		final Dimension gridLabelAreaPreferredSize = gridLabelAreaPreferredSize(
				_gridLabelModelArray, _fontToFontMetricsMap);
		final Dimension leftNoteAreaPreferredSize = stringAreaPreferredSize(graphics,
				LEFT_NOTE_ARRAY, plainFontMetrics);
		final Dimension rightNoteAreaPreferredSize = stringAreaPreferredSize(graphics,
				RIGHT_NOTE_ARRAY, plainFontMetrics);

		// Heights of the strips above and below the chart area; they limit how much headroom and
		// footroom the chart itself must add.
		final int schemeLabelAreaPreferredHeight = SCHEME_LABEL_AREA_TOP_MARGIN
				+ schemeLabelAreaPreferredSize.height + SCHEME_LABEL_AREA_BOTTOM_MARGIN;

		final int noteAreaPreferredHeight = NOTE_AREA_TOP_MARGIN
				+ Math.max(leftNoteAreaPreferredSize.height, rightNoteAreaPreferredSize.height)
				+ NOTE_AREA_BOTTOM_MARGIN;

		final Rectangle chartAreaPreferredBounds = chartAreaPreferredBounds(graphics,
				boldFontMetrics, _baseLineLength, _percentFormat, _model,
				schemeLabelAreaPreferredHeight, noteAreaPreferredHeight);

		graphics.dispose();

		final int schemeLabelAreaPreferredWidth = schemeLabelAreaPreferredSize.width;
		// The left column holds the chart or the left notes, whichever is wider, plus the label
		// offset before the right column.
		final int leftPreferredWidth = Math.max(chartAreaPreferredBounds.width,
				leftNoteAreaPreferredSize.width)
				+ TEXT_LABEL_OFFSET;
		final int rightPreferredWidth = Math.max(gridLabelAreaPreferredSize.width,
				rightNoteAreaPreferredSize.width);

		final int centerPreferredHeight = chartAreaPreferredBounds.height;

		_chartAreaOriginX = -chartAreaPreferredBounds.x;
		// Stored relative to the chart origin, because painting happens in translated coordinates.
		_rightAreasOffsetX = leftPreferredWidth - _chartAreaOriginX;

		_chartAreaOriginY = schemeLabelAreaPreferredHeight - chartAreaPreferredBounds.y;
		// The note baseline is the bottom of the chart area, converted to chart-origin
		// coordinates, plus the top margin and one ascent.
		_noteAreasOriginY = schemeLabelAreaPreferredHeight + centerPreferredHeight
				- _chartAreaOriginY + NOTE_AREA_TOP_MARGIN + plainFontMetrics.getAscent();
		_schemeLabelAreaOriginY = -_chartAreaOriginY;

		// The scheme-label strip spans the full width, so it can widen the component on its own.
		final int preferredWidth = Math.max(schemeLabelAreaPreferredWidth,
				leftPreferredWidth + rightPreferredWidth);
		final int preferredHeight = schemeLabelAreaPreferredHeight + centerPreferredHeight
				+ noteAreaPreferredHeight;

		_preferredSize = new Dimension(preferredWidth, preferredHeight);

		Logger.exiting();
	}

	private void validatePaintsAndPrisms() {

		if (_haveValidPaintsAndPrisms) {
			return;
		}

		// Anchoring both texture paints to the fixed 250% to -50% band makes a given height always
		// take the same gradient colour, whatever bar it falls on.
		final Rectangle anchorRect = new Rectangle(ANCHOR_RECT_ORIGIN_X,
				ANCHOR_RECT_ORIGIN_Y, ANCHOR_RECT_WIDTH, ANCHOR_RECT_HEIGHT);

		final AffineTransform transform = new AffineTransform();
		// A zero shear is the identity, so the front texture is only anchored, not distorted.
		transform.setToShear(0.0, 0.0);
		_frontPaint = new TransformedTexturePaint(_gradientBufferedImage, anchorRect,
				transform);
		// The side face starts one face width right and slopes up by 8 px over 12, so the darker
		// texture is sheared by -8/12 to follow it.
		transform.setToTranslation(WIDTH_X, WIDTH_Y);
		transform.shear(0.0, (float) -DEPTH_Y / (float) DEPTH_X);
		_sidePaint = new TransformedTexturePaint(_darkerGradientBufferedImage,
				anchorRect, transform);

		for (int schemeIndex = 0; schemeIndex < _prisms.length; ++schemeIndex) {

			// The rating in pixels, for example 0.75 gives 90 px and -0.3 gives -36 px.
			int schemeEnergyRatingRadius = (int) Math.rint(_model
					.schemeEnergyRating(schemeIndex) * UNITY_PIXEL_COUNT);

			// Negative ratings hang below the baseline.
			final int boxHeight;
			final int boxY;
			if (schemeEnergyRatingRadius >= 0) {
				boxHeight = schemeEnergyRatingRadius;
				boxY = 0;
			} else {
				boxHeight = -schemeEnergyRatingRadius;
				// For a negative rating the box height is the magnitude, and boxY is set to that
				// same height.
				boxY = boxHeight;
			}

			_prisms[schemeIndex] = new Prism2D(0, boxY, WIDTH_X, WIDTH_Y, DEPTH_X,
					DEPTH_Y, boxHeight);
		}

		_haveValidPaintsAndPrisms = true;
	}

	/**
	 * Returns the index of the prism under a component point, or SCHEME_INDEX_NONE.
	 */
	private int findContainingPrism(final int x, final int y) {

		final int relativeX = x - _chartAreaOriginX;

		final int relativeY = y - _chartAreaOriginY;

		// Prism i is painted after a translation of i * 18 px, so the point is shifted back by
		// that amount. The search runs from the last prism to the first because later prisms are
		// painted over earlier ones where their depth overlaps, so the visible bar wins.
		for (int index = _prisms.length - 1; index >= 0; --index) {
			final Prism2D prism = _prisms[index];
			if (prism.contains(relativeX - index * WIDTH_X, relativeY)) {
				return index;
			}
		}

		return SCHEME_INDEX_NONE;
	}

	private void removePopup() {

		// Hides and forgets the popup; calling it with no popup does nothing.
		if (_popup != null) {
			_popup.hide();
			_popup = null;
		}
	}

	private void setHoveredSchemeIndex(final int schemeIndex) {

		// Returns early for an unchanged index, so moving within one bar does not recreate the
		// popup.
		if (_hoveredSchemeIndex == schemeIndex) {
			return;
		}

		removePopup();

		_hoveredSchemeIndex = schemeIndex;

		if (_hoveredSchemeIndex != SCHEME_INDEX_NONE) {

			final int percent = (int) Math.rint(valueToPercent(_model
					.schemeEnergyRating(_hoveredSchemeIndex)));

			final boolean twelveDayScheme = _model._sdi.is12Day(_hoveredSchemeIndex);

			final String format = twelveDayScheme ? HOME_ENERGY_RATING_TOOL_TIP_FORMAT_TWELVE_DAY
					: HOME_ENERGY_RATING_TOOL_TIP_FORMAT_ANNUAL;

			// The format receives the integer percent, the star string or an empty string, the raw
			// rating and the raw EUI value, as arguments 0 to 3.
			final String toolTipText = MessageFormat.format(format,
					_percentFormat.format(percent), _haveStars ? starRating(percent) : "",
					Float.valueOf(_model.rawSchemeEnergyRating(_hoveredSchemeIndex)),
					Float.valueOf(_model.rawSchemeEnergyRatingEUI(_hoveredSchemeIndex)));

			final Point locationOnScreen = getLocationOnScreen();

			// Positive bars place the popup 4 px below the baseline; other bars, which hang below
			// it, place it 26 px above.
			final int offsetY = _model.schemeEnergyRating(_hoveredSchemeIndex) > 0.0F ? 4
					: -26;

			_toolTip.setTipText(toolTipText);

			// The popup is placed in screen coordinates, 4 px right of the hovered bar's left
			// edge.
			_popup = _popupFactory.getPopup(this, _toolTip,
					locationOnScreen.x + _chartAreaOriginX + _hoveredSchemeIndex * WIDTH_X
							+ 4, locationOnScreen.y + _chartAreaOriginY + offsetY);

			_popup.show();
		}
	}

	/*
	 * The following sub-methods each expect graphics translated to the chart
	 * area origin:
	 */

	private void paintBackground(final Graphics2D graphics /* aliased */,
			final int schemeCount) {

		// The back plane is the front grid shifted by the prism depth, 12 px right and 8 px up.
		final int topFront = -ABOVE_ORIGIN_GRID_HEIGHT;
		final int baseBack = -DEPTH_Y;
		final int topBack = topFront + baseBack;
		final int bottomFront = BELOW_ORIGIN_GRID_HEIGHT;
		final int bottomBack = bottomFront - DEPTH_Y;

		final int leftBack = DEPTH_X;

		final int rightFront = _baseLineLength;

		final int rightBack = rightFront + DEPTH_X;

		/*
		 * Backplane:
		 */

		graphics.drawLine(0, topFront, leftBack, topBack);

		graphics.drawLine(leftBack, topBack, leftBack, bottomBack);

		graphics.drawLine(leftBack, baseBack, rightBack, baseBack);

		graphics.drawLine(rightBack, topBack, rightBack, bottomBack);

		/*
		 * Backplane's grid lines:
		 */

		for (final int percent : PLAIN_STROKE_GRID_LINE_PERCENT_ARRAY) {

			// Each grid line runs along the back plane, gets a short tick left of the front axis,
			// and is joined by a diagonal from front to back.
			final int y = -percentToHeight(percent);

			final int yBack = y + baseBack;

			graphics.drawLine(leftBack, yBack, leftBack + _baseLineLength, yBack);
			graphics.drawLine(-PERCENT_LEADER_LENGTH, y, 0, y);
			graphics.drawLine(0, y, leftBack, yBack);
		}

		/*
		 * Plain labels:
		 */

		graphics.setFont(_plainFont);
		final FontMetrics plainFontMetrics = _fontToFontMetricsMap.get(_plainFont);

		final int plainFontVerticalTextOffset = plainFontMetrics.getAscent() / 3;

		for (final int percent : PLAIN_LABEL_GRID_LINE_PERCENT_ARRAY) {

			// The label baseline is lowered by a third of the ascent, so the text is roughly
			// centred on its grid line.
			final int y = plainFontVerticalTextOffset - percentToHeight(percent);

			drawRightJustifiedString(graphics, _percentFormat.format(percent),
					-PERCENT_LABEL_OFFSET, y, plainFontMetrics);
		}

		/*
		 * Grid label leaders and arrowheads:
		 */

		graphics.setStroke(LEADER_STROKE);

		// The leader reaches from the back plane to 4 px short of the grid label text.
		final int leaderLength = _rightAreasOffsetX - rightBack - TEXT_LABEL_LEADER_GAP;

		final ArrowheadPath arrowheadPath = new ArrowheadPath(ARROWHEAD_LENGTH,
				ARROWHEAD_HALF_WIDTH);

		final AffineTransform transform = new AffineTransform();

		for (final GridLabelModel model : _gridLabelModelArray) {

			// Labels sit at the back plane's height for their percent, 8 px above the matching
			// front level.
			final int y = -(DEPTH_Y + percentToHeight(model.getPercent()));

			graphics.setFont(model.getFont());
			graphics.drawString(model.getText(), _rightAreasOffsetX, y
					+ plainFontVerticalTextOffset);

			graphics.drawLine(rightBack + LEADER_INSET, y, rightBack + leaderLength, y);
			// The half-pixel y shift centres the arrowhead on the 1 px leader.
			transform.translate(rightBack + ARROWHEAD_INSET, y
					+ LEADER_WIDTH / 2.0F);
			graphics.fill(arrowheadPath.createTransformedShape(transform));
			// The transform is reset each pass so the translations do not add up across labels.
			transform.setToIdentity();
		}

		/*
		 * Scheme label leaders:
		 */

		graphics.setFont(_boldFont);
		final FontMetrics boldFontMetrics = _fontToFontMetricsMap.get(_boldFont);

		final int boldFontVerticalTextOffset = boldFontMetrics.getAscent() / 3;

		final Paint oldPaint = graphics.getPaint();
		graphics.setPaint(Color.BLUE);

		final int boldFontLineHeight = boldFontMetrics.getHeight();

		// The leader ends about a third of the ascent above the label baseline used in
		// paintOverlay, near the middle of the text.
		final int schemeLabelAreaTopY = boldFontMetrics.getAscent() * 2 / 3;

		// Leaders start at x 15 and step one bar width per scheme, so each stays within its bar's
		// span; its label starts 4 px past the leader end.
		for (int schemeIndex = 0, x = SCHEME_LEADER_INSET; schemeIndex < schemeCount; ++schemeIndex, x += WIDTH_X) {
			final int y = schemeLabelAreaTopY + schemeIndex * boldFontLineHeight
					+ _schemeLabelAreaOriginY;
			graphics.drawLine(x, 0, x, y);
			graphics.drawLine(x, y, x + SCHEME_LEADER_LENGTH, y);
		}

		graphics.setPaint(oldPaint);

		/*
		 * Bold grid lines (and their labels):
		 */

		graphics.setStroke(BOLD_STROKE);

		for (final int percent : BOLD_STROKE_GRID_LINE_PERCENT_ARRAY) {

			final int y = -percentToHeight(percent);

			final int yBack = y + baseBack;

			graphics.drawLine(leftBack, yBack, leftBack + _baseLineLength, yBack);
			graphics.drawLine(-PERCENT_LEADER_LENGTH, y, 0, y);
			graphics.drawLine(0, y, leftBack, yBack);

			drawRightJustifiedString(graphics, _percentFormat.format(percent),
					-PERCENT_LABEL_OFFSET, y + boldFontVerticalTextOffset, boldFontMetrics);
		}
	}

	/**
	 * Translates the given graphics by one bar width after each prism, leaving it shifted by count
	 * * 18; callers pass a copy.
	 */
	private void paintPrisms(final Graphics2D graphics /* aliased */,
			final Paint frontPaint /* aliased */, final Paint sidePaint /* aliased */) {

		int schemeIndex = 0;

		for (final Prism2D prism : _prisms) {

			drawPrism2D(graphics, prism, frontPaint, sidePaint,
					_model.schemeEnergyRating(schemeIndex++));

			graphics.translate(WIDTH_X, WIDTH_Y);
		}
	}

	private void paintForeground(final Graphics2D graphics /* aliased */) {

		// When every rating fits the gradient, one textured pass is enough.
		if (_maxSchemeEnergyRatingInRange && _minSchemeEnergyRatingInRange) {

			paintPrisms(graphics, _frontPaint, _sidePaint);

		} else {

			if (!_minSchemeEnergyRatingInRange) {
				final Graphics2D bottomGraphics /* aliased */= (Graphics2D) graphics
						.create();
				// Below the baseline, clipped to the component's bottom, bars are filled in the
				// solid bottom-row colours of the images.
				final int bottomHeight = getHeight() - _chartAreaOriginY;
				bottomGraphics.clipRect(-_chartAreaOriginX, 0, getWidth(), bottomHeight);
				paintPrisms(bottomGraphics, _underflowFrontPaint, _underflowSidePaint);
				bottomGraphics.dispose();
			}

			if (!_maxSchemeEnergyRatingInRange) {
				final Graphics2D topGraphics /* aliased */= (Graphics2D) graphics
						.create();
				// Above the baseline, up to the component's top, bars are filled in the solid
				// top-row colours.
				topGraphics
						.clipRect(-_chartAreaOriginX, -_chartAreaOriginY, getWidth(), _chartAreaOriginY);
				paintPrisms(topGraphics, _overflowFrontPaint, _overflowSidePaint);
				topGraphics.dispose();
			}

			// The textured pass is clipped from the 250% level (y -300) down 352 px, and it is
			// painted over the solid passes, so solid colour shows only outside that band.
			graphics.clipRect(-_chartAreaOriginX, -percentToHeight(MAXIMUM_GRADIENT_PERCENT),
					getWidth(), ANCHOR_RECT_HEIGHT - DEPTH_Y);
			paintPrisms(graphics, _frontPaint, _sidePaint);
		}
	}

	private void paintOverlay(final Graphics2D graphics /* aliased */,
			final int schemeCount) {

		final int topFront = -ABOVE_ORIGIN_GRID_HEIGHT;
		final int bottomFront = BELOW_ORIGIN_GRID_HEIGHT;

		final FontMetrics plainFontMetrics = _fontToFontMetricsMap.get(_plainFont);

		final FontMetrics boldFontMetrics = _fontToFontMetricsMap.get(_boldFont);

		/*
		 * Foreplane:
		 */

		graphics.setStroke(BOLD_STROKE);

		// The front baseline and axis are drawn after the prisms, so they stay on top of them.
		graphics.drawLine(0, 0, _baseLineLength, 0);

		graphics.drawLine(0, bottomFront, 0, topFront);

		graphics.drawLine(_baseLineLength, 0, _baseLineLength + DEPTH_X, -DEPTH_Y);

		/*
		 * Left and right notes:
		 */

		final int plainFontLineHeight = plainFontMetrics.getHeight();

		final int boldFontLineHeight = boldFontMetrics.getHeight();

		for (int index = 0; index < LEFT_NOTE_ARRAY.length; ++index) {
			// The left notes start at the component's left edge, since -_chartAreaOriginX is x 0
			// in component terms.
			graphics.drawString(LEFT_NOTE_ARRAY[index], -_chartAreaOriginX,
					_noteAreasOriginY + index * plainFontLineHeight);
		}

		for (int index = 0; index < RIGHT_NOTE_ARRAY.length; ++index) {
			graphics.drawString(RIGHT_NOTE_ARRAY[index], _rightAreasOffsetX,
					_noteAreasOriginY + index * plainFontMetrics.getHeight());
		}

		/*
		 * Scheme labels:
		 */

		graphics.setFont(_boldFont);

		final int schemeLabelAreaTopY = SCHEME_LABEL_AREA_TOP_MARGIN
				+ boldFontMetrics.getAscent();

		for (int schemeIndex = 0, x = SCHEME_LEADER_INSET + SCHEME_LEADER_LENGTH
				+ SCHEME_LEADER_GAP; schemeIndex < schemeCount; ++schemeIndex, x += WIDTH_X) {
			final int y = schemeLabelAreaTopY + schemeIndex * boldFontLineHeight
					+ _schemeLabelAreaOriginY;
			graphics.drawString(_model.schemeLabel(schemeIndex), x, y);
		}
	}

	HomeEnergyRatingBarChart(final Model model /* aliased */,
			final BufferedImage gradientBufferedImage /* aliased */,
			final BufferedImage darkerGradientBufferedImage /* aliased */) {

		Logger.entering();

		_model = model;
		_gradientBufferedImage = gradientBufferedImage;
		_darkerGradientBufferedImage = darkerGradientBufferedImage;

		// Ratings below -50% or above 250% fall outside the gradient images, and these flags
		// choose the clipped painting in paintForeground.
		_minSchemeEnergyRatingInRange = valueToPercent(_model
				.minSchemeEnergyRating()) >= MINIMUM_GRADIENT_PERCENT;
		_maxSchemeEnergyRatingInRange = valueToPercent(_model
				.maxSchemeEnergyRating()) <= MAXIMUM_GRADIENT_PERCENT;

		if (_minSchemeEnergyRatingInRange) {
			_underflowFrontPaint = null;
			_underflowSidePaint = null;
		} else {
			// Underflow colours come from the images' bottom row, the -50% end.
			_underflowFrontPaint = new Color(_gradientBufferedImage.getRGB(0,
					_gradientBufferedImage.getHeight() - 1));
			_underflowSidePaint = new Color(_darkerGradientBufferedImage.getRGB(0,
					_darkerGradientBufferedImage.getHeight() - 1));
		}

		if (_maxSchemeEnergyRatingInRange) {
			_overflowFrontPaint = null;
			_overflowSidePaint = null;
		} else {
			_overflowFrontPaint = new Color(_gradientBufferedImage.getRGB(0, 0));
			_overflowSidePaint = new Color(_darkerGradientBufferedImage.getRGB(0, 0));
		}

		// Example: a 300-row image gives 300 * 250 / 300 = 250, the 0% row.
		_darkerGradientBufferedImageBaseline = _darkerGradientBufferedImage.getHeight()
				* MAXIMUM_GRADIENT_PERCENT / GRADIENT_PERCENT_RANGE;

		_prisms = new Prism2D[model.schemeCount()];

		_popupFactory = PopupFactory.getSharedInstance();

		// One tool tip instance is reused, and each popup shows it with new text.
		_toolTip = createToolTip();

		final Font toolTipFont = _toolTip.getFont();
		// canDisplayUpTo returns -1 only when every character can be shown.
		_haveStars = toolTipFont.canDisplayUpTo(BLACK_STAR) == -1;

		_percentFormat = NumberFormat.getIntegerInstance();

		_plainFont = UIManager.getFont("Label.font");

		_boldFont = _plainFont.deriveFont(Font.BOLD);

		final float baseSize = _plainFont.getSize();

		_largerBoldFont = _boldFont.deriveFont(baseSize * LARGER_BOLD_FONT_SCALE);
		_largestBoldFont = _boldFont.deriveFont(baseSize * LARGEST_BOLD_FONT_SCALE);

		final Font plainFont = _plainFont;

		// Seven fonts, paired by index with the label percents; the 100% label gets the larger
		// bold font and the 0% label the largest.
		final Font[] gridLabelFontArray = { plainFont, _largerBoldFont, plainFont,
				plainFont, plainFont, _largestBoldFont, plainFont, };

		_gridLabelModelArray = createGridLabelModelArray(GRID_LABEL_ARRAY,
				gridLabelFontArray, GRID_LABEL_BASELINE_PERCENT_ARRAY);

		// For example 4 schemes give 4 * 18 + 18 = 90 px.
		_baseLineLength = model.schemeCount() * WIDTH_X + EXTRA_BASELINE_LENGTH;

		final MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public final void mouseEntered(MouseEvent mouseEvent) {
				setHoveredSchemeIndex(findContainingPrism(mouseEvent.getX(),
						mouseEvent.getY()));
			}

			@Override
			public final void mouseExited(MouseEvent mouseEvent) {
				setHoveredSchemeIndex(SCHEME_INDEX_NONE);
			}

			// Pressing hides the popup, and releasing re-evaluates the bar under the pointer.
			@Override
			public final void mousePressed(MouseEvent mouseEvent) {
				setHoveredSchemeIndex(SCHEME_INDEX_NONE);
			}

			@Override
			public final void mouseReleased(MouseEvent mouseEvent) {
				setHoveredSchemeIndex(findContainingPrism(mouseEvent.getX(),
						mouseEvent.getY()));
			}
		};

		final MouseMotionAdapter mouseMotionAdapter = new MouseMotionAdapter() {
			@Override
			public final void mouseMoved(MouseEvent mouseEvent) {
				setHoveredSchemeIndex(findContainingPrism(mouseEvent.getX(),
						mouseEvent.getY()));
			}
		};

		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseMotionAdapter);

		Logger.exiting();
	}

	@Override
	protected final void paintComponent(Graphics g /* aliased */) {

		Logger.entering();

		super.paintComponent(g);

		// Built on the first paint, because the prisms are needed before drawing or hit-testing.
		validatePaintsAndPrisms();

		final Graphics2D graphics /* aliased */= (Graphics2D) g.create();

		// Antialiasing is switched on only on Mac OS X.
		if (HAVE_MAC_OS_X) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}

		final int schemeCount = _model.schemeCount();

		// The chart origin comes from the last validateLayout, which runs from getPreferredSize.
		graphics.translate(_chartAreaOriginX, _chartAreaOriginY);

		// Background and foreground each get their own copy, so strokes, fonts, clips and
		// translations they set do not reach the overlay.
		Graphics2D backgroundGraphics /* aliased */= (Graphics2D) graphics.create();
		paintBackground(backgroundGraphics, schemeCount);
		backgroundGraphics.dispose();

		Graphics2D foregroundGraphics /* aliased */= (Graphics2D) graphics.create();
		paintForeground(foregroundGraphics);
		foregroundGraphics.dispose();

		paintOverlay(graphics, schemeCount);

		graphics.dispose();

		Logger.exiting();
	}

	@Override
	public final void addNotify() {

		super.addNotify();

		// The top-level window is tracked so the popup follows activation; the listener is removed
		// again in removeNotify.
		final Window window /* aliased */= (Window) getTopLevelAncestor();

		_windowAdapter = new WindowAdapter() {
			@Override
			public final void windowActivated(WindowEvent windowEvent) {
				// On activation the popup is restored for whatever bar is under the pointer, if
				// the pointer is over the component.
				final Point mousePosition /* aliased */= getMousePosition();
				if (mousePosition != null) {
					setHoveredSchemeIndex(findContainingPrism(mousePosition.x,
							mousePosition.y));
				}
			}

			@Override
			public final void windowDeactivated(WindowEvent windowEvent) {
				removePopup();
			}
		};
		window.addWindowListener(_windowAdapter);
		_listenedWindow = window;
	}

	@Override
	public final void removeNotify() {

		super.removeNotify();

		// Unregisters from the window recorded in addNotify and hides any popup left showing.
		if (_listenedWindow != null) {
			_listenedWindow.removeWindowListener(_windowAdapter);
			_listenedWindow = null;
		}

		removePopup();
	}

	@Override
	public final Dimension getPreferredSize() {

		Logger.entering();

		// The layout is recomputed on each call, so font or model changes show up in the next
		// size.
		validateLayout();

		Logger.exiting(_preferredSize);

		return _preferredSize;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		Logger.logExiting(this, "finalize");
	}

	/**
	 * Declared final, so the call from the constructor always runs JComponent's version.
	 */
	@Override
	public final JToolTip createToolTip() {
		return super.createToolTip();
	}

	/**
	 * Final for the same reason: the constructor registers its listeners through these methods.
	 */
	@Override
	public final synchronized void addMouseListener(final MouseListener mouseListener) {
		super.addMouseListener(mouseListener);
	}

	@Override
	public final synchronized void addMouseMotionListener(
			final MouseMotionListener mouseMotionListener) {
		super.addMouseMotionListener(mouseMotionListener);
	}
}
