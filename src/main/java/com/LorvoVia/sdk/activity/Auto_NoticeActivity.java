/*
 * Shows one hot-event notice. onCreate inflates the layout and looks up the title and content text
 * views. inflateMenuView reads a parcelable "notice" extra from the launching intent and, when it
 * is an Auto_NoticeBean, sets the titlebar title and fills both text views. The back icon simply
 * finishes the activity.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * @ClassName: Auto_NoticeActivity
 * @Description: 热点活动
 */
public class Auto_NoticeActivity extends Auto_ActionbarBaseActivity
{

	private final static String TAG = Auto_NoticeActivity.class.getSimpleName();
	private Context mContext;
	private TextView notice_title;
	private TextView notice_content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_notice_activity"));
		// These lookups must happen before inflateMenuView fills the views, or its setText calls
		// would find null fields.
		notice_title = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_notice_title"));
		notice_content = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_notice_content"));

	}

	@Override
	protected void onTitlebarBackIconClick(View view)
	{
		finish();
	}

	@Override
	protected View inflateMenuView()
	{
		Parcelable parce = getIntent().getParcelableExtra("notice");
		// If the extra is missing or of another type, the titlebar title is not set and both text
		// views keep their layout contents.
		if (parce != null && parce instanceof Auto_NoticeBean)
		{
			Auto_NoticeBean data = (Auto_NoticeBean) parce;
			setTitlebarTitle("热点活动");
			notice_title.setText(data.getNoticeTitle());
			notice_content.setText(data.getNoticeContent());
		}
		hideTitlebarTitle(false);
		return null;
	}
}
