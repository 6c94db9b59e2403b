/*
 * Adapts a Solar5DataIntegrity object to ScheduleDataSource. It turns building types into their
 * numeric IDs, raw description and unit IDs into KernelConstants values, and one-based hours into
 * schedule field indexes. Reads and writes go straight through to the wrapped object with no
 * caching. The test method checks that the integrity object's description layout matches
 * KernelConstantMappings for every building type ID, and it logs each result.
 */
package solar5.panels.Advanced.schedules;

import heed.logging.Logger;

import java.util.List;

import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstantMappings;
import solar5.model.schedules.KernelConstants;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Bridges Solar5DataIntegrity into something the model code can use safely.
 */
final class SDIScheduleDataSource implements ScheduleDataSource {
	/**
	 * Hour values sit in schedule fields 2 through 25. LAST_VALUE_INDEX is the exclusive end,
	 * giving 24 values.
	 */
	private static final int FIRST_VALUE_INDEX = 2;
	private static final int LAST_VALUE_INDEX = 26;

	/**
	 * Hours are one-based: hour 1 goes to field 2 and hour 24 goes to field 25.
	 */
	private static int scheduleFieldIndexForHour(final int hour) {
		return FIRST_VALUE_INDEX + hour - 1;
	}

	private static void addScheduleFieldArrayValuesToList(final List<Integer> hourValues,
			final int[] scheduleFieldArray) {
		// Appends the 24 values, in hour order, to the end of the list without clearing it.
		for (int index = FIRST_VALUE_INDEX; index < LAST_VALUE_INDEX; ++index) {
			hourValues.add(Integer.valueOf(scheduleFieldArray[index]));
		}
	}

	private boolean testBuildingType(final KernelConstants.BuildingType buildingType) {
		final KernelConstants.DescriptionType[] descriptionTypeOrderArray = KernelConstantMappings.descriptionTypeOrderForBuildingType(buildingType);
		// A layout of any length other than 16 stops the test with an AssertionError instead of a
		// logged failure.
		if (descriptionTypeOrderArray.length != 16) {
			final String errorMessage = "descriptionTypeOrderArray.length != Schedule.DESCRIPTION_COUNT";
			Logger.severe(errorMessage);
			throw new AssertionError(errorMessage);
		}
		boolean result = true;
		// Every slot is compared, so all mismatches are logged, not just the first. A null on
		// either side is printed as NULL.
		for (int index = 0; index < descriptionTypeOrderArray.length; ++index) {
			final KernelConstants.DescriptionType foundDescriptionType = getDescriptionType(buildingType, index);
			final KernelConstants.DescriptionType expectedDescriptionType = descriptionTypeOrderArray[index];
			if (foundDescriptionType != expectedDescriptionType) {
				final String foundName = (foundDescriptionType != null) ? foundDescriptionType.name() : "NULL";
				final String expectedName = (expectedDescriptionType != null) ? expectedDescriptionType.name() : "NULL";
				final String errorMessage = String.format("%s AT INDEX: %d, FOUND: %s, EXPECTED: %s",
						buildingType.name(), Integer.valueOf(index), foundName, expectedName);
				Logger.severe(errorMessage);
				result = false;
			}
		}
		if (result) {
			Logger.info("{0} PASSED", buildingType.name());
		} else {
			Logger.severe("{0} FAILED", buildingType.name());
		}
		return result;
	}

	private boolean testNullBuildingTypeWithID(final int id) {
		boolean result = true;
		// For an ID with no building type, each of its 16 description IDs must be zero. Each
		// nonzero one is logged.
		for (int index = 0; index < 16; ++index) {
			final int descriptionTypeID = _sdi.getScheduleDescriptionID(id, index);
			if (descriptionTypeID != 0) {
				final String errorMessage = String.format(
						"UNUSED ID: %d, AT INDEX: %d, DESCRIPTION TYPE ID: %d, SHOULD BE ZERO", Integer.valueOf(id),
						Integer.valueOf(index), Integer.valueOf(descriptionTypeID));
				Logger.severe(errorMessage);
				result = false;
			}
		}
		if (result) {
			Logger.info("ID {0} PASSED", Integer.valueOf(id));
		} else {
			Logger.severe("ID {0} FAILED", Integer.valueOf(id));
		}
		return result;
	}

	static KernelConstants.BuildingType getSDIBuildingType(final Solar5DataIntegrity sdi) {
		final KernelConstants.BuildingType result = KernelConstants.BuildingType.valueWithID(sdi.getRntype());
		return result;
	}

	/**
	 * Test that BuildingType IDs and DescriptionTypes are as they should be.
	 */
	final void test() {
		// Expects 20 building types in ID order. The array position plus one is the ID, so the
		// first entry is checked as ID 1.
		final KernelConstants.BuildingType[] buildingTypeOrderArray = KernelConstantMappings.buildingTypeOrder();
		if (buildingTypeOrderArray.length != 20) {
			final String errorMessage = "buildingTypeOrderArray.length != Schedule.BUILDING_NTYPE_COUNT";
			Logger.severe(errorMessage);
			throw new AssertionError(errorMessage);
		}
		boolean result = true;
		int id = 1;
		for (final KernelConstants.BuildingType buildingType : buildingTypeOrderArray) {
			// Using &= with a conditional keeps every check running after a failure. Null entries
			// are checked as unused IDs.
			result &= (buildingType != null) ? testBuildingType(buildingType) : testNullBuildingTypeWithID(id);
			++id;
		}
		if (result) {
			Logger.info("PASSED");
		} else {
			Logger.severe("FAILED");
		}
	}

	SDIScheduleDataSource(final Solar5DataIntegrity sdi) {
		_sdi = sdi;
	}

	// ScheduleDataSource
	//

	@Override
	public final KernelConstants.DescriptionType getDescriptionType(final KernelConstants.BuildingType buildingType,
			final int descriptionIndex) {
		final int scheduleDescriptionID = _sdi.getScheduleDescriptionID(buildingType.id(), descriptionIndex);
		// valueWithID converts the raw ID. SDIDescriptionModel treats a null result as an empty
		// slot.
		final KernelConstants.DescriptionType result = KernelConstants.DescriptionType.valueWithID(scheduleDescriptionID);
		return result;
	}

	@Override
	public final KernelConstants.DescriptionUnitType getDescriptionUnitType(final KernelConstants.BuildingType buildingType,
			final int descriptionIndex) {
		return KernelConstants.DescriptionUnitType.valueWithID(_sdi.getScheduleDescriptionUnits(buildingType.id(), descriptionIndex));
	}

	@Override
	public final void addHourValuesToList(final List<Integer> hourValues_, final KernelConstants.BuildingType buildingType,
			final int descriptionIndex) {
		addScheduleFieldArrayValuesToList(hourValues_, _sdi.getSchedule(buildingType.id(), descriptionIndex));
	}

	@Override
	public final boolean isReadOnly() {
		return _sdi.isReadOnlyScheme();
	}

	@Override
	public final void setHourValue(final KernelConstants.BuildingType buildingType, final int descriptionIndex,
			final int hour, final int value) {
		// The hour is converted to its field index before writing, so the hour must be 1 to 24 to
		// land in a value field.
		_sdi.setScheduleField(buildingType.id(), descriptionIndex, scheduleFieldIndexForHour(hour), value);
	}

	@Override
	public final boolean isRevised(final KernelConstants.BuildingType buildingType, final int descriptionIndex) {
		// The raw revised field is turned into a boolean by Description.booleanValue.
		return Description.booleanValue(_sdi.getScheduleRevised(buildingType.id(), descriptionIndex));
	}

	@Override
	public final void resetSchedule(final KernelConstants.BuildingType buildingType, final int descriptionIndex) {
		_sdi.resetSchedule(buildingType.id(), descriptionIndex);
	}

	// end ScheduleDataSource
	//

	private final Solar5DataIntegrity _sdi;
}
