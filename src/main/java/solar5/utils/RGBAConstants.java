package solar5.utils;

/**
 * Layout of a red, green, blue, alpha colour held in a float[].
 */
interface RGBAConstants {
    int RGBA_R = 0;
    int RGBA_G = 1;
    int RGBA_B = 2;
    int RGBA_A = 3;
    int RGBA_LENGTH = 4;
}
