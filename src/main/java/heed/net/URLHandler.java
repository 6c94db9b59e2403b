/*
 * Opens a URL in the system's default browser through java.awt.Desktop, logging entry and exit. If
 * the platform has no desktop or no BROWSE action, the method returns without doing anything. URI
 * conversion or browse failures are logged and rethrown wrapped in an unchecked RuntimeException.
 */
package heed.net;

import heed.logging.Logger;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class URLHandler {
	public static final void openURL(URL url) {
		Logger.entering(new Object[] {
				url
		});
		if(Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			Logger.finer("desktop: {0}",
					desktop);
			if(desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					// toURI fails for URLs that are not valid RFC 2396 URIs, for example ones with
					// unescaped spaces.
					URI uri = url.toURI();
					Logger.finer("uri: {0}", uri);
					desktop.browse(uri);
				} catch(URISyntaxException uriSE) {
					Logger.severe("URISyntaxException: {0}",
							uriSE);
					Logger.throwing(uriSE);
					throw new RuntimeException(uriSE);
				} catch(IOException ex) {
					Logger.severe("IOException: {0}",
							ex);
					Logger.throwing(ex);
					throw new RuntimeException(ex);
				}
			}
		}
		Logger.exiting();
	}
}
