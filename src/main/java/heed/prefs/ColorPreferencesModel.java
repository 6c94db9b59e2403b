/*
 * Holds the editable state behind the color preferences editor: one item per colorable element,
 * each mirroring a color kept in ColorPreferences, plus a record of which item is selected. Each
 * item caches its current color and whether that color differs from its default. When its color
 * changes, an item stores the new value, or clears the stored value if the color is back at the
 * default, and tells its own delegate about color and selection changes. The outer model keeps
 * exactly one item selected, starting with the first. It reports the selected item's color to its
 * own delegate when the selection moves or when a selected item is reverted.
 */
package heed.prefs;

import java.awt.Color;
import java.util.Arrays;

import solar5.Properties;

/**
* ColorPreferencesModel is the model of the ColorPreferencesEditor MVC 
* component set.
*/
final class ColorPreferencesModel {

	// === Static final methods ==========================================

	static final String getPropertiesString(String key) {
		// Nests the key under the editor's own section, so every lookup here, and the text area
		// and button helpers that call this method, reads from one properties namespace.
		return Properties.getString(Properties.buildKey(PROPERTIES_KEY,key));
		}
		
	/**
	 * Reads a numeric resource under the same section and truncates it to an int through intValue;
	 * the instructions text area uses it for its row and column counts.
	 */
	static final int getPropertiesInt(String key) {
		return Properties.getResourceNumber(Properties.buildKey(PROPERTIES_KEY,key)).intValue();
		}
	
    // === Abstract ColorEditorItemModel ==================================
	abstract class ColorEditorItemModel {

		// === Abstract methods -------------------------------------------
		abstract String getKeyPrefix();
		/**
		 * getKeyPrefix, getDefaultColor and getCustomColor are invoked from the field initializers
		 * below, during superclass construction and before any subclass field is set.
		 * Implementations must therefore return values without relying on their own fields; the
		 * anonymous items below read only ColorPreferences.
		 */
		abstract Color getDefaultColor();
		/**
		 * Must return a non-null color, because the initializer of _canRevertColor calls equals on
		 * it.
		 */
		abstract Color getCustomColor();
		/**
		 * Called only with a color that differs from the default; when a color goes back to the
		 * default, removeCustomColor is called instead.
		 */
		abstract void setCustomColor(Color color);
		abstract void removeCustomColor();
		 
		// === Private final methods --------------------------------------
		private final String getItemPropertiesString(String key) {
			// Adds this item's prefix before the field name, and getPropertiesString then adds the
			// editor section before that, giving a three-part key such as editor section,
			// "building", "labelText".
			return getPropertiesString(Properties.buildKey(_keyPrefix,key));
			}
		
		// === Private final fields ---------------------------------------
		private final String _keyPrefix = getKeyPrefix();
		/**
		 * Captured once at construction; setColor and revert compare against this cached value and
		 * restore it.
		 */
		private final Color _defaultColor = getDefaultColor(); // default color
		
		// === Private fields ---------------------------------------------
		private Color _color = getCustomColor();// current color
		/**
		 * True exactly when the current color differs from the default. setColorInternal keeps
		 * this flag in step with _color, and it is passed along with every color notification.
		 */
		private boolean _canRevertColor = !_color.equals(_defaultColor);
		private boolean _selected;
		/**
		 * Optional: every notification is skipped while it is null, and setDelegate replays the
		 * current state once a delegate is attached.
		 */
		private ColorEditorItemModelDelegate _delegate;
		
		// === Final methods ----------------------------------------------
		final String getLabelText() {
			// Looked up in the properties on every call rather than cached.
			return getItemPropertiesString("labelText");
			}

		final String getToolTipText() {
			return getItemPropertiesString("toolTipText");
			}

		final Color getColor() {
			return _color;
			}
		
		// Private setColor method; sets color and updates custom color
		private final void setColor(Color color) {
			// Does nothing when the color is unchanged, so choosing the same color again writes
			// nothing to the store and sends no notification. color must be non-null because
			// color.equals is called next.
			if (!_color.equals(color)) {
				// Example: with a gray default, picking red gives true and red is stored; picking
				// gray again gives false and the stored value is removed.
				final boolean canRevertColor = !color.equals(_defaultColor);
				// Only this item's own delegate hears of the change; the outer model's delegate is
				// not called from this path.
				setColorInternal(color,canRevertColor);
				if (canRevertColor)
					setCustomColor(color);
				else
					removeCustomColor();
				}
			}

		/**
		 * Called only by the outer model, which keeps one item selected at a time; a repeated call
		 * with the same value sends no notification.
		 */
		private final void setSelected(boolean selected) {
			if (_selected != selected) { 
				_selected = selected;
				if (_delegate != null)
					_delegate.selectedChanged(selected);
				}
			}

		/**
		 * Pushes the current color, the revert flag and the selection to the new delegate at once,
		 * so a view attached after construction starts in sync; a null delegate throws here.
		 */
		final void setDelegate(ColorEditorItemModelDelegate delegate) {
			_delegate = delegate;
			delegate.colorChanged(_color,_canRevertColor);
			delegate.selectedChanged(_selected);
			}
			
		final void select() {
			// Selecting through the outer model deselects the previous item first; calling this on
			// the already selected item does nothing.
			if (!_selected) setColorEditorItemModel(this);
			}
		
		// Revert this item to the default color
		final void revert() {
			// Unlike setColor, this always runs, even when the color is already the default, so
			// the delegate is notified again and the store is cleared each time.
			setColorInternal(_defaultColor,false);
			// If this item is already selected, setColorEditorItemModel would see the same item
			// and skip the notification, so the outer delegate is told directly. Otherwise
			// selecting this item reports its color, which setColorInternal has already set to the
			// default.
			if (_selected)
				colorChanged(_defaultColor);
			else
				setColorEditorItemModel(this);
			// Runs after all notifications and clears the stored value for this element.
			removeCustomColor();
			}
		
		// Set state, then notify delegate
		private void setColorInternal(Color color, boolean canRevertColor) {
			_color = color;
			_canRevertColor = canRevertColor;
			if (_delegate != null)
				_delegate.colorChanged(color,canRevertColor);
			}
		
	}

	/**
	 * Builds 24 items, each binding a properties key prefix to one ColorPreferences default
	 * constant and its get, set and remove calls. The entry at index 0 becomes the initial
	 * selection. A new element needs one more entry with its own prefix, plus labelText and
	 * toolTipText properties under that prefix.
	 */
	private final ColorEditorItemModel[] createColorEditorItemModelArray() {

		return new ColorEditorItemModel[] {
			
			// BEGIN Building color
			new ColorEditorItemModel() {
				// The prefix selects this item's labelText and toolTipText entries in the
				// properties.
				public final String getKeyPrefix() { return "building"; }
				public final Color getDefaultColor() {
					// Restored by revert, and used to decide whether a chosen color is stored or
					// removed.
					return ColorPreferences.DEFAULT_BUILDING_COLOR;
					}
				public final Color getCustomColor() {
					// Read once, when the item is built, to seed its current color.
					return ColorPreferences.getBuildingColor();
					}
				public final void setCustomColor(Color color) {
					// Receives only non-default choices; a return to the default goes through
					// removeBuildingColor.
					ColorPreferences.setBuildingColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeBuildingColor();
					}
				},
			// END Building color

			// BEGIN Garage color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "garage"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_GARAGE_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getGarageColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setGarageColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeGarageColor();
					}
				},
			// END Garage color

			// BEGIN Neighbor color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "neighbor"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_NEIGHBOR_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getNeighborColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setNeighborColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeNeighborColor();
					}
				},
			// END Neighbor color

			// BEGIN Open-to-below color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "openToBelow"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_OPEN_TO_BELOW_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getOpenToBelowColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setOpenToBelowColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeOpenToBelowColor();
					}
				},
			// END Open-to-below color
			
			// BEGIN Non-zone color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "nonZone"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_NON_ZONE_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getNonZoneColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setNonZoneColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeNonZoneColor();
					}
				},
			// END Non-zone color

			// BEGIN Balcony color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "balcony"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_BALCONY_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getBalconyColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setBalconyColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeBalconyColor();
					}
				},
			// END Balcony color

			// BEGIN Porch color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "porch"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_PORCH_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getPorchColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setPorchColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removePorchColor();
					}
				},
			// END Porch color
			
			// BEGIN Paving color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "paving"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_PAVING_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getPavingColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setPavingColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removePavingColor();
					}
				},
			// END Paving color
			
			// BEGIN Grass color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "grass"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_GRASS_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getGrassColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setGrassColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeGrassColor();
					}
				},
			// END Grass color
			
			// BEGIN Tree Crown color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "treeCrown"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_TREE_CROWN_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getTreeCrownColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setTreeCrownColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeTreeCrownColor();
					}
				},
			// END Tree Crown color
			
			// BEGIN Tree Trunk color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "treeTrunk"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_TREE_TRUNK_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getTreeTrunkColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setTreeTrunkColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeTreeTrunkColor();
					}
				},
			// END Tree Trunk color
			
			// BEGIN Light Well color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "lightWell"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_LIGHT_WELL_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getLightWellColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setLightWellColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeLightWellColor();
					}
				},
			// END Light Well color
			
			// BEGIN Terrain color
			new ColorEditorItemModel () {
				public final String getKeyPrefix() { return "terrain"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_TERRAIN_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getTerrainColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setTerrainColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeTerrainColor();
					}
				},
			// END Terrain color
			
			// BEGIN Default Roof color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "defaultRoof"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_DEFAULT_ROOF_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getDefaultRoofColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setDefaultRoofColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeDefaultRoofColor();
					}
				},
			// END Default Roof color
			
			// BEGIN Cool Roof color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "coolRoof"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_COOL_ROOF_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getCoolRoofColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setCoolRoofColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeCoolRoofColor();
					}
				},
			// END Cool Roof color
			
			// BEGIN Window color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "window"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_WINDOW_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getWindowColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setWindowColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeWindowColor();
					}
				},
			// END Window color

			// BEGIN Door color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "door"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_DOOR_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getDoorColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setDoorColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeDoorColor();
					}
				},
			// END Door color

			// BEGIN PVPanel color
			new ColorEditorItemModel() {
				// The prefix is spelled "pvPanel" while the accessors use "PVPanel"; the two are
				// not derived from each other, so each must be edited on its own.
				public final String getKeyPrefix() { return "pvPanel"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_PV_PANEL_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getPVPanelColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setPVPanelColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removePVPanelColor();
					}
				},
			// END PVPanel color

			// BEGIN SHWPanel color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "shwPanel"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_SHW_PANEL_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getSHWPanelColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setSHWPanelColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeSHWPanelColor();
					}
				},
			// END SHWPanel color

			// BEGIN SolarReadyPanel color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "solarReadyPanel"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_SOLAR_READY_PANEL_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getSolarReadyPanelColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setSolarReadyPanelColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeSolarReadyPanelColor();
					}
				},
			// END SolarReadyPanel color
			
			// BEGIN Sky Zenith color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "skyZenith"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_SKY_ZENITH_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getSkyZenithColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setSkyZenithColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeSkyZenithColor();
					}
				},
			// END Sky Zenith color
			
			// BEGIN Sky Horizon color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "skyHorizon"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_SKY_HORIZON_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getSkyHorizonColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setSkyHorizonColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeSkyHorizonColor();
					}
				},
			// END Sky Horizon color
			
			// BEGIN Earth Horizon color
			new ColorEditorItemModel() {
				public final String getKeyPrefix() { return "earthHorizon"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_EARTH_HORIZON_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getEarthHorizonColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setEarthHorizonColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeEarthHorizonColor();
					}
				},
			// END Earth Horizon color
			
			// BEGIN Earth Nadir color
			new ColorEditorItemModel() {
				// Last entry; the copy returned by getColorEditorItemModelArray keeps this array's
				// order.
				public final String getKeyPrefix() { return "earthNadir"; }
				public final Color getDefaultColor() {
					return ColorPreferences.DEFAULT_EARTH_NADIR_COLOR;
					}
				public final Color getCustomColor() {
					return ColorPreferences.getEarthNadirColor();
					}
				public final void setCustomColor(Color color) {
					ColorPreferences.setEarthNadirColor(color);
					}
				public final void removeCustomColor() {
					ColorPreferences.removeEarthNadirColor();
					}
				},
			// END Earth Nadir color

		};
		
	}
	
	// === Private static final fields ===============================
	static final private String PROPERTIES_KEY = "ColorPreferencesEditor";
	
	// === Private final fields =======================================
	private final ColorEditorItemModel[] _colorEditorItemModelArray = createColorEditorItemModelArray();
	
	// === Private fields =============================================
	private ColorEditorItemModel _colorEditorItemModel = _colorEditorItemModelArray[0];
	
	/**
	 * Field order matters: the item array is built before the selected item is read from index 0,
	 * and both happen before the constructor body runs. An empty array would throw at that index.
	 * This delegate stays null until setDelegate is called.
	 */
	private ColorPreferencesModelDelegate _delegate;
	
	// === Final methods ==============================================
	final ColorEditorItemModel[] getColorEditorItemModelArray() {
		// A shallow copy: callers can reorder or replace slots without affecting the model, but
		// the item objects themselves are shared.
		return Arrays.copyOf(_colorEditorItemModelArray,_colorEditorItemModelArray.length);
		}
	
	/**
	 * Immediately reports the selected item's color; delegate must be non-null because it is
	 * called directly.
	 */
	final void setDelegate(ColorPreferencesModelDelegate delegate) {
		_delegate = delegate;
		delegate.colorChanged(_colorEditorItemModel.getColor());
		}
	
	// Make the target ColorEditorItem the selected one
	private final void setColorEditorItemModel(ColorEditorItemModel colorEditorItem) {
		// An identity comparison, since the items do not override equals; choosing the current
		// item does nothing.
		if (!_colorEditorItemModel.equals(colorEditorItem)) {
			// The old item is deselected before the switch, so its delegate sees false before the
			// new item's delegate sees true. Example: moving from building to garage sends false
			// to building, true to garage, and then garage's color to this model's delegate.
			_colorEditorItemModel.setSelected(false);
			_colorEditorItemModel = colorEditorItem;
			colorEditorItem.setSelected(true);
			colorChanged(_colorEditorItemModel.getColor());
			}
		}

	// Set the color of the selected ColorEditorItem
	final void setColor(Color color) {
		// Applied to whichever item is selected. The change reaches that item's delegate and the
		// store; this model's delegate is told only by selection changes, revert and setDelegate.
		_colorEditorItemModel.setColor(color);
		}
	
	// Change color and notify delegate
	private final void colorChanged(Color color) {
		// The null check lets selection and revert run before any delegate is attached.
		if (_delegate != null)
			_delegate.colorChanged(color);
		}

	// === Constructors ===============================================
	ColorPreferencesModel() {
		// Marks the first item selected without notifying anyone, since no delegates exist yet;
		// the later setDelegate calls replay this state.
		_colorEditorItemModel.setSelected(true);
		}

	}
