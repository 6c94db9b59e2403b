/*
 * A vertical fin beside the window's left edge, whose depth and offset come from the left-fin
 * values stored for the assembly. The two factories give the default thickness with both
 * extensions either CONTIGUOUS or zero.
 */
package solar5.model;

import solar5.panels.utils.Solar5DataIntegrity;

public class WindowLeftFin extends WindowFin {
	
	public static WindowLeftFin createSimpleContiguousFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return
			new WindowLeftFin(
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				WindowFin.CONTIGUOUS, 
				WindowFin.CONTIGUOUS ) ;
	}
	
	public static WindowLeftFin createSimpleShortFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return
			new WindowLeftFin(
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				0.0f, 
				0.0f ) ;
	}

	@Override
	final float depth() {
		return this.sdi.getFinld( this.index ) ;
	}

	@Override
	final float offset() {
		return this.sdi.getFinlo( this.index ) ;
	}

	@Override
	protected float[][] vertices(
		final WindowKind windowKind ) {
		// vertex layout:
		// { { l,b,f },{ r, b,f },{r,t,f},{l,t,f}, f face
		// { { l,b,0, },{ r, b,0 },{r,t,0},{l,t,0} } b face
		float rightVertex = -this.offset() ;
		// The fin lies left of x = 0 and grows leftward: offset 0.5 and thickness 0.25 give a
		// right face at -0.5 and a left face at -0.75.
		float leftVertex = rightVertex - this.thickness();
		float bottomVertex = -this.leftOrBottomExtension() ;
		// It spans from leftOrBottomExtension below y = 0 to rightOrTopExtension above the window
		// height: extensions 0 and 0.5 on a window 4 high give y from 0 to 4.5; z runs from 0 to
		// depth.
		float topVertex = windowKind.height() + this.rightOrTopExtension() ;
		float backVertex = 0.0f ;
		float frontVertex = this.depth() ;
		return 
			new float[][] {
			/* 0 */
			{ leftVertex, bottomVertex, frontVertex },
			{ rightVertex, bottomVertex, frontVertex },
			{ rightVertex, topVertex, frontVertex },
			{ leftVertex, topVertex, frontVertex },
			{ leftVertex, bottomVertex, backVertex },
			{ rightVertex, bottomVertex, backVertex },
			{ rightVertex, topVertex, backVertex },
			{ leftVertex, topVertex, backVertex },
			} ; }
	
	public WindowLeftFin( 
		final Solar5DataIntegrity sdi,
		final int index,
		final float thickness,
		final float leftOrBottomExtension,
		final float rightOrTopExtension ) {
		super( 
			sdi,
			index,
			thickness,
			leftOrBottomExtension,
			rightOrTopExtension ) ;
	}

}
