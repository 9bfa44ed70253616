package com.bribetia.wwwdr;

import com.bribetia.weixiaowang.reading.activity.BookSearchActivity;

import java.util.regex.Pattern;

/**
 * 字符串校验与过滤
 */
public class ToolUtils {

    /**
     * 是否为大陆手机号码：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 去掉特殊字符，只保留字母、数字和汉字：the book search's filter. 结果再过滤一次不会改变。
     */
    public static String stringFilter(String str) {
        return BookSearchActivity.stringFilter(str);
    }
}
