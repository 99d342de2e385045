/*
 * Turns emoticon text in a chat string into inline image spans. getExpressionString strips
 * trailing newlines and compiles the caller's regex case-insensitively; dealExpressionEx then
 * spans each match that is a key of the smiley map with a drawable sized from the text size.
 * Images are PNG files in the app's files directory named by the map's values, and their bitmaps
 * are shared through one LRU cache keyed by emoticon text.
 */
package com.LorvoVia.sdk.comm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The annotation only silences the lint check for the API 19 call in sizeOf; the SDK_INT branches
 * there are what keep older devices off that call.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Auto_SmallEmotionDefine {

	/**
	 * dealExpressionEx skips any match missing from this map, and getDrawable builds the image
	 * file name from the mapped value.
	 */
	public static HashMap<String, String> mSmileyTextToId = buildSmileyRes();

	/**
	 * The budget is an eighth of the heap limit in bytes, e.g. a 268435456-byte limit gives
	 * 33554432; sizeOf also returns bytes, so entries are evicted once their bitmaps together
	 * exceed that total.
	 */
	private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
	private static final int mCacheSize = maxMemory / 8;
	private static final LruCache<String, Bitmap> emotionCache = new LruCache<String, Bitmap>(mCacheSize) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Uses the most exact byte count the running API level offers.
			if (Build.VERSION.SDK_INT >= 19) {
				return bitmap.getAllocationByteCount();
			} else if (Build.VERSION.SDK_INT >= 12) {
				return bitmap.getByteCount();
			} else {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		}
	};

	/**
	 * Parallel arrays of 40 entries in the same order as the map, so smallTxt[i] pairs with the
	 * resource name ending in i.
	 */
	public static String[] smallTxt = new String[] { "[憨笑]", "[可爱]", "[吐舌]", "[调皮]", "[阴险]", "[坏笑]", "[色]", "[流泪]", "[叹气]", "[流汗]",
			"[惊恐]", "[困惑]", "[睡觉]", "[怒]", "[白眼]", "[闭嘴]", "[飞吻]", "[大笑]", "[要死]", "[幽灵]", "[强]", "[弱]", "[胜利]", "[肌肉]", "[膜拜]", "[好]",
			"[拜拜]", "[猪头]", "[红心]", "[心碎]", "[亲亲]", "[庆祝]", "[啤酒]", "[玫瑰]", "[礼物]", "[喇叭]", "[警告]", "[炸弹]", "[皇冠]", "[钻石]" };

	public static String[] samllResId = new String[] { "weme_chat_small_emotion_0", "weme_chat_small_emotion_1", "weme_chat_small_emotion_2",
			"weme_chat_small_emotion_3", "weme_chat_small_emotion_4", "weme_chat_small_emotion_5", "weme_chat_small_emotion_6",
			"weme_chat_small_emotion_7", "weme_chat_small_emotion_8", "weme_chat_small_emotion_9", "weme_chat_small_emotion_10",
			"weme_chat_small_emotion_11", "weme_chat_small_emotion_12", "weme_chat_small_emotion_13", "weme_chat_small_emotion_14",
			"weme_chat_small_emotion_15", "weme_chat_small_emotion_16", "weme_chat_small_emotion_17", "weme_chat_small_emotion_18",
			"weme_chat_small_emotion_19", "weme_chat_small_emotion_20", "weme_chat_small_emotion_21", "weme_chat_small_emotion_22",
			"weme_chat_small_emotion_23", "weme_chat_small_emotion_24", "weme_chat_small_emotion_25", "weme_chat_small_emotion_26",
			"weme_chat_small_emotion_27", "weme_chat_small_emotion_28", "weme_chat_small_emotion_29", "weme_chat_small_emotion_30",
			"weme_chat_small_emotion_31", "weme_chat_small_emotion_32", "weme_chat_small_emotion_33", "weme_chat_small_emotion_34",
			"weme_chat_small_emotion_35", "weme_chat_small_emotion_36", "weme_chat_small_emotion_37", "weme_chat_small_emotion_38",
			"weme_chat_small_emotion_39" };

	private static HashMap<String, String> buildSmileyRes() {
		// Capacity 60 rounds up to 64, whose default resize threshold of 48 stays above the 40
		// entries.
		HashMap<String, String> mSmileyToRes = new HashMap<String, String>(60);
		mSmileyToRes.put("[憨笑]", "weme_chat_small_emotion_0");
		mSmileyToRes.put("[可爱]", "weme_chat_small_emotion_1");
		mSmileyToRes.put("[吐舌]", "weme_chat_small_emotion_2");
		mSmileyToRes.put("[调皮]", "weme_chat_small_emotion_3");
		mSmileyToRes.put("[阴险]", "weme_chat_small_emotion_4");
		mSmileyToRes.put("[坏笑]", "weme_chat_small_emotion_5");
		mSmileyToRes.put("[色]", "weme_chat_small_emotion_6");
		mSmileyToRes.put("[流泪]", "weme_chat_small_emotion_7");
		mSmileyToRes.put("[叹气]", "weme_chat_small_emotion_8");
		mSmileyToRes.put("[流汗]", "weme_chat_small_emotion_9");
		mSmileyToRes.put("[惊恐]", "weme_chat_small_emotion_10");
		mSmileyToRes.put("[困惑]", "weme_chat_small_emotion_11");
		mSmileyToRes.put("[睡觉]", "weme_chat_small_emotion_12");
		mSmileyToRes.put("[怒]", "weme_chat_small_emotion_13");
		mSmileyToRes.put("[白眼]", "weme_chat_small_emotion_14");
		mSmileyToRes.put("[闭嘴]", "weme_chat_small_emotion_15");
		mSmileyToRes.put("[飞吻]", "weme_chat_small_emotion_16");
		mSmileyToRes.put("[大笑]", "weme_chat_small_emotion_17");
		mSmileyToRes.put("[要死]", "weme_chat_small_emotion_18");
		mSmileyToRes.put("[幽灵]", "weme_chat_small_emotion_19");
		mSmileyToRes.put("[强]", "weme_chat_small_emotion_20");
		mSmileyToRes.put("[弱]", "weme_chat_small_emotion_21");
		mSmileyToRes.put("[胜利]", "weme_chat_small_emotion_22");
		mSmileyToRes.put("[肌肉]", "weme_chat_small_emotion_23");
		mSmileyToRes.put("[膜拜]", "weme_chat_small_emotion_24");
		mSmileyToRes.put("[好]", "weme_chat_small_emotion_25");
		mSmileyToRes.put("[拜拜]", "weme_chat_small_emotion_26");
		mSmileyToRes.put("[猪头]", "weme_chat_small_emotion_27");
		mSmileyToRes.put("[红心]", "weme_chat_small_emotion_28");
		mSmileyToRes.put("[心碎]", "weme_chat_small_emotion_29");
		mSmileyToRes.put("[亲亲]", "weme_chat_small_emotion_30");
		mSmileyToRes.put("[庆祝]", "weme_chat_small_emotion_31");
		mSmileyToRes.put("[啤酒]", "weme_chat_small_emotion_32");
		mSmileyToRes.put("[玫瑰]", "weme_chat_small_emotion_33");
		mSmileyToRes.put("[礼物]", "weme_chat_small_emotion_34");
		mSmileyToRes.put("[喇叭]", "weme_chat_small_emotion_35");
		mSmileyToRes.put("[警告]", "weme_chat_small_emotion_36");
		mSmileyToRes.put("[炸弹]", "weme_chat_small_emotion_37");
		mSmileyToRes.put("[皇冠]", "weme_chat_small_emotion_38");
		mSmileyToRes.put("[钻石]", "weme_chat_small_emotion_39");
		return mSmileyToRes;
	}

	/**
	 * Spans the first known emoticon at or after start, then recurses from that match's end; the
	 * break ends this loop because the recursive call handles everything later. For "a[强]b[好]" the
	 * first call spans 1 to 4 and recurses with start 4, which skips [强], spans 5 to 8 and stops
	 * because 8 is the length. Recursion depth grows with the number of emoticons spanned.
	 */
	public static void dealExpressionEx(Context context, SpannableString spannableString, Pattern patten, int start, float size)
			throws SecurityException, NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		int emotionSize = getEmotionSize(context, size);

		AUTODEBUG.d("dealExpressionEx", emotionSize + "<------->");

		while (matcher.find()) {
			String key = matcher.group();
			// Each call rescans from index 0, so matches an earlier call already spanned are
			// passed over here.
			if (matcher.start() < start) {
				continue;
			}

			if (mSmileyTextToId.get(key) == null) {
				continue;
			}
			Drawable drawable = getDrawable(context, key);
			if (drawable == null) {
				continue;
			}
			drawable.setBounds(0, 0, emotionSize, emotionSize);
			ImageSpan imageSpan = new ImageSpan(drawable);
			int end = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// No recursion when the match ends the text, as nothing follows it.
			if (end < spannableString.length()) {
				dealExpressionEx(context, spannableString, patten, end, size);
			}
			break;
		}
	}

	/**
	 * A size of exactly 0 selects the common_smile_size dimension; any other size is truncated and
	 * padded by 5 pixels, e.g. 14.7f gives 19.
	 */
	public static int getEmotionSize(Context context, float size) {
		int emotionSize;
		if (size == 0) {
			emotionSize = context.getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(context, "common_smile_size"));
		} else {
			emotionSize = (int) size + 5;
		}
		return emotionSize;
	}

	/**
	 * On a cache miss this decodes the PNG named after the mapped value in the files directory; a
	 * missing or undecodable file yields null and nothing is cached, so each later call tries the
	 * file again. A cache hit wraps the shared bitmap in a new drawable, so callers can set bounds
	 * without affecting each other.
	 */
	public static Drawable getDrawable(Context context, String key) throws NoSuchFieldException, NumberFormatException, Resources.NotFoundException,
			IllegalAccessException, IllegalArgumentException {
		Drawable drawable;

		Bitmap bitmap = emotionCache.get(key);
		if (bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		} else {
			drawable = Drawable.createFromPath(context.getFilesDir().getAbsolutePath() + File.separator + mSmileyTextToId.get(key) + ".png");
			if (drawable != null) {
				emotionCache.put(key, ((BitmapDrawable) drawable).getBitmap());
			}
		}
		return drawable;
	}

	/**
	 * Passes size 0, so emoticons use the dimension resource size.
	 */
	public static SpannableString getExpressionString(Context context, CharSequence str, String zhengze) {
		return getExpressionString(context, str, zhengze, 0);
	}

	/**
	 * Spans already on str are dropped because the text is copied through a plain StringBuffer;
	 * text ending in two newlines loses both before matching.
	 */
	public static SpannableString getExpressionString(Context context, CharSequence str, String zhengze, float size) {
		StringBuffer sb = new StringBuffer(str);
		while (sb.toString().endsWith("\n")) {
			sb = sb.replace(sb.length() - 1, sb.length(), "");
		}
		SpannableString spannableString = new SpannableString(sb.toString());
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);

		// An exception ends span building early: spans already set stay and later emoticons remain
		// plain text.
		try {
			dealExpressionEx(context, spannableString, sinaPatten, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
}
