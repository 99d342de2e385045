/*
 * Callback interface; doRegister gives implementers a result code and a name.
 */
package com.nortetra.doAction.user;

public interface IRegisterDo {
	void doRegister(int code, String name);
}
