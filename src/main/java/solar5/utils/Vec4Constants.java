package solar5.utils;

/**
 * Layout of an x, y, z, w vector held in a float[].
 */
interface Vec4Constants {
    int VEC4_X = 0;
    int VEC4_Y = 1;
    int VEC4_Z = 2;
    int VEC4_W = 3;
    int VEC4_LENGTH = 4;
}
