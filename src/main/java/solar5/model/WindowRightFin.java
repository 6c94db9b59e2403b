/*
 * A vertical fin beside the window's right edge, mirroring the left fin, with depth and offset
 * taken from the right-fin values stored for the assembly. The two factories give the default
 * thickness with both extensions either CONTIGUOUS or zero.
 */
package solar5.model;

import solar5.panels.utils.Solar5DataIntegrity;

public class WindowRightFin extends WindowFin {
	
	public static WindowRightFin createSimpleContiguousFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return 
			new WindowRightFin(
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				WindowFin.CONTIGUOUS, 
				WindowFin.CONTIGUOUS ) ;
	}
	
	public static WindowRightFin createSimpleShortFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return 
			new WindowRightFin(
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				0.0f, 
				0.0f ) ;
	}

	@Override
	final float depth() {
		return this.sdi.getFinrd( this.index ) ;
	}

	@Override
	final float offset() {
		return this.sdi.getFinro( this.index ) ;
	}

	@Override
	protected float[][] vertices(
		final WindowKind windowKind ) {
		// vertex layout:
		// { { l,b,f },{ r, b,f },{r,t,f},{l,t,f}, f face
		// { { l,b,0, },{ r, b,0 },{r,t,0},{l,t,0} } b face
		float leftVertex = windowKind.width() + this.offset() ;
		// The fin starts offset past the window's right edge and grows rightward: width 3, offset
		// 0.5 and thickness 0.25 give x from 3.5 to 3.75.
		float rightVertex = leftVertex + this.thickness();
		float bottomVertex = -this.leftOrBottomExtension() ;
		// Vertical span and z range follow the same rule as the left fin: from
		// leftOrBottomExtension below y = 0 to rightOrTopExtension above the window height, and
		// from z 0 to depth.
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
	
	public WindowRightFin( 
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
