/*
 * Checked exception for a rejected footprint; its message always begins with "Illegal Footprint",
 * followed by any supplied detail.
 */
package solar5.model.buildingModel3D;

public class IllegalFootprintException extends Exception
{
  //
  // Public Class Constructors
  //

  public IllegalFootprintException(String message)
  {
    super(new StringBuilder("Illegal Footprint: ").append(message).toString());
  }

  public IllegalFootprintException()
  {
    super("Illegal Footprint");
  }
}
