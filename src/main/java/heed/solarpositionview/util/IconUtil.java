/*
 * Loads ImageIcons by name. On macOS it first asks Properties for a bundle resource icon; if that
 * yields null, or on other systems, it loads resourceRoot/name.extension through Properties and
 * logs entry and exit. A non-null description is set on the returned icon, and descriptionOf
 * renders an icon's string form, size, description and image as one line.
 */
package heed.solarpositionview.util;

import javax.swing.ImageIcon;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;

final class IconUtil {

    /**
     * Evaluated once when the class loads, so every later call uses the same platform choice.
     */
    private static final boolean MAC_OS   = Solar5App.isMacOS();
    
    private static ImageIcon propertiesImageIcon(String name, String extension, String resourceRoot) {
        Logger.entering("name: {0}, extension: {1}, resourceRoot: {2}", name, extension, resourceRoot);
        
        // Name "sun", extension "png" and root "/icons" give "/icons/sun.png"; a null root becomes
        // the text "null" through String.valueOf.
        final ImageIcon result = Properties.getIconResourceFromPath(new StringBuilder(String.valueOf(resourceRoot)).append("/").append(name).append(".").append(extension).toString());
        
        Logger.exiting(result);
        
        return result;
    }
    
    static final String descriptionOf(ImageIcon imageIcon) {
        return
            new StringBuilder("[").append(imageIcon.toString()).append("]")
                .append(",iconWidth="       ).append(imageIcon.getIconWidth())
                .append(",iconHeight="      ).append(imageIcon.getIconHeight())
                .append(",description="     ).append(imageIcon.getDescription())
                .append(",image="           ).append(imageIcon.getImage())
                .toString();
    }

    final static ImageIcon imageIcon(String name, String extension, String resourceRoot, String description) {
        final ImageIcon macOSImageIcon =  MAC_OS ? Properties.getMacOSXBundleResourcesImageIcon(name) : null;
        
        final ImageIcon result = (macOSImageIcon != null) ? macOSImageIcon : propertiesImageIcon(name, extension, resourceRoot);
        
        if (description != null) {
            result.setDescription(description);
        }
        return result;
    }

    final static ImageIcon imageIcon(String name, String extension, String resourceRoot) {
        return imageIcon(name, extension, resourceRoot, null);
    }
}
