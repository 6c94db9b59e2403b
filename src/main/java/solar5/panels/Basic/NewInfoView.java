package solar5.panels.Basic;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

/** <p>Text view for displaying information on the New Information screen.</p> */
final class NewInfoView extends JTextPane {
   
   /* Constants **************************************************************/
   
   private static final int TOP_BORDER = 0;                      //points
   private static final int LEFT_BORDER = 10;                    //points
   private static final int BOTTOM_BORDER = 0;                   //points
   private static final int RIGHT_BORDER = 10;                   //points

   /* Fields *****************************************************************/
   
   //Set by constructor
   private final NewInfoDocument _newInfoDocument;
   
   /* Initialization *********************************************************/
   
   /** <p>Constructs the text view.</p> */
   NewInfoView(NewInfoDocument newInfoDocument){
      
      super(newInfoDocument);
      _newInfoDocument = newInfoDocument;
      
   }
   
   /* Overrides **************************************************************/
   
   /** <p>Prepares the view for use. Adds a margin. Makes the view non-opaque, non-editable, transparent (can't be highlighted), and not draggable.</p> */
   public final void addNotify(){
      
      // Configured before super.addNotify so the settings are in place when the view becomes
      // displayable.
      setOpaque(false);
      setEditable(false);
      // With no highlighter, selected text shows no highlight.
      setHighlighter(null);
      setDragEnabled(false);
      setBorder(BorderFactory.createEmptyBorder(TOP_BORDER, LEFT_BORDER, BOTTOM_BORDER, RIGHT_BORDER));
      super.addNotify();
      
   }
   
   /** <p>Refreshes the information displayed before drawing it.</p> */
   public final void paint(Graphics g){
      
      // Must run before super.paint so that a model set since the last paint is drawn, not the old
      // text.
      _newInfoDocument.willRender();
      super.paint(g);
      
   }
   
   /** <p>Disables copy.</p> */
   public final void copy(){}

}
