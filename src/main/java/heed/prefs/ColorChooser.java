/*
 * A color chooser that uses the given PreviewPanel as its preview area.
 */
package heed.prefs;

import javax.swing.JColorChooser;

final class ColorChooser extends JColorChooser {
    ColorChooser(PreviewPanel previewPanel) {
        setPreviewPanel(previewPanel);
    }
}
