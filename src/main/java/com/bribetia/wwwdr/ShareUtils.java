/*
 * Opens the Umeng share panel, either with a fixed platform list or with web-page content prepared
 * for WeChat, WeChat Moments, email and SMS. A single static UMSocialService holds the platform
 * list and the share media, so each call rewrites that shared configuration before opening the
 * panel. shareWeb registers the platform handlers and sets the content first, and calls openShare
 * last.
 */
package com.bribetia.wwwdr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils {
    /**
     * Created once when the class loads. Both methods change its config, so settings from one call
     * stay in place until a later call replaces them.
     */
    final private static UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.bribetia.wwwdr");

    public static void share(Context context) {
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        mController.openShare((Activity) context, false);
    }

    /**
     * 分享
     *
     * @param context
     * @param bitmap     图标
     * @param text       title
     * @param targetUrl  网址
     */
    public static void shareWeb(Context context, Bitmap bitmap, String text, String targetUrl,String msg) {
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        // Handlers are added before openShare so the email, SMS and WeChat entries already carry
        // the target URL when the panel appears.
        addSINAMPlatform(targetUrl);
        addEmailPlatform(targetUrl);
        addSMSPlatform(targetUrl);
        addWXPlatform(context, bitmap, text, msg, targetUrl);
        // When external storage is not mounted, the bundled logo is shared instead of the given
        // bitmap. The WeChat contents set by addWXPlatform use the bitmap in either case.
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            mController.setShareMedia(new UMImage(context, bitmap));
        } else {
            mController.setShareMedia(new UMImage(context, R.drawable.my_logo));
        }
        mController.setShareContent(msg);
        mController.openShare((Activity) context, false);
    }

    //新浪微博
    private static void addSINAMPlatform(String targetUrl) {
    }

    //email
    private static void addEmailPlatform(String targetUrl) {
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.setTargetUrl(targetUrl);
        emailHandler.addToSocialSDK();
    }

    //sms
    private static void addSMSPlatform(String targetUrl) {
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.setTargetUrl(targetUrl);
        smsHandler.addToSocialSDK();
    }

    //weixin
    private static void addWXPlatform(Context context, Bitmap bitmap, String text, String msg, String targetUrl) {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        //微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(msg);
        weixinContent.setTitle(text);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareMedia(new UMImage(context, bitmap));
        mController.setShareMedia(weixinContent);
        //朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(msg);
        circleMedia.setTitle(text);
        circleMedia.setShareMedia(new UMImage(context, bitmap));
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);


        // Both WeChat handlers use the same appId and appSecret; the second one is marked with
        // setToCircle(true) for Moments.
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        wxHandler.addToSocialSDK();
        //朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
}
