package solar5.utils;

/**
 * Size of the 4 x 4 float matrices handed to OpenGL and FloatUtil.
 */
interface MatrixConstants {
    int MATRIX_ROWS = 4;
    int MATRIX_COLUMNS = 4;
    int MATRIX_LENGTH = MATRIX_ROWS * MATRIX_COLUMNS;
}
