package solar5.zipcode;

import java.util.Hashtable;

/**
 * Every key maps to a non-empty array in insertion order. This put appends instead of replacing
 * and returns the previous array, or null for a new key.
 */
@SuppressWarnings("serial")
class ZipCodeHash extends Hashtable<Integer,ZipCode[]>
{
///////////////////////////////////////////////////////////////////////////////
   public ZipCode[] put( Integer key, ZipCode value )
   {
      //////////////////////////////////////////////////
      //Key is not yet an element of the hash table.
      if ( !containsKey(key) )
      {
         //Initialize the zipCodeArray to contain this first value
         super.put(key,new ZipCode[]{value});
         return null;
      }
      //There's at least one ZipCode already stored for this key
      else
      {
         //This is the current zipCodeArray object. This is what we
         //  need to do to add this value to it.
         ZipCode[] oldZipCodeArray = get(key);
         //Here's how many there are.
         int oldZipCodeArrayLength = oldZipCodeArray.length;
         //Size the new zip code array to make room for the new value.
         ZipCode[] newZipCodeArray = new ZipCode[oldZipCodeArrayLength+1];
         //Now copy over all of the elements to the new zip code array.
         System.arraycopy(oldZipCodeArray,0,newZipCodeArray,0,oldZipCodeArrayLength);
         //Finally put the new value into the ZipCodeArray
         newZipCodeArray[oldZipCodeArrayLength] = value;            
         //Now ask the super class the put operation. The new zipCodeArray
         //  will effectively REPLACE the old one on this table.
         super.put(key,newZipCodeArray);


         //Return the oldZipCodeArray
         return oldZipCodeArray;
      }
   }
}
