// Stand-in for the ad service's AdRequest: no network; only remembers the test device it was built with.
package com.google.android.gms.ads;

public class AdRequest {

    private final String testDevice;

    private AdRequest(String testDevice) {
        this.testDevice = testDevice;
    }

    public static class Builder {
        private String testDevice;

        public Builder addTestDevice(String deviceId) {
            this.testDevice = deviceId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevice);
        }
    }
}
