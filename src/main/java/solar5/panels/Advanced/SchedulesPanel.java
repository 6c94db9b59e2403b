/*
 * Shows the schedule settings by pairing a ScheduleView with a controller built from the data
 * object. If the building type is not supported, a centered message label replaces the view. The
 * chosen component is kept until addNotify places it in the panel.
 */
package solar5.panels.Advanced;

import heed.logging.Logger;

import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;

import solar5.Solar5App;
import solar5.model.schedules.KernelConstants;
import solar5.panels.Advanced.schedules.ScheduleView;
import solar5.panels.Advanced.schedules.ScheduleViewController;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;

/**
 * UI Panel that displays the Schedule settings.
 * 
 */
public final class SchedulesPanel
        extends Solar5Panel {

    public static final String SCREEN = "Schedules";
    private static final KernelConstants.BuildingType DUMMY_BUILDING_TYPE = KernelConstants.BuildingType.ASSEMBLY;

    private final ScheduleViewController _controller;
    private final JComponent _content;

    public SchedulesPanel(Solar5App solar5App, Solar5DataIntegrity sdi) {
        super(SCREEN, solar5App, sdi);

        ScheduleView scheduleView = new ScheduleView();
        ScheduleViewController controller = null;
        JComponent content = null;

        // On success the controller drives the view, and the view itself becomes the content.
        try {
            controller = new ScheduleViewController(sdi, scheduleView);
            content = scheduleView;
        }
        catch (ScheduleViewController.UnsupportedBuildingTypeException ex) {
            Logger.throwing(ex);
            String messageFormat = getScreenString("unsupportedBuildingTypeMessageFormat");
            String message = MessageFormat.format(messageFormat, ex.getBuildingType().title());
            content = new JLabel(message, JLabel.CENTER);
        }
        catch (IOException ex) {
            Logger.throwing(ex);
            throw new RuntimeException(ex);
        }

        _controller = controller;
        _content = content;
    }

    protected void finalize()
            throws Throwable {
        super.finalize();
        Logger.exiting();
    }

    /**
     * The content is added before the superclass addNotify runs.
     */
    public final void addNotify() {
        add(_content);
        super.addNotify();
    }

    public final boolean canClose() {
    	return true;
    }

    public final boolean next() {
    	return false;
    }
}
