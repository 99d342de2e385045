/*
 * Fetches the update server's answer for one UpdateTask off the main thread and always hands the
 * task back afterwards. A 200 reply sets results[0], and its JSON array becomes UpdateInfo entries
 * in updateTask.results. Any other status leaves both as they were, and an exception only gets
 * logged. The follow-up runs as a QueryRunnable posted on the engine's mainHandler.
 */
package com.qihoo.update;

import com.qihoo.info.UpdateInfo;
import com.qihoo.utils.Preconditions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs on the engine's work thread: asks the update server about the task's query, sets the internet
 * flag when the server answered, keeps each UpdateInfo in task.results, then hands the task back to
 * the main thread.
 */
class QueryTask implements Runnable {
     final UpdateEngine engine;
     final UpdateTask updateTask;
     final Boolean[] results;

     QueryTask( UpdateEngine engine, UpdateTask updateTask, Boolean[] results ) {
          this.engine = engine;
          this.updateTask = updateTask;
          this.results = results;
     }

     @Override
     public void run() {
          HttpURLConnection conn = null;
          try {
               // The host can be overridden through a system property, such as a test pointing at
               // a local server; otherwise the built-in default is used.
               String host = System.getProperty( "rawsniper.update.host", "update.qihoo.example" );
               // The query is URL-encoded, so spaces or '&' in it stay inside the q parameter.
               URL url = new URL( "http://" + host + "/update/query?q=" + URLEncoder.encode( updateTask.query, "UTF-8" ) );
               conn = (HttpURLConnection) url.openConnection();
               conn.setConnectTimeout( 10000 );
               conn.setReadTimeout( 10000 );
               // results[0] is set as soon as 200 arrives, before the body is read, so a later
               // read or parse failure still records that the server answered.
               if( conn.getResponseCode() == 200 ) {
                    results[0] = Boolean.valueOf( true );
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while( ( n = in.read( buf ) ) != -1 ) {
                         body.write( buf, 0, n );
                    }
                    in.close();
                    // The body must be a top-level JSON array; a missing packageName or
                    // versionCode becomes "" or 0 through optString and optInt, while an element
                    // that is not an object throws and keeps only the items added before it.
                    JSONArray list = new JSONArray( body.toString( "UTF-8" ) );
                    for( int i = 0; i < list.length(); i++ ) {
                         JSONObject item = list.getJSONObject( i );
                         UpdateInfo info = new UpdateInfo();
                         info.packageName = item.optString( "packageName" );
                         info.versionCode = item.optInt( "versionCode" );
                         updateTask.results.add( info );
                    }
               }
          } catch( Exception e ) {
               // The failure is logged and not rethrown, so the callback below still runs.
               Preconditions.log( "QueryTask", updateTask.query + ": query failed " + e );
          } finally {
               if( conn != null ) {
                    conn.disconnect();
               }
          }
          // Placed after try/finally, so the task goes back to the main thread on success and on
          // failure alike, once the connection is closed.
          engine.mainHandler.post( new QueryRunnable( this ) );
     }
}
