package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.LorvoVia.sdk.init.Auto_InitialSdk;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * A game's screenshots full screen, one zoomable page each (extras "image_urls", String[], and
 * "image_index", the one to start on); a tap on a picture closes the screen. Layout
 * auto_game_image: an Auto_HackyViewPager auto_id_game_image_pager.
 */
public class Auto_GameImage extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Auto_InitialSdk.getinstance(getApplicationContext());
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_game_image"));
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		Auto_HackyViewPager pager = (Auto_HackyViewPager) findViewById(Auto_ResourceUtils.getIdsResId(this,
				"auto_id_game_image_pager"));
		// A state pager destroys off-screen pages and keeps only their state, so full-size
		// pictures do not pile up in memory.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Only called for positions below getCount(), so urls is not null here.
				return Auto_GameImageDetailFragment.newInstance(urls[position]);
			}

			@Override
			public int getCount() {
				// Without the "image_urls" extra the pager has no pages.
				return urls == null ? 0 : urls.length;
			}
		});
		// ViewPager clamps the index into the page range, so an out-of-range "image_index" lands
		// on the first or last picture.
		pager.setCurrentItem(index);
	}
}
