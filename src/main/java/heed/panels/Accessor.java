package heed.panels;

/**
 * Reads and writes one value of the scheme for a field model.
 */
interface Accessor
{
	Object get();

	void set(Object value);
}
