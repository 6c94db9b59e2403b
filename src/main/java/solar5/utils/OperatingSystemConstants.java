package solar5.utils;

/**
 * The constants shared by {@link OperatingSystem}; its callers read none beyond
 * the enum's own values.
 */
interface OperatingSystemConstants {
}
