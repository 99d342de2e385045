/*
 * Debug logging plus two guards: checkState throws IllegalStateException with the message,
 * checkArgument throws IllegalArgumentException without one, whenever the condition is false.
 */
package com.qihoo.utils;

import android.util.Log;

public class Preconditions {
     public static void log( String tag, String msg ) {
          Log.d( tag, msg );
     }

     public static void checkState( boolean expression, String message ) {
          if( !expression ) {
               throw new IllegalStateException( message );
          }
     }

     public static void checkArgument( boolean expression ) {
          if( !expression ) {
               throw new IllegalArgumentException();
          }
     }
}
