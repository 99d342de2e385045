package com.qihoo.utils;

import android.content.Context;

/** The application context of the running process, found through the framework's current application. */
public class AppContext {
     public static Context getContext() {
          try {
               // Reflection on the framework's ActivityThread, not a public API.
               Class<?> at = Class.forName( "android.app.ActivityThread" );
               return (Context) at.getMethod( "currentApplication" ).invoke( null );
          } catch( Exception e ) {
               Preconditions.log( "AppContext", "no current application: " + e );
               // Callers get null on any failure and must check for it.
               return null;
          }
     }
}
