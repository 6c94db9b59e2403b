/*
 * Holds a comment's text, marker and tool tip in final fields, compared and hashed by value over
 * all three, and getScreenCommentItems loads a screen's items from Properties.
 */
package solar5.panels.utils;

import heed.utils.EqualsUtils;

import solar5.Properties;

public final class CommentItem implements Cloneable {

    public static final CommentItem[] getScreenCommentItems(String screen) {
        return Properties.getScreenCommentItems(screen);
    }

    private final String _text;
    private final String _marker;
    private final String _toolTip;

    public CommentItem(final String text, final String marker, final String toolTip) {
        _text = text;
        _marker = marker;
        _toolTip = toolTip;
    }

    /**
     * The shorter constructors fill the missing marker and tool tip with null.
     */
    public CommentItem(final String text, final String marker) {
        this(text, marker, null);
    }

    public CommentItem(final String text) {
        this(text, null);
    }

    public CommentItem(final CommentItem that) {
        this(that.getText(), that.getMarker(), that.getToolTip());
    }

    public final String getText() {
        return (_text);
    }

    public final String getMarker() {
        return (_marker);
    }

    public final String getToolTip() {
        return (_toolTip);
    }

    protected final boolean fieldsEqual(final CommentItem that) {
        if (EqualsUtils.objectsEqual(getText(), that.getText()) && EqualsUtils.objectsEqual(getMarker(), that.getMarker()) && EqualsUtils.objectsEqual(getToolTip(), that.getToolTip())) {
            return (true);
        } else {
            return (false);
        }
    }

    @Override
    public final boolean equals(final Object that) {
        // Returns true for the same reference, or for another CommentItem whose three fields all
        // match through EqualsUtils.objectsEqual.
        if ((this != that) && !((that instanceof CommentItem) && ((CommentItem) that).fieldsEqual(this))) {
            return (false);
        } else {
            return (true);
        }
    }

    @Override
    public final int hashCode() {
        // XOR of the three field hashes, so equal items hash alike; items with the same strings in
        // swapped fields also get the same hash.
        return (EqualsUtils.objectHashCode(getText()) ^ EqualsUtils.objectHashCode(getMarker()) ^ EqualsUtils.objectHashCode(getToolTip()));
    }

    // CommentItem is immutable -- so the same instance can be returned by "copy" and "clone"
    public final CommentItem copy() {
        return (this);
    }

    @Deprecated // favor "copy"
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (copy());
    }

    protected String paramString() {
        // Null fields print as "null", giving for example text=Hi,marker=*,toolTip=null; toString
        // wraps this in brackets after the default object string.
        return ("text=" + _text + ",marker=" + _marker + ",toolTip=" + _toolTip);
    }

    @Override
    public String toString() {
        return (super.toString() + "[" + paramString() + "]");
    }
}
