/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms. Plain stand-in (no
 * platform is ever reached); toString() gives the name shown in the share dialog.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    QQ("QQ"),
    QZONE("QQ空间"),
    RENREN("人人网"),
    DOUBAN("豆瓣"),
    EMAIL("邮件"),
    SMS("短信");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
