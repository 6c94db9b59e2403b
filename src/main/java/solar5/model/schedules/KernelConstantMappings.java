/*
 * Builds ordered views of the KernelConstants enums from fixed arrays. buildingTypeOrder's padded
 * array is turned into consecutive indexes, and a comparator on those indexes backs a TreeSet of
 * building types. Description types follow the same pattern, using an index map built by
 * KernelConstants; the resulting TreeMap re-sorts a caller's map, and defaultDescription reads its
 * first entry. descriptionTypeOrderForBuildingType returns a 16-slot array for each building type
 * whose positions line up across types. Each call builds new arrays and collections, so calls
 * share no state.
 */
package solar5.model.schedules;

import static solar5.model.schedules.KernelConstants.BuildingType.*;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import solar5.model.schedules.KernelConstants.BuildingType;
import solar5.model.schedules.KernelConstants.DescriptionType;

/**
 * Provides useful aggregations and mappings of KernelConstants enum values in common usage orders.
 *  
 */
public class KernelConstantMappings {
  
  
  /**
   * Returns an array of building type values that provides a common-order sequential access to the
   * BuildingTypes. Unused slots in the array are null.
   */
  public final static BuildingType[] buildingTypeOrder() {
    // A new 20-slot array is created on each call, so a caller may change it without affecting
    // later calls; the null slots are skipped when indexes are assigned, so they do not affect the
    // resulting order.
    BuildingType[] result = {  
      ASSEMBLY, 
      MANUFACTURING,
      HEALTH_CLINIC,
      RETAIL,
      DATA_CENTER,
      null,
      OFFICE,
      LABORATORY,
      null,
      RESTAURANT,
      WAREHOUSE,
      SCHOOL,
      PARKING,
      RESIDENTIAL_LIVING_AREA,
      RESIDENTIAL_COMMON_AREA,
      null,
      null,
      null,
      null,
      null};
    
    return result;
  }
  
  
  /**
   * Maps each non-null BuildingType of the array to a consecutive index, in array order.
   */
  private static Map<BuildingType, Integer> buildingTypeToArrayIndexMapForBuildingTypeArray(BuildingType[] buildingTypeOrderArray) {

    // Assemble the normalized mapping of building type to a consecutive int
    Map<BuildingType, Integer> result = new EnumMap<>(BuildingType.class);
    
    // The index advances only for non-null entries, so positions are consecutive: ASSEMBLY gets 0,
    // DATA_CENTER 4, OFFICE 5 (the null at slot 5 is skipped), LABORATORY 6 and
    // RESIDENTIAL_COMMON_AREA 12. A type listed twice would keep its later index, and a gap would
    // be left at the earlier one.
    int index = 0;
    for (BuildingType buildingType : buildingTypeOrderArray) {
      if (buildingType != null) result.put(buildingType, index++);
    }   
    
    // An EnumMap iterates in enum declaration order, not array order, so callers must take the
    // order from these values and not from the map's iteration.
    return result;
    
  }
  
  
  /**
   * Returns a NavigableSet of BuildingTypes that provides a common-order sequential access to the
   * BuildingTypes.  Iteration order is defined by the order of buildingTypeOrder().
   */
  public static final NavigableSet<BuildingType> navigableBuildingTypeSet() {
    
    // Explicit ordered mapping of building types
    BuildingType[] buildingTypeOrderArray = buildingTypeOrder();
    
    // Normalize the array index for BuildingTypes to get into a Map
    Map<BuildingType, Integer> sortValueMap = 
        buildingTypeToArrayIndexMapForBuildingTypeArray(buildingTypeOrderArray);
    
    // Implements a custom Comparator for Building Types, defined by the index of 
    // the buildingTypeOrderArray.
    Comparator<BuildingType> comparator = new Comparator<BuildingType>() {
      // Orders two types by their index in sortValueMap; both must appear in buildingTypeOrder.
      @Override
      public int compare(BuildingType buildingType1, BuildingType buildingType2) {
        
        // A type missing from the array, or null, makes get return null, and unboxing that to int
        // throws NullPointerException.
        int sortPosition1 = sortValueMap.get(buildingType1);
        int sortPosition2 = sortValueMap.get(buildingType2);
        
        // Three-way comparison of the indexes, e.g. ASSEMBLY (0) against OFFICE (5) gives -1, so
        // ASSEMBLY sorts first.
        int result = (sortPosition1 < sortPosition2 ? -1 : (sortPosition1 > sortPosition2 ? 1 : 0));
        
        return result;
      }
    };

    // Assemble the BuildingType NavigableSet using the custom Comparator.
    NavigableSet<BuildingType> result = new TreeSet<>(comparator);
    // The key set holds exactly the 13 non-null types of the array, so the set iterates them in
    // array order regardless of enum order.
    result.addAll(sortValueMap.keySet());
    
    // The returned TreeSet is new and mutable, but adding a type that is not in buildingTypeOrder
    // throws NullPointerException through the comparator.
    return result;
  }
  
  
  /**
   * Fixed order of all 23 description types used to sort description maps; position in this array,
   * not enum declaration order, decides which type comes first, and the array has no null slots.
   */
  private static DescriptionType[] descriptionSortOrder() { 
    DescriptionType[] result =
      {DescriptionType.OCCUPANCY,
       DescriptionType.LIGHTS,
       DescriptionType.RECEPTACLE,
       DescriptionType.RECEPTACLE_JAN_MAY_SEP,    
       DescriptionType.RECEPTACLE_FEB_JUN_OCT,  
       DescriptionType.RECEPTACLE_MAR_JUL_NOV,    
       DescriptionType.RECEPTACLE_APR_AUG_DEC,    
       DescriptionType.HVAC_AVAIL,
       DescriptionType.SERVICE_HOT_WATER,   
       DescriptionType.ELEVATOR,
       DescriptionType.REFRIGERATION,
       DescriptionType.GAS_EQUIPMENT,
       DescriptionType.HTG_SET_PT,
       DescriptionType.CLG_SET_PT,
       DescriptionType.INFILTRATION,
       DescriptionType.ESCALATOR,   
       DescriptionType.WTR_HTR_SET_PT,
       DescriptionType.EQUIPMENT_TYPICAL_USE,             
       DescriptionType.EQUIPMENT_HUGE_USE,  
       DescriptionType.EXHAUST_HOOD_CAV,
       DescriptionType.EXHAUST_HOOD_VAV,
       DescriptionType.EXHAUST_HOOD_LE_5000_CFM,
       DescriptionType.EXHAUST_HOOD_GT_5000_CFM
      };
    
    return result;
  }
  
  /**
   * Returns a sorted Map of DescriptionTypes followed by their respective Descriptions.
   */
  public static SortedMap<DescriptionType, Description> sortedDescriptionMap(Map<DescriptionType, Description> descriptionMap) {

    // Explicit ordered mapping of description types
    DescriptionType[] descriptionSortOrder = descriptionSortOrder();

    // Normalize the array index for DescriptionType to get into a Map
    Map<DescriptionType, Integer> sortValueMap = KernelConstants
        .descriptionTypeToArrayIndexMapForDescriptionTypeArray(descriptionSortOrder);

    // Implements a custom Comparator for DescriptionTypes, defined by the index of 
    // the descriptionSortOrder array.
    Comparator<DescriptionType> comparator = new Comparator<DescriptionType>() {
      // Orders two description types by the values that the KernelConstants helper assigned to
      // their positions in descriptionSortOrder.
      @Override
      public int compare(DescriptionType descriptionType1, DescriptionType descriptionType2) {
        
        // If the helper's map has no entry for a key, get returns null and unboxing throws
        // NullPointerException, so putAll fails for any key outside descriptionSortOrder.
        int sortPosition1 = sortValueMap.get(descriptionType1);
        int sortPosition2 = sortValueMap.get(descriptionType2);
        
        // Three-way comparison of the two sort values; OCCUPANCY, first in the array, sorts ahead
        // of LIGHTS.
        int result = (sortPosition1 < sortPosition2 ? -1 : (sortPosition1 > sortPosition2 ? 1 : 0));
        
        return result;
      }
    };

    // Assemble the Description Map using the custom Comparator
    SortedMap<DescriptionType, Description> result = new TreeMap<>(comparator);

    // Returns the description map sorted with no regard to the building type.
    result.putAll(descriptionMap);

    // The map holds the same Description values under the same keys as the input; only the
    // iteration order changes. An empty input gives an empty map, and later changes to the input
    // are not reflected here.
    return result;

  }
  
  /**
   * Returns the default Description, which is defined as the first in actual
   * DescriptionType sort order.
   * 
   * @param sortedDescriptionMap sorted Description Map
   */
  public static Description defaultDescription(SortedMap<DescriptionType, Description> sortedDescriptionMap) {
    // Returns the value for the lowest key in the map's own ordering; for a map from
    // sortedDescriptionMap this is OCCUPANCY when present, otherwise the next type in
    // descriptionSortOrder, e.g. LIGHTS. firstKey throws NoSuchElementException on an empty map.
    return sortedDescriptionMap.get(sortedDescriptionMap.firstKey());
  }
  
  
  /**
   * Returns the DescriptionTypes of a building type in a fixed-length array; unused slots are null.
   */
  public final static DescriptionType[] descriptionTypeOrderForBuildingType(BuildingType buildingType) {
    
    // Every case below either assigns a new array or throws, so null is never returned.
    DescriptionType[] result = null;
       
    // A null buildingType makes the switch throw NullPointerException before any case is reached.
    switch (buildingType) {
      
      case ASSEMBLY : 
        // All arrays are 16 slots with aligned positions: 0 occupancy, 1 lights, 2 receptacle, 3
        // HVAC availability, 4 service hot water, 5 elevator, 6 refrigeration, 7 gas equipment, 8
        // heating set point, 9 cooling set point, 10 infiltration, 12 water heater set point;
        // slots 11 and 13 to 15 hold type-specific extras. An absent schedule leaves its slot null
        // instead of shifting later entries.
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,
            DescriptionType.RECEPTACLE,         
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            DescriptionType.ESCALATOR,   
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
      
      // Same as ASSEMBLY except that slot 11 is null, so there is no ESCALATOR.
      case MANUFACTURING : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,          
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,    
            null,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
    
      // Identical content to MANUFACTURING.
      case HEALTH_CLINIC : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,       
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,    
            null,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
        
      // Identical content to ASSEMBLY, including ESCALATOR.
      case RETAIL : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,         
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            DescriptionType.ESCALATOR,  
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
        
      // The four monthly receptacle variants replace plain RECEPTACLE: one is in slot 2 and three
      // are in slots 13 to 15; REFRIGERATION, GAS_EQUIPMENT and ESCALATOR are absent.
      case DATA_CENTER : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE_JAN_MAY_SEP,    
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            null,
            null,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,    
            null,
            DescriptionType.WTR_HTR_SET_PT,
            DescriptionType.RECEPTACLE_FEB_JUN_OCT,
            DescriptionType.RECEPTACLE_MAR_JUL_NOV,
            DescriptionType.RECEPTACLE_APR_AUG_DEC
        };
        break;
        
      // Identical content to ASSEMBLY.
      case OFFICE : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,       
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,    
            DescriptionType.ESCALATOR,  
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;

        
      // The only array with all 16 slots filled: exhaust hood CAV is in slot 11, where other types
      // put ESCALATOR, and VAV and the two equipment-use types are in slots 13 to 15.
      case LABORATORY : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,      
            DescriptionType.RECEPTACLE,         
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,             
            DescriptionType.EXHAUST_HOOD_CAV,
            DescriptionType.WTR_HTR_SET_PT,
            DescriptionType.EXHAUST_HOOD_VAV,
            DescriptionType.EQUIPMENT_TYPICAL_USE,             
            DescriptionType.EQUIPMENT_HUGE_USE              
        };
        break;
        
      // Adds the two exhaust hood size types in slots 13 and 14; it has no ESCALATOR.
      case RESTAURANT : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,          
            DescriptionType.HVAC_AVAIL,           
            DescriptionType.SERVICE_HOT_WATER, 
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,   
            null,
            DescriptionType.WTR_HTR_SET_PT,
            DescriptionType.EXHAUST_HOOD_LE_5000_CFM,
            DescriptionType.EXHAUST_HOOD_GT_5000_CFM,
            null
        };
        break;
        
      // Like ASSEMBLY but without GAS_EQUIPMENT in slot 7.
      case WAREHOUSE : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,           
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,           
            null,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            DescriptionType.ESCALATOR,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
        
      // Identical content to MANUFACTURING.
      case SCHOOL : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE,       
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            DescriptionType.REFRIGERATION,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            null,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
        
      // Fewest entries: it has no REFRIGERATION, GAS_EQUIPMENT, ESCALATOR or WTR_HTR_SET_PT, and
      // every slot from 11 on is null.
      case PARKING : 
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE, 
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,   
            DescriptionType.ELEVATOR,
            null,
            null,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            null,
            null,
            null,
            null,
            null
        };
        break;
        
      // Has no ELEVATOR, REFRIGERATION or ESCALATOR, but keeps GAS_EQUIPMENT and WTR_HTR_SET_PT.
      case RESIDENTIAL_LIVING_AREA:
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE, 
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,             
            null,
            null,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            null,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;
        
      // Identical content to RESIDENTIAL_LIVING_AREA.
      case RESIDENTIAL_COMMON_AREA:
        result = new DescriptionType[] {
            DescriptionType.OCCUPANCY,            
            DescriptionType.LIGHTS,            
            DescriptionType.RECEPTACLE, 
            DescriptionType.HVAC_AVAIL,
            DescriptionType.SERVICE_HOT_WATER,             
            null,
            null,
            DescriptionType.GAS_EQUIPMENT,
            DescriptionType.HTG_SET_PT,
            DescriptionType.CLG_SET_PT,
            DescriptionType.INFILTRATION,
            null,
            DescriptionType.WTR_HTR_SET_PT,
            null,
            null,
            null
        };
        break;

      // Reached only by a BuildingType without a case above, so adding a building type requires a
      // new case here as well as a slot in buildingTypeOrder.
      default : 
        throw new IllegalArgumentException("Unexpected building type: " + buildingType);
  
    }

    return result;
  
  }

  
}
