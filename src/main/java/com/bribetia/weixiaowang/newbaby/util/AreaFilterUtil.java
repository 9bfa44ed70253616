/*
 * Sorts Chinese place names into groups by the first letter of their pinyin, then orders each
 * group, using pinyin4j for the conversion. groupProvinceByLetter is called once per name and
 * keeps keyList and the map in step, each group under a one-letter String key. getMapAllKey turns
 * those keys into a char array, sortChar orders it, and sortProvinceByName reorders every group
 * list in place. sortProvinceByName looks each char up as a key, so every char it is given must
 * already be in the map.
 */
package com.bribetia.weixiaowang.newbaby.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class AreaFilterUtil {

	/**
	 * 汉字转换为拼音
	 *
	 * @param content
	 *            带转换的汉字
	 * @param index
	 *            要转换的汉字在字符串中的下标
	 * @return 该汉字的所有拼音（大写，带声调数字），出错时为null
	 */
	public static String[] hanziToPinyin(String content, int index) {
		// 用来保存汉字转拼音的结果，多音字会返回一个字符串数组（因为多音字的缘故，获取结果基本都是一个字符串数组）
		String[] singleChinese = null;

		// 输出设置，大小写，音标方式 等
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);

		try {
			// 调用第三方工具类，将汉字 转换为 拼音，返回到singleChinese中
			singleChinese = PinyinHelper.toHanyuPinyinStringArray(content.charAt(index), format);
		} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
			badHanyuPinyinOutputFormatCombination.printStackTrace();
		}

		// 返回
		return singleChinese;
	}

	/**
	 * 字符排序
	 * @param provienceKey
	 */
	public static void sortChar(char[] provienceKey){
		// Ascending bubble sort by char code, done in place; an empty or one-element array is left
		// as it is.
		for (int i=0;i<provienceKey.length-1;i++){
			for (int j=0;j<provienceKey.length-i-1;j++){
				if (provienceKey[j]>provienceKey[j+1]){
					char temp = provienceKey[j];
					provienceKey[j] = provienceKey[j+1];
					provienceKey[j+1] = temp;
				}
			}
		}
	}

	/**
	 * 根据拼音长度排序，城市名称数组同步调整
	 * @param array
	 * @param TrueCityNameForS
	 */
	public static void sortStringByLength(String[] array, String[] TrueCityNameForS) {
		String tempArray;
		String tempName;
		// The strict > keeps equal-length entries in their current order, and each swap is
		// repeated on TrueCityNameForS so every name stays paired with its pinyin.
		for (int i = 0; i < array.length - 1; i++) {
			for (int j = 0; j < array.length - i - 1; j++) {
				if (array[j].length() > array[j + 1].length()) {
					tempArray = array[j];
					array[j] = array[j + 1];
					array[j + 1] = tempArray;

					tempName = TrueCityNameForS[j];
					TrueCityNameForS[j] = TrueCityNameForS[j + 1];
					TrueCityNameForS[j + 1] = tempName;
				}
			}
		}
	}

	public static void sortStringBySecond(String[] array, String[] TrueCityNameForS) {
		String tempArray;
		String tempName;
		for (int i = 0; i < array.length - 1; i++) {
			for (int j = 0; j < array.length - i - 1; j++) {
				if (array[j].charAt(1) > array[j + 1].charAt(1)) {
					tempArray = array[j];
					array[j] = array[j + 1];
					array[j + 1] = tempArray;

					tempName = TrueCityNameForS[j];
					TrueCityNameForS[j] = TrueCityNameForS[j + 1];
					TrueCityNameForS[j + 1] = tempName;
				}
			}
		}
	}

	public static char[] getMapAllKey(Map<?, ?> map) {
		StringBuilder   sb   =   new   StringBuilder(map.size());
		// Keys are cast to String and joined in the map's iteration order, so a map that is not
		// keyed by Strings throws here.
		for(Map.Entry<?,  ?>   entry   :   map.entrySet())
		{
			sb.append((String)   entry.getKey());
		}
		return sb.toString().toCharArray();
	}

	/**
	 * 对城市名称排序
	 * @param equipmentKeyInChar
	 * @param equipmentMap
	 */
	public static void sortProvinceByName(char[] equipmentKeyInChar, Map<String, ArrayList<String>> equipmentMap) {
		for (int s = 0; s < equipmentKeyInChar.length; s++) {
			String key = String.valueOf(equipmentKeyInChar[s]);
			ArrayList<String> equipment_model_list = equipmentMap.get(key);
			//汉字数组与对应的拼音数组
			String equipment_model[] = new String[equipment_model_list.size()];
			String equipment_model_pinyin[] = new String[equipment_model_list.size()];
			equipment_model_list.toArray(equipment_model);
			// Only the first reading of each name's first character is used. The two sorts below
			// must run in this order, because both keep ties in place: the result is ordered by
			// length, with equal lengths in second-letter order. For example, SHANG4, SU1, SHAN1
			// become SHANG4, SHAN1, SU1 after the first sort and SU1, SHAN1, SHANG4 after the
			// second.
			for (int i = 0; i < equipment_model.length; i++) {
				equipment_model_pinyin[i] = hanziToPinyin(equipment_model[i], 0)[0];
			}
			//按照拼音第二个字母升序
			AreaFilterUtil.sortStringBySecond(equipment_model_pinyin, equipment_model);
			//按照字符长度升序
			AreaFilterUtil.sortStringByLength(equipment_model_pinyin, equipment_model);
			//将排序后的城市省会名称回传到equipmentMap中
			equipmentMap.get(key).clear();
			// The list is cleared and refilled, so the map keeps the same ArrayList object.
			for (int i = 0; i < equipment_model.length; i++) {
				equipmentMap.get(key).add(equipment_model[i]);
			}
		}
	}

	public static void groupProvinceByLetter(String trueCityNameForF, List<Character> keyList, Map<String, ArrayList<String>> equipmentMap) {
		int num = 0;
		//判断重庆市的特殊情况，取首字的第二个读音
		String[] hanziToPinyin = AreaFilterUtil.hanziToPinyin(trueCityNameForF, 0);
		// For this one name the second reading of the first character is used, so that array must
		// hold two readings. A null result leaves the name out of every group.
		if (trueCityNameForF.equals("重庆市")) {
			num = 1;
		}
		if (hanziToPinyin != null) {
			// A new letter adds both a keyList entry and a new one-name list. A letter seen before
			// appends to its existing list.
			char key = hanziToPinyin[num].charAt(0);
			//首字母尚未出现时新建分组
			if (!keyList.contains(key)) {
				keyList.add(key);
				ArrayList<String> equipment_model_list = new ArrayList<>();
				equipment_model_list.add(trueCityNameForF);
				equipmentMap.put(String.valueOf(key), equipment_model_list);

			} else {
				equipmentMap.get(String.valueOf(key)).add(trueCityNameForF);
			}

		}
	}
}
