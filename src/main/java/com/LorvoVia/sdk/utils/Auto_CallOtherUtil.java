/*
 * Handles the markers that wrap mentions and replies inside message text. The regex constants
 * match them, filterCallOther strips them for display, formatAtSpan renders a "回复name:" label as a
 * bitmap ImageSpan, and saveAtRecord keeps a comma-joined set of session ids in the preferences
 * file from Auto_PreferencesUtils. By AT_PATTERN, a mention is BEGIN1, a field, BEGIN2, a second
 * field and END.
 */
package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.Auto_CharHelper;

import java.util.Arrays;
import java.util.HashSet;

public class Auto_CallOtherUtil {
    private static final String TAG = Auto_CallOtherUtil.class.getSimpleName();

    /**
     * at开始标志符
     */
    public static final String CALL_KEY_B = "@";
    public static final String CALL_KEY_B_CN = "＠";

    /**
     * at结束符
     */
    public final static String CALL_KEY_E = " ";

    public final static String BEGIN1 = "{[_";

    public final static String BEGIN2 = "_^";

    public final static String END = "^]}";
    /**
     * 回复内容固定字符
     * {[^sessionId_atUserId_showName cotent^]}
     */
    public final static String REPLY_BEGIN = "{[^";

    public final static String REPLY_END = "^]}";

    public final static String REPLY_CONTENT_SPLIT = "_";

    //正则模式
    public final static String BEGIN_F = "\\{\\[_(.*?)_\\^";
    /**
     * The lazy groups split at the first two underscores, so the third field keeps any later
     * underscores; for example, {[^s_u_a_b^]} gives s, u and a_b.
     */
    public final static String REPLY = "\\{\\[\\^(.*?)_(.*?)_(.*?)\\^\\]\\}";
    /**
     * Matches from the reply opening through the first space after its second underscore, and
     * leaves the closer for END_F to remove.
     */
    public final static String BEGIN_REPLY_F = "\\{\\[\\^(.*?)_(.*?)_(.*?) ";

    public final static String END_F = "\\^\\]\\}";
    public final static String AT_PATTERN = "\\{\\[_(.*?)_\\^(.*?)\\^\\]\\}";


    public final static String REPLY_NAME_BEGIN = "{<^";

    public final static String REPLY_NAME_END = "^>}";

    public final static String REPLY_NAME = "\\{\\<\\^(.*?)\\^\\>\\}";

    //SharedPreferences key
    public final static String KEY_AT = "atinfo";
    public static boolean isClickingAt = false;

    /**
     * Strips markers in three passes. For example, "{[_42_^Tom^]} hi" loses "{[_42_^" and then
     * "^]}" to become "Tom hi"; reply openings up to their first space are removed whole.
     */
    public static String filterCallOther(String res) {
        String str = res.replaceAll(BEGIN_F, "");
        str = str.replaceAll(BEGIN_REPLY_F, "");
        str = str.replaceAll(END_F, "");
        return str;
    }


    /**
     * 回复@某人添加的ImageSpan
     *
     * @param context
     * @param tempStr
     * @param replaceAtInfo
     * @return
     */
    public static final ImageSpan formatAtSpan(Context context, String tempStr, boolean replaceAtInfo) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CharSequence source = formatImageSpanSource(tempStr);

        TextView t_tag = (TextView) inflater.inflate(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getLayoutResId(context, "auto_chips_edittext"), null);
        t_tag.setText(source);
        t_tag.setBackgroundColor(context.getResources().getColor(com.LorvoVia.sdk.utils.Auto_ResourceUtils.getColorResId(context, "auto_comm_divider_line_color")));
        // Width is unconstrained so the label takes its natural text width. The raw 100 for height
        // is a MeasureSpec whose mode bits are zero, meaning UNSPECIFIED with size 100.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 100;
        t_tag.measure(width, height);
        // Layout must come before drawing, because getWidth and getHeight stay zero until then and
        // createBitmap rejects a zero size.
        t_tag.layout(0, 0, t_tag.getMeasuredWidth(), t_tag.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(t_tag.getWidth(), t_tag.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-t_tag.getScrollX(), -t_tag.getScrollY());
        t_tag.draw(canvas);
        t_tag.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a mutable ARGB_4444 bitmap so that the image stays
        // valid after destroyDrawingCache frees the cache.
        Bitmap cachedBitmap = t_tag.getDrawingCache();
        Bitmap bmp = cachedBitmap.copy(Bitmap.Config.ARGB_4444, true);
        t_tag.destroyDrawingCache();    // Free memory
        
        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bmp);
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());

        // The label text is kept as the span's source, so getSource returns the "回复name:" string.
        ImageSpan atSpan = new ImageSpan(bmpDrawable, source.toString());
        return atSpan;
    }

    /**
     * For example, "Tom" gives "回复Tom:". formatAtSpan uses this both as the label text and as the
     * span source.
     */
    public static final CharSequence formatImageSpanSource(String tempStr) {
        return new StringBuilder("回复").append(tempStr).append(":");
    }

    public static final String formatAtMeSource(Auto_BeanSimpleUser user) {
        return "回复" + Auto_CharHelper.convertSymbol(user.getNickname()) + ":";
    }


    /**
     * Read-modify-write of the id set that returns the result of commit, so false means the write
     * failed. Duplicates collapse, and the stored order follows the HashSet.
     */
    public static final boolean saveAtRecord(Context context, String sessionId, boolean isRemove) {

        SharedPreferences sp = Auto_PreferencesUtils.getDefaultSp(context);
        String atRecord = sp.getString(KEY_AT, "");
        HashSet<String> atSet = new HashSet<String>();

        if (!TextUtils.isEmpty(atRecord)) {
            // split drops the trailing empty piece left by the final comma; for example, "a,b,"
            // gives a and b.
            String[] atRecords = atRecord.split(",");
            atSet = new HashSet<String>(Arrays.asList(atRecords));
            
        }
        if (isRemove)
            atSet.remove(sessionId);
        else
            atSet.add(sessionId);

        // Each id is followed by a comma, so adding c to a and b may store "a,b,c," in any order.
        // An empty set stores the empty string.
        StringBuilder builder = new StringBuilder();

        if (!atSet.isEmpty()) {
            for (String s : atSet) {
                builder.append(s).append(",");
            }
        }

        return sp.edit().putString(KEY_AT, builder.toString()).commit();

    }
    
    public static class GroupMemeberMatch {
        public String nickName;
        public String userId;
        public boolean isMatch;
    }
}
