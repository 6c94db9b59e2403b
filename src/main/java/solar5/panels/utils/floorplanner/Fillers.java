package solar5.panels.utils.floorplanner;

import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.RoofBuildingCell;
import solar5.model.buildingModel3D.SimpleBuildingCell;

/**
 * The fillers behind the paint palette's buttons. Floor buttons paint their cell on the level
 * being edited. Roof buttons paint over the roof cells of every level up to the roof: the flat and
 * hip (automatic) roofs with one cell, the gable and shed roofs with edge cells whose fixed edges
 * (the eaves) lie on the sides of the painted rectangle that the roof slopes down to.
 */
final class Fillers
{
    private Fillers()
    {
    }

    static final SimpleFiller eraseFiller = new SimpleFiller(SimpleBuildingCell.getDefaultBuildingCellInstance(), "Erase");

    static final SimpleFiller buildingFiller = new SimpleFiller(SimpleBuildingCell.getIndoorFloorBuildingCellInstance(), "Building");

    static final SimpleFiller openFiller = new OpenFiller(SimpleBuildingCell.getIndoorOpenBuildingCellInstance(), "Open");

    static final SimpleFiller nonZoneFiller = new SimpleFiller(SimpleBuildingCell.getNonZoneBuildingCellInstance(), "NonZone");

    static final SimpleFiller porchFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorPorchBuildingCellInstance(), "Porch");

    static final SimpleFiller balconyFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorBalconyBuildingCellInstance(), "Balcony");

    static final SimpleFiller underEavesFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorUnderEavesBuildingCellInstance(), "UnderEaves");

    static final SimpleFiller garageFiller = new SimpleFiller(SimpleBuildingCell.getGarageBuildingCellInstance(), "Garage");

    static final SimpleFiller neighborFiller = new SimpleFiller(SimpleBuildingCell.getNeighborBuildingCellInstance(), "Neighbor");

    static final SimpleFiller pavingFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorPavingBuildingCellInstance(), "Paving");

    static final SimpleFiller treesFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorTreesBuildingCellInstance(), "Trees");

    static final SimpleFiller lightWellFiller = new SimpleFiller(SimpleBuildingCell.getOutdoorLightWellBuildingCellInstance(), "LightWell");

    static final SimpleRoofFiller flatRoofFiller = new SimpleRoofFiller(RoofBuildingCell.getRoofFlatRoofBuildingCellInstance(), BuildingModel3D.ROOF_CELL_FILTER, "FlatRoof");

    static final SimpleRoofFiller autoRoofFiller = new SimpleRoofFiller(RoofBuildingCell.getRoofAutomaticEdgesBuildingCellInstance(), BuildingModel3D.ROOF_CELL_FILTER, "AutoRoof");

    /** Ridge from left to right: eaves at the front and the back. */
    static final ComplexRoofFiller lrGableRoofFiller = roofFiller(false, true, false, true, "LRGableRoof");

    /** Ridge from front to back: eaves at the left and the right. */
    static final ComplexRoofFiller fbGableRoofFiller = roofFiller(true, false, true, false, "FBGableRoof");

    static final ComplexRoofFiller frontShedFiller = roofFiller(false, false, false, true, "FrontShed");

    static final ComplexRoofFiller backShedFiller = roofFiller(false, true, false, false, "BackShed");

    static final ComplexRoofFiller leftShedFiller = roofFiller(false, false, true, false, "LeftShed");

    static final ComplexRoofFiller rightShedFiller = roofFiller(true, false, false, false, "RightShed");

    /**
     * A filler whose pieces fix the edges that lie on the given sides of the painted rectangle.
     */
    private static ComplexRoofFiller roofFiller(final boolean right, final boolean back, final boolean left, final boolean front, final String debugID)
    {
        return new ComplexRoofFiller(roofCell(false, false, false, false), // field
                                     roofCell(right, false, false, false), // right edge
                                     roofCell(false, back, false, false), // back edge
                                     roofCell(false, false, left, false), // left edge
                                     roofCell(false, false, false, front), // front edge
                                     roofCell(right, back, false, false), // right back corner
                                     roofCell(false, back, left, false), // back left corner
                                     roofCell(false, false, left, front), // left front corner
                                     roofCell(right, false, false, front), // front right corner
                                     roofCell(false, back, false, front), // single row field
                                     roofCell(right, back, false, front), // single row right end
                                     roofCell(false, back, left, front), // single row left end
                                     roofCell(right, false, left, false), // single column field
                                     roofCell(right, back, left, false), // single column back end
                                     roofCell(right, false, left, front), // single column front end
                                     roofCell(right, back, left, front), // single cell
                                     BuildingModel3D.ROOF_CELL_FILTER,
                                     debugID);
    }

    /**
     * The shared roof cell with exactly the given edges fixed and the others free.
     */
    private static RoofBuildingCell roofCell(final boolean right, final boolean back, final boolean left, final boolean front)
    {
        final int fixed = (right ? 1 : 0) | (back ? 2 : 0) | (left ? 4 : 0) | (front ? 8 : 0);
        switch (fixed)
        {
            case 1:
                return RoofBuildingCell.getRoofRightEdgeFixedBuildingCellInstance();
            case 2:
                return RoofBuildingCell.getRoofBackEdgeFixedBuildingCellInstance();
            case 3:
                return RoofBuildingCell.getRoofRightAndBackEdgesFixedBuildingCellInstance();
            case 4:
                return RoofBuildingCell.getRoofLeftEdgeFixedBuildingCellInstance();
            case 5:
                return RoofBuildingCell.getRoofRightAndLeftEdgesFixedBuildingCellInstance();
            case 6:
                return RoofBuildingCell.getRoofBackAndLeftEdgesFixedBuildingCellInstance();
            case 7:
                return RoofBuildingCell.getRoofRightBackAndLeftEdgesFixedBuildingCellInstance();
            case 8:
                return RoofBuildingCell.getRoofFrontEdgeFixedBuildingCellInstance();
            case 9:
                return RoofBuildingCell.getRoofFrontAndRightEdgesFixedBuildingCellInstance();
            case 10:
                return RoofBuildingCell.getRoofBackAndFrontEdgesFixedBuildingCellInstance();
            case 11:
                return RoofBuildingCell.getRoofRightBackAndFrontEdgesFixedBuildingCellInstance();
            case 12:
                return RoofBuildingCell.getRoofLeftAndFrontEdgesFixedBuildingCellInstance();
            case 13:
                return RoofBuildingCell.getRoofRightLeftAndFrontEdgesFixedBuildingCellInstance();
            case 14:
                return RoofBuildingCell.getRoofBackLeftAndFrontEdgesFixedBuildingCellInstance();
            case 15:
                return RoofBuildingCell.getRoofAllEdgesFixedBuildingCellInstance();
            default:
                return RoofBuildingCell.getRoofNoEdgesFixedBuildingCellInstance();
        }
    }
}
