/*
 * Passes a QueryTask's results to its engine only while the callback is set, then clears the
 * callback so the results are delivered once.
 */
package com.qihoo.update;

class QueryRunnable implements Runnable{
     final QueryTask task;
     
     QueryRunnable(QueryTask task){
          this.task=task;
     }

     @Override
     public void run() {
          if(task.engine.isTaskValid(task.updateTask)){
               task.engine.handleQueryResult( task.updateTask, task.results );
               task.updateTask.callback=null;
          }
     }     
}
