/*
 * Builds a legend Swing component from a list of S5TopoRange entries plus header and footer text,
 * laid out once so that it can be painted offscreen. The only non-private constructor takes a
 * S53DPlotJOGLEventListenerModel and reads the plot data model and legend range from it. The data
 * model supplies the ranges and texts, and fixed values fill in the icon size, insets, separator,
 * number format and border. The component is sized by packing it into a JWindow that is disposed
 * at once, and is then returned by getComponentForOffscreenDrawing.
 */
package solar5.utils;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.border.Border;

import solar5.Solar5App;

/** A Solar5 legend for a plot data model, drawn offscreen. */
public final class S5Legend
{
    private static final int ICON_WIDTH = 30;
    
    private static final int MACOS_ICON_HEIGHT = 14;
    private static final int WINDOWS_OS_ICON_HEIGHT = 12;
    
    /**
     * 14 on Mac OS and 12 on every other system, not only Windows.
     */
    private static final int ICON_HEIGHT = Solar5App.isMacOS() ? MACOS_ICON_HEIGHT : WINDOWS_OS_ICON_HEIGHT;
    
    private static final int INSET = 4;
    
    /**
     * Only the right side gets space, INSET (4) pixels.
     */
    private static final Insets ICON_INSETS = new Insets(0, 0, 0, INSET);
    
    private static final String SEPARATOR = " ~ ";
    
    private static final Border INSET_BORDER = BorderFactory.createEmptyBorder(INSET, INSET, INSET, INSET);
    
    private final LegendComponent _componentForOffscreenDrawing;
    
    private static NumberFormat createDefaultFormat()
    {
        Locale defaultLocale = Locale.getDefault();
        
        // Uses Locale.US whenever the default locale's country is US, whatever its language; any
        // other country keeps the full default locale.
        Locale locale = (Locale.US.getCountry().equals(defaultLocale.getCountry())) ? Locale.US : defaultLocale;
        
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        // Minimum and maximum are both 2, so in the US locale 3 prints as 3.00.
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        
        return format;
    }
    
    // Object stuff:
    
    @Override
    public String toString()
    {
        return (new StringBuilder("[")).append(super.toString()).append("]")
            .append(",componentForOffscreenDrawing=").append(_componentForOffscreenDrawing)
            .toString();
    }
    
    private static LegendComponent componentForOffscreenDrawing(
            List<S5TopoRange> topoRangeList, String headerText, String footerText,
            int iconWidth, int iconHeight, Insets iconInsets, String separator, NumberFormat format, Border border)
    {
        LegendComponent result =
        new LegendComponent(topoRangeList, headerText, footerText, iconWidth, iconHeight, iconInsets, separator, format);
        
        // A null border leaves the component's border as it is.
        if (border != null)
        {
            result.setBorder(border);
        }
        
        // pack computes the layout so that the component gets its preferred size; dispose then
        // frees the window's native resources. The window is never shown.
        JWindow window = new JWindow(); /* for offscreen drawing only - never visible */
        window.setLayout(new FlowLayout());
        window.getContentPane().add(result);
        window.pack();
        window.dispose();
        
        return result;
    }
    
    public final JComponent getComponentForOffscreenDrawing()
    {
        return _componentForOffscreenDrawing;
    }
    
    private S5Legend(List<S5TopoRange> topoRangeList, String headerText, String footerText,
                     int iconWidth, int iconHeight, Insets iconInsets,
                     String separator, NumberFormat numberFormat, Border border)
    {
        _componentForOffscreenDrawing =
        componentForOffscreenDrawing(topoRangeList, headerText, footerText, iconWidth, iconHeight, iconInsets, separator, numberFormat, border);
    }
    
    private S5Legend(S5TopoRange[] topoRanges, String headerText, String footerText)
    {
        // Copies the array into a new ArrayList rather than passing on the list that Arrays.asList
        // backs with the caller's array.
        this(
             new ArrayList<S5TopoRange>(Arrays.asList(topoRanges)), headerText, footerText,
             ICON_WIDTH, ICON_HEIGHT, ICON_INSETS, SEPARATOR, createDefaultFormat(), INSET_BORDER
             );
    }
    
    private S5Legend(S53DPlotDataModel plotDataModel, S5Range legendRange)
    {
        // plotDataModel must not be null, because all three arguments are read from it.
        this(
             plotDataModel.createTopoRanges(legendRange),
             plotDataModel.getLegendHeaderText(),
             plotDataModel.getLegendFooterText()
             );
    }
    
    S5Legend(S53DPlotJOGLEventListenerModel model)
    {
        this(model.getPlotDataModel(), model.getLegendRange());
    }
}
