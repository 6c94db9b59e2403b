package solar5.panels;

/**
 * Thrown by the phased recalculation to leave its loop; it carries the screen id to go to next.
 */
class WayOutException extends Exception {

    private final int wayOut;

    WayOutException(final int wayOut) {
        super("way out to " + wayOut);
        this.wayOut = wayOut;
    }

    int getWayOut() {
        return wayOut;
    }
}
