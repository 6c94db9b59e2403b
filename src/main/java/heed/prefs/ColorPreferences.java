package heed.prefs;

import heed.logging.Logger;

import java.awt.Color;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;

import solar5.Properties;

/**
 * The color preferences for Heed.
 */
public class ColorPreferences extends Preferences {
    
    /* --- Constants --- */
    
    /**
     * True if detailed Logger statements should be printed and false otherwise.
     */
    private static final boolean VERBOSE_DEBUGGING = false;
    
    /**
     * The {@code Color} key for showing grass in views, written
     * {@value #KEY_GRASS}.  This key replaces the {@code ERASE} color key.  The
     * default, initial color for the {@code GRASS} color was
     * <code>{@link #DEFAULT_GRASS_COLOR}</code>.
     */
    public static final String KEY_GRASS = "GRASS";
    
    /**
     * The default {@code Color} key for showing building solids in views, written
     * {@value #KEY_BUILDING}.  The default, initial color for the {@code BUILDING}
     * color was <code>{@link #DEFAULT_BUILDING_COLOR}</code>.
     */
    public static final String KEY_BUILDING = "BUILDING";
    
    /**
     * The default {@code Color} key for showing garage solids in views, written
     * {@value #KEY_GARAGE}.  The default, initial color for the {@code GARAGE} color
     * was <code>{@link #DEFAULT_GARAGE_COLOR}</code>.
     */
    public static final String KEY_GARAGE = "GARAGE";
    
    /**
     * The default {@code Color} key for showing neighbor solids in views, written
     * {@value #KEY_NEIGHBOR}.  The default, initial color for the {@code NEIGHBOR}
     * color was <code>{@link #DEFAULT_NEIGHBOR_COLOR}</code>.
     */
    public static final String KEY_NEIGHBOR = "NEIGHBOR";
    
    /**
     * The default {@code Color} key for showing areas open to below in
     * views, written {@value #KEY_OPEN_TO_BELOW}.  The default, initial color for the
     * {@code OPEN_TO_BELOW} color was <code>{@link #DEFAULT_OPEN_TO_BELOW_COLOR}</code>.
     */
    public static final String KEY_OPEN_TO_BELOW = "OPEN_TO_BELOW";
    
    /**
     * The default {@code Color} key for showing non-zone areas in views, written
     * {@value #KEY_NON_ZONE}. The default, initial color for the {@code NON_ZONE} color
     * was <code>{@link #DEFAULT_NON_ZONE_COLOR}</code>.
     */
    public static final String KEY_NON_ZONE = "NON_ZONE";
    
    /**
     * The default {@code Color} key for showing balcony areas in views, written
     * {@value #KEY_BALCONY}. The default, initial color for the {@code BALCONY} color
     * was <code>{@link #DEFAULT_BALCONY_COLOR}</code>.
     */
    public static final String KEY_BALCONY = "BALCONY";
    
    /**
     * The default {@code Color} key for showing porch areas in views, written
     * {@value #KEY_PORCH}. The default, initial color for the {@code PORCH} color was
     * <code>{@link #DEFAULT_PORCH_COLOR}</code>.
     */
    public static final String KEY_PORCH = "PORCH";
    
    /**
     * The default {@code Color} key for showing paving areas in views, written
     * {@value #KEY_PAVING}.  The default, initial color for the {@code PAVING} color
     * was <code>{@link #DEFAULT_PAVING_COLOR}</code>.
     */
    public static final String KEY_PAVING = "PAVING";
    
    /**
     * The default {@code Color} key for showing tree crown areas in views, written
     * {@value #KEY_TREE_CROWN}.  The default, initial color for the {@code TREE_CROWN}
     * color was <code>{@link #DEFAULT_TREE_CROWN_COLOR}</code>.
     */
    public static final String KEY_TREE_CROWN = "TREE_CROWN";
    
    /**
     * The default {@code Color} key for showing tree trunk areas in views, written
     * {@value #KEY_TREE_TRUNK}.  The default, initial color for the {@code TREE_TRUNK}
     * color was <code>{@link #DEFAULT_TREE_TRUNK_COLOR}</code>.
     */
    public static final String KEY_TREE_TRUNK = "TREE_TRUNK";
    
    /**
     * The default {@code Color} key for showing light well areas in views, written
     * {@value #KEY_LIGHT_WELL}.  The default, initial color for the
     * {@code LIGHT_WELL} color was <code>{@link #DEFAULT_LIGHT_WELL_COLOR}</code>.
     */
    public static final String KEY_LIGHT_WELL = "LIGHT_WELL";
    
    /**
     * The default {@code Color} key for showing terrain areas in views, written
     * {@value #KEY_TERRAIN}.  The default, initial color for the
     * {@code TERRAIN} color was <code>{@link #DEFAULT_TERRAIN_COLOR}</code>.
     */
    public static final String KEY_TERRAIN = "TERRAIN";
    
    /**
     * The default {@code Color} key for showing the default roof in views, written
     * {@value #KEY_ROOF_DEFAULT}.  This key replaces the {@code DEFAULT_ROOF} color
     * key.  The default, initial color for the {@code ROOF_DEFAULT}
     * color was <code>{@link #DEFAULT_DEFAULT_ROOF_COLOR}</code>.
     */
    public static final String KEY_ROOF_DEFAULT = "ROOF_DEFAULT";
    
    /**
     * The default {@code Color} key for showing the cool roof in views, written
     * {@value #KEY_ROOF_COOL}. This key replaces the {@code COOL_ROOF} color
     * key.  The default, initial color for the {@code ROOF_COOL} color was
     * <code>{@link #DEFAULT_COOL_ROOF_COLOR}</code>.
     */
    public static final String KEY_ROOF_COOL = "ROOF_COOL";
    
    /**
     * The default {@code Color} key for showing windows in views, written
     * {@value #KEY_FENESTRATION_WINDOW}.  This key replaces the {@code WINDOW} color
     * key.  The default, initial color for the {@code FENESTRATION_WINDOW}
     * color was <code>{@link #DEFAULT_WINDOW_COLOR}</code>.
     */
    public static final String KEY_FENESTRATION_WINDOW = "FENESTRATION_WINDOW";
    
    /**
     * The default {@code Color} key for showing doors in views, written
     * {@value #KEY_FENESTRATION_DOOR}.  This key replaces the {@code DOOR} color
     * key.  The default, initial color for the {@code FENESTRATION_DOOR} color
     * was <code>{@link #DEFAULT_DOOR_COLOR}</code>.
     */
    public static final String KEY_FENESTRATION_DOOR = "FENESTRATION_DOOR";
    
    /**
     * The default {@code Color} key for showing photovoltaic panels in views, written
     * {@value #KEY_PANEL_PV}.  This key replaces the {@code PV_PANEL} color
     * key.  The default, initial color for the {@code PANEL_PV} color
     * was <code>{@link #DEFAULT_PV_PANEL_COLOR}</code>.
     */
    public static final String KEY_PANEL_PV = "PANEL_PV";
    
    /**
     * The default {@code Color} key for showing solar hot water panels in views,
     * written {@value #KEY_PANEL_SHW}.  This key replaces the
     * {@code SHW_PANEL} color key.  The default, initial color for the
     * {@code PANEL_SHW} color was <code>{@link #DEFAULT_SHW_PANEL_COLOR}</code>.
     */
    public static final String KEY_PANEL_SHW = "PANEL_SHW";
    
    /**
     * The default {@code Color} key for showing solar ready panels in views, written
     * {@value #KEY_PANEL_SOLAR_READY}.  The default, initial color for the
     * {@code PANEL_SOLAR_READY} color was
     * <code>{@link #DEFAULT_SOLAR_READY_PANEL_COLOR}</code>.
     */
    public static final String KEY_PANEL_SOLAR_READY = "PANEL_SOLAR_READY";
    
    /**
     * The default {@code Color} key for showing the sky dome zenith color, written
     * {@value #KEY_DOME_SKY_ZENITH}.  This key replaces the {@code SKY_ZENITH} color
     * key.  The default, initial color for the {@code DOME_SKY_ZENITH}
     * color was <code>{@link #DEFAULT_SKY_ZENITH_COLOR}</code>.
     */
    public static final String KEY_DOME_SKY_ZENITH = "DOME_SKY_ZENITH";
    
    /**
     * The default {@code Color} key for showing the sky dome horizon color, written
     * {@value #KEY_DOME_SKY_HORIZON}.  This key replaces the {@code SKY_HORIZON}
     * color key.  The default, initial color for the {@code DOME_SKY_HORIZON} color
     * was <code>{@link #DEFAULT_SKY_HORIZON_COLOR}</code>.
     */
    public static final String KEY_DOME_SKY_HORIZON = "DOME_SKY_HORIZON";
    
    /**
     * The default {@code Color} key for showing the ground dome horizon color, written
     * {@value #KEY_DOME_EARTH_HORIZON}.  This key replaces the {@code EARTH_HORIZON}
     * color key.  The default, initial color for the {@code DOME_EARTH_HORIZON} color
     * was <code>{@link #DEFAULT_EARTH_HORIZON_COLOR}</code>.
     */
    public static final String KEY_DOME_EARTH_HORIZON = "DOME_EARTH_HORIZON";
    
    /**
     * The default {@code Color} key for showing the ground dome nadir color, written
     * {@value #KEY_DOME_EARTH_NADIR}.  This key replaces the {@code EARTH_NADIR}
     * color key.  The default, initial color for the {@code DOME_EARTH_NADIR} color
     * was <code>{@link #DEFAULT_EARTH_NADIR_COLOR}</code>.
     */
    public static final String KEY_DOME_EARTH_NADIR = "DOME_EARTH_NADIR";
    
    /**
     * The prefix of all roof surface keys {@value #ROOF_KEY_START}.
     */
    public static final String ROOF_KEY_START = "ROOF_";
    
    /**
     * The prefix of all fenestration surface keys
     * {@value #FENESTRATION_KEY_START}.
     */
    public static final String FENESTRATION_KEY_START = "FENESTRATION_";
    
    /**
     * The prefix of all panel keys {@value #PANEL_KEY_START}.
     */
    public static final String PANEL_KEY_START = "PANEL_";
    
    /**
     * The prefix of all dome surface keys {@value #DOME_KEY_START}.
     */
    public static final String DOME_KEY_START = "DOME_";
    
    /**
     * The default grass color.  The initial value for the
     * <code>{@link #KEY_GRASS}</code> preference key.
     */
    public static final Color DEFAULT_GRASS_COLOR =
            Properties.getResourceColor("BuildingCellColor.Grass");
    
    /**
     * The default building solid color.
     */
    public static final Color DEFAULT_BUILDING_COLOR =
            Properties.getResourceColor("BuildingCellColor.Building");
        
    /**
     * The default garage solid color.
     */
    public static final Color DEFAULT_GARAGE_COLOR =
            Properties.getResourceColor("BuildingCellColor.Garage");
    
    /**
     * The default neighbor solid color.
     */
    public static final Color DEFAULT_NEIGHBOR_COLOR =
            Properties.getResourceColor("BuildingCellColor.Neighbor");
    
    /**
     * The default open to below color.
     */
    public static final Color DEFAULT_OPEN_TO_BELOW_COLOR =
            Properties.getResourceColor("BuildingCellColor.Open");
    
    /**
     * The default color to indicate areas assigned to no zone.
     */
    public static final Color DEFAULT_NON_ZONE_COLOR =
            Properties.getResourceColor("BuildingCellColor.NonZone");
    
    /**
     * The default balcony color, also used for under eave areas.
     */
    public static final Color DEFAULT_BALCONY_COLOR =
            Properties.getResourceColor("BuildingCellColor.Balcony");
    
    /**
     * The default porch color.
     */
    public static final Color DEFAULT_PORCH_COLOR =
            Properties.getResourceColor("BuildingCellColor.Porch");
    
    /**
     * The default paving color.
     */
    public static final Color DEFAULT_PAVING_COLOR =
            Properties.getResourceColor("BuildingCellColor.Paving");
    
    /**
     * The default tree crown color.
     */
    public static final Color DEFAULT_TREE_CROWN_COLOR =
            Properties.getResourceColor("BuildingCellColor.Trees");
    
    /**
     * The default tree trunk color.
     */
    public static final Color DEFAULT_TREE_TRUNK_COLOR =
            Properties.getResourceColor("BuildingCellColor.Trunks");
    
    /**
     * The default light well color.
     */
    public static final Color DEFAULT_LIGHT_WELL_COLOR =
            Properties.getResourceColor("BuildingCellColor.LightWell");
    
    /**
     * The default terrain color.
     */
    public static final Color DEFAULT_TERRAIN_COLOR =
            Properties.getResourceColor("BuildingCellColor.Terrain");
    
    /**
     * The default color of the default roof.
     */
    public static final Color DEFAULT_DEFAULT_ROOF_COLOR =
            Properties.getResourceColor("BuildingCellColor.Roof");
    
    /**
     * The default color of the cool roof.
     */
    public static final Color DEFAULT_COOL_ROOF_COLOR =
            Properties.getResourceColor("BuildingCellColor.LightRoof");
    
    /**
     * The default color of doors.
     */
    public static final Color DEFAULT_DOOR_COLOR =
            Properties.getResourceColor("ModelView3DColor.door");
    
    /**
     * The default color of PV panels.
     */
    public static final Color DEFAULT_PV_PANEL_COLOR =
            Properties.getResourceColor("ModelView3DColor.pvPanel");
    
    /**
     * The default color of SHW panels.
     */
    public static final Color DEFAULT_SHW_PANEL_COLOR =
            Properties.getResourceColor("ModelView3DColor.shwPanel");
    
    /**
     * The default color of solar ready panels.
     */
    public static final Color DEFAULT_SOLAR_READY_PANEL_COLOR =
            Properties.getResourceColor("ModelView3DColor.solarReadyPanel");
    
    /**
     * The default color of skylights.
     */
    public static final Color DEFAULT_SKYLIGHT_COLOR =
            Properties.getResourceColor("ModelView3DColor.skylight");
    
    /**
     * The default color of windows.
     */
    public static final Color DEFAULT_WINDOW_COLOR =
            Properties.getResourceColor("ModelView3DColor.window");
    
    /**
     * The default color of the sky dome zenith.
     */
    public static final Color DEFAULT_SKY_ZENITH_COLOR = new Color(102, 204, 255);
    
    /**
     * The default color of the sky dome horizon.
     */
    public static final Color DEFAULT_SKY_HORIZON_COLOR = new Color(229, 244, 254);
    
    /**
     * The default color of the Earth dome horizon.
     */
    public static final Color DEFAULT_EARTH_HORIZON_COLOR =
            new Color(  140,   175,   128);
    
    /**
     * The default color of the Earth dome nadir.
     */
    public static final Color DEFAULT_EARTH_NADIR_COLOR =
            new Color(  140,   175,   128);
    
    /**
     * The name of the node holding all {@code Color} preferences.
     */
    private static final String COLORS_NODE_NAME = "colors";
    
    /**
     * A private node for {@code Color} preferences.
     */
    private static final java.util.prefs.Preferences COLORS_NODE =
            userHEEDNode().node(COLORS_NODE_NAME);
    
    /* --- Methods --- */
    
    /**
     * The {@link Preferences} repository for {@code Color} preferences.
     * 
     * @return  the {@link Preferences} repository for {@code Color} preferences
     * @see  #putColor(java.lang.String, java.awt.Color)
     * @see  #getColor(java.lang.String, java.awt.Color)
     */
    protected static final java.util.prefs.Preferences colorsNode() {
        // Every color read, write, removal and listener in this class goes through this one node,
        // which is created once when the class is loaded. Code that adds its own colors through
        // this accessor shares both the key space and the change events.
        return COLORS_NODE;
    }
    
    /**
     * Returns the color preference stored at the {@code key} preference key.
     * If {@code key} has no acceptable {@code Color} preference mapped to it,
     * the method returns {@code defaultColor}.
     * 
     * @param key    the key for the preference
     * @param defaultColor   the default color to return if {@code key} has no
     *                       mapping
     * @return   the {@code Color} preference stored at {@code key}
     */
    protected static final Color getColor(final String key, final Color defaultColor) {
        // putColor stores an int, but it is read back as a long, with Long.MAX_VALUE as the
        // "nothing usable" marker. No int can equal that value, so the marker is returned only
        // when the key is absent or its text doesn't parse as a long, and then defaultColor is
        // used. The (int) cast keeps the low 32 bits. Opaque blue, for example, is stored as
        // "-16776961" (0xFF0000FF) and reads back as the same int.
        final long longARGBColor = COLORS_NODE.getLong(key, Long.MAX_VALUE);
        final Color result =
                longARGBColor == Long.MAX_VALUE ?
                    defaultColor : new Color((int) longARGBColor);
        return result;
    }
    
    /**
     * Map the {@code Color} preference {@code color} to {@code key}.  The stored
     * ARGB color as an integer is obtained from {@code color.getRGB()}.
     * 
     * @param key    the key for the color preference
     * @param color       the color to store as a {@code Color} preference
     */
    protected static final void putColor(final String key, final Color color) {
      // color must not be null, because getRGB() is called on it. The full ARGB int is written as
      // decimal text. For example, new Color(102, 204, 255) is stored as 0xFF66CCFF, which is
      // -10040065.
      COLORS_NODE.putInt(key, color.getRGB());
    }
    
    /**
     * Removes the {@code Color} mapped to {@code key}, if any.
     * 
     * @param key    the color key indicating the color preference to remove
     */
    protected static final void removeColor(final String key) {
        // Removing a key that isn't present changes nothing. After a removal, the matching getter
        // returns its DEFAULT_ constant again. The node's listeners are notified only when
        // something is actually removed.
        COLORS_NODE.remove(key);
    }
    
    /**
     * Returns the preference for showing grass areas in views.
     * 
     * @return  the color for showing grass in views
     * @see  #DEFAULT_GRASS_COLOR
     * @see  #setGrassColor setGrassColor(java.awt.Color)
     * @see  #removeGrassColor()
     */
    public static final Color getGrassColor() {
        // A value once saved under the legacy key ERASE has already been moved here by the static
        // initializer before this method can run.
        final Color result = getColor(KEY_GRASS, DEFAULT_GRASS_COLOR);
        return result;
    }
    
    /**
     * Returns the preference for showing building solids in views.
     * 
     * @return   the preference for showing building solids in views
     * @see  #DEFAULT_BUILDING_COLOR
     * @see  #setBuildingColor setBuildingColor(java.awt.Color)
     * @see  #removeBuildingColor()
     */
    public static final Color getBuildingColor() {
        // Falls back to DEFAULT_BUILDING_COLOR when the key is missing or its text isn't a number.
        return getColor(KEY_BUILDING, DEFAULT_BUILDING_COLOR);
    }
    
    /**
     * Returns the preference for showing garage solids in views.
     * 
     * @return   the preference for showing garage solids in views
     * @see  #DEFAULT_GARAGE_COLOR
     * @see  #setGarageColor setGarageColor(java.awt.Color)
     * @see  #removeGarageColor()
     */
    public static final Color getGarageColor() {
        return getColor(KEY_GARAGE, DEFAULT_GARAGE_COLOR);
    }
    
    /**
     * Returns the preference for showing neighbor buildings in views.
     * 
     * @return   the preference for showing neighbor buildings in views
     * @see  #DEFAULT_NEIGHBOR_COLOR
     * @see  #setNeighborColor setNeighborColor(java.awt.Color)
     * @see  #removeNeighborColor()
     */
    public static final Color getNeighborColor() {
        
        // The blank line above does nothing. Like the other getters, this one reads the preference
        // store on every call and keeps no cached value.
        return getColor(KEY_NEIGHBOR, DEFAULT_NEIGHBOR_COLOR);
    }
    
    /**
     * Returns the preference for showing open to below faces in views.
     * 
     * @return   the preference for showing open to below faces in views
     * @see  #DEFAULT_OPEN_TO_BELOW_COLOR
     * @see  #setOpenToBelowColor setOpenToBelowColor(java.awt.Color)
     * @see  #removeOpenToBelowColor()
     */
    public static final Color getOpenToBelowColor() {
        return getColor(KEY_OPEN_TO_BELOW, DEFAULT_OPEN_TO_BELOW_COLOR);
    }
    
    /**
     * Returns the preference for showing non-zone spaces in views.
     * 
     * @return   the preference for showing non-zone spaces in views
     * @see  #DEFAULT_NON_ZONE_COLOR
     * @see  #setNonZoneColor setNonZoneColor(java.awt.Color)
     * @see  #removeNonZoneColor()
     */
    public static final Color getNonZoneColor() {
        return getColor(KEY_NON_ZONE, DEFAULT_NON_ZONE_COLOR);
    }
    
    /**
     * Returns the preference for showing balcony floors in views.
     * 
     * @return   the preference for showing balcony floors in views
     * @see  #DEFAULT_BALCONY_COLOR
     * @see  #setBalconyColor setBalconyColor(java.awt.Color)
     * @see  #removeBalconyColor()
     */
    public static final Color getBalconyColor() {
        return getColor(KEY_BALCONY, DEFAULT_BALCONY_COLOR);
    }
    
    /**
     * Returns the preference for showing the porch area.
     * 
     * @return  the preference for showing the porch in views
     */
    public static final Color getPorchColor() {
        // Porch has no legacy key, so only a value stored under PORCH is found.
        return getColor(KEY_PORCH, DEFAULT_PORCH_COLOR);
    }
    
    /**
     * Returns the preference for showing paving around buildings.
     * 
     * @return   the preference for showing paving around buildings
     * @see  #DEFAULT_PAVING_COLOR
     * @see  #setPavingColor setPavingColor(java.awt.Color)
     * @see  #removePavingColor()
     */
    public static final Color getPavingColor() {
        return getColor(KEY_PAVING, DEFAULT_PAVING_COLOR);
    }
    
    /**
     * Returns the preference for showing horizontal projections of tree crowns.
     * 
     * @return   the preference for showing horizontal projections of tree crowns
     * @see  #DEFAULT_TREE_CROWN_COLOR
     * @see  #setTreeCrownColor setTreeCrownColor(java.awt.Color)
     * @see  #removeTreeCrownColor()
     */
    public static final Color getTreeCrownColor() {
        return getColor(KEY_TREE_CROWN, DEFAULT_TREE_CROWN_COLOR);
    }
    
    /**
     * Returns the preference for showing horizontal projections of tree trunks.
     * 
     * @return   the preference for showing horizontal projections of tree trunks
     * @see  #DEFAULT_TREE_TRUNK_COLOR
     * @see  #setTreeTrunkColor setTreeTrunkColor(java.awt.Color)
     * @see  #removeTreeTrunkColor()
     */
    public static final Color getTreeTrunkColor() {
        return getColor(KEY_TREE_TRUNK, DEFAULT_TREE_TRUNK_COLOR);
    }
    
    /**
     * Returns the preference for showing light wells.
     * 
     * @return  the preference for showing light wells
     * @see  #DEFAULT_LIGHT_WELL_COLOR
     * @see  #setLightWellColor(java.awt.Color)
     * @see  #removeLightWellColor()
     */
    public static final Color getLightWellColor() {
        return getColor(KEY_LIGHT_WELL, DEFAULT_LIGHT_WELL_COLOR);
    }
    
    /**
     * Returns the preference for showing terrain areas in views.
     * 
     * @return   the preference for showing terrain areas in views
     * @see  #DEFAULT_TERRAIN_COLOR
     * @see  #setTerrainColor setTerrainColor(java.awt.Color)
     * @see  #removeTerrainColor()
     */
    public static final Color getTerrainColor() {
        return getColor(KEY_TERRAIN, DEFAULT_TERRAIN_COLOR);
    }
    
    /**
     * Returns the preference for showing the default roof construction.
     * 
     * @return   the preference for showing the default roof construction
     * @see  #DEFAULT_DEFAULT_ROOF_COLOR
     * @see  #setDefaultRoofColor setDefaultRoofColor(java.awt.Color)
     * @see  #removeDefaultRoofColor()
     */
    public static final Color getDefaultRoofColor() {
        // The legacy DEFAULT_ROOF value is migrated here. Only the new name starts with
        // ROOF_KEY_START, so only the new name passes isRoofKey.
        return getColor(KEY_ROOF_DEFAULT, DEFAULT_DEFAULT_ROOF_COLOR);
    }
    
    /**
     * Returns the preference for showing a cool roof construction.
     * 
     * @return   the preference for showing a cool roof construction
     * @see  #DEFAULT_COOL_ROOF_COLOR
     * @see  #setCoolRoofColor setCoolRoofColor(java.awt.Color)
     * @see  #removeCoolRoofColor()
     */
    public static final Color getCoolRoofColor() {
        // The legacy COOL_ROOF value is migrated here. The key starts with ROOF_, so isRoofKey
        // accepts it.
        return getColor(KEY_ROOF_COOL, DEFAULT_COOL_ROOF_COLOR);
    }
    
    /**
     * Returns the preference for showing window faces in views.
     * 
     * @return    the preference for showing window faces in views
     * @see  #DEFAULT_WINDOW_COLOR
     * @see  #setWindowColor setWindowColor(java.awt.Color)
     * @see  #removeWindowColor()
     */
    public static final Color getWindowColor() {
        // Also serves skylights through getSkylightColor. The legacy WINDOW value is migrated to
        // this key.
        return getColor(KEY_FENESTRATION_WINDOW, DEFAULT_WINDOW_COLOR);
    }
    
    /**
     * Returns the preference for showing door faces in views.
     * 
     * @return   the preference for showing door faces in views
     * @see  #DEFAULT_DOOR_COLOR
     * @see  #setDoorColor setDoorColor(java.awt.Color)
     * @see  #removeDoorColor()
     */
    public static final Color getDoorColor() {
        // The legacy DOOR value is migrated here. The FENESTRATION_ prefix is what
        // isFenestrationKey tests.
        return getColor(KEY_FENESTRATION_DOOR, DEFAULT_DOOR_COLOR);
    }
    
    /**
     * Returns the preference for showing photovoltaic panels in views.
     * 
     * @return   the preference for showing photovoltaic panels in views
     * @see  #DEFAULT_PV_PANEL_COLOR
     * @see  #setPVPanelColor setPVPanelColor(java.awt.Color)
     * @see  #removePVPanelColor()
     */
    public static final Color getPVPanelColor() {
        // The legacy PV_PANEL value is migrated here. The PANEL_ prefix makes isPanelKey true.
        return getColor(KEY_PANEL_PV, DEFAULT_PV_PANEL_COLOR);
    }
    
    /**
     * Returns the preference for showing solar hot water panels in views.
     * 
     * @return   the preference for showing solar hot water panels in views
     * @see  #DEFAULT_SHW_PANEL_COLOR
     * @see  #setSHWPanelColor setSHWPanelColor(java.awt.Color)
     * @see  #removeSHWPanelColor()
     */
    public static final Color getSHWPanelColor() {
        // The legacy SHW_PANEL value is migrated here.
        return getColor(KEY_PANEL_SHW, DEFAULT_SHW_PANEL_COLOR);
    }
    
    /**
     * Returns the preference for showing solar and PV ready panels in views.
     * 
     * @return   the preference for showing solar and PV ready panels in views
     * @see  #DEFAULT_SOLAR_READY_PANEL_COLOR
     * @see  #setSolarReadyPanelColor setSolarReadyPanelColor(java.awt.Color)
     * @see  #removeSolarReadyPanelColor()
     */
    public static final Color getSolarReadyPanelColor() {
        // Solar ready has no legacy name, so nothing is migrated into this key.
        return getColor(KEY_PANEL_SOLAR_READY, DEFAULT_SOLAR_READY_PANEL_COLOR);
    }
    
    /**
     * Returns the color of the sky dome at the zenith.
     * 
     * @return   the color of the sky dome at the zenith
     * @see  #DEFAULT_SKY_ZENITH_COLOR
     * @see  #setSkyZenithColor setSkyZenithColor(java.awt.Color)
     * @see  #removeSkyZenithColor()
     */
    public static final Color getSkyZenithColor() {
        // The default (102, 204, 255) reads as ARGB 0xFF66CCFF when no value is stored. The legacy
        // SKY_ZENITH value is migrated here.
        return getColor(KEY_DOME_SKY_ZENITH, DEFAULT_SKY_ZENITH_COLOR);
    }
    
    /**
     * Returns the color of the sky dome at the horizon.
     * 
     * @return   the color of the sky dome at the horizon
     * @see  #DEFAULT_SKY_HORIZON_COLOR
     * @see  #setSkyHorizonColor setSkyHorizonColor(java.awt.Color)
     * @see  #removeSkyHorizonColor()
     */
    public static final Color getSkyHorizonColor() {
        // The default (229, 244, 254) is 0xFFE5F4FE. The legacy SKY_HORIZON value is migrated
        // here.
        return getColor(KEY_DOME_SKY_HORIZON, DEFAULT_SKY_HORIZON_COLOR);
    }
    
    /**
     * Returns the color of the ground dome at the horizon.
     * 
     * @return   the color of the ground dome at the horizon
     * @see  #DEFAULT_EARTH_HORIZON_COLOR
     * @see  #setEarthHorizonColor setEarthHorizonColor(java.awt.Color)
     * @see  #removeEarthHorizonColor()
     */
    public static final Color getEarthHorizonColor() {
        // The horizon and nadir defaults are both (140, 175, 128), so the ground dome has one flat
        // color until one of them is set. The legacy EARTH_HORIZON value is migrated here.
        return getColor(KEY_DOME_EARTH_HORIZON, DEFAULT_EARTH_HORIZON_COLOR);
    }
    
    /**
     * Returns the color of the ground dome at the nadir.
     * 
     * @return   the color of the ground dome at the nadir
     * @see  #DEFAULT_EARTH_NADIR_COLOR
     * @see  #setEarthNadirColor setEarthNadirColor(java.awt.Color)
     * @see  #removeEarthNadirColor()
     */
    public static final Color getEarthNadirColor() {
        // The legacy EARTH_NADIR value is migrated here. The default is the same as the ground
        // horizon default.
        return getColor(KEY_DOME_EARTH_NADIR, DEFAULT_EARTH_NADIR_COLOR);
    }
    
    /**
     * Sets a preference for showing grass areas in views.
     * 
     * @param color
     *      the color for showing grass areas in views
     * @see  #getGrassColor()
     * @see  #DEFAULT_GRASS_COLOR
     * @see  #removeGrassColor()
     */
    public static final void setGrassColor(final Color color) {
        // A null color throws NullPointerException in putColor, and nothing is written. The same
        // holds for every setter below.
        putColor(KEY_GRASS, color);
    }
    
    /**
     * Sets a preference for showing building solids in views.
     * 
     * @param color   the preference for showing building solids in views
     * @see  #getBuildingColor()
     * @see  #DEFAULT_BUILDING_COLOR
     * @see  #removeBuildingColor()
     */
    public static final void setBuildingColor(final Color color) {
        // Overwrites any earlier value. Registered listeners receive a change event for
        // KEY_BUILDING.
        putColor(KEY_BUILDING, color);
    }
    
    /**
     * Sets a preference for showing garage solids in views.
     * 
     * @param color   the preference for showing garage solids in views
     * @see  #getGarageColor()
     * @see  #DEFAULT_GARAGE_COLOR
     * @see  #removeGarageColor()
     */
    public static final void setGarageColor(final Color color) {
        putColor(KEY_GARAGE, color);
    }
    
    /**
     * Sets a preference for showing neighbor buildings in views.
     * 
     * @param color   the preference for showing neighbor buildings in views
     * @see  #getNeighborColor()
     * @see  #DEFAULT_NEIGHBOR_COLOR
     * @see  #removeNeighborColor()
     */
    public static final void setNeighborColor(final Color color) {
        putColor(KEY_NEIGHBOR, color);
    }
    
    /**
     * Sets a preference for showing open to below faces in views.
     * 
     * @param color   the preference for showing open to below
     *                 faces in views
     * @see  #getOpenToBelowColor()
     * @see  #DEFAULT_OPEN_TO_BELOW_COLOR
     * @see  #removeOpenToBelowColor()
     */
    public static final void setOpenToBelowColor(final Color color) {
        putColor(KEY_OPEN_TO_BELOW, color);
    }
    
    /**
     * Sets a preference for showing non-zone spaces in views.
     * 
     * @param color   the preference for showing non-zone spaces in views
     * @see  #getNonZoneColor()
     * @see  #DEFAULT_NON_ZONE_COLOR
     * @see  #removeNonZoneColor()
     */
    public static final void setNonZoneColor(final Color color) {
        putColor(KEY_NON_ZONE, color);
    }
    
    /**
     * Sets a preference for showing balcony floors in views.
     * 
     * @param color   the preference for showing balcony floors in views
     * @see  #getBalconyColor()
     * @see  #DEFAULT_BALCONY_COLOR
     * @see  #removeBalconyColor()
     */
    public static final void setBalconyColor(final Color color) {
        putColor(KEY_BALCONY, color);
    }
    
    /**
     * Sets a preference for showing porch areas in views.
     * 
     * @param color   the preference for showing porch areas in views
     * @see  #getPorchColor()
     * @see  #DEFAULT_PORCH_COLOR
     * @see  #removePorchColor()
     */
    public static final void setPorchColor(final Color color) {
        // After this, getPorchColor returns the stored color with its alpha forced to 255.
        putColor(KEY_PORCH, color);
    }
    
    /**
     * Sets a preference for showing paving around buildings.
     * 
     * @param color   preference for showing paving around buildings
     * @see  #getPavingColor()
     * @see  #DEFAULT_PAVING_COLOR
     * @see  #removePavingColor()
     */
    public static final void setPavingColor(final Color color) {
        putColor(KEY_PAVING, color);
    }
    
    /**
     * Sets a preference for showing horizontal projections of tree crowns.
     * 
     * @param color
     *      the preference for showing horizontal projections of tree crowns
     * @see  #getTreeCrownColor()
     * @see  #DEFAULT_TREE_CROWN_COLOR
     * @see  #removeTreeCrownColor()
     */
    public static final void setTreeCrownColor(final Color color) {
        putColor(KEY_TREE_CROWN, color);
    }
    
    /**
     * Sets a preference for showing horizontal projections of tree trunks.
     * 
     * @param color
     *      the preference for showing horizontal projections of tree trunks
     * @see  #getTreeTrunkColor()
     * @see  #DEFAULT_TREE_TRUNK_COLOR
     * @see  #removeTreeTrunkColor()
     */
    public static final void setTreeTrunkColor(final Color color) {
        putColor(KEY_TREE_TRUNK, color);
    }
    
    /**
     * Sets a preference for showing light wells.
     * 
     * @param color   the preference for showing light wells
     * @see  #getLightWellColor()
     * @see  #DEFAULT_LIGHT_WELL_COLOR
     * @see  #removeLightWellColor()
     */
    public static final void setLightWellColor(final Color color) {
        putColor(KEY_LIGHT_WELL, color);
    }
    
    /**
     * Sets a preference for showing terrain in views.
     * 
     * @param color   the preference for showing terrain in views
     * @see  #getTerrainColor()
     * @see  #DEFAULT_TERRAIN_COLOR
     * @see  #removeTerrainColor()
     */
    public static final void setTerrainColor(final Color color) {
        putColor(KEY_TERRAIN, color);
    }
    
    /**
     * Sets a preference for showing the default roof construction.
     * 
     * @param color   the preference for showing the default roof construction
     * @see  #getDefaultRoofColor()
     * @see  #DEFAULT_DEFAULT_ROOF_COLOR
     * @see  #removeDefaultRoofColor()
     */
    public static final void setDefaultRoofColor(final Color color) {
        putColor(KEY_ROOF_DEFAULT, color);
    }
    
    /**
     * Sets a preference for showing cool roof construction.
     * 
     * @param color   the preference for showing cool roof construction
     * @see  #getCoolRoofColor()
     * @see  #DEFAULT_COOL_ROOF_COLOR
     * @see  #removeCoolRoofColor()
     */
    public static final void setCoolRoofColor(final Color color) {
        putColor(KEY_ROOF_COOL, color);
    }
    
    /**
     * Sets a preference for showing window faces in views.
     * 
     * @param color   the preference for showing window faces in views
     * @see  #getWindowColor()
     * @see  #DEFAULT_WINDOW_COLOR
     * @see  #removeWindowColor()
     */
    public static final void setWindowColor(final Color color) {
        // This also changes what getSkylightColor returns, because skylights have no key of their
        // own.
        putColor(KEY_FENESTRATION_WINDOW, color);
    }
    
    /**
     * Sets a preference for showing door faces in views.
     * 
     * @param color
     *         the preference for showing door faces in views
     * @see  #getDoorColor()
     * @see  #DEFAULT_DOOR_COLOR
     * @see  #removeDoorColor()
     */
    public static final void setDoorColor(final Color color) {
        putColor(KEY_FENESTRATION_DOOR, color);
    }
    
    
    /**
     * Sets a preference for showing photovoltaic panels in views.
     * 
     * @param color
     *          the preference for showing photovoltaic panels in views
     * @see  #getPVPanelColor()
     * @see  #DEFAULT_PV_PANEL_COLOR
     * @see  #removePVPanelColor()
     */
    public static final void setPVPanelColor(final Color color) {
        putColor(KEY_PANEL_PV, color);
    }
    
    /**
     * Sets a preference for showing solar hot water panels in views
     * 
     * @param color
     *          the preference for showing solar hot water panels in views
     * @see  #getSHWPanelColor()
     * @see  #DEFAULT_SHW_PANEL_COLOR
     * @see  #removeSHWPanelColor()
     */
    public static final void setSHWPanelColor(final Color color) {
        putColor(KEY_PANEL_SHW, color);
    }
    
    /**
     * Sets a preference for showing solar and photovoltaic ready panels in views.
     * 
     * @param color
     *         the preference for showing solar and photovoltaic ready panels in views
     * @see  #getSolarReadyPanelColor()
     * @see  #DEFAULT_SOLAR_READY_PANEL_COLOR
     * @see  #removeSolarReadyPanelColor()
     */
    public static final void setSolarReadyPanelColor(final Color color) {
        putColor(KEY_PANEL_SOLAR_READY, color);
    }
    
    /**
     * Sets a preference for showing the color of the sky dome at the zenith.
     * 
     * @param color
     *         the preference for showing the color of the sky dome at the zenith
     * @see  #getSkyZenithColor()
     * @see  #DEFAULT_SKY_ZENITH_COLOR
     * @see  #removeSkyZenithColor()
     */
    public static final void setSkyZenithColor(final Color color) {
        putColor(KEY_DOME_SKY_ZENITH, color);
    }
    
    /**
     * Sets a preference for showing the color of the sky dome at the horizon.
     * 
     * @param color
     *          the preference for showing the color of the sky dome at the horizon
     * @see  #getSkyHorizonColor()
     * @see  #DEFAULT_SKY_HORIZON_COLOR
     * @see  #removeSkyHorizonColor()
     */
    public static final void setSkyHorizonColor(final Color color) {
        putColor(KEY_DOME_SKY_HORIZON, color);
    }
    
    /**
     * Sets a preference for showing the color of the ground dome at the horizon.
     * 
     * @param color
     *          the preference for showing the color of the ground dome at the horizon
     * @see  #getEarthHorizonColor()
     * @see  #DEFAULT_EARTH_HORIZON_COLOR
     * @see  #removeEarthHorizonColor()
     */
    public static final void setEarthHorizonColor(final Color color) {
        putColor(KEY_DOME_EARTH_HORIZON, color);
    }
    
    /**
     * Sets a preference for showing the color of the ground dome at the nadir.
     * 
     * @param color
     *          the preference for showing the color of the ground dome at the nadir
     * @see  #getEarthNadirColor()
     * @see  #DEFAULT_EARTH_NADIR_COLOR
     * @see  #removeEarthNadirColor()
     */
    public static final void setEarthNadirColor(final Color color) {
        putColor(KEY_DOME_EARTH_NADIR, color);
    }
    
    /**
     * Removes the preference for showing grass areas in views.
     * 
     * @see  #getGrassColor()
     * @see  #setGrassColor(java.awt.Color)
     * @see  #DEFAULT_GRASS_COLOR
     */
    public static final void removeGrassColor() {
        // Only KEY_GRASS is removed. A leftover ERASE entry could exist only if migration failed
        // to read the node's keys.
        removeColor(KEY_GRASS);
    }
    
    /**
     * Removes the preference for showing building solids in views.
     * 
     * @see  #getBuildingColor()
     * @see  #setBuildingColor(java.awt.Color)
     * @see  #DEFAULT_BUILDING_COLOR
     */
    public static final void removeBuildingColor() {
        removeColor(KEY_BUILDING);
    }
    
    /**
     * Removes the preference for showing garage solids in views.
     * 
     * @see  #getGarageColor()
     * @see  #setGarageColor(java.awt.Color)
     * @see  #DEFAULT_GARAGE_COLOR
     */
    public static final void removeGarageColor() {
        removeColor(KEY_GARAGE);
    }
    
    /**
     * Removes the preference for showing neighbor buildings in views.
     * 
     * @see  #getNeighborColor()
     * @see  #setNeighborColor(java.awt.Color)
     * @see  #DEFAULT_NEIGHBOR_COLOR
     */
    public static final void removeNeighborColor() {
        removeColor(KEY_NEIGHBOR);
    }
    
    /**
     * Removes the preference for showing open to below faces in views.
     * 
     * @see  #getOpenToBelowColor()
     * @see  #setOpenToBelowColor(java.awt.Color)
     * @see  #DEFAULT_OPEN_TO_BELOW_COLOR
     */
    public static final void removeOpenToBelowColor() {
        removeColor(KEY_OPEN_TO_BELOW);
    }
    
    /**
     * Removes the preference for showing non-zone spaces in views.
     * 
     * @see  #getNonZoneColor()
     * @see  #setNonZoneColor(java.awt.Color)
     * @see  #DEFAULT_NON_ZONE_COLOR
     */
    public static final void removeNonZoneColor() {
        removeColor(KEY_NON_ZONE);
    }
    
    /**
     * Removes the preference for showing balcony floors in views.
     * 
     * @see  #getBalconyColor()
     * @see  #setBalconyColor(java.awt.Color)
     * @see  #DEFAULT_BALCONY_COLOR
     */
    public static final void removeBalconyColor() {
        // This also resets getUnderEaveColor, which reads the balcony key.
        removeColor(KEY_BALCONY);
    }
    
    /**
     * Removes the preference for showing the porch area in views.
     * 
     * @see  #getPorchColor()
     * @see  #setPorchColor(java.awt.Color)
     * @see  #DEFAULT_PORCH_COLOR
     */
    public static final void removePorchColor() {
        removeColor(KEY_PORCH);
    }
    
    /**
     * Removes the preference for showing paving around buildings in views.
     * 
     * @see  #getPavingColor()
     * @see  #setPavingColor(java.awt.Color)
     * @see  #DEFAULT_PAVING_COLOR
     */
    public static final void removePavingColor() {
        removeColor(KEY_PAVING);
    }
    
    /**
     * Removes the preference for showing horizontal projections of tree crowns in views.
     * 
     * @see  #getTreeCrownColor()
     * @see  #setTreeCrownColor(java.awt.Color)
     * @see  #DEFAULT_TREE_CROWN_COLOR
     */
    public static final void removeTreeCrownColor() {
        removeColor(KEY_TREE_CROWN);
    }
    
    /**
     * Removes the preference for showing horizontal projections of tree trunks in views.
     * 
     * @see  #getTreeTrunkColor()
     * @see  #setTreeTrunkColor(java.awt.Color)
     * @see  #DEFAULT_TREE_TRUNK_COLOR
     */
    public static final void removeTreeTrunkColor() {
        removeColor(KEY_TREE_TRUNK);
    }
    
    /**
     * Removes the preference for showing light wells in views.
     * 
     * @see  #getLightWellColor()
     * @see  #setLightWellColor(java.awt.Color)
     * @see  #DEFAULT_LIGHT_WELL_COLOR
     */
    public static final void removeLightWellColor() {
        removeColor(KEY_LIGHT_WELL);
    }
    
    /**
     * Removes the preference for showing terrain in views.
     * 
     * @see  #getTerrainColor()
     * @see  #setTerrainColor(java.awt.Color)
     * @see  #DEFAULT_TERRAIN_COLOR
     */
    public static final void removeTerrainColor() {
        removeColor(KEY_TERRAIN);
    }
    
    /**
     * Removes the preference for showing the default roof in views.
     * 
     * @see  #getDefaultRoofColor()
     * @see  #setDefaultRoofColor(java.awt.Color)
     * @see  #DEFAULT_DEFAULT_ROOF_COLOR
     */
    public static final void removeDefaultRoofColor() {
        removeColor(KEY_ROOF_DEFAULT);
    }
    
    /**
     * Removes the preference for showing the cool roof in views.
     * 
     * @see  #getCoolRoofColor()
     * @see  #setCoolRoofColor(java.awt.Color)
     * @see  #DEFAULT_COOL_ROOF_COLOR
     */
    public static final void removeCoolRoofColor() {
        removeColor(KEY_ROOF_COOL);
    }
    
    /**
     * Removes the preference for showing window faces in views.
     * 
     * @see  #getWindowColor()
     * @see  #setWindowColor(java.awt.Color)
     * @see  #DEFAULT_WINDOW_COLOR
     */
    public static final void removeWindowColor() {
        // This also resets getSkylightColor to DEFAULT_WINDOW_COLOR.
        removeColor(KEY_FENESTRATION_WINDOW);
    }
    
    /**
     * Removes the preference for showing door faces in views.
     *
     * @see  #getDoorColor()
     * @see  #setDoorColor(java.awt.Color)
     * @see  #DEFAULT_DOOR_COLOR
     */
    public static final void removeDoorColor() {
        removeColor(KEY_FENESTRATION_DOOR);
    }
    
    /**
     * Removes the preference for showing photovoltaic panels in views.
     * 
     * @see  #getPVPanelColor()
     * @see  #setPVPanelColor(java.awt.Color)
     * @see  #DEFAULT_PV_PANEL_COLOR
     */
    public static final void removePVPanelColor() {
        removeColor(KEY_PANEL_PV);
    }
    
    /**
     * Removes the preference for showing solar hot water panels in views.
     * 
     * @see  #getSHWPanelColor()
     * @see  #setSHWPanelColor(java.awt.Color)
     * @see  #DEFAULT_SHW_PANEL_COLOR
     */
    public static final void removeSHWPanelColor() {
        removeColor(KEY_PANEL_SHW);
    }
    
    /**
     * Removes the preference for showing solar and photovoltaic ready panels in views.
     * 
     * @see  #getSolarReadyPanelColor()
     * @see  #setSolarReadyPanelColor(java.awt.Color)
     * @see  #DEFAULT_SOLAR_READY_PANEL_COLOR
     */
    public static final void removeSolarReadyPanelColor() {
        removeColor(KEY_PANEL_SOLAR_READY);
    }
    
    /**
     * Removes the color preference for showing the color of the sky dome at the zenith.
     * 
     * @see  #getSkyZenithColor()
     * @see  #setSkyZenithColor(java.awt.Color)
     * @see  #DEFAULT_SKY_ZENITH_COLOR
     */
    public static final void removeSkyZenithColor() {
        removeColor(KEY_DOME_SKY_ZENITH);
    }
    
    /**
     * Removes the color preference for showing the color of the sky dome at the horizon.
     * 
     * @see  #getSkyHorizonColor()
     * @see  #setSkyHorizonColor(java.awt.Color)
     * @see  #DEFAULT_SKY_HORIZON_COLOR
     */
    public static final void removeSkyHorizonColor() {
        removeColor(KEY_DOME_SKY_HORIZON);
    }
    
    /**
     * Removes the color preference for showing the color of the ground dome at the
     * horizon.
     * 
     * @see  #getEarthHorizonColor()
     * @see  #setEarthHorizonColor(java.awt.Color)
     * @see  #DEFAULT_EARTH_HORIZON_COLOR
     */
    public static final void removeEarthHorizonColor() {
        removeColor(KEY_DOME_EARTH_HORIZON);
    }
    
    /**
     * Removes the color preference for showing the color of the ground dome at the
     * nadir.
     * 
     * @see  #getEarthNadirColor()
     * @see  #setEarthNadirColor(java.awt.Color)
     * @see  #DEFAULT_EARTH_NADIR_COLOR
     */
    public static final void removeEarthNadirColor() {
        removeColor(KEY_DOME_EARTH_NADIR);
    }
    
    /**
     * Returns {@code true} if {@code colorKey} is a color key for a roof surface type,
     * by common prefix, and {@code false} otherwise.
     * 
     * @param colorKey   the color key identifying a surface type
     * @return  {@code true} if {@code colorKey} is a color key for a roof surface type
     */
    public static final boolean isRoofKey(final String colorKey) {
        // colorKey must not be null. The test is an exact, case-sensitive prefix match, so
        // "roof_default" or the legacy "DEFAULT_ROOF" returns false.
        final boolean result = colorKey.startsWith(ROOF_KEY_START);
        return result;
    }
    
    /**
     * Returns {@code true} if {@code colorKey} is a color key for a fenestration surface
     * type, by common prefix, and {@code false} otherwise.
     * 
     * @param colorKey   the color key identifying a surface type
     * @return  {@code true} if {@code colorKey} is a color key for a fenestration
     * surface type
     */
    public static final boolean isFenestrationKey(final String colorKey) {
        // Among the keys defined here, this is true only for the window and door keys. The legacy
        // WINDOW and DOOR names return false.
        final boolean result = colorKey.startsWith(FENESTRATION_KEY_START);
        return result;
    }
    
    /**
     * Returns {@code true} if {@code colorKey} is a color key for a panel surface
     * type, by common prefix, and {@code false} otherwise.
     * 
     * @param colorKey   the color key identifying a surface type
     * @return  {@code true} if {@code colorKey} is a color key for a panel surface type
     */
    public static final boolean isPanelKey(final String colorKey) {
        // True for the PV, solar hot water and solar ready keys. The legacy PV_PANEL and SHW_PANEL
        // names return false.
        final boolean result = colorKey.startsWith(PANEL_KEY_START);
        return result;
    }
    
    /**
     * Returns {@code true} if {@code colorKey} is a color key for a dome surface
     * type, by common prefix, and {@code false} otherwise.
     * 
     * @param colorKey   the color key identifying a surface type
     * @return  {@code true} if {@code colorKey} is a color key for a dome surface type
     */
    public static final boolean isDomeKey(final String colorKey) {
        // True for the four DOME_ keys. The legacy sky and earth names return false.
        final boolean result = colorKey.startsWith(DOME_KEY_START);
        return result;
    }
    
    /**
     * Adds {@code listener} for changes to the {@link #colorsNode()}.
     * 
     * @param listener   the listener adding for changes to the {@link #colorsNode()}
     */
    public static final void addPreferenceChangeListener(
            final PreferenceChangeListener listener) {
        // The listener sees puts and removals on the colors node only, not on other preference
        // nodes. java.util.prefs may call it on a thread other than the caller's.
        colorsNode().addPreferenceChangeListener(listener);
    }
    
    /**
     * Removes {@code listener} for changes to the {@link #colorsNode()}.
     * 
     * @param listener   the listener removing for changes to the {@link #colorsNode()}
     */
    public static final void removePreferenceChangeListener(
            final PreferenceChangeListener listener) {
        // Preferences throws IllegalArgumentException if this listener was never registered on the
        // colors node.
        colorsNode().removePreferenceChangeListener(listener);
    }
    
    /**
     * Returns {@link #getBalconyColor()}.
     * 
     * @return   the preference for showing under eave areas in views
     * @see  #DEFAULT_BALCONY_COLOR
     */
    public static final Color getUnderEaveColor() {
        // Under-eave areas have no key, setter or remover of their own. Changing or removing the
        // balcony color changes this result too.
        return getBalconyColor();
    }
    
    /**
     * Returns {@link #getWindowColor()}.
     * 
     * @return   the preference for showing skylights faces in views
     * @see  #DEFAULT_SKYLIGHT_COLOR
     */
    public static final Color getSkylightColor() {
        // Skylights share the window key, so the fallback here is DEFAULT_WINDOW_COLOR.
        // DEFAULT_SKYLIGHT_COLOR is not read by this method.
        return getWindowColor();
    }
    
    static {
        // This block runs once, when the class is initialized, after all the static fields above
        // it. It must stay below COLORS_NODE, because getColor and putColor use that field.
        // Starting from the negated time and adding the end time leaves the elapsed nanoseconds.
        // For example, -1000 + 1500 = 500.
        long time = -System.nanoTime();
        try {
            // Rename legacy color keys to their current names
            final String[] keys;
            // keys() can throw BackingStoreException. In that case migration is skipped for this
            // run, and any legacy entries stay in place.
            keys = COLORS_NODE.keys();
            // An empty node has nothing to rename, so the map is never built.
            if (keys.length > 0) {
                // A requested capacity of 11 is rounded up to 16 buckets. With the 0.75 load
                // factor, that holds 12 entries, so the 11 pairs below fit without a resize.
                final int HASH_MAP_CAPACITY = 11;
                final HashMap<String, String> renamePairsHashMap =
                        new HashMap<String, String>(HASH_MAP_CAPACITY);
                final boolean REVERSE_TEST = false;
                // The old key is the map key and the new key is the value. Every new name differs
                // from every old name, so one pass is enough and nothing gets renamed twice.
                renamePairsHashMap.put("ERASE", KEY_GRASS);
                renamePairsHashMap.put("DEFAULT_ROOF", KEY_ROOF_DEFAULT);
                renamePairsHashMap.put("COOL_ROOF", KEY_ROOF_COOL);
                renamePairsHashMap.put("WINDOW", KEY_FENESTRATION_WINDOW);
                renamePairsHashMap.put("DOOR", KEY_FENESTRATION_DOOR);
                renamePairsHashMap.put("PV_PANEL", KEY_PANEL_PV);
                renamePairsHashMap.put("SHW_PANEL", KEY_PANEL_SHW);
                renamePairsHashMap.put("SKY_ZENITH", KEY_DOME_SKY_ZENITH);
                renamePairsHashMap.put("SKY_HORIZON", KEY_DOME_SKY_HORIZON);
                renamePairsHashMap.put("EARTH_HORIZON", KEY_DOME_EARTH_HORIZON);
                renamePairsHashMap.put("EARTH_NADIR", KEY_DOME_EARTH_NADIR);
                // The loop walks the snapshot taken before any writes, so keys written by putColor
                // during the loop are not visited again.
                for (final String key : keys) {
                    if (renamePairsHashMap.containsKey(key)) {
                        final String value = renamePairsHashMap.get(key);
                        // The key exists, so WHITE is used only when its stored text doesn't parse
                        // as a number. In that case WHITE is written under the new key.
                        final Color color = getColor(key, Color.WHITE);
                        Logger.logFiner(ColorPreferences.class, "<static-init>",
                                "Replacing {0} with {1} (color: {2} hex: 0x{3})",
                                new Object[] {key, value, color,
                                        Integer.toHexString(color.getRGB())});
                        // If the new key already holds a value, the legacy value replaces it.
                        putColor(value, color);
                        // The old key is removed only after the new one is written. An exception
                        // between the two steps leaves the color under at least one key.
                        COLORS_NODE.remove(key);
                    }
                }
            }
        } catch (final BackingStoreException exception) {
            // Failures are logged and not rethrown, so class initialization still completes and
            // the getters fall back to the defaults.
            Logger.logThrowing(ColorPreferences.class, "<static-init>", exception);
        }
        time += System.nanoTime();
        Logger.logFiner(ColorPreferences.class, "<static-init>",
                "Execution time was {0} nanos.", Long.valueOf(time));
    }
    
}
