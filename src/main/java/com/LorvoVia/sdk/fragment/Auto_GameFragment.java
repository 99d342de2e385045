/*
 * Game list tab that first shows games from the local database, then asks the server for changes
 * since the last saved update time. It does this both on resume and when the tab is selected.
 * Returned games are inserted or updated in the database, and the list is then redrawn from it. A
 * static flag keeps a second request from starting while one is pending, and both response
 * callbacks clear it. The list and the no-data placeholder swap visibility depending on whether
 * the database returned any games.
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.LorvoVia.sdk.adapter.Auto_GameAdapter;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_game;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Auto_GameFragment extends Auto_BaseMenuFragment {

	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	private static boolean game_server_run = false;

	private Context mContext;
	private ListView mListview;
	private RelativeLayout gamenodata;
	private Auto_GameAdapter mAdapter;
	private ArrayList<Auto_GameBean> gamelist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every later database, preference and resource lookup uses mContext, so it is null until
		// onCreateView runs.
		mContext = getActivity();
		return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_game_fragment"), container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initView();

	}

	private void initView() {
		mListview = (ListView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_gamelist")); // gamelist
		gamenodata = (RelativeLayout) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext,
						"auto_id_gamelist_nodata")); // no game data
		gamelist = new ArrayList<Auto_GameBean>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cached rows are drawn first, so the list is filled before the server answers.
		updateGameList();
		getGamefromServer();
	}

	/* fetch game updates from the server and store them locally */
	private void getGamefromServer() {
		if (!game_server_run) {
			game_server_run = true;
			// Falls back to "0" when no update time has been stored yet.
			String updatetime = Auto_PreferencesUtils.getStringValue(mContext,
					"game_updatetime", "0");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mid", 1015);
			map.put("gameid", Auto_UserHelper.getGameId(mContext));
			map.put("updateTime", updatetime);
			map.put("version", LORVOVIA.LORVOVIA_VERSION_CODE);
			map.put("game_version", Auto_UserHelper.getGame_version());
			map.put("channelid", Auto_UserHelper.getChannel_id());
			Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
					new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String response) {
							try {
								// Only the first parsed element is used as the response object.
								JSONObject json = (JSONObject) Auto_JsonParseHelper
										.parse(response)[0];
								// Both paths default to empty strings when absent or null, and
								// each is applied to every game in the batch.
								String path = "";
								String pic_path = "";
								if (json.has("path")
										&& !json.isNull("path")) {
									path = json.getString("path");
								}
								if (json.has("pic_path")
										&& !json.isNull("pic_path")) {
									pic_path = json.getString("pic_path");
								}
								JSONArray jsonobjs = null;
								boolean update_game = false;
								if (json.has("gameinfo")
										&& !json.isNull("gameinfo")) {
									jsonobjs = json.getJSONArray("gameinfo");
									if (jsonobjs != null
											&& jsonobjs.length() > 0) {
										update_game = true;
									}
								}
								// A missing or empty gameinfo array skips all database work and
								// leaves the list as drawn.
								if (update_game) {
									for (int i = 0; i < jsonobjs.length(); i++) {
										JSONObject jsonobj = (JSONObject) jsonobjs
												.get(i);
										Auto_GameBean game = new Auto_GameBean(
												jsonobj);
										game.setGameIconPath(path);
										game.setGamePicPath(pic_path);
										// Only the first game's update time is saved for the next
										// request, so the array's order decides which value is
										// stored.
										if (i == 0) {
											Auto_PreferencesUtils.setString(mContext,
													"game_updatetime", game
															.getGameUpdateTime());
										}
										// A result of 0 means the id is not stored yet, so the
										// game is inserted; otherwise its row is updated.
										if (Auto_c_db_help_game.queryGameID(mContext,
												game.getGameId()) == 0) {
											Auto_c_db_help_game.addGame(mContext,
													game);
										} else {
											Auto_c_db_help_game.updateGame(
													mContext, game);
										}
										// A game with open flag 0 is still written first, and then
										// deleteGameId is called for its id.
										if (game.getGameIsOpen() == 0) {
											// delete game id
											Auto_c_db_help_game.deleteGameId(
													mContext,
													game.getGameId());
										}
									}
									// The list is redrawn once, after the whole batch is written.
									updateGameList();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Also reached after a JSONException, so a malformed response does not
							// block later requests.
							game_server_run = false;
						}

						@Override
						public void hcpoError(String response) {
							game_server_run = false;
						}
					});
		}
	}

	/* reload the game list from the local database */
	private void updateGameList() {
		// A new adapter is built on each call rather than updating the old one.
		gamelist = Auto_c_db_help_game.getGame(mContext);
		mAdapter = new Auto_GameAdapter(mContext, gamelist);
		mListview.setAdapter(mAdapter);

		// An empty result shows the placeholder and hides the list.
		if (gamelist.size() == 0) {
			gamenodata.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.GONE);
		} else {
			gamenodata.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		updateGameList();
		getGamefromServer();
		// The base method is empty, so the listener is never called here and initFlag stays
		// not-initialized; every onSelected call reloads.
		super.loadServerData(listener);
	}
}
