/*
 * Computes per-hour window sunlight for the current scheme and stores it on the
 * Solar5DataIntegrity object. calculate builds a WindowsModel3D and runs PanelSunShadeCalculator
 * to get a month by hour by kind array, which it can also write to a log file. It then moves the
 * values of draggable kinds that map to a panel kind into a separate collector array, zeroing them
 * in the original, and hands both arrays to sdi. idnum0 is switched to the calculation scheme for
 * the calculator and restored afterward. On an exception, or when shading is suppressed, the
 * stored sunlight is reset instead.
 */
package solar5.server.kernel;

import heed.utils.PanelSunShadeCalculator;

import java.io.PrintWriter;

import solar5.Logger;
import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

final class WindowSunlightCalculator {
    private static final boolean SAVE_RESULTS_TO_HEED_OUT = true;
    private static final boolean USE_UNIQUE_LOG_FILES = true;

    /**
     * Twelve month slots left null; the move methods allocate a month only when the calculator's
     * month is non-null, and an hour only when its source hour is non-null.
     */
    private static float[][][] createCollectorSunlightArray(
        ) {
        return new float[12][][];
        }
    private static void moveSunlightValueFromAssemblyArrayToCollectorArray(
            final float[] assemblySunlightValues,
            final int assemblyIndex,
            final float[] collectorSunlightValues,
            final int collectorIndex
            ) {
        // Zeroing the source leaves the value in only one of the two arrays that calculate hands
        // to sdi.
        collectorSunlightValues[collectorIndex] = assemblySunlightValues[assemblyIndex];
        assemblySunlightValues[assemblyIndex] = 0;
        }
    private static void moveSunlightValuesFromHourAssemblyArrayToHourCollectorArray(
            final float[][] hourAssemblySunlightValues,
            final int assemblyIndex,
            final float[][] hourCollectorSunlightValues,
            final int collectorIndex
            ) {
        // Entries whose value comes back null (night hours) are skipped.
        for (final IndexedValue<float[]> indexedAssemblySunlightValue : IndexedValue.iterable(hourAssemblySunlightValues)) {
            if (indexedAssemblySunlightValue.getValue() != null) {
                final int hourIndex = indexedAssemblySunlightValue.getIndex();
                final float[] assemblySunlightValues = indexedAssemblySunlightValue.getValue();
                if (hourCollectorSunlightValues[hourIndex] == null) {
                    // Each hour holds four collector slots, so collectorIndex must be 0 to 3 or
                    // the assignment throws.
                    hourCollectorSunlightValues[hourIndex] = new float[4];
                    }
                final float[] collectorSunlightValues = hourCollectorSunlightValues[hourIndex];
                moveSunlightValueFromAssemblyArrayToCollectorArray(assemblySunlightValues, assemblyIndex, collectorSunlightValues, collectorIndex);
                }
            }
        }
    private static void moveSunlightValuesFromMonthHourAssemblyArrayToMonthHourCollectorArray(
            final float[][][] monthHourAssemblySunlightValues,
            final int assemblyIndex,
            final float[][][] monthHourCollectorSunlightValues,
            final int collectorIndex
            ) {
        for (final IndexedValue<float[][]> indexedHourAssemblySunlightValues : IndexedValue.iterable(monthHourAssemblySunlightValues)) {
            if (indexedHourAssemblySunlightValues.getValue() != null) {
                final int monthIndex = indexedHourAssemblySunlightValues.getIndex();
                final float[][] hourAssemblyArray = indexedHourAssemblySunlightValues.getValue();
                if (monthHourCollectorSunlightValues[monthIndex] == null) {
                    // Sized like the source month so hour indices line up between the two arrays.
                    monthHourCollectorSunlightValues[monthIndex] = new float[hourAssemblyArray.length][];
                    }
                final float[][] hourCollectorArray = monthHourCollectorSunlightValues[monthIndex];
                moveSunlightValuesFromHourAssemblyArrayToHourCollectorArray(hourAssemblyArray, assemblyIndex, hourCollectorArray, collectorIndex);             
                }
            }
        }
    /**
     * Per-scheme call counters used to name log files, indexed by Fortran scheme ID minus one, so
     * IDs 1 to 9 are accepted; the counts persist for the life of the class.
     */
    private static final int[] ITER_ARRAY = new int [9];
    private static void saveHourSunlightResultsForDebugging(
            final float[] hourSunlight,
            final PrintWriter writer
            ) {
        // Kinds are numbered from 1 and zero entries are left out, so a kind with no sunlight in
        // that hour prints nothing.
        int assemblyNumber = 1;
        for (final float assemblySunlight : hourSunlight) {
            if (assemblySunlight != 0) {
                writer.println(new StringBuilder().append("  Kind: ").append(assemblyNumber).append(", sunlight: ").append(String.format("%7.5f", assemblySunlight)).toString());
                }
            assemblyNumber++;
            }
        } 
        
    private static void saveMonthSunlightResultsForDebugging(
            final float[][] monthSunlight,
            final PrintWriter writer
            ) {
        int hourNumber = 0;
        for (final float[] hourSunlight : monthSunlight) {
            // Index 0 is printed as hour 24, so hours read 24, 1, 2 and so on; null hours get only
            // the heading.
            writer.println(new StringBuilder().append(" Hour ").append(hourNumber == 0 ? 24 : hourNumber).toString());
            if (hourSunlight != null) {
                saveHourSunlightResultsForDebugging(hourSunlight, writer);
                }
            hourNumber++;
            }
        }
        
    private static void saveSunlightResultsForDebugging(
            final Solar5App solar5App,
            final float[][][] sunlight,
            final int fortranSchemeID
            ) {
        // The counter is read before it is incremented, so the first dump of scheme 3 goes to
        // Sunlight_3-0.log and the next to Sunlight_3-1.log.
        final int javaSchemeID = fortranSchemeID - 1;
        final int iter = ITER_ARRAY[javaSchemeID];
        ITER_ARRAY[javaSchemeID]++;
        final String logFileName = (USE_UNIQUE_LOG_FILES
            ? new StringBuilder().append("Sunlight_").append(fortranSchemeID).append("-").append(iter).append(".log")
            : new StringBuilder().append("Sunlight_").append(fortranSchemeID).append(".log")
            ).toString();
        try (final PrintWriter writer = solar5App.createLogFile(logFileName)) {
            writer.println(new StringBuilder().append("Scheme (1-9): ").append(fortranSchemeID).toString());
            int monthNumber = 1;
            for (final float[][] monthSunlight : sunlight) {
                writer.println(new StringBuilder().append("Month ").append(monthNumber).toString());
                if (monthSunlight != null) {
                    saveMonthSunlightResultsForDebugging(monthSunlight, writer);
                    }
                monthNumber++;
                }
            } catch (Exception ex) {
            // Any failure, including opening the file, is logged and rethrown unchecked; in
            // calculate that lands in its catch block and resets the sunlight data.
            Logger.severe(ex);
            throw new RuntimeException(ex);
            }
        }
        
    static void calculate(
            final Solar5App solar5App,
            final Solar5DataIntegrity sdi
            ) {
        // A positive no-shading state skips the calculator entirely and only resets the stored
        // sunlight.
        if (Solar5App.getNoShadingState() > 0) {
            Logger.finer("WILL suppress calculateWindowSunlight for scheme: {0} (noShadingState: {1})", sdi.getSchemeCalcIDFortran()-1, Solar5App.getNoShadingState());
            sdi.resetSunlitHM();
            } else {
            final int calcSchemeID = sdi.getSchemeCalcIDFortran()-1;
            final int savedIdnum0 = sdi.getIdnum0();
            // The saved value is put back on both the success path and the exception path below.
            sdi.setIdnum0(calcSchemeID); // For the panel calculator selection
            final WindowsModel3D windowsModel3D = new WindowsModel3D(sdi);
            try {
                Logger.finer("WILL create PanelSunShadeCalculator for scheme: {0}", calcSchemeID);
                final PanelSunShadeCalculator calculator = new PanelSunShadeCalculator(solar5App, sdi, windowsModel3D);
                Logger.finer("DID create PanelSunShadeCalculator.");
                Logger.finer(new StringBuilder().append("WILL calculate window shading. idnum0=").append(sdi.getIdnum0()).append(" calcMode=").append(sdi.calcModeString()).toString());
                final float[][][] sunlight = calculator.sunlight();
                Logger.finer(new StringBuilder().append("DID calculate window shading. idnum0=").append(sdi.getIdnum0()).append(" calcMode=").append(sdi.calcModeString()).toString());
                if (SAVE_RESULTS_TO_HEED_OUT) {
                    if (sunlight != null) {
                        saveSunlightResultsForDebugging(solar5App, sunlight, sdi.getIdnum1());
                        }
                    }
                final int draggableKindCount = windowsModel3D.draggableKindCount();
                final float[][][] collectorSunlight = createCollectorSunlightArray();
                // Only draggable kinds with a panel kind (index other than -1) are moved; their
                // values leave sunlight and enter collectorSunlight at the panel kind's index.
                for (int draggableKindIndex = 0; draggableKindIndex < draggableKindCount; draggableKindIndex++) {
                    final int collectorKindIndex = windowsModel3D.panelKindIndexForDraggableKindAt(draggableKindIndex);
                    if (collectorKindIndex != -1) {
                        // Values moved to the collector array are zeroed in the window sunlight array
                        moveSunlightValuesFromMonthHourAssemblyArrayToMonthHourCollectorArray(
                            sunlight,
                            draggableKindIndex,
                            collectorSunlight,
                            collectorKindIndex
                            );
                        }
                    }
                Logger.finer("WILL setSunlitHM.");
                // sunlight is stored after the move, so it holds the values of kinds with no panel
                // mapping and zeros where values were moved out.
                sdi.setSunlitHM(sunlight);
                Logger.finer("DID setSunlitHM.");
                Logger.finer("WILL setSunlitCHM.");
                sdi.setSunlitCHM(collectorSunlight);
                Logger.finer("DID setSunlitCHM.");
                sdi.setIdnum0(savedIdnum0); // Restore value that was changed temporarily for the panel calculator selection 
                } catch (Exception ex) {
                Logger.severe(ex);
                // On any failure in the block above, including the debug dump, the sunlight data
                // is reset the same way as in the no-shading branch.
                Logger.warning("Unable to calculate sunlight with OpenGL, will revert to kernel mode.");
                sdi.resetSunlitHM();
                sdi.setIdnum0(savedIdnum0); // Restore value that was changed temporarily for the panel calculator selection
                } 
            }
        Logger.exiting();
        }
    }
