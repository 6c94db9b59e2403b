package solar5.panels.utils;

/**
 * One animated change, driven by Animator with a ratio that runs up to 1.
 */
interface Animation
{
    void animate(float ratio);
}
