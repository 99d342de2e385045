/*
 * A text field with a clear button, inflated from a layout into this LinearLayout. A text watcher
 * shows the button only while the field has text, and tapping the button empties the field. A
 * posted task widens the button's touch area once layout has given it a size. The setters and
 * getters forward to the inner EditText.
 */
package com.LorvoVia.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_TextWatcherImpl;

/**
 * 类描述：带删除按钮的输入框
 */
public class Auto_ClearableEditText extends LinearLayout implements View.OnClickListener
{

    private static final String TAG = Auto_ClearableEditText.class.getSimpleName();
    
    private EditText input;
    
    private ImageView close;

    private Context mContext;

    public Auto_ClearableEditText(Context context)
    {
        // Delegates to the two-argument constructor, which already sets mContext and runs init.
        this(context, null);
        mContext=context;
    }

    public Auto_ClearableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext=context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Auto_ClearableEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext=context;
        init();
    }
    
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,"auto_clearable_edit_text"), this);
        input = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_clearable_input"));
        // close is assigned after this watcher is registered; the watcher runs only on later
        // edits, by which time close is set.
        input.addTextChangedListener(new Auto_TextWatcherImpl(){

			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
                // Every edit also resets the background to the light gray color resource.
                setBackgroundResource(Auto_ResourceUtils.getColorResId(mContext,"auto_color_lightgray"));
		        // INVISIBLE rather than GONE keeps the button's layout space when it is hidden.
		        close.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			}
            
        });
        close = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_clearable_close"));
        close.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v)
            {
                // Clearing the field fires the watcher, which hides the button again.
                input.setText("");                
            }
            
        });
        
        // Posted so that the hit rect is read after layout has sized the button.
        close.post(new Runnable(){

            @Override
            public void run()
            {
                Rect rect = new Rect();
                close.getHitRect(rect);
                AUTODEBUG.i(TAG, "ORIGIN RECT " + rect);
                // The rect grows 30 px to the left and 10 px (30 / 3) downward, so (100,0,140,40)
                // becomes (70,0,140,50).
                int offset = 30;
                rect.left -= offset;
                rect.bottom += offset / 3;
                AUTODEBUG.i(TAG, "EXPANDED RECT " + rect);
                TouchDelegate delegate = new TouchDelegate(rect, close);
                // The delegate is set on the parent and replaces any delegate the parent already
                // had.
                if (View.class.isInstance(close.getParent()))
                {
                    ((View)close.getParent()).setTouchDelegate(delegate);
                }
            }
            
        });
    }
    
    public void setHint(CharSequence hint)
    {
        if (input != null){
            input.setHint(hint);
        }
    }
    
    public void setHint(int hint)
    {
        if (input != null){
            input.setHint(hint);
        }
    }
    
    public void setText(CharSequence text)
    {
        if (input != null){
            input.setText(text);
            // Visibility is set here too, matching the rule the watcher applies.
            close.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        }
    }
    
    public Editable getText()
    {
        return input == null ? null : input.getText();
    }
    
    public EditText getInput()
    {
        return this.input;
    }
    
    /**
     * Empty; the clear button uses its own listener from init.
     */
    @Override
    public void onClick(View v)
    {
        
    }
    
    public void focusInput()
    {
        if (input != null){
            input.requestFocus();
            Editable content = input.getText();
            // Puts the cursor after the last character before the keyboard is shown.
            input.setSelection(content == null ? 0 : content.length());
            Auto_PhoneHelper.inputMethodShow(getContext(), input, true);
        }
    }

}
