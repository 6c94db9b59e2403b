package solar5.panels.utils;

/**
 * Maps the elapsed fraction of an animation (0..1) onto the fraction handed to an Animation.
 */
interface TimeWarper
{
    float warp(float time);
}
