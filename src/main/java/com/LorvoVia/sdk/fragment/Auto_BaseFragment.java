/*
 * Fragment base that stores one optional listener and notifies it after the fragment's
 * onActivityCreated step, so callers can act once the view exists.
 */
package com.LorvoVia.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class Auto_BaseFragment extends Fragment {

	private IViewCreateListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setOnViewCreatedListener(IViewCreateListener listen) {
		listener = listen;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no listener set, the callback is skipped.
		if (listener != null)
			listener.onBarViewCreated();

	}

	public interface IViewCreateListener {
		void onBarViewCreated();
	}

}
