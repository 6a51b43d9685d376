/*
 * Carries one listener target and its argument array through a synchronized pool. obtain fills an
 * instance, run dispatches it and releases it, and recycle clears it for reuse. The target and the
 * arguments may be java.lang.ref.Reference objects; these are unwrapped at dispatch, and hashing
 * and equality compare the referents by value.
 */
package com.tencent.tms.eventbus;

import java.lang.ref.Reference;
import java.util.Arrays;

final class PooledEvent extends RecyclableBase implements Runnable {
	static final Pool POOL = Pools.synchronizedPool(Pools
			.createPool(new PooledEventFactory()));
	public Object[] args;
	public int hash;
	public Object target;

	public static PooledEvent obtain(Object target, Object[] args) {
		PooledEvent event = (PooledEvent) POOL.acquire();
		event.target = target;
		event.args = args;
		return event;
	}

	/**
	 * A cleared target reference makes this a no-op, and so does any argument whose reference was
	 * cleared. A null args array reaches onEvent as null.
	 */
	public static void dispatch(Object target, Object[] args) {
		EventListener listener;
		if ((target instanceof Reference)) {
			listener = (EventListener) ((Reference) target)
					.get();
		} else {
			listener = (EventListener) target;
		}
		if (listener != null) {
			if (args != null) {
				args = unwrapReferences(args);
				if (args == null) {
					return;
				}
			}
			listener.onEvent(args);
		}
	}

	public final void run() {
		dispatch(this.target, this.args);
		POOL.release(this);
	}

	public final void recycle() {
		this.target = null;
		this.args = null;
		// hash must return to 0, which marks it as not yet computed; otherwise a reused instance
		// would keep the previous event's hash.
		this.hash = 0;
	}

	/**
	 * Computed on first use and kept until recycle, so target and args must not change once
	 * hashed; a sum that happens to be 0 is recomputed on every call.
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
	public final boolean equals(Object obj) {
		if ((obj instanceof PooledEvent)) {
			PooledEvent pooledEvent = (PooledEvent) obj;
			return pooledEvent.hashCode() == hashCode()
					&& valueEquals(this.target, pooledEvent.target)
					&& valueEquals(this.args, pooledEvent.args);
		}
		return false;
	}

	/**
	 * Object arrays are compared element by element with the same unwrapping. A primitive array
	 * goes through Arrays.deepEquals on one-element wrappers, which compares its contents and
	 * fails against a non-array.
	 */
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

	/**
	 * Uses the same 31-based scheme as Arrays.hashCode but unwraps references. Example: one
	 * element hashing to 5 gives 31 * 1 + 5 = 36; a null array gives 0.
	 */
	private static int hashArray(Object[] array) {
		if (array != null) {
			int result = 1;
			int i = 0;
			int length = array.length;
			while (i < length) {
				result = 31 * result + hashValue(array[i]);
				i++;
			}
			return result;
		}
		return 0;
	}

	private static int hashValue(Object value) {
		if ((value instanceof Reference)) {
			value = ((Reference) value).get();
		}
		if (value == null) {
			return 0;
		}
		Class componentType = value.getClass().getComponentType();
		if (componentType == null) {
			return value.hashCode();
		}
		if (!componentType.isPrimitive()) {
			return hashArray((Object[]) value);
		}
		if (componentType.equals(Integer.TYPE)) {
			return Arrays.hashCode((int[]) value);
		}
		if (componentType.equals(Character.TYPE)) {
			return Arrays.hashCode((char[]) value);
		}
		if (componentType.equals(Byte.TYPE)) {
			return Arrays.hashCode((byte[]) value);
		}
		if (componentType.equals(Long.TYPE)) {
			return Arrays.hashCode((long[]) value);
		}
		if (componentType.equals(Short.TYPE)) {
			return Arrays.hashCode((short[]) value);
		}
		if (componentType.equals(Float.TYPE)) {
			return Arrays.hashCode((float[]) value);
		}
		if (componentType.equals(Double.TYPE)) {
			return Arrays.hashCode((double[]) value);
		}
		return Arrays.hashCode((boolean[]) value);
	}

	/**
	 * Copies only once the first reference is met. Example: [a, ref(b), c] becomes a new [a, b, c]
	 * and the caller's array is left untouched. An array with no references comes back as the same
	 * object; a cleared reference makes the result null.
	 */
	private static Object[] unwrapReferences(Object[] args) {
		Object[] copy = null;
		int i = 0;
		int length = args.length;
		for (; i < length; i++) {
			Object arg = args[i];
			if ((arg instanceof Reference)) {
				arg = ((Reference) arg).get();
				if (arg == null) {
					return null;
				}
				if (copy == null) {
					copy = new Object[args.length];
					System.arraycopy(args, 0, copy, 0, i);
				}
				copy[i] = arg;
			} else if (copy != null) {
				copy[i] = arg;
			}
		}
		if (copy != null) {
			args = copy;
		}
		return args;
	}
}
