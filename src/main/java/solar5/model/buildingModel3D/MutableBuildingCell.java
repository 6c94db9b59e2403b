/*
 * Holds the eight byte values a Cellular exposes: kind, zone, attributes, and a centre elevation
 * plus four corner elevations. Each value has its own getter and setter. The copy constructor
 * takes a snapshot of another Cellular's values, and the byte constructor takes all eight directly
 * in field order. paramString lists every field, and toString appends that list in brackets after
 * Object's identity string. equals and hashCode are not overridden, so two cells holding the same
 * values are still unequal.
 */
package solar5.model.buildingModel3D;

/** A Cellular whose values are held in mutable fields.
  */
public class MutableBuildingCell implements Cellular
{
  //
  // Private Instance Fields
  //

  private byte kind;
  private byte zone;
  private byte attributes;
  /**
   * Elevations are signed bytes, so each holds -128 to 127; the setters store any byte without
   * checks.
   */
  private byte centerElevation;
  private byte frontLeftElevation;
  private byte frontRightElevation;
  private byte rearLeftElevation;
  private byte rearRightElevation;

  //
  // Public Instance Methods
  //

  public final byte getKind()
  {
    return this.kind;
  }

  public final void setKind(byte kind)
  {
    this.kind = kind;
  }

  public final byte getZone()
  {
    return this.zone;
  }

  public final void setZone(byte zone)
  {
    this.zone = zone;
  }

  public final byte getAttributes()
  {
    return this.attributes;
  }

  public final void setAttributes(byte attributes)
  {
    this.attributes = attributes;
  }

  public final byte getCenterElevation()
  {
    return this.centerElevation;
  }

  public final void setCenterElevation(byte centerElevation)
  {
    this.centerElevation = centerElevation;
  }

  public final byte getFrontLeftElevation()
  {
    return this.frontLeftElevation;
  }

  public final void setFrontLeftElevation(byte frontLeftElevation)
  {
    this.frontLeftElevation = frontLeftElevation;
  }

  public final byte getFrontRightElevation()
  {
    return this.frontRightElevation;
  }

  public final void setFrontRightElevation(byte frontRightElevation)
  {
    this.frontRightElevation = frontRightElevation;
  }

  public final byte getRearLeftElevation()
  {
    return this.rearLeftElevation;
  }

  public final void setRearLeftElevation(byte rearLeftElevation)
  {
    this.rearLeftElevation = rearLeftElevation;
  }

  public final byte getRearRightElevation()
  {
    return this.rearRightElevation;
  }

  public final void setRearRightElevation(byte rearRightElevation)
  {
    this.rearRightElevation = rearRightElevation;
  }

  //
  // Public Instance Constructors
  //

  public MutableBuildingCell(Cellular cellular)
  {
    // Reads each of the source's eight values once. Because they are primitives, later changes to
    // either cell do not affect the other.
    this.kind = cellular.getKind();
    this.zone = cellular.getZone();
    this.attributes = cellular.getAttributes();
    this.centerElevation = cellular.getCenterElevation();
    this.frontLeftElevation = cellular.getFrontLeftElevation();
    this.frontRightElevation = cellular.getFrontRightElevation();
    this.rearLeftElevation = cellular.getRearLeftElevation();
    this.rearRightElevation = cellular.getRearRightElevation();
  }

  public MutableBuildingCell(byte kind, byte zone, byte attributes, byte centerElevation, byte frontLeftElevation, byte frontRightElevation, byte rearLeftElevation, byte rearRightElevation)
  {
    // Arguments are stored as given, with no validation or range checks.
    this.kind = kind;
    this.zone = zone;
    this.attributes = attributes;
    this.centerElevation = centerElevation;
    this.frontLeftElevation = frontLeftElevation;
    this.frontRightElevation = frontRightElevation;
    this.rearLeftElevation = rearLeftElevation;
    this.rearRightElevation = rearRightElevation;
  }

  //
  // Protected Instance Methods
  //

  protected String paramString()
  {
    // Protected so subclasses can extend the listing; toString wraps this output in brackets.
    StringBuilder sb = new StringBuilder();
    sb.append("kind=").append(this.kind);
    sb.append(",zone=").append(this.zone);
    sb.append(",attributes=").append(this.attributes);
    sb.append(",centerElevation=").append(this.centerElevation);
    sb.append(",frontLeftElevation=").append(this.frontLeftElevation);
    sb.append(",frontRightElevation=").append(this.frontRightElevation);
    sb.append(",rearLeftElevation=").append(this.rearLeftElevation);
    sb.append(",rearRightElevation=").append(this.rearRightElevation);
    return sb.toString();
  }

  //
  // Public Instance Methods (From Object Superclass)
  //

  public String toString()
  {
    StringBuilder sb = new StringBuilder(super.toString());
    sb.append("[").append(paramString()).append("]");
    return sb.toString();
  }
}
