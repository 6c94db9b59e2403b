/*
 * Logs the version information that collection reports for one OpenGL profile, between entering
 * and exiting trace records.
 */
package solar5;

import com.jogamp.opengl.GLProfile;

import heed.jogl.OpenGLVersionInfo;

final class OpenGLProfileTester {
	static final void checkProfile(final GLProfile profile) {
		Logger.entering(profile.getName());
		// Results arrive through the delegate callback, each logged with the profile name.
		OpenGLVersionInfo.collectProfileInfo(profile, new OpenGLVersionInfo.Delegate() {
			@Override
			public final void notify(final OpenGLVersionInfo info) {
				Logger.config("{0}: {1}", profile.getName(), info);
			}
		});
		Logger.exiting();
	}
}
