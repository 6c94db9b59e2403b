package solar5.panels.utils.forms;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import solar5.Logger;
import solar5.panels.utils.RelativeSize;
import solar5.panels.utils.Solar5Fonts;
import solar5.panels.utils.Solar5InputField;
import solar5.panels.utils.Solar5TextField;

/** Subclass of Form used on all old-style panels.
 *
 */
public 
class
   OldStyleForm
extends Form
{ 
   ///
   /// Class Variables
   ///
   Vector<Boolean> __largeFontVector;
   Vector<Boolean> __smallFontVector;

   private
   final
   void
   setLargeFontVectorRef
      (Vector<Boolean> largeFontVector)
   { this.__largeFontVector = largeFontVector; }
   
   private
   final
   Vector<Boolean>
   getLargeFontVectorRef()
   { return this.__largeFontVector; }
   
   private
   final
   void
   setSmallFontVectorRef
      (Vector<Boolean> smallFontVector)
   { this.__smallFontVector = smallFontVector; }
   
   private
   final
   Vector<Boolean>
   getSmallFontVectorRef()
   { return this.__smallFontVector; }

   ///
   /// Class Constructors
   ///
   public OldStyleForm()
   { this(new DefaultFormModel()); }
   
   public OldStyleForm
      (Component[] components) 
   { this(new DefaultFormModel(components)); }
   
   public OldStyleForm
      (Component[][] components)
   { this(new DefaultFormModel(components)); }
   
   public OldStyleForm
      (DefaultFormModel defaultFormModel)
   { super(defaultFormModel); }

   ///
   /// Class Methods
   ///
   /***************************************************************************
   * Sets the foundation (bold) variant of an existing font to a LARGER size.
    @param x Preexisting font Component.
   */
   private
   void
   setLargeFont
      (Component x)
   {
      x.setFont
         (Solar5Fonts
             .createBoldFontVariant
                 (x.getFont()
                  , RelativeSize.LARGE)); }
   
   /***************************************************************************
   * Sets the foundation variant of an existing font to a SMALLER size.
    @param x Preexisting font Component.
   */
   private
   void
   setSmallFont
      (Component x)
   { x.setFont
        (Solar5Fonts
            .createFontVariant
                (x.getFont()
                 , RelativeSize.SMALL)); }
   
   /**
    * Only the Boolean.TRUE constant counts as set. A null vector, a line past the end, or a null
    * padding entry all read as false.
    */
   private
   boolean
   isLargeFont
      (Vector<Boolean> largeFontVector
      ,int line)
   {
      // Same test as isLargeFont(Vector, int). Only the vector passed in differs.
      if (largeFontVector != null
         && largeFontVector.size() > line
         && largeFontVector.get(line) == Boolean.TRUE)
      { return true; }
      else
      { return false; }
   }
   
   private
   boolean
   isSmallFont
      (Vector<Boolean> smallFontVector
      ,int line)
   {
      if (smallFontVector != null
         && smallFontVector.size() > line
         && smallFontVector.get(line) == Boolean.TRUE)
      { return true; }
      else
      { return false; }
   }
   
   public
   boolean
   isLargeFont
      (int line)
   { return this.isLargeFont(this.getLargeFontVectorRef(), line); }

   public
   boolean
   isSmallFont
      (int line)
   { return this.isSmallFont(this.getSmallFontVectorRef(), line); }

   ///
   /// Override of Form methods
   ///
   @Override
   public
   void
   setComponent
      (int line
      ,int item
      ,Component replacement)
   {
      ///
      /// Font Check
      ///
      if (this.isLargeFont(line))
      { this.setLargeFont(replacement); }
      
      else
      if (this.isSmallFont(line))
      { this.setSmallFont(replacement); }
      
      ///
      /// Normal placement
      ///
      super.setComponent
         (line
         ,item
         ,replacement);
      
      }
   
   public
   void
   setLineText
      (int line
      ,String text)
   {
      // String.split drops trailing empty fields: "a\t" gives one token, while "" gives one empty
      // token. Example on a 4-item line: "x\ty" sets items 0 and 1, then removes items 3 and 2.
      // "x\ty\tz" on a 1-item line sets item 0, then appends labels "y" and "z".
      String[] test = text.split("\t");
      Component component;
      int itemCount = this.getLineItemCount(line);
      int setItemCount = (test.length < itemCount) ? test.length : itemCount;
      for (int item = 0; item < setItemCount; item++)
      { 
         // Items that are neither labels nor buttons keep their text but still use up a token.
         component = this.getComponent(line, item);
         if (component instanceof JLabel) 
         { ((JLabel) component).setText(test[item]); }
         else
         if (component instanceof AbstractButton)
         { ((AbstractButton) component).setText(test[item]); }
         }
      // All constructors here hand a DefaultFormModel to Form, which is what this cast relies on.
      DefaultFormModel form = (DefaultFormModel) this.getFormModel();
      // Removal runs from the last index down so the indices still to be removed stay valid.
      if (setItemCount == test.length)
      { for (int x = itemCount - 1; x >= setItemCount; x--)
      { form.removeComponent(line, x); } }
      else
      for (int x = setItemCount; x < test.length; x++)
      { form.appendComponent
         (line
         ,new OSFLabel(test[x])); }}
   
   ///
   /// Non-Override Class Methods
   ///
   public 
   void 
   setLineEnabled
      (int line
      ,boolean enabled)
   {
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         component.setEnabled(enabled);
         }}
   
   public
   void
   setLineSelected
      (int line
      ,boolean selected)
   {
      // Selects or clears every button on the line, not just the first.
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         if (component instanceof AbstractButton)
         { 
            ((AbstractButton) component).setSelected(selected);
            }}}
   
   public
   boolean
   isLineSelected
      (int line)
   {
      // Reports only the first button on the line. A line without buttons reads as unselected.
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         if (component instanceof AbstractButton)
         { return ((AbstractButton) component).isSelected(); }
         }
      return false; }
         
   public
   String
   getLineInputText
      (int line)
   {
      // Returns the first text component's text, or null if the line has none.
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         if (component instanceof JTextComponent)
         { return ((JTextComponent) component).getText(); }
         }
      return null; }
      
   /***************************************************************************
   * Adds ONLY THE FIRST BUTTON found on a line to a ButtonGroup.
   * 
    @param line Line number to look for buttons on (zero-indexed).
    @param buttonGroup {@code ButtonGroup} to add the button to.
    @return The button which was added to theButtonGroup, or {@code null} if
    none was found.
   */
   public
   Component
   addLineToButtonGroup
      (int line
      ,ButtonGroup buttonGroup)
   { 
      // Components are scanned in item order, so a later button on the line is never grouped.
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         if (component instanceof AbstractButton)
         {
            buttonGroup.add((AbstractButton) component);
            return component;
            }}
      return null; }
   
   public
   static
   Component
   createBlankLine()
   { return new OSFLabel(" "); }
   
   /***************************************************************************
   * Converts a button to a label with the same text.
   * 
    @param buttonTemplate {@code buttonTemplate}
    @param soft Currently ignored.
   */
   private
   static
   Component
   createTurnedOffButton
      (AbstractButton buttonTemplate, boolean soft)
   { return new OSFLabel(buttonTemplate.getText()); }
   
   /***************************************************************************
   * Replaces all buttons in a selected line with a Label with the same text
   * written on it; other components become transparent, and text fields
   * become disabled and non-editable.
   * 
    @param line {@code line}
    @param softTurnOff Currently has no effect.
   */
   private
   void
   turnOffLine
      (int line, boolean softTurnOff)
   { 
      // Buttons are replaced through this.setComponent, so the line's large or small font flag
      // also applies to the replacement label. Components that are not JComponents are left
      // untouched.
      Component component;
      int itemCount = this.getLineItemCount(line);
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         if (component instanceof AbstractButton)
         { this.setComponent
               (line
               ,item
               ,OldStyleForm.createTurnedOffButton
                  ((AbstractButton) component, softTurnOff)); }
         else 
         if (component instanceof JComponent)
         {
            // Every JComponent other than a button loses its opacity and gets a transparent
            // border. Only JTextFields are also disabled and made non-editable.
            JComponent jC2 = (JComponent) component;
            jC2.setOpaque(false);
            //
            if (jC2 instanceof JTextField)
            {
               jC2.setEnabled(false);
               ((JTextField) jC2).setEditable(false);
               }
            if (jC2 instanceof Solar5TextField)
            { ((Solar5TextField) jC2).makeBorderTransparent(); }
            else 
            { Solar5TextField.makeBorderTransparent(jC2); }
            }
         }
      }
   
   /***************************************************************************
   * Converts all buttons on the selected line to a {@code JLabel}
   * with the same text written on it.
    @param line Line number to be altered (zero-indexed).
   */
   public
   void
   turnOffLine
      (int line)
   { this.turnOffLine(line, false); }
   
   /***************************************************************************
   * Same as {@link #turnOffLine(int)}.
    @param line Line number to be altered (zero-indexed).
   */
   public
   void
   softTurnOffLine
      (int line)
   { this.turnOffLine(line, true); }
   
   /***************************************************************************
   * Sets a selected line to a SIZE LARGER.
   * 
   * <P>Any new components placed on the line will use the larger size as well.
    @param line Line to set to a LARGER size.
   */
   public
   void
   setLargeFont
      (int line)
   {
      // Creates the flag vector on first use. setSize pads it with nulls, which read as not large.
      // Example: flagging line 3 on an empty vector gives [null, null, null, TRUE]. Each resize
      // derives from the component's current font, so the guard keeps repeated calls from applying
      // it twice. Large and small flags are stored separately, and setComponent gives large
      // precedence.
      Vector<Boolean> largeFontVector = this.getLargeFontVectorRef();
      if (!this.isLargeFont(largeFontVector, line))
      {
         if (largeFontVector == null) 
         { 
            largeFontVector = new Vector<Boolean>();
            this.setLargeFontVectorRef(largeFontVector); }
         if (largeFontVector.size() < line + 1)
         { largeFontVector.setSize(line + 1); }
         largeFontVector.set(line, Boolean.TRUE); 
         int itemCount = this.getLineItemCount(line);
         for (int item = 0; item < itemCount; item++)
         { this.setLargeFont(this.getComponent(line, item)); }
      }
   }
   
   /***************************************************************************
   * Sets a selected line to a SMALLER size.
   * 
   * <P>Any new components placed on the line will use the smaller size as
   * well.
    @param line Line to set at a SMALLER size.
   */
   public
   void
   setSmallFont
      (int line)
   {
      // Skips lines already flagged small, so current components are shrunk only once.
      Vector<Boolean> smallFontVector = this.getSmallFontVectorRef();
      if (!this.isLargeFont(smallFontVector, line))
      {
         if (smallFontVector == null) 
         { 
            smallFontVector = new Vector<Boolean>();
            this.setSmallFontVectorRef(smallFontVector); }
         if (smallFontVector.size() < line + 1)
         { smallFontVector.setSize(line + 1); }
         smallFontVector.set(line, Boolean.TRUE); 
         int itemCount = this.getLineItemCount(line);
         for (int item = 0; item < itemCount; item++)
         { this.setSmallFont(this.getComponent(line, item)); }
      }
   }
   
   /***************************************************************************
   * Disables all lines.
   * 
   * @see solar5.panels.utils.forms.OldStyleForm#turnOffLine(int)
   */
   public
   void
   disableAllLines()
   {
      // Only disables components. Unlike turnOffLine, buttons stay buttons.
      int lineCount = this.getLineCount();
      for (int line = 0; line < lineCount; line++)
      { this.setLineEnabled(line, false); }}
   
   private
   DefaultFormModel
   clearLine
      (int line)
   {
      DefaultFormModel form = (DefaultFormModel) this.getFormModel();
      form.clearLine(line);
      return form; }
   
   public 
   void 
   setLineHidden
      (int line
      ,boolean hidden)
   { 
      // Hidden items are also disabled. Showing a line re-enables every item on it, including
      // items that were disabled before it was hidden.
      int itemCount = this.getLineItemCount(line);
      boolean show = !hidden;
      Component component;
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item); 
         component.setVisible(show);
         component.setEnabled(show);
         }
   }
   
   public
   void
   hideLine
      (int line)
   { this.setLineHidden(line, true); }
   
   public 
   void 
   hideLine
      (int column, int line)
   { 
      // Takes the column before the line, unlike getComponent. The item must be a Solar5InputField
      // or the cast throws. It stays visible, but it is blanked, read-only, borderless and
      // coloured like the form.
      Solar5InputField comp = 
         (Solar5InputField) this.getComponent(line, column);
      comp.setText("");
      comp.setEditable(false);
      comp.setBackground(this.getBackground());
      comp.setBorder(null); 
   }
   
   public
   void
   showLine
      (int line)
   { this.setLineHidden(line, false); }
   
   public
   void
   makeLineDisappear
      (int line)
   { this.setLineHidden(line, true); }
   
   public
   void
   setAsComment
      (int line)
   {
      // Every item on the line becomes a label. Text is carried over only from buttons and text
      // components; any other item, including an existing label, becomes a label with null text.
      Component component;
      int itemCount = this.getLineItemCount(line);
      String text;
      for (int item = 0; item < itemCount; item++)
      { 
         component = this.getComponent(line, item);
         text = null;
         if (component instanceof AbstractButton)
         { text = ((AbstractButton) component).getText(); }
         if (component instanceof JTextComponent)
         { text = ((JTextComponent) component).getText(); }
         component = new OSFLabel(text);
         this.setComponent(line, item, component); }}
   
   /***************************************************************************
   * Hides a whole line, as if it was never there.
   * 
    @param line {@code line}
   */
   public
   void
   cancelLine
      (int line)
   { 
      // Logs the line number and then hides the line exactly as hideLine does.
      Logger.entering(line);
      this.setLineHidden(line, true); }
   
   public 
   void
   setLineItemVisible
      (int line, int item, boolean show)
   { this.getComponent(line, item).setVisible(show); }
   
}
