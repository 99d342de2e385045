/*
 * Static string helpers with no shared state: quoting for SQL literals, checks for email, numbers,
 * nicknames and passwords, an MD5 hex digest, highlighting of a search match in display text,
 * asset and picture paths, and encoding or decoding of HTML entities and newlines. The methods do
 * not call one another. stringSpace undoes the newline marker text that stringEscape writes.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Auto_CharHelper {

    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            keyWord = "";
        }
        // Doubles each single quote so the text can sit inside a quoted SQLite literal, e.g. it's
        // becomes it''s; null becomes an empty string.
        keyWord = keyWord.replaceAll("'", "''");
        return keyWord;
    }

    public static boolean isEmailVaild(String email_addr) {
        // The local part allows letters, digits, underscore, hyphen or dot; the domain is either
        // dot-separated labels or a bracketed numeric prefix, ending in 2 to 4 letters or 1 to 3
        // digits with an optional closing bracket.
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email_addr);
        return m.matches();
    }

    public static boolean isLetter(String c) {
        return (!TextUtils.isEmpty(c)) && Character.isLetter(c.charAt(0));
    }

    /**
     * Any parse failure gives false, including null and values past the int range such as
     * 2147483648; isLongInteger accepts that value.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLongInteger(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMd5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Pads single-digit bytes with a leading zero, e.g. 0x0a gives 0a, so the 16 MD5 bytes
            // yield 32 lowercase hex characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }


    public static final String AVATAR_PATH = "avatarImg";

    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    public static boolean isNull(String userid) {
        // Also treats the four-letter text null as empty.
        return null == userid || userid.length() == 0 || userid.equals("null");
    }

    public static SpannableStringBuilder getKeywordString(Context context, String res, String constraint, String pingyinstr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(res);
        // The span covers the first match in res, e.g. res Hello with constraint ll gives span 2
        // to 4; an empty constraint matches at 0 with an empty span.
        if (res.contains(constraint)) {
            int s = res.indexOf(constraint);
            int e = s + constraint.length();
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_orange")));
            builder.setSpan(greenSpan, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(pingyinstr)) {
            pingyinstr = pingyinstr.toUpperCase();
            constraint = constraint.toUpperCase();
            int s = pingyinstr.indexOf(constraint);
            int e = s + constraint.length();
            // Skips the span when the constraint is not found in the pinyin string (s is -1).
            if (s >= 0 && s <= e && e <= pingyinstr.length()) {
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_orange")));
                builder.setSpan(greenSpan, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    public static String AvatarUrl(Context context, String avatarName) {
        StringBuilder result = new StringBuilder();
        result.append("assets://").append(AVATAR_PATH).append(File.separator).append(avatarName);
        return result.toString();
    }

    public static String SrvPicUrl(String pic_path, int pic_height, int pic_width) {
        String result = "";
        if (!TextUtils.isEmpty(pic_path)) {
            result = pic_path;
        }

        return result;
    }


    private static final String SPACE_STRING = "_a_b_a_z_a_a_";

    public static String stringEscape(String keyWord) {
        if (keyWord == null) {
            keyWord = "";
        }
        // Each run of newlines collapses into the literal text SPACE_STRING, which stringSpace
        // turns back into one newline. Each double quote then gets a backslash in front, so a, two
        // newlines, b gives aSPACE_STRINGb.
        keyWord = keyWord.replaceAll("\\n+", "SPACE_STRING");
        final char DOUBLE_QUOTES = 34;//双引号
        keyWord = keyWord.replaceAll(DOUBLE_QUOTES + "", "\\\\" + DOUBLE_QUOTES);

        return keyWord;
    }

    public static String stringSpace(String keyWord) {
        if (keyWord == null) {
            keyWord = "";
        }
        keyWord = keyWord.replaceAll("SPACE_STRING", "\n");
        return keyWord;
    }


    /**
     * 允许nickname长度
     */
    public static final int NICKNAME_LENGTH = 12;

    /**
     * 判断字符串是否可用作为nickname
     *
     * @param nickname
     * @return
     */
    public static final boolean nicknameValidation(CharSequence nickname) {

        // Accepts 1 to 12 characters inclusive; null or empty fails.
        return !TextUtils.isEmpty(nickname) && nickname.length() <= NICKNAME_LENGTH;
    }

    /**
     * 密码校验 长度
     *
     * @param nickname
     * @return
     */
    public static final boolean passWordValidation(CharSequence nickname) {

        // Only the length is checked: 6 to 18 characters inclusive.
        return !TextUtils.isEmpty(nickname) && nickname.length() >= 6 && nickname.length() <= 18;
    }

    public static String convertSymbol(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("&")) {
            content = content.replaceAll("&amp;", "&");
            // Runs after &amp; is decoded, so an input of &amp;lt; ends up as <. Only strings
            // containing & are processed at all.
            content = content.replaceAll("\\\\\"", "\"");
            content = content.replaceAll("&#039;", "'");
            // Turns &#092; into one backslash; the replacement string is doubled because
            // replaceAll treats a single backslash in the replacement as an escape.
            content = content.replaceAll("&#092;", "\\\\");
            content = content.replaceAll("&quot;", "\"");
            content = content.replaceAll("&lt;", "<");
            content = content.replaceAll("&gt;", ">");
            content = content.replaceAll("&#39;", "'");
            return content;
        } else {
            return content;
        }
    }

    public static String reConvertSymbol(String content) {
        // TextUtils.htmlEncode escapes <, >, &, and single and double quotes, the reverse
        // direction of convertSymbol.
        return TextUtils.htmlEncode(content);
    }


    /**
     * 字符串转int类型
     *
     * @param s
     * @return
     */
    public static int parseInt(String s) {
        // Returns 0 for null or for text that is not a whole int, so a real 0 and a failure look
        // the same to the caller.
        int num = 0;
        try {
            num = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }
}
