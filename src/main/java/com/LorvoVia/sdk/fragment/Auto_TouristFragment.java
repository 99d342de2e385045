/*
 * Tourist-mode page shown inside Auto_HomeActivity, offering a login button. The button starts
 * Auto_LoginActivity with the login_in_sdk extra set to true, then calls the host's quitLogin.
 * onActivityCreated casts the host to Auto_HomeActivity before initView wires the button, so
 * attaching the fragment to any other activity makes that cast fail.
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * 游客模式页面
 */
public class Auto_TouristFragment extends Auto_BaseMenuFragment {

    private Button regist;
    private Button login;
    private Auto_HomeActivity mActivity;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_touristinfo_fragment"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here so the click handler can reach quitLogin on the hosting activity.
        mActivity = (Auto_HomeActivity) getActivity();
        initView();
    }

    private void initView() {
        login = (Button) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_tourist_login"));
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Auto_LoginActivity.class);
                intent.putExtra("login_in_sdk", true);
                // FLAG_ACTIVITY_NEW_TASK asks the system to launch the login screen in a new task
                // rather than on top of the current one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // Guards against mActivity being unset; it is assigned only in onActivityCreated,
                // just before the button is wired.
                if(mActivity!=null){
                    mActivity.quitLogin();
                }
            }
        });

    }


}
