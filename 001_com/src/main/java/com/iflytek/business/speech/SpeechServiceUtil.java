/*
 * Wraps a bound remote speech service behind plain method calls. The constructor binds at once
 * through startSpeechService. When the connection arrives, onServiceConnected asks the service to
 * initialise for this client's package name and posts the result to a Handler, which hands it to
 * the init listener. A disconnect clears mService and posts the uninit callback the same way. Each
 * speech call is skipped while mService is null, puts the client package name into its Intent
 * where it takes one, and on any exception calls startSpeechService again to rebind.
 */
package com.iflytek.business.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class SpeechServiceUtil {
	
	private final String TAG = "SpeechServiceUtil";
	
	/**
	 * Proxy set in onServiceConnected and cleared on disconnect or destroy; while it is null no
	 * call reaches the service.
	 */
	ISpeechService mService;
	
	ISpeechInitListener mInitListener;
	
	/**
	 * Package name of the calling app, sent with each request as the client_package_name extra and
	 * passed to initService.
	 */
	String mClientPackageName = null;
	
	Context mContext;
	Intent mInitIntent;
	
	private static final String SPEECH_SERVICE_ACTION = "com.iflytek.speech.SpeechService";
	
	private final int MSG_REBILND      = 0x101;
	private final int MSG_INIT         = 0x102;
	private final int MSG_UNINIT       = 0x103;
	/**
	 * Built with no Looper argument, so it runs on the thread that constructs this object, which
	 * must have a Looper; listener callbacks arrive there rather than on the thread that delivers
	 * the connection callbacks.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			switch( msg.what) {
			case MSG_REBILND:
				startSpeechService();
				break;
				
			case MSG_INIT:
				if( mInitListener != null) {
					// msg.obj holds the int returned by initService, boxed when it was stored.
					mInitListener.onInit( (Integer) msg.obj);
				}
				break;
				
			case MSG_UNINIT:
				if( mInitListener != null) {
					mInitListener.onUnInit();
				}
				break;
			
			}
		}
	};
	
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ISpeechService.Stub.asInterface(service);
			
			// With no listener, initService is not called at all on connect.
			if( mInitListener != null) {
				try {
					Message msg = new Message();
					msg.what = MSG_INIT;
					// initService runs on the connection callback; its result travels in msg.obj
					// so onInit fires on the Handler's thread. If the call throws, onInit is not
					// delivered.
					msg.obj = mService.initService( mClientPackageName);
					mHandler.sendMessage( msg);
				} catch( Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			
			// onUnInit is posted whether or not an init result was ever delivered.
			mHandler.sendEmptyMessage( MSG_UNINIT);
		}
	};
	
	public SpeechServiceUtil( Context context, ISpeechInitListener listener, Intent initIntent) {
		Log.d(TAG,"SpeechServiceUtil | create enter");
		mInitListener = listener;
		mContext = context;
		mInitIntent = initIntent;
		
		mClientPackageName = PackageUtils.getPackageName( mContext);
		
		if( mContext == null) {
			throw new NullPointerException();
		}
		
		// A null init intent becomes an empty Intent.
		if( mInitIntent == null) {
			mInitIntent = new Intent();
		}
		
		// Binding is asynchronous: mService stays null, and every request below is ignored, until
		// onServiceConnected runs.
		startSpeechService();
		Log.d(TAG,"SpeechServiceUtil | create leave---package = " + mClientPackageName);
	}
	
	public void startRecognize( Intent intent) {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | startRecognize---package = " + mClientPackageName);
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				mService.startRecognize( intent);
			} catch( Exception e) {
				// Any failure, such as a RemoteException from a dead service, triggers a rebind;
				// the request itself is not retried.
				startSpeechService();
			}
		}
	}
	
	public void endRecognize() {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | endRecognize---package = " + mClientPackageName);
				mService.endRecognize();
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void stopRecognize() {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | stopRecognize---package = " + mClientPackageName);
				mService.stopRecognize();
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void updateLexicon( Intent intent) {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | updateLexicon " + intent + "---package = " + mClientPackageName);
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				mService.updateLexicon( intent);
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void searchText( Intent intent) {
		Log.d(TAG,"SpeechServiceUtil | searchText---package = " + mClientPackageName);
		if( mService != null) {
			try {
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				mService.searchText( intent);
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void speak( String text, Intent intent) {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | speak---package = " + mClientPackageName);
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				mService.speak( text, intent);
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void stopSpeak() {
		if( mService != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | stopSpeak---package = " + mClientPackageName);
				mService.stopSpeak();
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public boolean isSpeaking() {
		Log.d(TAG,"SpeechServiceUtil | isSpeaking ---package = " + mClientPackageName);
		// Reports false both when not bound and when the remote call fails.
		boolean ret = false;
		if( mService != null) {
			try {
				ret = mService.isSpeaking();
			} catch( Exception e) {
				startSpeechService();
			}
		}
		return ret;
	}
	
	public void initSynthesizerEngine( SynthesizerListener synthListener, Intent intent) {
		// A null listener skips the call entirely, as when not bound.
		if( mService != null && synthListener != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | initSynthesizerEngine " + synthListener + "---package = " + mClientPackageName);
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				// If this app declares the shared provider, its authority is sent as
				// content_provider_name; an empty result leaves the extra out.
				String uri = PackageUtils.getProviderAuthority( mContext, "com.iflytek.business.speech.SharedProvider");
				if( !TextUtils.isEmpty( uri) && intent != null) {
					intent.putExtra("content_provider_name", uri);
				}
				mService.initSynthesizerEngine( synthListener, intent);
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void initRecognitionEngine( RecognitionListener listener, Intent intent) {
		if( mService != null && listener != null) {
			try {
				Log.d(TAG,"SpeechServiceUtil | initRecognitionEngine " + listener + "---package = " + mClientPackageName);
				if( intent == null) {
					intent = new Intent();
				}
				intent.putExtra("client_package_name", mClientPackageName);
				String uri = PackageUtils.getProviderAuthority( mContext, "com.iflytek.business.speech.SharedProvider");
				if( !TextUtils.isEmpty( uri) && intent != null) {
					intent.putExtra("content_provider_name", uri);
				}
				mService.initRecognitionEngine( listener, intent);
			} catch( Exception e) {
				startSpeechService();
			}
		}
	}
	
	public void destroy() {
		Log.d(TAG,"SpeechServiceUtil | destroy---package = " + mClientPackageName);
		if( mConnection != null) {
			mContext.unbindService( mConnection);
		}
		mService = null;
		// Clearing the listener stops any later connect or disconnect callback from reaching it.
		mInitListener = null;
	}
	
	final void startSpeechService() {
		Log.d(TAG,"SpeechServiceUtil | startSpeechService---package = " + mClientPackageName);
		// The action names the speech service; it is bound by the component that serves it
		// (a service intent must be explicit). Each call issues a new bindService on the same
		// connection.
		Intent intent = new Intent(SPEECH_SERVICE_ACTION);
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			// The first matching service is used; with none found the intent keeps only its
			// action.
			intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
		}
		mContext.bindService( intent, mConnection, Context.BIND_AUTO_CREATE);
	}
}
