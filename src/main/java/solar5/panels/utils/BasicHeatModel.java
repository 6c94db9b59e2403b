/*
 * Heat model for one plot ID: the data comes straight from schemeHet.getHeat(plotID) whatever the
 * twelve-day flag or scheme, with the fixed "KiloBTUPerHour" units key and "EmptyComment" comment
 * key; comparison checks are inherited.
 */
package solar5.panels.utils;

import solar5.server.SchemeHet;

class BasicHeatModel
    extends AbstractHeatModel
{

    /**
     * Passed unchanged to getHeat on every call.
     */
    private final int _plotID;

    BasicHeatModel(int plotID)
    {
        _plotID = plotID;
    }

    @Override // AbstractHeatModel
    public final double[][] getPlotDataArray(SchemeHet schemeHet,
                                             boolean twelveDay,
                                             int schemeID,
                                             Solar5DataIntegrity sdi)
    {
        return
            schemeHet.getHeat(_plotID);
    }

    @Override // AbstractHeatModel
    protected String getUnitsKey(int schemeID,
                                 Solar5DataIntegrity sdi)
    {
        return "KiloBTUPerHour";
    }

    @Override // AbstractHeatModel
    protected String getCommentKey(int schemeID,
                                   Solar5DataIntegrity sdi)
    {
        return "EmptyComment";
    }

}
