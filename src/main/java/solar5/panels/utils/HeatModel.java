package solar5.panels.utils;

import solar5.server.SchemeHet;

/**
 * Supplies a graph's month-by-hour values from a scheme's het data, with its units, comment and
 * the rules for comparing two schemes.
 */
interface HeatModel
{
    double[][] getPlotDataArray(SchemeHet schemeHet, boolean twelveDay, int schemeID, Solar5DataIntegrity sdi);

    String getUnitsString(boolean twelveDay, int schemeID, Solar5DataIntegrity sdi);

    String getCommentString(int schemeID, Solar5DataIntegrity sdi);

    boolean isPlotComparable(int schemeID, int comparisonSchemeID, Solar5DataIntegrity sdi);

    String getPlotNotComparableReasonString(Solar5DataIntegrity sdi);

    boolean isPlotTwelveDayComparable(boolean twelveDay, int comparisonSchemeID, Solar5DataIntegrity sdi);

    String getPlotNotTwelveDayComparableReasonString(boolean twelveDay);
}
