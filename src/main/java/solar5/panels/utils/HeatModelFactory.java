/*
 * Maps a numeric plot ID to the HeatModel that supplies the plot's data array, units key, comment
 * key and comparability rule. IDs 10 and 11 get a BasicHeatModel that compares basement flags.
 * Every other ID up to 16 gets a plain BasicHeatModel. Each listed higher ID gets an anonymous
 * SpecialHeatModel built from a units key and a comment key; it overrides getPlotDataArray to
 * choose one SchemeHet accessor and, where needed, the units, comment or comparability hooks. Any
 * unlisted ID above 16 throws.
 */
package solar5.panels.utils;

import solar5.server.SchemeHet;

final class HeatModelFactory
   implements HeatModelConstants
{   
   /**
    * Checks only the scheme passed in against the minimum. When the count falls short it logs the
    * numbers through debugPause before returning false.
    */
   private static boolean isHVACUnitCountComparable(int minimumRequired, int schemeID, Solar5DataIntegrity sdi) {
      // The int cast drops any fractional part, so a count of 1.9 becomes 1 and fails a minimum of
      // 2.
      final int hvacUnitCount = (int) sdi.getNhvacs(schemeID);

      if (hvacUnitCount < minimumRequired) {
         sdi.debugPause("canPlotComparisonScheme nHVAC=" + hvacUnitCount + " < min=" + minimumRequired);
      }
   
      if (hvacUnitCount >= minimumRequired) {
         return true;
      }

      return false;
   }

   /**
    * Builds a new model on every call and never returns null; an unknown ID ends in a
    * RuntimeException instead.
    */
   final static HeatModel createHeatModel(int plotID)
   {
      final HeatModel heatModel;

      switch (plotID)
      {
      // IDs 10 and 11 share one subclass, but each keeps its own ID through the BasicHeatModel
      // constructor.
      case 10:
         /* fall-through */
      case 11:
         heatModel = new BasicHeatModel(plotID)
         {
            @Override
            public final boolean isPlotComparable(int schemeID, /* Reference */ int comparisonSchemeID, Solar5DataIntegrity sdi)
            {
               // Both schemes must have a basement, or both must lack one, for the plots to be
               // compared.
               if (sdi.isBasement(schemeID) == sdi.isBasement(comparisonSchemeID)) {
                  return true;
               }
               else {
                  return false;
               }
            }

            @Override
            protected final String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
            {
               String key;

               // The reason key depends on the no-argument isBasement(), not on either scheme ID
               // given to isPlotComparable.
               if (sdi.isBasement()) {
                  key = "NoBasement";
               }
               else {
                  key = "HasBasement";
               }
               return key;
            }
         };
         break;

      case 17:
         heatModel = new SpecialHeatModel("Degrees", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // Most special models pass 1000.0 to their SchemeHet accessor; cases 129, 134 and
               // 1200 pass different values.
               return schemeHet.getOutdoortemp(1000.0);
            }
         };
         break;
      case 18:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getStored();
            }
         };
         break;

      case 19:
         heatModel = new SpecialHeatModel("AirChanges", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getAirvol(1000.0);
            }
         };
         break;

      case 20:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "TBD")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // The hourly flag switches the data source. Case 126 pairs getHvacld with
               // getHvacldNegOrZero in the same way; here a full year keeps the positive loads.
               final double[][] plotDataArray;
               if (hourly) {
                  plotDataArray = schemeHet.getHvacld();
               }
               else {
                  plotDataArray = schemeHet.getHvacldPosOrZero();
               }
               return plotDataArray;
            }

            @Override
            protected final String getCommentKey(int schemeID, Solar5DataIntegrity sdi)
            {
               // Math.abs makes a negative strategy value pick the same air-conditioner type as
               // its positive value, so -2 and 2 both give ordinal 2.
               final int typeOrdinal = Math.abs((int) sdi.getStratfield(schemeID, 19));
               return AbstractHeatModel.AirConditionerType.getCommentKey(typeOrdinal);
            }

            @Override
            public final boolean isPlotComparable(int schemeID, /* Reference */ int comparisonSchemeID, Solar5DataIntegrity sdi)
            {
               {
                  // Logs the comparison scheme's raw strategy value before it is turned into an
                  // ordinal.
                  sdi.debugPause("canPlotComparisonScheme comparisonSchemeID=" + comparisonSchemeID + " strategyAC=" + (int) sdi.getStratfield(comparisonSchemeID, 19));
               }
               // This rule reads the comparison scheme's air-conditioner type; case 126 reads the
               // primary scheme's furnace type instead.
               final int typeOrdinal = Math.abs((int) sdi.getStratfield(comparisonSchemeID, 19));
               return AbstractHeatModel.AirConditionerType.isComparable(typeOrdinal);
            }

            @Override
            protected final String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
            {
               return "NoAC";
            }
         };
         break;

      case 21:
         heatModel = new SpecialHeatModel("KilowattsPerHour", "FansComment")
         {
            // A compile-time constant, so it is allowed as a static member of this anonymous
            // class.
            static final int MINIMUM_HVAC_UNIT_COUNT = 1;
            
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getKwhrfa(1000.0);
            }

            @Override
            public final boolean isPlotComparable(int schemeID, /* Reference */ int comparisonSchemeID, Solar5DataIntegrity sdi)
            {
               // The comparison scheme is not examined; the primary scheme needs at least one HVAC
               // unit.
               return isHVACUnitCountComparable(MINIMUM_HVAC_UNIT_COUNT, schemeID, sdi);
            }

            @Override
            protected final String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
            {
               return "NoFans";
            }
         };
         break;

      case 22:
         heatModel = new SpecialHeatModel("DollarsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getCostga(1000.0);
            }
         };
         break;

      case 23:
         heatModel = new SpecialHeatModel("TBD", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getCostel(1000.0);
            }

            @Override
            protected final String getUnitsKey(int schemeID, Solar5DataIntegrity sdi)
            {
               String unitsKey;
               // The exact float comparison picks kilowatt units only for a value of 1.0; any
               // other value gives dollars, while the data stays getCostel either way.
               if (sdi.getStratfield(25) == 1.0F) {
                  unitsKey = "KilowattsPerHour";
               }
               else {
                  unitsKey = "DollarsPerHour";
               }
               return unitsKey;
            }
         };
         break;

      case 24:
         heatModel = new SpecialHeatModel("DollarsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getTotalcost(1000.0);
            }
         };
         break;

      case 126:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "TBD")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               final double[][] plotDataArray;
               // The hourly view shows the full HVAC load; otherwise only the negative-or-zero
               // part is kept.
               if (hourly) {
                  plotDataArray = schemeHet.getHvacld();
               }
               else {
                  plotDataArray = schemeHet.getHvacldNegOrZero();
               }
               return plotDataArray;
            }

            @Override
            protected final String getCommentKey(int schemeID, Solar5DataIntegrity sdi)
            {
               // Same absolute-value mapping as case 20, but applied to strategy field 17.
               final int typeOrdinal = Math.abs((int) sdi.getStratfield(schemeID, 17));
               return AbstractHeatModel.FurnaceType.getCommentKey(typeOrdinal);
            }

            @Override
            public final boolean isPlotComparable(int schemeID, /* Reference */ int comparisonSchemeID, Solar5DataIntegrity sdi)
            {
               // Checks the primary scheme's furnace type; comparisonSchemeID is not used.
               final int typeOrdinal = Math.abs((int) sdi.getStratfield(schemeID, 17));
               return AbstractHeatModel.FurnaceType.isComparable(typeOrdinal);
            }

            @Override
            protected final String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
            {
               return "NoFurnace";
            }
         };
         break;

      case 127:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "FurnaceAndACComment")
         {
            // Two HVAC units are required here, against one for case 21.
            static final int MINIMUM_HVAC_UNIT_COUNT = 2;

            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // Unlike cases 20 and 126, the hourly flag is ignored and the full load is always
               // returned.
               return schemeHet.getHvacld();
            }

            @Override
            public final boolean isPlotComparable(int schemeID, /* Reference */ int comparisonSchemeID, Solar5DataIntegrity sdi)
            {
               return isHVACUnitCountComparable(MINIMUM_HVAC_UNIT_COUNT, schemeID, sdi);
            }

            @Override
            protected final String getPlotNotComparableReasonKey(Solar5DataIntegrity sdi)
            {
               return "NoFurnaceAC";
            }
         };
         break;

      case 128:
         heatModel = new SpecialHeatModel("KilowattsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getEQkwhr(1000.0);
            }
         };
         break;
      case 129:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // This factor differs from the 1000.0 most cases pass; case 1200 passes the same
               // factor.
               return schemeHet.getEQfuel(0.2930832505226135);
            }
         };
         break;

      case 130:
         heatModel = new SpecialHeatModel("Degrees", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getIATemp(1000.0);
            }
         };
         break;

      case 131:
         heatModel = new SpecialHeatModel("TBD", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // The data scale follows the scheme's water-heater type, while getUnitsKey below
               // follows its fuel type. These are two separate lookups that together decide how
               // the plot reads.
               final int typeOrdinal = sdi.getWHtype(schemeID);
               return schemeHet.getWHener(AbstractHeatModel.WaterHeaterType.getScale(typeOrdinal));
            }

            @Override
            protected final String getUnitsKey(int schemeID, Solar5DataIntegrity sdi)
            {
               // Logs the fuel-type value that the next line reads again.
               sdi.debugPause("sdi.getSAFuelType(" + schemeID + "," + 1 + ")=" + sdi.getSAFuelType(schemeID, 1));
               final int typeOrdinal = sdi.getSAFuelType(schemeID, 1);

               return AbstractHeatModel.WaterHeaterType.getUnitsKey(typeOrdinal);
            }
         };
         break;

      case 133:
         heatModel = new SpecialHeatModel("KilowattsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getPV(1000.0);
            }
         };
         break;

      case 134:
         heatModel = new SpecialHeatModel("KiloBTUPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               // The only accessor here given a scale of 1.0.
               return schemeHet.getSHW(1.0);
            }
         };
         break;

      case 135:
         heatModel = new SpecialHeatModel("KilowattsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getSitekWhr(1000.0);
            }
         };
         break;
      case 136:
         heatModel = new SpecialHeatModel("Pounds", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getTotalCO2(1000.0);
            }
         };
         break;
      case 137:
         heatModel = new SpecialHeatModel("Degrees", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getEffTemp(1000.0);
            }
         };
         break;
      case 138:
         heatModel = new SpecialHeatModel("Speed", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getWindVel(1000.0);
            }
         };
         break;
      case 139:
         heatModel = new SpecialHeatModel("Speed", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getIAvel(1000.0);
            }
         };
         break;
      case 1200:
         heatModel = new SpecialHeatModel("KilowattsPerHour", "EmptyComment")
         {
            @Override
            public final double[][] getPlotDataArray(SchemeHet schemeHet, boolean hourly, int schemeID, Solar5DataIntegrity sdi)
            {
               return schemeHet.getHeat(12, 0.2930832505226135);
            }
         };
         break;

      // Because the check is only plotID > 16, zero and negative IDs also reach the basic model: 5
      // and -1 both build a BasicHeatModel, while 25 throws.
      default:
         /* Plot IDs up to 16 use the basic model; any other unlisted ID is unknown. */
         if (plotID > 16) {
            throw new RuntimeException("Unknown Plot ID: " + plotID);
         }
         heatModel = new BasicHeatModel(plotID);
         break;
      }
      return heatModel;
   }
}
