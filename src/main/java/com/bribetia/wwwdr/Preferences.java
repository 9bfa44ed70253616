/*
 * Wraps the app's default shared preferences in a lazily created singleton that reads and writes
 * two values: a uuid string and an edit flag. The context passed to the first getInstance call is
 * kept for every later read and write, and contexts passed afterwards are ignored.
 */
package com.bribetia.wwwdr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 管理应用程序的配置信息
 */
public class Preferences {
    private static Preferences instance;
    /**
     * Static and set only by the constructor, so it holds the first caller's context for the life
     * of the process.
     */
    private static Context context;

    private Preferences(Context context) {
        Preferences.context = context;
    }

    /**
     * 获取Preferences实例
     * @param context
     * @return
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /**
     * 获取Editor对象
     *
     * @return
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * 获取SharedPreferences对象
     *
     * @return
     */
    private static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 获取uuid
     */
    public String getUuid() {
        // Empty string until setUuid has saved a value.
        return getSharedPreferences().getString("uuid", "");
    }

    /**
     * 保存uuid到XML文件
     *
     * @param uuid
     * @return 是否成功
     */
    public boolean setUuid(String uuid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("uuid", uuid);
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }

    /**
     * 获取編輯狀態值
     *
     * @return
     */
    public boolean isEdit() {
        // Defaults to true when nothing has been saved yet.
        return getSharedPreferences().getBoolean("isEdit", true);
    }

    /**
     * 保存编辑状态
     *
     * @param isEdit
     * @return 是否成功
     */
    public boolean setEdit(boolean isEdit) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("isEdit", isEdit);
        return editor.commit();
    }


}
