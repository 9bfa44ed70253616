/*
 * Stand-in for the Umeng share SDK's platform handlers (the common part of EmailHandler,
 * SmsHandler and UMWXHandler). Plain stand-in: addToSocialSDK() files the handler under its
 * platform, where the share dialog reads its target URL; nothing is ever sent.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public abstract class UMSsoHandler {

    /** The handlers added with addToSocialSDK(), by platform (the last one added wins). */
    public static final Map<SHARE_MEDIA, UMSsoHandler> ADDED =
            new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

    private String targetUrl;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The platform this handler serves. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public void addToSocialSDK() {
        ADDED.put(getTargetPlatform(), this);
    }
}
