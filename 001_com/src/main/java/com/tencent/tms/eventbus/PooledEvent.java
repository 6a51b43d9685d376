package com.tencent.tms.eventbus;

import java.lang.ref.Reference;
import java.util.Arrays;

/**
 * Pairs a target with its arguments and is recycled through one shared synchronized pool. Both the
 * target and the arguments may be java.lang.ref references.
 */
final class PooledEvent extends RecyclableBase implements Runnable {
	static final Pool POOL = Pools.synchronizedPool(Pools
			.createPool(new PooledEventFactory()));
	public Object[] args;
	public int hash;
	public Object target;

	public static PooledEvent obtain(Object target, Object[] args) {
		PooledEvent localPooledEvent = (PooledEvent) POOL.acquire();
		localPooledEvent.target = target;
		localPooledEvent.args = args;
		return localPooledEvent;
	}

	/**
	 * A cleared target reference dispatches nothing. A cleared reference among the arguments drops
	 * the whole event.
	 */
	public static void dispatch(Object paramObject, Object[] paramArrayOfObject) {
		EventListener localEventListener;
		if ((paramObject instanceof Reference)) {
			localEventListener = (EventListener) ((Reference) paramObject)
					.get();
		} else {
			localEventListener = (EventListener) paramObject;
		}
		if (localEventListener != null) {
			if (paramArrayOfObject != null) {
				paramArrayOfObject = unwrapReferences(paramArrayOfObject);
				if (paramArrayOfObject == null) {
					return;
				}
			}
			localEventListener.onEvent(paramArrayOfObject);
		}
	}

	/**
	 * Returns itself to the pool right after dispatch; holders must not touch it afterwards.
	 */
	public final void run() {
		dispatch(this.target, this.args);
		POOL.release(this);
	}

	public final void recycle() {
		this.target = null;
		this.args = null;
		this.hash = 0;
	}

	/**
	 * Cached after the first call, and cleared by recycle. A true hash of 0 is recomputed on every
	 * call.
	 */
	public final int hashCode() {
		if (this.hash == 0) {
			this.hash = (hashValue(this.target) + hashArray(this.args));
		}
		return this.hash;
	}

	/**
	 * Events are equal when their targets and arguments match by value, as they are hashed.
	 * AsyncEventPoster relies on this to drop duplicates.
	 */
	public final boolean equals(Object paramObject) {
		if ((paramObject instanceof PooledEvent)) {
			PooledEvent pooledEvent = (PooledEvent) paramObject;
			return pooledEvent.hashCode() == hashCode()
					&& valueEquals(this.target, pooledEvent.target)
					&& valueEquals(this.args, pooledEvent.args);
		}
		return false;
	}

	private static boolean valueEquals(Object a, Object b) {
		if (a instanceof Reference) {
			a = ((Reference) a).get();
		}
		if (b instanceof Reference) {
			b = ((Reference) b).get();
		}
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a instanceof Object[] && b instanceof Object[]) {
			Object[] x = (Object[]) a;
			Object[] y = (Object[]) b;
			if (x.length != y.length) {
				return false;
			}
			for (int i = 0; i < x.length; i++) {
				if (!valueEquals(x[i], y[i])) {
					return false;
				}
			}
			return true;
		}
		if (a.getClass().isArray()) {
			return Arrays.deepEquals(new Object[] { a }, new Object[] { b });
		}
		return a.equals(b);
	}

	private static int hashArray(Object[] arrayOfObject) {
		if (arrayOfObject != null) {
			int i = 1;
			int j = 0;
			int k = arrayOfObject.length;
			while (j < k) {
				i = 31 * i + hashValue(arrayOfObject[j]);
				j++;
			}
			return i;
		}
		return 0;
	}

	/**
	 * References hash by their referent, so wrapped and plain values hash alike. Arrays hash by
	 * content, and object arrays recursively.
	 */
	private static int hashValue(Object paramObject) {
		if ((paramObject instanceof Reference)) {
			paramObject = ((Reference) paramObject).get();
		}
		if (paramObject == null) {
			return 0;
		}
		Class localClass = paramObject.getClass().getComponentType();
		if (localClass == null) {
			return paramObject.hashCode();
		}
		if (!localClass.isPrimitive()) {
			return hashArray((Object[]) paramObject);
		}
		if (localClass.equals(Integer.TYPE)) {
			return Arrays.hashCode((int[]) paramObject);
		}
		if (localClass.equals(Character.TYPE)) {
			return Arrays.hashCode((char[]) paramObject);
		}
		if (localClass.equals(Byte.TYPE)) {
			return Arrays.hashCode((byte[]) paramObject);
		}
		if (localClass.equals(Long.TYPE)) {
			return Arrays.hashCode((long[]) paramObject);
		}
		if (localClass.equals(Short.TYPE)) {
			return Arrays.hashCode((short[]) paramObject);
		}
		if (localClass.equals(Float.TYPE)) {
			return Arrays.hashCode((float[]) paramObject);
		}
		if (localClass.equals(Double.TYPE)) {
			return Arrays.hashCode((double[]) paramObject);
		}
		return Arrays.hashCode((boolean[]) paramObject);
	}

	/**
	 * Copies only once a reference is met; with no references, the input array itself is returned.
	 * Example: [a, ref(b)] becomes a new [a, b]. Returns null if any referent is gone.
	 */
	private static Object[] unwrapReferences(Object[] paramArrayOfObject) {
		Object[] arrayOfObject = null;
		int i = 0;
		int j = paramArrayOfObject.length;
		for (; i < j; i++) {
			Object localObject = paramArrayOfObject[i];
			if ((localObject instanceof Reference)) {
				localObject = ((Reference) localObject).get();
				if (localObject == null) {
					return null;
				}
				if (arrayOfObject == null) {
					arrayOfObject = new Object[paramArrayOfObject.length];
					System.arraycopy(paramArrayOfObject, 0, arrayOfObject, 0, i);
				}
				arrayOfObject[i] = localObject;
			} else if (arrayOfObject != null) {
				arrayOfObject[i] = localObject;
			}
		}
		if (arrayOfObject != null) {
			paramArrayOfObject = arrayOfObject;
		}
		return paramArrayOfObject;
	}
}
