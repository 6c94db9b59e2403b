/*
 * A JPanel bound to one screen key. Its getters look up that screen's strings, labels, choices,
 * values and image by passing the stored key to the static Properties lookups, and its comment
 * items through CommentItem. Subclasses call these getters instead of passing the key themselves.
 * The panel holds no other state and caches nothing, so each call repeats the lookup.
 */
package solar5.panels.utils;

import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import solar5.Properties;

@SuppressWarnings("serial")
public class PropertiedPanel extends JPanel {
    
    /**
     * Set once by a constructor and passed as the first argument of every lookup below; it is not
     * null-checked here.
     */
    private final String _screen;
    
    /**
     * Keeps JPanel's default layout; the other constructor takes one explicitly.
     */
    public PropertiedPanel(final String screen) {
        _screen = screen;
    }
    
    public PropertiedPanel(final LayoutManager layout, final String screen) {
        super(layout);
        _screen = screen;
    }
    
    public final String getScreen() {
        return _screen;
    }
    
    public final String getScreenString(final String key) {
        return Properties.getScreenString(_screen, key);
    }
    
    public final String getScreenTitle() {
        return Properties.getScreenTitle(_screen);
    }
    
    public final String getScreenDialogTitle(final String key) {
        return Properties.getScreenDialogTitle(_screen, key);
    }
    
    public final String getScreenDialogText(final String key) {
        return Properties.getScreenDialogText(_screen, key);
    }
    
    public final InputFieldProperties[] getScreenInputFieldProperties() {
        return Properties.getScreenInputFieldProperties(_screen);
    }
    
    public final String getScreenLine(final int line) {
        return Properties.getScreenLine(_screen, line);
    }
    
    public final String[] getScreenLines() {
        return Properties.getScreenLines(_screen);
    }
    
    public final String[] getScreenLines0() {
        return Properties.getScreenLines0(_screen);
    }
    
    /**
     * This is the one getter that goes through CommentItem instead of Properties.
     */
    public final CommentItem[] getScreenCommentItems() {
        return CommentItem.getScreenCommentItems(_screen);
    }
    
    public final String getScreenColLabel(final int col) {
        return Properties.getScreenColLabel(_screen, col);
    }
    
    public final String getScreenColLabel2(final int col) {
        return Properties.getScreenColLabel2(_screen, col);
    }
    
    public final String getScreenColLabel3(final int col) {
        return Properties.getScreenColLabel3(_screen, col);
    }
    
    public final String[] getScreenColLabels() {
        return Properties.getScreenColLabels(_screen);
    }
    
    public final String[] getScreenColLabels2() {
        return Properties.getScreenColLabels2(_screen);
    }
    
    public final String[] getScreenColLabels3() {
        return Properties.getScreenColLabels3(_screen);
    }
    
    /**
     * The alpha string is passed unchanged to Properties as a second key alongside the screen.
     */
    public final String[] getScreenColLabelsAlpha(final String alpha) {
        return Properties.getScreenColLabelsAlpha(_screen, alpha);
    }
    
    public final String getScreenRowLabel(final int row) {
        return Properties.getScreenRowLabel(_screen, row);
    }
    
    public final String[] getScreenRowLabels() {
        return Properties.getScreenRowLabels(_screen);
    }
    
    public final String[] getScreenChoices(final String key) {
        return Properties.getScreenChoices(_screen, key);
    }
    
    public final Number getScreenValue(final String key) {
        return Properties.getScreenValue(_screen, key);
    }
    
    public final Number[] getScreenValues(final String key) {
        return Properties.getScreenValues(_screen, key);
    }
    
    public final ImageIcon getScreenImage() {
        return Properties.getScreenImage(_screen);
    }

}
