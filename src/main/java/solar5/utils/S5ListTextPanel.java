package solar5.utils;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * A read-only, transparent text pane that lays list text out as hanging-indent paragraphs. The
 * first line starts left of the wrapped lines, so a leader sits in the gap. All styling is built
 * in addNotify, not in the constructors.
 */
public class S5ListTextPanel extends JTextPane {

	/**
	 * Default horizontal gap (in pixels) between the prototype list leader and
	 * each list item.
	 */
	public static final int H_GAP = 2;

	/** Default first line indent (in pixels). */
	public static final int DEFAULT_FIRST_LINE_INDENT = 0;

	/** Default left indent (in pixels). */
	public static final int DEFAULT_LEFT_INDENT = 0;

	/** Default right indent (in pixels). */
	public static final int DEFAULT_RIGHT_INDENT = 0;

	/** Default space above list text (in pixels). */
	public static final int DEFAULT_SPACE_ABOVE = 0;

	/** Default space below list text (in pixels). */
	public static final int DEFAULT_SPACE_BELOW = 0;

	private final String _listText;
	private final String _leaderPrototype;

	private final int _firstLineIndent;
	private final int _leftIndent;
	private final int _rightIndent;

	private final int _spaceAbove;
	private final int _spaceBelow;

	private final Style createListTextStyle(final Style defaultStyle,
											final int firstLineIndent,
											final int leftIndent,
											final int rightIndent,
											final int spaceAbove,
											final int spaceBelow) {

		// Create & establish styling for the first line:
		final Style listTextStyle = (getStyledDocument().addStyle(null,
																  defaultStyle));
		// The negative first-line indent plus the matching increase of the left indent makes the
		// hanging indent. For example, firstLineIndent 18 and leftIndent 0 put the first line at 0
		// and the wrapped lines at 18.
		StyleConstants.setFirstLineIndent(listTextStyle, -firstLineIndent);
		StyleConstants.setLeftIndent(listTextStyle, leftIndent + firstLineIndent);
		StyleConstants.setRightIndent(listTextStyle, rightIndent);
		StyleConstants.setSpaceAbove(listTextStyle, spaceAbove);
		StyleConstants.setSpaceBelow(listTextStyle, spaceBelow);

		// A single tab stop at 0 replaces the default tab stops.
		StyleConstants.setTabSet(listTextStyle, (new TabSet(new TabStop[] { new TabStop(0F) })));

		return listTextStyle;
	}

	/**
	 * Returns the pixel width of the leader prototype. It needs a graphics context, so it is only
	 * called from addNotify after super.addNotify(); getGraphics() returns null while the
	 * component is not displayable.
	 */
	private final int findLeaderPrototypeWidth(final Style defaultStyle,
											   final String leaderPrototype) {
		// Use AWT to find the length of the leader prototype (first tab), make
		// sure we use the appropriate font for our logical style:
		setLogicalStyle(defaultStyle);
		final Graphics graphics = getGraphics();
		final FontMetrics fontMetricsEx = graphics.getFontMetrics();
		graphics.dispose();

		final int leaderWidth = fontMetricsEx.stringWidth(leaderPrototype);
		return leaderWidth;
	}

	private final Style createListTextStyle(final Style defaultStyle,
											final String leaderPrototype,
											final int leftIndent,
											final int rightIndent,
											final int spaceAbove,
											final int spaceBelow) {

		final int leaderWidth = findLeaderPrototypeWidth(defaultStyle,
														 leaderPrototype);
		// The leader width plus H_GAP becomes the hanging indent. For example, a leader measuring
		// 16 px gives a first-line indent of 18.
		final int firstLineIndent = leaderWidth + H_GAP;

		return createListTextStyle(defaultStyle,
								   firstLineIndent,
								   leftIndent,
								   rightIndent,
								   spaceAbove,
								   spaceBelow);

	}

	/**
	 * This changes the style shared by StyleContext.getDefaultStyleContext(), so the new font
	 * family applies to every pane that uses that context.
	 */
	private final Style findDefaultStyle() {
		// Get fundamental styles for our pane:
		final StyleContext defaultStyleContext = StyleContext.getDefaultStyleContext();
		// Tweak the font family to match this component's font:
		final Style defaultStyle = (defaultStyleContext.getStyle(StyleContext.DEFAULT_STYLE));
		StyleConstants.setFontFamily(defaultStyle, getFont().getFamily());
		return defaultStyle;
	}

	private void initialize(final Style listTextStyle,
							final String listText) {
		// Inform the styled document what the default style is:
		setLogicalStyle(listTextStyle);

		// Disable editing, tweak the appearance:
		setEditable(false);
		// Not opaque, so the parent's background shows through behind the text.
		setOpaque(false);

		// Finally, lay out the list text:
		setText(listText);
	}

	/**
	 * This runs each time the pane joins a displayable hierarchy, and each run rebuilds the style
	 * and resets the text. super.addNotify() must come first so the leader can be measured.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// Wait until we need to be displayed before adding anything:

		// Get fundamental styles for our pane:
		final Style defaultStyle = findDefaultStyle();

		final Style listTextStyle;
		// A leader prototype takes precedence: when it is non-null, the stored first-line indent
		// is ignored and the measured width is used.
		if (_leaderPrototype != null) {
			listTextStyle = createListTextStyle(defaultStyle,
												_leaderPrototype,
												_leftIndent,
												_rightIndent,
												_spaceAbove,
												_spaceBelow);
		} else {
			listTextStyle = createListTextStyle(defaultStyle,
												_firstLineIndent,
												_leftIndent,
												_rightIndent,
												_spaceAbove,
												_spaceBelow);
		}

		initialize(listTextStyle,
				   _listText);
	}

	/**
	 * No leader; the first-line indent defaults to 0.
	 */
	public S5ListTextPanel(final String listText) {
		this(listText,
			 (String) null);
	}

	public S5ListTextPanel(final String listText,
						   final String leaderPrototype) {
		this(listText,
			 leaderPrototype,
			 DEFAULT_LEFT_INDENT,
			 DEFAULT_RIGHT_INDENT,
			 DEFAULT_SPACE_ABOVE,
			 DEFAULT_SPACE_BELOW);
	}

	public S5ListTextPanel(final String listText,
						   final int firstLineIndent) {
		this(listText,
			 firstLineIndent,
			 DEFAULT_LEFT_INDENT,
			 DEFAULT_RIGHT_INDENT,
			 DEFAULT_SPACE_ABOVE,
			 DEFAULT_SPACE_BELOW);
	}

	public S5ListTextPanel(final String listText,
						   final String leaderPrototype,
						   final int leftIndent,
						   final int rightIndent,
						   final int spaceAbove,
						   final int spaceBelow) {
		this(listText,
			 leaderPrototype,
			 DEFAULT_FIRST_LINE_INDENT,
			 leftIndent,
			 rightIndent,
			 spaceAbove,
			 spaceBelow);
	}

	public S5ListTextPanel(final String listText,
						   final int firstLineIndent,
						   final int leftIndent,
						   final int rightIndent,
						   final int spaceAbove,
						   final int spaceBelow) {
		this(listText,
			 null,
			 firstLineIndent,
			 leftIndent,
			 rightIndent,
			 spaceAbove,
			 spaceBelow);
	}

	/**
	 * Only stores the values; nothing is styled or measured until addNotify.
	 */
	private S5ListTextPanel(final String listText,
							final String leaderPrototype,
							final int firstLineIndent,
							final int leftIndent,
							final int rightIndent,
							final int spaceAbove,
							final int spaceBelow) {
		super();

		_listText = listText;
		_leaderPrototype = leaderPrototype;

		_firstLineIndent = firstLineIndent;
		_leftIndent = leftIndent;
		_rightIndent = rightIndent;

		_spaceAbove = spaceAbove;
		_spaceBelow = spaceBelow;

	}

}
