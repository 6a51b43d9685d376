/*
 * Runs the owner's module-zero report; postTask hands it to a background task.
 */
package com.tencent.tms.engine.statistics;

final class ReportModuleZeroTask implements Runnable {
	final UserStatManager owner;
	
	ReportModuleZeroTask(UserStatManager owner){
		this.owner=owner;
	}
	
	@Override
	public final void run(){
		owner.reportModuleZero();
	}
}
