// Stand-in for the AdMob SDK's AdRequest (com.google.android.gms.ads), which no registry here
// serves. It carries nothing: no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
