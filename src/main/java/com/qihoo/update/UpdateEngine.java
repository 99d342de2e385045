/*
 * Runs update queries on a background HandlerThread and reacts to download progress. Callers must
 * call init first. They then call addTask to register a query with a callback and get an id, and
 * then runTask to post a QueryTask for that id to the worker handler. handleQueryResult later asks
 * the callback what to do and either reports a result or passes the first query result to
 * UpdateChecker. removeTask clears the callback, which makes isTaskValid false, so a pending
 * result is dropped. All of these methods share one task list and find tasks by a linear search on
 * id.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.DownloadManager;
import com.qihoo.download.DownloadObserver;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.info.UpdateInfo;
import com.qihoo.utils.AppContext;
import com.qihoo.utils.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadObserver{
     /**
      * Created eagerly; getInstance always returns this same object.
      */
     private static UpdateEngine instance = new UpdateEngine();
     private String tag="UpdateEngine";
     /**
      * Receives the first query result in handleQueryResult and also serves the public check
      * method.
      */
     UpdateChecker updater=new UpdateChecker();
     HandlerThread workThread;
     Handler workHandler;
     Handler mainHandler=new Handler(Looper.getMainLooper());
     
     
     @Override
     public void onDownloadChange( DownloadTask task, boolean incContentLength ) {
          Preconditions.log( tag,"onDownloadChange "+task.status + " " + task.currentBytes + " " + task.totalBytes + " " + task.fileName );
          if(task==null) return;
          // 已完成的 APK 下载交给下载管理器处理
          if( task.status == 200 && task.autoInstall && 1 == task.fileType ) {
               DownloadManager.getInstance().install( AppContext.getContext(), task );
          }
     }

     @Override
     public void applyUpdate( DownloadTask task ) {
     }
     
     

     /**
      * Starts at 0 and increases with each addTask call, so ids run 0, 1, 2 in registration order
      * and are not reused after removeTask.
      */
     private int nextTaskId;

     public static UpdateEngine getInstance() {
          return instance;
     }

     /**
      * 初始化查询引擎
      * 
      * @param appContext 应用上下文
      */
     public void init( Context appContext ) {
          // workHandler is assigned only here; addTask refuses to run before it exists, and
          // execute posts its work to it.
          workThread = new HandlerThread("query-update-info");
          workThread.start();
          workHandler = new Handler(workThread.getLooper());
     }

     private List tasks = new ArrayList();

     /**
      * 添加查询任务
      * 
      * @param query
      * @param callback
      * @return int taskid
      */
     public int addTask( String query, QueryCallback callback ) {
          // Fails fast when init has not run, because execute would otherwise post to a null
          // handler.
          Preconditions.checkState( workThread!=null, "please call UpdateEngine.init()" );
          UpdateTask task = new UpdateTask();
          task.query = query;
          task.id = nextTaskId++;
          task.callback = callback;
          tasks.add( task );
          return task.id;
     }
     /**
      * 移除查询任务
      * @param taskId
      */
     public void removeTask(int taskId){
          UpdateTask task = null;
          if( ( tasks != null ) && ( tasks.size() > 0 ) ) {
               // Stops at the first task whose id matches; when nothing matches, the list stays
               // unchanged.
               for( Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
                    UpdateTask candidate = (UpdateTask) iterator.next();
                    if( candidate.id == taskId ) {
                         task = candidate;
                         break;
                    }
               }

          }
          if(task!=null){
               // The callback is cleared before removal so that a QueryTask already posted for
               // this id is skipped by isTaskValid.
               task.callback=null;
               tasks.remove(task);
          }
     }

     /**
      * 执行查询任务
      * 
      * @param taskId
      */
     public void runTask( Context context, int taskId ) {
          UpdateTask task = null;
          if( ( tasks != null ) && ( tasks.size() > 0 ) ) {
               for( Iterator iterator = tasks.iterator(); iterator.hasNext(); ) {
                    UpdateTask candidate = (UpdateTask) iterator.next();
                    if( candidate.id == taskId ) {
                         task = candidate;
                         break;
                    }
               }
               // An unknown id or an empty list returns silently and posts nothing.
               if( task == null )
                    return;
               execute( task );
          }
     }
     
     private void execute(UpdateTask task){
          Preconditions.checkArgument(task!=null);
          if( task!=null) {
               // This one-element Boolean array acts as a mutable flag holder that starts at false
               // and is handed to the QueryTask together with the engine and the task.
               Boolean[] internet=new Boolean[1];
               internet[0]=Boolean.valueOf(false);
               workHandler.post(new QueryTask(this, task, internet));
          }
     }
     
     final boolean isTaskValid(UpdateTask task){
          // True only while the task exists and still holds its callback; both removeTask and
          // QueryRunnable null the callback to end delivery.
          return task!=null&&task.callback!=null;
     }
     
     void handleQueryResult(UpdateTask task,Boolean[] internet){
          Preconditions.log("UpdateEngine", task.query + ": onQueryUpdateInfoSucess");
          // The callback is used without a null check, so callers confirm isTaskValid first. When
          // onQuery returns 2, onResult(false, 2, task, null) runs only if the flag was set to
          // true; otherwise nothing is reported. Any other return value sends the first element of
          // task.results to the checker.
          if( 2 == task.callback.onQuery( task, internet ) ) {
               if( internet[0].booleanValue() ) {
                    task.callback.onResult( false, 2, task, null );
               }
          }
          else {
               updater.check( (UpdateInfo) task.results.get( 0 ) );
          }
     }
     
     public boolean check(UpdateInfo info){
          return updater.check( info );
     }
}
