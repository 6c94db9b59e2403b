/*
 * Callbacks by which a GraphPaneModel reports its changes, one method for each kind of change, and
 * each carries the new values.
 */
package solar5.panels.utils;

import solar5.utils.S5Range;

/**
 * Receives the changes of a GraphPaneModel.
 */
interface GraphPaneModelDelegate
{
    void projectionChanged(float fieldOfView, float nearClip, float farClip);

    void translationChanged(float xTranslation, float yTranslation, float zTranslation);

    void rotationChanged(float xRotation, float yRotation, float zRotation);

    void magnificationChanged(float magnification);

    void snapshotChanged(SnapshotModel model);

    void messageChanged(String message);

    /**
     * A new comparison data model arrives together with its plot and legend ranges; the two range
     * callbacks below report narrower changes.
     */
    void comparisonPlotDataModelChanged(PlotDataModel plotDataModel, S5Range plotRange, S5Range legendRange);

    void comparisonPlotRangeChanged(S5Range plotRange, S5Range legendRange);

    void comparisonLegendRangeChanged(S5Range legendRange);

    void solidPlotsChanged(boolean solidPlots);
}
