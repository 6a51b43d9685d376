package com.tencent.qmasterplugin.core.proxy;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.qmasterplugin.core.PluginLoader;
import com.tencent.qmasterplugin.util.ReflectHelper;

/**
 * Stands in for an accessibility service loaded from a plugin, forwarding each lifecycle and
 * accessibility callback to one lazily created delegate.
 */
public class PluginProxyAccessibilityService extends AccessibilityService	{
	
	public final static String className = PluginProxyAccessibilityService.class.getName();
	
	private AccessibilityService delegateService;
	private Handler.Callback serviceCallback;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Service service = this.getDelegateService();
			if(service != null) {
				service.onStartCommand(intent, flags, startId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sticky is returned even when the delegate is missing or throws.
		return START_STICKY;
	}
	
	private void attachProxyContext(Service service) {
		// The delegate gets the plugin context as its base, then copies of the proxy's own Service
		// fields, since it is never attached by the system itself.
		ReflectHelper.invokeMethod(service, ContextWrapper.class.getName(), "attachBaseContext", new Class[]{ Context.class }, new Object[]{ PluginLoader.getPluginContext(service.getClass(), 1) });
		
		copyServiceField(service, "mClassName");
		copyServiceField(service, "mToken");
		copyServiceField(service, "mApplication");
		copyServiceField(service, "mActivityManager");
		copyServiceField(service, "mStartCompatibility");
	}
	
	@Override
	public void onLowMemory() {
		Service service = this.getDelegateService();
		if(service != null) {
			service.onLowMemory();
		}
	}
	
	@Override
	public void onTrimMemory(int level) {
		Service service = this.getDelegateService();
		if(service != null) {
			service.onTrimMemory(level);
		}
	}
	
	@Override
	public void onDestroy() {
		Service service = this.getDelegateService();
		if(service != null) {
			service.onDestroy();
			// Cleared so a later callback would build a fresh delegate rather than reuse a
			// destroyed one.
			delegateService = null;
		}
	}
	
	private void copyServiceField(Service service, String field) {
		// Null fields are skipped so the delegate keeps whatever value it already has.
		Object obj = ReflectHelper.getFieldValue(PluginProxyAccessibilityService.this, Service.class.getName(), field);
		if(obj != null) {
			ReflectHelper.setFieldValue(service, Service.class.getName(), field, obj);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Creates the delegate early so it exists before the first event arrives.
		this.getDelegateService();
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		Service service = this.getDelegateService();
		if(service != null) {
			((AccessibilityService)service).onAccessibilityEvent(event);
		}
	}

	@Override
	public void onInterrupt() {
		Service service = this.getDelegateService();
		if(service != null) {
			((AccessibilityService)service).onInterrupt();
		}
	}

	
	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		
		try {
			Service service = this.getDelegateService();
			
			if(service != null){
				// notify the plugin service that the connection is established
				Message msg = new Message();
				// Code 101 tells the plugin that the service connection is up; code 100 is used
				// for the handover.
				msg.what = 101;
				
				if ( serviceCallback != null )
				{			
					serviceCallback.handleMessage(msg);
				}
		        
			}
		} catch (Exception e) {	
			
		}
	}
	
	private AccessibilityService getDelegateService() {
		if(delegateService == null) {
			// Double-checked creation; the lock is class-wide, so all instances share it.
			synchronized (PluginProxyAccessibilityService.class) {
				if(delegateService == null) {
					Class<?> cls = PluginLoader.loadLauncherClass();
					try {
						// Any failure is only printed, leaving the delegate null so every callback
						// becomes a no-op and the next call retries.
						delegateService = ((AccessibilityService)cls.newInstance());
						attachProxyContext(delegateService);
						delegateService.onCreate();
						
				        // The plugin exposes its callback through this system-service key; null
				        // means no messages are sent.
				        serviceCallback = (Handler.Callback)delegateService.getSystemService("KEY_ACCESSIBLITY_SERVICE");
					    
				        // hand this proxy over to the plugin service
				        Message msg = new Message();
				        msg.what = 100;
				        // Hands the proxy itself to the plugin, so the plugin can call the real
				        // framework-bound service.
				        msg.obj = this;
				        
						if ( serviceCallback != null )
						{			
							serviceCallback.handleMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return delegateService;
	}
}
