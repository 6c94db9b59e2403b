package solar5.panels.utils;

import java.util.Enumeration;
import java.util.Vector;

// Methods on a Solar5TableColumnHeader are not synchronized.

public class Solar5TableColumnHeader {

    private Object id;

    // Vector<Solar5TextField>, a Vector that contains all the Solar5TextFields whose occupancy qualifies
    // those Solar5TextFields to reside in this Solar5TableColumnHeader.

    private Vector<Solar5TextField> vector;


    // Validity Flag for the Remaining fields of a Solar5TableColumnHeader. This flag should be set
    // to false any time anything changes in vector, and upon creation of a Solar5TableColumnHeader.

    private boolean __haveSizeConstraints;

    // Greatest of MinimumSizes of all added Solar5TextFields.

    private int __greatestMinimumSize;

    // Smallest of PreferredSizes of all added Solar5TextFields.

    private int __leastPreferredSize;

    // Largest of PreferredSizes of all added Solar5TextFields.

    private int __greatestPreferredSize;

    // Smallest of MaximumSizes of all added Solar5TextFields.

    private int __leastMaximumSize;



    /**
     * Computes the sizes lazily. Each field's doAddSizeConstraints calls back addSizeConstraints.
     * This runs once, until resetSizeConstraints clears the flag.
     */
    private void checkSizeConstraints() {

        if (!__haveSizeConstraints) {

            Enumeration enumeration = vector.elements();

            while (enumeration.hasMoreElements()) {

                ((Solar5TextField) enumeration.nextElement())
                .doAddSizeConstraints(this);
            }

            __haveSizeConstraints = true;
        }
    }



    public Solar5TableColumnHeader() {
        this(null);
    }

    public Solar5TableColumnHeader(Object id) {
        this.id = id;
        vector = new Vector<Solar5TextField>();
        resetSizeConstraints();
    }



    protected String paramString() {

        String result = "id=" + id;

        result += ",haveSizeConstraints=" + __haveSizeConstraints;
        result += ",greatestMinimumSize=" + __greatestMinimumSize;
        result += ",leastPreferredSize=" + __leastPreferredSize;
        result += ",greatestPreferredSize=" + __greatestPreferredSize;
        result += ",leastMaximumSize=" + __leastMaximumSize;

        return result;
    }

    public String toString() {
        return super.toString() + "[" + paramString() + "]";
    }



    /**
     * Clears the field list as well as the cached sizes, so fields must be added again. The
     * extremes start at the opposite limits so the first reported field replaces each one.
     */
    public void resetSizeConstraints() {

        vector.removeAllElements();

        __haveSizeConstraints = false;
        // With no fields, the getters return these limits, e.g. getGreatestPreferredSize gives
        // Integer.MIN_VALUE.
        __greatestMinimumSize = Integer.MIN_VALUE;
        __leastPreferredSize = Integer.MAX_VALUE;
        __greatestPreferredSize = Integer.MIN_VALUE;
        __leastMaximumSize = Integer.MAX_VALUE;
    }

    public void add(Solar5TextField textField) {
        vector.add(textField);
        __haveSizeConstraints = false;
    }

    /**
     * Folds one field's widths into the running extremes. For example, (40,40,MAX) and then
     * (60,60,MAX) give greatestMinimum 60, leastPreferred 40, greatestPreferred 60 and
     * leastMaximum MAX.
     */
    public void addSizeConstraints(int minimumSize, int preferredSize, int maximumSize) {

        if (__greatestMinimumSize < minimumSize) {

            __greatestMinimumSize = minimumSize;
        }

        if (__leastPreferredSize > preferredSize) {

            __leastPreferredSize = preferredSize;
        }

        if (__greatestPreferredSize < preferredSize) {

            __greatestPreferredSize = preferredSize;
        }

        if (__leastMaximumSize > maximumSize) {

            __leastMaximumSize = maximumSize;
        }
    }



    public Object getID() {
        return id;
    }



    /**
     * Each getter computes the sizes first if the flag is false.
     */
    public int getGreatestMinimumSize() {

        checkSizeConstraints();
        return __greatestMinimumSize;
    }

    public int getLeastPreferredSize() {

        checkSizeConstraints();
        return __leastPreferredSize;
    }

    public int getGreatestPreferredSize() {

        checkSizeConstraints();
        return __greatestPreferredSize;
    }

    public int getLeastMaximumSize() {

        checkSizeConstraints();
        return __leastMaximumSize;
    }
}
