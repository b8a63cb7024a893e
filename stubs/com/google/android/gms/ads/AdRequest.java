/*
 * Stand-in for Google's ads SDK: the ad service is not on these machines, so a request carries
 * nothing and no ad is ever served.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
