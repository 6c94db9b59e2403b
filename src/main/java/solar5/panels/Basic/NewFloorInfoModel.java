/*
 * Holds the site size, floor count, floor, house size, square footage and coverage values for one
 * floor. The derived values are all computed from a Solar5DataIntegrity in the constructor; the
 * getters return stored values, and toString lists them.
 */
package solar5.panels.Basic;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * New model for information to be displayed in the NewInfoView
 */
final class NewFloorInfoModel {
    private final int _siteWidth;
    private final int _siteDepth;
    private final int _floorCount;
    private final int _floor;
    private final HouseSize _houseSize;
    private final float _houseAdjustedSquareFootage;
    private final float _floorAdjustedSquareFootage;

    final int getSiteWidth() {
        return _siteWidth;
    }

    final int getSiteDepth() {
        return _siteDepth;
    }

    /**
     * The int count is widened to float.
     */
    final float getFloorCount() {
        return _floorCount;
    }

    final int getFloor() {
        return _floor;
    }

    final HouseSize getHouseSize() {
        return _houseSize;
    }

    final float getHouseAdjustedSquareFootage() {
        return _houseAdjustedSquareFootage;
    }

    final float getFloorAdjustedSquareFootage() {
        return _floorAdjustedSquareFootage;
    }

    private final float _coveragePercent;

    final float getCoveragePercent() {
        return _coveragePercent;
    }

    /**
     * Get the string representation of the object
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        return new StringBuilder()
                .append( "[" )
                .append( super.toString() )
                .append( "]" )
                .append( ",siteWidth=" )
                .append( _siteWidth )
                .append( ",siteDepth=" )
                .append( _siteDepth )
                .append( ",floorCount=" )
                .append( _floorCount )
                .append( ",floor=" )
                .append( _floor )
                .append( ",houseSize=" )
                .append( _houseSize )
                .append( ",houseAdjustedSquareFootage=" )
                .append( _houseAdjustedSquareFootage )
                .append( ",floorAdjustedSquareFootage=" )
                .append( _floorAdjustedSquareFootage )
                .append( ",coveragePercent=" )
                .append( _coveragePercent )
                .toString();
    }

    NewFloorInfoModel( Solar5DataIntegrity sdi, int siteWidth, int siteDepth, int floorCount, int floor, HouseSize houseSize, boolean useAdjustedSquareFootage ) {
        _siteWidth = siteWidth;
        _siteDepth = siteDepth;
        _floorCount = floorCount;
        _floor = floor;
        _houseSize = houseSize;
        // The house total always uses adjusted footage, whatever useAdjustedSquareFootage says;
        // the flag only affects the floor value.
        int houseCellCount = sdi.findHouseCellCount();
        _houseAdjustedSquareFootage = sdi.getAdjustedSquareFootage( houseCellCount, true );
        // The roof level has no floor, so zeros are reported for it.
        if ( Level.isRoofLevelID( floor ) ) {
            _floorAdjustedSquareFootage = 0;
            _coveragePercent = 0;
        } else {
            int currentFloorCellCount = sdi.findHouseCellCountForFloor( floor );
            // The flag picks adjusted footage from the floor's house cell count, or else the
            // level's plain square footage.
            if ( useAdjustedSquareFootage )
                _floorAdjustedSquareFootage = sdi.getAdjustedSquareFootageForFloor( currentFloorCellCount, floor, true );
            else
                _floorAdjustedSquareFootage = sdi.getSquareFootageForLevel( floor );
            // When getIdnum0 is below 2, coverage is getAreat as a percentage of site area times
            // floor count; for example, 600 over 30*40*2=2400 gives 25. A zero area yields 0
            // instead of an infinite or NaN float. Otherwise coverage is floor footage over
            // houseSize.getArea(); for example, 500 over 2000 gives 25.
            if ( sdi.getIdnum0() < 2 ) {
                float area = sdi.getNsdim() * sdi.getEwdim() * _floorCount;
                if ( area == 0 )
                    _coveragePercent = 0;
                else
                    _coveragePercent = ( sdi.getAreat() * 100 ) / area;
            } else
                _coveragePercent = ( _floorAdjustedSquareFootage * 100 ) / houseSize.getArea();
        }
    }
}
