/*
 * EditText that tracks @mentions. Each mentioned user is an AtInfo holding the "@name" text, a
 * user id and an ImageSpan chip drawn from an inflated layout. insertAtStr, resumeTextWithAtInfo
 * and deleteAtStr change both the text and the list, and refreshAtInfo then finds each name's
 * first occurrence and reapplies the chips over the whole text. The TextWatcher records the last
 * edited range so a deletion can drop a mention whose chip vanished, and getReplaceAtMessage turns
 * names into user-id markers. Paste is intercepted to convert emotion codes.
 */
package com.LorvoVia.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.comm.Auto_SmallEmotionDefine;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此类用于维护聊天界面的@点评功能
 * 思路就是刷新整个EditText
 *
 */
@SuppressLint("InflateParams")
public class Auto_CallOtherEditText extends EditText implements TextWatcher {
	private Context mContext;
	/**
	 * start and end are offsets of name in the current text, recomputed by refreshListAtInfo. A
	 * start of -1 means the name was not found.
	 */
	public class AtInfo{
		boolean isReply = true;
		String name = "";
		String userId = "";
		ImageSpan imageSpan;
		int start;
		int end;
	}
	
	private CallOtherListener mCallback;
	private   SpannableString mSpannableString;
	private boolean enableAt = false;
	private boolean manualEnableAt = true;
	private List<AtInfo> listAtInfo = new ArrayList<AtInfo>();
	/**
	 * Cleared while deleteAtStr rewrites the text, so afterTextChanged does not remove a second
	 * entry during that rewrite.
	 */
	private boolean deleteByUser = true;
	public Auto_CallOtherEditText(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mContext = context;
        initCall();
    } 
	/**
	 * 手动控制@功能的指令，当面板弹出时或者其他时机
	 * @param enable
	 */
	public void setManualEnableAt(boolean enable){
		// Triggering @ requires both this flag and enableAt, as enableTriggerAt combines them.
		manualEnableAt = enable;
		setEnableAt(enableAt);
	}
	/**
	 * 设置点评回调
	 */
	public void setInputCallBack(Auto_CallOtherEditText.CallOtherListener callback){
		mCallback = callback;
	}
	/**
	 * 设置是否允许@
	 * @param enable
	 */
	public void setEnableAt(boolean enable){
		enableAt = enable;
	}	
	private void initCall(){
		 this.addTextChangedListener(this);
	}
	private String curInput;
	/**
	 * Range of the latest change from beforeTextChanged. Typing "@" at offset 5 gives start 5 and
	 * end 6, while a pure deletion gives end equal to start.
	 */
	private int end;
	private int start;
	@Override
	public void afterTextChanged(Editable s) {
		// Text was inserted or replaced by at least one character, so the new characters are
		// recorded in curInput.
		if(end > start){
		 if(s != null && s.length() >= end){
				curInput = s.subSequence(start, end).toString();				
			}
		}else{
			// 删除时移除第一个已不在文本中的@用户
			Iterator<AtInfo> it = listAtInfo.iterator();
			if(it != null){
				while(it.hasNext()){
					AtInfo at = it.next();
					// A span start of -1 means the chip's span is no longer attached to the text,
					// i.e. its characters were deleted.
					if(getText().getSpanStart(at.imageSpan) == -1 && deleteByUser ){
						it.remove();
						break;
					}
				}
			}
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.start = start;		
		// after is the length of the new text, so end marks where the inserted text will stop.
		end = start + after ;		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	/*
	 * 删除最近一次输入的内容
	 */
	public void deleteAtKey(){
		// Removes the range from the latest beforeTextChanged, for example the "@" just typed at
		// 5..6. If another edit happened since, that edit's range is removed instead.
		getText().delete(start, end);
		
	}
	public void resumeTextWithAtInfo(String textStr,List<Auto_BeanUserInfoOneItem> atUserInfos,boolean isReply){
		// Entries get no offsets here; refreshAtInfo finds them by name. A name that does not
		// appear in textStr gets no chip.
		setText(textStr);
		listAtInfo.clear();
		for(Auto_BeanUserInfoOneItem beanUserInfoOneItem:atUserInfos){
			AtInfo atInfo = new AtInfo();
			// The nickname goes through convertSymbol so the stored name matches how it appears in
			// the text.
			atInfo.name = "@" + Auto_CharHelper.convertSymbol(beanUserInfoOneItem.getNickname());
			atInfo.userId = beanUserInfoOneItem.getUserid();
			atInfo.isReply = isReply;
			listAtInfo.add(atInfo);
		}
		refreshAtInfo();
	}
	public void deleteAtStr(String atStr){
		if(this.listAtInfo != null && this.listAtInfo.size()>0){
			for(AtInfo atInfo :listAtInfo){
				if(atInfo.name.equals("@" + atStr)){
					// The break right after this removal ends the for-each loop, which would
					// otherwise fail on the changed list.
					listAtInfo.remove(atInfo);
					deleteByUser = false;
					String textStr = getText().toString();
					// String.replace removes every occurrence of the name. toString drops all
					// spans, and refreshAtInfo rebuilds the chips for the remaining entries.
					textStr = textStr.replace(atInfo.name, "");
					setText(textStr);
					refreshAtInfo();
					deleteByUser = true;
					break;
				}
			}
		}
	}
	//插入@用户
	public void insertAtStr(String name,String userId,boolean isReply){
		AtInfo atInfo = new AtInfo();
		atInfo.name = "@" + name;
		atInfo.userId = userId;
		atInfo.isReply = isReply;
		// With the cursor at 3 and name "@Li", the chip covers 3..6, "@Li " is inserted, and the
		// cursor lands at 6, before the trailing space.
		atInfo.start = getSelectionStart();
		atInfo.end = getSelectionStart() + atInfo.name.length();
		// The text is inserted before the duplicate check, so repeating a name adds text without
		// adding a second entry.
		getText().insert(atInfo.start,
				atInfo.name
								+ " ");
		setSelection(atInfo.end);
		addToAtInfoList(atInfo);
	}
	/**
	 * 
	 * 刷新AtInfo 方式就是拼装ImageSpan
	 */
	public void refreshAtInfo(){
		 // The builder copies the current text and its spans. Offsets come from indexOf, so a
		 // repeated name gets its chip only on the first occurrence.
		 SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
		 refreshListAtInfo();
		for(AtInfo info : listAtInfo){
			// A chip bitmap is made once per entry and reused on later refreshes.
			if(info.imageSpan == null){
				info.imageSpan = getImageSpan(info.name,info.isReply);
			}
			if(info.start >= 0){
				ssb.setSpan(info.imageSpan, info.start, info.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);	
			}
				
		}
		setText(ssb);
		// setText resets the cursor, so it is moved to the end.
		setSelection(getText().length());
	}
	
	/**
	 * 把@的人插入到集合里面来，但是要保证不能重复
	 * @param atInfo
	 */
	private void addToAtInfoList(AtInfo atInfo){
		if(listAtInfo.size() > 0 ){
			for(AtInfo info : listAtInfo){
				// Duplicates are detected by display name, not by userId.
				if(info.name.equals(atInfo.name)){
					return;
				}
			}
		}
		listAtInfo.add(atInfo);
		refreshAtInfo();
		
		
		
	}
	/**
	 * Draws the chip layout with the given text into a bitmap, sized by measuring it with
	 * unspecified width.
	 */
	private ImageSpan getImageSpan(String str,boolean isReply){
		 LayoutInflater lf = (LayoutInflater) getContext()
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     TextView textView =
	             (TextView)lf.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_chips_edittext"), null);
	     textView.setText(str);
	     int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	     textView.measure(measureSpec,100);
	     textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
	     Bitmap b = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.RGB_565);
	     Canvas canvas = new Canvas(b);
	     canvas.translate(-textView.getScrollX(), -textView.getScrollY());
	     textView.draw(canvas);
	     textView.setDrawingCacheEnabled(true);
	     Bitmap cacheBmp = textView.getDrawingCache();
	     // The chip image is an RGB_565 copy of the drawing cache. The bounds are set to its
	     // intrinsic size so the span takes the chip's pixel width.
	     Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.RGB_565, true);
	     textView.destroyDrawingCache(); 
	     BitmapDrawable bmpDrawable = new BitmapDrawable(this.getResources(), viewBmp);
	     bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(),
	                 bmpDrawable.getIntrinsicHeight());
	     return new ImageSpan(bmpDrawable);
	}

	 private  static final int ID_PASTE = android.R.id.paste;
	
	@Override  
    public boolean onTextContextMenuItem(int id) { 
		
        // The clipboard text is passed through the emotion pattern and inserted at the selection
        // end. Returning true stops the default paste from inserting it a second time.
        if (id == ID_PASTE) {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null) {
            	mSpannableString = Auto_SmallEmotionDefine.getExpressionString(getContext(), clip.getText().toString(), "\\[\\S*?\\]");
            	 getText().insert(getSelectionEnd(),mSpannableString);
                 
                 return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
	
	
	public interface  CallOtherListener{
		/*
		 * 触发@操作
		 */
		public void onTriggerAt();
		public void onPasteAddUser(Auto_BeanUserInfoOneItem beanUserInfoOneItem);
		public void onDeleteAtUser(String userName);
	}
	private boolean enableTriggerAt(){
		return  enableAt && manualEnableAt; 
	}
	private void refreshListAtInfo(){
		for(AtInfo info : listAtInfo){
			// Searches plain text and takes the first occurrence, giving -1 and no chip when the
			// name is absent.
			info.start = getText().toString().indexOf(info.name);
			info.end = info.start + info.name.length();
		}
	}
	public String getReplaceAtMessage(){
		String content = getText().toString();
		if(listAtInfo != null && listAtInfo.size() >0){
			for(AtInfo info : listAtInfo){
				// Each name is matched literally, and only its first match gets the userId marker.
				content = content.replaceFirst(Pattern.quote(info.name), Matcher.quoteReplacement("{[_"+info.userId+"_^" + info.name +" ^]}"));	
			}
			return content;
		}else{
			return content;
		}
	}



}
