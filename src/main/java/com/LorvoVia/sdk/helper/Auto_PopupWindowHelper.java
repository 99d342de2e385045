/*
 * Builds and shows an anchored drop-down menu: the constructor stores the items, click listener
 * and optional sizes, creates one PopupWindow and fills it at once with one inflated TextView per
 * item. Tapping an entry calls the listener with that PopupItem and then dismisses the popup.
 * Either show method displays it under an anchor view unless it is already showing. hide and
 * release dismiss it, and the same instance can be shown again.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.List;

public class Auto_PopupWindowHelper {
    private Context context;
    private PopupWindow popup;
    private List<PopupItem> items;
    private OnPopupItemClickListener listener;
    /**
     * Horizontal extent that show(View, int) uses to shift the popup left. initPopupView sets it
     * to 142.5dp in pixels when the item list is non-empty; an empty list leaves it at 0.
     */
    private int width;
    /**
     * When positive, each entry's height in pixels; the three-argument constructor leaves 0, which
     * keeps the inflated layout's height.
     */
    private int itemHeight;
    /**
     * When positive, the popup width in pixels; 0 gives WRAP_CONTENT.
     */
    private int mWidth;

    public OnPopupItemClickListener getListener() {
        return listener;
    }

    /**
     * 构造PopupWindow的方法
     */
    public Auto_PopupWindowHelper(Context context, List<PopupItem> items, OnPopupItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        popup = new PopupWindow(context);
        // 初始化popupwindow的控件
        initPopupView();
    }
    /**
     * 构造PopupWindow的方法
     * @param itemHeight 每项的高度
     */
    public Auto_PopupWindowHelper(Context context, List<PopupItem> items, int itemHeight, int mWidth, OnPopupItemClickListener listener) {
        this.itemHeight = itemHeight;
        this.mWidth = mWidth;
        this.context = context;
        this.items = items;
        this.listener = listener;

        popup = new PopupWindow(context);
        // 初始化popupwindow的控件
        initPopupView();
    }

    private void initPopupView() {
        AUTODEBUG.i("iii", "initPopupView");
        LinearLayout linear = (LinearLayout) LayoutInflater.from(context)
                .inflate(
                        Auto_ResourceUtils.getLayoutResId(context,
                                "auto_popupwindow_layout"), null);
        for (final PopupItem item : items) {
            TextView mTex = (TextView) LayoutInflater.from(context).inflate(
                    Auto_ResourceUtils.getLayoutResId(context,
                            "auto_popupwindow_text_view"), null);
            mTex.setText(item.name);
            mTex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before hide, so it sees the popup still open; with a null
                    // listener a tap only closes the menu.
                    if (listener != null) {
                        listener.onPopupItemClick(item);
                    }

                    hide();
                }
            });
            // indexOf equals size-1 only on the last pass, so width is assigned once for a
            // non-empty list.
            if (items.indexOf(item) == items.size() - 1) {
                width = Auto_PhoneHelper.screenDpToPx(context, 142.5f);
            }
            linear.addView(mTex);
            // This comes after addView because a view inflated with a null parent has no layout
            // params until it is added to the LinearLayout.
            if(itemHeight > 0) {
                mTex.getLayoutParams().height = itemHeight;
            }

        }
        popup.setContentView(linear);
        popup.setWidth(mWidth > 0 ? mWidth : ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置其他属性
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable dw = new ColorDrawable(0x00);
        popup.setBackgroundDrawable(dw);
    }

    /**
     * rightIndex scales the anchor width in the x offset. With width 300px, an anchor 100px wide
     * and rightIndex 1, x = -(300 - 100) = -200, so the popup starts 200px left of the anchor's
     * left edge; y is raised by 7dp.
     */
    public Auto_PopupWindowHelper show(View anchor, int rightIndex) {
        if (!popup.isShowing()) {
            // 设置popupwindow显示的位置，相对于父元素
            popup.showAsDropDown(anchor,
                    -(width-anchor.getWidth()*rightIndex),Auto_PhoneHelper.screenDpToPx(context,-7));
        }
        return this;
    }

    public Auto_PopupWindowHelper show(View anchor, int xoff, int yoff) {
        if (!popup.isShowing()) {
            // 设置popupwindow显示的位置，相对于父元素
            popup.setWidth(anchor.getWidth());
            popup.showAsDropDown(anchor, xoff, yoff-2);
        }
        return this;
    }

    /*
     * 菜单Item的Model层
     */
    public static class PopupItem {
        public int id;
        public String name;
        private Object addData;

        public PopupItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public Object getAddData() {
            return addData;
        }

        public void setAddData(Object addData) {
            this.addData = addData;
        }
    }

    /*
     * Popup控件的Item点击事件
     */
    public static interface OnPopupItemClickListener {
        public void onPopupItemClick(PopupItem item);
    }

    public Auto_PopupWindowHelper hide() {
        popup.dismiss();
        return this;
    }

    public void release(){
        if(popup!=null){
            popup.dismiss();
        }
    }
}
