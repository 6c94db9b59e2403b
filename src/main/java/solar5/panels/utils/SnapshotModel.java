/*
 * Holds a snapshot image together with a display name built from a localized message pattern. The
 * package constructor formats the screen title, a one-based scheme number and the scheme name into
 * that name. The private constructor stores both values exactly as given.
 */
package solar5.panels.utils;

import java.awt.Image;
import java.text.MessageFormat;

final class SnapshotModel {
    /** Special scheme number (not a real scheme). */
    static final int SCHEME_ID_SNAPSHOT = -1;

    private static final String FORMAT_STRING =
            GraphPanePropertiesModel.getScreenString("SnapshotTitleFormat");
    private static final MessageFormat FORMAT =
            new MessageFormat(FORMAT_STRING);

    /**
     * The scheme ID is shown one-based, so ID 0 appears as 1. The arguments fill pattern slots
     * {0}, {1} and {2} in the order listed.
     */
    private static String createDisplayName(final int schemeID,
            final String schemeName, final String screenTitle) {
        return FORMAT.format(new Object[] {
            screenTitle,
            schemeID + 1,
            schemeName,
        });
    }

    private final Image _image;
    private final String _displayName;

    /**
     * The bracketed prefix is Object's default class-name-and-hash form.
     */
    @Override
    public final String toString() {
        return String.format(
            "[%s],image=%s,displayName=%s",
            super.toString(),
            _image,
            _displayName);
    }

    private SnapshotModel(final Image image, final String displayName) {
        _image       = image;
        _displayName = displayName;
    }

    SnapshotModel(final Image  image,       final int schemeID,
                  final String schemeName,  final String screenTitle) {
        this(image, createDisplayName(schemeID, schemeName, screenTitle));
    }

    final Image  getImage()       {   return _image;         }
    final String getDisplayName() {   return _displayName;   }
    }
