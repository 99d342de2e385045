/*
 * Draws an online-status ring on top of the image. setOnLineStatus maps the codes "2", "1", "0"
 * and "-1" to the shared static colors, and any other non-empty code to the transparent sentinel.
 * onDraw draws the image first, then the ring, plus an inner circle in normalColor unless the
 * status is NONE. tranlineColor and the static colors all start at 0, so a status applied before
 * the colors are assigned draws nothing.
 */
package com.LorvoVia.sdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

public class Auto_OnlineStatusImageView extends ImageView {

	private static final String OFFLINE = "0";
	private static final String ONLINE = "1";
	private static final String PLAYINGGAME = "2";
	/**
	 * Selects normalColor for the ring and skips the inner circle.
	 */
	public static final String NONE = "-1";          //不显示
	
	
	/** 在线颜色 */
	public static int onlineColor = 0;
	/** 游戏状态颜色 */
	public static int playingGameColor = 0;
	/** 离线颜色 */
	public static int offlineColor = 0;
	/** 普通颜色 */
	public static int normalColor = 0;

	/** 透明色 */
	private int tranlineColor = 0;

	/** 当前状态圈颜色 */
	private int color = 0;

	/** 边框大小 */
	private float stroke_width = 0;

	/** 控件宽高 */
	private int width = 0;
	private int height = 0;

	/** 圆半径 */
	private float radius = 0;

	/** 图像混合模式 */
	private PorterDuffXfermode xfermode = null;

	/** 画笔 */
	private Paint mPaint = null;

	/**
	 * Starts as NONE, so the first non-empty status other than "-1" triggers a redraw.
	 */
	private String onlineStatus = NONE;         //在线状态

	public Auto_OnlineStatusImageView(Context context) {
		super(context);
		// This constructor runs init() and then starts with the offline colour.
		init(context);
		this.color = offlineColor;
	}

	public Auto_OnlineStatusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(Context context) {
		color = tranlineColor;

		// The stroke is 1 dp, e.g. 3 px at a density of 3.
		stroke_width = Auto_PhoneHelper.screenDpToPx(context, 1);

		// Any exception from switching to a software layer is printed and ignored.
		try {
			// 版本
			if (Build.VERSION.SDK_INT >= 11) {
				// 使用软件渲染
				setLayerType(LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With SRC_IN, circle pixels survive only where the image already has content, so the ring
		// follows the image's opaque area.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

		mPaint = new Paint();
		mPaint.setStrokeWidth(stroke_width);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画边框
		drawBorder(canvas);
	}

	/**
	 * 畫邊界
	 * 
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas) {

		// A color equal to the transparent sentinel draws no ring and no inner circle.
		if (color != tranlineColor) {
			canvas.save();
			// 邊緣顏色:
			drawOnlineStatusCircle(canvas);
			if(!NONE.equals(onlineStatus)) {
				//中間白圈:
				drawWhiteCircle(canvas);
			}
			// restore() matches the save() at the start of this block.
			canvas.restore();
		}
	}

	private void drawOnlineStatusCircle(Canvas canvas) {
		// The size is read once and cached, so a later resize keeps the first radius; for example,
		// 96 x 80 gives a radius of 40.
		if(width == 0 || height == 0) {
			// 控件宽高
			width = getMeasuredWidth();
			height = getMeasuredHeight();

			// 半徑取兩個中較小的值
			radius = (width <= height ? width / 2f : height / 2f);
		}

		// 绘制状态圈
		mPaint.setColor(color);
		mPaint.setXfermode(xfermode);
		// Insetting by half the stroke keeps the line inside the bounds: radius 40 with a 3 px
		// stroke draws at 38.5, covering 37 to 40.
		canvas.drawCircle(width / 2f, height / 2f, radius - stroke_width / 2,
				mPaint);
		mPaint.setXfermode(null);
	}
	
	
	private void drawWhiteCircle(Canvas canvas) {
		if(width == 0 || height == 0) {
			// 控件宽高
			width = getMeasuredWidth();
			height = getMeasuredHeight();

			// 半徑取兩個中較小的值
			radius = (width <= height ? width / 2f : height / 2f);
		}

		// 绘制内圈
		mPaint.setColor(normalColor);
		mPaint.setXfermode(xfermode);
		// Inset by one and a half strokes, so it sits just inside the ring: 40 - 4.5 = 35.5,
		// covering 34 to 37.
		canvas.drawCircle(width / 2f, height / 2f, radius - 3 * stroke_width / 2,
				mPaint);
		mPaint.setXfermode(null);
	}
	
	/**
	 * 更新用户的在线状态
	 * @param onlineStaus
	 */
	public void setOnLineStatus(String onlineStaus) {
		// 判断资源是否为空
		if (!Auto_CharHelper.isNull(onlineStaus)) {
			if(PLAYINGGAME.equals(onlineStaus)) {
				color = playingGameColor;
			}else if(ONLINE.equals(onlineStaus)) {
				color = onlineColor;
			}else if(OFFLINE.equals(onlineStaus)) {
				color = offlineColor;
			} else if(NONE.equals(onlineStaus)) {
				color = normalColor;
			} else {
				color = tranlineColor;
			}
			// Redraws only when the code string changes; the same code set again after the static
			// colors change does not invalidate.
			if(!onlineStaus.equals(this.onlineStatus)) {
				this.onlineStatus = onlineStaus;
				postInvalidate();
			}
		} else {
			// An empty status only clears the color; onlineStatus stays as it was and no redraw is
			// requested.
			color = tranlineColor;
		}
	}
}
