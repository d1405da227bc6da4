// Stand-in for Google Mobile Ads' AdRequest, written for this project from its callers.
// An empty request object; it holds no targeting and fetches nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
