/*
 * Converts Chinese text to pinyin through pinyin4j, either as full lowercase syllables without
 * tones or as uppercase initials. Both methods walk the input one char at a time, take the first
 * reading returned for each character that has one and copy other characters unchanged. A
 * character with several readings therefore always gets the same one, whatever its context.
 */
package com.elberex.travel.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil
{

        public static String toPinyin(String text)
        {
                /**
                 *
                 * 功能：将汉字转成拼音，每个汉字取第一个读音
                 *
                 */
                HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
                defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                // WITH_V writes ü as v in the output.
                defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
                // text must be non-null and non-empty, because substring(0, 1) throws otherwise.
                String firstChar = text.substring(0, 1);
                // Only the first character is tested. If it is not an ideograph in U+4E00 to
                // U+9FA5, a Latin letter or an underscore, the method returns an empty string.
                Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5A-Za-z_]+$");
                Matcher matcher = pattern.matcher(firstChar);
                String pinyin = "";
                if (matcher.find())
                {
                        // The text is trimmed only here, after the first-character check has
                        // already used the untrimmed text.
                        char[] charArray = text.trim().toCharArray();
                        try
                        {
                                for (int i = 0; i < charArray.length; i++)
                                {
                                        if (Character.toString(charArray[i]).matches(
                                                "[\\u4E00-\\u9FA5]+"))
                                        {// 如果字符是中文,则将中文转为汉语拼音
                                                pinyin += PinyinHelper.toHanyuPinyinStringArray(
                                                        charArray[i], defaultFormat)[0];
                                        }
                                        else
                                        {
                                                pinyin += Character.toString(charArray[i]);// 如果字符不是中文,则不转换
                                        }
                                }
                        } catch (BadHanyuPinyinOutputFormatCombination e)
                        {
                                e.printStackTrace();
                        }
                }
                return pinyin;
        }


        /**
         * 获取汉字拼音缩写
         */
        public static String toPinyinInitials(String chinese)
        {
                char[] chars = chinese.toCharArray();
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                String pinyin = "";
                for (int i = 0; i < chars.length; i++)
                {
                        // Characters above 128 go to pinyin4j, and ASCII passes through unchanged.
                        // For example, two ideographs whose first readings start with z and s give
                        // "ZS".
                        if (chars[i] > 128)
                        {
                                try
                                {
                                        // 非汉字（如全角标点）没有拼音，原样保留
                                        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                                        // Only the first letter of the first reading is kept, and
                                        // it is uppercase because of the format set above.
                                        pinyin += pinyins == null ? chars[i] : pinyins[0].charAt(0);
                                } catch (BadHanyuPinyinOutputFormatCombination e)
                                {
                                        e.printStackTrace();
                                }
                        }
                        else
                        {
                                pinyin += chars[i];
                        }
                }
                return pinyin;
        }

}
