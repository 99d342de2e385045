package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter for banned words in what users post. The word list is read at login from the asset
 * lorvovia_filter_words.txt (UTF-8, one word a line); without it nothing is filtered. Each banned
 * word in a text is replaced by as many '*'.
 */
public class Auto_StringFilterHelper {

	private static final String WORDS_ASSET = "lorvovia_filter_words.txt";
	private static Auto_StringFilterHelper instance;
	private List<String> words = new ArrayList<String>();

	/**
	 * Lazy and synchronized, so every caller shares one list.
	 */
	public static synchronized Auto_StringFilterHelper getInstance() {
		if (instance == null) {
			instance = new Auto_StringFilterHelper();
		}
		return instance;
	}

	/**
	 * Synchronized with matcher, so a filter call never runs during a reload.
	 */
	public synchronized void init(Context context) {
		List<String> list = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(WORDS_ASSET), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					list.add(line);
				}
			}
		} catch (IOException e) {
			AUTODEBUG.d("Auto_StringFilterHelper", "no word list: " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// The list is swapped in only when fully read. After a failed read it is empty, which
		// turns filtering off and drops any earlier list.
		words = list;
	}

	public synchronized String matcher(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		String result = text;
		for (String word : words) {
			// Words are applied in file order, case-sensitively. An earlier replacement can hide a
			// later word: with "ab" before "abc", "abc" becomes "**c" and "abc" no longer matches.
			if (result.contains(word)) {
				StringBuilder stars = new StringBuilder();
				for (int i = 0; i < word.length(); i++) {
					stars.append('*');
				}
				// Every occurrence is replaced, not just the first.
				result = result.replace(word, stars.toString());
			}
		}
		return result;
	}
}
