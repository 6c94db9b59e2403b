package solar5.panels.Advanced;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 *  Electric Rates Time-Of-Use Generic Panel
 */
public class ElectricRatesTimeOfUseGenericPanel
  extends ElectricRatesTimeOfUsePanel {


  /** Constructor */
  public ElectricRatesTimeOfUseGenericPanel(Solar5App solar5App,
                                            Solar5DataIntegrity sdi,
                                            boolean forSubPanel) {
    // forSubPanel is forwarded, while the two-argument form passes false.
    super("ElectricRatesTimeOfUseGeneric", solar5App, sdi, forSubPanel);
  }

  /** Constructor */
  public ElectricRatesTimeOfUseGenericPanel(Solar5App solar5App,
                                            Solar5DataIntegrity sdi) {
    super("ElectricRatesTimeOfUseGeneric", solar5App, sdi, false);
  }
}
