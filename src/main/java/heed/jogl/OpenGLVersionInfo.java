/*
 * Captures an immutable snapshot of what OpenGL reports for a profile: JOGL's parsed versions,
 * extensions and renderer quirks, the raw vendor, renderer, version and extension strings, and the
 * maximum texture size. collectProfileInfo creates a 16 by 16 offscreen drawable and registers a
 * listener whose init builds the snapshot from the drawable's context and passes it to the
 * Delegate. It then triggers init through display and destroys the drawable. The private
 * constructors are reached only from that init, where the context is current, as the glGet calls
 * require.
 */
package heed.jogl;

import com.jogamp.common.util.VersionNumber;
import com.jogamp.common.util.VersionNumberString;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.GLRendererQuirks;

import heed.logging.Logger;

public final
class OpenGLVersionInfo
{

  /**
   * Reads GL_MAX_TEXTURE_SIZE, the largest width or height a texture may have, through a
   * one-element array that glGetIntegerv fills at offset 0.
   */
  private static
  int
  maxTextureSize(final GL gl)
  {
    final int[] tempMaxTextureSize = new int[1];
    gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE,
                     tempMaxTextureSize,
                     0);
    return tempMaxTextureSize[0];
  }

  @Override
  final
  public
  String
  toString()
  {
    return super.toString() + "["
      + "glProfile=" + _glProfile
      + "," + "glCapabilities=" + _glCapabilities
      + "," + "glVendorVersionNumber=" + _glVendorVersionNumber
      + "," + "glVersion=" + _glVersion
      + "," + "glVersionNumber=" + _glVersionNumber
      + "," + "glslVersionString=" + _glslVersionString
      + "," + "glslVersionNumber=" + _glslVersionNumber
      + "," + "glExtensionsString=" + _glExtensionsString
      + "," + "glRendererQuirks=" + _glRendererQuirks
      + "," + "glVndorString=" + _glVendorString
      + "," + "glRendererString=" + _glRendererString
      + "," + "glVersionString=" + _glVersionString
      + "," + "glExtensionsString0=" + _glExtensionsString0
      + "," + "glMaxTextureSize=" + _glMaxTextureSize
      + "]";
  }


  final private
  GLProfile _glProfile;

  final private
  GLCapabilities _glCapabilities;

  final private
  VersionNumberString _glVendorVersionNumber;

  final private
  String _glVersion;

  final private
  VersionNumber _glVersionNumber;

  final private
  String _glslVersionString;

  final private
  VersionNumber _glslVersionNumber;

  final private
  String _glExtensionsString;

  final private
  GLRendererQuirks _glRendererQuirks;

  final private
  String _glVendorString;

  final private
  String _glRendererString;

  final private
  String _glVersionString;

  final private
  String _glExtensionsString0;

  final private
  int _glMaxTextureSize;


  private
  OpenGLVersionInfo(final GLProfile               glProfile,
                    final GLCapabilities          glCapabilities,
                    final VersionNumberString     glVendorVersionNumber,
                    final String                  glVersion,
                    final VersionNumber           glVersionNumber,
                    final String                  glslVersionString,
                    final VersionNumber           glslVersionNumber,
                    final String                  glExtensionsString,
                    final GLRendererQuirks        glRendererQuirks,
                    final String                  glVendorString,
                    final String                  glRendererString,
                    final String                  glVersionString,
                    final String                  glExtensionsString0,
                    final int                     glMaxTextureSize)
  {
    _glProfile            = glProfile;
    _glCapabilities       = glCapabilities;
    _glVendorVersionNumber = glVendorVersionNumber;
    _glVersion            = glVersion;
    _glVersionNumber      = glVersionNumber;
    _glslVersionString    = glslVersionString;
    _glslVersionNumber    = glslVersionNumber;
    _glExtensionsString   = glExtensionsString;
    _glRendererQuirks     = glRendererQuirks;
    _glVendorString       = glVendorString;
    _glRendererString     = glRendererString;
    _glVersionString      = glVersionString;
    _glExtensionsString0  = glExtensionsString0;
    _glMaxTextureSize     = glMaxTextureSize;
  }


  /**
   * Takes the parsed versions, extensions and quirks from JOGL's context, then the raw strings
   * from glGetString, then the texture limit.
   */
  private
  OpenGLVersionInfo(final GLProfile      profile,
                    final GLCapabilities capabilities,
                    final GLContext      context,
                    final GL             gl)
  {
    this(profile,
         capabilities,
         context.getGLVendorVersionNumber(),
         context.getGLVersion(),
         context.getGLVersionNumber(),
         context.getGLSLVersionString(),
         context.getGLSLVersionNumber(),
         context.getGLExtensionsString(),
         context.getRendererQuirks(),
         gl.glGetString(GL.GL_VENDOR),
         gl.glGetString(GL.GL_RENDERER),
         gl.glGetString(GL.GL_VERSION),
         gl.glGetString(GL.GL_EXTENSIONS),
         maxTextureSize(gl));
  }


  /**
   * Uses the context's own GL object, so the raw strings and texture limit come from the same
   * context as the parsed values.
   */
  private
  OpenGLVersionInfo(final GLProfile      profile,
                    final GLCapabilities capabilities,
                    final GLContext      context)
  {
    this(profile,
         capabilities,
         context,
         context.getGL());
  }


  private
  static
  void
  collectProfileInfoInternal(final GLProfile profile,
                             final Delegate  delegate)
  {
    Logger.entering(profile);
    // The capabilities are built from the profile with their defaults. The same object is used to
    // request the drawable and is stored in the snapshot.
    final GLCapabilities capabilities = new GLCapabilities(profile);
    final GLEventListener listener =
      new GLEventListener() {

        // Runs when the drawable's context is first initialised during the display call below,
        // building the snapshot and handing it straight to the delegate.
        public
        final
        void
        init(final GLAutoDrawable drawable)
        {
          Logger.entering();
          final GLContext context = drawable.getContext();
          final OpenGLVersionInfo openGLVersionInfo =
            new OpenGLVersionInfo(profile,
                                  capabilities,
                                  context);
          delegate.notify(openGLVersionInfo);
          Logger.exiting();
        }

        // Called while destroy tears the drawable down. The listener allocated no GL resources, so
        // it only logs.
        public
        void
        dispose(final GLAutoDrawable drawable)
        {
          Logger.entering();
          Logger.exiting();
        }

        // display and reshape only log, because the snapshot needs nothing beyond the init call.
        public
        final
        void
        display(final GLAutoDrawable drawable)
        {
          Logger.entering();
          Logger.exiting();
        }

        public
        final
        void
        reshape(final GLAutoDrawable drawable,
                final int            x,
                final int            y,
                final int            width,
                final int            height)
        {
          Logger.entering("x: {0}, y: {1}, width: {2}, height: {3}",
                          x,
                          y,
                          width,
                          height);
          Logger.exiting();
        }

      };
    // Null device and chooser arguments select the factory's defaults. A 16 by 16 surface keeps
    // the drawable minimal, since only its context is wanted.
    final GLDrawableFactory drawableFactory = GLDrawableFactory.getFactory(profile);
    final GLAutoDrawable offscreenAutoDrawable = drawableFactory.createOffscreenAutoDrawable(null,
                                                                                            capabilities,
                                                                                            null,
                                                                                            16,
                                                                                            16);
    // The listener is added before display so that this display call runs its init.
    offscreenAutoDrawable.addGLEventListener(listener);
    Logger.finer("WILL display");
    offscreenAutoDrawable.display();
    Logger.finer("DID display");
    Logger.finer("WILL destroy");
    // destroy releases the context and surface and calls the listener's dispose, so the listener
    // is removed only afterwards.
    offscreenAutoDrawable.destroy();
    Logger.finer("DID destroy");
    offscreenAutoDrawable.removeGLEventListener(listener);
    Logger.exiting();
  }


  public
  static
  final
  void
  collectProfileInfo(final GLProfile profile,
                     final Delegate  delegate)
  {
    Logger.entering(profile);
    collectProfileInfoInternal(profile,
                               delegate);
    Logger.exiting();
  }


  public
  static
  final
  void
  collectProfileInfo(final Delegate delegate)
  {
    // Uses the GL2 profile. GLProfile.get throws GLException when that profile is unavailable.
    collectProfileInfo(GLProfile.get(GLProfile.GL2),
                       delegate);
  }


  /**
   * Receives the snapshot built in the listener's init. collectProfileInfo hands the result over
   * here instead of returning it.
   */
  public
  interface Delegate
  {

    void
    notify(OpenGLVersionInfo versionInfo);

  }


  public
  final
  GLProfile
  getGLProfile()
  {
    return _glProfile;
  }


  public
  final
  GLCapabilities
  getGLCapabilities()
  {
    return _glCapabilities;
  }


  public
  final
  String
  getGLVendorString()
  {
    return _glVendorString;
  }


  public
  final
  String
  getGLRendererString()
  {
    return _glRendererString;
  }


  public
  final
  String
  getGLVersionString()
  {
    return _glVersionString;
  }


  /**
   * The raw glGetString(GL_EXTENSIONS) result, kept alongside the extensions string reported by
   * JOGL's context.
   */
  public
  final
  String
  getGLExtensionsString0()
  {
    return _glExtensionsString0;
  }


  public
  final
  VersionNumberString
  getGLVendorVersionNumber()
  {
    return _glVendorVersionNumber;
  }


  public
  final
  String
  getGLVersion()
  {
    return _glVersion;
  }


  public
  final
  VersionNumber
  getGLVersionNumber()
  {
    return _glVersionNumber;
  }


  public
  final
  String
  getGLSLVersionString()
  {
    return _glslVersionString;
  }


  public
  final
  VersionNumber
  getGLSLVersionNumber()
  {
    return _glslVersionNumber;
  }


  public
  final
  String
  getGLExtensionsString()
  {
    return _glExtensionsString;
  }


  public
  final
  GLRendererQuirks
  getGLRendererQuirks()
  {
    Logger.entering();
    Logger.finer("glRendererQuirks: {0}", _glRendererQuirks);
    // Returns a fresh quirks object filled from the stored one, so callers can add quirks without
    // altering this snapshot.
    final GLRendererQuirks result = new GLRendererQuirks();
    result.addQuirks(_glRendererQuirks);
    Logger.exiting(result);
    return result;
  }


  public
  final
  int
  getGLMaxTextureSize()
  {
    return _glMaxTextureSize;
  }

}
