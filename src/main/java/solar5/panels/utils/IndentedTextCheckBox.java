/*
 * Check box whose label always starts with one space, including text set after construction.
 */
package solar5.panels.utils;

import javax.swing.JCheckBox;

class IndentedTextCheckBox extends JCheckBox
{
   private final static String indent = " ";

   private final static String indent(final String text) {
      return indent + text;
   }

   public IndentedTextCheckBox(final String text)
   {
      // The superclass constructor sets its text through setText, so the indent also applies here.
      super(text);
   }

   @Override
   public void setText(final String text)
   {
      super.setText(indent(text));
   }
}
