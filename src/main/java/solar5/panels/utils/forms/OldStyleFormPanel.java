package solar5.panels.utils.forms;

import javax.swing.JComponent;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

/***************************************************************************
* Base class for all old-style GUI panels. Extends {@link FormPanel} with
* an additional abstract method.
*
*/
public
abstract
class 
   OldStyleFormPanel
extends FormPanel
{
   
   ///
   /// Non-Override Class Methods
   ///
   
   /** Retrieves an {@link OldStyleForm} reference using the
   * existing protected form reference in {@link FormPanel}.
   * 
   * <P>This method will not create a new {@link OldStyleForm}.
   * 
    @return FormPanel's existing FormRef
    @see FormPanel#getFormRef() 
   */
   protected 
   final 
   OldStyleForm 
   getOldStyleFormRef()
   { return (OldStyleForm) this.getFormRef(); }
   
   /**
    * The literal "_BLANK_" counts as blank, as do null and "". A string of spaces does not.
    */
   public
   static
   final
   boolean
   isBlank
      (String s)
   {
      if ((s == null)
         || (s.length() == 0)
         || s.equals("_BLANK_"))
      { return true; }
      else
      { return false; }
      }
   
   ///
   /// Abstract Methods
   ///
   public
   abstract
   boolean
   validateInput
      (int line, JComponent c);
   
   ///
   /// Class Constructors
   ///
   /**
    @param filename {Screen name}
    @param solar5 {Solar5App}
    @param s5d {Solar5DataIntegrity}
   */
   public 
   OldStyleFormPanel
      (String filename
      ,Solar5App solar5
      ,Solar5DataIntegrity s5d)
   { super
      (filename
      ,solar5
      ,s5d); }

   /**
    * Passes the sub-panel, top-panel and scrolling flags straight through to FormPanel.
    */
   public 
   OldStyleFormPanel
      (String filename
      ,Solar5App solar5
      ,Solar5DataIntegrity s5d
      ,boolean forSubPanel
      ,boolean suppressTopPanel
      ,boolean canScrollVertically
      ,boolean canScrollHorizontally)
   { super
      (filename
      ,solar5
      ,s5d
      ,forSubPanel
      ,suppressTopPanel
      ,canScrollVertically
      ,canScrollHorizontally); }

}
