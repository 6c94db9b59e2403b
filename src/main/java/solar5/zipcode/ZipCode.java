/*
 * Parses one fixed-width text record into a set of zip code attributes: an id, a city name, three
 * small zone numbers, a latitude and a rate zone. Either constructor fills the fields, and the
 * getters, paramString and toString only read them afterwards.
 */
package solar5.zipcode;

import java.io.IOException;

import solar5.io.FixedLengthFieldReader;

/**
 * ZipCode objects represent one zip code entry with its city, zones and
 * latitude.
 */
public class ZipCode
{
   private int id;
   private String city;
   private byte rateZone;
   private byte climateZone;
   private byte cecZone;
   private float latitude;
   private byte sceRateZone;

/**
 * Constructs a new ZipCode object with the members initialized to the 
 * passed in values.
 *      @param           id
 *      @param           city 
 *      @param           rateZone
 *      @param           climateZone
 *      @param           cecZone
 *      @param           latitude
 *      @param           sceRateZone
 */
   public ZipCode( int id
               , String city
               , byte rateZone
               , byte climateZone
               , byte cecZone
               , float latitude
               , byte sceRateZone) 
   {
      this.id = id;
      this.city = city;
      this.rateZone = rateZone;
      this.climateZone = climateZone;
      this.cecZone = cecZone;
      this.latitude = latitude;
      this.sceRateZone = sceRateZone;
   }
/**
 * Constructs a new ZipCode object using the string.
 */
   public ZipCode( String string )
      throws IOException
   {
      // Delegates to readFromString; if a read fails part way, the fields not yet reached keep
      // their Java defaults (0 or null) rather than the -1 or NaN defaults passed to the reader.
      readFromString(string);
   }
///////////////////////////////////////////////////////////////////////////////
   private final void readFromString( String string )
      throws IOException
   {
      // Columns are consumed strictly left to right, so each width and skip below fixes the
      // position of every later field: 5 for the id, 3 skipped, 24 for the city, then 1, 8 and 8,
      // 5 skipped, 6 for the latitude and 8, which is 68 characters in all.
      FixedLengthFieldReader fslfr = new FixedLengthFieldReader(string);
      try
      {
         id = fslfr.readIntField(5);
         fslfr.skip(3l);
         city = fslfr.readStringField(24);
         // The cast to byte keeps only the low eight bits, so a value such as 200 would read back
         // as -56, while the -1 default fits unchanged.
         rateZone = (byte) fslfr.readIntFieldWithDefault(1,-1);
         climateZone = (byte) fslfr.readIntFieldWithDefault(8,-1);
         cecZone = (byte) fslfr.readIntFieldWithDefault(8,-1);
         fslfr.skip(5l);
         latitude = fslfr.readFloatFieldWithDefault(6,Float.NaN);
         sceRateZone = (byte) fslfr.readIntFieldWithDefault(8,-1);
      }
      catch (IOException e)
      {
         // The failure is only printed, not rethrown, so the constructor still returns a partly
         // filled object.
         System.err.println( this.getClass().getName()
         + ".readFromString: "
         + e.getClass().getName()
         + ": "
         + e.getMessage()
         );
      }
      // Reached after both a successful read and a caught failure, so the reader is closed in
      // either case.
      fslfr.close();
   }

   public final int getID( ) { return id; }
   public final String getCity( ) { return city; }
   public final byte getRateZone( ) { return rateZone; }
   public final byte getClimateZone( ) { return climateZone; }
   public final byte getCecZone( ) { return cecZone; }
   public final float getLatitude( ) { return latitude; }
   public final byte getSCERateZone( ) { return sceRateZone; }
   public final String paramString( )
   {
      StringBuilder sb = new StringBuilder( );
      sb  .append("id=").append(id)
          .append(",city=").append('\"').append(city).append('\"')
          .append(",rateZone=").append(rateZone)
          .append(",climateZone=").append(climateZone)
          .append(",cecZone=").append(cecZone)
          .append(",latitude=").append(latitude)
          .append(",sceRateZone=").append(sceRateZone);
      return sb.toString( );
   }
///////////////////////////////////////////////////////////////////////////////
   @Override
   public String toString( )
   {
      StringBuilder sb = new StringBuilder( super.toString( ) );
      sb .append("[").append(paramString( )).append("]");
      return sb.toString( );
   }

}
