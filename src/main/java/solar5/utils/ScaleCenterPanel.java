/*
 * Derives horizontal, vertical and font scale factors by comparing a target size with a 792 by 433
 * reference layout, and applies them to coordinates. Every accessor checks m_enableScaling first,
 * and setScalingPolicy sets it false in both branches. So x and y return their arguments and the
 * scale getters return 1 whatever the dimension. isGoodDimension still reports on the computed
 * factors.
 */
package solar5.utils;

import java.awt.Dimension;

import solar5.Logger;
import solar5.Solar5App;

public class ScaleCenterPanel implements Solar5App.OperatingSystemQueryable {

    // Reference size of the center panel layout, in pixels.
    private static final int CENTERPANEL_WIDTH_X = 792;
    private static final int CENTERPANEL_HEIGHT_Y = 433;
    private boolean m_enableScaling;
    private double m_scaleX;
    private double m_scaleY;
    private double m_scaleFont;
    private boolean m_goodDimension;

    // Scaling is currently disabled on every platform.
    private void setScalingPolicy() {
        if (WINDOWS_OS) {
            m_enableScaling = false;
        } else {
            m_enableScaling = false;
        }
    }


    /**
     * Without a dimension the factors stay 0, isGoodDimension is false and the font factor keeps
     * its default of 0.
     */
    public ScaleCenterPanel() {
        m_scaleX = 0.0;
        m_scaleY = 0.0;
        m_goodDimension = false;

        setScalingPolicy();
    }


    public ScaleCenterPanel(Dimension dim) {
        // Example: 1188 by 866 gives 1.5 horizontally and 2.0 vertically, so the font factor below
        // becomes 1.5.
        m_scaleX = dim.getWidth() / CENTERPANEL_WIDTH_X;
        m_scaleY = dim.getHeight() / CENTERPANEL_HEIGHT_Y;

        // A zero or negative width or height gives false.
        if (m_scaleX > 0.0 && m_scaleY > 0.0) {
            m_goodDimension = true;
        } else {
            m_goodDimension = false;
        }

        // find smallest- or this will wipe off the edge of the view:
        if (m_scaleX < m_scaleY) {
            m_scaleFont = m_scaleX;
        } else {
            m_scaleFont = m_scaleY;
        }

        setScalingPolicy();

        Logger.notice.println("ScaleCenterPanel(): m_GoodDimension=" + m_goodDimension);
    }


    public boolean isGoodDimension() {
        return m_goodDimension;
    }


    public int x(int x) {
        if (m_enableScaling == true) {
            // The cast truncates toward zero: 3 at factor 1.5 is 4.5, returned as 4.
            return (int) (x * m_scaleX);
        }

        return x;

    }


    public int y(int y) {
        if (m_enableScaling == true) {
            return (int) (y * m_scaleY);
        }

        return y;

    }


    public double scaleX() {
        if (m_enableScaling == true) {
            return m_scaleX;
        } else {
            return 1.0;
        }

    }


    public double scaleY() {
        if (m_enableScaling == true) {
            return m_scaleY;
        } else {
            return 1.0;
        }

    }


    public float fontScale() {
        if (m_enableScaling == true) {
            return (float) m_scaleFont;
        } else {
            return 1.0f;
        }

    }


    public boolean isScalingActive() {
        return m_enableScaling;
    }

}
