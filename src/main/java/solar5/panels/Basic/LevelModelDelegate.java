package solar5.panels.Basic;

/**
 * Told by {@link LevelModel} when the current level changes and when a level is added or is about
 * to be removed.
 */
interface LevelModelDelegate
{
    void didChangeCurrentLevel(Level level);

    void didAddLevel(Level level);

    void willRemoveLevel(Level level);
}
