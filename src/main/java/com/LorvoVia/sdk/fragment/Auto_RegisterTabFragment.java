/*
 * Builds the register screen's tab strip, showing a phone tab, an email tab or both, depending on
 * which account features Auto_PhoneHelper reports as enabled. init runs from onActivityCreated
 * once the layout is inflated and collects the shown tabs into views in phone-then-email order.
 * Only when both tabs are enabled does it attach a shared click handler, which reports the tapped
 * tab's index to the listener and recolours the tabs. setCheckedPosition lets the host apply the
 * same highlight from outside, using the same index order.
 */
package com.LorvoVia.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Auto_RegisterTabFragment extends Fragment {

	/**
	 * Bit mask of enabled methods: 0B10 for phone and 0B01 for email, so 0B11 means both, and only
	 * that case gets clickable tabs.
	 */
	private int login_method = 0;

	private TextView phone_reg;
	private TextView email_reg;

	private View tabmenulayout;

	private IRegisterMenuListener listener;
	/**
	 * Shown tabs in display order; a tab's index here is the position given to the listener and
	 * expected by setCheckedPosition, so with only email enabled, email is index 0.
	 */
	private List<TextView> views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_register_tab_menu_fragment"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init reads getView(), which is available here because onCreateView has already returned
		// the inflated layout.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void setOnMenuListener(IRegisterMenuListener listener) {
		this.listener = listener;
	}

	public interface IRegisterMenuListener {
		void onRegisterMenuItemClick(int position);
	}

	public void setCheckedPosition(int position) {
		if (!isDetached() && views != null) {
			for (TextView tv : views) {
				if (tv != null) {
					// With both tabs shown, position 1 selects email and greys phone; a position
					// with no matching tab greys every tab.
					boolean isSelected = (views.indexOf(tv) == position);
					tv.setSelected(isSelected);
					tv.setTextColor(isSelected ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
				}
			}
		}
	}

	private void init() {
		if (Auto_PhoneHelper.isEnabled(getActivity(), "ACCOUNT_WITHPHONE")) {
			login_method |= 0B10;
		}
		if (Auto_PhoneHelper.isEnabled(getActivity(), "ACCOUNT_WITHEMAIL")) {
			login_method |= 0B01;
		}
		tabmenulayout = getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_tab_menu"));
		phone_reg = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_register_tab_menu_phone"));
		email_reg = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_id_register_tab_menu_email"));
		views = new ArrayList<>();
		// Each enabled tab is made visible and given the highlight colour; a lone tab keeps that
		// colour and gets no click handler.
		if ((login_method & 0B10) > 0) {
			phone_reg.setVisibility(View.VISIBLE);
			phone_reg.setTextColor(Color.parseColor("#ff6600"));
			views.add(phone_reg);
		}
		if ((login_method & 0B01) > 0) {
			email_reg.setVisibility(View.VISIBLE);
			email_reg.setTextColor(Color.parseColor("#ff6600"));
			views.add(email_reg);
		}
		if ((login_method & 0B11) == 0B11) {
			email_reg.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(getActivity(), "auto_contact_tab_menu_item_bg"));
			phone_reg.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(getActivity(), "auto_contact_tab_menu_item_bg"));
			tabmenulayout.setBackgroundResource(Auto_ResourceUtils.getDrawableResId(getActivity(), "auto_contact_disable_bg"));
			// Phone, index 0 in views, starts as the selected tab when both are shown.
			phone_reg.setSelected(true);
			View.OnClickListener clickListener = new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(listener != null){
						// Taps do nothing while no listener is set; otherwise the index is
						// reported first and the tapped tab then becomes the only one selected and
						// highlighted.
						listener.onRegisterMenuItemClick(views.indexOf(v));
						for (TextView view : views) {
							boolean isSelected = (view == v);
							view.setSelected(view == v);
							view.setTextColor(isSelected ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
						}
					}
				}
			};
			phone_reg.setOnClickListener(clickListener);
			email_reg.setOnClickListener(clickListener);
		}
	}

}
