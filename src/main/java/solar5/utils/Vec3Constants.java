package solar5.utils;

/**
 * Layout of an x, y, z vector held in a float[].
 */
interface Vec3Constants {
    int VEC3_X = 0;
    int VEC3_Y = 1;
    int VEC3_Z = 2;
    int VEC3_LENGTH = 3;
}
