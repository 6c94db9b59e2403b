package solar5.panels.utils.jogl;

/**
 * Chooses which select-mode hits count when looking for the nearest one.
 */
interface HitFilter
{
    boolean accept(Hit hit, boolean simulationPlayingOrPaused);
}
