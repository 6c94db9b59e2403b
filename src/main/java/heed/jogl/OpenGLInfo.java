/*
 * Probes a JOGL drawable once, in the constructor, and keeps what it finds in final fields. It
 * reads OpenGL version and extension flags through GL2, renderer details from the GLContext, and
 * buffer depths from the chosen capabilities. Each value is logged at LOG_LEVEL as it is read.
 * Static helpers drain the GL error queue and turn error codes, pixel formats and pixel types into
 * readable names. The constructor and the error checks issue GL calls, so they must run on a
 * thread where the drawable's context is current, such as inside a GLEventListener callback.
 */
package heed.jogl;

import com.jogamp.common.util.VersionNumber;
import com.jogamp.common.util.VersionNumberString;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilitiesImmutable;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLProfile;

import heed.logging.Logger;

import java.text.MessageFormat;
import java.util.logging.Level;

/**
 * Immutable snapshot of one context's abilities; nothing is re-queried after construction, so a
 * new instance is needed if the drawable or its context changes.
 */
public final class OpenGLInfo
{
    private static final boolean    WANT_VERBOSE_GL_ERROR_CHECK = false;
    /**
     * Level passed to every Logger.log call in the constructor; FINEST is the lowest standard
     * java.util.logging level, so this report is the most detailed tier of output.
     */
    private static final Level      LOG_LEVEL                   = Level.FINEST;

    /**
     * The buffer probe asks the driver for exactly one buffer name.
     */
    private static final int        GEN_BUFFERS_TEST_ID_COUNT   = 1;
    /**
     * Offset into the probe array where the name is written; count plus offset must not exceed the
     * array length, which is sized from the count.
     */
    private static final int        GEN_BUFFERS_TEST_ID         = 0;

    /**
     * Index into Thread.getStackTrace(): frame 0 is getStackTrace, 1 is
     * getCallerStackTraceElement, 2 is checkGLErrors, and 3 is whoever called checkGLErrors, on a
     * JVM that keeps every frame.
     */
    private static final int        CALLER_STACK_FRAME_OFFSET   = 3;

    // OpenGL Capability Info
    private final boolean           _haveGL11;
    /**
     * The version flags are answered by isExtensionAvailable for the GL_VERSION_x_y names, so each
     * one reflects the version the context reports.
     */
    private final boolean           _haveGL12;
    private final boolean           _haveGL13;
    private final boolean           _haveGL14;
    private final boolean           _haveGL15;
    private final boolean           _haveGL20;
    private final boolean           _haveGL21;
    /**
     * True when GL 1.5 is present, because buffer objects are core there, or when the ARB
     * extension is advertised.
     */
    private final boolean           _haveVertexBufferObject;
    private final boolean           _haveMultisample;
    private final boolean           _haveTextureClampToBorder;
    private final boolean           _haveMultiDrawArrays;
    /**
     * True when the core buffer functions are missing by name or threw a GLException when called
     * during the constructor's probe.
     */
    private final boolean           _mustUseARBVertexBufferObjectFunctions;

    // OpenGL Renderer Info
    private final VersionNumberString       _glVendorVersionNumberString;
    /**
     * Renderer details copied from the GLContext once; later context changes are not seen.
     */
    private final String                    _glVersionString;
    private final VersionNumber             _glVersionNumber;
    private final String                    _glslVersionString;
    private final VersionNumber             _glslVersionNumber;
    private final String                    _glExtensionsString;
    private final String                    _platformExtensionsString;
    /**
     * Raw GL enum values; stringForPixelDataFormat and stringForPixelDataType give their names.
     */
    private final int                       _defaultPixelDataFormat;
    private final int                       _defaultPixelDataType;
    private final int                       _maxRenderbufferSamples;
    private final boolean                   _hasBasicFBOSupport;
    private final boolean                   _hasFullFBOSupport;
    private final boolean                   _hasFP32CompatAPI;
    private final boolean                   _hasGLSL;
    private final boolean                   _hasNoDefaultVAO;
    private final boolean                   _isCPUDataSourcingAvail;
    private final boolean                   _isCreated;
    private final boolean                   _isCreatedWithARBMethod;
    private final boolean                   _isGL2;
    private final boolean                   _isGL3;
    private final boolean                   _isGL4;
    private final boolean                   _isGLCompatibilityProfile;
    private final boolean                   _isGLCoreProfile;
    private final boolean                   _isGLcore;
    private final boolean                   _isHardwareRasterizer;
    private final boolean                   _isNPOTTextureAvailable;
    private final boolean                   _isTextureFormatBGRA8888Available;

    // OpenGL Capabilities
    private final int       _redBits;
    /**
     * Bit depths come from the capabilities the drawable actually got, which may differ from the
     * ones requested.
     */
    private final int       _greenBits;
    private final int       _blueBits;
    private final int       _alphaBits;
    private final int       _depthBits;
    private final int       _stencilBits;
    private final int       _accumRedBits;
    private final int       _accumGreenBits;
    private final int       _accumBlueBits;
    private final int       _accumAlphaBits;
    private final boolean   _isPBuffer;
    private final boolean   _isFBO;
    private final boolean   _isOnscreen;
    private final int       _numSamples;
    private final boolean   _doubleBuffered;
    private final boolean   _hardwareAccelerated;
    private final boolean   _sampleBuffers;
    private final boolean   _stereo;
    private final String    _sampleExtension;

    /**
     * Must be called directly from checkGLErrors for CALLER_STACK_FRAME_OFFSET to land on the
     * right frame; called from anywhere else, it returns a different method. A stack shallower
     * than four frames raises ArrayIndexOutOfBoundsException.
     */
    private static StackTraceElement getCallerStackTraceElement()
    {
        return Thread.currentThread().getStackTrace()[CALLER_STACK_FRAME_OFFSET];
    }

    /**
     * Decides in two stages whether the core buffer functions are usable. First it checks that
     * five entry points can be found by name. If they can, it creates and deletes one real buffer
     * to see whether the calls work. Example: a driver that exposes glGenBuffers but not
     * glMapBuffer yields true without any probe.
     */
    private static boolean mustUseARBVertexBufferObjectFunctions(GL2 gl)
    {
        // If the core vertex buffer object functions cannot be found,
        // the ARB versions must be used.
        if (!(gl.isFunctionAvailable("glGenBuffers")
            && gl.isFunctionAvailable("glBindBuffer")
            && gl.isFunctionAvailable("glBufferData")
            && gl.isFunctionAvailable("glMapBuffer")
            && gl.isFunctionAvailable("glUnmapBuffer")))
        {
            // The && chain stops at the first missing name, so a single absent function is enough
            // to choose the ARB path.
            return true;
        }
        else
        {
            // Stays true unless the probe throws; only GLException is caught, so other runtime
            // exceptions still reach the constructor.
            boolean promoteSuccedded = true;
            // Now, check to see whether the core vertex buffer object
            // functions can actually be called.
            try
            {
                // The generated name is deleted at once, so the probe leaves no buffer object
                // behind in the context.
                int[] bufferIDs = new int[GEN_BUFFERS_TEST_ID_COUNT];
                gl.glGenBuffers(GEN_BUFFERS_TEST_ID_COUNT, bufferIDs,
                    GEN_BUFFERS_TEST_ID);
                gl.glDeleteBuffers(GEN_BUFFERS_TEST_ID_COUNT, bufferIDs,
                    GEN_BUFFERS_TEST_ID);
            }
            catch (GLException ex)
            {
                // The failure is recorded and swallowed, so construction continues and the result
                // simply selects the ARB functions.
                Logger.throwing(ex);
                Logger.printStackTrace(ex);
                promoteSuccedded = false;
            }
            
            // If the promotion fails, we must use the ARB versions of vertex
            // buffer object.
            return !promoteSuccedded;
        }
    }

    /**
     * Maps the five listed glGetError codes to their name and meaning; any other code falls to the
     * default, e.g. 7 gives "UNKNOWN ERROR NO: 7". The code is printed in decimal, not hex.
     */
    private static String getGLErrorAsString(int glError)
    {
        String errorString;
        
        switch (glError)
        {
            case GL2.GL_INVALID_ENUM:
                errorString = "GL_INVALID_ENUM: An unacceptable value is specified for an enumerated argument. The offending command is ignored and has no other side effect than to set the error flag.";
                break;

            case GL2.GL_INVALID_VALUE:
                errorString = "GL_INVALID_VALUE: A numeric argument is out of range. The offending command is ignored and has no other side effect than to set the error flag.";
                break;

            case GL2.GL_INVALID_OPERATION:
                errorString = "GL_INVALID_OPERATION: The specified operation is not allowed in the current state. The offending command is ignored and has no other side effect than to set the error flag.";
                break;

            case GL2.GL_OUT_OF_MEMORY:
                errorString = "GL_OUT_OF_MEMORY: There is not enough memory left to execute the command. The state of the GL is undefined, except for the state of the error flags, after this error is recorded.";
                break;

            case GL2.GL_INVALID_FRAMEBUFFER_OPERATION:
                errorString = "GL_INVALID_FRAMEBUFFER_OPERATION: The framebuffer object is not complete. The offending command is ignored and has no other side effect than to set the error flag.";
                break;

            default:
                errorString = new StringBuilder("UNKNOWN ERROR NO: ").append(
                    glError).toString();
        }

        return errorString;
    }

    /**
     * MessageFormat runs before anything else, so it costs the same whether or not an error
     * exists; a single quote in message starts a quoted section, so literal apostrophes must be
     * doubled. When wantVerbose is true, the caller's class and method are logged first. The error
     * queue is then drained completely, which clears every pending flag so a later check reports
     * only newer errors.
     */
    public static final void checkGLErrors(GL2 gl, boolean wantVerbose, String message, Object... params)
    {
        // Convert the message to a string
        String whenStr = MessageFormat.format(message, params);
        
        if (wantVerbose)
        {
            // Looked up here, directly inside checkGLErrors, which is what the offset of 3
            // assumes.
            StackTraceElement caller = getCallerStackTraceElement();
            Logger.entering("method: {0}.{1}, when: {2}",
                caller.getClassName(), caller.getMethodName(),
                whenStr);
        }
        
        // A null gl produces a warning instead of a NullPointerException, so callers may pass it
        // unchecked.
        if (gl != null)
        {
            // Check for an error.
            int error = gl.glGetError();
            
            // If we find one...
            if (error != GL2.GL_NO_ERROR)
            {
                // Initialize a string that will contain information about all of the errors that we find.
                StringBuilder errorListStr = new StringBuilder(getGLErrorAsString(error));
                
                // Check for additional errors
                error = gl.glGetError();
                
                // Keep looking for errors and adding them to the list until we've found them all.
                while (error != GL2.GL_NO_ERROR)
                {
                    // glGetError returns one pending flag per call and resets it, so looping until
                    // GL_NO_ERROR collects all of them; example: INVALID_ENUM then INVALID_VALUE
                    // produces "GL_INVALID_ENUM: ..., GL_INVALID_VALUE: ...".
                    errorListStr.append(", ").append(getGLErrorAsString(error));
                    error = gl.glGetError();
                }
                
                // Log the error info.
                Logger.warning("checkGLErrors: glGetError returned the following error codes when {0}: {1}.",
                    whenStr, errorListStr);
            }
            else
            {
                // Don't report anything if no errors are found. This is normal.
            }
        }
        else
        {
            // Nothing is checked in this case; the formatted message still tells where the check
            // was made.
            Logger.warning("checkGLErrors: gl was null when {0}.", whenStr);
        }
    }
    
    /**
     * Same checks as the overload with wantVerbose set to false, but it never reads the stack
     * trace. A call such as checkGLErrors(gl, "Starting") binds here, while a boolean second
     * argument selects the other overload.
     */
    public static final void checkGLErrors(GL2 gl, String message, Object... params)
    {
        // Convert the message to a string
        String whenStr = MessageFormat.format(message, params);
        
        // Skipping this guard would throw NullPointerException on glGetError when gl is null.
        if (gl != null)
        {
            // Check for an error.
            int error = gl.glGetError();
            
            // If we find one...
            if (error != GL2.GL_NO_ERROR)
            {
                // Initialize a string that will contain information about all of the errors that we find.
                StringBuilder errorListStr = new StringBuilder(getGLErrorAsString(error));
                
                // Check for additional errors
                error = gl.glGetError();
                
                // Keep looking for errors and adding them to the list until we've found them all.
                while (error != GL2.GL_NO_ERROR)
                {
                    // Each loop pass consumes one flag; the warning is logged once, after the
                    // queue is empty.
                    errorListStr.append(", ").append(getGLErrorAsString(error));
                    error = gl.glGetError();
                }
                
                // Log the error info.
                Logger.warning("checkGLErrors: glGetError returned the following error codes when {0}: {1}.",
                    whenStr, errorListStr);
            }
            else
            {
                // Don't report anything if no errors are found. This is normal.
            }
        }
        else
        {
            Logger.warning("checkGLErrors: gl was null when {0}.", whenStr);
        }
    }
    
    /**
     * Returns the GL constant's name for a pixel format, or "Unknown Format (n)" with the decimal
     * value, e.g. "Unknown Format (5)".
     */
    private static String stringForPixelDataFormat(int pixelDataFormat)
    {
        String result;
        
        switch (pixelDataFormat)
        {
        case GL2.GL_COLOR_INDEX:
            result = "GL_COLOR_INDEX";
            break;
        case GL2.GL_STENCIL_INDEX:
            result = "GL_STENCIL_INDEX";
            break;
        case GL2.GL_DEPTH_COMPONENT:
            result = "GL_DEPTH_COMPONENT";
            break;
        case GL2.GL_RED:
            result = "GL_RED";
            break;
        case GL2.GL_GREEN:
            result = "GL_GREEN";
            break;
        case GL2.GL_BLUE:
            result = "GL_BLUE";
            break;
        case GL2.GL_ALPHA:
            result = "GL_ALPHA";
            break;
        case GL2.GL_RGB:
            result = "GL_RGB";
            break;
        case GL2.GL_RGBA:
            result = "GL_RGBA";
            break;
        case GL2.GL_LUMINANCE:
            result = "GL_LUMINANCE";
            break;
        case GL2.GL_LUMINANCE_ALPHA:
            result = "GL_LUMINANCE_ALPHA";
            break;
        case GL2.GL_BGR:
            result = "GL_BGR";
            break;
        case GL2.GL_BGRA:
            result = "GL_BGRA";
            break;
        default:
            result = new StringBuilder("Unknown Format (").append(
                pixelDataFormat).append(")").toString();
        }
        
        return result;
    }
    
    /**
     * Returns the GL constant's name for a pixel data type, or "Unknown Type (n)" with the decimal
     * value for any value not listed.
     */
    private static String stringForPixelDataType(int pixelDataType)
    {
        String result;
        
        switch (pixelDataType)
        {
        case GL2.GL_BYTE:
            result = "GL_BYTE";
            break;
        case GL2.GL_UNSIGNED_BYTE:
            result = "GL_UNSIGNED_BYTE";
            break;
        case GL2.GL_SHORT:
            result = "GL_SHORT";
            break;
        case GL2.GL_UNSIGNED_SHORT:
            result = "GL_UNSIGNED_SHORT";
            break;
        case GL2.GL_INT:
            result = "GL_INT";
            break;
        case GL2.GL_UNSIGNED_INT:
            result = "GL_UNSIGNED_INT";
            break;
        case GL2.GL_FLOAT:
            result = "GL_FLOAT";
            break;
        case GL2.GL_BITMAP:
            result = "GL_BITMAP";
            break;
        case GL2.GL_UNSIGNED_BYTE_3_3_2:
            result = "GL_UNSIGNED_BYTE_3_3_2";
            break;
        case GL2.GL_UNSIGNED_BYTE_2_3_3_REV:
            result = "GL_UNSIGNED_BYTE_2_3_3_REV";
            break;
        case GL2.GL_UNSIGNED_SHORT_5_6_5:
            result = "GL_UNSIGNED_SHORT_5_6_5";
            break;
        case GL2.GL_UNSIGNED_SHORT_5_6_5_REV:
            result = "GL_UNSIGNED_SHORT_5_6_5_REV";
            break;
        case GL2.GL_UNSIGNED_SHORT_4_4_4_4:
            result = "GL_UNSIGNED_SHORT_4_4_4_4";
            break;
        case GL2.GL_UNSIGNED_SHORT_4_4_4_4_REV:
            result = "GL_UNSIGNED_SHORT_4_4_4_4_REV";
            break;
        case GL2.GL_UNSIGNED_SHORT_5_5_5_1:
            result = "GL_UNSIGNED_SHORT_5_5_5_1";
            break;
        case GL2.GL_UNSIGNED_SHORT_1_5_5_5_REV:
            result = "GL_UNSIGNED_SHORT_1_5_5_5_REV";
            break;
        case GL2.GL_UNSIGNED_INT_8_8_8_8:
            result = "GL_UNSIGNED_INT_8_8_8_8";
            break;
        case GL2.GL_UNSIGNED_INT_8_8_8_8_REV:
            result = "GL_UNSIGNED_INT_8_8_8_8_REV";
            break;
        case 36342:
            result = "GL_UNSIGNED_INT_10_10_10_2";
            break;
        case GL2.GL_UNSIGNED_INT_2_10_10_10_REV:
            result = "GL_UNSIGNED_INT_2_10_10_10_REV";
            break;
        default:
            result = new StringBuilder("Unknown Type (").append(
                pixelDataType).append(")").toString();
        }
        
        return result;
    }
    
    /**
     * Reads the values in a fixed order: GL2 version and extension flags, then the buffer probe,
     * then GLContext details, then the chosen capabilities, profile and JOGL package data. Each
     * final field is assigned exactly once. getGL2 throws GLException when the drawable's GL is
     * not a GL2 implementation, so this needs a GL2-capable profile.
     */
    public OpenGLInfo(GLAutoDrawable drawable)
    {
        // Log the entering into the method.
        Logger.entering();
        
        // Get the OpenGL 2 interface
        GL2 gl = drawable.getGL().getGL2();
        
        // Check for any unlogged errors
        OpenGLInfo.checkGLErrors(gl, "Starting");
        
        // OpenGL Capability Info
        _haveGL11 = gl.isExtensionAvailable("GL_VERSION_1_1");
        _haveGL12 = gl.isExtensionAvailable("GL_VERSION_1_2");
        _haveGL13 = gl.isExtensionAvailable("GL_VERSION_1_3");
        _haveGL14 = gl.isExtensionAvailable("GL_VERSION_1_4");
        _haveGL15 = gl.isExtensionAvailable("GL_VERSION_1_5");
        _haveGL20 = gl.isExtensionAvailable("GL_VERSION_2_0");
        _haveGL21 = gl.isExtensionAvailable("GL_VERSION_2_1");
        // Each derived flag is true from the core version or from the extension; example: a 1.2
        // context that advertises GL_ARB_vertex_buffer_object gives true although _haveGL15 is
        // false.
        _haveVertexBufferObject = _haveGL15 || gl.isExtensionAvailable("GL_ARB_vertex_buffer_object");
        _haveMultisample = _haveGL13 || gl.isExtensionAvailable("GL_ARB_multisample");
        _haveTextureClampToBorder = _haveGL13 || gl.isExtensionAvailable("GL_ARB_texture_border_clamp");
        _haveMultiDrawArrays = _haveGL14 || gl.isExtensionAvailable("GL_EXT_multi_draw_arrays");
        // This issues real GL calls, creating and deleting a buffer, so it needs the same current
        // context as the queries above.
        _mustUseARBVertexBufferObjectFunctions = mustUseARBVertexBufferObjectFunctions(gl);

        Logger.log(LOG_LEVEL, "drawable: {0}", drawable);
        Logger.log(LOG_LEVEL, "GL");
        Logger.log(LOG_LEVEL, "haveGL11: {0}", _haveGL11);
        Logger.log(LOG_LEVEL, "haveGL12: {0}", _haveGL12);
        Logger.log(LOG_LEVEL, "haveGL13: {0}", _haveGL13);
        Logger.log(LOG_LEVEL, "haveGL14: {0}", _haveGL14);
        Logger.log(LOG_LEVEL, "haveGL15: {0}", _haveGL15);
        Logger.log(LOG_LEVEL, "haveGL20: {0}", _haveGL20);
        Logger.log(LOG_LEVEL, "haveGL21: {0}", _haveGL21);
        Logger.log(LOG_LEVEL, "haveVertexBufferObject:      {0}", _haveVertexBufferObject);
        Logger.log(LOG_LEVEL, "haveMultisample:             {0}", _haveMultisample);
        Logger.log(LOG_LEVEL, "haveTextureClampToBorder:    {0}", _haveTextureClampToBorder);
        Logger.log(LOG_LEVEL, "haveMultiDrawArrays:         {0}", _haveMultiDrawArrays);
        Logger.log(LOG_LEVEL, "mustUseARBVertexBufferObjectFunctions:  {0}", _mustUseARBVertexBufferObjectFunctions);

        // Context
        GLContext context = drawable.getContext();
        
        // OpenGL Renderer Info
        _glVendorVersionNumberString    = context.getGLVendorVersionNumber();
        _glVersionString                = context.getGLVersion();
        _glVersionNumber                = context.getGLVersionNumber();
        _glslVersionString              = context.getGLSLVersionString();
        _glslVersionNumber              = context.getGLSLVersionNumber();
        _glExtensionsString             = context.getGLExtensionsString();
        _platformExtensionsString       = context.getPlatformExtensionsString();
        // Logged as raw integers; the string helpers are not used in this log output.
        _defaultPixelDataFormat         = context.getDefaultPixelDataFormat();
        _defaultPixelDataType           = context.getDefaultPixelDataType();
        _maxRenderbufferSamples         = context.getMaxRenderbufferSamples();
        _hasBasicFBOSupport             = context.hasBasicFBOSupport();
        _hasFullFBOSupport              = context.hasFullFBOSupport();
        _hasFP32CompatAPI               = context.hasFP32CompatAPI();
        _hasGLSL                        = context.hasGLSL();
        _hasNoDefaultVAO                = context.hasNoDefaultVAO();
        _isCPUDataSourcingAvail         = context.isCPUDataSourcingAvail();
        _isCreated                      = context.isCreated();
        _isCreatedWithARBMethod         = context.isCreatedWithARBMethod();
        _isGL2                          = context.isGL2();
        _isGL3                          = context.isGL3();
        _isGL4                          = context.isGL4();
        _isGLCompatibilityProfile       = context.isGLCompatibilityProfile();
        _isGLCoreProfile                = context.isGLCoreProfile();
        _isGLcore                       = context.isGLcore();
        _isHardwareRasterizer           = context.isHardwareRasterizer();
        _isNPOTTextureAvailable         = context.isNPOTTextureAvailable();
        _isTextureFormatBGRA8888Available = context.isTextureFormatBGRA8888Available();

        Logger.log(LOG_LEVEL, "Context:");
        Logger.log(LOG_LEVEL, "context: {0}", context);
        Logger.log(LOG_LEVEL, "context.getGLVendorVersionNumber:         {0}", _glVendorVersionNumberString);
        Logger.log(LOG_LEVEL, "context.getGLVersionString:               {0}", _glVersionString);
        Logger.log(LOG_LEVEL, "context.getGLVersionNumber:               {0}", _glVersionNumber);
        Logger.log(LOG_LEVEL, "context.getGLSLVersionString:             {0}", _glslVersionString);
        Logger.log(LOG_LEVEL, "context.getGLSLVersionNumber:             {0}", _glslVersionNumber);
        Logger.log(LOG_LEVEL, "context.getGLExtensionsString:            {0}", _glExtensionsString);
        Logger.log(LOG_LEVEL, "context.getPlatformExtensionsString:      {0}", _platformExtensionsString);
        Logger.log(LOG_LEVEL, "context.getDefaultPixelDataFormat:        {0}", _defaultPixelDataFormat);
        Logger.log(LOG_LEVEL, "context.getDefaultPixelDataType:          {0}", _defaultPixelDataType);
        Logger.log(LOG_LEVEL, "context.getMaxRenderbufferSamples:        {0}", _maxRenderbufferSamples);
        Logger.log(LOG_LEVEL, "context.hasBasicFBOSupport:               {0}", _hasBasicFBOSupport);
        Logger.log(LOG_LEVEL, "context.hasFullFBOSupport:                {0}", _hasFullFBOSupport);
        Logger.log(LOG_LEVEL, "context.hasFP32CompatAPI:                 {0}", _hasFP32CompatAPI);
        Logger.log(LOG_LEVEL, "context.hasGLSL:                          {0}", _hasGLSL);
        Logger.log(LOG_LEVEL, "context.hasNoDefaultVAO:                  {0}", _hasNoDefaultVAO);
        Logger.log(LOG_LEVEL, "context.isCPUDataSourcingAvail:           {0}", _isCPUDataSourcingAvail);
        Logger.log(LOG_LEVEL, "context.isCreated:                        {0}", _isCreated);
        Logger.log(LOG_LEVEL, "context.isCreatedWithARBMethod:           {0}", _isCreatedWithARBMethod);
        Logger.log(LOG_LEVEL, "context.isGL2:                            {0}", _isGL2);
        Logger.log(LOG_LEVEL, "context.isGL3:                            {0}", _isGL3);
        Logger.log(LOG_LEVEL, "context.isGL4:                            {0}", _isGL4);
        Logger.log(LOG_LEVEL, "context.isGLCompatibilityProfile:         {0}", _isGLCompatibilityProfile);
        Logger.log(LOG_LEVEL, "context.isGLCoreProfile:                  {0}", _isGLCoreProfile);
        Logger.log(LOG_LEVEL, "context.isGLcore:                         {0}", _isGLcore);
        Logger.log(LOG_LEVEL, "context.isHardwareRasterizer:             {0}", _isHardwareRasterizer);
        Logger.log(LOG_LEVEL, "context.isNPOTTextureAvailable:           {0}", _isNPOTTextureAvailable);
        Logger.log(LOG_LEVEL, "context.isTextureFormatBGRA8888Available: {0}", _isTextureFormatBGRA8888Available);

        // OpenGL Capabilities
        GLCapabilitiesImmutable Immutablecapabilities = drawable.getChosenGLCapabilities();
        
        _redBits            = Immutablecapabilities.getRedBits();
        _greenBits          = Immutablecapabilities.getGreenBits();
        _blueBits           = Immutablecapabilities.getBlueBits();
        _alphaBits          = Immutablecapabilities.getAlphaBits();
        _depthBits          = Immutablecapabilities.getDepthBits();
        _stencilBits        = Immutablecapabilities.getStencilBits();
        _accumRedBits       = Immutablecapabilities.getAccumRedBits();
        _accumGreenBits     = Immutablecapabilities.getAccumGreenBits();
        _accumBlueBits      = Immutablecapabilities.getAccumBlueBits();
        _accumAlphaBits     = Immutablecapabilities.getAccumAlphaBits();
        _isFBO              = Immutablecapabilities.isFBO();
        _isPBuffer          = Immutablecapabilities.isPBuffer();
        _isOnscreen         = Immutablecapabilities.isOnscreen();
        _numSamples         = Immutablecapabilities.getNumSamples();
        _doubleBuffered     = Immutablecapabilities.getDoubleBuffered();
        _hardwareAccelerated= Immutablecapabilities.getHardwareAccelerated();
        _sampleBuffers      = Immutablecapabilities.getSampleBuffers();
        _stereo             = Immutablecapabilities.getStereo();
        // Kept as the string the capabilities report.
        _sampleExtension    = Immutablecapabilities.getSampleExtension();
        
        Logger.log(LOG_LEVEL, "Capabilities");
        Logger.log(LOG_LEVEL, "capabilities:                     {0}", Immutablecapabilities);
        Logger.log(LOG_LEVEL, "capabilities.redBits:             {0}", _redBits);
        Logger.log(LOG_LEVEL, "capabilities.greenBits:           {0}", _greenBits);
        Logger.log(LOG_LEVEL, "capabilities.blueBits:            {0}", _blueBits);
        Logger.log(LOG_LEVEL, "capabilities.alphaBits:           {0}", _alphaBits);
        Logger.log(LOG_LEVEL, "capabilities.depthBits:           {0}", _depthBits);
        Logger.log(LOG_LEVEL, "capabilities.stencilBits:         {0}", _stencilBits);
        Logger.log(LOG_LEVEL, "capabilities.accumRedBits:        {0}", _accumRedBits);
        Logger.log(LOG_LEVEL, "capabilities.accumGreenBits:      {0}", _accumGreenBits);
        Logger.log(LOG_LEVEL, "capabilities.accumBlueBits:       {0}", _accumBlueBits);
        Logger.log(LOG_LEVEL, "capabilities.accumAlphaBits:      {0}", _accumAlphaBits);
        Logger.log(LOG_LEVEL, "capabilities.isFBO:               {0}", _isFBO);
        Logger.log(LOG_LEVEL, "capabilities.isPBuffer:           {0}", _isPBuffer);
        Logger.log(LOG_LEVEL, "capabilities.isOnscreen:          {0}", Immutablecapabilities.isOnscreen());
        Logger.log(LOG_LEVEL, "capabilities.numSamples:          {0}", _numSamples);
        Logger.log(LOG_LEVEL, "capabilities.doubleBuffered:      {0}", _doubleBuffered);
        Logger.log(LOG_LEVEL, "capabilities.hardwareAccelerated: {0}", _hardwareAccelerated);
        Logger.log(LOG_LEVEL, "capabilities.sampleBuffers:       {0}", _sampleBuffers);
        Logger.log(LOG_LEVEL, "capabilities.stereo:              {0}", _stereo);
        Logger.log(LOG_LEVEL, "capabilities.sampleExtension: {0}", _sampleExtension);

        // The profile is only logged; none of its values are stored in fields.
        GLProfile profile = Immutablecapabilities.getGLProfile();
        
        Logger.log(LOG_LEVEL, "Profile");
        Logger.log(LOG_LEVEL, "profile: {0}", profile);
        Logger.log(LOG_LEVEL, "profile.getName:                {0}", profile.getName());
        Logger.log(LOG_LEVEL, "profile.getImplName:            {0}", profile.getImplName());
        Logger.log(LOG_LEVEL, "profile.getGLImplBaseClassName: {0}", profile.getGLImplBaseClassName());
        Logger.log(LOG_LEVEL, "profile.isGL2:                  {0}", profile.isGL2());
        Logger.log(LOG_LEVEL, "profile.isGL3:                  {0}", profile.isGL3());
        Logger.log(LOG_LEVEL, "profile.isGL4:                  {0}", profile.isGL4());
        Logger.log(LOG_LEVEL, "profile.hasGLSL:                {0}", profile.hasGLSL());
        Logger.log(LOG_LEVEL, "profile.isHardwareRasterizer:   {0}", profile.isHardwareRasterizer());
        
        // Jogl Info
        Logger.log(LOG_LEVEL, "JOGL");
        // Package.getPackage returns null when no package of that name is known to the caller's
        // class loader, hence the guard.
        Package joglPackage = Package.getPackage("com.jogamp.opengl");
        if (joglPackage != null)
        {
            Logger.log(LOG_LEVEL, "joglPackageName:                  {0}", joglPackage.getName());
            // Specification and implementation values come from the jar manifest and are logged as
            // null when it does not set them.
            Logger.log(LOG_LEVEL, "joglPackageSpecificationTitle:    {0}", joglPackage.getSpecificationTitle());
            Logger.log(LOG_LEVEL, "joglPackageSpecificationVersion:  {0}", joglPackage.getSpecificationVersion());
            Logger.log(LOG_LEVEL, "joglPackageSpecificationVendor:   {0}", joglPackage.getSpecificationVendor());
            Logger.log(LOG_LEVEL, "joglPackageImplementationTitle:   {0}", joglPackage.getImplementationTitle());
            Logger.log(LOG_LEVEL, "joglPackageImplementationVersion: {0}", joglPackage.getImplementationVersion());
            Logger.log(LOG_LEVEL, "joglPackageImplementationVendor:  {0}", joglPackage.getImplementationVendor());
        }
        
        // Pairs with Logger.entering at the start; an exception thrown earlier in the constructor
        // skips this call.
        Logger.exiting();
    }

    /**
     * @return the _glVersionString
     */
    public final String getGLVersionString()
    {
        // Raw version string reported by the context, unparsed; _glVersionNumber holds the parsed
        // form.
        return _glVersionString;
    }

    /**
     * @return the _haveGL12
     */
    public final boolean isHaveGL12()
    {
        // True when the context reports OpenGL 1.2 or later.
        return _haveGL12;
    }

    /**
     * @return the _haveTextureClampToBorder
     */
    public final boolean isHaveTextureClampToBorder()
    {
        // True through OpenGL 1.3 core or the ARB border-clamp extension.
        return _haveTextureClampToBorder;
    }

    /**
     * @return the _haveMultiDrawArrays
     */
    public final boolean isHaveMultiDrawArrays()
    {
        // True through OpenGL 1.4 core or the EXT multi-draw-arrays extension.
        return _haveMultiDrawArrays;
    }

    /**
     * @return the _haveVertexBufferObject
     */
    public final boolean isHaveVertexBufferObject()
    {
        // Says buffer objects exist, not which entry points work; the separate ARB-function flag
        // records that.
        return _haveVertexBufferObject;
    }

    /**
     * @return the _isNPOTTextureAvailable
     */
    public final boolean isNPOTTextureAvailable()
    {
        // Taken from GLContext, not from an extension-string check.
        return _isNPOTTextureAvailable;
    }
}
