package solar5.panels.Basic;

import java.awt.Dimension;
import java.awt.Font;

/** <p>Text-only label, optionally compactable.</p> */
class OptionalCompactableSiteLabel extends CompactableSiteLabel {
   
  /* Initialization *********************************************************/
  
  /** <p>Constructs the label with the given data.</p> */
  OptionalCompactableSiteLabel(String string, int align, Font font) {
    
    super(string, align, font);
  
  }
  
  /** <p>Constructs the label with the given data.</p> */
  OptionalCompactableSiteLabel(String string, Font font) {
    
    super(string, font);
  
  }
  
  /* Overrides **************************************************************/
  
  /** <p>Compacts the label to an empty size.</p> */
  protected Dimension compactSize(Dimension size) {
    
    // A compacted label takes no space at all, whatever size it is given: 0 by 0.
    return new Dimension();
    
  }

}
