package solar5.panels.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import org.junit.Test;

import solar5.Solar5App;
import solar5.panels.ResultsTestProject;
import solar5.server.SchemeDat;
import solar5.utils.S5Range;

/**
 * A month-by-hour graph screen (TotalLoadsPanel, plot 16) builds its graph from the het
 * results of the current scheme, compares it with another scheme's, and keeps a snapshot.
 */
public class MonthByHourGraphTest {

    /** The smallest and largest total heat load of a scheme, in kBtu/h as the graph shows them. */
    private static float[] loadRange(final Solar5App app, final int scheme) {
        final double[][] heat = app.getSchemeHet(scheme).getHeat(16);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (final double[] month : heat) {
            for (final double value : month) {
                min = Math.min(min, (float) value / 1000f);
                max = Math.max(max, (float) value / 1000f);
            }
        }
        return new float[] { min, max };
    }

    private static final class Recorder implements GraphPaneModelDelegate {
        PlotDataModel comparison;
        SnapshotModel snapshot;
        public void projectionChanged(float fieldOfView, float nearClip, float farClip) { }
        public void translationChanged(float x, float y, float z) { }
        public void rotationChanged(float x, float y, float z) { }
        public void magnificationChanged(float magnification) { }
        public void snapshotChanged(SnapshotModel model) { snapshot = model; }
        public void messageChanged(String message) { }
        public void comparisonPlotDataModelChanged(PlotDataModel model, S5Range plotRange, S5Range legendRange) { comparison = model; }
        public void comparisonPlotRangeChanged(S5Range plotRange, S5Range legendRange) { }
        public void comparisonLegendRangeChanged(S5Range legendRange) { }
        public void solidPlotsChanged(boolean solidPlots) { }
    }

    @Test(timeout = 180000)
    public void graphShowsTheSchemesLoadsBesideAnotherSchemeAndASnapshot() throws Exception {
        final Solar5App app = ResultsTestProject.calculated();
        final Solar5DataIntegrity sdi = app.getSDI();
        sdi.setIdnum0(0);

        final GraphPaneModel model = new GraphPaneModel(app, sdi, "Total loads", 16);
        final Recorder view = new Recorder();
        model.setDelegate(view);

        final float[] scheme1 = loadRange(app, 0), scheme2 = loadRange(app, 1);
        final S5Range primary = model.getPrimaryPlotDataModel().getValueRange();
        assertEquals(scheme1[0], primary.getMinimumValue(), 1e-3f);
        assertEquals(scheme1[1], primary.getMaximumValue(), 1e-3f);

        // Scheme 2 is offered for comparison, and its graph holds its own results.
        assertEquals(1, model.getComparisonSchemeID());
        final S5Range comparison = view.comparison.getValueRange();
        assertEquals(scheme2[1], comparison.getMaximumValue(), 1e-3f);
        assertNotEquals(primary.getMaximumValue(), comparison.getMaximumValue(), 1e-3f);

        // A snapshot replaces the comparison and is named after the screen and the scheme.
        final BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        model.setSnapshotImage(image);
        assertEquals(-1, model.getComparisonSchemeID());
        assertFalse(model.isHasComparisonScheme());
        assertSame(image, view.snapshot.getImage());
        assertEquals(view.snapshot.getDisplayName(), model.getSnapshotModel().getDisplayName());
    }

    /** The graph of a twelve-day calculation names each of its four typical days by month and day. */
    @Test
    public void twelveDayGraphLabelsEveryTypicalDay() {
        final SchemeDat dat = new SchemeDat(2);
        for (int day = 0; day < 12; day++) {
            dat.setTmon(day, day + 1);
            dat.setTday(day, 15);
        }
        assertArrayEquals(new String[] { "April 15", "July 15", "October 15", "January 15" },
                TwelveDayLabelModel.createLabels(dat));
    }
}
