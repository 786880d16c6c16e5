// Stand-in for the ad SDK's AdRequest: no ad network can be reached here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            // Carries no keywords or extras, unlike the SDK's request.
            return new AdRequest();
        }
    }
}
