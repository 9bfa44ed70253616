/*
 * Stand-in for the Umeng share SDK's share-panel configuration (UMSocialService.getConfig()).
 * Plain stand-in: it keeps the list of platforms the share dialog lists, all platforms at first.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(
            Arrays.asList(SHARE_MEDIA.values()));

    /** Takes these platforms off the list. */
    public void removePlatform(SHARE_MEDIA... media) {
        platforms.removeAll(Arrays.asList(media));
    }

    /** Makes these platforms, in this order, the list. */
    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }
}
