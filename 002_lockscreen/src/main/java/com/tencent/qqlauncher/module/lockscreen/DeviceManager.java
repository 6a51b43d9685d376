package com.tencent.qqlauncher.module.lockscreen;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 屏幕关屏控制
 */
public class DeviceManager {
	
	private static final String TAG = "DeviceManager";
	
	/**
	 * 关闭屏幕
	 * @param context
	 * @return 是否成功（true，表示已经poweroff，false表示没有成功）
	 */
	public static boolean turnOffScreen(Context context){
		boolean b = false;
		DevicePolicyManager policyManager = getDevicePolicyManager(context);
		if(null != policyManager){
			ComponentName componentName = new ComponentName(context, AdminReceiver.class);
			// Without active admin rights lockNow would fail, so the first call only opens the
			// system grant screen and returns false; the caller must try again after the user
			// accepts.
			if(!policyManager.isAdminActive(componentName)){//do not have active
				activeDeviceAdmin(context,componentName);
			}else{
				// lockNow can still throw if rights are revoked between the check and the call;
				// the failure is reported only as false.
				try{
					policyManager.lockNow();
					b = true;
				}catch(Exception e){
				}
			}
		}	
		return b;
	}
	
	public static boolean isDeviceAdminActive(Context context){
		DevicePolicyManager policyManager = getDevicePolicyManager(context);
		if(null != policyManager){
			ComponentName componentName = new ComponentName(context, AdminReceiver.class);
			return policyManager.isAdminActive(componentName);
		}	
		return false;
	}
	
	
	/**
	 * 返回系统api中DevicePolicyManager
	 * @param context
	 * @return
	 */
	private static DevicePolicyManager getDevicePolicyManager(
			final Context context) {
		// Stays null if the service lookup throws, and every caller treats null as "not
		// available".
		DevicePolicyManager dpm = null;
		try {
			dpm = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
		} catch (Exception e) {
		} catch (Error e) {
		}
		return dpm;
	}
	
	/**
	 * 激活设备的管理权限
	 * 
	 * @param context
	 * @param componentName
	 *            device admin info
	 */
	private static void activeDeviceAdmin(final Context context,final ComponentName componentName) {
		if (componentName == null) {
			return;
		}
		final Intent enableIntent = new Intent(
				DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		enableIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
				componentName);
		try{
			// Started from a non-Activity context this can throw; the error is logged and the user
			// simply sees no prompt.
			context.startActivity(enableIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消激活设备的管理权限，如果成功返回true，反之返回false
	 * @param context
	 * @param componentName
	 * @return
	 */
	public static boolean unActiveDeviceAdmin(Context context,ComponentName componentName){
		boolean b = false;
		if (componentName == null) {
			return b;
		}
		DevicePolicyManager policyManager = getDevicePolicyManager(context);
		if(null != policyManager){
			if(policyManager.isAdminActive(componentName)){
				try{
					policyManager.removeActiveAdmin(componentName);
				}catch(Exception e){
					return b;
				}
			}
			// True also when the admin was never active, so the result means "not active now", not
			// "was removed".
			b = true;
		}
		return b;
	}
	
	/**
	 * 取消激活设备的管理权限，如果成功返回true，反之返回false
	 * @param context
	 * @return
	 */
	public static boolean unActiveDeviceAdmin(Context context){
		ComponentName componentName = new ComponentName(context, AdminReceiver.class);
		return unActiveDeviceAdmin(context,componentName);
	}
	
	public static boolean isRooted() {
        DataOutputStream os = null;
        Process process = null;
        try {
            // Starting su and sending exit tests for root: exit code 0 means the shell ran; a
            // missing binary or denied request gives an exception or non-zero and so false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            // Blocks until su ends, which may wait on a user prompt, so this should not run on the
            // UI thread.
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // destroy in finally makes sure the su process never outlives this call, even after an
            // exception.
            if (process != null) {
                process.destroy();
            }
        }
    }

	
}
