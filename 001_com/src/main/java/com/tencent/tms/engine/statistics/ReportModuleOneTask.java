/*
 * Runs the owner's module-one report; postTask hands it to a background task.
 */
package com.tencent.tms.engine.statistics;

final class ReportModuleOneTask implements Runnable {
	final UserStatManager owner;
	
	ReportModuleOneTask(UserStatManager owner){
		this.owner=owner;
	}
	
	@Override
	public final void run(){
		owner.reportModuleOne();
	}
}
