/*
 * Holds the client-property keys and values that the macOS Aqua look and feel reads for size
 * variants, button types and segment positions, plus static helpers that store them on components.
 * The helpers only put the properties; whether any look and feel honours them is up to that look
 * and feel.
 */
package heed.solarpositionview.view;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

final class CPClientProperties {

    /**
     * Each declaration pairs a property key with the values usable for it.
     */
    final static String SIZE_VARIANT = "JComponent.sizeVariant", SMALL = "small";
    final static String BUTTON_TYPE = "JButton.buttonType", SQUARE = "square", GRADIENT =
            "gradient", BEVEL = "bevel";

    final static String SEGMENT_POSITION = "JButton.segmentPosition", SEGMENTED = "segmented",
            SEGMENTED_ROUND_RECT = "segmentedRoundRect",
            SEGMENTED_CAPSULE = "segmentedCapsule", SEGMENTED_TEXTURED = "segmentedTextured";

    static void putSmallSizeProperty(final JComponent component) {
        component.putClientProperty(SIZE_VARIANT, SMALL);
    }

    static void putButtonTypeProperty(final JComponent component, final String value) {
        component.putClientProperty(BUTTON_TYPE, value);
    }


    /**
     * The position string is stored unchecked; CPButton supplies "middle" unless told otherwise.
     */
    static void putSmallSegmentedProperties(final AbstractButton button, final String position) {
        button.putClientProperty(SIZE_VARIANT, SMALL);
        button.putClientProperty(BUTTON_TYPE, SEGMENTED);
        button.putClientProperty(SEGMENT_POSITION, position);
    }
}
