package heed.solarpositionview.view;

import com.jogamp.opengl.DebugGL2;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.TraceGL2;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.fixedfunc.GLMatrixFunc;

import heed.jogl.OpenGLInfo;
import heed.logging.Logger;
import heed.utils.AbsoluteOrientation;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.MouseInputAdapter;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.jogl.DefaultBuildingRotation;
import solar5.panels.utils.jogl.DefaultOrthographicProjection;
import solar5.panels.utils.jogl.DefaultViewOffset;
import solar5.panels.utils.jogl.DefaultViewRotation;
import solar5.panels.utils.jogl.JOGLEventListener;
import solar5.panels.utils.jogl.OrientableViewRotation;
import solar5.panels.utils.jogl.Projection;
import solar5.panels.utils.jogl.ViewOffset;
import solar5.panels.utils.jogl.ViewRotation;
import solar5.utils.S5VectorMath;

/**
 * This draws the model with sun shadows from a depth shadow map, rendered through a framebuffer
 * object or else an offscreen drawable.
 */
public class ShadowedViewListener extends JOGLEventListener implements ShadowedViewListenerConstants {
    // Debugging options

    // Whether to always enable DebugGL mode.
    private static final boolean ALWAYS_USE_DEBUG_GL = true;
    private static final boolean ALWAYS_USE_TRACE_GL = false;

    private static final boolean WANT_FRAMEBUFFER_OBJECTS = true;

    private static final int SHADOW_MAP_TEXTURE_COUNT = 1;
    private static final int SHADOW_MAP_TEXTURE_INDEX = 0;

    private static final int FBO_COUNT = 1;
    private static final int FBO_INDEX = 0;

    // Shadow rendering constants

    private static final int LIGHT_POSITION_SCALE = 1000;

    private static final int TEXTURE_MIN_FILTER = GL.GL_LINEAR;
    private static final int TEXTURE_MAG_FILTER = GL.GL_LINEAR;

    private static final float ZENITH_ANGLE = 90.0f;
    
    private static final float [] SHADOW_MODEL_AMBIENT_LIGHT    = { 0.3f, 0.3f, 0.3f, 1.0f };

    private static final float [] SHADOW_AMBIENT_LIGHT   = { 0.3f, 0.3f, 0.3f, 1.0f };
    private static final float [] SHADOW_DIFFUSE_LIGHT   = { 0.3f, 0.3f, 0.3f, 1.0f };    // arbitrary
    private static final float [] SHADOW_SPECULAR_LIGHT  = { 0.0f, 0.0f, 0.0f, 1.0f };    // arbitrary

    private static final boolean WANT_SCALED_SHADOW_TEXTURE_TEST = false;

    // The minimum angle between the viewpoint and the horizon
    private static final float MIN_ANGLE_FROM_HORIZON = 3.0f;    // arbitrary

    // The minimum angle between the viewpoint and the X- or Z-axis
    private static final float MIN_ANGLE_FROM_X_OR_Y_AXIS = 3.0f;    // arbitrary

    /**
     * Filled in init only when the shadow extensions exist.
     */
    private final int [] _shadowMapTexture = new int[ SHADOW_MAP_TEXTURE_COUNT ];

    private final int [] _framebufferObjectIDs = new int [ FBO_COUNT ];

    /**
     * Set once in the constructor and independent of the panel size.
     */
    private final float [] _sunProjectionMatrix = S5VectorMath.createMatrix44f();
    private final float [] _sunViewMatrix       = S5VectorMath.createMatrix44f();
    private final float [] _textureMatrix       = S5VectorMath.createMatrix44f();

    private final ViewOffset _viewOffset;
    private final float _frontBearing;
    private final GLEventListener _pbufferGLEventListener;

    private boolean _haveShadowMapExtensions;

    private boolean _useFramebufferObjects;

    private GLOffscreenAutoDrawable _shadowMapOffscreenAutoDrawable;

    // Look into reducing the size of the shadow map while keeping the projected image
    // large in order to find a reasonable amount of space/speed vs. quality option.

    private int _shadowMapWidth, _shadowMapHeight;

    /**
     * This is false until the depth map has been rendered for the current sun position and model.
     */
    private boolean _shadowMapTextureValid;

    // Note: defaults to false as desired.
    private boolean _sunsEyeView;

    /**
     * These are in degrees, as updateViewRotation uses them, and are 0.0 until the first solar
     * position notification.
     */
    private double _altitude, _azimuth;

    private static final int NORTH_AZIMUTH = 0;
    private static final int SOUTH_AZIMUTH = 180;


    protected final boolean isSunsEyeView()
    {
        return _sunsEyeView;
    }


    protected final void setSunsEyeView(final boolean viewMode)
    {
        _sunsEyeView = viewMode;
    }


    protected final double altitude()
    {
        return _altitude;
    }


    protected final void setAltitude(final double altitude)
    {
        _altitude = altitude;
    }


    protected final double azimuth()
    {
        return _azimuth;
    }


    protected final void setAzimuth(final double azimuth)
    {
        _azimuth = azimuth;
    }

    // Small utility methods.

    private static boolean isReducedToUnsignedModulo(final double value, final double modulus)
    {
        if (0.0 <= value && value < modulus)
        {
            return true;
        }

        return false;
    }


    private static boolean isReducedToSignedModulo(final double value, final double modulus)
    {
        if (-modulus < value && value <= modulus)
        {
            return true;
        }

        return false;
    }
    

    private static double uncheckedReduceToUnsignedModulo(final double value, final double modulus)
    {
        // Math.floor keeps the result in [0, modulus) for negative values too, where % would not.
        // For example, -30 with modulus 360 gives -30 + 360 = 330.
        return value - Math.floor(value / modulus) * modulus;
    }


    private static double reduceToUnsignedModulo(final double value, final double modulus)
    {
        if (isReducedToUnsignedModulo(value, modulus))
        {
            return value;
        }

        return uncheckedReduceToUnsignedModulo(value, modulus);
    }


    private static double reduceToSignedModulo(final double value, final double modulus)
    {
        if (isReducedToSignedModulo(value, modulus))
        {
            return value;
        }

        // Maps into (-modulus, modulus] with a period of 2 * modulus, not modulus. For value 50
        // and modulus 45 this is 45 - ((45 - 50) mod 90) = 45 - 85 = -40, and 50 and -40 differ by
        // 90.
        return modulus - uncheckedReduceToUnsignedModulo(modulus - value, 2 * modulus);
    }


    private static double reduceToUnsigned360(final double value)
    {
        return reduceToUnsignedModulo(value, 360);
    }
    
    
    private static double reduceToUnsigned90(final double value)
    {
        return reduceToUnsignedModulo(value, 90);
    }
    
    
    private static double reduceToSigned45(final double value)
    {
        // The period is 90, so the result is the signed distance to the nearest multiple of 90
        // degrees, that is, to the nearest X or Y axis. For example, 355 gives -5 and 50 gives
        // -40.
        return reduceToSignedModulo(value, 45);
    }


    private void updateViewRotation(final ViewRotation viewRotation)
    {
        // Altitude 90, with the sun overhead, gives no X rotation. Altitude 0 gives -90.
        final double sunsEyeXAxisRotation = _altitude - 90.0;

        // The Z rotation is measured from the building front. Azimuth 90 with a front bearing of 0
        // gives -90, which reduces to 270.
        final double sunsEyeZAxisRotation = reduceToUnsigned360(_azimuth - 180.0 - _frontBearing);

        final double finalXAxisRotation;
        final double finalZAxisRotation;

        if (_sunsEyeView)
        {
            finalXAxisRotation = sunsEyeXAxisRotation;

            finalZAxisRotation = sunsEyeZAxisRotation;
        }
        else
        {
            // Outside the sun's-eye view the camera stays at least MIN_ANGLE_FROM_HORIZON above
            // the horizon. For example, altitude 1 gives -89, which is raised to -87.
            finalXAxisRotation = Math.max(sunsEyeXAxisRotation, -(90.0 - MIN_ANGLE_FROM_HORIZON));
            
            final double sunsEyeZAxisRotationOffsetFromXOrYAxis =
                reduceToSigned45(sunsEyeZAxisRotation);

            // Near an axis the Z rotation is pushed away from it. For 91 the offset is 1, so 2 is
            // added to give 93. For 89 the offset is -1, so 2 is subtracted to give 87. Exactly on
            // an axis, 0 gives 3.
            if (Math.abs(sunsEyeZAxisRotationOffsetFromXOrYAxis) >= MIN_ANGLE_FROM_X_OR_Y_AXIS)
            {
                finalZAxisRotation = sunsEyeZAxisRotation;
            }
            else
            {
                final double offset =
                     MIN_ANGLE_FROM_X_OR_Y_AXIS - Math.abs(sunsEyeZAxisRotationOffsetFromXOrYAxis);
                
                if (sunsEyeZAxisRotationOffsetFromXOrYAxis >= 0.0)
                {
                    finalZAxisRotation = sunsEyeZAxisRotation + offset;
                }
                else
                {
                    finalZAxisRotation = sunsEyeZAxisRotation - offset;
                }
            }
        }

        viewRotation.setRotation((float) finalXAxisRotation, 0.0f, (float) finalZAxisRotation);
    }


    /**
     * The sun's view matrix uses the same offset-then-rotation order as the camera in display, so
     * the depth map and the texture lookup share one space. This is only called outside the
     * sun's-eye view, so the horizon and axis limits in updateViewRotation apply here too.
     */
    private void updateTextureMatrix()
    {
        final ViewRotation sunViewRotation = new DefaultViewRotation();

        updateViewRotation(sunViewRotation);

        // Set up the projection and model-view matrices for each.
        // In this case the sun "views" the scene, whereas the
        // main camera views it from a different perspective.

        S5VectorMath.identityMatrix44(_sunViewMatrix);

        _viewOffset.applyTo(_sunViewMatrix);

        sunViewRotation.applyTo(_sunViewMatrix);

        TextureUtil.loadTextureMatrix(_textureMatrix, _sunProjectionMatrix, _sunViewMatrix);
    }


    private void updateShadowMap(final GL2 gl2)
    {
        // TODO Can the use of FBO's be factored here?

        // Use dimensions of the light shadow texture for . . .
        // this viewport.

        // Set the projection matrix

        gl2.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
        gl2.glLoadMatrixf(_sunProjectionMatrix, 0);

        // Switch to modelview matrix

        gl2.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
        gl2.glLoadMatrixf(_sunViewMatrix, 0);

        // Clear the shadow map and set needed options

        gl2.glViewport(0, 0, _shadowMapWidth, _shadowMapHeight);

        // This saves the cull face and polygon offset state changed below. The viewport set above
        // is not covered.
        gl2.glPushAttrib(GL2.GL_POLYGON_BIT);
    
        // Culling front faces stores the depth of faces turned away from the sun, and the polygon
        // offset shifts the stored depth. Both keep lit surfaces from shadowing themselves in the
        // comparison.
        gl2.glCullFace(GL.GL_FRONT);

        gl2.glEnable(GL.GL_POLYGON_OFFSET_FILL);
        gl2.glPolygonOffset(-1.0f, -1.0f);
    
        gl2.glClear(GL.GL_DEPTH_BUFFER_BIT);

        drawSceneForShadowMap(gl2);

        gl2.glPopAttrib();    // restore cull face, polygon offset
    }



    private void invalidateShadowMapTexture()
    {
        _shadowMapTextureValid = false;
    }


    private void validateShadowMapTexture(final GLAutoDrawable drawable, final GL2 gl2)
    {
        // The map is rebuilt only after invalidateShadowMapTexture, not on every frame.
        if (!_shadowMapTextureValid)
        {
            updateTextureMatrix();

            if (_useFramebufferObjects)
            {
                // Bind & enable shadow framebuffer

                gl2.glBindFramebuffer(GL.GL_FRAMEBUFFER, _framebufferObjectIDs[FBO_INDEX]);

                // Saving all attributes also restores the viewport, which updateShadowMap sets to
                // the map size, and the depth and cull settings below, before the main scene is
                // drawn.
                gl2.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);

                gl2.glDepthFunc(GL.GL_LEQUAL);
                gl2.glEnable(GL.GL_DEPTH_TEST);
                gl2.glEnable(GL.GL_CULL_FACE);
        
                updateShadowMap(gl2);

                gl2.glPopAttrib();

                // Revert to "default" framebuffer

                gl2.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);
            }
            else
            {
                if (_shadowMapOffscreenAutoDrawable == null)    //TODO Shouldn't test in an inner loop!
                {
                    throw new RuntimeException("Shadow map pixel buffer is null!");
                }

                Logger.finer("Will shadowMapPbuffer.display(()");

                OpenGLInfo.checkGLErrors(gl2, "WILL _shadowMapOffscreenAutoDrawable.display");

                // This runs _pbufferGLEventListener.display in the offscreen context, which
                // renders the depth and copies it into the shadow texture.
                _shadowMapOffscreenAutoDrawable.display();
            }

            // This is reached only when rendering did not throw, so a failed pass leaves the map
            // invalid and it is tried again on the next display.
            _shadowMapTextureValid = true;
        }
    }


    private void shadowsChanged()
    {
        // In the sun's-eye view display draws no shadows, so the map is left alone. Leaving that
        // view passes through here again and invalidates it.
        if (isSunsEyeView())
        {
            updateViewRotation(viewRotation);
        }
        else
        {
            invalidateShadowMapTexture();
        }

        panel().repaint();
    }


    private void viewModeChangeNotify(final boolean sunsEyeView)
    {
        // Repeated notifications with the same mode do nothing.
        if (isSunsEyeView() != sunsEyeView)
        {
            setSunsEyeView(sunsEyeView);

            shadowsChanged();
        }
    }


    private void solarPositionChangeNotify(final ControlPanel controlPanel)
    {
        final double altitude = controlPanel.getAltitude();
        final double azimuth = controlPanel.getAzimuth();

        // Both stored values start at 0.0, so a first call reporting altitude 0 and azimuth 0 sets
        // no light position.
        if (altitude() != altitude || azimuth() != azimuth)
        {
            // These are stored before shadowsChanged because updateViewRotation reads them.
            setAzimuth(azimuth);
            setAltitude(altitude);

            // These light vector elements have to be converted to heed view space

            final double azimuthHypotenuse = controlPanel.getCosAltitude();

            // The light direction has Z up and Y at azimuth 0, scaled by 1000. Altitude 90 gives
            // (0, 0, 1000). Altitude 0 with azimuth 90 gives (1000, 0, 0).
            setLightPosition((float) (LIGHT_POSITION_SCALE * controlPanel.getSinAzimuth() * azimuthHypotenuse),
                             (float) (LIGHT_POSITION_SCALE * controlPanel.getCosAzimuth() * azimuthHypotenuse),
                             (float) (LIGHT_POSITION_SCALE * controlPanel.getSinAltitude()));

            // Update the view or shadow map and repaint the panel.

            shadowsChanged();
        }
    }


    @Override
    protected void windowModel3DChangeNotify()
    {
        super.windowModel3DChangeNotify();

        // The model geometry changed, so the depth map no longer matches it.
        invalidateShadowMapTexture();
    }



    @Override
    public void init(final GLAutoDrawable drawable)
    {
        Logger.entering();

        super.init(drawable);

        if (ALWAYS_USE_DEBUG_GL)
        {
            Logger.config("Enabling DebugGL Mode");

            // DebugGL is installed first, and TraceGL, when enabled, wraps it, so traced calls are
            // also checked.
            drawable.setGL(new DebugGL2(drawable.getGL().getGL2()));
        }

        if (ALWAYS_USE_TRACE_GL || Solar5App.isTraceGL())
        {
            Logger.config("Enabling TraceGL Mode");

            drawable.setGL(new TraceGL2(drawable.getGL().getGL2(), System.err));
        }

        // This is fetched after the wrappers are set, so every call below goes through them.
        final GL2 gl2 = drawable.getGL().getGL2();

        OpenGLInfo.checkGLErrors(gl2, "ENTERING init");

        final boolean haveGLVersion20 = gl2.isExtensionAvailable("GL_VERSION_2_0");

        // Without both extensions no shadow resources are created, and display always uses the
        // base class rendering.
        _haveShadowMapExtensions = (gl2.isExtensionAvailable("GL_ARB_depth_texture")
                                    && gl2.isExtensionAvailable("GL_ARB_shadow"));

        final boolean haveGLEXTFramebufferObject =
                gl2.isExtensionAvailable("GL_EXT_framebuffer_object");

        _useFramebufferObjects = (WANT_FRAMEBUFFER_OBJECTS && haveGLEXTFramebufferObject);

        if (_haveShadowMapExtensions)
        {
            // Create the shadow map texture
            gl2.glGenTextures(SHADOW_MAP_TEXTURE_COUNT, _shadowMapTexture, SHADOW_MAP_TEXTURE_INDEX);

            gl2.glBindTexture(GL.GL_TEXTURE_2D, _shadowMapTexture[SHADOW_MAP_TEXTURE_INDEX]);

            // On some graphics cards, the image must be a
            // power of two. In addition, on some systems, a max of 256 x 256
            // will be available. While you should probably always check the
            // GL version number and OpenGL extensions to use the best available,
            // for the sake of simplicity it seems best to divide the width and
            // height by 2 until everything works.
            //
            // If you really wanted an elegant solution for all adapters, you
            // might consider using a number of tiled textures for larger
            // camera images rather than simply shrinking / scaling the image.
            // The image can then be split up among a number of textures and
            // polygons (for extensions of course).

            final int maxTextureSize = TextureUtil.maxTextureSize(gl2);

            final int startingTextureSize_;   // Not sure if /2 for FBO's is needed

            // For a maximum of 8192 the search starts at 4096 with framebuffer objects and at 2048
            // with an offscreen drawable.
            if (_useFramebufferObjects)
            {
                startingTextureSize_ = maxTextureSize / 2;
            }
            else
            {
                startingTextureSize_ = maxTextureSize / 4;
            }

            final Dimension bestDimension = TextureUtil.largestAvailableTexture2DSize(gl2,
                                                     GL2.GL_DEPTH_COMPONENT24, startingTextureSize_,
                                                     startingTextureSize_, 0,
                                                     GL2.GL_DEPTH_COMPONENT, GL2.GL_INT);

            if (bestDimension == null)
            {
                throw new RuntimeException("Texture not available");
            }

            _shadowMapWidth = bestDimension.width;
            _shadowMapHeight = bestDimension.height;

            // Null data only allocates the depth storage. Its contents are written when the map is
            // first rendered.
            gl2.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL2.GL_DEPTH_COMPONENT24, _shadowMapWidth,
                                                   _shadowMapHeight, 0,
                                                   GL2.GL_DEPTH_COMPONENT, GL2.GL_INT, null);

            if (_useFramebufferObjects)
            {
                gl2.glGenFramebuffers(FBO_COUNT, _framebufferObjectIDs, FBO_INDEX);

                gl2.glBindFramebuffer(GL.GL_FRAMEBUFFER, _framebufferObjectIDs[FBO_INDEX]);

                // Instruct the framebuffer to draw no color, but to write depth
                gl2.glFramebufferTexture2D(GL2.GL_DRAW_FRAMEBUFFER, GL.GL_DEPTH_ATTACHMENT,
                                           GL.GL_TEXTURE_2D, _shadowMapTexture[SHADOW_MAP_TEXTURE_INDEX], 0);

                // These required lines have the effect of declaring the draw and read buffers to "none"
                gl2.glDrawBuffer(GL.GL_NONE);
                gl2.glReadBuffer(GL.GL_NONE);

                final int frameBufferStatus =
                        checkFramebuffer(gl2, "FBO");    // framebuffer is bound here

                // On an incomplete framebuffer the offscreen drawable path below is used instead,
                // with the map halved in each dimension: 2048 x 2048 becomes 1024 x 1024.
                if (frameBufferStatus == GL.GL_FRAMEBUFFER_COMPLETE)
                {
                    Logger.finer("Framebuffer Objects AVAILABLE.");

                    gl2.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);
                }
                else
                {
                    Logger.warning("Framebuffer Objects NOT AVAILABLE!");

                    _useFramebufferObjects = false;

                    // Unbind FBO stuff
                    gl2.glFramebufferTexture2D(GL.GL_FRAMEBUFFER, GL.GL_DEPTH_ATTACHMENT,
                                               GL.GL_TEXTURE_2D, 0, 0);

                    // Unbind the texture . . .
                    gl2.glBindTexture(GL.GL_TEXTURE_2D, 0);

                    // and the frame buffer.
                    gl2.glBindFramebuffer(GL.GL_FRAMEBUFFER, 0);

                    // Delete the held / acquired framebuffer.
                    gl2.glDeleteFramebuffers(FBO_COUNT, _framebufferObjectIDs, FBO_INDEX);

                    // Ensure that the shadow map width and height aren't too big
                    // for available texture RAM.

                    gl2.glBindTexture(GL.GL_TEXTURE_2D, _shadowMapTexture[SHADOW_MAP_TEXTURE_INDEX]);

                    // Into the fire, and try again . . .
                    _shadowMapWidth /= 2;
                    _shadowMapHeight /= 2;

                    Logger.finer("shadowMapWidth: {0}, shadowMapHeight: {1}", _shadowMapWidth, _shadowMapHeight);

                    // The proxy queries only log the size the driver would accept. The shadow
                    // texture is reallocated below at the halved size regardless.
                    gl2.glTexImage2D(GL2.GL_PROXY_TEXTURE_2D, 0, GL2.GL_DEPTH_COMPONENT24,
                                       _shadowMapWidth, _shadowMapHeight, 0,
                                       GL2.GL_DEPTH_COMPONENT, GL2.GL_INT, null);

                    final int TEXTURE_SIZE_COUNT = 2;
                    final int TEXTURE_SIZE_WIDTH_INDEX = 0;
                    final int TEXTURE_SIZE_HEIGHT_INDEX = 1;    //TODO TEXTURE_SIZE_WIDTH_INDEX + 1, etc?

                    final int[] textureSize = new int[TEXTURE_SIZE_COUNT];

                    // Make certain that this is sufficient room for it to succeed.
                    gl2.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, 0, GL2.GL_TEXTURE_WIDTH,
                                           textureSize, TEXTURE_SIZE_WIDTH_INDEX);

                    gl2.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, 0, GL2.GL_TEXTURE_HEIGHT,
                                           textureSize, TEXTURE_SIZE_HEIGHT_INDEX);

                    Logger.finer("GL_TEXTURE_WIDTH: {0}, GL_TEXTURE_HEIGHT: {1}", textureSize[TEXTURE_SIZE_WIDTH_INDEX],
                                                                                 textureSize[TEXTURE_SIZE_HEIGHT_INDEX]);

                    gl2.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL2.GL_DEPTH_COMPONENT24, _shadowMapWidth,
                                                           _shadowMapHeight, 0,
                                                           GL2.GL_DEPTH_COMPONENT, GL2.GL_INT, null);

                    gl2.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, 0, GL2.GL_TEXTURE_WIDTH,
                                           textureSize, TEXTURE_SIZE_WIDTH_INDEX);

                    gl2.glGetTexLevelParameteriv(GL2.GL_PROXY_TEXTURE_2D, 0, GL2.GL_TEXTURE_HEIGHT,
                                           textureSize, TEXTURE_SIZE_HEIGHT_INDEX);

                    Logger.finer("GL_TEXTURE_WIDTH: {0}, GL_TEXTURE_HEIGHT: {1}", textureSize[TEXTURE_SIZE_WIDTH_INDEX],
                                                                                 textureSize[TEXTURE_SIZE_HEIGHT_INDEX]);
                }
            }

            if (!_useFramebufferObjects)
            {
                // Create a (private use) off-screen auto-drawable

                if (_shadowMapOffscreenAutoDrawable != null)
                {
                    // A drawable left from an earlier init is released first, and its listener is
                    // removed before destroy.
                    _shadowMapOffscreenAutoDrawable.removeGLEventListener(_pbufferGLEventListener);

                    _shadowMapOffscreenAutoDrawable.destroy();
                }

                // NB The shadow map texture dimensions are "compromised" by the use of a pbuffer.
                _shadowMapOffscreenAutoDrawable =
                    createOffscreenAutoDrawable(_shadowMapWidth, _shadowMapHeight);

                if (_shadowMapOffscreenAutoDrawable == null)
                {
                    throw new RuntimeException("Cannot create shadows: maximum texture size is "
                                               + _shadowMapWidth + " x " + _shadowMapHeight);
                }

                _shadowMapOffscreenAutoDrawable.addGLEventListener(_pbufferGLEventListener);

                // NB The off-screen drawable may re-size the passed dimensions.

                _shadowMapWidth = _shadowMapOffscreenAutoDrawable.getSurfaceWidth();
                _shadowMapHeight = _shadowMapOffscreenAutoDrawable.getSurfaceHeight();
            }

            // Set up the texture unit parameters . . .

            gl2.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, TEXTURE_MIN_FILTER);
            gl2.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, TEXTURE_MAG_FILTER);
            gl2.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
            gl2.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

            // Specify texture comparison options
                gl2.glTexParameteri(GL.GL_TEXTURE_2D,
                         GL2.GL_TEXTURE_COMPARE_MODE, GL2.GL_COMPARE_R_TO_TEXTURE);   // replace GL_NONE

                // With GL_LEQUAL the comparison yields 1 where the texture R coordinate is not
                // beyond the stored depth, which is lit, and 0 otherwise. GL_INTENSITY also places
                // this result in alpha for the alpha test in display.
                gl2.glTexParameteri(GL.GL_TEXTURE_2D,
                         GL2.GL_TEXTURE_COMPARE_FUNC, GL.GL_LEQUAL);

                // Map the depth comparison result to intensity.

                gl2.glTexParameteri(GL.GL_TEXTURE_2D,
                         GL2.GL_DEPTH_TEXTURE_MODE, GL2.GL_INTENSITY);

            gl2.glBindTexture(GL.GL_TEXTURE_2D, 0);

            // Reset / invalidate the shadow map texture.
            invalidateShadowMapTexture();

            // display draws the same geometry in several passes, and GL_LEQUAL lets equal depths
            // pass.
            gl2.glDepthFunc(GL.GL_LEQUAL);
        }

        OpenGLInfo.checkGLErrors(gl2, "EXITING init ");

        Logger.exiting();
    }

    /**
     * Releases the shadow map texture and then the resources of the base class.
     *
     * @param drawable The GLAutoDrawable object.
     *
     * @see com.jogamp.opengl.GLEventListener#dispose
     */
    @Override
    public void dispose(final GLAutoDrawable drawable)
    {
        Logger.entering();

        final GL2 gl2 = drawable.getGL().getGL2();

        OpenGLInfo.checkGLErrors(gl2, "ENTERING dispose ");

        gl2.glDeleteTextures(SHADOW_MAP_TEXTURE_COUNT, _shadowMapTexture, SHADOW_MAP_TEXTURE_INDEX);

        if (_shadowMapOffscreenAutoDrawable != null)
        {
            _shadowMapOffscreenAutoDrawable.removeGLEventListener(_pbufferGLEventListener);

            _shadowMapOffscreenAutoDrawable.destroy();

            _shadowMapOffscreenAutoDrawable = null;
        }
        
        super.dispose(drawable);

        OpenGLInfo.checkGLErrors(gl2, "EXITING dispose");

        Logger.exiting();
    }

    
    /**
     * Called to initiate drawing by this renderer.
     *
     * @param drawable The GLAutoDrawable object.
     *
     * @see com.jogamp.opengl.GLEventListener#display
     */
    @Override
    public final void display(final GLAutoDrawable drawable)
    {
        // Shadows are drawn only when the extensions exist and the view is neither the sun's-eye
        // view nor select mode.
        if (!_haveShadowMapExtensions || isSunsEyeView() || isSelectMode())
        {
            super.display(drawable);
        }
        else
        {
            final GL2 gl2 = drawable.getGL().getGL2();
        
            OpenGLInfo.checkGLErrors(gl2, "ENTERING display");

            // This must run before the camera matrices below are loaded, because rendering the map
            // replaces the projection and modelview matrices.
            validateShadowMapTexture(drawable, gl2);

            // Restore default projection matrix
            gl2.glMatrixMode(GLMatrixFunc.GL_PROJECTION);
            gl2.glLoadIdentity();
            projection.applyTo(gl2);

            // Set up default modelView matrix
            gl2.glMatrixMode(GLMatrixFunc.GL_MODELVIEW);
            gl2.glLoadIdentity();
            _viewOffset.applyTo(gl2);

            validateViewMatrix(gl2);

            // Set the viewing transforms around the model transforms
            viewRotation.applyTo(gl2);    // (zToUp)

            // Clear the color and depth buffers
            gl2.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

            // Save the current lighting parameters
            final float[] savedModelAmbinetLight = getModelAmbientLight();
            // The lights are dimmed for the first pass and restored before the second, so lit
            // areas are redrawn at full light over the dim ones.
            final float[] savedAmbientLight = getAmbientLight();
            final float[] savedDiffuseLight = getDiffuseLight();
            final float[] savedSpecularLight = getSpecularLight();

            // Use dim values for the shadowed scene.

            setModelAmbientLight(SHADOW_MODEL_AMBIENT_LIGHT);
            setAmbientLight(SHADOW_AMBIENT_LIGHT);
            setDiffuseLight(SHADOW_DIFFUSE_LIGHT);
            setSpecularLight(SHADOW_SPECULAR_LIGHT);

            // Draw the scene in shadow
            drawSceneForShadowsWithNonOpaque(gl2, false);

            // Restore the old lighting parameters
            setModelAmbientLight(savedModelAmbinetLight);
            setAmbientLight(savedAmbientLight);
            setDiffuseLight(savedDiffuseLight);
            setSpecularLight(savedSpecularLight);

            // The texture bit covers the binding and the texture-2D and texgen enables. The color
            // buffer bit covers the alpha test. Popping turns all of these off again before the
            // non-opaque pass.
            gl2.glPushAttrib(GL2.GL_TEXTURE_BIT | GL.GL_COLOR_BUFFER_BIT);

            // Bind & enable shadow map texture
            gl2.glBindTexture(GL.GL_TEXTURE_2D, _shadowMapTexture[SHADOW_MAP_TEXTURE_INDEX]);

            // Set up the eye plane for projecting the shadow map on the scene
            gl2.glTexGeni(GL2.GL_S, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_EYE_LINEAR);
            gl2.glTexGeni(GL2.GL_T, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_EYE_LINEAR);
            gl2.glTexGeni(GL2.GL_R, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_EYE_LINEAR);
            gl2.glTexGeni(GL2.GL_Q, GL2.GL_TEXTURE_GEN_MODE, GL2.GL_EYE_LINEAR);

            // Eye planes are transformed by the inverse of the modelview matrix current at this
            // call. They must therefore be set after the camera offset and rotation and before any
            // model transform. Each group of four floats is one plane.
            gl2.glTexGenfv(GL2.GL_S, GL2.GL_EYE_PLANE, _textureMatrix, 0);
            gl2.glTexGenfv(GL2.GL_T, GL2.GL_EYE_PLANE, _textureMatrix, 4);
            gl2.glTexGenfv(GL2.GL_R, GL2.GL_EYE_PLANE, _textureMatrix, 8);
            gl2.glTexGenfv(GL2.GL_Q, GL2.GL_EYE_PLANE, _textureMatrix, 12);

            gl2.glEnable(GL2.GL_TEXTURE_GEN_S);
            gl2.glEnable(GL2.GL_TEXTURE_GEN_T);
            gl2.glEnable(GL2.GL_TEXTURE_GEN_R);
            gl2.glEnable(GL2.GL_TEXTURE_GEN_Q);
            gl2.glEnable(GL.GL_TEXTURE_2D);

            // Set alpha test to discard false comparisons
            gl2.glAlphaFunc(GL.GL_GEQUAL, 0.99f);
            // The comparison result is in alpha. Only fragments at 0.99 or above, that is fully
            // lit, survive and cover the dim first pass.
            gl2.glEnable(GL2.GL_ALPHA_TEST);

            // This pass redraws the same geometry at equal depth, which passes only because of
            // GL_LEQUAL.
            drawSceneForShadowsWithNonOpaque(gl2, false);

            gl2.glDisable(GL.GL_TEXTURE_2D);
           
            gl2.glPopAttrib();    // restore old texture // TODO Redundant?
            
            // Draw the scene once more with the non-opaque flag set.

            drawSceneForShadowsWithNonOpaque(gl2, true);

            OpenGLInfo.checkGLErrors(gl2, "EXITING display");
        }
    }



    private ShadowedViewListener(final Solar5App solar5App,
                                     final Solar5DataIntegrity sdi,
                                     final GLJPanel panel,
                                     final Projection projection,
                                     final ViewRotation viewRotation,
                                     final ViewOffset viewOffset,
                                     final DefaultBuildingRotation defaultBuildingRotation,
                                     final WindowsModel3D windowsModel3D,
                                     final ControlPanel controlPanel)
    {
        super(solar5App, sdi, panel, projection, viewRotation, viewOffset,
              defaultBuildingRotation, false, windowsModel3D, false);

        _viewOffset = viewOffset;

        // Take the front face direction of the building, and use it as the
        // default direction to direct the view.
        _frontBearing =  sdi.getSfaces();
        
        // Do not need to re-create this matrix whenever panel() is resized.

        S5VectorMath.orthoMatrix44(_sunProjectionMatrix, -84.0f, 84.0f, -84.0f, 84.0f, 200.0f, 400.0f);

        // This listener runs only in the offscreen drawable's own context. Its init matches the
        // depth and cull settings of the framebuffer-object path, so both paths render the map
        // alike.
        _pbufferGLEventListener = new GLEventListener()
                {
                    public final void init(final GLAutoDrawable drawable)
                    {
                        Logger.entering();

                        final GL2 gl2 = drawable.getGL().getGL2();

                        OpenGLInfo.checkGLErrors(gl2, "ENTERING init");

                        // Enable depth testing and face culling

                        gl2.glDepthFunc(GL.GL_LEQUAL);
                        gl2.glEnable(GL.GL_DEPTH_TEST);
                        gl2.glEnable(GL.GL_CULL_FACE);
                        
                        OpenGLInfo.checkGLErrors(gl2, "EXITING init");

                        Logger.exiting();
                    }


                    public final void display(final GLAutoDrawable drawable)
                    {
                        final GL2 gl2 = drawable.getGL().getGL2();

                        OpenGLInfo.checkGLErrors(gl2, "ENTERING display");

                        updateShadowMap(gl2);

                        // Read the depth buffer into the shadow map texture
                        gl2.glPushAttrib(GL2.GL_TEXTURE_BIT);

                        gl2.glBindTexture(GL.GL_TEXTURE_2D, _shadowMapTexture[SHADOW_MAP_TEXTURE_INDEX]);

                        Logger.finer("WILL glCopyTexSubImage2D: width: {0}, height: {1}", _shadowMapWidth, _shadowMapHeight);

                        // This copies the depth buffer from the lower-left corner at the map size,
                        // which matches the surface because the size was read back from it. It
                        // redefines the texture storage on every call.
                        gl2.glCopyTexImage2D(GL.GL_TEXTURE_2D, 0, /*internalFormat*/ GL2.GL_DEPTH_COMPONENT24, 0, 0, _shadowMapWidth,
                                            _shadowMapHeight, 0);

                        gl2.glPopAttrib();

                        gl2.glFlush();

                        OpenGLInfo.checkGLErrors(gl2, "EXITING display");
                    }


                    public final void reshape(final GLAutoDrawable drawable, final int x, final int y,
                                              final int width, final int height)
                    {
                        Logger.entering();
                        // Nothing

                        Logger.exiting();
                    }
                    
                    public void dispose(final GLAutoDrawable drawable) {
						Logger.entering();
						Logger.exiting();
					}
                };

        // Leave the sun's-eye view when the mouse is dragged in the 3D panel . . .
        panel.addMouseMotionListener(new MouseInputAdapter()
                {
                    @Override
                    public final void mouseDragged(final MouseEvent e)
                    {
                        controlPanel.setSunsEyeView(false);
                    }
                });

        controlPanel.addModePropertyChangeListener(new PropertyChangeListener()
                {
                    public final void propertyChange(final PropertyChangeEvent evt)
                    {
                        viewModeChangeNotify(controlPanel.isSunsEyeView());
                    }
                    
                    @Override
                    protected void finalize() throws Throwable {
                    	super.finalize();
                    	Logger.exiting();
                    }
                });
        
        controlPanel.addSolarPositionPropertyChangeListener(new PropertyChangeListener()
                {
                    public final void propertyChange(final PropertyChangeEvent evt)
                    {
                        solarPositionChangeNotify(controlPanel);
                    }
                    
                    @Override
                    protected void finalize() throws Throwable
                    {
                    	Logger.entering();
                    	
                    	super.finalize();
                    }
                });

        // TESTING SUGGESTION: Try setting this to false.
        setLightTracksModel(true);

        // Need to delay initialization until after the scene's initialization . . .
        EventQueue.invokeLater(new Runnable()
               {
                 public final void run()
                 {
                     solarPositionChangeNotify(controlPanel);
                 }
               });
    }


    public ShadowedViewListener(final Solar5App solar5App,
                                final Solar5DataIntegrity sdi,
                                final GLJPanel panel,
                                final ControlPanel controlPanel)
    {
        // The Z offset of -300 puts the scene origin midway between the sun projection's near
        // plane at 200 and far plane at 400, leaving 100 units on either side.
        this(solar5App, sdi, panel,
             new DefaultOrthographicProjection(-80.0f, 80.0f, Float.NaN, Float.NaN, 0.0f, 800.0f),
             new OrientableViewRotation(AbsoluteOrientation.orientationWithOrdinal((int) sdi.getUserOrientation())),
             new DefaultViewOffset(0.0f, 0.0f, -300.0f),
             new DefaultBuildingRotation(),
             new WindowsModel3D(sdi),
             controlPanel);
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Logger.exiting();
	}
}
