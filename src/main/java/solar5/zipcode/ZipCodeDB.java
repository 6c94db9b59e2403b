/*
 * Loads a zip code text file into memory and answers lookups by numeric id, returning every record
 * that shares that id. Each line goes through the ZipCode string constructor, then into a
 * ZipCodeHash that appends records with a repeated id to that id's array in file order.
 * getZipCodeDBInstance caches one shared instance built from zipcodes.sce in the given directory.
 */
package solar5.zipcode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import solar5.Logger;

public class ZipCodeDB 
{
////////////////////////////////////////////////////////////////////////////////
// Static Methods:
////////////////////////////////////////////////////////////////////////////////

   private static ZipCodeDB zipCodeDB = null;


   public static ZipCodeDB getZipCodeDBInstance( File tmyDir )
   {
      // The directory argument matters only while no instance is cached; later calls get the
      // cached one whatever directory they pass, and after a failed load the next call tries
      // again.
      if (zipCodeDB == null)
      {
         try
         {
            zipCodeDB = new ZipCodeDB( new File(tmyDir, "zipcodes.sce") );
         }
         catch ( IOException exc )
         {
            Logger.err.println(ZipCode.class,".getZipCodeDBInstance: " +
                               exc.getMessage());
            exc.printStackTrace();
            return null;
         }
      }
      return zipCodeDB;
   }


////////////////////////////////////////////////////////////////////////////////
// Public Constructors:
////////////////////////////////////////////////////////////////////////////////

   ////////////////////////////////////////////////////////////////////
   //Maps each zip code id to all of its entries.
   private ZipCodeHash zipCodeHash = new ZipCodeHash( );
   //Ruler for numbering columns.
   private static final
   String RULER_80  = "----+----|----+----|----+----|----+----|"
                    + "----+----|----+----|----+----|----+----|";
   ////////////////////////////////////////////////////////////////////
   private void readTextFrom( File textFile )
      throws IOException
   {
      BufferedReader bufRdr = new BufferedReader(new FileReader(textFile));
      try
      {
         String line = bufRdr.readLine( );

         while (line != null)
         {
            try
            {
               ZipCode zipCode = new ZipCode(line);
               Integer key = new Integer(zipCode.getID( ));

               zipCodeHash.put(key,zipCode);
            }
            ////////////////////////////////////
            //Just ignore essentially bad lines.
            catch (Exception exc) { }
            line = bufRdr.readLine( );
         }
      }
      finally
      {
         // Runs even when readLine throws, so the file is closed before the IOException reaches
         // the constructor.
         bufRdr.close( );
      }
   }
////////////////////////////////////////////////////////////////////////////////
   public ZipCodeDB( File textFile )
      throws IOException
   {
      Logger.notice.println( this
                            ,".ZipCodeDB("+textFile+"): Reading Zipcodes."
                          );

      // Starting from the negated start time means adding the end time leaves the elapsed
      // milliseconds, e.g. -1000 + 1250 = 250.
      long t = -System.currentTimeMillis( );
      readTextFrom(textFile);
      t += System.currentTimeMillis( );

      Logger.notice.println( this
                            ,".ZipCodeDB: Finished reading Zipcodes in "
                            + t + " milliseconds."
                          );
   }
/**
 * Returns all the ZipCodes in an array that have the passed in int id.
 * Otherwise returns null.
 */
   public ZipCode[] getZipCodeArray( int id )
   {
      Integer key = new Integer(id);

      if ( zipCodeHash.containsKey(key) )
         return zipCodeHash.get(key);

      return null;
   }
}
