package heed.prefs;

/**
 * The base of the program's preference classes, which keep their values in
 * the user's {@link java.util.prefs.Preferences} tree under one node of the program's own.
 */
public abstract class Preferences {

    /**
     * The name of the user node that holds every preference of the program.
     */
    private static final String HEED_NODE_NAME = "heed";

    /**
     * Returns the user preference node that holds every preference of the program.
     *
     * @return  the program's user preference node
     */
    protected static final java.util.prefs.Preferences userHEEDNode() {
        return java.util.prefs.Preferences.userRoot().node(HEED_NODE_NAME);
    }

    protected Preferences() {
    }
}
