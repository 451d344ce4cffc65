// Stand-in for Banner 1.x OnBannerListener (com.youth.banner), written from this app's calls.
package com.youth.banner.listener;

/**
 * Called when a banner page is tapped, with the index of its image in the list given to setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
