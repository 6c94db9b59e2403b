package heed.prefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
* PreviewPanel displays a color preview.  It is divided into two halves.
* The left half is the original color and the right half is the current
* color.
*/
final class PreviewPanel extends JComponent {
	
	// === Private final static integers ===============================
	static private final int PREFERRED_WIDTH = 400;
	/**
	 * The preferred size is 400 by 100 pixels, including the bevel border.
	 */
	static private final int PREFERRED_HEIGHT = 100;
	
	// === Private fields ==============================================
	private Color _originalColor;
	private Color _currentColor;
	
	// === Final methods ===============================================
	final Color getOriginalColor() { return _originalColor; }
	
	/**
	 * This also resets the current color, so both halves match until setCurrentColor is called.
	 */
	final void setOriginalColor(Color color) {
		_currentColor = color;
		_originalColor = color;
		repaint();
		}
	
	final void setCurrentColor(Color color) {
		_currentColor = color;
		repaint();
		}
	
	// === Constructors ===============================================
	PreviewPanel() {
		setBorder( BorderFactory.createLoweredBevelBorder());
		setPreferredSize(new Dimension(PREFERRED_WIDTH,PREFERRED_HEIGHT)); 
		}
	
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = getInsets();
		// Subtracting the border insets keeps both fills inside the bevel.
		int insetsWidth = insets.left + insets.right;
		int insetsHeight = insets.top + insets.bottom;
		int insetWidth = getWidth() - insetsWidth;
		int insetHeight = getHeight() - insetsHeight;
		// Integer halving puts any odd pixel on the right half: an inner width of 397 gives 198 on
		// the left and 199 on the right.
		int currentColorWidth = insetWidth / 2;

		// draw the original color on left half		
		g.setColor(_originalColor);
		g.fillRect(insets.left,insets.top,currentColorWidth,insetHeight);
		
		// draw the current color on right half		
		g.setColor(_currentColor);
		g.fillRect(insets.left + currentColorWidth,insets.top,insetWidth - currentColorWidth,insetHeight);
		}
	
	}
