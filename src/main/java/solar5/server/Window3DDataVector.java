/*
 * Keeps an ordered list of Window3DData entries tagged with one scheme ID, and every accessor must
 * be given that same ID or it does nothing. Wrong IDs and out-of-range indices are thrown and
 * caught inside each method, so callers only see a fallback: null from a get, -1 from size, false
 * from a swap, and no change from a set or add. Both clone methods copy the list and each non-null
 * entry, so a copy can be edited without touching the original.
 */
package solar5.server;

import java.util.ListIterator;
import java.util.Vector;

import solar5.Logger;

class Window3DDataVector implements Cloneable
{
   private int __schemeID;
   private Vector<Window3DData> data;

   private int getSchemeID()
   {
      return __schemeID;
   }

   private void setSchemeID(int schemeID)
   {
      this.__schemeID = schemeID;
   }

   private boolean isWrongSchemeID(int schemeID)
   {
      if (schemeID != this.__schemeID)
         return true;
      return false;
   }

   protected String paramString()
   {
      return "schemeID=" + this.__schemeID + "," + "data=" + this.data;
   }

   @Override
   public String toString()
   {
      return super.toString() + "[" + paramString() + "]";
   }

   /**
    * length is only the initial capacity. The list starts empty, so setWindow3DDataAt fails for
    * every index until entries have been appended with addWindow3DData.
    */
   Window3DDataVector(int schemeID, int length)
   {
      setSchemeID(schemeID);
      data = new Vector<>(length);
   }

   /**
    * Returns null for a wrong scheme, for a bad index and for a stored null entry alike, so the
    * result cannot tell these cases apart.
    */
   Window3DData getWindow3DDataAt(int schemeID, int index)
   {
      try
      {
         if (isWrongSchemeID(schemeID))
            throw new Exception("Scheme mismatch: Requested: " + schemeID + ", Actual: " + getSchemeID() + ".");
         if (index < 0 || index >= data.size())
            throw new Exception("Range error: Requested Index: " + index + ".");
         return data.get(index);
      }
      catch (Exception ex)
      {
         return null;
      }
   }

   void setWindow3DDataAt(int schemeID, int index, Window3DData window3DData)
   {
      try
      {
         if (isWrongSchemeID(schemeID))
            throw new Exception("Scheme mismatch: Requested: " + schemeID + ", Actual: " + getSchemeID() + ".");
         if (index < 0 || index >= data.size())
            throw new Exception("Range error: Requested Index: " + index + ", Actual: " + getSchemeID() + ".");
         data.set(index, window3DData);
      }
      catch (Exception ex)
      {
         // NOP
      }
   }

   int size(int schemeID)
   {
      try
      {
         if (isWrongSchemeID(schemeID))
            throw new Exception("Scheme mismatch: Requested: " + schemeID + ".");
         return data.size();
      }
      catch (Exception ex)
      {
         return -1;
      }
   }

   void addWindow3DData(int schemeID, Window3DData window3DData)
   {
      try
      {
         if (isWrongSchemeID(schemeID))
            throw new Exception("Scheme mismatch: Requested: " + schemeID + ", Actual: " + getSchemeID() + ".");
         data.add(window3DData);
      }
      catch (Exception ex)
      {
         // NOP
      }
   }

   /**
    * Both indices are checked here before anything moves, so the get and set calls below, given
    * the same scheme ID, cannot fail and the swap is all or nothing. With size 3, swapping 0 and 2
    * works, while swapping 0 and 3 returns false and leaves the list unchanged.
    */
   boolean swapWindow3DData(int schemeID, int from, int to)
   {
      try
      {
         if (isWrongSchemeID(schemeID))
            throw new Exception("Scheme mismatch: Requested: " + schemeID + ", Actual: " + getSchemeID() + ".");

         final int size = data.size();
         if (from >= size || from < 0 || to >= size || to < 0)
            throw new Exception("Range error: Requested Indices: " + from + ", " + to + ".");

         Window3DData temp;

         temp = getWindow3DDataAt(schemeID, from);
         setWindow3DDataAt(schemeID, from, getWindow3DDataAt(schemeID, to));
         setWindow3DDataAt(schemeID, to, temp);

         return true;
      }
      catch (Exception ex)
      {
         return false;
      }
   }

   /**
    * super.clone copies fields shallowly, so the list is replaced by a new Vector before its
    * entries are replaced by copies re-tagged with the new ID; null entries stay null. Since the
    * class implements Cloneable, CloneNotSupportedException is not thrown here.
    */
   public Window3DDataVector cloneWithNewSchemeID(int schemeID)
   {
      try
      {
         Window3DDataVector result = (Window3DDataVector)super.clone();

         result.setSchemeID(schemeID);
         result.data = new Vector<>(result.data);

         for (ListIterator<Window3DData> del = result.data.listIterator(); del.hasNext();)
         {
            Window3DData each = del.next();
            
            if (each != null)
               del.set(each.cloneWithNewSchemeID(schemeID));
         }
         return result;
      }
      catch (CloneNotSupportedException ex)
      {
         Logger.notice.println(this, ".clone: " + ex.getMessage());
         return null;
      }
   }
   
   /**
    * Does the same deep copy as cloneWithNewSchemeID but keeps the current scheme ID and uses each
    * entry's own clone.
    */
   @Override
   public Object clone()
   {
      try
      {
         Window3DDataVector result = (Window3DDataVector)super.clone();

         result.data = new Vector<>(result.data);

         for (ListIterator<Window3DData> del = result.data.listIterator(); del.hasNext();)
         {
            Window3DData each = del.next();
            if (each != null)
               del.set((Window3DData)each.clone());
         }
         return result;
      }
      catch (CloneNotSupportedException ex)
      {
         Logger.notice.println(this, ".clone: " + ex.getMessage());
         return null;
      }
   }
}
