/*
 * Declares a single callback that receives one int result, named errno.
 */
package com.nortetra.newfj.doAction;

/**
 * 反馈接口
 * 
 * 
 */
public interface INewFJFeedbackDo {

	public void doNewFJFeedback( int errno );
}
