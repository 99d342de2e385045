/*
 * A ViewFlipper that keeps an optional Auto_DotView pointing at the shown child: each way of
 * changing the child passes the new index to setDot once a dot view has been attached.
 */
package com.LorvoVia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class Auto_ViewFlipper extends ViewFlipper {
	
	private Auto_DotView dotView;

	public Auto_ViewFlipper(Context context) {
		super(context);
	}
	
	public Auto_ViewFlipper(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void setDotView(Auto_DotView dotView){
		this.dotView = dotView;
	}
	
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if(dotView != null){
			dotView.setDot(whichChild);
		}
	}
	
	@Override
	public void showNext() {
		super.showNext();
		if(dotView != null){
			// The index is read back after the move, so the dot gets the wrapped position when
			// showNext passes the last child.
			dotView.setDot(getDisplayedChild());
		}
	}
	
	@Override
	public void showPrevious() {
		super.showPrevious();
		if(dotView != null){
			dotView.setDot(getDisplayedChild());
		}
	}

}
