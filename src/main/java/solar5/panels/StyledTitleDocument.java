/*
 * Builds a styled text document for a named screen from that screen's resource strings. It holds a
 * red bold heading, three body paragraphs, a blue list, a bold paragraph and two footer lines,
 * each separated by a blank line. Each font size is a base size plus an integer delta read per
 * screen. The constructor fills the document once, in a fixed order. appendText adds each piece at
 * the end of the document and applies the paragraph style to it.
 */
package solar5.panels;

import heed.logging.Logger;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import solar5.Properties;

class StyledTitleDocument extends DefaultStyledDocument {

    /**
     * The platform's line separator, so a paragraph break is two of them, e.g. "\r\n\r\n" on
     * Windows.
     */
    private final static String lineSeparator = System.getProperty("line.separator");
    private final static String paragraphSeparator = lineSeparator + lineSeparator;

    /**
     * Reads the "fontSizeDelta." + key string; text that is not an integer makes parseInt throw
     * NumberFormatException and stops construction.
     */
    private final static int screenFontSizeDeltaWithKey(String screenName, String deltaKey) {
        Logger.entering("screenName: {0}, key: {1}", screenName, deltaKey);
        int fontSizeDelta = Integer.parseInt(
            Properties.getScreenString(
                screenName, "fontSizeDelta." + deltaKey));
        Logger.exiting(fontSizeDelta);
        return fontSizeDelta;
    }

    private final static String screenStringWithKey(String screenName, String key) {
        Logger.entering("screenName: {0}, key: {1}", screenName, key);
        String value = Properties.getScreenString(screenName, key);
        Logger.exiting(value);
        return value;
    }

    /**
     * Inserts at the current end and merges the paragraph attributes (replace false) over just the
     * inserted range; a null paragraph style skips that step, and a BadLocationException is
     * wrapped in a RuntimeException.
     */
    private final void appendText(String text, Style characterStyle, Style paragraphStyle) {
        Logger.entering("text: {0}, characterStyle: {1}, paragraphStyle: {2}", text, characterStyle, paragraphStyle);
        try {
            int startOffset = this.getLength();
            this.insertString(startOffset, text, characterStyle);
            if (paragraphStyle != null) {
                this.setParagraphAttributes(startOffset, text.length(), paragraphStyle, false);
            }
        } catch (BadLocationException ble) {
            Logger.logThrowing(this, "_appendParagraph", ble);
            throw new RuntimeException(ble);
        }
    }

    private final void appendParagraph(Style characterStyle, Style paragraphStyle) {
        appendText(paragraphSeparator, characterStyle, paragraphStyle);
    }

    StyledTitleDocument(String screenName, String fontName, int fontSize) {
        Logger.entering("screenName: {0}, documentFontFamily: {1}, documentFontSize: {2}",
            screenName, fontName, fontSize);

        // E.g. a base size of 12 and a body delta of -1 give an 11-point body.
        int bodySize = fontSize + screenFontSizeDeltaWithKey(screenName, "body");
        int headerSize = fontSize + screenFontSizeDeltaWithKey(screenName, "header");
        int footerSize = fontSize + screenFontSizeDeltaWithKey(screenName, "footer");

        // The paragraph style has no parent. List, Footer and Bold inherit Body's family and size.
        // Heading inherits from Bold, so it is bold, then gets its own size and red color.
        Style paragraphStyle = this.addStyle("Body Paragraph", null);
        Style defaultStyle = this.addStyle("Body", null);
        Style listStyle = this.addStyle("List", defaultStyle);
        Style footerStyle = this.addStyle("Footer", defaultStyle);
        Style boldStyle = this.addStyle("Bold", defaultStyle);
        Style headerStyle = this.addStyle("Heading", boldStyle);

        StyleConstants.setFontFamily(defaultStyle, fontName);
        StyleConstants.setFontSize(defaultStyle, bodySize);
        StyleConstants.setFontSize(headerStyle, headerSize);
        StyleConstants.setFontSize(footerStyle, footerSize);
        StyleConstants.setBold(boldStyle,true);
        StyleConstants.setForeground(headerStyle, Color.RED);
        StyleConstants.setForeground(listStyle, Color.BLUE);

        // The order of these calls is the order of the text in the document.
        appendText(
            screenStringWithKey(screenName, "header"),
            headerStyle, paragraphStyle);
        appendParagraph(defaultStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "body1"),
            defaultStyle, paragraphStyle);
        appendParagraph(defaultStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "body2"),
            defaultStyle, paragraphStyle);
        appendParagraph(defaultStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "list"),
            listStyle, paragraphStyle);
        appendParagraph(defaultStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "body3"),
            defaultStyle, paragraphStyle);
        appendParagraph(defaultStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "bold"),
            boldStyle, paragraphStyle);
        // The separator before the footers uses the footer style, so the blank line takes the
        // footer size.
        appendParagraph(footerStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "footer1"),
            footerStyle, paragraphStyle);
        appendParagraph(footerStyle, paragraphStyle);
        appendText(
            screenStringWithKey(screenName, "footer2"),
            footerStyle, paragraphStyle);
    }

}
