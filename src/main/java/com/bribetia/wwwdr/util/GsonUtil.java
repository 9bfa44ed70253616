package com.bribetia.wwwdr.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象之间的转换
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 把 JSON 对象文本转换为 cls 类型的对象
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 按 type（例如 new TypeToken&lt;ArrayList&lt;X&gt;&gt;(){}.getType()）转换 JSON 文本，通常用于列表
     */
    public static <T> T jsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
