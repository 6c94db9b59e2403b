package solar5.panels.utils.jogl;

/**
 * Constants shared by the 3D view's event listener. {@link JOGLEventListener} declares its own
 * name, selection and option constants; nothing else is shared yet.
 */
interface JOGLEventListenerConstants
{
}
