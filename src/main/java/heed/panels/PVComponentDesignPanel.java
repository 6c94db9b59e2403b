/*
 * Builds the PV component design panel by giving its superclass a display name, the shared size
 * delegates and two field model factories. One factory creates choice fields from the CEC data
 * root. The other creates number fields, which both address the same sdi panel slot.
 */
package heed.panels;

import heed.panels.utils.HEEDSameSizeDelegate;
import heed.utils.HEEDProperties;

import java.io.File;

import solar5.panels.utils.Solar5DataIntegrity;

@SuppressWarnings("serial")
final class PVComponentDesignPanel extends HEEDSolarSystemComponentDesignPanel
{
	/**
	 * Root key of the screen; the panel, choices and items keys below are all derived from it.
	 */
	private static final String PV_DESIGN_SCREEN_KEY = "scr.SolarSystemDesign";
	/**
	 * Sub-ids passed to HEEDProperties.getID: kind 0 turns the screen key into the panel key, and
	 * ids 0 and 1 turn the panel key into the choices key and the items key.
	 */
	private static final byte PV_PANEL_KIND_ID = 0;
	private static final byte PV_CHOICES_PROPERTIES_ID = 0;
	private static final byte PV_ITEMS_PROPERTIES_ID   = 1;

	private static final String
		PV_PANEL_KEY      = HEEDProperties.getID(PV_DESIGN_SCREEN_KEY, PV_PANEL_KIND_ID),
		PV_CHOICES_KEY    = HEEDProperties.getID(PV_PANEL_KEY, PV_CHOICES_PROPERTIES_ID),
		PV_ITEMS_KEY      = HEEDProperties.getID(PV_PANEL_KEY, PV_ITEMS_PROPERTIES_ID);


	/**
	 * Display name of the panel, looked up under the panel key.
	 */
	private static final String PV_PANEL_NAME = HEEDProperties.getName(PV_PANEL_KEY);


	//----------------------------------------------------------------------//
	// Constructors															//
	//----------------------------------------------------------------------//

	PVComponentDesignPanel(
		Solar5DataIntegrity               sdi,
		int                               sdiPanelIndex,
		HEEDSameSizeDelegate[]            delegates,
		File                              cecPVDataRoot)
	{
		// Both factories receive the same sdi and sdiPanelIndex, so the combo box fields and the
		// number fields of this panel read and write the same slot.
		super(
			PV_PANEL_NAME, delegates,
			new HEEDNamedEntityComboBoxFieldModelFactory(sdi, sdiPanelIndex, PV_CHOICES_KEY, cecPVDataRoot),
			new PVNumberFieldModelFactory( sdi, sdiPanelIndex, PV_ITEMS_KEY));
	}
}
