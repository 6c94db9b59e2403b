package heed.solarpositionview.view;

/**
 * The constants of {@link ShadowedViewListener}; the listener reads none beyond
 * those it inherits from its superclass.
 */
interface ShadowedViewListenerConstants {
}
