/*
 * Holds a rectangle's origin and size plus its width-to-height ratio, which is computed once in
 * the constructor; all fields are final and are read through package-private accessors.
 */
package solar5.utils;

class Viewport {

	@Override
	public String toString() {
		return new StringBuilder().append('<').append(super.toString()).append(">")
                .append(",x=").append(_x)
                .append(",y=").append(_y)
                .append(",width=").append(_width).append("height=").append(_height)
                .append("aspectRatio=").append(_aspectRatio)
                .toString();
	}

	private final int _x, _y, _width, _height;
	private final float _aspectRatio;
	
	Viewport(int x, int y, int width, int height) {
		super();
		_x = x; _y = y; _width = width; _height = height;
		// The cast makes this float division, so 1920 by 1080 gives about 1.778 rather than 1; a
		// zero height yields Infinity, or NaN when width is also zero.
		_aspectRatio = (float)width / height;
	}

	final int getX() { return _x; }

	final int getY() { return _y; }

	final int getWidth() { return _width; }

	final int getHeight() { return _height; }

	final float getAspectRatio() { return _aspectRatio; }

}
