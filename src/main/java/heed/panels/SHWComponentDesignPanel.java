package heed.panels;

import heed.panels.utils.HEEDSameSizeDelegate;
import heed.utils.HEEDProperties;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Design panel of a solar hot water system: the yes/no choices under the choices key and the
 * number fields under the items key of panel kind 1.
 */
final class SHWComponentDesignPanel extends HEEDSolarSystemComponentDesignPanel
{
	private static final String SHW_DESIGN_SCREEN_KEY = "scr.SolarSystemDesign";
	private static final byte SHW_PANEL_KIND_ID = 1;
	private static final byte SHW_CHOICES_PROPERTIES_ID = 0;
	private static final byte SHW_ITEMS_PROPERTIES_ID = 1;
	private static final String SHW_PANEL_KEY = HEEDProperties.getID(SHW_DESIGN_SCREEN_KEY, SHW_PANEL_KIND_ID);
	private static final String SHW_CHOICES_KEY = HEEDProperties.getID(SHW_PANEL_KEY, SHW_CHOICES_PROPERTIES_ID);
	private static final String SHW_ITEMS_KEY = HEEDProperties.getID(SHW_PANEL_KEY, SHW_ITEMS_PROPERTIES_ID);
	private static final String SHW_PANEL_NAME = HEEDProperties.getName(SHW_PANEL_KEY);

	SHWComponentDesignPanel(Solar5DataIntegrity sdi, int sdiPanelIndex, HEEDSameSizeDelegate[] delegates)
	{
		super(SHW_PANEL_NAME,
		      delegates,
		      new SHWComboBoxFieldModelFactory(sdi, sdiPanelIndex, SHW_CHOICES_KEY),
		      new PVNumberFieldModelFactory(sdi, sdiPanelIndex, SHW_ITEMS_KEY),
		      true);
	}
}
