package heed.utils;

import java.util.Iterator;

/**
 * Lets an iterator be walked with a for-each loop. It hands out the one iterator it wraps, so it
 * is walked once.
 */
public final class HEEDIteratorWrapper<T> implements Iterable<T>
{
    private final Iterator<T> iterator;

    public HEEDIteratorWrapper(final Iterator<T> iterator)
    {
        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator()
    {
        return this.iterator;
    }
}
