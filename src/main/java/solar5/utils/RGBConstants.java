package solar5.utils;

/**
 * Layout of a red, green, blue colour held in a byte[] or float[].
 */
interface RGBConstants {
    int RGB_R = 0;
    int RGB_G = 1;
    int RGB_B = 2;
    int RGB_LENGTH = 3;
}
