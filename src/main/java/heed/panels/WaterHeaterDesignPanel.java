/*
 * Defines the water-heater panel of the solar system design screen. It derives its property keys
 * from the screen key and fixed ids, then hands the superclass a combo-box factory and a
 * number-field factory that share the same data record and panel index.
 */
package heed.panels;

import heed.panels.utils.HEEDSameSizeDelegate;
import heed.utils.HEEDProperties;

import solar5.panels.utils.Solar5DataIntegrity;

final class WaterHeaterDesignPanel
    extends HEEDSolarSystemComponentDesignPanel
{
    private final static String WH_DESIGN_SCREEN_KEY = "scr.SolarSystemDesign";
    private final static byte WH_PANEL_KIND_ID = 2;
    private final static byte WH_CHOICES_PROPERTIES_ID = 0;
    private final static byte WH_ITEMS_PROPERTIES_ID = 1;
    /**
     * The keys nest: the screen key with id 2 gives the panel key, which with 0 and 1 gives the
     * choices and items prefixes that the factories read.
     */
    private final static String WH_PANEL_KEY = HEEDProperties.getID( WH_DESIGN_SCREEN_KEY, WH_PANEL_KIND_ID );
    private final static String WH_CHOICES_KEY = HEEDProperties.getID( WH_PANEL_KEY, WH_CHOICES_PROPERTIES_ID );
    private final static String WH_ITEMS_KEY = HEEDProperties.getID( WH_PANEL_KEY, WH_ITEMS_PROPERTIES_ID );
    /**
     * These keys and the name are resolved once, when the class loads.
     */
    private final static String WH_PANEL_NAME = HEEDProperties.getName( WH_PANEL_KEY );
        
    WaterHeaterDesignPanel( Solar5DataIntegrity _sdi
                            , int _panelIndexSdi
                            , HEEDSameSizeDelegate[] delegates )
    {
        // Both factories receive the same _sdi and _panelIndexSdi, so both kinds of field edit the
        // same record.
        super( WH_PANEL_NAME
               , delegates
               , new SHWComboBoxFieldModelFactory( _sdi
                                                   , _panelIndexSdi
                                                   , WH_CHOICES_KEY )
               , new WHNumberFieldModelFactory( _sdi
                                                , _panelIndexSdi
                                                , WH_ITEMS_KEY )
               , true );
    }
}
