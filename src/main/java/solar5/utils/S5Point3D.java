package solar5.utils;

/**
 * A mutable point with three float components. A NaN in any component marks it uninitialized. Each
 * component is volatile on its own, but a three-field update is not atomic, so a concurrent reader
 * may see a mix of old and new values.
 */
public final class S5Point3D {

	/**
	 * Offset of X within a vector array.
	 */
	public static final int VEC_X_OFFSET = 0;

	/**
	 * Offset of Y within a vector array.
	 */
	public static final int VEC_Y_OFFSET = 1;

	/**
	 * Offset of Z within a vector array.
	 */
	public static final int VEC_Z_OFFSET = 2;

	/**
	 * Vector length.
	 */
	public static final int VEC_LENGTH = 3;

	private volatile float _x;
	private volatile float _y;
	private volatile float _z;

	/**
	 * Returns true if the passed X, Y &amp; Z components of an instance do not represent
	 * a proper initialized value.
	 *
	 * @param x
	 * @param y
	 * @param z
	 * @return a boolean indicating whether or not the passed components are
	 *         uninitialized.
	 */
	public static final boolean isUninitializedXYZ(final float x, final float y, final float z) {
        // A single NaN component is enough to mark the point uninitialized.
        return (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z));
	}

	/**
	 * Returns a newly created uninitialized instance.
	 *
	 * @return an uninitialized instance.
	 */
	public static final S5Point3D createUninitializedInstance() {
		final S5Point3D result = new S5Point3D(java.lang.Float.NaN,
											java.lang.Float.NaN,
											java.lang.Float.NaN);
		return result;
	}

	@java.lang.Deprecated
	/**
	 * Sets the point held by this instance to be equal to the
	 * one passed.
	 *
	 * @param that the instance to be copied.
	 */
	public final void setXYZ(final S5Point3D that) {
		this._x = that._x;
		this._y = that._y;
		this._z = that._z;
	}

	@java.lang.Deprecated
	/**
	 * Sets the point held by this instance to be equal to the
	 * passed values.
	 *
	 * @param xyz a x,y,z Array.
	 */
	public final void setXYZ(final double[] xyz) {
		// The doubles are narrowed to float. The array must have at least three elements; any
		// extra elements are ignored.
		this._x = (float) xyz[0];
		this._y = (float) xyz[1];
		this._z = (float) xyz[2];
	}

	/**
	 * Uninitializes this instance.
	 */
	public final void uninitialize() {
		this._x = this._y = this._z = java.lang.Float.NaN;
	}

	/**
	 * Returns X.
	 *
	 * @return X.
	 */
	public final float x() {
		return (this._x);
	}

	/**
	 * Returns Y.
	 *
	 * @return Y.
	 */
	public final float y() {
		return (this._y);
	}

	/**
	 * Returns Z.
	 *
	 * @return Z.
	 */
	public final float z() {
		return (this._z);
	}

	/**
	 *
	 * @return true if this instance does not represent a properly initialized value.
	 */
	public final boolean isUninitialized() {
		return (isUninitializedXYZ(this._x, this._y, this._z));
	}

	/**
	 *
	 * @return a new vector array representing X, Y &amp; Z.
	 */
	public float[] toArray() {
		// A fresh array on every call, in VEC_X_OFFSET, VEC_Y_OFFSET and VEC_Z_OFFSET order.
		final float[] result = new float[] { this._x, this._y, this._z };
		return result;
	}

	/**
	 * Constructs an instance from an X, Y &amp; Z.
	 *
	 * @param x
	 * @param y
	 * @param z
	 */
	public S5Point3D(final float x, final float y, final float z) {
		super();

		this._x = x;
		this._y = y;
		this._z = z;
	}

	/**
	 * Constructs an instance that is a copy of the passed instance.
	 *
	 * @param that
	 */
	public S5Point3D(final S5Point3D that) {
		super();

		this._x = that._x;
		this._y = that._y;
		this._z = that._z;
	}

	/**
	 * Constructs an instance with X, Y &amp; Z defaulting to zero.
	 */
	@java.lang.Deprecated
	public S5Point3D() {
		this(0F, 0F, 0F);
	}

	protected final boolean fieldsEqual(final S5Point3D point) {
		boolean result = false;

		// Uses == on floats: any NaN component makes this false, and 0.0 equals -0.0. An
		// uninitialized point therefore equals only itself, through the identity check in equals.
		result = ((this.x() == point.x()
					   && this.y() == point.y()
					   && this.z() == point.z()));

		return result;
	}

	@java.lang.Override
	public final boolean equals(final java.lang.Object that) {
		boolean areEqual = (this == that);

		if (!areEqual) {
			areEqual = (that instanceof S5Point3D
							&& ((S5Point3D) that).fieldsEqual(this));
		}
		return areEqual;
	}

	@java.lang.Override
	public final int hashCode() {
		//	Throw some bits around to spread the randomness...
		// Adding 0F turns -0.0 into 0.0, so points that are equal by == hash alike.
		final int xHashCode = java.lang.Float.floatToRawIntBits(this.x() + 0F);
		// The y and z raw bits are flipped at bit 28 and bit 29 respectively, then all three are
		// combined with OR.
		final int yHashCode = java.lang.Float.floatToRawIntBits(this.y() + 0F) ^ 0x10000000;
		final int zHashCode = java.lang.Float.floatToRawIntBits(this.z() + 0F) ^ 0x20000000;

		return (xHashCode | yHashCode | zHashCode);
	}

	public String toFormattedString() {
		// Two decimals per component; for example, 1.5 prints as 1.50 and NaN prints as NaN.
		final String result = String.format("%s:[%1.2f, %1.2f, %1.2f]",
				super.toString(),
				this._x,
				this._y,
				this._z);
		return result;
	}

	/**
	 * Returns a string representation of the parameters of this instance.
	 *
	 * @return a string representation of the parameters of this instance.
	 */
	protected String paramString() {
		final StringBuilder result = new StringBuilder();

		result.append("x=");
		result.append(this._x);

		result.append(",y=");
		result.append(this._y);

		result.append(",z=");
		result.append(this._z);

		return result.toString();
	}

	/**
	 * Returns a string representation of this instance.
	 *
	 * @return a string representation of this instance.
	 */
	@Override
	public String toString() {
		final String result = super.toString()
			+ "["
			+ paramString()
			+ "]";
		return result;
	}

}
