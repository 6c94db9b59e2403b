/*
 * Estimates, for each shadeable draggable kind, the fraction of its panel pixels that are lit for
 * each month and hour. It renders the building from the sun's direction into an offscreen GL
 * drawable and counts non-zero luminance bytes. sunlight() checks for shadeables, lets TimeState
 * fill a month-by-hour table of states and size the drawable, then drives a Renderer through that
 * table. After each display it reads the state the renderer reports and turns the shared luminance
 * buffer into per-kind ratios. Errors recorded in the shared Model are rethrown after each
 * display.
 */
package heed.utils;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.texture.spi.SGIImage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.DraggableKind;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

public class PanelSunShadeCalculator
        implements Solar5App.OperatingSystemQueryable
{
    private static final boolean
            WANT_IMAGE_FILES = false;

    private static final boolean
            WANT_ON_SCREEN_TEST = false;

    private static final boolean
            WANT_ON_SCREEN_TEST_SLOW = false;

    private static final int
            ON_SCREEN_TEST_SLEEP = 50;

    private static final String
            SUN_SHADE_CALCULATOR_IMAGES = "SunShadeCalculatorImages";

    /**
     * Indexed by the 0-based month; the numeric prefix makes image files sort in calendar order.
     */
    private static final String[]
            MONTH_NAMES = {
            "01_Jan", "02_Feb", "03_Mar", "04_Apr", "05_May", "06_Jun", "07_Jul", "08_Aug", "09_Sep", "10_Oct", "11_Nov", "12_Dec"
    };

    static final boolean
            CARLOS_DEBUGGING = false;

    private static final boolean
            DEBUG_LUMINANCE = false,
            DEBUG_LUMINANCE_VERBOSE = false,
            DEBUG_LOG_TIME_STATES = false,
            DEBUG_FLUSH_LOG = false;

    private final Solar5App
            _solar5App;
    private final Model
            model;
    private final int
            kindCount;
    private final File
            imageDirectory;
    private Exception
            sunlightException;

    /**
     * For example, month 0 and hour 13 give 01_Jan_13.sgi inside imageDirectory.
     */
    private File imageFile (int month, int hour) {
        File
                result = new File (imageDirectory, MONTH_NAMES[month] + "_" + hour + ".sgi");
        return result;
    }

    /**
     * I/O failures are logged rather than thrown, so a failed write does not stop the sunlight
     * run.
     */
    private void saveImageFile (TimeState timeState, byte[] imageArray) {
        try {
            File
                    imageFile = imageFile (timeState.month (), timeState.hour ());
            long
                    createFromDataNanos = -System.nanoTime ();
            SGIImage.createFromData (timeState.drawableWidth (), timeState.drawableHeight (), true, imageArray).write (imageFile, false);
            createFromDataNanos += System.nanoTime ();
        }
        catch (IOException ex) {
            Logger.throwing (ex);
        }
    }

    /**
     * Requests a GL2 offscreen drawable of exactly the given size, with no capabilities chooser or
     * shared context. Single buffering is requested when WINDOWS_OS is set.
     */
    private static GLOffscreenAutoDrawable createGLOffscreenAutoDrawable (Dimension size) {
        Logger.entering ("size: {0}", size);
        GLOffscreenAutoDrawable
                offscreenAutoDrawable;
        GLProfile
                profile = GLProfile.get (GLProfile.GL2);
        GLDrawableFactory
                factory = GLDrawableFactory.getFactory (profile);
        Logger.finest ("factory: {0}", factory);

        GLCapabilities
                capabilities = new GLCapabilities (profile);
        Logger.finest ("default capabilities: {0}", capabilities);

        if (WINDOWS_OS) {
            capabilities.setDoubleBuffered (false);
        }
        Logger.finest ("requested capabilities: {0}", capabilities);

        offscreenAutoDrawable = factory.createOffscreenAutoDrawable (null, capabilities, null, size.width, size.height);

        Logger.exiting (offscreenAutoDrawable);
        return offscreenAutoDrawable;
    }

    /**
     * Walks the luminance buffer one drawable kind at a time. Each kind takes a band of
     * bounds.height rows with its instances side by side across bounds.width × instanceCount
     * columns. rowBase keeps advancing from one kind to the next, so bands must be stacked in
     * kind-index order. Kinds that are not drawable take no rows and keep a ratio of 0.
     */
    private float[] sunlight (TimeState timeState, byte[] luminanceArray) {
        float[]
                sunlight = new float[kindCount];
        int
                drawableRowBytes = Renderer.rowBytes (timeState.drawableWidth (), 1);

        int
                rowBase = 0;
        for (int kindIndex = 0; kindIndex < kindCount; kindIndex++) {
            if (timeState.kindDrawable (kindIndex)) {
                Rectangle
                        bounds = timeState.kindDrawableBounds (kindIndex);
                int
                        rowPixels = bounds.width * model.draggableKindInstanceCount (kindIndex);
                Renderer.rowBytes (rowPixels, 1);
                int
                        rowBytes = drawableRowBytes,   // Rows are laid out at the full drawable width.
                        rowCount = bounds.height;
                float
                        sampleSize = rowPixels * rowCount;

                int
                        instancesLuminance = 0;   // Count of lit pixels of panels of a DraggableKind.
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < rowPixels; column++) {
                        instancesLuminance += luminanceArray[rowBase + column] != 0 ? 1 : 0;
                    }
                    rowBase += rowBytes;
                }
                // For example, 2 instances of width 10 over 5 rows sample 100 bytes; 37 non-zero
                // bytes give 0.37.
                sunlight[kindIndex] = instancesLuminance / sampleSize;
            }
        }

        return sunlight;
    }

    /**
     * Clears the stored error before rethrowing it, so a later display does not report the same
     * error again.
     */
    private void displayAndCheckForErrors (GLAutoDrawable drawable) {
        drawable.display ();
        Exception
                exception = model.exception ();
        if (exception != null) {
            model.setException (null);
            throw new RuntimeException (exception);
        }
    }

    /**
     * Attaches the renderer only for this pass and removes it in finally. One display runs before
     * any state is set. After each state's display, the result is filed under the month and hour
     * the renderer reports, which need not be the state just set. A final display after the loop
     * collects one more report. Months with no reports stay null, and unreported hours within a
     * month stay null.
     */
    private float[][][] sunlight (GLAutoDrawable drawable, Renderer renderer, TimeState[][] monthHourStates, byte[] luminanceArray, byte[] imageArray) {
        drawable.addGLEventListener (renderer);
        try {
            displayAndCheckForErrors (drawable);
            float[][][]
                    sunlight = new float[12][][];
            for (TimeState[] hourStates : monthHourStates) {
                if (hourStates != null) {
                    for (TimeState timeState : hourStates) {
                        if (timeState != null) {
                            renderer.setTimeState (timeState);
                            displayAndCheckForErrors (drawable);
                            TimeState
                                    rendererTimeState = renderer.timeState ();
                            if (rendererTimeState != null) {
                                int
                                        rendererTimeStateMonth = rendererTimeState.month ();
                                if (sunlight[rendererTimeStateMonth] == null) {
                                    sunlight[rendererTimeStateMonth] = new float[24][];
                                }
                                sunlight[rendererTimeStateMonth][rendererTimeState.hour ()] = sunlight (rendererTimeState, luminanceArray);
                                if (imageArray != null) {
                                    saveImageFile (rendererTimeState, imageArray);
                                }
                            }
                        }
                    }
                }
            }
            displayAndCheckForErrors (drawable);
            TimeState
                    rendererTimeState = renderer.timeState ();
            if (rendererTimeState != null) {
                if (sunlight[rendererTimeState.month ()] == null) {
                    sunlight[rendererTimeState.month ()] = new float[24][];
                }
                sunlight[rendererTimeState.month ()][rendererTimeState.hour ()] = sunlight (rendererTimeState, luminanceArray);
                if (imageArray != null) {
                    saveImageFile (rendererTimeState, imageArray);
                }
            }
            return sunlight;
        }
        finally {
            drawable.removeGLEventListener (renderer);
        }
    }

    /**
     * @return null if there is nothing to shade.
     */
    public final float[][][] sunlight () {
        Logger.entering ();
        {
            boolean
                    haveShadeables = false;
            for (DraggableKind draggableKind : model.draggableKinds ()) {
                if (draggableKind.isShadeable ()) {
                    haveShadeables = true;
                    break;
                }
            }
            if (!haveShadeables) {
                Logger.exiting ("NULL: Nothing to shade: no windows.");
                return null;
            }
        }
        // TimeState.drawableSize fills this table and returns the size the whole table needs.
        TimeState[][]
                monthHourStates = new TimeState[12][];
        long
                drawableSizeNanos = -System.nanoTime ();
        Dimension
                drawableSize = TimeState.drawableSize (monthHourStates, model);
        drawableSizeNanos += System.nanoTime ();
        Logger.finest ("TimeState.drawableSize: {0}", Model.formatNanos (drawableSizeNanos));
        Logger.finest ("drawableSize: {0}", drawableSize);
        if (drawableSize == null) {
            Logger.exiting ("NULL: Nothing to shade: drawableSize is null.");
            return null;
        }
        // The width passes through Renderer.rowBytes at one byte per pixel. The same stride is
        // used when reading rows back, so buffer layout and reads agree.
        drawableSize.width = Renderer.rowBytes (drawableSize.width, 1);
        byte[]
                luminanceArray = new byte[drawableSize.width * drawableSize.height * 1],
                imageArray = null;

        long
                newRendererNanos = -System.nanoTime ();
        Renderer
                renderer = new Renderer (model, luminanceArray, imageArray);
        newRendererNanos += System.nanoTime ();
        Logger.finest ("New Renderer: {0}", Model.formatNanos (newRendererNanos));
        GLOffscreenAutoDrawable
                offscreenAutoDrawable = createGLOffscreenAutoDrawable (drawableSize);
        try {
            float[][][]
                    result = sunlight (offscreenAutoDrawable, renderer, monthHourStates, luminanceArray, imageArray);
            Logger.exiting (result == null ? null : "Non-null");
            return result;
        }
        finally {
            // Destroys the drawable and disposes the renderer even if the sunlight pass throws.
            offscreenAutoDrawable.destroy ();
            renderer.dispose ();
        }
    }

    /**
     * @param index DraggableKind index.
     * @return the panel kind index of the index'th DraggableKind.
     */
    public final int panelKindIndexForDraggableKindAt (int index)
    {
        return model.panelKindIndexForDraggableKindAt (index);
    }

    /**
     * Builds the Model once and caches its kind count, which sizes each per-state sunlight array.
     */
    public PanelSunShadeCalculator (Solar5App solar5App, Solar5DataIntegrity siteData, WindowsModel3D windowModel3D)
    {
        Logger.entering ();
        _solar5App = solar5App;
        imageDirectory = null;
        Logger.finest ("WILL create model.");
        model = new Model (_solar5App, siteData, windowModel3D);
        Logger.finest ("DID create model.");
        kindCount = model.draggableKindCount ();
        Logger.exiting ();
    }

}
