/*
 * Exposes the name and the manifest specification and implementation attributes of the
 * com.jogamp.opengl package, looked up once when an instance is created.
 */
package heed.jogl;

public final
class JOGLPackageInfo
{

  @Override
  final
  public
  String
  toString()
  {
    return super.toString() + "[" + _package + "]";
  }


  /**
   * The package must already be defined through this class's loader. Otherwise getPackage returns
   * null and every other getter throws NullPointerException. Attributes absent from the manifest
   * come back as null.
   */
  final private
  Package _package = Package.getPackage("com.jogamp.opengl");


  public final
  Package
  getPackage()
  {
    return _package;
  }


  public final
  String
  getName()
  {
    return _package.getName();
  }


  public final
  String
  getSpecificationTitle()
  {
    return _package.getSpecificationTitle();
  }


  public final
  String
  getSpecificationVersion()
  {
    return _package.getSpecificationVersion();
  }


  public final
  String
  getSpecificationVendor()
  {
    return _package.getSpecificationVendor();
  }


  public final
  String
  getImplementationTitle()
  {
    return _package.getImplementationTitle();
  }


  public final
  String
  getImplementationVersion()
  {
    return _package.getImplementationVersion();
  }


  public final
  String
  getImplementationVendor()
  {
    return _package.getImplementationVendor();
  }

}
