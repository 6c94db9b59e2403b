package heed.utils;

/**
 * Represents an orientation relative to the ground, like due south, northeast,
 * etc.
 * <p>
 * Absolute orientations in this project do not normally represent points of the
 * compass exclusively. Rather, they signify directions aligned with points on
 * the compass.
 */
public enum AbsoluteOrientation {

	/**
	 * Represents unreferenced absolute orientation.
	 */
	UNDEFINED,

	/**
	 * Represents due south or as close to due south as we're interested in.
	 */
	SOUTH,

	/**
	 * Represents due west or as close to due west as we're interested in.
	 */
	WEST,

	/**
	 * Represents due north or as close to due north as we're interested in.
	 */
	NORTH,

	/**
	 * Represents due east or as close to due east as we're interested in.
	 */
	EAST,

	/**
	 * Represents zenith: up/overhead.
	 */
	ZENITH,

	/**
	 * Represents nadir: down/underfoot.
	 */
	NADIR;

	// Debugging switch
	private static final boolean DEBUGGING = false;

	// Essentials
	public static final int UNDEFINED_ORDINAL = UNDEFINED.ordinal();

	/**
	 * These compass ordinals, 1 to 4 after UNDEFINED at 0, must keep the same order as Facing's
	 * constants. Facing's ordinals are returned here and used directly as AbsoluteOrientation
	 * ordinals.
	 */
	public static final int SOUTH_ORDINAL = SOUTH.ordinal();
	public static final int WEST_ORDINAL = WEST.ordinal();
	public static final int NORTH_ORDINAL = NORTH.ordinal();
	public static final int EAST_ORDINAL = EAST.ordinal();

	public static final int ZENITH_ORDINAL = ZENITH.ordinal();
	public static final int NADIR_ORDINAL = NADIR.ordinal();

	/**
	 * SOUTH is ordinal 1, so index equals ordinal minus 1: SOUTH is 0, EAST is 3 and NADIR is 5.
	 */
	public static final int BASE_ORDINAL = SOUTH_ORDINAL;
	/**
	 * Exclusive upper bound, 7 with the current constants.
	 */
	public static final int LIMIT_ORDINAL = AbsoluteOrientation.values().length;

	/**
	 * Returns the integer ordinal that corresponds to the 2D absolute
	 * orientation closest to the specified angle relative to due south.
	 *
	 * @param angle
	 *            specified as degrees relative to due south [number]
	 * @return the ordinal for the AbsoluteOrientation closest to the specified
	 *         angle
	 * @see Facing#ordinalFromAngle(double)
	 */
	public static final int ordinalFromAngle(double angle) {
		// Delegate to class Facing
		return Facing.ordinalFromAngle(angle);
	}

	/**
	 * Returns the AbsoluteOrientation that corresponds to the given integer
	 * ordinal.
	 *
	 * @param ordinal
	 *            an int that represents the ordinal value of an
	 *            AbsoluteOrientation
	 * @return the AbsoluteOrientation that has <code>ordinal</code> as its
	 *         ordinal value
	 */
	public static final AbsoluteOrientation orientationWithOrdinal(int ordinal) {
		// Any ordinal outside 0 to 6 throws ArrayIndexOutOfBoundsException. values() returns a
		// fresh array on every call.
		return AbsoluteOrientation.values()[ordinal];
	}

	/**
	 * Returns the AbsoluteOrientation that represents the face that occupies an
	 * angular interval centered on the specified angle.
	 *
	 * @param angle
	 *            the angle in degrees
	 * @return the AbsoluteOrientation whose angular interval best fits the
	 *         specified angle
	 */
	public static final AbsoluteOrientation orientationWithAngle(double angle) {
		// Angles map through Facing: 44 gives SOUTH, 46 gives WEST and -50 gives EAST.
		return orientationWithOrdinal(ordinalFromAngle(angle));
	}

	/**
	 * Test if the specified ordinal can be fed to
	 * {@link #orientationWithOrdinal(int)} without causing a failure.
	 *
	 * @param ordinal
	 *            the ordinal to be tested
	 * @return true iff the specified ordinal can be fed to
	 *         {@link #orientationWithOrdinal(int)}
	 */
	public static final boolean isValidOrdinal(int ordinal) {
		// Accepts only 1 to 6. UNDEFINED's ordinal 0 counts as invalid even though
		// orientationWithOrdinal accepts it.
		return (ordinal <= UNDEFINED_ORDINAL) || (ordinal >= LIMIT_ORDINAL) ? false : true;
	}

	/**
	 * Check to see that the ordinal is part of the compass set (NS, WE, etc.)
	 *
	 * @param ordinal
	 *            the ordinal to be tested
	 * @return true iff the specified ordinal is one of
	 *         {SOUTH,WEST,NORTH,EAST}
	 */
	public static final boolean isCompassOrdinal(int ordinal) {
		// Accepts only 1 to 4, so ZENITH and NADIR are not compass ordinals.
		return (ordinal < SOUTH_ORDINAL) || (ordinal > EAST_ORDINAL) ? false : true;
	}

	/**
	 * Returns an AbsoluteOrientation if possible or an Integer otherwise from
	 * an int ordinal. In order to convert the ordinal unconditionally, the
	 * result must be tested with instanceof before casting to
	 * AbsoluteOrientation:
	 *
	 * <pre>
	 * AbsoluteOrientation ao = null;
	 * Object o = AbsoluteOrientation.orientationOrOrdinalAsObjectFromOrdinal(ordinal);
	 * if (o instanceof AbsoluteOrientation) {
	 *     ao = (AbsoluteOrientation)o;
	 *     // Success! ao can now be used as an AbsoluteOrientation
	 * }
	 * </pre>
	 *
	 * @param ordinal
	 *            an int that represents the ordinal value of an
	 *            AbsoluteOrientation
	 * @return the AbsoluteOrientation that has <code>ordinal</code> as its
	 *         ordinal value, or the ordinal as an Integer if it is not valid
	 */
	public static final Object orientationOrOrdinalAsObjectFromOrdinal(int ordinal) {
		// Because UNDEFINED fails isValidOrdinal, ordinal 0 comes back as an Integer rather than
		// UNDEFINED.
		return isValidOrdinal(ordinal) ? orientationWithOrdinal(ordinal) : new Integer(ordinal);
	}

	/**
	 * There is no range check, so UNDEFINED's ordinal gives -1.
	 */
	public static final int ordinalAsIndex(int ordinal) {
		return (ordinal - BASE_ORDINAL);
	}

	/**
	 * Returns this AbsoluteOrientation's ordinal as an index [0, LIMIT_ORDINAL
	 * - BASE_ORDINAL ). Among compass orientations, SOUTH is canonically the
	 * base ordinal.
	 *
	 * @return this AbsoluteOrientation's ordinal as an index
	 */
	public final int asIndex() {
		// UNDEFINED yields -1.
		return ordinal() - BASE_ORDINAL;
	}

	/**
	 * Returns the RelativeOrientation of this AbsoluteOrientation relative to a
	 * reference AbsoluteOrientation represented by referenceOrdinal.
	 *
	 * @param referenceOrdinal
	 *            the ordinal of the AbsoluteOrientation that is referenced by
	 *            this AbsoluteOrientation
	 * @return the RelativeOrientation that results when the this
	 *         AbsoluteOrientation is referenced to the AbsoluteOrientation
	 *         corresponding to referenceOrdinal.
	 * @see RelativeOrientation#absoluteOrientationWithReferenceOrientationOrdinal(int
	 *      referenceOrdinal)
	 * @see Facing#relativeOrdinalFromAbsolute(int ordinal,int referenceOrdinal)
	 */
	public final RelativeOrientation relativeOrientationWithReferenceOrientationOrdinal(int referenceOrdinal) {
		// Facing computes ((this - reference) + 4) % 4 + 1. For two compass ordinals this stays in
		// 1 to 4: WEST (2) against NORTH (3) gives 4. When this minus reference is below -4, the
		// result drops below 1.
		return RelativeOrientation.orientationWithOrdinal(Facing.relativeOrdinalFromAbsolute(this.ordinal(), referenceOrdinal));
	}

	/**
	 * Returns the RelativeOrientation of this AbsoluteOrientation relative to a
	 * specified reference AbsoluteOrientation.
	 *
	 * @param referenceOrientation
	 *            the AbsoluteOrientation that is referenced by this
	 *            AbsoluteOrientation
	 * @return the RelativeOrientation that results when the this
	 *         AbsoluteOrientation is referenced to referenceOrientation.
	 * @see RelativeOrientation#absoluteOrientationWithReferenceOrientation(AbsoluteOrientation
	 *      referenceOrientation)
	 * @see #relativeOrientationWithReferenceOrientationOrdinal(int
	 *      referenceOrdinal)
	 */
	public final RelativeOrientation relativeOrientationWithReferenceOrientation(AbsoluteOrientation referenceOrientation) {
		// A null referenceOrientation throws NullPointerException.
		return relativeOrientationWithReferenceOrientationOrdinal(referenceOrientation.ordinal());
	}

	/**
	 * Returns the AbsoluteOrientation whose ordinal is next in the compass
	 * cycle relative to the reference orientation.
	 *
	 * @param referenceOrientation
	 *            the AbsoluteOrientation that is referenced by this
	 *            AbsoluteOrientation
	 * @param reverse
	 *            if true, step the other way around the compass cycle
	 * @return the next compass AbsoluteOrientation relative to
	 *         referenceOrientation, if possible.
	 */
	public final AbsoluteOrientation nextCompassOrientation(AbsoluteOrientation referenceOrientation, boolean reverse) {
		AbsoluteOrientation result;

		// Steps in relative terms, so the direction of the cycle is measured from
		// referenceOrientation.
		RelativeOrientation relativeOrientation = relativeOrientationWithReferenceOrientation(referenceOrientation);

		RelativeOrientation nextRelativeOrientation = relativeOrientation.nextRelativeOrientation(reverse);

		result = nextRelativeOrientation.absoluteOrientationWithReferenceOrientation(referenceOrientation);

		return result;
	}

	/**
	 * Returns the face number of this AbsoluteOrientation relative to a
	 * specified reference AbsoluteOrientation.
	 *
	 * @param referenceOrientation
	 *            the AbsoluteOrientation that is referenced by this
	 *            AbsoluteOrientation
	 * @return the <code>face()</code> of the RelativeOrientation that results
	 *         when this AbsoluteOrientation is referenced to
	 *         referenceOrientation.
	 * @see 
	 *      #relativeOrientationWithReferenceOrientation(AbsoluteOrientation
	 *      referenceOrientation) .face()
	 */
	public final int faceWithReferenceOrientation(AbsoluteOrientation referenceOrientation) {
		int result;

		result = relativeOrientationWithReferenceOrientation(referenceOrientation).face();

		return result;
	}
}
