package heed.utils;

/**
 * Front-left-rear-right relative orientation (including top and bottom) of building
 * faces, with corresponding roof orientations.
 */
public enum RelativeOrientation {
	
	/**
	 * Ordinals run UNDEFINED 0, FRONT 1 to BOTTOM 6 and ROOF_FRONT 7 to ROOF_BOTTOM 12. The
	 * constants, arrays and face maps below rely on this order, so inserting or reordering values
	 * shifts them all.
	 */
	UNDEFINED,
	FRONT,
	LEFT,
	REAR,
	RIGHT,
	TOP,
	BOTTOM,
	/** Roof face ordinal corresponding to {@link #FRONT}. */
	ROOF_FRONT,
	/** Roof face ordinal corresponding to {@link #LEFT}. */
	ROOF_LEFT,
	/** Roof face ordinal corresponding to {@link #REAR}. */	
	ROOF_REAR,
	/** Roof face ordinal corresponding to {@link #RIGHT}. */
	ROOF_RIGHT,
	/** Roof face ordinal corresponding to {@link #TOP}. */
	ROOF_TOP,
	/** Roof face ordinal corresponding to {@link #BOTTOM}. */
	ROOF_BOTTOM,

	;
	
	private static final boolean DEBUGGING = false;

	public static final int UNDEFINED_ORDINAL = UNDEFINED.ordinal();
	public final static int FRONT_ORDINAL = FRONT.ordinal();
	public final static int LEFT_ORDINAL = LEFT.ordinal();
	public final static int REAR_ORDINAL = REAR.ordinal();
	public final static int RIGHT_ORDINAL = RIGHT.ordinal();
	public final static int TOP_ORDINAL = TOP.ordinal();
	public final static int BOTTOM_ORDINAL = BOTTOM.ordinal();
	public final static int BASE_ORDINAL = FRONT_ORDINAL;
	public final static int ROOF_FRONT_ORDINAL = ROOF_FRONT.ordinal();
	public final static int ROOF_LEFT_ORDINAL = ROOF_LEFT.ordinal();
	public final static int ROOF_REAR_ORDINAL = ROOF_REAR.ordinal();
	public final static int ROOF_RIGHT_ORDINAL = ROOF_RIGHT.ordinal();
	public final static int ROOF_TOP_ORDINAL = ROOF_TOP.ordinal();
	public final static int ROOF_BOTTOM_ORDINAL = ROOF_BOTTOM.ordinal();
	public final static int ROOF_BASE_ORDINAL = ROOF_FRONT_ORDINAL;
	public final static int LIMIT_ORDINAL = values().length;
	
	public static final RelativeOrientation orientationWithOrdinal(int ordinal) {
		// An ordinal outside 0 to 12 throws ArrayIndexOutOfBoundsException.
		return RelativeOrientation.values()[ordinal];
		}
	
	public static final RelativeOrientation orientationWithAngle(double radians) {
		return orientationWithOrdinal(Facing.ordinalFromAngle(radians));
		}
	
	public static final boolean isValidOrdinal(int ordinal) {
		// UNDEFINED counts as invalid, so valid ordinals are 1 to 12, roof values included.
		return ordinal > UNDEFINED_ORDINAL && ordinal < LIMIT_ORDINAL;
		}
	
	public static final boolean isFrontLeftRearOrRightOrdinal(int ordinal) {
		return ordinal >= FRONT_ORDINAL && ordinal <= RIGHT_ORDINAL;
		}
	
	public static final Object orientationOrOrdinalAsObjectFromOrdinal(int ordinal) {
		// Invalid ordinals, including UNDEFINED's 0, come back as a boxed Integer.
		return isValidOrdinal(ordinal) ? orientationWithOrdinal(ordinal) : new Integer(ordinal);
		}

	/**
	 * @return Ordinal relative to {@link #FRONT}, which has index zero.
	 */
	public static final int ordinalAsIndex(int ordinal) {
		return ordinal-BASE_ORDINAL;
		}
	
	/**
	 * @return Ordinal relative to {@link #FRONT}, which has index zero.
	 */
	public final int asIndex() {
		return ordinal()-BASE_ORDINAL;
		}
	
	public final AbsoluteOrientation absoluteOrientationWithReferenceOrientationOrdinal(int ordinal0) {
		return AbsoluteOrientation.orientationWithOrdinal(Facing.absoluteOrdinalFromRelative(ordinal(),ordinal0));
		}

	public final AbsoluteOrientation absoluteOrientationWithReferenceOrientation(AbsoluteOrientation orientation) {
		return absoluteOrientationWithReferenceOrientationOrdinal(orientation.ordinal());
		}
	
	/**
	 * Entry i is the successor of the orientation with index i; for example, RIGHT (index 3) goes
	 * to TOP. The reverse array is its inverse.
	 */
	private static final RelativeOrientation[] FORWARD_RELATIVE_ORIENTATIONS = {LEFT,REAR,RIGHT,TOP,FRONT};
	
	private static final RelativeOrientation[] REVERSE_RELATIVE_ORIENTATIONS = {TOP,FRONT,LEFT,REAR,RIGHT};
	
        /**
         * @param reverse If true, return next {@link RelativeOrientation} in reverse direction.
         * @return Next RelativeOrientation in forward direction front to left to rear to right to top to front,
         *         or in the reverse direction front to top to right to rear to left to front.  Defined only for
         *         front through top.  Note - this is not the next RelativeOrientation in ordinal enum order.
         */
	public final RelativeOrientation nextRelativeOrientation(boolean reverse) {
		// Only FRONT to TOP give indexes 0 to 4. UNDEFINED, BOTTOM and the roof values fall
		// outside both arrays and throw.
		int index = asIndex();
		RelativeOrientation result = reverse ? REVERSE_RELATIVE_ORIENTATIONS[index] : FORWARD_RELATIVE_ORIENTATIONS[index];
		return result;
		}
	
	private static final int FACE_RELATIVE_ORIENTATION_MAP_ZERO_OFFSET = 1;
	
	private static final int
		RELATIVE_ORIENTATIONS_FROM_BUILDING_CELL_FACES_MAP[] = {UNDEFINED_ORDINAL,FRONT_ORDINAL,RIGHT_ORDINAL,
			REAR_ORDINAL,LEFT_ORDINAL,BOTTOM_ORDINAL,TOP_ORDINAL};
	
	/** Indexed by one plus the orientation index; unset entries stay zero. */
	private static final int BUILDING_CELL_FACES_FROM_RELATIVE_ORIENTATIONS_MAP[] = new int[7];
	static {
		// Faces here are zero-based: FRONT 0, RIGHT 1, REAR 2, LEFT 3, BOTTOM 4, TOP 5. Face n
		// maps back through RELATIVE_ORIENTATIONS_FROM_BUILDING_CELL_FACES_MAP at n plus
		// FACE_RELATIVE_ORIENTATION_MAP_ZERO_OFFSET. FRONT's face is the unset 0, and UNDEFINED
		// gets -1.
		int[] map = BUILDING_CELL_FACES_FROM_RELATIVE_ORIENTATIONS_MAP;
		map[0] = -1;
		map[2] = 3;
		map[3] = 2;
		map[4] = 1;
		map[5] = 5;
		map[6] = 4;
		}
	
	public final int face() {
		int ordinal = ordinal();
		int base;
		int offset;
		if (ordinal < ROOF_BASE_ORDINAL) {
			base = BASE_ORDINAL;
			offset = 0;
			}
		else {
			base = ROOF_BASE_ORDINAL;
			// Roof faces follow the six plain faces, so they number 6 to 11.
			offset = 6;
			}
		// Example: ROOF_LEFT, ordinal 8, reads map[1+8-7] = 3 and returns 9.
		int face = BUILDING_CELL_FACES_FROM_RELATIVE_ORIENTATIONS_MAP[1+ordinal-base]+offset;
		return face;
		}
	
}
