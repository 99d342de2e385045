/*
 * An ImageView that draws a rounded-rectangle outline over its image, orange when selected and
 * transparent otherwise. The outline is drawn with SRC_IN on a software layer, so it shows only
 * where the image has already put pixels. Callers switch the state with setOnSelectedStatus, which
 * changes the colour and redraws only when the status string differs from the last one.
 */
package com.LorvoVia.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Auto_SelectAvatarView extends ImageView{

    private int selectedColor = 0;
    private int normalColor = 0;
    private int color = 0;
    private float stroke_width = 0;
    private int width = 0;
    private int height = 0;
    private int xredius = 0;
    private int yredius = 0;
    private Context mContext;
    private PorterDuffXfermode xfermode = null;
    private Paint mPaint = null;

    private String onSelected = "0";

    public Auto_SelectAvatarView(Context context) {
        super(context);
        // normalColor is still 0 here; init below sets color again once both colours have been
        // read.
        color = normalColor;
        mContext = context;
        init(context);
    }

    public Auto_SelectAvatarView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        selectedColor = getResources().getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_orange"));
        normalColor = getResources().getColor(Auto_ResourceUtils.getColorResId(context, "auto_color_transparent"));
        color = normalColor;

        stroke_width = Auto_PhoneHelper.screenDpToPx(context, 3);
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                // Software rendering is set so the SRC_IN transfer mode composites against the
                // image drawn beneath it; any exception from this call is printed and ignored.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mPaint = new Paint();
        // The stroke width is 3 dp converted to pixels. The stroke is centred on the view's edge,
        // so about half of it falls outside the bounds.
        mPaint.setStrokeWidth(stroke_width);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        canvas.save();
        drawOnlineStatusCircle(canvas);
        canvas.restore();
    }

    /**
     * 绘制在线标识
     *
     * @param canvas
     */
    private void drawOnlineStatusCircle(Canvas canvas) {

        // Size and corner radii are taken on the first draw where they are still zero, and are
        // kept afterwards; for example, an 80 by 80 view gets radii of 10.
        if (width == 0 || height == 0){
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
            xredius = width / 8;
            yredius = height / 8;
        }

        mPaint.setColor(color);
        mPaint.setXfermode(xfermode);
        RectF rectf = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectf, xredius, yredius, mPaint);
        // The transfer mode is cleared so the shared paint does not carry it into later drawing.
        mPaint.setXfermode(null);
    }

    private void drawWhiteCircle(Canvas canvas) {

        if (width == 0 || height == 0){
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
            xredius = width / 8;
            yredius = height / 8;
        }

        mPaint.setColor(normalColor);
        mPaint.setXfermode(xfermode);
        RectF rectf = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectf, xredius, yredius, mPaint);
        mPaint.setXfermode(null);
    }

    public void setOnSelectedStatus(String status){
        // A null status, as judged by Auto_CharHelper, resets the colour but neither records the
        // status nor redraws; any value other than 1 counts as not selected.
        if (!Auto_CharHelper.isNull(status)){
            if ("1".equals(status)){
                color = selectedColor;
            }else {
                color = normalColor;
            }

            if (!status.equals(onSelected)){
                onSelected = status;
                postInvalidate();
            }

        }else {
            color = normalColor;
        }
    }

}
