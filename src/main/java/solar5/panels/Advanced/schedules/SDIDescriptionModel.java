/*
 * Adapts an SDIScheduleDataSource for one building type into a Description.Model. At construction
 * it scans the sixteen description slots of that building type and records which slot index holds
 * each description type. Every Model method then turns a description type back into its slot index
 * and forwards the call, with the building type, to the data source. Only types found in that scan
 * appear in getDescriptionTypeSet.
 */
package solar5.panels.Advanced.schedules;

import heed.logging.Logger;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstants;

/**
 * A Description.Model that bridges Solar5DataIntegrity into the thing Description uses.
 */
final class SDIDescriptionModel implements Description.Model {
	/**
	 * Slots whose type resolves to null are skipped. If a type appears in two slots, a warning is
	 * logged and the later index wins, because put replaces the earlier entry: a type at slots 3
	 * and 7 maps to 7.
	 */
	private static Map<KernelConstants.DescriptionType, Integer> descriptionTypeToSourceMap(
			final SDIScheduleDataSource dataSource, final KernelConstants.BuildingType buildingType) {
		final Map<KernelConstants.DescriptionType, Integer> result = new EnumMap<KernelConstants.DescriptionType, Integer>(
				KernelConstants.DescriptionType.class);
		for (int index = 0; index < 16; ++index) {
			final KernelConstants.DescriptionType descriptionType = dataSource.getDescriptionType(buildingType, index);
			if (descriptionType != null) {
				if (result.containsKey(descriptionType)) {
					Logger.warning("INDEX: {0}: DUPLICATE DESCRIPTION TYPE: {1}", Integer.valueOf(index),
							descriptionType.name());
				}
				result.put(descriptionType, Integer.valueOf(index));
			}
		}
		return result;
	}

	@Override // Object
	public final String toString() {
		return super.toString() + ":[buildingType=" + _buildingType + ",descriptionTypeToSourceMap="
				+ _descriptionTypeToSourceMap + ",descriptionTypeSet=" + _descriptionTypeSet + "]";
	}

	SDIDescriptionModel(final SDIScheduleDataSource dataSource, final KernelConstants.BuildingType buildingType) {
		_dataSource = dataSource;
		_buildingType = buildingType;
		_descriptionTypeToSourceMap = descriptionTypeToSourceMap(dataSource, buildingType);
		// The set is a read-only view of the EnumMap's keys, so it iterates in the enum's
		// declaration order.
		_descriptionTypeSet = Collections.unmodifiableSet(_descriptionTypeToSourceMap.keySet());
	}

	final Set<KernelConstants.DescriptionType> getDescriptionTypeSet() {
		return _descriptionTypeSet;
	}

	// Description.Model
	//

	@Override
	public final KernelConstants.BuildingType getBuildingType() {
		return _buildingType;
	}

	/**
	 * Each method below requires a type from getDescriptionTypeSet. For any other type the map
	 * lookup yields null, and intValue throws NullPointerException.
	 */
	@Override
	public KernelConstants.DescriptionUnitType getDescriptionUnitType(
			final KernelConstants.DescriptionType descriptionType) {
		final int sourceIndex = _descriptionTypeToSourceMap.get(descriptionType).intValue();
		return _dataSource.getDescriptionUnitType(_buildingType, sourceIndex);
	}

	@Override
	public final void addHourValuesToList(final List<Integer> valueList,
			final KernelConstants.DescriptionType descriptionType) {
		final int sourceIndex = _descriptionTypeToSourceMap.get(descriptionType).intValue();
		// Values are appended to the caller's list, which is not cleared first.
		_dataSource.addHourValuesToList(valueList, _buildingType, sourceIndex);
	}

	@Override
	public final void setHourValue(final KernelConstants.DescriptionType descriptionType, final int hour,
			final int value) {
		final int sourceIndex = _descriptionTypeToSourceMap.get(descriptionType).intValue();
		_dataSource.setHourValue(_buildingType, sourceIndex, hour, value);
	}

	@Override
	public final boolean isRevised(final KernelConstants.DescriptionType descriptionType) {
		final int sourceIndex = _descriptionTypeToSourceMap.get(descriptionType).intValue();
		return _dataSource.isRevised(_buildingType, sourceIndex);
	}

	@Override
	public final void resetDefaultHourValues(final KernelConstants.DescriptionType descriptionType) {
		final int sourceIndex = _descriptionTypeToSourceMap.get(descriptionType).intValue();
		// Resetting the default hour values maps to the data source's resetSchedule for the same
		// slot.
		_dataSource.resetSchedule(_buildingType, sourceIndex);
	}

	// end Description.Model
	//

	private final SDIScheduleDataSource _dataSource;
	private final KernelConstants.BuildingType _buildingType;
	private final Map<KernelConstants.DescriptionType, Integer> _descriptionTypeToSourceMap;
	private final Set<KernelConstants.DescriptionType> _descriptionTypeSet;
}
