package solar5.utils;

/**
 * Layout of a red, green, blue colour held in a byte[] or float[].
 */
interface RGBConstants {
    int RGB_LENGTH = 3;
}
