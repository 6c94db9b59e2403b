/*
 * Builds the About screen text from a template filled with release, operating system, Java and
 * OpenGL/JOGL details. It shows that text in a read-only wrapping text area, inside a fixed-size
 * scroll pane when the text is too tall. The content is assembled in addNotify, when the panel
 * joins a displayed hierarchy, rather than in the constructor. Forward and back navigation both
 * leave the panel through doBackNoPop.
 */
package solar5.panels;

import heed.jogl.JOGLPackageInfo;
import heed.jogl.OpenGLVersionInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5ProtoPanel;
import solar5.utils.S5LAFUtils;

public class
    AboutPanel
    extends Solar5ProtoPanel
{

    /**
     * Pixel sizes for the text width, the height above which the text scrolls, and the empty
     * border around the content.
     */
    private static final int PREFERRED_WIDTH;
    private static final int MAX_HEIGHT;
    private static final int TOP_BORDER;
    private static final int LEFT_BORDER;
    private static final int BOTTOM_BORDER;
    private static final int RIGHT_BORDER;

    static {
        PREFERRED_WIDTH = 640;
        MAX_HEIGHT = 480;
        TOP_BORDER = 30;
        LEFT_BORDER = 30;
        BOTTOM_BORDER = 0;
        RIGHT_BORDER = 30;
    }

    public
        AboutPanel
        (
            Solar5App solar5App,
            Solar5DataIntegrity solar5DataIntegrity
        )
    {

        super(new BorderLayout(),"About",solar5App,solar5DataIntegrity);

        solar5App.setItemy(206);
    }

    @Override
    public void
        addNotify()
    {

        // The template's placeholders {0} to {8} receive the nine arguments below in order; as
        // MessageFormat requires, any literal single quote in it must be doubled.
        final String s = getScreenString("bodytext");

        final OpenGLVersionInfo openGLVersionInfo = Solar5App.getOpenGLVersionInfo();
        final JOGLPackageInfo joglPackageInfo = Solar5App.getJOGLPackageInfo();

        final String aboutText =
            MessageFormat.format
            (
                s,
                Properties.getReleaseString("version"),
                Properties.getReleaseString("build"),
                Properties.getReleaseString("date"),
                Solar5App.getOperatingSystemName(),
                S5LAFUtils.getOSVersion(),
                Solar5App.getJavaVersion(),
                openGLVersionInfo.getGLVersion(),
                joglPackageInfo.getSpecificationTitle(),
                joglPackageInfo.getSpecificationVersion()
            );
        final AboutTextArea aboutTextArea =
            new AboutTextArea(aboutText,PREFERRED_WIDTH);
        // When the text area's preferred height exceeds 480 pixels, it is shown through a 640 by
        // 480 scroll pane whose viewport and pane are transparent so the panel background shows
        // through; otherwise the area is added directly.
        if (aboutTextArea.getPreferredSize().height > MAX_HEIGHT) {
            final JScrollPane aboutTextScrollPane =
                new JScrollPane(aboutTextArea);
            aboutTextScrollPane.getViewport().setOpaque(false);
            aboutTextScrollPane.setOpaque(false);
            aboutTextScrollPane.setPreferredSize(new Dimension(PREFERRED_WIDTH,MAX_HEIGHT));
            add(aboutTextScrollPane);
        } else {
            add(aboutTextArea);
        }
        setBorder(BorderFactory.createEmptyBorder(TOP_BORDER,LEFT_BORDER,BOTTOM_BORDER,RIGHT_BORDER));

        // Called last, so the panel and its newly added children are made displayable together.
        super.addNotify();
    }

    @Override
    public boolean
        canClose()
    {

        return true;
    }

    @Override
    public boolean
        next()
    {

        doBackNoPop();

        return true;
    }

    @Override
    public boolean
        back()
    {

        doBackNoPop();

        return true;
    }

}
