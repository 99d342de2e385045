/*
 * Base activity for SDK screens that share a title bar. It sets up the SDK instance when created
 * and can check the network. After the subclass has set its content view, it wires the title bar's
 * menu area and back icon to hooks the subclass can override. Subclasses may supply a menu view
 * through inflateMenuView and react through onTitlebarMenuClick and onTitlebarBackIconClick. The
 * other methods look up title bar views by resource name and change their text or visibility, so
 * the subclass layout must contain those ids.
 */
package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.init.Auto_InitialSdk;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public abstract class Auto_ActionbarBaseActivity extends FragmentActivity{
    protected static final String TAG = Auto_ActionbarBaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK instance is obtained first, with the application context rather than the
        // activity, before the optional network check runs.
        Auto_InitialSdk.getinstance(getApplicationContext());//start上下文先初始化
        // isCheckNetwork returns false here, so only subclasses that override it get the network
        // check and prompt.
        if (this.isCheckNetwork()) {
            Auto_PhoneHelper.checkNetworkAndPrompts( getApplicationContext());
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
        // This runs here rather than in onCreate because onPostCreate follows the subclass
        // onCreate and its setContentView call, so the title bar views can be found.
        this.initTitlebar();
    }

    public View getRootView() {
		// A layout without auto_activity_root_view_id falls back to the window's decor view, so
		// callers still get a view.
		View view = findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_activity_root_view_id"));
		if (view == null) {
			view = getWindow().getDecorView();
		}
		return view;
	}
    
    /**
     * 初始化标题栏菜单和返回按钮
     */
    protected void initTitlebar() {
    	
        View menuLayout = this.inflateMenuView();

        // Only the direct children of a ViewGroup menu get a listener, each forwarding to
        // onTitlebarMenuClick; nested views, and a menu view that is not a ViewGroup, get none.
        if (menuLayout instanceof ViewGroup) {
            int childCount = ((ViewGroup) menuLayout).getChildCount();
            for (int i = 0; i < childCount; i++) {
                ((ViewGroup) menuLayout).getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTitlebarMenuClick(v);
                    }
                });
            }
        }

        // A null menu leaves the menu container at its layout visibility; a non-null one makes the
        // container visible and is added to it as a child.
        if (menuLayout != null) {
            findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_menu_layout")).setVisibility(View.VISIBLE);

            ((FrameLayout) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_menu_layout"))).addView(menuLayout);
        }

        // The layout must contain auto_title_bar_back_icon, since the lookup result is used
        // without a null check.
        this.findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_back_icon")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitlebarBackIconClick(v);
            }
        });
    }

    /**
     * 子类提供标题栏菜单视图，无菜单返回null
     */
    protected abstract View inflateMenuView();

    /**
     * 菜单点击事件，如此类无菜单，则不需要覆盖
     */
    protected void onTitlebarMenuClick(View view) {

    }

    /**
     * 设置标题栏标题
     */
    protected void setTitlebarTitle(CharSequence title) {
        ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_title"))).setText(title);
    }

    /**
     * 设置小号标题栏标题
     */
    protected void setLittleTitlebarTitle(CharSequence title) {
        ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_little_title"))).setText(title);
    }

    /**
     * 获取标题栏标题
     */
    protected CharSequence getTitlebarTitle() {
        return ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_title"))).getText();
    }

    /**
     * 隐藏标题栏标题
     */
    protected void hideTitlebarTitle(boolean flag) {
        // A flag of true hides the view with GONE, so it takes no space; false shows it. The hide
        // methods below follow the same rule.
        findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_title")).setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏小号标题栏标题
     */
    protected void hidelittleTitlebarTitle(boolean flag) {
        findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_little_title")).setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 返回按钮
     */
    protected void hideBackIcon(boolean flag) {
        findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_back_icon")).setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 底部线
     */
    protected void hideBottomLine(boolean flag) {
        findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_comm_divider")).setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 整个标题是否显示
     */
    protected void hideCompeleteTitle(boolean flag) {
        findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_comm_title_bar")).setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * 退回按钮点击事件，如此界面为home界面，则不需要覆盖本方法
     */
    protected void onTitlebarBackIconClick(View view) {

    }

    /**
     * 是否检查网络
     */
    protected boolean isCheckNetwork() {
        return false;
    }
    
    /**
     * 是否当前activity 为空 
     */
    protected boolean isActivityNull() {
    	if (this == null) {
    		return true;
    	}else {
    		return false;
		}
    }
    public void showExtraIcon(){
		ImageView img = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_extra_icon"));
		// Unlike toggleExtraIcon, this does nothing when the layout has no extra icon.
		if (img != null) {
			img.setVisibility(View.VISIBLE);
			img.setImageResource(Auto_ResourceUtils.getColorResId(this,"auto_color_transparent"));
		}
	}
    
    public void toggleExtraIcon(boolean open){
		ImageView img = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(this,"auto_title_bar_extra_icon"));
		// Closing only hides the icon; opening also resets its image before showing it.
		if (!open) {
			img.setVisibility(View.GONE);
		}else {
			img.setImageResource(Auto_ResourceUtils.getColorResId(this,"auto_color_transparent"));
			img.setVisibility(View.VISIBLE);
		}
	}
}
