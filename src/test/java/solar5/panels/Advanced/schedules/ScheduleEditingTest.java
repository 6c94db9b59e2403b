package solar5.panels.Advanced.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.SortedMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solar5.Solar5App;
import solar5.model.schedules.Description;
import solar5.model.schedules.KernelConstantMappings;
import solar5.model.schedules.KernelConstants;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * The schedule editor's table model, over the scheme's schedules as the Schedules screen
 * joins them, stores a typed hour value in the project; a value the code refuses leaves the hour
 * as it was or is held to the schedule's limits; schemes 1 and 2 are read-only.
 */
public class ScheduleEditingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The table of the schedule the screen shows first, for the current scheme of sdi. */
    private static ScheduleTableModel firstSchedule(final Solar5DataIntegrity sdi) {
        final SDIScheduleDataSource source = new SDIScheduleDataSource(sdi);
        final KernelConstants.BuildingType type = SDIScheduleDataSource.getSDIBuildingType(sdi);
        final SortedMap<KernelConstants.DescriptionType, Description> descriptions =
            new SDIDescriptionIO(new SDIDescriptionModel(source, type), (d, hour, oldValue, newValue) -> { })
                .getSortedDescriptionMap();
        return new ScheduleTableModel(KernelConstantMappings.defaultDescription(descriptions), source.isReadOnly());
    }

    private static Solar5DataIntegrity open(final File data) {
        final Solar5DataIntegrity sdi = Solar5App.openData(data).getSDI();
        sdi.setIdnum0(2);
        // The building type as the base-case building types screen stores it: residential living area.
        sdi.setRntype(14);
        return sdi;
    }

    @Test(timeout = 120000)
    public void typedValueIsStoredAndRefusedValuesAreNot() throws Exception {
        final File data = folder.newFolder("data");
        final Solar5DataIntegrity sdi = open(data);
        final ScheduleTableModel table = firstSchedule(sdi);
        // The first schedule is the occupancy in percent, held to 0..100.
        assertEquals(KernelConstants.DescriptionUnitType.PERCENT, table.getDescriptionUnitType());
        final int max = 100;

        assertTrue(table.isCellEditable(0, 6));
        table.setValueAt("35", 0, 6);
        assertEquals(35, table.getValueAt(0, 6));

        final Object before = table.getValueAt(0, 5);
        table.setValueAt("abc", 0, 5);
        assertEquals(before, table.getValueAt(0, 5));
        table.setValueAt("250", 0, 4);
        assertEquals(max, table.getValueAt(0, 4));

        // Stored with the project and there again after a restart.
        sdi.storeData();
        final ScheduleTableModel reopened = firstSchedule(open(data));
        assertEquals(35, reopened.getValueAt(0, 6));
        assertEquals(max, reopened.getValueAt(0, 4));

        // The base case cannot be edited.
        sdi.setIdnum0(0);
        sdi.setRntype(14);
        assertFalse(firstSchedule(sdi).isCellEditable(0, 6));
    }

    /** An hour of a yes-or-no schedule takes a whole number, as resetting to the defaults gives it. */
    @Test(timeout = 120000)
    public void yesNoHourTakesAWholeNumber() throws Exception {
        final Solar5DataIntegrity sdi = open(folder.newFolder("data"));
        final SDIScheduleDataSource source = new SDIScheduleDataSource(sdi);
        final Description yesNo = new SDIDescriptionIO(
                new SDIDescriptionModel(source, SDIScheduleDataSource.getSDIBuildingType(sdi)), (d, hour, oldValue, newValue) -> { })
            .getSortedDescriptionMap().values().stream()
            .filter(d -> d.getDescriptionUnitType() == KernelConstants.DescriptionUnitType.YES_OR_NO).findFirst().get();
        final ScheduleTableModel table = new ScheduleTableModel(yesNo, source.isReadOnly());
        final int before = (Integer) table.getValueAt(0, 6);
        table.setValueAt(Integer.valueOf(1 - before), 0, 6);
        assertEquals(1 - before, table.getValueAt(0, 6));
    }
}
