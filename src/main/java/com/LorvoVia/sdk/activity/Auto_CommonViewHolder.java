package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for Auto_CommonAdapter: inflates the row once, keeps itself as the row's tag and
 * caches the views looked up by id.
 */
public class Auto_CommonViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;

	private Auto_CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		// Inflated against the parent but not attached, so the row gets the parent's layout params
		// and the list adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** The holder of convertView, or a new row when there is none to reuse. */
	public static Auto_CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		// A convertView whose tag is not a holder made here is not reused, and a fresh row is
		// inflated instead.
		if (convertView == null || !(convertView.getTag() instanceof Auto_CommonViewHolder)) {
			return new Auto_CommonViewHolder(context, parent, layoutId);
		}
		return (Auto_CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/** The row's view with this id (looked up once). */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id with no view is cached as null, and so it is looked up again on the next call.
			mViews.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller.
		return (T) view;
	}
}
