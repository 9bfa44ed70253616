/*
 * Application subclass that, on creation, stores itself in two static references and as the static
 * context, then loads the saved user id and password digest from a private preferences file. Other
 * code reaches it through getInstance or instance and reads or writes its flags, which live only
 * in memory. hashPassword derives the digest from a password and the current uid, so uid must be
 * loaded or set before any hashing.
 */
package com.bribetia.wwwdr;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The static fields are process-wide state. Only uid and uPass are reloaded from storage on start;
 * the others go back to their defaults whenever the process restarts.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; it then holds the application itself, so it outlives any activity.
     */
    public static Context mContext;
    /** 默认为false，未读提醒 */
    public static boolean isRead = false;
    /** 通知记录表未读条数默认为-1 */
    public static int readNumber = -1;
    /** 存储记录多张图片的地址 */
    public static ArrayList<ImageName> list = new ArrayList<ImageName>();
    public static ArrayList<ChildBean> listChild = new ArrayList<ChildBean>();
    /** 拍照或者从相册选取图片获取List的类型 */
    public static int classType = -1;
    /** userInfo数据缓存 */
    public static String uid="";
    public static String uPass="";
    public static String provinceName;
    public static String locateAddress;
    public static String locateAddressCode;
    static MyApplication mApplication;

    /**
     * Returns null before onCreate has run; afterwards it is the same object instance() returns.
     */
    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    private boolean isAddressAhow = false; //是否添加过默认地址

    private boolean isCommented = false; //是否提交过评论

    private boolean toolFlag = false;

    private boolean activityFlag = false;

    private String clientid;

    /**
     * Starts true on every process start and has no link to the isEdit value that Preferences
     * saves to disk.
     */
    private boolean isEdit = true;



    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // All three references are set before the preferences are read, because the read goes
        // through mContext.
        instance = this;
        mApplication = this;
        mContext = this;
        SharedPreferences pref = mContext.getSharedPreferences("WeiXiaoWang",
                MODE_PRIVATE);
        // Missing keys give empty strings, so a fresh install starts with both uid and uPass
        // empty.
        uid = pref.getString("userid", "");
        uPass = pref.getString("psw", "");
    }

    /**
     * uPass and the stored "psw" hold this digest of the password, salted with the current uid, so
     * the password itself is kept nowhere.
     */
    public static String hashPassword(String password) {
        // PBKDF2 with HMAC-SHA1, 10000 rounds and a 256-bit key gives 32 bytes, which Base64
        // without line breaks turns into a 44-character string. The salt includes uid, so the same
        // password hashes differently for each user, and a digest made under one uid no longer
        // matches after uid changes.
        try {
            // A null password throws NullPointerException here.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(),
                    ("WeiXiaoWang:" + uid).getBytes(StandardCharsets.UTF_8), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked so callers need no try block; this path runs only if the platform
            // cannot provide the algorithm.
            throw new IllegalStateException(e);
        }
    }

    public static MyApplication instance() {
        return instance;
    }

    private static MyApplication instance;

    public void setToolFlag(boolean flag) {
        this.toolFlag = flag;
    }

    public boolean getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(boolean activityFlag) {
        this.activityFlag = activityFlag;
    }

    public boolean getToolFlag() {
        return toolFlag;
    }

    public void setIsCommented(boolean isComment) {
        this.isCommented = isComment;
    }

    public boolean getIsCommented() {
        return isCommented;
    }

    public void setIsAddressAhow(boolean isAddressAhow) {
        this.isAddressAhow = isAddressAhow;
    }

    public boolean getIsAddressAhow() {
        return isAddressAhow;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }
}
