/*
 * A vertical index bar that draws a column of labels spaced evenly over its padded height. It maps
 * touch positions back to a label and reports each change of label to an OnIndexerChangedListener.
 * While a finger is down, the touched label is also shown in a floating TextView that is added to
 * the window at construction and removed by destory. indexForCreateChatGroup swaps in a longer
 * label list with an extra entry after the top arrow.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * 类描述：自定义A～Z搜索控件
 */
public class Auto_ContactRightView extends View
{
    /**
     * First label in both lists.
     */
    public static final String SCROLL_TO_TOP = "\u2191";

    /**
     * Extra label used only by indexForCreateChatGroup.
     */
    public static final String SCROLL_TO_SELECTED = "\u221a";

    public static final String NON_LETTER = "#";

    private OnIndexerChangedListener listener;

    /**
     * Index last reported to the listener, or -1 when no touch is in progress; moves within the
     * same label do not call the listener again.
     */
    private int choose = -1;

    private String[] indexers;

    private Paint paint;

    private WindowManager windowManager;

    /**
     * True while a finger is down; the background is drawn only when both this and isShowBg are
     * true.
     */
    private boolean showBkg = false;

    /**
     * Field initializers run before the constructor bodies, so this is already true when
     * initIndexerView checks it.
     */
    private boolean isOverlay = true;

    private TextView overlay;

    private Drawable indexerDrawable;
    
    private boolean isShowBg = false;
   

    private Context mContext;

    public Auto_ContactRightView(Context context)
    {
        super(context);
        mContext=context;
        initIndexerView();
    }

    public Auto_ContactRightView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext=context;
        initIndexerView();
    }

    public Auto_ContactRightView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext=context;
        initIndexerView();
    }

    /**
     * The overlay is added to the window with flags that keep it from taking focus or touches. It
     * lives outside this view's parent and stays there until destory removes it.
     */
    private void initOverlay()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        overlay = (TextView) inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_contact_overlay"), null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }
    
    private void initIndexerView(){
        showBkg = false;
        choose = -1;
        indexerDrawable = getResources().getDrawable(Auto_ResourceUtils.getDrawableResId(mContext,"auto_contact_right_bar_bg"));
        
        // Default list of 28 entries: the arrow at 0, A to Z at 1..26 and "#" at 27.
        indexers = new String[28];
        indexers[0] = SCROLL_TO_TOP;
        indexers[27] = NON_LETTER;
        for (int i = 0; i < 26; i++){
            indexers[i + 1] = String.valueOf((char)('A' + i));
        }
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Height is zero before layout, so text size is set in a posted task. Each of 28 slots
        // gives 4/5 of its height to the text, e.g. 560 px gives 20 px slots and 16 px text; the
        // divisor stays 28 even after indexForCreateChatGroup.
        post(new Runnable(){

            @Override
            public void run()
            {
                int textSize = (int)(Auto_ContactRightView.this.getHeight()/28f * 4 / 5f);
                paint.setTextSize(textSize);
            }
            
        });
        
        paint.setColor(getContext().getResources().getColor(Auto_ResourceUtils.getColorResId(mContext,"auto_default_text_color")));
        if (isOverlay)
        {
            initOverlay();
        }
    }
    
    public void indexForCreateChatGroup(){
    	// 29 entries: the arrow at 0, the check mark at 1, A to Z at 2..27 and "#" at 28.
    	indexers = new String[29];
    	indexers[0] = SCROLL_TO_TOP;
    	indexers[1] = SCROLL_TO_SELECTED;
    	indexers[28] = NON_LETTER;
        for (int i = 0; i < 26; i++){
            indexers[i + 2] = String.valueOf((char)('A' + i));
        }
        invalidate();
    }

    /**
     * 绘制搜索字母
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        AUTODEBUG.w("xxx",getPaddingBottom()+","+getPaddingTop());
    	indexerDrawable.setBounds(0, 0, getWidth(), getHeight());
        canvas.save();
        if (showBkg && isShowBg)
        {
        	indexerDrawable.draw(canvas);
        }
        for (int i = 0; i < indexers.length; i++)
        {
            // Each label is centered horizontally with its baseline in the middle of its slot; at
            // 560 px, no padding and 28 labels, label 0 sits at y 10 and label 1 at y 30.
            float posX = getWidth() / 2 - paint.measureText(indexers[i]) / 2;
            float posY = getPaddingTop() + (i + 0.5f) * ((getHeight() - getPaddingTop() - getPaddingBottom()) * 1.0f / indexers.length);
            canvas.drawText(indexers[i], posX, posY, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        float tempY = event.getY();

        final int c = choose;
        // Maps the touch to a slot: y 215 of 560 with 28 labels gives 10.75, which is cast to 10
        // ("J"). The cast truncates toward zero, so a touch less than one slot above the top still
        // maps to 0, and a touch below the bottom gives an index past the end, which is ignored.
        int i = (int)((tempY - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * indexers.length);

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // The listener is called, and choose is updated, only when a listener is set and
                // the slot is in range and differs from the last one reported.
                if (c != i && listener != null && i >= 0 && i < indexers.length)
                {
                    if (overlay != null)
                    {
                        overlay.setText(indexers[i]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    listener.OnIndexerChanged(indexers[i], i);
                    choose = i;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (c != i && listener != null && i >= 0 && i < indexers.length)
                {
                    if (overlay != null)
                    {
                        overlay.setText(indexers[i]);
                        overlay.setVisibility(View.VISIBLE);
                    }
                    listener.OnIndexerChanged(indexers[i], i);
                    choose = i;
                }
                invalidate();
                break;
            // Lifting the finger clears choose and hides the overlay, so the next touch is
            // reported even if it lands on the same label.
            case MotionEvent.ACTION_UP:
                showBkg = false;
                choose = -1;
                if (overlay != null)
                {
                    overlay.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        // Returns true for every event, so this view consumes every touch it receives.
        return true;
    }

    /**
     * The overlay is attached to the window rather than to this view's hierarchy, so this class
     * removes it only here.
     */
    public void destory()
    {
        if (windowManager != null && overlay != null)
        {
            windowManager.removeViewImmediate(overlay);
        }
    }

    /**
     * Hides the overlay without resetting choose.
     */
    public void hideIndexView()
    {
        if (overlay != null)
        {
            overlay.setVisibility(View.GONE);
        }
    }

    public void setOnIndexerChangedListener(OnIndexerChangedListener tlistener)
    {
        this.listener = tlistener;
    }

    public interface OnIndexerChangedListener
    {
        public void OnIndexerChanged(String letter, int position);
    }

}
