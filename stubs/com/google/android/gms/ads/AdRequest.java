// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (play-services-ads is not
// served here): an empty request built by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
