/*
 * Handles three message codes for CleanOptimizeManager on the given looper. Code 1 follows a
 * finished scan, code 2 is the 15-second timeout armed by CleanTask, and code 3 reports a failed
 * scan start. It reads and changes the manager's shared fields directly: the retry counter, the
 * cleaning and bound flags, the scanner and the listener.
 */
package com.tencent.qlauncher.clean;

import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.remote.wup.network.NetworkUtil;

final class CleanMessageHandler extends MessageHandler
{
	
    CleanMessageHandler(CleanOptimizeManager cleanoptimizemanager, Looper looper)
    {
    	super(looper);
        manager = cleanoptimizemanager;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
        default:
            break;

        case 1: // '\001'
            // The scan is reported as non-auto, and then the scanner's status is queried; a
            // RemoteException is printed and otherwise ignored.
            manager.onScanFinished(false);
            if(manager.scanner != null)
                try
                {
                    manager.scanner.getStatus();
                }
                catch(RemoteException e)
                {
                    e.printStackTrace();
                }
            break;

        case 2: // '\002'
            // Timeout fallback: a clean that sent no result is reported as finished with zero
            // bytes.
            if(manager.cleanListener != null)
                manager.cleanListener.onCleanFinished(0L);
            break;

        case 3: // '\003'
        {
        	// 扫描失败
        	manager.progress++;
            // msg.obj must hold a Boolean auto flag; any other object makes this cast throw.
            boolean flag = ((Boolean)msg.obj).booleanValue();
            (new StringBuilder("MSG_START_SCAN_FAIL_AND_RESTART startScanTimes=")).append(manager.progress).append(", auto=").append(flag);
            // Manual failures are retried while the counter is 10 or less, so the 11th failure, or
            // any auto failure, falls through to error reporting. A retry starts a new
            // CleanScanTask only if cleaning is still true; otherwise the message ends with no
            // error.
            if(manager.progress <= 10 && !flag)
            {
            	if(manager.cleaning)
	                new CleanScanTask(manager, flag).execute(new Void[0]);
            	break;
            }
            
            // After giving up, the service is released if bound, and the listener gets -2 when the
            // network is connected or -1 when it is not.
            CleanListener listener = manager.cleanListener;
            if(manager.bound)
                manager.release();
            if(listener != null) // 扫描失败
            {
                if(NetworkUtil.isConnected())
                    listener.onError(flag, -2);
                else
                    listener.onError(flag, -1);
            }
            break;
        }
            
        
        }
    }

    private final CleanOptimizeManager manager;

}
