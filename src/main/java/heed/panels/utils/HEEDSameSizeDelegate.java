/*
 * Holds the shared preferred size for a group of HEEDSameSizeContainer clients as a per-axis
 * running maximum that only grows until reset. recomputePreferredSize clears it and asks each
 * registered client to contribute again.
 */
package heed.panels.utils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public
class  HEEDSameSizeDelegate
{
	private final List<HEEDSameSizeContainer> clients = new ArrayList<HEEDSameSizeContainer>();
	private Dimension preferredSize;

	public
	void addClient(final HEEDSameSizeContainer client)
	{
		clients.add(client);
	}

    public
    void removeClient(final HEEDSameSizeContainer client)
    {
        clients.remove(client);
    }

    public
    void recomputePreferredSize()
    {
        resetPreferredSize();
        for (final HEEDSameSizeContainer client : clients) {
            client.adjustPreferredSize();
		}
	}

    public Dimension getPreferredSize()
	{
		// Returns a copy so callers cannot alter the shared size, or null before any size is
		// contributed.
		return (preferredSize != null) ? new Dimension(preferredSize) : null;
	}

	public
	void adjustPreferredSize(final Dimension size)
	{
		if (size != null) {
			if (preferredSize == null) {
				preferredSize = new Dimension(size);
			}
			else {
				// Each axis grows independently: (100, 20) then (80, 30) gives (100, 30).
				if (preferredSize.width < size.width) {
					preferredSize.width = size.width;
				}
				if (preferredSize.height < size.height) {
					preferredSize.height = size.height;
				}
			}
		}
	}

    public
    void resetPreferredSize()
	{
		preferredSize = null;
	}

	@Override
	public String toString()
	{
		return new StringBuilder(super.toString())
				   .append("[preferredSize=").append(preferredSize)
				   .append("]")
			       .toString();
	}
}
