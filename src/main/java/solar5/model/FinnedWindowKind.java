/*
 * Extends the window kind with an optional overhang, left fin and right fin. The two-argument
 * constructor reads these parts from the data-integrity store at the same index. vertexCount sizes
 * the shared interleaved buffer for the box plus every non-null part. initVertexBuffer fills that
 * buffer in a fixed order: the six box faces from the superclass, then the overhang, left fin and
 * right fin, each only when its depth is positive.
 */
package solar5.model;

import heed.utils.RelativeOrientation;

import java.nio.FloatBuffer;

import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Describes common window properties that apply either to all finned windows in SDI or a specified set of them.
 *
 */
public class FinnedWindowKind extends WindowKind {
    /**
     * Takes twelve arguments in this order: body color, key, orientation name, quantity, width and
     * height, then depth and offset for the overhang, left fin and right fin. Under Formatter's
     * rules, a null argument prints as "null".
     */
    private static final String TOOL_TIP_HTML_FORMAT = "<html><head>"
            + "<style type=\"text/css\" title=\"text/css\">"
            + "body { color: %s; }"
            + "h1 { font-size: medium; font-weight: bold; }"
            + "td.ra { text-align: right; }"
            + "</style></head>"
            + "<body><h1>%s: %s</h1>"
            + "<table>"
            + "<tr><td>Quantity:</td><td>%1d</td></tr>"
            + "<tr><td>Width:</td><td class=\"ra\">%1.2f</td></tr>"
            + "<tr><td>Height:</td><td class=\"ra\">%1.2f</td></tr>"
            + "</table>"
            + "<table><th><td>Depth</td><td>Offset</td></th>"
            + "<tr><td>Overhang:</td><td class=\"ra\">%1.2f</td><td class=\"ra\">%1.2f</td></tr>"
            + "<tr><td>Left Fin:</td><td class=\"ra\">%1.2f</td><td class=\"ra\">%1.2f</td></tr>"
            + "<tr><td>Right Fin:</td><td class=\"ra\">%1.2f</td><td class=\"ra\">%1.2f</td></tr>"
            + "</table>" + "</body></html>";

    private static final String HIGHLIGHTED_HTML_COLOR_NAME = "black";

    private static final String NON_HIGHLIGHTED_HTML_COLOR_NAME = "gray";

    private final WindowOverhang overhang;
    private final WindowLeftFin leftFin;
    private final WindowRightFin rightFin;

    /**
     * A rebuild from colorsChanged reuses this capacity. Counting parts by presence rather than
     * depth keeps room for a part whose depth turns positive after the first load: the 24 box
     * vertices plus each part's own count.
     */
    @Override
    protected int vertexCount() {
        // Capacity counts the vertices of every non-null part, whether or not initVertexBuffer loads it.
        return super.vertexCount()
                + (this.overhang != null ? this.overhang.vertexCount() : 0)
                + (this.leftFin != null ? this.leftFin.vertexCount() : 0)
                + (this.rightFin != null ? this.rightFin.vertexCount() : 0);
    }

    /**
     * The order is required. The superclass call throws if the buffer is already loaded, and it
     * writes the 24 box vertices first; the parts then load into the same buffer after them.
     */
    @Override
    protected void initVertexBuffer(FloatBuffer buffer) {
        super.initVertexBuffer(buffer);
        // A part with zero or negative depth writes nothing, so the filled length can be shorter
        // than the capacity.
        if (this.overhang != null && this.overhang.depth() > 0f) {
            this.overhang.initVertexBuffer(buffer, this);
        }

        if (this.leftFin != null && this.leftFin.depth() > 0f) {
            this.leftFin.initVertexBuffer(buffer, this);
        }

        if (this.rightFin != null && this.rightFin.depth() > 0f) {
            this.rightFin.initVertexBuffer(buffer, this);
        }
    }

    private final WindowOverhang getOverhang() {
        return this.overhang;
    }

    private final WindowLeftFin getLeftFin() {
        return this.leftFin;
    }

    private final WindowRightFin getRightFin() {
        return this.rightFin;
    }

    /**
     * Any part may be null. A null part adds no vertices, is never loaded, and shows as "null" in
     * the tool tip and paramString.
     */
    protected FinnedWindowKind(Solar5DataIntegrity sdi, int index, WindowOverhang overhang, WindowLeftFin leftFin, WindowRightFin rightFin) {
        super(sdi, index);
        this.overhang = overhang;
        this.leftFin = leftFin;
        this.rightFin = rightFin;
    }

    private FinnedWindowKind(Solar5DataIntegrity sdi, int index, WindowOverhangAndFinsSet overhangAndFins) {
        this (sdi, index, overhangAndFins.overhang, overhangAndFins.leftFin, overhangAndFins.rightFin);
    }

    /**
     * Used by subclasses such as DoorKind; the parts come from a set built from the same store and
     * index.
     */
    protected FinnedWindowKind(Solar5DataIntegrity sdi, int index) {
        this(sdi, index, new WindowOverhangAndFinsSet(sdi, index));
    }

    @Override
    public String toolTipText(String key, RelativeOrientation orientation, boolean highlighted) {
        return String.format(TOOL_TIP_HTML_FORMAT,
                highlighted ? HIGHLIGHTED_HTML_COLOR_NAME : NON_HIGHLIGHTED_HTML_COLOR_NAME,
                key,
                nameForRelativeOrientation(orientation),
                Integer.valueOf(this.quantity()),
                Float.valueOf(this.width()), Float.valueOf(this.height()),
                this.overhang == null ? null : Float.valueOf(this.overhang.depth()),
                this.overhang == null ? null : Float.valueOf(this.overhang.offset()),
                this.leftFin == null ? null : Float.valueOf(this.leftFin.depth()),
                this.leftFin == null ? null : Float.valueOf(this.leftFin.offset()),
                this.rightFin == null ? null : Float.valueOf(this.rightFin.depth()),
                this.rightFin == null ? null : Float.valueOf(this.rightFin.offset())
                );
    }

    @Override
    protected String paramString() {
        return new StringBuilder(super.paramString())
        .append(",overhang=").append(this.overhang)
        .append(",leftFin=").append(this.leftFin)
        .append(",rightFin=").append(this.rightFin)
        .toString();
    }
}
