package com.qihoo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo.download.model.DownloadTask;
import com.qihoo.info.UpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest {
     private static final String PKG = "com.jallatro.free.rawsniper.qihu"; // installed as versionCode 30

     private Application app;
     private StandInServer server;
     /**
      * JUnit makes a new test object for each test, so this list starts empty each time; every
      * Recorder writes to it and waitForCalls reads its size.
      */
     private final List<String> calls = new ArrayList<String>();

     /** Records each call; onQuery returns the given code. */
     private class Recorder implements QueryCallback {
          final int code;
          Recorder( int code ) { this.code = code; }
          public int onQuery( UpdateTask task, Boolean[] internet ) {
               // Logs whether internet[0] was true and how many results the task holds, e.g.
               // "query true 1" for one UpdateInfo found.
               calls.add( "query " + internet[0] + " " + task.results.size() );
               return code;
          }
          public void onResult( boolean hasUpdate, int c, UpdateTask task, UpdateInfo info ) {
               // info is printed through string concatenation, so a null info shows as "null".
               calls.add( "result " + hasUpdate + " " + c + " " + info );
          }
     }

     @Before
     public void setUp() throws Exception {
          app = RuntimeEnvironment.getApplication();
          server = StandInServer.start();
          // The engine is a singleton, so each test re-inits the same instance with the current
          // Robolectric application.
          UpdateEngine.getInstance().init( app );
     }

     private void waitForCalls( int n ) throws InterruptedException {
          // Up to 500 rounds of 10 ms, about 5 seconds, stopping as soon as n calls are logged.
          // Each round idles the main looper so callbacks posted there run. A timeout returns
          // quietly and leaves the failure to the assertion that follows.
          for( int i = 0; i < 500 && calls.size() < n; i++ ) {
               Thread.sleep( 10 );
               ShadowLooper.idleMainLooper();
          }
     }

     private void publish( String pkg, int versionCode ) throws Exception {
          HttpURLConnection c = (HttpURLConnection) new URL( server.url( "/update/publish" ) ).openConnection();
          c.setRequestMethod( "POST" );
          c.setDoOutput( true );
          OutputStream out = c.getOutputStream();
          // The body is "package:versionCode", e.g. the test package with 31, which the server
          // then reports for that package.
          out.write( ( pkg + ":" + versionCode ).getBytes( "UTF-8" ) );
          out.close();
          assertEquals( 200, c.getResponseCode() );
     }

     @Test
     public void queryWithNothingPublishedReportsNoUpdateToCallback() throws Exception {
          UpdateEngine engine = UpdateEngine.getInstance();
          // onQuery returns 2 here, and the engine then calls onResult with no update, that same
          // code and a null info.
          engine.runTask( app, engine.addTask( "com.example.nothing", new Recorder( 2 ) ) );
          waitForCalls( 2 );
          assertEquals( "[query true 0, result false 2 null]", calls.toString() );
     }

     @Test
     public void queryFindsPublishedVersionAndCheckerComparesWithInstalled() throws Exception {
          publish( PKG, 31 );
          UpdateEngine engine = UpdateEngine.getInstance();
          final UpdateTask[] seen = new UpdateTask[1];
          // The anonymous subclass keeps the task so its query results can be read after the run.
          engine.runTask( app, engine.addTask( PKG, new Recorder( 0 ) {
               public int onQuery( UpdateTask task, Boolean[] internet ) {
                    seen[0] = task;
                    return super.onQuery( task, internet );
               }
          } ) );
          waitForCalls( 1 );
          // A second idle lets anything posted after the query callback run, so an unexpected
          // extra call would show up in the list below.
          ShadowLooper.idleMainLooper();
          // the non-2 answer goes to the update checker, not back to onResult
          assertEquals( "[query true 1]", calls.toString() );
          UpdateInfo info = (UpdateInfo) seen[0].results.get( 0 );
          assertEquals( PKG, info.packageName );
          assertEquals( 31, info.versionCode );
          // The published 31 is newer than the installed 30, so check is true; set to 30 it equals
          // the installed version and check is false.
          assertTrue( engine.check( info ) );
          info.versionCode = 30;
          assertFalse( engine.check( info ) );
     }

     @Test
     public void removedTaskNeverReachesItsCallback() throws Exception {
          UpdateEngine engine = UpdateEngine.getInstance();
          int id = engine.addTask( "com.example.removed", new Recorder( 2 ) );
          engine.runTask( app, id );
          // The task is removed straight after it is started. The 300 ms wait and the idle give
          // any callback time to arrive, so an empty list shows none reached the recorder.
          engine.removeTask( id );
          Thread.sleep( 300 );
          ShadowLooper.idleMainLooper();
          assertTrue( calls.isEmpty() );
     }

     @Test
     public void finishedApkDownloadIsInstalledOthersNot() {
          DownloadTask task = new DownloadTask();
          task.fileName = app.getCacheDir() + "/update.apk";
          task.autoInstall = true;
          task.fileType = 1;
          task.status = 192; // still running
          // While the status is not finished the engine starts no activity, even with autoInstall
          // set.
          UpdateEngine.getInstance().onDownloadChange( task, false );
          assertNull( shadowOf( app ).getNextStartedActivity() );

          task.status = 200;
          // With status 200 the engine starts a view intent with the APK MIME type whose path ends
          // in the task's file name.
          UpdateEngine.getInstance().onDownloadChange( task, false );
          Intent install = shadowOf( app ).getNextStartedActivity();
          assertNotNull( install );
          assertEquals( Intent.ACTION_VIEW, install.getAction() );
          assertEquals( "application/vnd.android.package-archive", install.getType() );
          assertTrue( install.getData().getPath().endsWith( "/update.apk" ) );
     }
}
