/*
 * Per-slot SIM queries; SimManager holds one device-specific implementation and asks it about slot
 * 1.
 */
package com.tencent.tms.qlauncher.sim;

public interface SimInfo {

	public int getNetworkType(int slotId);
	
	public boolean isSimReady(int slotId);
	
	public String getDeviceId(int slotId);
	
	public String getSubscriberId(int slotId);
		
}
