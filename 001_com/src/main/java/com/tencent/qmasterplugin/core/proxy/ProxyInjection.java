package com.tencent.qmasterplugin.core.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qmasterplugin.proxy.ProxyHelper;
import com.tencent.qmasterplugin.injection.InjectionHook;
import com.tencent.qmasterplugin.injection.InjectionMethodHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 动态委托
 */
public abstract class ProxyInjection extends InjectionHook implements InvocationHandler {

	protected Object target;

	public ProxyInjection(Context context) {
		super(context);
	}

	public final void setTarget(Object target) {
		this.target = target;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {

		try {
			// Until the hook is installed, every call passes straight to the target.
			if(!isInstalled()){
				return method.invoke(target, args);
			}
			// Methods without a registered handler also fall through to the target.
			InjectionMethodHandler handler = handle.getHandler(method);
			if(handler != null) {
				return handler.invoke(target, method, args);
			}else{
				return method.invoke(target, args);
			}
		} catch (InvocationTargetException e) {
			Throwable ex = e.getTargetException();
			if (ex != null) {
				// Exceptions the interface method declares are rethrown unchanged; anything else
				// is wrapped so the proxy never throws an undeclared checked exception.
				if (ProxyHelper.isDeclaredException(method, ex)) {
					throw sneakyThrow(ex);
				}

				// The message is copied only when non-empty, and the original stays as the cause.
				RuntimeException exceptionB = TextUtils.isEmpty(ex.getMessage()) ? new RuntimeException()
						: new RuntimeException(ex.getMessage());
				exceptionB.initCause(ex);

				throw exceptionB;
			}

			RuntimeException exceptionD = TextUtils.isEmpty(e.getMessage()) ? new RuntimeException()
					: new RuntimeException(e.getMessage());
			exceptionD.initCause(e);

			throw exceptionD;

		} catch (IllegalArgumentException e) {
			String detail;
			try {
				StringBuilder msgBuilder = new StringBuilder();
				// Appends the method and arguments to the message to show which call got
				// mismatched arguments.
				msgBuilder.append(" WPTS{");
				if(method != null) {
					msgBuilder.append("method[").append(method.toString()).append("]");
				} else {
					msgBuilder.append("method[NULL]");
				}
				if(args != null) {
					msgBuilder.append("args[").append(Arrays.toString(args)).append("]");
				} else {
					msgBuilder.append("args[NULL]");
				}
				msgBuilder.append("}");

				detail = msgBuilder.toString();
			} catch (Throwable t) {
				// If building the detail itself fails, the original exception goes out as is.
				throw e;
			}
			throw new IllegalArgumentException(e.getMessage() + detail, e);
		} catch (Throwable e) {
			if (ProxyHelper.isDeclaredException(method, e)) {
				throw sneakyThrow(e);
			}

			RuntimeException exceptionC = TextUtils.isEmpty(e.getMessage()) ? new RuntimeException()
					: new RuntimeException(e.getMessage());
			exceptionC.initCause(e);

			throw exceptionC;
		}
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
