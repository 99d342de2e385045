/*
 * Bottom menu of the home screen. It looks up the home, form, friend and me items, plus an
 * optional game item, and keeps them in two parallel lists: views holds the clickable containers
 * and textViews their labels, so one index addresses both. init runs from onActivityCreated; a
 * single click handler reports the tapped item's index to IMenuListener and highlights that item,
 * while setCheckedPosition applies the same highlight for the host. Three badge images are toggled
 * through the set...NewVisible methods, and init turns on the form badge when the stored topic
 * refresh time lags server time by more than 30 minutes.
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单
 */
public class Auto_TabMenuFragment extends Fragment {
    private IMenuListener listener;
    /**
     * Clickable items in the order home, form, friend, me, then game when
     * Auto_UserHelper.getGameVisible() is true, giving indices 0 to 3 or 0 to 4.
     */
    private List<View> views;
    private RelativeLayout homeView;
    private RelativeLayout formView;
    private RelativeLayout friendView;
    private RelativeLayout meView;
    private RelativeLayout gameView;
    private TextView homeText;
    private TextView formText;
    private TextView friendText;
    private TextView meText;
    private TextView gameText;
    private View meLine;
    /**
     * Labels kept parallel to views; both lists are indexed with the same i, so they must match in
     * length and order.
     */
    private List<TextView> textViews;
    /**
     * Captured in onCreateView and used by init for every resource lookup, so onCreateView must
     * run first.
     */
    private Context mContext;
    private ImageView noticenew;
    private ImageView formnew;
    private ImageView menew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_tab_menu_fragment"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        init();
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnMenuListener(IMenuListener listener) {
        this.listener = listener;
    }

    public interface IMenuListener {
        public void onMenuItemClick(int position);
    }

    /**
     * Index example: position 3 selects me and greys the rest; a position outside the list greys
     * every item.
     */
    public void setCheckedPosition(int position) {
        if (!isDetached() && views != null) {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) != null) {
                    boolean isSelected = (i == position);
                    views.get(i).setSelected(isSelected);
                    // Uses the same index i in textViews, relying on the two lists being built in
                    // the same order.
                    textViews.get(i).setTextColor(isSelected ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
                }
            }
        }
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE; these badge
     * setters work only after init has looked up the image views.
     */
    public void setNoticeNewVisible(int visible) {
        noticenew.setVisibility(visible);
    }

    public void setFormNewVisible(int visible) {
        formnew.setVisibility(visible);
    }

    public void setMeNewVisible(int visible) {
        menew.setVisibility(visible);
    }

    private void init() {
        homeView = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_home"));
        formView = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_form"));
        friendView = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_friend"));
        meView = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_me"));
        gameView = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_game"));
        meLine = getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_me_line"));

        homeText = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_home_text"));

        formText = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_form_text"));
        friendText = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_friend_text"));
        meText = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_me_text"));
        gameText = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_game_text"));

        noticenew = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_home_new"));
        formnew = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_form_new"));
        menew = (ImageView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tab_menu_me_new"));

        // Both values are in milliseconds, and the threshold below equals 30 × 60 × 1000; a
        // missing preference reads as 0, so the badge shows whenever no refresh time has been
        // stored.
        long timeLong = Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis();
        long refresh_times = Auto_PreferencesUtils.getLongValue(mContext, "topic_drop_down_refresh_time", 0L);
        // more than 30 minutes since the last topic refresh
        if (timeLong - refresh_times > 1800000L) {
            setFormNewVisible(View.VISIBLE);
        }
        // The insertion order defines the index reported to the listener: home 0, form 1, friend
        // 2, me 3.
        views = new ArrayList<View>();
        views.add(homeView);
        views.add(formView);
        views.add(friendView);
        views.add(meView);
        //游戏菜单项
        if (Auto_UserHelper.getGameVisible()) {
            views.add(gameView);
        } else {
            // When the game item is hidden, it and the line before it are hidden and left out of
            // views, so the highest index is 3.
            meLine.setVisibility(View.GONE);
            gameView.setVisibility(View.GONE);
        }
        textViews = new ArrayList<TextView>();
        textViews.add(homeText);
        textViews.add(formText);
        textViews.add(friendText);
        textViews.add(meText);
        // Same condition as above, so textViews gets the game label exactly when views gets the
        // game item.
        if (Auto_UserHelper.getGameVisible()) {
            textViews.add(gameText);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps are ignored while no listener is set; otherwise the index is reported
                    // before the tapped item becomes the only one selected and highlighted.
                    listener.onMenuItemClick(views.indexOf(v));
                    for (int i = 0; i < views.size(); i++) {
                        boolean isClick = (views.get(i) == v);
                        views.get(i).setSelected(isClick);
                        textViews.get(i).setTextColor(isClick ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
                    }

                }
            }
        };
        homeView.setOnClickListener(clickListener);
        formView.setOnClickListener(clickListener);
        friendView.setOnClickListener(clickListener);
        meView.setOnClickListener(clickListener);
        // gameView gets the handler even when hidden; while GONE it does not receive taps.
        gameView.setOnClickListener(clickListener);
    }
}
