package solar5.utils;

import java.io.PrintWriter;

/**
 * An object whose contents can be compared with another's, with the
 * differences written to a log.
 * @see S5ComparableUtils
 */
public interface S5Comparable
{
    /**
     * Compare the contents of this object with those of another.
     * @param that the object to compare with; may be <code>null</code>
     * @param thisName a name for this object in the log
     * @param thatName a name for <code>that</code> in the log
     * @param log where differences are written; <code>null</code> for standard error
     * @return <code>true</code> if the contents match
     */
    boolean compareTo(S5Comparable that, String thisName, String thatName, PrintWriter log);
}
