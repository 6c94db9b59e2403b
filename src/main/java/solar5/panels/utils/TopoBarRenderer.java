/*
 * Paints a bar as a pseudo-3D block whose front and side faces are banded by level. The range from
 * minimum to maximum level is split into as many equal steps as there are front paints, and each
 * band of the bar's height takes the paint of its step. The top face repeats the paint of the
 * highest band reached. paintBar fills first and then draws the edges, and each fill step restores
 * the Graphics2D transform it started from.
 */
package solar5.panels.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

public final class                TopoBarRenderer
                  implements BarRenderer {
	
	/**
	 * Factor applied to an edge stroke's width when highlighting, e.g. 1.5 becomes 4.5.
	 */
	private static final float SELECTED_STROKE_LINE_WIDTH_SCALE=3;
	
	private static void
	fillShapeWithPaint(
                Graphics2D g2d,
                 Shape barShape,
                 Paint barPaint,
               boolean highlightOnRollover
                     ) {

		// Highlighting casts the paint to Color, so highlighted bars need Color paints; the
		// brighter copy replaces only the local variable.
		if(highlightOnRollover) {
			barPaint=((Color)barPaint).brighter();

		}
		g2d.setPaint(barPaint);
		g2d.fill(barShape);
	}

	private static void
	fillSegment(
                Graphics2D g2d,
       AffineTransform bmat,
                 Shape barShape,
                 float leftX,
                 float widthX,
                 float depthX,
                 float depthYOverDepthXYRatio,
                 Paint frontFacePaint,
                 Paint sideFacePaint,
               boolean highlightOnRollover
               ) {

		// Side face: the rectangle, at x 0 with width widthX, is scaled to depthX wide, sheared so
		// y changes by depthY per depthX of x, and moved to the bar's right edge. Restoring the
		// saved transform before the front face makes both faces start from the caller's
		// transform.
		AffineTransform mat=g2d.getTransform();
		float px,py;
		px=leftX+widthX;
		py=0;
		g2d.translate(px, py);
		g2d.shear(0,depthYOverDepthXYRatio);
		g2d.scale(depthX/widthX, 1.0f);

		fillShapeWithPaint(g2d, barShape, sideFacePaint, highlightOnRollover);

		g2d.setTransform(mat);
		px=leftX;
		py=0;
		g2d.translate(px, py);
		fillShapeWithPaint(g2d, barShape, frontFacePaint, highlightOnRollover);
		
		g2d.setTransform(mat);
	}
	
	private static void
	drawShapeWithPaintAndStroke(
                Graphics2D g2d,
                 Shape barShape,
                 Paint barPaint,
           BasicStroke barStroke,
               boolean highlightOnRollover
                           ) {

		if(highlightOnRollover) {
			// Only the line width is carried over; the new stroke uses BasicStroke's default cap
			// and join and no dash pattern.
			barStroke=new BasicStroke(barStroke.getLineWidth()*SELECTED_STROKE_LINE_WIDTH_SCALE);
		}
		g2d.setPaint(barPaint);
		g2d.setStroke(barStroke);
		g2d.draw(barShape);
	}
	
	private final float  _minimumViewLevel;
	private final float  _maximumViewLevel;
	private final float  _viewLevelStep;
	/**
	 * The side array is read with the same index as the front array, so it needs at least as many
	 * entries.
	 */
	private final Paint[]  _frontFacePaintArray;
	private final Paint[]  _sideFacePaintArray;
	private final Paint    _outsideEdgePaint;
	private final Paint    _insideEdgePaint;
	private final BasicStroke  _outsideEdgeStroke;
	private final BasicStroke  _insideEdgeStroke;
	
	private void
	fillBar(
                Graphics2D g2d,
                 Bar bar,
               boolean highlightOnRollover
          ) {

		final AffineTransform bmat=g2d.getTransform();
		final float bleftX  =bar.getX()      ;
		final float bbottomY=bar.getY()      ;
		final float bwidthX =bar.getWidth()  ;
		final float bheightY=bar.getHeight() ;
		final float bdepthX =bar.getDepthX() ;
		final float bdepthY=bar.getDepthY();
		final float btopY=bbottomY+bheightY;
		// This ratio and the top-face shear divide by the two depths, so both must be non-zero to
		// give finite shears.
		final float depthYOverDepthXYRatio=bdepthY/bdepthX;
		int sidx=0;//segment index
		float oly,oty;//segment lower and upper y
		//paint the levels: regular first
		int facepaintsize=_frontFacePaintArray.length;
		Paint topPaint=null;
		Paint frontPaint,sidePaint;
		//start with the first and see where the optional(!) right y coincides:
		Rectangle2D.Float r2d=new Rectangle2D.Float(0, 0, bwidthX, 0);
		oly=bbottomY;
		// Band i-1 runs from the previous boundary to minimum+i*step, starting at the bar bottom.
		// A boundary above the bar top, or less than 0.5 below it, is clamped to the top, fixes
		// the top paint and ends the loop. Example: levels 0 to 100 with four paints give step 25;
		// a bar from 0 to 60 gets 0-25 paint 0, 25-50 paint 1, and 50-60 paint 2, with 75 clamped
		// to 60.
		for(int i=1/*start at 1 on purpose*/;i<facepaintsize/*the last segment is TAKEN CARE OF LATER*/;++i/*(scan from lower to upper!)*/) {
			frontPaint=_frontFacePaintArray[sidx];
			sidePaint =_sideFacePaintArray [sidx++];
			float tmpty=(_minimumViewLevel+i*_viewLevelStep);
			if(tmpty>=btopY-0.5f) {
				tmpty=btopY;
				topPaint=frontPaint;
			}
			oty=tmpty;
			float h=oty-oly;//delta y!
			r2d.y=oly;
			r2d.height=h;
			fillSegment(g2d,bmat,r2d,bleftX,bwidthX,bdepthX,depthYOverDepthXYRatio,frontPaint,sidePaint,highlightOnRollover);
			oly=oty;
			if(topPaint!=null) {
				break;
			}
		}
		// Reached when the top lies past the last inner boundary, or with one paint. The rest
		// takes the next paint: with step 25, a bar to 90 gets 75-90 in paint 3. Index 0 is read,
		// so the arrays need at least one entry.
		if(topPaint==null) {
			frontPaint=_frontFacePaintArray[sidx];
			sidePaint =_sideFacePaintArray [sidx++];
			oty=btopY;
			float h=oty-oly;//delta y!
			r2d.y=oly;
			r2d.height=h;
			fillSegment(g2d,bmat,r2d,bleftX,bwidthX,bdepthX,depthYOverDepthXYRatio,frontPaint,sidePaint,highlightOnRollover);
			oly=oty;
			topPaint=frontPaint;
		}
		//add the top:
		g2d.translate(bleftX, oly);
		g2d.shear(bdepthX/bdepthY,0);
		g2d.scale(bwidthX, bdepthY);

		r2d.y=0;
		r2d.x=0;
		r2d.height=1;//unit square, scaled by the transform
		r2d.width=1;
		fillShapeWithPaint(g2d, (Shape)r2d, topPaint, highlightOnRollover);
		g2d.setTransform(bmat);
	}

	private void
	drawBar(
                Graphics2D g2d,
                 Bar bar,
               boolean highlightOnRollover
          ) {

		Shape barShape; 
		// Inside edges go first so the outline, drawn from the bar shape itself, lies over them.
		barShape=bar.getInsideEdges();
		drawShapeWithPaintAndStroke(g2d, barShape, _insideEdgePaint, _insideEdgeStroke, highlightOnRollover);
		barShape=bar;
		drawShapeWithPaintAndStroke(g2d, barShape, _outsideEdgePaint, _outsideEdgeStroke, highlightOnRollover);
	}
	@Override
	public final String
	toString(
			) {
		return new StringBuilder()
		.append(super.toString())
		.append("[")
			.append("minimumViewLevel=")
				.append(_minimumViewLevel)
				.append(",")
			.append("maximumViewLevel=")
				.append(_maximumViewLevel)
				.append(",")
			.append("viewLevelStep=" )
				.append(_viewLevelStep )
				.append(",")
			.append("frontFacePaintArray=" )
				.append(Arrays.toString(_frontFacePaintArray))
				.append(",")
			.append("sideFacePaintArray=" )
				.append(Arrays.toString(_sideFacePaintArray))
				.append(",")
			.append("outsideEdgePaint=" )
				.append(_outsideEdgePaint )
				.append(",")
			.append("insideEdgePaint=" )
				.append(_insideEdgePaint )
				.append(",")
			.append("outsideEdgeStroke=" )
				.append(_outsideEdgeStroke )
				.append(",")
			.append("insideEdgeStroke=" )
				.append(_insideEdgeStroke )
			.append("]")
			.toString();
	}

	public
	TopoBarRenderer(
			final float  minimumViewLevel,
			final float  maximumViewLevel,
			final Paint[]  frontFacePaintArray,
			final Paint[]  sideFacePaintArray,
			final Paint  outsideEdgePaint,
			final Paint  insideEdgePaint,
			final BasicStroke  outsideEdgeStroke,
			final BasicStroke  insideEdgeStroke
			) {
		super();
		_minimumViewLevel=minimumViewLevel;
		_maximumViewLevel=maximumViewLevel;
		// The arrays are copied, so later changes to the caller's arrays leave the bands
		// unchanged; the paint objects are shared.
		_frontFacePaintArray=Arrays.copyOf(frontFacePaintArray, frontFacePaintArray.length);
		_sideFacePaintArray =Arrays.copyOf(sideFacePaintArray , sideFacePaintArray .length);
		_outsideEdgePaint   =outsideEdgePaint   ;
		_insideEdgePaint    =insideEdgePaint    ;
		_outsideEdgeStroke  =outsideEdgeStroke  ;
		_insideEdgeStroke   =insideEdgeStroke   ;
		// The step uses the front array's length: levels 0 to 100 with four paints give 25.
		// fillBar never tests the last boundary, so the top band reaches the bar top at any
		// height.
		_viewLevelStep=(maximumViewLevel-minimumViewLevel)/frontFacePaintArray.length;
	}

	/*\
	|*| defined by interface BarRenderer
	\*/
	@Override
	public final void
	paintBar(
	            Graphics2D g2d,
		            Bar bar,
		          boolean highlightOnRollover
	            ) {

		fillBar(g2d, bar, highlightOnRollover);
		drawBar(g2d, bar, highlightOnRollover);
	}
	
}
