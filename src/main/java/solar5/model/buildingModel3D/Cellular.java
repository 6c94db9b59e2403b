package solar5.model.buildingModel3D;

/**
 * The stored values of one building cell: kind, zone, attribute bits and the centre and four
 * corner elevations (0..255 mapping to 0.0..1.0 of the level height).
 */
public interface Cellular
{
    byte getKind();

    byte getZone();

    byte getAttributes();

    byte getCenterElevation();

    byte getFrontLeftElevation();

    byte getFrontRightElevation();

    byte getRearLeftElevation();

    byte getRearRightElevation();
}
