/*
 * Base for the box-shaped shading pieces placed around a window: each piece keeps its own
 * thickness and two extension lengths, while the subclasses here read depth and offset from the
 * shared data object at their assembly index and turn all of these into eight corner points
 * relative to a given window. initVertexBuffer paints every face with the building colour and
 * passes those colours with the corners to DraggableKind.loadVertexBuffer; vertexCount reports 24
 * vertices when depth is positive and 0 otherwise.
 */
package solar5.model;

import heed.prefs.ColorPreferences;

import java.nio.FloatBuffer;

import solar5.panels.utils.Solar5DataIntegrity;

public abstract class WindowFin {
	
	// 4 prism faces ( 4 vertices each ) + 2 base faces ( 4 vertices each )
	private static final int VERTEX_COUNT = 24 ;
	
	// extension spec constants
	public static final float CENTERED = Float.MAX_VALUE ;
	/**
	 * Holds the same value as CENTERED, so once stored the two cannot be told apart; paramString
	 * prints either one as CONTIGUOUS.
	 */
	public static final float CONTIGUOUS = Float.MAX_VALUE ;
	
	// topology spec constants
	public static final float DEFAULT_THICKNESS = 0.25f ;
	
	protected final Solar5DataIntegrity sdi ;
	
	protected final int index ;

	private float thickness ;

	private float leftOrBottomExtension, rightOrTopExtension ;
	
	/**
	 * A depth of zero or less makes vertexCount report 0, so a fin whose stored depth is 0
	 * contributes no vertices.
	 */
	abstract float depth() ;
	
	abstract float offset() ;
	
	// subclass overrides, based on "depth()" and "offset()" & topology params
	protected abstract float[][] vertices( final WindowKind windowKind ) ;
	
	final void setThickness( float thickness ) {
		this.thickness = thickness ;
	}
	
	final float thickness() { return thickness ; }
	
	final void setLeftOrBottomExtension( float leftOrBottomExtension ) {
		this.leftOrBottomExtension = leftOrBottomExtension ;
	}

	final float leftOrBottomExtension() { return leftOrBottomExtension ; }

	final void setRightOrTopExtension( float rightOrTopExtension ) {
		this.rightOrTopExtension = rightOrTopExtension ;
	}

	final float rightOrTopExtension() { return rightOrTopExtension ; }

	protected int vertexCount() {
		return depth() > 0 ? VERTEX_COUNT : 0 ;
	}
	
	/**
	 * Six identical RGBA arrays, one per face of the box, go with the eight corners from
	 * vertices(windowKind); the colour is read on every call, so a changed building colour
	 * preference shows up the next time the buffer is loaded.
	 */
	protected void initVertexBuffer(
		final FloatBuffer vertexBuffer,
		final WindowKind windowKind ) {
		// get color
		float[] buildingCellRGBAColor =
			ColorPreferences.getBuildingColor().getComponents( null ) ; //RGBA
		// r, g, b, a per face
		float[][] colors = {
			buildingCellRGBAColor,
			buildingCellRGBAColor,
			buildingCellRGBAColor,
			buildingCellRGBAColor, 
			buildingCellRGBAColor,
			buildingCellRGBAColor } ;
		// load -
		DraggableKind.loadVertexBuffer(
			vertexBuffer,
			colors,
			vertices( windowKind ) ) ;
	} 
		
	public WindowFin( 
		final Solar5DataIntegrity sdi,
		final int index,
		final float thickness,
		final float leftOrBottomExtension,
		final float rightOrTopExtension ) {
		this.sdi = sdi ;
		this.index = index ;
		this.setThickness( thickness ) ;
		this.setLeftOrBottomExtension( leftOrBottomExtension ) ;
		this.setRightOrTopExtension( rightOrTopExtension ) ;
	}
	
	protected String paramString() {
		return new StringBuilder()
			.append( "index=" )
			.append( this.index )
			.append( ",depth=" )
			.append( this.depth() )
			.append( ",offset=" )
			.append( this.offset() )
			.append( ",thickness=" )
			.append( this.thickness )
			.append( ",leftOrBottomExtension=" )
			.append( this.leftOrBottomExtension == Float.MAX_VALUE  ? "CONTIGUOUS" : this.leftOrBottomExtension )
			.append( ",rightOrTopExtension=" )
			.append( rightOrTopExtension == Float.MAX_VALUE ? "CONTIGUOUS" : this.rightOrTopExtension )
			.toString() ;
	}

	@Override
	public String toString() {
		final StringBuilder builder =
		new StringBuilder()
			.append( super.toString() )
			.append( "[" )
			.append( this.paramString() )
			.append( "]" ) ;
		
		return builder.toString();
	}
	
	

}
