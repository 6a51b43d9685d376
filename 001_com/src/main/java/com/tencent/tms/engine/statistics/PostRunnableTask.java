/*
 * Wraps a task so that running it starts a new BackgroundPostTask, which moves the task's work
 * into doInBackground.
 */
package com.tencent.tms.engine.statistics;

final class PostRunnableTask implements Runnable {
	final UserStatManager owner;
	final Runnable task;
	
	PostRunnableTask(UserStatManager owner,Runnable task){
		this.owner=owner;
		this.task=task;
	}
	
	@Override
	public final void run(){
		new BackgroundPostTask(this).execute( new Void[0]);
	}
}
