/*
 * Ad stand-in: the ad service is not part of this project. This file gives the app's screens the
 * placement names that they hand to AdBannerHelper; no ad is ever shown.
 */
package com.mivorio.dev862523.app1035491;

public class AdSettings {
    public enum Placement {
        CONTENT_BANNER
    }
}
