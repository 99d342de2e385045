/*
 * Serializable pair of account and password, fixed at construction with no setters, plus a mutable
 * status that starts at 0 until setStatus changes it.
 */
package com.LorvoVia.sdk.bean.login;

import java.io.Serializable;

public class Auto_loginSuccessBean implements Serializable {

    private static final long serialVersionUID = -5611819228280298282L;

    private int status = 0;

    private String mAccount;

    private String mPassword;

    public Auto_loginSuccessBean(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getmAccount() {
        return mAccount;
    }

    public String getmPassword() {
        return mPassword;
    }

}
