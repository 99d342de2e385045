/*
 * Builds the displayed text of a discussion message. First, setText rewrites brace-style at and
 * reply markers into "[[[type,id,...]]]" markers and adds a name prefix and a ": " separator.
 * Next, each marker is replaced by its display text, and its offsets are recorded in a
 * NormalClickSpan entry, along with bracketed emotion tokens and the sender-name range. Finally,
 * setClickableSpan turns the entries into clickable or image spans. The finished SpannableString
 * is passed back through setText, where the isParse flag makes the second pass add no entries, so
 * the process stops there. setUserId must run before setText, because the name prefix is read from
 * userName at that point.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CacheUserInfoListHelper;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.listener.Auto_LinkTouchMovementMethod;
import com.LorvoVia.sdk.utils.Auto_CallOtherUtil;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：解析at 表情 回复 内容

 */
public class Auto_CallOtherTextView extends TextView
{


    /**
     * Last styled text built; once it is set, getText returns its plain string.
     */
    private SpannableString spannable;

    private String userId;

    /**
     * Nickname cached for userId; it is "" when the user is not cached and null until setUserId is
     * called.
     */
    private String userName;

    /**
     * Entries collected during the current setText call; setClickableSpan clears them after
     * applying spans.
     */
    private List<NormalClickSpan> normalClickSpans;

    private static final String ICON_STR = "1oBBo1";

    private static final int TYPE_EMOTION = 5;

    private static final String EMOTION_REGEX = "\\[(.*?)\\]";

    private static final String NORMAL_SEPARATOR = ",";
    private static final String NORMAL_PATTERN = "\\[\\[\\[(.*?)\\]\\]\\]";
    private static final String NORMAL_PATTERN_B = "\\[\\[\\[";
    private static final String NORMAL_PATTERN_E = "\\]\\]\\]";

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_PERSON = 2;
    private static final int TYPE_AT = 3;
    private static final int TYPE_REPLY = 4;
    private static final int TYPE_REPLYNAME = 6;

    /**
     * When true, a click on a span raises the shared Auto_CallOtherUtil.isClickingAt flag.
     */
    private boolean needAvoidClickRepeat = false;
    /**
     * Set just before the styled text is fed back into setText, so replaceWithEmotton skips
     * exactly one pass; that pass resets it.
     */
    boolean isParse;
    private boolean shieldClick = false;

    public Auto_CallOtherTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置是否屏蔽点击
     * @param clickEnable true：屏蔽  false 不屏蔽
     */
    public void setShieldClick(boolean clickEnable) {
        shieldClick = clickEnable;
    }

    @Override
    public CharSequence getText()
    {
        // Returns a String, so callers get the text without any spans.
        return spannable != null ? spannable.toString() : super.getText();
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
        this.userName = getUserNickName(userId);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // The raw text is shown first; it is replaced again at the end only if parsing produces
        // span entries.
        super.setText(text, type);
        if (!TextUtils.isEmpty(text))
        {

            String res = text.toString();

            // With a user set, the name goes first: name "Ann" and "[[[3,7,@Bo]]]hi" become
            // "Ann[[[3,7,@Bo]]]: hi", while text without markers becomes "Ann: hi".
            if (this.userName != null)
            {
                res = filterStrToNormalPattern(res);
                if (res.contains("]]]"))
                {
                    int index = res.lastIndexOf("]]]");
                    StringBuffer str = new StringBuffer(res);
                    str.insert(index + 3, ": ");
                    res = new String(str);
                    res = this.userName + res;
                }
                else
                {
                    res = this.userName + ": " + res;
                }
            }
            else
            {
                // Without a user, no prefix is added, but the separator still follows the last
                // marker.
                res = filterStrToNormalPattern(res);
                if (res.contains("]]]"))
                {
                    int index = res.lastIndexOf("]]]");
                    StringBuffer str = new StringBuffer(res);
                    str.insert(index + 3, ": ");
                    res = new String(str);
                }
            }
            // Markers become display text before the emotion and name scan, so the offsets found
            // there refer to the final string.
            res = replaceWithRightStr(res);
            setClickableSpan(res);
        }
    }

    public void setAvoidClickRepeat(boolean needAvoidClickRepeat)
    {
        this.needAvoidClickRepeat = needAvoidClickRepeat;
    }

    private String filterStrToNormalPattern(String res)
    {
        // "{[_A_^B^]}" becomes "[[[3,A,B]]]" and "{[^A_B_C^]}" becomes "[[[4,A,B,C]]]"; the
        // escaped bracket constants yield literal "[[[" and "]]]" in the replacement text.
        return res.replaceAll("\\{\\[_(.*?)_\\^(.*?)\\^\\]\\}", NORMAL_PATTERN_B + TYPE_AT + ",$1,$2" + NORMAL_PATTERN_E)
            .replaceAll("\\{\\[\\^(.*?)_(.*?)_(.*?)\\^\\]\\}",
                NORMAL_PATTERN_B + TYPE_REPLY + ",$1,$2,$3" + NORMAL_PATTERN_E);
    }

    private String replaceWithRightStr(String res)
    {
        Pattern pattern = Pattern.compile(NORMAL_PATTERN);
        Matcher matcher = pattern.matcher(res);
        if (matcher.find())
        {
            // The first find only tests whether any marker exists; reset rewinds the matcher so
            // the loop sees every marker.
            matcher.reset();

            normalClickSpans = new ArrayList<NormalClickSpan>();

            while (matcher.find())
            {
                String item = matcher.group();

                NormalClickSpan normalClickSpan = new NormalClickSpan();
                // The matcher scans the original string, but indexOf searches res with the earlier
                // markers already replaced, so start is an offset into the rewritten text.
                normalClickSpan.start = res.indexOf(item);

                item = item.replaceFirst(NORMAL_PATTERN_B, "").replaceFirst(NORMAL_PATTERN_E, "");

                String[] vals = item.split(NORMAL_SEPARATOR);

                // A marker whose first field is not a number is left as typed.
                if (vals.length >= 2 && Auto_CharHelper.isInteger(vals[0]))
                {
                    // An at or reply marker with too few fields throws
                    // ArrayIndexOutOfBoundsException.
                    normalClickSpan.type = Integer.valueOf(vals[0]);
                    normalClickSpan.id = vals[1];
                    int enableLength = 0;

                    // Group markers and unknown types hit continue, which leaves the marker text
                    // in place and adds no entry.
                    switch (normalClickSpan.type)
                    {
                        case TYPE_GROUP:
                            continue;
                        case TYPE_PERSON:
                            // A person marker becomes ICON_STR, the cached nickname and a trailing
                            // space.
                            normalClickSpan.text = ICON_STR + getUserNickName(normalClickSpan.id) + " ";
                            break;
                        case TYPE_AT:
                            normalClickSpan.text = vals[2];
                            break;
                        case TYPE_REPLY:
                            // A reply shows the trimmed third field followed by the cached
                            // nickname, or the fourth field if the user is not cached. The first
                            // two characters are left out of the span: "ab" + "Ann" gives "abAnn",
                            // start = marker offset + 2 and length 3, so only "Ann" is spanned.
                            String userName = getUserNickName(vals[1]);
                            vals[2] = vals[2].trim();
                            normalClickSpan.text = vals[2] + (TextUtils.isEmpty(userName) ? Auto_CharHelper.convertSymbol(vals[3]) : userName);
                            enableLength = 2;
                            normalClickSpan.start += enableLength;
                            break;
                        default:
                            continue;
                    }

                    normalClickSpan.length = normalClickSpan.text.length() - enableLength;
                    // For example, an at text "@Bo" found at offset 3 spans 3 to 6.
                    normalClickSpan.end = normalClickSpan.start + normalClickSpan.length;

                    // The lazy pattern replaces the first marker still in res, and
                    // quoteReplacement keeps any "$" or "\" in the text literal.
                    res = res.replaceFirst(NORMAL_PATTERN_B + "(.*?)" + NORMAL_PATTERN_E, Matcher.quoteReplacement(normalClickSpan.text));

                    normalClickSpans.add(normalClickSpan);
                }
            }

        }
        return replaceWithEmotton(res);
    }

    private String replaceWithEmotton(String res)
    {
        // On the pass that setClickableSpan triggers, nothing is collected, so the list stays
        // empty and the nested setText ends.
        if (isParse)
        {
            isParse = false;
        }
        else
        {
            // Every bracketed token is recorded, and only those found in the emotion table get an
            // image later; offsets come straight from the matcher because res is final here.
            Pattern pattern = Pattern.compile(EMOTION_REGEX);
            Matcher matcher = pattern.matcher(res);
            if (matcher.find())
            {
                matcher.reset();

                while (matcher.find())
                {
                    String item = matcher.group();

                    NormalClickSpan normalClickSpan = new NormalClickSpan();
                    normalClickSpan.start = matcher.start();
                    normalClickSpan.text = item;
                    normalClickSpan.length = normalClickSpan.text.length();
                    normalClickSpan.end = matcher.end();
                    normalClickSpan.type = TYPE_EMOTION;
                    if (normalClickSpans == null)
                    {
                        normalClickSpans = new ArrayList<NormalClickSpan>();
                    }
                    normalClickSpans.add(normalClickSpan);
                }
            }

            // The name span covers offset 0 up to the name length, matching the prefix added in
            // setText; an empty nickname adds no span.
            if (!TextUtils.isEmpty(userName))
            {
                NormalClickSpan normalClickSpan = new NormalClickSpan();
                normalClickSpan.start = 0;
                normalClickSpan.text = userName;
                normalClickSpan.id = userId;
                normalClickSpan.length = normalClickSpan.text.length();
                normalClickSpan.end = normalClickSpan.start + userName.length();
                normalClickSpan.type = TYPE_REPLYNAME;
                if (normalClickSpans == null)
                {
                    normalClickSpans = new ArrayList<NormalClickSpan>();
                }
                normalClickSpans.add(normalClickSpan);
            }
        }
        return res;
    }

    private void setClickableSpan(String res)
    {
        // With no entries, the raw text set by super.setText stays on screen.
        if (normalClickSpans != null && normalClickSpans.size() > 0)
        {
            spannable = new SpannableString(res);
            for (NormalClickSpan clickSpan : normalClickSpans)
            {
                // Only reply and sender-name entries get clickable spans; at and person entries
                // stay in the list but get no span.
                if (clickSpan.type == TYPE_REPLY || clickSpan.type == TYPE_REPLYNAME)
                {
                    spannable.setSpan(clickSpan, clickSpan.start, clickSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    if (clickSpan.type == TYPE_EMOTION)
                    {
                        // Icon size is derived from the current text size so that images match the
                        // font.
                        int size = Auto_SmallEmotionDefine.getEmotionSize(getContext(), getTextSize());
                        String id = Auto_SmallEmotionDefine.mSmileyTextToId.get(clickSpan.text);
                        if (id != null)
                        {
                            // If loading the drawable fails, the error is printed and the token
                            // stays as plain text.
                            try
                            {
                                Drawable drawable = Auto_SmallEmotionDefine.getDrawable(getContext(), clickSpan.text);
                                if (drawable != null)
                                {
                                    drawable.setBounds(0, 0, size, size);
                                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                                    spannable.setSpan(imageSpan, clickSpan.start, clickSpan.end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            // The custom movement method is installed only when shieldClick is true.
            if(shieldClick) {
                setMovementMethod(new Auto_LinkTouchMovementMethod());
            }

            // Clearing the list before the nested setText lets that call start empty, and isParse
            // stops it from collecting emotion and name entries.
            normalClickSpans.clear();
            isParse = true;
            setText(spannable, BufferType.SPANNABLE);
        }
    }

    private String getUserNickName(String userId)
    {
        // Returns "" when the cache has no entry for the id; a nickname that is found passes
        // through Auto_CharHelper.convertSymbol.
        String nickName = "";
        Auto_BeanUserInfoOneItem companyGroupBeen = Auto_CacheUserInfoListHelper.getInstance().getUserInfo(getContext(),
            userId);
        if (companyGroupBeen != null)
        {
            nickName = Auto_CharHelper.convertSymbol(companyGroupBeen.getNickname());
        }
        return nickName;
    }

    /**
     * One entry per parsed token. start and end are offsets into the final text, length is the
     * spanned length, and type selects a clickable span, an image span or no span.
     */
    private class NormalClickSpan extends ClickableSpan
    {
        public String id;
        public String text;
        public int start;
        public int end;
        public int length;
        public int type;

        @Override
        public void onClick(View widget)
        {
            // The only effect of a click is raising the shared static flag, and only when
            // needAvoidClickRepeat is set.
            if (needAvoidClickRepeat)
            {
                Auto_CallOtherUtil.isClickingAt = true;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // Spans draw without an underline, in the nickname color resource looked up by name on
            // each draw.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(Auto_ResourceUtils.getColorResId(getContext(), "autoDiscussionNicknameTextColor")));
        }
    }
}
