package solar5.utils;

/**
 * Default colours, light and materials of a month-by-hour plot view. The arrays are shared;
 * S53DPlotJOGLEventListenerModel hands out copies.
 */
interface S53DPlotJOGLEventListenerModelDefaults {
    /** White background, opaque. */
    float[] DEFAULT_CLEAR_COLOR = { 1.0f, 1.0f, 1.0f, 1.0f };

    float[] DEFAULT_AMBIENT_LIGHT = { 0.4f, 0.4f, 0.4f, 1.0f };

    float[] DEFAULT_MATERIAL_FRONT_AMBIENT = { 0.8f, 0.8f, 0.8f, 1.0f };
    float[] DEFAULT_MATERIAL_FRONT_DIFFUSE = { 0.8f, 0.8f, 0.8f, 1.0f };
    float[] DEFAULT_MATERIAL_FRONT_SPECULAR = { 0.3f, 0.3f, 0.3f, 1.0f };
    float[] DEFAULT_MATERIAL_FRONT_SHININESS = { 32.0f };
    float[] DEFAULT_MATERIAL_FRONT_EMISSION = { 0.0f, 0.0f, 0.0f, 1.0f };

    float[] DEFAULT_MATERIAL_BACK_AMBIENT = { 0.6f, 0.6f, 0.6f, 1.0f };
    float[] DEFAULT_MATERIAL_BACK_DIFFUSE = { 0.6f, 0.6f, 0.6f, 1.0f };
    float[] DEFAULT_MATERIAL_BACK_SPECULAR = { 0.0f, 0.0f, 0.0f, 1.0f };
    float[] DEFAULT_MATERIAL_BACK_SHININESS = { 0.0f };
    float[] DEFAULT_MATERIAL_BACK_EMISSION = { 0.0f, 0.0f, 0.0f, 1.0f };
}
