package solar5.utils;

/**
 * A component that can be hidden while keeping its place in the layout.
 * 
 * @see HiddenState
 */
public interface Hideable
{
	void setHidden(boolean hidden);

	boolean isHidden();
}
