// Stand-in for the ad service's request. The ad service is not rebuilt: a request carries nothing.
package com.talberel.autobackgrounderager.free;

public class AdRequest {
    private AdRequest() {
    }

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
