/*
 * Binds a list of game records to list rows, showing each game's icon, name and description, and
 * opens the game screen when its button is tapped. The constructor builds one set of image-loading
 * options that all rows share. getView keys its row cache by position, so each position inflates
 * its row once and keeps it. Each later call for that position reuses the cached row and ignores
 * the view the list passes in. Every call rebinds the data.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_GameActivity;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class Auto_GameAdapter extends BaseAdapter {

	private ArrayList<Auto_GameBean> gameList;
	private Context mContext;

	/**
	 * Cache of inflated rows keyed by list position; each entry is added once and kept for the
	 * life of the adapter.
	 */
	private SparseArray<View> map;
	/**
	 * Shared image options: the same default drawable stands in while loading, for an empty URL
	 * and on failure. Icons are stretched to the view, cached in memory and on disk, and decoded
	 * as RGB_565.
	 */
	private DisplayImageOptions options_game;

	/**
	 * Holds the views of one row so the findViewById lookups run only when the row is inflated.
	 */
	public class ViewHolder {
		private ImageView game_icon;
		private TextView game_name;
		private TextView game_info;
		private Button game_btn;

		private ViewHolder() {
		}
	}

	public Auto_GameAdapter(Context context, ArrayList<Auto_GameBean> mlist) {
		mContext = context;
		gameList = mlist;
		map = new SparseArray<View>();
		options_game = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_game_default"))
				.showImageOnLoading(
						Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_game_default"))
				.showImageOnFail(
						Auto_ResourceUtils.getDrawableResId(mContext,
								"auto_game_default"))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read first so the click listener below can capture this position's bean.
		final Auto_GameBean gameBean = gameList.get(position);
		ViewHolder viewHolder;
		// A cached row for this position is reused as is; otherwise a fresh row is inflated and
		// its views are looked up by resource name.
		if (map.get(position) == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(
							Auto_ResourceUtils.getLayoutResId(mContext,
									"auto_game_fragment_item"), parent, false);
			viewHolder.game_icon = (ImageView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
							"auto_id_game_icon"));
			viewHolder.game_name = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
							"auto_id_game_name"));
			viewHolder.game_info = (TextView) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
							"auto_id_game_info"));
			viewHolder.game_btn = (Button) convertView
					.findViewById(Auto_ResourceUtils.getIdsResId(mContext,
							"auto_id_game_btn"));
			// The row is stored under its position and its holder under the tag, so the else
			// branch can recover both later.
			map.put(position, convertView);
			convertView.setTag(viewHolder);
		} else {
			convertView = map.get(position);
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (viewHolder != null) {
			ImageLoader.getInstance().displayImage(
					gameBean.getGameIconURL(), viewHolder.game_icon,
					options_game);
			viewHolder.game_name.setText(gameBean.getGameName());
			viewHolder.game_info.setText(gameBean.getGameInfo());
			// The listener is replaced on every bind, so it always refers to the bean at this
			// position.
			viewHolder.game_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Auto_GameActivity.class);
					// The whole bean travels in the intent under the key "game", so Auto_GameBean
					// must be something an Intent extra can carry.
					intent.putExtra("game", gameBean);
					// NEW_TASK lets the start succeed when mContext is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
