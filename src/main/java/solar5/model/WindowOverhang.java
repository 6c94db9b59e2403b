/*
 * A horizontal slab above the window, whose depth and offset come from the overhang values stored
 * for the assembly. The two factories give the default thickness with both extensions either
 * CONTIGUOUS or zero.
 */
package solar5.model;

import solar5.panels.utils.Solar5DataIntegrity;

public class WindowOverhang extends WindowFin {
	
	public static WindowOverhang createSimpleContiguousFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return 
			new WindowOverhang( 
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				WindowFin.CONTIGUOUS, 
				WindowFin.CONTIGUOUS ) ;
	}
	
	public static WindowOverhang createSimpleShortFin(
		final Solar5DataIntegrity sdi,
		final int index ) {
		return 
			new WindowOverhang( 
				sdi,
				index,
				WindowFin.DEFAULT_THICKNESS, 
				0.0f, 
				0.0f ) ;
	}

	@Override
	final float depth() {
		return this.sdi.getWindowoverhangdepth( this.index ) ;
	}

	@Override
	final float offset() {
		return this.sdi.getWindowoverhangoffset( this.index ) ;
	}

	@Override
	protected float[][] vertices(
		final WindowKind windowKind ) {
		// vertex layout:
		// { { l,b,f },{ r, b,f },{r,t,f},{l,t,f}, f face
		// { { l,b,0, },{ r, b,0 },{r,t,0},{l,t,0} } b face
		float leftVertex = -this.leftOrBottomExtension() ;
		// It runs along x past both window edges: width 3 with extensions 1.5 and 1.5 gives x from
		// -1.5 to 4.5.
		float rightVertex = windowKind.width() +this.rightOrTopExtension() ;
		// The underside sits offset above the window top and the slab rises by thickness: height
		// 4, offset 0.5 and thickness 0.25 give y from 4.5 to 4.75.
		float bottomVertex = windowKind.height() + this.offset() ;
		float topVertex = bottomVertex + this.thickness() ;
		float backVertex = 0.0f ;
		// Front at depth and back at 0, so the slab reaches depth units along z.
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
	
	public WindowOverhang( 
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
