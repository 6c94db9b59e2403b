/*
 * Pairs an array element with its position so that a for-each loop can see both. iterable wraps
 * the array without copying it. Each call to iterator starts a fresh walk from index 0 that reads
 * the array as it is at that moment.
 */
package solar5.server.kernel;

import java.util.Iterator;

/* package */ final class IndexedValue<T>
{
   static final <T> Iterable<IndexedValue<T>> iterable(final T[] array)
   {
      return new Iterable()
      {
         @Override
         public final Iterator iterator()
         {
            return new Iterator()
            {
               private int _index;
               @Override
               public final boolean hasNext()
               {
                  if (_index < array.length)
                     return true;
                  return false;
               }

               @Override
               public final IndexedValue next()
               {
                  // Reads the element before the index advances, so the first call yields index 0.
                  // Calling next after hasNext has returned false throws
                  // ArrayIndexOutOfBoundsException.
                  return new IndexedValue(_index, array[_index++]);
               }
               @Override
               public final void remove()
               {
                  throw new UnsupportedOperationException();
               }
            };
         }
      };
   }

   private final int _index;
   public final int getIndex()
   {
      return _index;
   }

   private final T _value;
   public final T getValue()
   {
      return _value;
   }

   IndexedValue(int index, T value)
   {
      _index = index;
      _value = value;
   }
}
