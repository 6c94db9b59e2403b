/*
 * Highlightable toggle button carrying a fixed integer tag, so one handler can tell buttons apart
 * by number; the segment position defaults to "middle".
 */
package heed.solarpositionview.view;

final class CPTaggedHighlightableToggleButton extends CPHighlightableToggleButton {
	final int getTag() {
		return (tag);
	}

	CPTaggedHighlightableToggleButton(String text, int tag, String position) {
		super(text, position);
		this.tag = tag;
	}

	CPTaggedHighlightableToggleButton(String text, int tag) {
		this(text, tag, "middle");
	}

	private final int tag;

}
