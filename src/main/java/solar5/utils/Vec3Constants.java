package solar5.utils;

/**
 * Layout of an x, y, z vector held in a float[].
 */
interface Vec3Constants {
    int VEC3_LENGTH = 3;
}
