/*
 * Read-only, word-wrapping, transparent text area whose preferred size is its given width and the
 * height its text needs once wrapped at that width. The size is computed in addNotify after the
 * font is chosen, because both the line count and the line height depend on the font.
 */
package solar5.panels;

import heed.logging.Logger;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JTextArea;
import javax.swing.UIManager;

import solar5.Solar5App;

class
    AboutTextArea
    extends JTextArea
    implements Solar5App.OperatingSystemQueryable
{

    private static final int BUFFER_SIZE = 64;

    /**
     * Splits the text at newlines and counts the lines each paragraph wraps into with a
     * LineBreakMeasurer, counting an empty paragraph as one line; the height is that count times
     * the font's line height. For example, a line A, then an empty line, then a paragraph B that
     * wraps into 3 lines gives 5 lines, or 80 pixels at a 16-pixel line height. String.split drops
     * trailing empty strings, so trailing newlines add no lines.
     */
    private Dimension
        computePreferredSize( String s, int width )
    {
        Logger.logEntering(this,"computePreferredSize");

        String[] paragraphs = s.split("\\n");

        // scratch image, only used to obtain a font render context
        BufferedImage bufferedImage = new BufferedImage(BUFFER_SIZE,BUFFER_SIZE,BufferedImage.TYPE_INT_RGB);
        Graphics2D g = (Graphics2D)bufferedImage.getGraphics();

        Font font = getFont();

        g.setFont(font);

        final FontRenderContext frc =  g.getFontRenderContext();

        int linesFound = 0;

        for (String paragraph : paragraphs) {

            final AttributedString paragraphAttributedString;
            final AttributedCharacterIterator paragraphAttributedCharacterIterator;
            final LineBreakMeasurer lineBreakMeasurer;
            if (0 == paragraph.length()) {
                ++linesFound;
                continue;
            } // else

            paragraphAttributedString = new AttributedString(paragraph);
            paragraphAttributedCharacterIterator = paragraphAttributedString.getIterator();
            lineBreakMeasurer = new LineBreakMeasurer(paragraphAttributedCharacterIterator,frc);

            while (lineBreakMeasurer.getPosition() < paragraph.length()) {
                lineBreakMeasurer.nextLayout(width);
                ++linesFound;
            }
        }

        final int lineHeight = g.getFontMetrics().getHeight();
        final Dimension result = new Dimension(width,(linesFound*lineHeight));

        return result;
    }


    private final int
        _preferredWidth;


    public
        AboutTextArea( String s, int preferredWidth )
    {

        super(s);

        _preferredWidth = preferredWidth;
    }


    @Override
    public void
        addNotify()
    {

        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(null);
        // On platforms other than macOS the font is enlarged by one point, taken from the look and
        // feel's Panel.font or, when that is absent, from a sansserif font in the current style.
        if (!MAC_OS) {
            Font font = UIManager.getFont("Panel.font");
            if (null != font) {
                setFont(font.deriveFont(font.getSize()+1.0f));
            } else {
                final Font oldFont = getFont();
                final Font newFont = new Font("sansserif",oldFont.getStyle(),oldFont.getSize()+1);
                setFont(newFont);
            }
        }

        // Must come after the font change, since the measurement reads getFont().
        setPreferredSize(computePreferredSize(getText(),_preferredWidth));

        super.addNotify();
    }

}
