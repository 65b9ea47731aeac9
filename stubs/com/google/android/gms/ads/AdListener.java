// Stand-in for the AdMob SDK's AdListener: the callbacks that the screens override. The stand-in
// InterstitialAd never loads an ad, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
