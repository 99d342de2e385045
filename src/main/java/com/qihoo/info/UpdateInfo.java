package com.qihoo.info;

/** A version the update server offers for a package. */
public class UpdateInfo {
     public String packageName;
     /**
      * Compared with the installed versionCode; 0 when the server's entry has none.
      */
     public int versionCode;
}
