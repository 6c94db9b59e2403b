package solar5.utils;

/**
 * Layout of an x, y, z, w vector held in a float[].
 */
interface Vec4Constants {
}
