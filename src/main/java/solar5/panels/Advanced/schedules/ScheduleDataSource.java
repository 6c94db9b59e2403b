package solar5.panels.Advanced.schedules;

import java.util.List;

import solar5.model.schedules.KernelConstants;

/**
 * Where the schedule editor reads and writes the hourly schedules of a building type. Hours are
 * 1-based and description indexes run over the building type's 16 slots.
 */
interface ScheduleDataSource {
	KernelConstants.DescriptionType getDescriptionType(KernelConstants.BuildingType buildingType, int descriptionIndex);

	KernelConstants.DescriptionUnitType getDescriptionUnitType(KernelConstants.BuildingType buildingType, int descriptionIndex);

	void addHourValuesToList(List<Integer> hourValues, KernelConstants.BuildingType buildingType, int descriptionIndex);

	boolean isReadOnly();

	void setHourValue(KernelConstants.BuildingType buildingType, int descriptionIndex, int hour, int value);

	boolean isRevised(KernelConstants.BuildingType buildingType, int descriptionIndex);

	void resetSchedule(KernelConstants.BuildingType buildingType, int descriptionIndex);
}
