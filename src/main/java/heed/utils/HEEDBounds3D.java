/*
 * Describes an axis-aligned 3D box by a corner position (x, y, z) and a size (dx, dy, dz), with
 * one nested subclass storing doubles and one storing floats. The base class reaches the values
 * only through abstract double-typed getters and setters. Its copy helpers, min/max, equality and
 * hashing therefore work the same over either storage. Equality compares values, not storage type,
 * so a float box and a double box holding the same values are equal.
 */
package heed.utils;

public abstract class HEEDBounds3D implements Cloneable {

	/**
	 * Keeps every value at full double precision; only the float array getters narrow the values,
	 * with a cast.
	 */
	public class Double extends HEEDBounds3D {

		public double x;
		public double y;
		public double z;
		public double dx;
		public double dy;
		public double dz;

		// Default constructor. No arguments
		public Double() {
			super();
		}

		// Copy constructor
		public Double(HEEDBounds3D bounds3D) {
			super();

			// Copies all six values through setters that dispatch to this subclass. A null
			// argument throws NullPointerException at its first getter call.
			setBounds(bounds3D);
		}

		// Explicit position and size
		public Double(double x, double y, double z, double dx, double dy, double dz) {
			super();

			this.x = x;
			this.y = y;
			this.z = z;
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
		}

		@Override
		public void setX(double x) {
			this.x = x;
		}

		@Override
		public double getX() {
			return this.x;
		}

		@Override
		public void setY(double y) {
			this.y = y;
		}

		@Override
		public double getY() {
			return this.y;
		}

		@Override
		public void setZ(double z) {
			this.z = z;
		}

		@Override
		public double getZ() {
			return this.z;
		}

		@Override
		public void setDX(double dx) {
			this.dx = dx;
		}

		@Override
		public double getDX() {
			return this.dx;
		}

		@Override
		public void setDY(double dy) {
			this.dy = dy;
		}

		@Override
		public double getDY() {
			return this.dy;
		}

		@Override
		public void setDZ(double dz) {
			this.dz = dz;
		}

		@Override
		public double getDZ() {
			return this.dz;
		}

		@Override
		public void setBounds(double x, double y, double z, double dx, double dy, double dz) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
		}

		@Override
		public void setPosition(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public void setSize(double dx, double dy, double dz) {
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
		}

		/**
		 * Reuses the caller's array only when it has exactly three slots and otherwise allocates a
		 * new one, so callers must use the returned array. For example, a four-element argument is
		 * left untouched.
		 */
		@Override
		public float[] getPositionAsFloatArray(float[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new float[] { (float) this.x, (float) this.y, (float) this.z };
			} else {
				result[0] = (float) this.x;
				result[1] = (float) this.y;
				result[2] = (float) this.z;
			}

			return result;
		}

		@Override
		public double[] getPositionAsDoubleArray(double[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new double[] { this.x, this.y, this.z };
			} else {
				result[0] = this.x;
				result[1] = this.y;
				result[2] = this.z;
			}

			return result;
		}

		@Override
		public float[] getSizeAsFloatArray(float[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new float[] { (float) this.dx, (float) this.dy, (float) this.dz };
			} else {
				result[0] = (float) this.dx;
				result[1] = (float) this.dy;
				result[2] = (float) this.dz;
			}

			return result;
		}

		@Override
		public double[] getSizeAsDoubleArray(double[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new double[] { this.dx, this.dy, this.dz };
			} else {
				result[0] = this.dx;
				result[1] = this.dy;
				result[2] = this.dz;
			}
			
			return result;
		}

		/**
		 * The prefix comes from Object.toString, which includes the hash code. Because hashCode
		 * derives from the six values, the prefix changes whenever the box does.
		 */
		@Override
		public String toString() {
			return super.toString() + String.format("[x=%f,y=%f,z=%f,dx=%f,dy=%f,dz=%f]", this.x, this.y, this.z,
					this.dx, this.dy, this.dz);
		}
	}

	/**
	 * Stores single precision: each double setter narrows with a cast, so a value may read back
	 * differently. For example, setting 0.1 reads back as 0.10000000149011612.
	 */
	public class Float extends HEEDBounds3D {

		public float x;
		public float y;
		public float z;
		public float dx;
		public float dy;
		public float dz;

		// Default constructor. No arguments
		public Float() {
			super();
		}

		// Copy constructor
		public Float(HEEDBounds3D bounds3D) {
			super();

			setBounds(bounds3D);
		}

		// Explicit position and size
		public Float(float x, float y, float z, float dx, float dy, float dz) {
			super();

			this.x = x;
			this.y = y;
			this.z = z;
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
		}

		@Override
		public void setX(double x) {
			this.x = (float) x;
		}

		@Override
		public double getX() {
			return this.x;
		}

		@Override
		public void setY(double y) {
			this.y = (float) y;
		}

		@Override
		public double getY() {
			return this.y;
		}

		@Override
		public void setZ(double z) {
			this.z = (float) z;
		}

		@Override
		public double getZ() {
			return this.z;
		}

		@Override
		public void setDX(double dx) {
			this.dx = (float) dx;
		}

		@Override
		public double getDX() {
			return this.dx;
		}

		@Override
		public void setDY(double dy) {
			this.dy = (float) dy;
		}

		@Override
		public double getDY() {
			return this.dy;
		}

		@Override
		public void setDZ(double dz) {
			this.dz = (float) dz;
		}

		@Override
		public double getDZ() {
			return this.dz;
		}

		@Override
		public void setBounds(double x, double y, double z, double dx, double dy, double dz) {
			this.x = (float) x;
			this.y = (float) y;
			this.z = (float) z;
			this.dx = (float) dx;
			this.dy = (float) dy;
			this.dz = (float) dz;
		}

		@Override
		public void setPosition(double x, double y, double z) {
			this.x = (float) x;
			this.y = (float) y;
			this.z = (float) z;
		}

		@Override
		public void setSize(double dx, double dy, double dz) {
			this.dx = (float) dx;
			this.dy = (float) dy;
			this.dz = (float) dz;
		}

		/**
		 * Same reuse rule as the double variant, with no narrowing needed.
		 */
		@Override
		public float[] getPositionAsFloatArray(float[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new float[] { this.x, this.y, this.z };
			} else {
				result[0] = this.x;
				result[1] = this.y;
				result[2] = this.z;
			}

			return result;
		}

		/**
		 * Widening float to double is exact, so no stored value is lost here.
		 */
		@Override
		public double[] getPositionAsDoubleArray(double[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new double[] { this.x, this.y, this.z };
			} else {
				result[0] = this.x;
				result[1] = this.y;
				result[2] = this.z;
			}

			return result;
		}

		@Override
		public float[] getSizeAsFloatArray(float[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new float[] { this.dx, this.dy, this.dz };
			} else {
				result[0] = this.dx;
				result[1] = this.dy;
				result[2] = this.dz;
			}

			return result;
		}

		@Override
		public double[] getSizeAsDoubleArray(double[] result) {
			if ((result == null) || (result.length != 3)) {
				result = new double[] { this.dx, this.dy, this.dz };
			} else {
				result[0] = this.dx;
				result[1] = this.dy;
				result[2] = this.dz;
			}
			
			return result;
		}

		@Override
		public String toString() {
			return super.toString() + String.format("[x=%f,y=%f,z=%f,dx=%f,dy=%f,dz=%f]", this.x, this.y, this.z,
					this.dx, this.dy, this.dz);
		}
	}

	protected HEEDBounds3D() {
		super();
	}

	/**
	 * Object.clone does not throw here because the class is Cloneable. Since all fields are
	 * primitives, the copy shares no state with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares the six values with == after float fields are widened, so NaN never matches and 0.0
	 * matches -0.0.
	 */
	protected final boolean fieldsEqual(HEEDBounds3D bounds3D) {

		if ((getX() == bounds3D.getX()) && (getY() == bounds3D.getY()) && (getZ() == bounds3D.getZ())
				&& (getDX() == bounds3D.getDX()) && (getDY() == bounds3D.getDY()) && (getDZ() == bounds3D.getDZ())) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * The same-reference test comes first, so a box holding NaN still equals itself. Otherwise,
	 * that must be a HEEDBounds3D of either subclass with matching values, and null fails the
	 * instanceof test.
	 */
	@Override
	public final boolean equals(Object that) {
		if ((this != that) && (!(that instanceof HEEDBounds3D) || !((HEEDBounds3D) that).fieldsEqual(this))) {
			return false;
		} else {
			return true;
		}
	}

	// The nested Double class shadows java.lang.Double here, hence the full name
	@Override
	public final int hashCode() {
		// Adds the raw 64-bit patterns of the six getter values, letting the long sum wrap, and
		// the int cast keeps the low 32 bits.
		return (int) (java.lang.Double.doubleToRawLongBits(this.getX())
				+ java.lang.Double.doubleToRawLongBits(this.getY())
				+ java.lang.Double.doubleToRawLongBits(this.getZ())
				+ java.lang.Double.doubleToRawLongBits(this.getDX())
				+ java.lang.Double.doubleToRawLongBits(this.getDY())
				+ java.lang.Double.doubleToRawLongBits(this.getDZ()));
	}

	/**
	 * These double-typed accessors are the common interface; the float variant narrows on set and
	 * widens on get.
	 */
	public abstract void setX(double x);

	public abstract double getX();

	public abstract void setY(double y);

	public abstract double getY();

	public abstract void setZ(double z);

	public abstract double getZ();

	public abstract void setDX(double dx);

	public abstract double getDX();

	public abstract void setDY(double dy);

	public abstract double getDY();

	public abstract void setDZ(double dz);

	public abstract double getDZ();

	public abstract void setBounds(double x, double y, double z, double dx, double dy, double dz);

	public abstract void setPosition(double x, double y, double z);

	public abstract void setSize(double dx, double dy, double dz);

	public abstract float[] getPositionAsFloatArray(float[] result);

	public abstract double[] getPositionAsDoubleArray(double[] result);

	public abstract float[] getSizeAsFloatArray(float[] result);

	public abstract double[] getSizeAsDoubleArray(double[] result);

	/**
	 * Works across the two subclasses because it goes through getters and setters; copying into a
	 * float box rounds each value.
	 */
	public void setBounds(HEEDBounds3D bounds3D) {
		setX(bounds3D.getX());
		setY(bounds3D.getY());
		setZ(bounds3D.getZ());
		setDX(bounds3D.getDX());
		setDY(bounds3D.getDY());
		setDZ(bounds3D.getDZ());
	}

	/**
	 * Copies only x, y and z, leaving the size unchanged.
	 */
	public void setPosition(HEEDBounds3D bounds3D) {
		setX(bounds3D.getX());
		setY(bounds3D.getY());
		setZ(bounds3D.getZ());
	}

	/**
	 * Copies only the three sizes, leaving the position unchanged.
	 */
	public void setSize(HEEDBounds3D bounds3D) {
		setDX(bounds3D.getDX());
		setDY(bounds3D.getDY());
		setDZ(bounds3D.getDZ());
	}

	/**
	 * Min is the stored corner and max adds the size. Nothing forces sizes to be non-negative, so
	 * x=5 with dx=-2 gives a min of 5 and a max of 3.
	 */
	public double getMinX() {
		return getX();
	}

	public double getMaxX() {
		return getX() + getDX();
	}

	public double getMinY() {
		return getY();
	}

	public double getMaxY() {
		return getY() + getDY();
	}

	public double getMinZ() {
		return getZ();
	}

	public double getMaxZ() {
		return getZ() + getDZ();
	}
}
