package solar5.panels.Basic;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import solar5.Logger;
import solar5.Solar5App;

/** <p>Document for displaying information on the New Information screen.</p> */
final class NewInfoDocument extends DefaultStyledDocument {

   /* Constants **************************************************************/

   private static final int HEADING_INDENT = 0;                  //points
   private static final int BODY_INDENT = 15;                    //points

   /* Fields *****************************************************************/

   //Constants
   private final NumberFormat _integerFormat = NumberFormat.getIntegerInstance();
   private final NumberFormat _decimalFormat;

   //Set by constructor: styles and screen strings
   private final Style _headingParagraphStyle, _headingTextStyle, _subheadingTextStyle;
   private final Style _redTextStyle, _blueTextStyle;
   private final Style _defaultStyle;
   private final String _head1, _body1;
   private final String _head2, _body2;
   private final String _head3, _body3;
   private final ScreenStringDelegate _screenStringDelegate;

   //Set by constructor: original house size info
   private final int _gridSize, _originalFloorCount;
   private final float _originalTotalArea;

   //New floor info
   private NewFloorInfoModel _newFloorInfoModel;

   //Internal use
   private boolean _textValid;

   /* Document Utility Methods **********************************************/

   private void clear() {
      try {
         // Reset paragraph attributes before removing the text, so the one empty paragraph left
         // behind does not keep a heading's attributes.
         setParagraphAttributes(0, getLength(), new SimpleAttributeSet(), true);
         remove(0, getLength());
         // With no attributes of its own, text added with a null style takes this style: font
         // family, body size and body indent.
         setLogicalStyle(0, _defaultStyle);
      }
      catch(BadLocationException ex) {
         Logger.severe(ex);
         throw new RuntimeException(ex);
      }
   }

   /**
    * Adds text at the end of the document. A null paragraph style leaves the paragraph attributes
    * as they are, and a non-null one is merged in (replace is false), not swapped in.
    */
   private void appendString(String string, Style textStyle, Style paragraphStyle) {
      try {
         final int offset = getLength();
         insertString(offset, string, textStyle);
         if (paragraphStyle != null)
            setParagraphAttributes(offset, string.length(), paragraphStyle, false);
         }
      catch(BadLocationException ex) {
          Logger.severe(ex);
          throw new RuntimeException(ex);
      }
   }

   /**
    * Replaces only the first match and returns false when there is none. Each placeholder must
    * therefore appear at most once in the combined text, or later copies stay literal.
    */
   private boolean replaceString(final String oldString, final String newString, AttributeSet attributeSet) {
      try {
         final String text = getText(0, getLength());
         final int offset = text.indexOf(oldString);
         final boolean found = (offset >= 0);
         if (found)
            replace(offset, oldString.length(), newString, attributeSet);
         return found;
      }
      catch(BadLocationException ex) {
         Logger.severe(ex);
         throw new RuntimeException(ex);
      }
   }

   private String _getScreenString(String key) {
      return _screenStringDelegate.getScreenString(key);
   }

   /* Initialization *********************************************************/

   //Validates the  information displayed.
   private void _validateText() {
      // Rebuilds the text only after setNewFloorInfoModel has invalidated it. The strings are
      // appended first and the placeholders filled in afterwards, so the numbers get their colour
      // from the replace step.
      if (!_textValid) {
         clear();
         appendString(_head1, _headingTextStyle, _headingParagraphStyle);
         appendString(_body1, null, null);
         appendString(_head2, _subheadingTextStyle, _headingParagraphStyle);
         appendString(_body2, null, null);
         appendString(_head3, _subheadingTextStyle, _headingParagraphStyle);
         appendString(_body3, null, null);
         //Fill in the placeholders: original values in blue, new values in red
         final HouseSize houseSize = _newFloorInfoModel.getHouseSize();
         // Both {0} and {1} show the grid size.
         replaceString("{0}", _integerFormat.format(_gridSize), _blueTextStyle);
         replaceString("{1}", _integerFormat.format(_gridSize), _blueTextStyle);
         // The integer format rounds the float area. For example, 1234.6 shows as "1,235".
         replaceString("{2}", _integerFormat.format(_originalTotalArea), _blueTextStyle);
         replaceString("{3}", _integerFormat.format(_originalFloorCount), _blueTextStyle);
         replaceString("{4}", _integerFormat.format(_newFloorInfoModel.getHouseAdjustedSquareFootage()), _redTextStyle);
         replaceString("{5}", _integerFormat.format(_newFloorInfoModel.getFloorCount()), _redTextStyle);
         // This is the only value shown with two decimals. For example, 1234.5 shows as
         // "1,234.50".
         replaceString("{6}", _decimalFormat.format(_newFloorInfoModel.getFloorAdjustedSquareFootage()), _redTextStyle);
         replaceString("{7}", _integerFormat.format(houseSize.getWidth()), _redTextStyle);
         replaceString("{8}", _integerFormat.format(houseSize.getDepth()), _redTextStyle);
         replaceString("{9}", _integerFormat.format(_newFloorInfoModel.getCoveragePercent()), _redTextStyle);
         replaceString("{10}", _integerFormat.format(_newFloorInfoModel.getSiteWidth()), _redTextStyle);
         replaceString("{11}", _integerFormat.format(_newFloorInfoModel.getSiteDepth()), _redTextStyle);
         _textValid = true;
      }
   }

   /** <p>Constructs the document to be displayed.</p>
    * 
    * @param screenStringDelegate holds the screen strings to be displayed.
    * @param fontFamily name of the font for default screen strings.
    * @param bodyFontSize size of the font for default screen strings.
    * @param headingFontSize size of the font for heading screen strings.
    * @param subheadingFontSize size of the font for subheading screen strings.
    * @param gridSize size of a side of a grid.
    * @param newFloorInfoModel revised floor info model.
    */
   NewInfoDocument(
      ScreenStringDelegate screenStringDelegate,
      String fontFamily,
      int bodyFontSize, int headingFontSize, int subheadingFontSize,
      int gridSize, int originalFloorCount, float originalTotalArea,
      NewFloorInfoModel newFloorInfoModel
   ) {

      //Configure the number formats
      _integerFormat.setGroupingUsed(true);
      // Grouping plus exactly two fraction digits. Separators follow the default locale.
      _decimalFormat = NumberFormat.getInstance();
      _decimalFormat.setGroupingUsed(true);
      _decimalFormat.setMinimumFractionDigits(2);
      _decimalFormat.setMaximumFractionDigits(2);

      //Get screen strings
      _screenStringDelegate = screenStringDelegate;
      // Each piece except the last ends in a newline, so every heading and body is its own
      // paragraph and no empty paragraph trails the text.
      _head1 = _getScreenString("head1") + "\n";
      _body1 = _getScreenString("body1") + "\n";
      _head2 = _getScreenString("head2") + "\n";
      _body2 = _getScreenString("body2") + "\n";
      _head3 = _getScreenString("head3") + "\n";
      _body3 = _getScreenString("body3");

      //Set house size info
      _gridSize = gridSize;
      _originalFloorCount = originalFloorCount;
      _originalTotalArea = originalTotalArea;
      _newFloorInfoModel = newFloorInfoModel;
      
      //On the Mac OS, use smaller font sizes; elsewhere, use the given sizes.
      final int effectiveBodyFontSize, effectiveHeadingFontSize, effectiveSubheadingFontSize;
      // On the Mac the subheading uses the reduced heading size and ignores subheadingFontSize.
      // For example, body 14 and heading 18 become 12 and 15.
      if (Solar5App.isMacOS()) {
         effectiveBodyFontSize = bodyFontSize - 2;
         effectiveHeadingFontSize = headingFontSize - 3;
         effectiveSubheadingFontSize = effectiveHeadingFontSize;
      }
      else {
         effectiveBodyFontSize = bodyFontSize;
         effectiveHeadingFontSize = headingFontSize;
         effectiveSubheadingFontSize = subheadingFontSize;
      }
      
      //Create and configure paragraph and text styles
      _headingParagraphStyle = addStyle("Heading Paragraph", null);
      _headingTextStyle = addStyle("Heading Text", null);
      // Inherits bold from the heading text style, so only its size is set below.
      _subheadingTextStyle = addStyle("Subheading Text", _headingTextStyle);
      _blueTextStyle = addStyle("Blue Text", null);
      _redTextStyle = addStyle("Red Text", null);
      
      //Configure the paragraph and text styles
      StyleConstants.setLeftIndent(_headingParagraphStyle, HEADING_INDENT);

      StyleConstants.setFontSize(_headingTextStyle, effectiveHeadingFontSize);
      StyleConstants.setBold(_headingTextStyle, true);

      StyleConstants.setFontSize(_subheadingTextStyle, effectiveSubheadingFontSize);
      
      StyleConstants.setForeground(_blueTextStyle, Color.BLUE);
      StyleConstants.setForeground(_redTextStyle, Color.RED);

      //Create and configure the default style
      _defaultStyle = addStyle("Default", null);
      StyleConstants.setFontFamily(_defaultStyle, fontFamily);
      StyleConstants.setFontSize(_defaultStyle, effectiveBodyFontSize);
      StyleConstants.setLeftIndent(_defaultStyle, BODY_INDENT);

   }

   /* Public Interface *******************************************************/

   final NewFloorInfoModel getNewFloorInfoModel() {
      return _newFloorInfoModel;
   }

   /**
    * The new values appear on the next willRender, which NewInfoView calls from paint.
    */
   final void setNewFloorInfoModel(NewFloorInfoModel newFloorInfoModel) {
      _newFloorInfoModel = newFloorInfoModel;
      _textValid = false;
   }

   //Validates the information displayed based on dynamic data
   final void willRender() {
      _validateText();
   }

}
