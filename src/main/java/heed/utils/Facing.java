package heed.utils;

/**
 * <p>
 * {@code Facing} represents commonly designable orientations relative to Earth
 * and Heaven that can be computed against angles.
 * </p>
 */
public enum Facing {

	/**
	 * {@code UNDEFINED} is provided because sometimes a program is not yet in a
	 * position to make a reliable judgement about the absolute
	 * {@code Orientation} of something.
	 */
	UNDEFINED(Integer.MAX_VALUE),

	/**
	 * Due south; or as close to due south as we're interested in.
	 */
	SOUTH(0),

	/**
	 * Due west; or as close to due west as we're interested in.
	 */
	WEST(90),

	/**
	 * Due north; or as close to due north as we're interested in.
	 */
	NORTH(180),

	/**
	 * Due east; or as close to due east as we're interested in.
	 */
	EAST(270);

	/**
	 * Number of compass faces. UNDEFINED lies outside the modulo arithmetic below.
	 */
	private static final int COUNT = 4;
	private static final int BASE_ORDINAL = SOUTH.ordinal();

	private static boolean isReducedToUnsignedModulo(double value, double modulo) {
		return ((0.0 <= value) && (value < modulo));
	}

	private static boolean isReducedToSignedModulo(double value, double modulo) {
		return ((-modulo < value) && (value <= modulo));
	}

	private static double uncheckedReduceToUnsignedModulo(double value, double modulo) {
		// Floor-based, so negatives wrap upward: -30 with modulo 360 gives 330, where % would give
		// -30.
		return value - (modulo * Math.floor(value / modulo));
	}

	private static double reduceToUnsignedModulo(double value, double modulo) {
		if (isReducedToUnsignedModulo(value, modulo)) {
			return value;
		} else {
			return uncheckedReduceToUnsignedModulo(value, modulo);
		}
	}

	private static double reduceToSignedModulo(double value, double modulo) {
		if (isReducedToSignedModulo(value, modulo)) {
			return value;
		} else {
			// Maps into (-modulo, modulo]. With modulo 180, 190 gives 180 - 350 = -170, and -180
			// becomes 180.
			return modulo - uncheckedReduceToUnsignedModulo(modulo - value, 2.0 * modulo);
		}
	}

	public static double reduceToUnsigned360(double angle) {
		return reduceToUnsignedModulo(angle, 360.0);
	}

	public static final double signedNormalize180(double angle) {
		return reduceToSignedModulo(angle, 180.0);
	}

	public static final int ordinalFromAngle(double angle) {
		// Adding 45 centres each 90-degree sector on its face: 314 gives EAST and 315 gives SOUTH.
		return (int) (reduceToUnsigned360(angle + 45.0) / 90) + BASE_ORDINAL;
	}

	public static final boolean isValidOrdinal(int ordinal) {
		return ((ordinal <= UNDEFINED.ordinal()) || (ordinal >= Facing.values().length)) ? false : true;
	}

	public static final Facing facingWithOrdinal(int ordinal) {
		return Facing.values()[ordinal];
	}

	public static final Facing facingWithAngle(double angle) {
		return facingWithOrdinal(ordinalFromAngle(angle));
	}

	public static double absoluteAngleFromRelative(double relativeAngle, int ordinal) {
		return facingWithOrdinal(ordinal).absoluteAngleFromRelative(relativeAngle);
	}

	public static final int absoluteOrdinalFromRelative(int relativeOrdinal, int referenceOrdinal) {
		// Inverse of relativeOrdinalFromAbsolute for compass ordinals: relative 2 against EAST (4)
		// gives SOUTH (1).
		return (((relativeOrdinal + referenceOrdinal) - (2 * BASE_ORDINAL)) % COUNT) + BASE_ORDINAL;
	}

	public static final int relativeOrdinalFromAbsolute(int absoluteOrdinal, int referenceOrdinal) {
		return (((absoluteOrdinal - referenceOrdinal) + COUNT) % COUNT) + BASE_ORDINAL;
	}

	public static final int ordinalAsIndex(int ordinal) {
		return (ordinal - BASE_ORDINAL);
	}

	private final int _angle;

	Facing(int angle) {
		_angle = angle;
	}

	public final int angle() {
		return _angle;
	}

	public final double relativeAngleFromAbsolute(double angle) {
		// The result lies in -45 to 45 only when angle falls in this face's sector. WEST with 30
		// gives -60.
		return (reduceToUnsigned360(angle + 45.0) - _angle) - 45.0;
	}

	public final double absoluteAngleFromRelative(double angle) {
		// The result is in (-180, 180]. EAST with 10 gives -80.
		return signedNormalize180(angle + _angle);
	}

	public final int asIndex() {
		return ordinal() - BASE_ORDINAL;
	}
}
