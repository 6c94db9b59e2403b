package solar5;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * Utility class containing static methods used to center and size windows on a screen.
 */
final class ScreenCenterer
    implements Solar5App.OperatingSystemQueryable
{

    /**
     * Vertical divisor for the free space. On Mac OS a third goes above the window, elsewhere
     * half; e.g. 300 free pixels give y = 100 on Mac OS, 150 elsewhere.
     */
    private static final int CENTER_HEIGHT_DENOMINATOR = MAC_OS
        ? 3
        : 2;

    /**
     * Defines the design size for the GUI.
     */
    private static final Dimension DESIGN_SCREEN_SIZE = new Dimension(900, 675);

    /**
     * Defines the screen insets removed from the available surface.
     */
    private static final Insets SCREEN_INSETS = new Insets(0, 0, 25, 0);

    /**
     * Extra space for the menu bar.
     */
    protected int extraSpaceForMenuBar;

    /**
     * Must run on the event dispatch thread, because it packs the window and may show it.
     */
    private static void centerOnScreenInternal(final Window window, final boolean shouldMakeVisible)
    {
        Logger.entering();

        Logger.finer("WILL pack");

        // Packing first makes the preferred size read below reflect the laid-out content.
        window.pack();

        Logger.finer("DID pack");

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Logger.finer("screenSize: {0}", screenSize);

        Dimension preferredSize = window.getPreferredSize();

        Logger.finer("preferredSize: {0}", preferredSize);

        // Uses the full screen size, without insets. Example: screen 1440x900, window 900x600
        // gives x = 270 and y = 100 or 150. A window larger than the screen gets negative
        // coordinates.
        window.setLocation((screenSize.width - preferredSize.width) / 2,
                           (screenSize.height - preferredSize.height) / CENTER_HEIGHT_DENOMINATOR);

        Logger.finer("DID window.setLocation(...)");

        if (shouldMakeVisible)
        {
            window.setVisible(true);

            Logger.finer("DID setVisible(true)");
        }
        Logger.exiting();
    }

    /**
     * Centers a window (JFrame, JDialog or JWindow) on the screen on the event dispatch thread, and optionally makes
     * it visible.
     *
     * @param window        the window to be centered
     * @param shouldMakeVisible a boolean value indicating whethe the window should be made visible
     */
    static final void centerOnScreen(final Window window, final boolean shouldMakeVisible)
    {
        Logger.entering("window: {0}, makeVisible: {1}", window, shouldMakeVisible);

        // On the event dispatch thread this runs inline. From any other thread it is queued, so
        // centering and showing happen after this method has returned.
        if (EventQueue.isDispatchThread())
        {
            centerOnScreenInternal(window, shouldMakeVisible);
        }
        else
        {
            EventQueue.invokeLater(new Runnable()
                                   {
                                       @Override
                                       public void run()
                                       {
                                           centerOnScreenInternal(window, shouldMakeVisible);
                                       }
                                   }
            );
        }
        Logger.exiting();
    }

    /**
     * Returns the available size for the GUI.
     *
     * @return the available size for the GUI.
     */
    private static Dimension getScreenSizeStatic()
    {
        Logger.entering();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Logger.exiting(screenSize);

        return screenSize;
    }

    /**
     * Returns the default size for the GUI.
     *
     * @return the default size for the GUI.
     */
    private static Dimension getDesignScreenSizeStatic()
    {
        Logger.entering();

        // Returns a copy so callers can resize it without changing the shared design size.
        final Dimension result = DESIGN_SCREEN_SIZE != null
            ? new Dimension(DESIGN_SCREEN_SIZE)
            : null;

        Logger.exiting(result);

        return result;
    }

    /**
     * Return the default screen surface insets to account for the taskbar and such
     *
     * @return the default screen surface insets to account for the taskbar
     */
    private static Insets getScreenInsetsStatic()
    {
        Logger.entering();

        // A clone, so callers changing the insets leave the shared constant intact.
        final Insets insets = SCREEN_INSETS != null
            ? (Insets) SCREEN_INSETS.clone()
            : null;

        Logger.exiting(insets);

        return insets;
    }

    /**
     * Returns the available bounds for the GUI.
     *
     * @return the available bounds for the GUI.
     */
    static final Rectangle getScreenBoundsStatic()
    {
        final Dimension screenSize = getScreenSizeStatic();
        final Insets screenInsets = getScreenInsetsStatic();

        final Rectangle screenBounds = getScreenBoundsStatic(screenSize, screenInsets);

        Logger.exiting(screenBounds);

        return screenBounds;
    }

    /**
     * Returns the available bounds for the GUI.
     *
     * @param screenSize the screen size
     * @param screenInsets the screen insets to reduce the surface
     * @return the available bounds for the GUI.
     */
    static final Rectangle getScreenBoundsStatic(final Dimension screenSize, final Insets screenInsets)
    {
        Logger.entering("screenSize: {0}, screenInsets: {1}", screenSize, screenInsets);

        // screenInsets and screenSize must not be null. Example: 1440x900 with insets (0, 0, 25,
        // 0) gives Rectangle(0, 0, 1440, 875).
        final Rectangle screenBounds = new Rectangle(screenInsets.left,
                                                     screenInsets.top,
                                                     screenSize.width - (screenInsets.right + screenInsets.left),
                                                     screenSize.height - (screenInsets.top + screenInsets.bottom));
        return screenBounds;
    }

    /**
     * Returns the available size for the GUI.
     *
     * @return the available size for the GUI.
     */
    static final Dimension getScreenSize()
    {
        final Dimension screenSize = getScreenSizeStatic();

        return screenSize;
    }

    /**
     * Returns the default size for the GUI.
     *
     * @return the default size for the GUI.
     */
    static final Dimension getDesignScreenSize()
    {
        final Dimension designScreenSize = getDesignScreenSizeStatic();

        return designScreenSize;
    }

    /**
     * Convenient method to return the default screen surface insets to account for the taskbar
     *
     * @return the default screen surface insets to account for the taskbar
     */
    static final Insets getScreenInsets()
    {
        final Insets screenInsets = getScreenInsetsStatic();

        return screenInsets;
    }

    /**
     * Convenient method to return the available bounds for the GUI.
     *
     * @return the available bounds for the GUI.
     */
    static final Rectangle getScreenBounds()
    {
        final Rectangle screenBounds = getScreenBoundsStatic(getScreenSize(), getScreenInsets());

        return screenBounds;
    }

    /**
     * Indicates whether more space is needed for the menu bar or not
     *
     * @param frame the frame
     * @return additional needed space i.e. height of menu bar (if present, 0 otherwise)
     */
    static final int extraSpaceNeededForMenuBar(final JFrame frame)
    {
        final JMenuBar menuBar = frame.getJMenuBar();
        // 0 when the frame has no menu bar, so callers can always add the result.
        final int result = menuBar != null
            ? menuBar.getPreferredSize().height
            : 0;

        return result;
    }

    /**
     * Sets a position centered on the available surface
     *
     * @param frame the frame to position
     * @param dimension the dimension to be applied
     */
    static final void setPositionCenteredOnScreen(final JFrame frame, final Dimension dimension)
    {
        Logger.entering("frame: {0}, dimension: {1}", frame, dimension);

        final Rectangle screenBounds = ScreenCenterer.getScreenBoundsStatic();

        // Example: bounds (0, 0, 1440, 875) and 900x700 give x = 270 and y = 175 / 3 = 58 on Mac
        // OS, 87 elsewhere.
        final Point location = new Point(screenBounds.x + (screenBounds.width - dimension.width) / 2,
                                         screenBounds.y + (screenBounds.height - dimension.height) / CENTER_HEIGHT_DENOMINATOR);

        // Only y is clamped. A frame taller than the bounds still starts at the top inset; x may
        // go negative when the frame is wider.
        final int minY = ScreenCenterer.getScreenInsets().top;
        if (location.y < minY)
        {
            location.y = minY;
        }

        frame.setBounds(location.x, location.y, dimension.width, dimension.height);

        Logger.finer("frame.bounds: " + frame.getBounds() + ", frame.size: " + frame.getSize() + ", frame.content.bounds: " + frame.getContentPane().getBounds());

        Logger.exiting();
    }

    /**
     * Sets a default position centered on the available surface
     *
     * @param frame the frame to position
     */
    static final void setDefaultPositionOnScreen(final JFrame frame)
    {
        Logger.entering(frame);

        final Rectangle screenBounds = ScreenCenterer.getScreenBounds();
        final Dimension designScreenSize = ScreenCenterer.getDesignScreenSize();

        // Rectangle.getSize() returns a new Dimension, so narrowing appSize leaves screenBounds
        // unchanged.
        final Dimension appSize = screenBounds.getSize();

        // Caps each side at the design size and never enlarges it. Example: 1440x875 becomes
        // 900x675, or 900x697 with a 22-pixel menu bar added below.
        if (appSize.width > designScreenSize.width)
        {
            appSize.width = designScreenSize.width;
        }
        if (appSize.height > designScreenSize.height)
        {
            appSize.height = designScreenSize.height;
        }

        // menu bar on desktop:
        appSize.height += ScreenCenterer.extraSpaceNeededForMenuBar(frame);

        ScreenCenterer.setPositionCenteredOnScreen(frame, appSize);

        Logger.finer("screenBounds: " + screenBounds + ", designScreenSize: " + designScreenSize + ",  appSize: " + appSize);

        Logger.exiting();
    }
}
