/*
 * Two-tab contact menu that inflates its layout by resource name and wires both tab TextViews to
 * one click handler. Index 0 is the recommend tab and index 1 the friend tab, fixed by the list
 * order in init. A click reports that index to the listener and recolors the tabs: orange for the
 * selected one, grey for the rest. setCheckedPosition applies the same styling from code without
 * notifying the listener.
 */
package com.LorvoVia.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Auto_ContactTabMenuFragment extends Fragment {
	private TextView friendView, RecommondView;
	private IContactMenuListener listener;
	private List<TextView> views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(),
						"auto_contact_tab_menu_fragment"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init looks up the tabs in getView(), so it depends on the layout inflated in
		// onCreateView.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void setOnMenuListener(IContactMenuListener listener) {
		this.listener = listener;
	}

	public void setCheckedPosition(int position) {
		// views is null until init runs, so earlier calls are ignored.
		if (isDetached() || views == null)
			return;
		for (final TextView tv : views) {
			if (tv != null) {
				// A position outside 0 to 1 matches neither tab and deselects both.
				boolean isSelected = views.indexOf(tv) == position;
				tv.setSelected(isSelected);
				tv.setTextColor(isSelected ? Color.parseColor("#ff6600")
						: Color.parseColor("#666666"));
			}
		}
	}

	private void init() {
		friendView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_id_contact_tab_menu_friend"));
		RecommondView = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(getActivity(),
						"auto_id_contact_tab_menu_recommond"));

		views = new ArrayList<TextView>();
		// At start only the recommend tab is marked selected; no text color is set here.
		RecommondView.setSelected(true);
		views.add(RecommondView);
		views.add(friendView);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, clicks neither notify anyone nor change the highlight.
				if (listener != null) {
					listener.onContactMenuItemClick(views.indexOf(v));
					for (final TextView view : views) {
						boolean isSelected = false;
						if (view == v) {
							isSelected = true;
						}
						view.setSelected(view == v ? true : false);
						view.setTextColor(isSelected ? Color
								.parseColor("#ff6600") : Color
								.parseColor("#666666"));
					}
				}
			}
		};
		friendView.setOnClickListener(clickListener);
		RecommondView.setOnClickListener(clickListener);

	}

	public interface IContactMenuListener {
		void onContactMenuItemClick(int position);
	}

}
