/*
 * Stand-in for the Umeng share SDK's UMSocialService (share panel). Plain stand-in that reaches
 * no network: openShare(activity, forceLogin) shows a simple dialog listing the configured
 * platforms, each with what it would share (its own content set by setShareMedia, else the
 * general text and image plus the target URL of the handler added for it), and records that
 * same text in the public static field lastShared.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

    /** The text of the last share dialog, i.e. what would have been shared; null before any. */
    public static String lastShared;

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private String shareContent;
    private UMImage image;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        StringBuilder sb = new StringBuilder();
        for (SHARE_MEDIA platform : config.getPlatforms()) {
            sb.append(platform).append(": ");
            BaseShareContent content = contents.get(platform);
            if (content != null) {
                sb.append(content);
            } else {
                UMSsoHandler handler = UMSsoHandler.ADDED.get(platform);
                sb.append(shareContent);
                if (handler != null && handler.getTargetUrl() != null) {
                    sb.append(" / ").append(handler.getTargetUrl());
                }
                sb.append(" / ").append(image);
            }
            sb.append('\n');
        }
        lastShared = sb.toString();
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setMessage(lastShared)
                .setPositiveButton("关闭", null)
                .show();
    }
}
