/*
 * Stand-in for the Umeng share SDK's per-platform share content (the common part of
 * WeiXinShareContent and CircleShareContent). Plain stand-in: it holds text, title, target URL
 * and image for the share dialog's text.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage image;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    /** The platform this content is for. */
    public abstract SHARE_MEDIA getTargetPlatform();

    /** How the share dialog describes this content. */
    @Override
    public String toString() {
        return title + " / " + shareContent + " / " + targetUrl + " / " + image;
    }
}
