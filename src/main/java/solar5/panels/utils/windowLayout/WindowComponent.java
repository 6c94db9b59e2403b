package solar5.panels.utils.windowLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A window component.  This component can be rendered with or without its sun shade
 * and sun shade projection.
 *
 */
public class WindowComponent extends JComponent {

	/**
	 * The index and count of the draw and fill colors accessed by the <code>
	 * getDrawFillColors</code> method.
	 *
	 */
	public static final int ASSEMBLY_NORMAL_COLORS_ID				= 0;
	/**
	 * These IDs index the array built by getDrawFillColors. They must stay distinct and lie in 0
	 * to NUM_COLORS-1.
	 */
	public static final int ASSEMBLY_OVERLAPL_COLORS_ID				= 1;
	public static final int SUN_SHADE_NORMAL_COLORS_ID				= 2;
	public static final int SUN_SHADE_OVERLAP_COLORS_ID				= 3;
	public static final int SUN_SHADE_PROJECTION_NORMAL_COLORS_ID	= 4;
	public static final int SUN_SHADE_PROJECTION_OVERLAP_COLORS_ID	= 5;
	/**
	 * This sizes the colour array. A new ID needs this raised and a matching field copied in both
	 * array methods.
	 */
	public static final int NUM_COLORS								= 6;

	/**
	 * The height of the window assembly.
	 *
	 */
	private int assemblyHeight;

	/**
	 * The height of the sun shade.
	 *
	 */
	private int sunShadeHeight;

	/**
	 * The depth of the sun shade.
	 *
	 */
	private int sunShadeDepth;

	/**
	 * Is the window overlapping another window?
	 *
	 */
	private boolean overlapping;

	/**
	 * Is the sun shade hidden?
	 *
	 */
	private boolean hideSunShade;

	/**
	 * The draw and fill colors for rendering the window assembly in normal mode.
	 *
	 */
	private DrawFillColors			assemblyNormalColors;

	/**
	 * The draw and fill colors for rendering the window assembly in overlapping mode.
	 *
	 */
	private DrawFillColors			assemblyOverlapColors;

	/**
	 * The draw and fill colors for rendering the sun shade in normal mode.
	 *
	 */
	private DrawFillColors			sunShadeNormalColors;

	/**
	 * The draw and fill colors for rendering the sun shade in overlapping mode.
	 *
	 */
	private DrawFillColors			sunShadeOverlapColors;

	/**
	 * The draw and fill colors for rendering the sun shade projection in normal mode.
	 *
	 */
	private DrawFillColors			sunShadeProjectionNormalColors;

	/**
	 * The draw and fill colors for rendering the sun shade projection in overlapping mode.
	 *
	 */
	private DrawFillColors			sunShadeProjectionOverlapColors;

	/**
	 * A <code>Rectangle</code> used in the painting process to get the assembly and sun shade
	 * rectangles.
	 *
	 */
	private Rectangle scratch;

	/**
	 * The composite for rendering the sun shade projection, or <code>null</code> if it
	 * could not be created.
	 * 
	 */
	private Composite composite;

	/**
	 * The draw and fill colors for rendering a particular window element.
	 * <code>null</code> in <code>fillColor</code> will indicate to not fill
	 * the window element, and <code>null</code> in <code>drawColor</code> will indicate to not
	 * draw a border around the window element.
	 *
	 */
	class DrawFillColors {
		/**
		 * A null colour here means skip that step. A null drawColor gives no outline, and a null
		 * fillColor gives no fill.
		 */
		Color drawColor;
		Color fillColor;

		DrawFillColors(Color drawColor, Color fillColor) {
			this.drawColor = drawColor;
			this.fillColor = fillColor;
		}
	}

	/**
	 * Paint a rectangle with the specified draw and fill colors with a <code>null</code> composite.
	 * See {@link #paintRect(Graphics,Rectangle,DrawFillColors,Composite)} for details.
	 *
	 * @param g the graphics context for rendering.
	 *
	 * @param r the rectangle to paint.
	 *
	 * @param drawFillColors the draw and fill colors to use for painting the rectangle.
	 */
	private void paintRect(Graphics g, Rectangle r, DrawFillColors drawFillColors) {
		// A null composite leaves the context's current composite in place.
		paintRect(g,r,drawFillColors,null);
	}

	/**
	 * Paint a rectangle with the specified draw and fill colors.  A <code>null</code> in the
	 * <code>fillColor</code> field of <code>drawFillColors</code> will indicate that the
	 * rectangle is not to be filled.  A <code>null</code> in the <code>drawColor</code> field
	 * will indicate that the border of the rectangle is not to be drawn.  In the event that
	 * they are both <code>null</code> the rectangle will not be rendered.
	 *
	 * @param g the graphics context for rendering.
	 *
	 * @param r the rectangle to paint.
	 *
	 * @param drawFillColors the draw and fill colors to use for painting the rectangle.
	 *
	 * @param composite the composite to use while painting, or <code>null</code> to keep
	 *    the current composite.  It is only applied to a <code>Graphics2D</code> context.
	 */
	private void paintRect(Graphics g, Rectangle r, DrawFillColors drawFillColors, Composite composite) {

		/*
		 * Save the current color so we can restore it later.
		 */
		Color curDraw = g.getColor();

		/*
		 * Save the previous composite for restoration later and then set the requested composite.
		 */
		Composite oldComposite = null;
		// The composite is applied only to a Graphics2D. Otherwise oldComposite stays null and the
		// restore below is skipped. The colour and composite are both put back at the end, because
		// the same context goes on to paint other shapes.
		if (composite != null && g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D) g;
			oldComposite = g2d.getComposite();
			g2d.setComposite(composite);
		}

		/*
		 * If we are filling the rectangle, fill it before drawing the border.
		 */
		if (drawFillColors.fillColor != null) {
			// Filling comes first so the outline drawn next lies on top of the fill and is not
			// covered by it.
			g.setColor(drawFillColors.fillColor);
			g.fillRect(
				r.x
				,r.y
				,r.width
				,r.height
			);
		}

		/*
		 * If we are drawing the border, do it after filling the rectangle.
		 */
		if (drawFillColors.drawColor != null) {
			g.setColor(drawFillColors.drawColor);
			// drawRect covers width+1 by height+1 pixels, so one is taken off each. With r.x=0 and
			// width 10, the outline spans x 0..9, the same pixels fillRect(0, y, 10, h) covers.
			g.drawRect(
				r.x
				,r.y
				,r.width-1
				,r.height-1
			);
		}

		/*
		 * Restore the composite.
		 */
		if (oldComposite != null)
			((Graphics2D) g).setComposite(oldComposite);

		/*
		 * Reset the color as we found it.
		 */
		g.setColor(curDraw);
	}

	/**
	 * Get all of the draw fill colors.
	 *
	 * @return	all of the draw fill colors.
	 */
	private DrawFillColors[] getDrawFillColors() {

		/*
		 * Build an array out of the independent fields
		 */
		DrawFillColors[] drawFillColors = new DrawFillColors[NUM_COLORS];
		// The array holds the component's own DrawFillColors objects, not copies. Changing an
		// element's colours changes this component's rendering.
		drawFillColors[ASSEMBLY_NORMAL_COLORS_ID				   ] = assemblyNormalColors;
		drawFillColors[ASSEMBLY_OVERLAPL_COLORS_ID				   ] = assemblyOverlapColors;
		drawFillColors[SUN_SHADE_NORMAL_COLORS_ID				   ] = sunShadeNormalColors;
		drawFillColors[SUN_SHADE_OVERLAP_COLORS_ID				   ] = sunShadeOverlapColors;
		drawFillColors[SUN_SHADE_PROJECTION_NORMAL_COLORS_ID	   ] = sunShadeProjectionNormalColors;
		drawFillColors[SUN_SHADE_PROJECTION_OVERLAP_COLORS_ID	   ] = sunShadeProjectionOverlapColors;

		/*
		 * Return the array
		 */
		return drawFillColors;
	}

	/**
	 * Set all of the draw fill colors.
	 *
	 * @param drawFillColors the array holding the draw fill colors to set.
	 */
	private void setDrawFillColors(DrawFillColors[] drawFillColors) {

		/*
		 * Set the independent fields
		 */
		assemblyNormalColors			 	= drawFillColors[ASSEMBLY_NORMAL_COLORS_ID				   ];
		// The array must have at least NUM_COLORS entries, placed by the ID constants. Elements
		// must not be null, because paintRect reads their fields.
		assemblyOverlapColors				= drawFillColors[ASSEMBLY_OVERLAPL_COLORS_ID			   ];
		sunShadeNormalColors				= drawFillColors[SUN_SHADE_NORMAL_COLORS_ID				   ];
		sunShadeOverlapColors				= drawFillColors[SUN_SHADE_OVERLAP_COLORS_ID			   ];
		sunShadeProjectionNormalColors		= drawFillColors[SUN_SHADE_PROJECTION_NORMAL_COLORS_ID	   ];
		sunShadeProjectionOverlapColors		= drawFillColors[SUN_SHADE_PROJECTION_OVERLAP_COLORS_ID	   ];
	}	

	/**
	 * Create a new <code>WindowComponent</code>.  The creation parameters
	 * are a bounding rectangle, the height of the window assembly, the height of
	 * the sun shade, and the depth of the sun shade.
	 * <br/><br/>
	 * By default, the component is in "normal" mode (i.e., not overlapping) and the
	 * sun shade is not hidden.
	 *
	 * @param x          the new <i>x</i>-coordinate of this component.
	 * @param y          the new <i>y</i>-coordinate of this component.
	 * @param width      the new <code>width</code> of this component.
	 * @param height     the new <code>height</code> of this component.
	 * @param assemblyHeight the initial height of the window assembly for this component.
	 * @param sunShadeHeight the initial height of the sun shade for this component.
	 * @param sunShadeDepth  the initial depth of the sun shade for this component.
	 */
	public WindowComponent(
		int x, int y, int width, int height
		,int assemblyHeight
		,int sunShadeHeight
		,int sunShadeDepth
	) {
		/*
		 * Set the heights and depths on the component to what the client requested.
		 */
		this.assemblyHeight	= assemblyHeight;
		// The values are stored unchecked. Sizes larger than the bounds or negative are accepted,
		// and they produce rectangles outside the bounds.
		this.sunShadeHeight	= sunShadeHeight;
		this.sunShadeDepth	= sunShadeDepth;

		/*
		 * Initialize overlapping and hiding of the sun shade to false.
		 */
		this.overlapping		= false;
		this.hideSunShade		= false;		

		/*
		 * Default the draw fill colors for rendering the assembly in normal mode to green
		 * with a black outline.
		 */
		this.assemblyNormalColors				= new DrawFillColors(
			Color.black
			,Color.green
		);

		/*
		 * Default the draw fill colors for rendering the assembly in overlapping mode to red
		 * with a black outline.
		 */
		this.assemblyOverlapColors			= new DrawFillColors(
			Color.black
			,Color.red
		);

		/*
		 * Default the draw fill colors for rendering the sun shade in normal mode to
		 * a black outline with no fill.
		 */
		this.sunShadeNormalColors				= new DrawFillColors(
			Color.black
			,null
		);

		/*
		 * Default the draw fill colors for rendering the sun shade in overlapping mode to
		 * red with a black outline.
		 */
		this.sunShadeOverlapColors			= new DrawFillColors(
			Color.black
			,Color.red
		);

		/*
		 * Default the draw fill colors for rendering the sun shade projection in normal mode
		 * to gray with no outline.
		 */
		this.sunShadeProjectionNormalColors		= new DrawFillColors(
			null
			,Color.gray
		);

		/*
		 * Default the draw fill colors for rendering the sun shade projection in overlapping mode
		 * to no color (i.e., nothing will be rendered).
		 */
		this.sunShadeProjectionOverlapColors		= new DrawFillColors(
			null
			,null
		);

		/*
		 * Try to create a half-transparent composite for the sun shade projection.  If that
		 * fails, revert to no composite.
		 */
		try {
			// SRC_OVER at alpha 0.5 paints the projection half-transparent over what is already
			// drawn. If creation fails, null makes paintRect draw with the context's current
			// composite.
			this.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
		}
		catch (Exception e) {
			this.composite = null;
		}

		/*
		 * Set the bounds on the component.
		 */
		setSize(width, height);
		// Every rectangle getter starts from getBounds, so the shapes are in the coordinates these
		// bounds are given in.
		setLocation(x, y);
	}

	/**
	 * Get the height of the window assembly.
	 *
	 * @return the height of the window assembly.
	 */
	public int getAssemblyHeight() {
		return this.assemblyHeight;
	}

	/**
	 * Set the height of the window assembly.
	 *
	 * @param assemblyHeight the height of the window assembly.
	 */
	public void setAssemblyHeight(int assemblyHeight) {
		this.assemblyHeight = assemblyHeight;
	}

	/**
	 * Get the height of the sun shade.
	 *
	 * @return the height of the sun shade.
	 */
	public int getSunShadeHeight() {
		return this.sunShadeHeight;
	}

	/**
	 * Set the height of the sun shade.
	 *
	 * @param sunShadeHeight the height of the sun shade.
	 */
	public void setSunShadeHeight(int sunShadeHeight) {
		this.sunShadeHeight = sunShadeHeight;
	}

	/**
	 * Get the depth of the sun shade.
	 *
	 * @return the depth of the sun shade.
	 */
	public int getSunShadeDepth() {
		return this.sunShadeDepth;
	}

	/**
	 * Set the depth of the sun shade.
	 *
	 * @param sunShadeDepth the depth of the sun shade.
	 */
	public void setSunShadeDepth(int sunShadeDepth) {
		this.sunShadeDepth = sunShadeDepth;
	}

	/**
	 * Get the overlapping property.
	 *
	 * @return the overlapping property.
	 */
	public boolean getOverlapping() {
		return this.overlapping;
	}

	/**
	 * Set the overlapping property.
	 *
	 * @param overlapping the new overlapping state for the window component.
	 */
	public void setOverlapping(boolean overlapping) {
		this.overlapping = overlapping;
	}

	/**
	 * Get the hide sun shade property.
	 *
	 * @return the hide sun shade property.
	 */
	public boolean getHideSunShade() {
		return this.hideSunShade;
	}

	/**
	 * Set the hideSunShade property.
	 *
	 * @param hideSunShade the new state for hiding the sun shade.
	 */
	public void setHideSunShade(boolean hideSunShade) {
		this.hideSunShade = hideSunShade;
	}

	/**
	 * Get the assembly rectangle for the window component.  The returned
	 * rectangle is the bottom part of the component's bounds with the
	 * height of the window assembly.
	 *
	 * @return the window component's assembly rectangle.
	 */
	public Rectangle getAssemblyRect() {
		// A new Rectangle is allocated on each call. For example, bounds with y=10 and height=100
		// and an assemblyHeight of 60 give y=50 and height 60. The assembly's bottom edge then
		// matches the component's, at 110.
		return getAssemblyRect(null);
	}

	/**
	 * Get the assembly rectangle for the window component.  The returned
	 * rectangle is the bottom part of the component's bounds with the
	 * height of the window assembly.  The client can reuse a rectangle
	 * by specifying as a parameter the <code>Rectangle</code> instance
	 * it will use to return the assembly rectangle.
	 *
	 * @param r  the <code>Rectangle</code> instance to reuse (optional).
	 *
	 * @return the window component's assembly rectangle.
	 */
	public Rectangle getAssemblyRect(Rectangle r) {
		/*
		 * Get the bounds of the component.
		 */
		r = getBounds(r);

		/*
		 * Set the rectangle's y to the y value for the assembly.
		 */
		r.y = r.y
			+ r.height
			- this.assemblyHeight;

		/*
		 * Set the rectangle's height to the component's assembly height.
		 */
		r.height = this.assemblyHeight;

		/*
		 * Return the assembly rectangle.
		 */
		return r;
	}

	/**
	 * Get the sun shade rectangle, which is the top part of the component's bounds
	 * with the height of the sun shade.
	 *
	 * @return  the sun shade rectangle.
	 */
	public Rectangle getSunShadeRect() {
		// Only the height is replaced. The x, y and width stay those of the component's bounds, so
		// the shade sits along the top edge.
		return getSunShadeRect(null);
	}

	/**
	 * Get the sun shade rectangle, which is the top part of the component's bounds
	 * with the height of the sun shade.
	 * <br/><br/>
	 * The client can reuse a rectangle by specifying as a parameter the
	 * <code>Rectangle</code> instance it will use to return the sun shade rectangle.
	 *
	 * @param r  the <code>Rectangle</code> instance to reuse (optional).
	 *
	 * @return the sun shade rectangle.
	 */
	public Rectangle getSunShadeRect(Rectangle r) {
		/*
		 * Get the bounds of the component.
		 */
		r = getBounds(r);

		/*
		 * Set the rectangle's height to the component's sun shade height.
		 */
		r.height = this.sunShadeHeight;

		/*
		 * Return the sun shade rectangle.
		 */
		return r;
	}

	/**
	 * Get the projection of the sun shade, which starts below the sun shade and
	 * has the height of the sun shade depth.
	 *
	 * @return	the sun shade projection rectangle.
	 */
	public Rectangle getSunShadeProjectionRect() {
		// The projection starts just below the shade, and its height is the depth. It is not
		// clipped to the bounds. In a component made by createFromAssemblyAndSunShade with
		// assembly y=100, shade height 8 and offset 12, the bounds start at y=80. The shade covers
		// 80..88 and the projection starts at 88, 12 above the assembly. With a depth over 12 it
		// overlaps the assembly.
		return getSunShadeProjectionRect(null);
	}

	/**
	 * Get the projection of the sun shade, which starts below the sun shade and
	 * has the height of the sun shade depth.
	 * <br/><br/>
	 * If the client wishes to re-use the return value, then they should specify the rectangle
	 * to reuse.
	 *
	 * @param r  the <code>Rectangle</code> instance to reuse (optional).
	 *
	 * @return	the sun shade projection rectangle.
	 */
	public Rectangle getSunShadeProjectionRect(Rectangle r) {
		/*
		 * Get the bounds of the component.
		 */
		r = getBounds(r);

		/*
		 * Set the y to the projection's y coordinate.
		 */
		r.y += this.sunShadeHeight;

		/*
		 * Set the rectangle's height to the sun shade depth.
		 */
		r.height = this.sunShadeDepth;

		/*
		 * Return the rectangle.
		 */
		return r;
	}

	/**
	 * Does the window component intersect another rectangle?
	 *
	 * @param r	another rectangle.
	 *
	 * @return whether this component intersects another rectangle.
	 */
	public boolean intersects(Rectangle r) {
		// This tests the full bounds, shade area included, not just the assembly. It overwrites
		// scratch, which paintComponent also uses, so scratch holds nothing meaningful between
		// calls.
		this.scratch = getBounds(this.scratch);
		return this.scratch.intersects(r);
	}

	/**
	 * Overridden <code>paintComponent</code> method.  Paints the assembly and, unless hidden
	 * or without depth, the sun shade and its projection.
	 *
	 * @param g the graphics context for rendering.
	 */
	@Override
	public void paintComponent(Graphics g) {

		/*
		 * Set to paint the normal mode colors.  The code immediately below will override them
		 * if "overlapping" is in play.
		 */
		DrawFillColors assemblyDrawFillColors = this.assemblyNormalColors,
					   sunShadeDrawFillColors = this.sunShadeNormalColors,
					   sunShadeProjectionDrawFillColors = this.sunShadeProjectionNormalColors;

		/*
		 * If we are overlapping, use the overlap colors.
		 */
		if (this.overlapping) {
			// All three overlap colour sets replace the normal ones together. In overlap mode the
			// default projection colours are both null, so no projection is drawn.
			assemblyDrawFillColors = this.assemblyOverlapColors;
			sunShadeDrawFillColors = this.sunShadeOverlapColors;
			sunShadeProjectionDrawFillColors = this.sunShadeProjectionOverlapColors;
		}

		/*
		 * Render the component's assembly.
		 */
		this.scratch = getAssemblyRect(this.scratch);
		// The assembly is painted first, so a shade or projection that reaches into it is drawn
		// over it. Each getter refills scratch from the bounds, so reusing it between the three
		// calls is harmless. With a depth of 0 or less, neither the shade nor the projection is
		// drawn, whatever the shade height.
		paintRect(g, this.scratch, assemblyDrawFillColors);

		/*
		 * If we are not hiding the shade and it has depth,
		 * Render the component's shade and its projection.
		 */
		if (!this.hideSunShade && this.sunShadeDepth > 0) {
			/*
			 * Render the shade.
			 */
			paintRect(g, getSunShadeRect(this.scratch), sunShadeDrawFillColors);

			/*
			 * Render the sun shade projection with the composite.
			 */
			paintRect(g, getSunShadeProjectionRect(this.scratch), sunShadeProjectionDrawFillColors, this.composite);
		}
	}

	/**
	 * An overridden <code>paramString</code> method.
	 *
	 */
	@Override
	protected String paramString() {
		// These fields are appended to Swing's own parameter string, so toString shows the window
		// geometry and mode flags.
		return super.paramString()
			+ ",assemblyHeight="					+ this.assemblyHeight				//$NON-NLS-1$
			+ ",sunShadeHeight="					+ this.sunShadeHeight				//$NON-NLS-1$
			+ ",sunShadeDepth="						+ this.sunShadeDepth				//$NON-NLS-1$
			+ ",overlapping="						+ this.overlapping					//$NON-NLS-1$
			+ ",hideSunShade="						+ this.hideSunShade;				//$NON-NLS-1$
	}

	/**
	 * Create a window component from the bounds of the assembly, the height of the window's sun
	 * shade, the offset of the sun shade, and the depth of the sun shade.
	 * <br/><br/>
	 * The component's bounds extend above the assembly by the sun shade height plus the
	 * sun shade offset.
	 *
	 * @param assemblyBounds the rectangle specifying the position and size of the window
	 *    assembly.
	 *
	 * @param sunShadeHeight the height of the sun shade.
	 * @param sunShadeOffset the vertical offset of the sun shade from the top of the window
	 *    assembly.
	 * @param sunShadeDepth the depth of the sun shade.
	 *
	 * @return the created window component.
	 */
	public static WindowComponent createFromAssemblyAndSunShade(
		Rectangle assemblyBounds
		,int sunShadeHeight
		,int sunShadeOffset
		,int sunShadeDepth
	) {
		/*
		 * The extra height above the assembly taken by the shade and its offset.
		 */
		int baseArrayHeight =	sunShadeHeight
								+ sunShadeOffset;

		/*
		 * Create the window component.
		 */
		WindowComponent windowComponent = new WindowComponent(
			 assemblyBounds.x										// bounds.x
			,assemblyBounds.y - baseArrayHeight						// bounds.y
			,assemblyBounds.width									// bounds.width
			,assemblyBounds.height + baseArrayHeight				// bounds.height
			,assemblyBounds.height									// assemblyHeight
			,sunShadeHeight											// sunShadeHeight
			,sunShadeDepth											// sunShadeDepth
		);

		/*
		 * Return the new window
		 */
		return windowComponent;
	}

	/**
	 * Paint a window component built from the bounds of the assembly, the height of the
	 * window's sun shade, the offset of the sun shade, and the depth of the sun shade.
	 *
	 * @param g the graphics context to use for rendering.
	 *
	 * @param assemblyBounds the rectangle specifying the position and size of the window
	 *    assembly.
	 *
	 * @param sunShadeHeight the height of the sun shade.
	 * @param sunShadeOffset the vertical offset of the sun shade from the top of the window
	 *    assembly.
	 * @param sunShadeDepth the depth of the sun shade.
	 *
	 * @param overlapping the overlapping state to use when painting the window component.
	 *
	 * @param hideSunShade whether or not to hide the sun shade.
	 *
	 * @param assemblyFillColor the color (if <code>null</code>, then no fill is performed)
	 *    to use for filling the assembly in normal mode.
	 */
	public static void paintFromAssemblyAndSunShade(
		Graphics g
		,Rectangle assemblyBounds
		,int sunShadeHeight
		,int sunShadeOffset
		,int sunShadeDepth
		,boolean overlapping
		,boolean hideSunShade
		,Color assemblyFillColor
	) {
		/*
		 * Create the window component.
		 */
		WindowComponent windowComponent = WindowComponent.createFromAssemblyAndSunShade(
			assemblyBounds
			,sunShadeHeight
			,sunShadeOffset
			,sunShadeDepth
		);

		/*
		 * Set the overlapping property.
		 */
		windowComponent.setOverlapping(overlapping);

		/*
		 * Set the hide sun shade property.
		 */
		windowComponent.setHideSunShade(hideSunShade);

		/*
		 * Update the fill color for the assembly.
		 */
		DrawFillColors[] drawFillColors = windowComponent.getDrawFillColors();
		// The fill is replaced only for normal mode. Overlap mode still fills the assembly with
		// its own colour. A null here leaves the assembly as a black outline only. The object
		// belongs to the component just built, so no other component is affected.
		drawFillColors[ASSEMBLY_NORMAL_COLORS_ID].fillColor = assemblyFillColor;
		// This writes back the same references already changed above. paintComponent is then
		// called on a component that is never added to a container, so g's coordinates must match
		// assemblyBounds.
		windowComponent.setDrawFillColors(drawFillColors);

		/*
		 * Render the window component.
		 */
		windowComponent.paintComponent(g);
	}
}
