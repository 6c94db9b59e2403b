/*
 * Supplies a 3D plot model from heat-model data by passing S53DPlotDataModel a table model, the
 * plot mode, fixed 4 by 4 by 1 dimensions, sparse row labels, hour labels, and the heat model's
 * units and comment strings. The first constructor takes a ready PlotTableModel and adds the ratio
 * to the model name. The second builds its PlotTableModel from the heat model and the scheme data.
 */
package solar5.panels.utils;

import solar5.server.SchemeHet;
import solar5.utils.S53DPlotDataModel;

final class PlotDataModel extends S53DPlotDataModel {
    
    private static final int WIDTH                      = 4;

    private static final int HEIGHT                     = 4;

    private static final int DEPTH                      = 1;

    private static final int PREFERRED_TOPO_TEXTURE_WIDTH = 256;

    /**
     * Fills a 13-slot array in which only indices 3, 6, 9 and 12 get labels, so every other row
     * stays unlabeled. For example, the first month or twelve-day label lands at index 3 and the
     * fourth at index 12.
     */
    private static String[] createRowNames(boolean twelveDay0, Solar5DataIntegrity sdi0, int schemeID0) {
        final String[] rawRowNames = !twelveDay0 ? MonthLabelModel.getMonthLabels() : TwelveDayLabelModel.createLabels(sdi0,
                                schemeID0);
        String[] result = new String[13];
        result[3] = rawRowNames[0];
        result[6] = rawRowNames[1];
        result[9] = rawRowNames[2];
        result[12] = rawRowNames[3];
        return result;
    }

    PlotDataModel(PlotTableModel dataModel0, HeatModel heatModel0, boolean twelveDay0, PlotMode plotMode0,
                              int schemeID0, SchemeHet schemeHet0, Solar5DataIntegrity sdi0, float ratio0) {
        super(dataModel0, plotMode0, WIDTH, HEIGHT, DEPTH, createRowNames(twelveDay0, sdi0, schemeID0), HourLabelModel.getHourLabels(),
                                heatModel0.getUnitsString(twelveDay0, schemeID0, sdi0), heatModel0.getCommentString(schemeID0, sdi0),
                                PREFERRED_TOPO_TEXTURE_WIDTH, "Model for schemeID: " + schemeID0+" ("+ratio0+")");
    }

    PlotDataModel(HeatModel heatModel0, boolean twelveDay0, PlotMode plotMode0, int schemeID0, SchemeHet schemeHet0, Solar5DataIntegrity sdi0) {
        super(new PlotTableModel(heatModel0, twelveDay0, schemeID0, schemeHet0, sdi0), plotMode0, WIDTH,
                                HEIGHT, DEPTH, createRowNames(twelveDay0, sdi0, schemeID0), HourLabelModel.getHourLabels(),
                                heatModel0.getUnitsString(twelveDay0, schemeID0, sdi0), heatModel0.getCommentString(schemeID0, sdi0),
                                PREFERRED_TOPO_TEXTURE_WIDTH, "Model for schemeID: " + schemeID0);
    }
}
