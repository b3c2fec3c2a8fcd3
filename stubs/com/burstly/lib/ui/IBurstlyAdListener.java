/* Stand-in for the Burstly ad SDK's listener (com.burstly.lib.ui.IBurstlyAdListener). */
package com.burstly.lib.ui;

public interface IBurstlyAdListener {
    void adNetworkDismissFullScreen(String adNetworkName);

    void adNetworkPresentFullScreen(String adNetworkName);

    void adNetworkWasClicked(String adNetworkName);

    void attemptingToLoad(String adNetworkName);

    void didLoad(String adNetworkName, boolean fullscreen);

    void didPrecacheAd(String adNetworkName);

    void failedToDisplayAds();

    void failedToLoad(String adNetworkName);

    void finishRequestToServer();

    void onCollapse();

    void onExpand(boolean mayClose);

    void onHide();

    void onShow();

    void requestThrottled(int timeToWaitMS);

    void startRequestToServer();

    void viewDidChangeSize(AdSize oldSize, AdSize newSize);
}
