package com.qihoo.utils;

import android.content.Context;

/** The application context of the running process, found through the framework's current application. */
public class AppContext {
     private static Context context;

     public static Context getContext() {
          if( context == null ) {
               try {
                    Class<?> at = Class.forName( "android.app.ActivityThread" );
                    context = (Context) at.getMethod( "currentApplication" ).invoke( null );
               } catch( Exception e ) {
                    Preconditions.log( "AppContext", "no current application: " + e );
               }
          }
          return context;
     }
}
