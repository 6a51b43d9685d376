/*
 * Picks, once per process, a SimInfo implementation matched to the phone's manufacturer, model and
 * hardware platform, then answers network-type and subscriber-id queries through it. getInstance
 * builds the single instance under a class lock. The constructor runs detectModel and catches any
 * Throwable, so simModel stays null if detection fails. detectModel lowercases the strings from
 * ImeiProvider and walks a chain of checks, some on exact model names and some on substrings.
 * Several branches call selectSimForModel and fall back to a second class when it returns null.
 */
package com.tencent.tms.qlauncher.sim;

import android.content.Context;

import com.tencent.tms.qlauncher.sim.models.CoolPadSim;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimV;
import com.tencent.tms.qlauncher.sim.models.CoolPadSimW;
import com.tencent.tms.qlauncher.sim.models.HTCSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSim;
import com.tencent.tms.qlauncher.sim.models.HisenseSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW;
import com.tencent.tms.qlauncher.sim.models.HuaWeiSimW2;
import com.tencent.tms.qlauncher.sim.models.KTouchSim;
import com.tencent.tms.qlauncher.sim.models.KTouchSimV2;
import com.tencent.tms.qlauncher.sim.models.LaSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim;
import com.tencent.tms.qlauncher.sim.models.LenovoSim2;
import com.tencent.tms.qlauncher.sim.models.MSimSim;
import com.tencent.tms.qlauncher.sim.models.MTKSim;
import com.tencent.tms.qlauncher.sim.models.MotoSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim;
import com.tencent.tms.qlauncher.sim.models.SamsungSim2;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW;
import com.tencent.tms.qlauncher.sim.models.SamsungSimW2;
import com.tencent.tms.qlauncher.sim.models.ZTESim;
import com.tencent.tms.qlauncher.sim.models.ZTESimV2;
import com.tencent.tms.qlauncher.sim.models.ZTESimW2;

public class SimManager {
	private static SimManager instance = null;
	private static boolean initialized = false;
	private Context context;
	/**
	 * Stays null when no branch matches, when a branch returns early, or when detection throws;
	 * both query methods check for this.
	 */
	private SimInfo simModel = null;
	
	private SimManager(Context context) {
		this.context = context;
		try {
			detectModel();
		} catch (Throwable e) {
		}
	}
	
    public static SimManager getInstance(Context context) {
        return createInstance(true, context);
    }

    /**
     * Checks before and after taking the lock, so concurrent first callers build only one
     * instance; later calls skip the lock and ignore their context argument.
     */
    private static SimManager createInstance(boolean create, Context context) {
        if (needsCreation(true)) {
            synchronized (SimManager.class) {
                if (needsCreation(true)) {
                    // Set before the constructor runs, so detectModel passes true as the second
                    // argument of every selectSimForModel call.
                    initialized = true;
                    instance = new SimManager(context);
                }
            }
        }
        return instance;
    }

    private static boolean needsCreation(boolean create) {
        return instance == null || !initialized;
    }
    
    private void detectModel() {
        // If either string is null, the NullPointerException is caught by the constructor and
        // simModel stays null.
        String mf = ImeiProvider.getManufacturer().toLowerCase();
        String model = ImeiProvider.getDeviceModel().toLowerCase();
        
        if("samsung".equals(mf)){
			// equals needs the whole model name while indexOf matches a substring: "gt-s6102b"
			// takes this branch through indexOf, but "gt-s6352x" does not, because that test is
			// exact.
			if(model.equals("gt-s6352") || model.indexOf("gt-s6102") >= 0){
				simModel = new SamsungSimW2(context).selectSimForModel(false, initialized);
			}else if(model.equals("gt-i9082")){
				simModel = new SamsungSim2(context).selectSimForModel(false, initialized);
			}else if(model.indexOf("s7562")<0 && model.indexOf("s7572")<0){
				simModel = new SamsungSim(context).selectSimForModel(false, initialized);
			}else{
				simModel = new SamsungSimW(context).selectSimForModel(false, initialized);
			}
		}else if("zte".equals(mf)){
			// This model returns with simModel left null, so the queries answer 0 and null.
			if(model.indexOf("zte-t u880")>=0){
				return;
			}
			if(model.indexOf("v970")>=0
					|| model.indexOf("v889s")>=0
					|| model.indexOf("v889m")>=0
					|| model.indexOf("v987")>=0){
				simModel = new MTKSim(context).selectSimForModel(false, initialized);
			}else if(model.indexOf("n855d")>=0 
					|| model.indexOf("v788d")>=0
					|| model.indexOf("v889d")>=0
					|| model.indexOf("v955")>=0
					|| model.indexOf("n880g")>=0){
				simModel = new ZTESimV2(context).selectSimForModel(false, initialized);
				// A null from ZTESimV2's selection means the second class is tried.
				if(simModel == null){
					simModel = new ZTESimW2(context).selectSimForModel(false, initialized);
				}
			}else{
				simModel = new ZTESim(context).selectSimForModel(false, initialized);
			}
		}else if("huawei".equals(mf)){
			if(model.indexOf("u8812d")>=0){
				simModel = new MTKSim(context).selectSimForModel(false, initialized);
			}else{
				simModel = new HuaWeiSimW(context).selectSimForModel(false, initialized);
				if (simModel == null) {
					simModel = new HuaWeiSimW2(context).selectSimForModel(
							false, initialized);
				}
			}
		}else if("yulong".equals(mf) || "coolpad".equals(mf)){
			// This list and the final else both pick CoolPadSim; the list only changes the result
			// for models that would also contain one of the later substrings.
			if(model.indexOf("7260")>=0|| model.indexOf("5910")>=0 
					|| model.indexOf("5832")>=0
					|| model.indexOf("5830")>=0
					|| model.indexOf("7230")>=0
					|| model.indexOf("7266")>=0
					|| model.indexOf("5855")>=0
					|| model.indexOf("d539")>=0
					|| model.indexOf("5870")>=0){
				simModel = new CoolPadSim(context).selectSimForModel(false, initialized);
			}else if(model.indexOf("7019") >=0){
				simModel = new CoolPadSimV(context).selectSimForModel(false, initialized);
			}else if(model.indexOf("7728") >= 0){
				simModel = new CoolPadSimW(context).selectSimForModel(false, initialized);
			}else if(model.indexOf("7290")>=0 || model.indexOf("7295")>=0){
				simModel = new MTKSim(context).selectSimForModel(false, initialized);
			}else{
				simModel = new CoolPadSim(context).selectSimForModel(false, initialized);
			}
		}else if("motorola".equals(mf)){
			// The Motorola and Hisense branches use the constructed object directly, without
			// calling selectSimForModel; a Hisense model matching neither substring leaves
			// simModel null.
			if(model.indexOf("xt390")>=0){
				simModel = new MTKSim(context);
			}else if(model.indexOf("xt532")>=0){
				simModel = new KTouchSim(context);
			}else{
				simModel = new MotoSim(context);
			}
		}else if("hisense".equals(mf)){
			if(model.indexOf("hs-u8")>=0){
				simModel = new HisenseSim(context);
			}else if(model.indexOf("hs-eg906")>=0){
				simModel = new HisenseSimW(context);
			}
		}else if("k-touch".equals(mf) || model.indexOf("k-touch")>=0){
			simModel = new KTouchSimV2(context).selectSimForModel(false, initialized);
			if(simModel == null){
				simModel = new KTouchSim(context).selectSimForModel(false, initialized);
			}
		}else if("htc".equals(mf)){
			simModel = new HTCSim(context).selectSimForModel(false, initialized);
        } else if (model.indexOf("la-") >= 0) {
            simModel = new LaSim(context);
        } else if ("lenovo a278t".equals(model)){
        	simModel = new LenovoSim(context);
        } else if ("lenovo s680".equals(model)
        		|| "lenovo s850e".equals(model)
        		|| "lenovo a600e".equals(model)
        		|| "lenovo a765e".equals(model)) {
            simModel = new LenovoSim2(context);
        } else if (model.indexOf("st21i")>=0
        		|| model.indexOf("lg-p700")>=0) {
            simModel = new MSimSim(context);
        } else {
            // For bbk, the directly built MTKSim stays unless the next check also matches; in that
            // case it is replaced by selectSimForModel's result, which may be null.
            if ("bbk".equals(mf)) {
            	simModel = new MTKSim(context);
            }
            
            String platform = ImeiProvider.getHardware().toLowerCase();
			// contains("mt") accepts any hardware string holding "mt", such as "mt6589", while
			// "qcom" must match exactly; lenovo devices only get here when their model missed the
			// exact Lenovo names above.
			if ("lenovo".equals(mf) || "alps".equals(mf) || "oppo".equals(mf) || "gionee".equals(mf)
	                || platform.contains("mt")
					|| "qcom".equals(platform)) {
	        	simModel = new MTKSim(context).selectSimForModel(false, initialized);
	        }
        }
    }
    
    // Always queries slot 1; the slot argument is ignored
	public final int getNetworkType(int dualSlot) {
		// Returns 0 when no model was chosen or the SIM in slot 1 is not ready.
		if (simModel != null && simModel.isSimReady(1))
			return simModel.getNetworkType(1);
		return 0;
	}
	
	// Always queries slot 1; the slot argument is ignored
	public final String getSubscriberId(int dualSlot) {
		// Returns null under the same conditions as getNetworkType.
		if (simModel != null && simModel.isSimReady(1))
			return simModel.getSubscriberId(1);

		return null;
	}
}
