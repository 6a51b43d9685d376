package com.tencent.tms.qlauncher.sim;

/**
 * Dual-SIM access for one device family. Every method takes the slot index to query.
 */
public interface SimInfo {

	public int getSimState(int slotId);
	
	public boolean isAvailable(int slotId);
	
	public String getSubscriberId(int slotId);
		
}
