package solar5.panels.utils;

/**
 * The units and comment keys are fixed at construction. schemeID and sdi are ignored.
 */
abstract class SpecialHeatModel
    extends AbstractHeatModel
{
    private final String _unitsKey;
    private final String _commentsKey;

    SpecialHeatModel(String unitsKey, String commentsKey) {
        _unitsKey = unitsKey;
        _commentsKey = commentsKey;
    }

    protected String getUnitsKey(int schemeID, Solar5DataIntegrity sdi) {
        return _unitsKey;
    }

    protected String getCommentKey(int schemeID, Solar5DataIntegrity sdi) {
        return _commentsKey;
    }
}
