/*
 * Callback a native ad slot uses to ask its owner for a replacement ad.
 */
package unnamed;

/** Told when a shown native ad was used up (clicked) and the slot wants a new one. */
public interface AdViewListener {
    void onNeedRefresh();
}
