/*
 * Rectangle with a comment that hit-tests a mouse point and remembers whether the last test hit.
 */
package solar5.panels.Basic;

final class Bar {

    int barX;
    int barY;
    int barWidth;
    int barHeight;
    String barComment;

    boolean barSelect = false;

    public Bar (int x, int y, int width, int height, String comment) {
	barComment=comment;

	barX = x;
	barY = y;
	barWidth = width;
	barHeight = height;

    }

    public boolean selectBar(int xmouse, int ymouse) {	
	// Edges are inclusive, so a bar at x=10 with width 5 matches x from 10 through 15.
	if (xmouse >= barX && ymouse >= barY && 
	    xmouse <= barX+barWidth && ymouse <= barY+ barHeight) barSelect = true;
	else barSelect = false;

	return barSelect;
    }
	
    public String barComment() {
	return barComment;
    }
}
