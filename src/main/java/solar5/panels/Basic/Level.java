/*
 * Immutable record of one building level: id, display name, button-set id and enabled flag. In
 * LevelModel, non-roof levels use their list position as id, while the roof carries the sentinel
 * Integer.MAX_VALUE, so isRoof depends only on the id.
 */
package solar5.panels.Basic;

class Level {

    static final int ROOF_LEVEL_ID = Integer.MAX_VALUE;

    static final boolean isRoofLevelID(final int id) {
        if (id == ROOF_LEVEL_ID) {
            return true;
        }
        return false;
    }
    private final int _id;
    private final String _name;
    private final int _buttonSetID;
    private final boolean _enabled;

    @Override
    public String toString() {
        return ("[" + super.toString() + "]" +
                ",id=" + _id +
                ",name=" + _name +
                ",buttonSetID=" + _buttonSetID +
                ",enabled=" + _enabled);
    }

    Level(final int id, final String name, final int buttonSetID, final boolean enabled) {
        _id = id;
        _name = name;
        _buttonSetID = buttonSetID;
        _enabled = enabled;
    }

    /**
     * Levels built this way are enabled.
     */
    Level(final int id, final String name, final int buttonSetID) {
        this(id, name, buttonSetID, true);
    }

    final int id() {
        return _id;
    }

    final String name() {
        return _name;
    }

    final int buttonSetID() {
        return _buttonSetID;
    }

    final boolean isEnabled() {
        return _enabled;
    }

    final boolean isRoof() {
        return isRoofLevelID(_id);
    }
}
