package solar5.utils;

/**
 * Layout of a red, green, blue, alpha colour held in a float[].
 */
interface RGBAConstants {
}
