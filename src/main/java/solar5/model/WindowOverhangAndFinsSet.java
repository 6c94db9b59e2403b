package solar5.model;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * A set containing an {@link WindowOverhang} and 
 * two {@link WindowLeftFin} & {@link WindowRightFin} instances.
 */
class WindowOverhangAndFinsSet {
	
	// computing extensions -
	private static final float
	DEFAULT_OVERHANG_EXTENT_TO_WINDOW_WIDTH_RATIO = 0.5f ;

	// draggable items -
	final WindowOverhang overhang ;
	final WindowLeftFin leftFin ;
	final WindowRightFin rightFin ;
	
	/**
	 * Extensions are computed once from the values read here; depth and offset are still read from
	 * sdi on every call.
	 */
	WindowOverhangAndFinsSet(
		final Solar5DataIntegrity sdi,
		final int index ) {
		
		// values -
		final float wndWidth = sdi.getWindowwidth( index ) ;
		final float wndHeight = sdi.getWindowheight( index ) ;

		final float overhangThickness = WindowFin.DEFAULT_THICKNESS ;
		final float overhangDepth = sdi.getWindowoverhangdepth( index ) ;
		final float overhangOffset = sdi.getWindowoverhangoffset( index ) ;

		final float finLd = sdi.getFinld( index ) ;
		final float finLo = sdi.getFinlo( index ) ;
		final float finRd = sdi.getFinrd( index ) ;
		final float finRo = sdi.getFinro( index ) ;

		// Example: a window width of 3 gives 1.5 on each side.
		final float computedOverhangExtension =
			wndWidth * WindowOverhangAndFinsSet.DEFAULT_OVERHANG_EXTENT_TO_WINDOW_WIDTH_RATIO ;

		// fins reach from the window bottom up to the overhang.
		final float leftFinLeftOrBottomExtension = 0.0f ;
		// Example: height 4 and overhang offset 0.5 put the fin top at y 4.5, exactly at the
		// overhang's bottom face.
		final float leftFinRightOrTopExtension = overhangOffset ;
		final float rightFinLeftOrBottomExtension = 0.0f ;
		final float rightFinRightOrTopExtension = overhangOffset ;
		
		// a zero fin offset extends the overhang by the default ratio of the window width on that side;
		// otherwise the overhang reaches the fin offset, plus the fin thickness when the fin has depth.
		final float overhangLeftOrBottomExtension =
			finLo == 0.0f ?
				computedOverhangExtension :
					finLo + ( finLd > 0.0f ? WindowFin.DEFAULT_THICKNESS : 0.0f ) ;
		// Example: finRo 0.5 with finRd 2 gives 0.75, so the overhang reaches the right fin's
		// outer face at x = width + 0.75.
		final float overhangRightOrTopExtension =
			finRo == 0.0f ?
				computedOverhangExtension :
					finRo + ( finRd > 0.0f ? WindowFin.DEFAULT_THICKNESS : 0.0f ) ;

		// instantiate -
		this.overhang	=
			new WindowOverhang(
				sdi,
				index,
				overhangThickness,
				overhangLeftOrBottomExtension,
				overhangRightOrTopExtension ) ;

		// The fins take the overhang thickness, which the extension math above assumes is
		// DEFAULT_THICKNESS.
		this.leftFin =
			new WindowLeftFin(
				sdi,
				index,
				overhangThickness,
				leftFinLeftOrBottomExtension,
				leftFinRightOrTopExtension ) ;

		this.rightFin =
			new WindowRightFin(
				sdi,
				index,
				overhangThickness,
				rightFinLeftOrBottomExtension,
				rightFinRightOrTopExtension ) ;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder builder =
			new StringBuilder()
				.append( super.toString() )
				.append( "[" )
				.append( "overhang=" )
				.append( this.overhang )
				.append( ",leftFin=" )
				.append( this.leftFin )
				.append( ",rightFin=" )
				.append( this.rightFin )
				.append( "]" ) ;
		
		return builder.toString();
	}

}
