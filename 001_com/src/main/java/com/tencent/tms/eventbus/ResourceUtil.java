/*
 * Looks up resources of the app's own package by name through Resources.getIdentifier, which
 * yields 0 for an unknown name, and returns a typed default when nothing is found. Most getters
 * catch any exception, report it through UserStatAction.reportException and return that same
 * default. The plain id getters have no catch.
 */
package com.tencent.tms.eventbus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tencent.tms.engine.statistics.UserStatAction;

public final class ResourceUtil {
	/**
	 * Returns 0 when no drawable has this name.
	 */
	public static int getDrawableId(Context context, String key) {
		return context.getResources().getIdentifier(key, "drawable",
				context.getPackageName());
	}

	/**
	 * Returns null both for a missing name and for a failed load.
	 */
	public static Drawable getDrawable(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key,
					"drawable", context.getPackageName());
			if (identifier <= 0) {
				return null;
			}
			return context.getResources().getDrawable(identifier);
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get drawable exception", null);
		}
		return null;
	}

	/**
	 * Loads the named drawable; any exception from the lookup or the load is reported and gives
	 * null.
	 */
	public static Drawable getDrawableWithDefault(Context context, String key,
			int i, boolean z) {
		try {
			int identifier = context.getResources().getIdentifier(key,
					"drawable", context.getPackageName());
			if (identifier <= 0) {
				identifier = 0;
			}

			return context.getResources().getDrawable(identifier);
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get drawable exception", null);
		}

		return null;
	}

	/**
	 * Both names are looked up, and a missing name adds nothing, so the result is null only when
	 * neither exists or a load fails.
	 */
	public static Drawable getDrawableWithFallback(Context context, String key,
			String fallback, boolean z) {
		try {
			int identifier = context.getResources().getIdentifier(key,
					"drawable", context.getPackageName());
			Drawable drawable = identifier > 0 ? context.getResources()
					.getDrawable(identifier) : null;

			// the second resource, when present, takes precedence over the first
			int fallbackId = context.getResources().getIdentifier(fallback,
					"drawable", context.getPackageName());
			if (fallbackId > 0) {
				drawable = context.getResources().getDrawable(fallbackId);
			}

			return drawable;
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get drawable exception", null);
		}

		return null;
	}

	/**
	 * A missing style falls back to the platform Theme_DeviceDefault, so the result is never 0.
	 */
	@SuppressLint({ "InlinedApi" })
	public static int getStyleId(Context context, String key) {
		int styleId = context.getResources().getIdentifier(key, "style",
				context.getPackageName());
		if (styleId <= 0)
			styleId = android.R.style.Theme_DeviceDefault;
		return styleId;
	}

	/**
	 * getDimensionPixelSize converts the dimension to whole pixels for the current display. The
	 * result is 0 when the name is missing or the load fails.
	 */
	public static int getDimensionSize(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key, "dimen",
					context.getPackageName());
			int size;
			if (identifier > 0) {
				size = context.getResources().getDimensionPixelSize(identifier);
			} else {
				size = 0;
			}

			return size;
		} catch (Exception e) {
			UserStatAction.reportException(e, "get Dimen exception", null);
		}

		return 0;
	}

	/**
	 * Unlike getDrawableWithFallback, the first name wins here: the fallback is read only when key
	 * is missing, and 0 is returned when neither exists.
	 */
	public static int getDimensionSizeWithFallback(Context context, String key,
			String fallback) {
		try {
			int size;
			int identifier = context.getResources().getIdentifier(key, "dimen",
					context.getPackageName());
			if (identifier > 0) {
				size = context.getResources().getDimensionPixelSize(identifier);
			} else {
				int fallbackId = context.getResources().getIdentifier(
						fallback, "dimen", context.getPackageName());
				if (fallbackId > 0) {
					size = context.getResources().getDimensionPixelSize(
							fallbackId);
				} else {
					size = 0;
				}
			}

			return size;
		} catch (Exception e) {
			UserStatAction.reportException(e, "get Dimen exception", null);
		}

		return 0;
	}

	/**
	 * Returns 0 for an unknown attribute name; like the other id getters, it does not catch
	 * exceptions.
	 */
	public static int getAttrId(Context context, String key) {
		return context.getResources().getIdentifier(key, "attr",
				context.getPackageName());
	}

	/**
	 * Returns 0 when no view id has this name.
	 */
	public static int getViewId(Context context, String key) {
		return context.getResources().getIdentifier(key, "id",
				context.getPackageName());
	}

	/**
	 * Returns 0 when no string has this name.
	 */
	public static int getStringId(Context context, String key) {
		return context.getResources().getIdentifier(key, "string",
				context.getPackageName());
	}

	/**
	 * Returns an empty string when the name is missing or the load fails.
	 */
	public static String getString(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key,
					"string", context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getString(identifier);
			}
			return "";
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get String exception", null);
		}
		return "";
	}

	/**
	 * A missing or failing color comes back as Color.BLACK, which is opaque black.
	 */
	public static int getColor(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key, "color",
					context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getColor(identifier);
			}
			return Color.BLACK;
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get color exception", null);
		}
		return Color.BLACK;
	}

	/**
	 * Tries key, then fallback. When neither exists the result is 0, a fully transparent color,
	 * not the Color.BLACK that getColor returns.
	 */
	public static int getColorWithFallback(Context context, String key,
			String fallback, boolean z) {
		try {
			int identifier = context.getResources().getIdentifier(key, "color",
					context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getColor(identifier);
			}

			int fallbackId = context.getResources().getIdentifier(fallback,
					"color", context.getPackageName());
			int res;
			if (fallbackId > 0) {
				res = context.getResources().getColor(fallbackId);
			} else {
				res = 0;
			}
			return res;
		} catch (Exception e) {
			UserStatAction.reportException(e,
					"get color exception", null);
		}

		return 0;
	}

	/**
	 * Returns false when the name is missing or the load fails.
	 */
	public static boolean getBool(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key, "bool",
					context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getBoolean(identifier);
			}
			return false;
		} catch (Exception e) {
			UserStatAction
					.reportException(e, "get bool exception", null);
		}
		return false;
	}

	/**
	 * Reads key first and the fallback only if key is missing; returns false when neither exists.
	 */
	public static boolean getBoolWithFallback(Context context, String key,
			String fallback) {
		try {
			int identifier = context.getResources().getIdentifier(key, "bool",
					context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getBoolean(identifier);
			}
			identifier = context.getResources().getIdentifier(fallback, "bool",
					context.getPackageName());
			if (identifier > 0) {
				return context.getResources().getBoolean(identifier);
			}
			return false;
		} catch (Exception e) {
			UserStatAction
					.reportException(e, "get bool exception", null);
		}
		return false;
	}

	/**
	 * Returns 0 for a missing name or a failed load.
	 */
	public static int getInteger(Context context, String key) {
		try {
			int identifier = context.getResources().getIdentifier(key, "integer",
					context.getPackageName());
			return identifier > 0 ? context.getResources().getInteger(identifier) : 0;
		} catch (Exception e) {
			UserStatAction.reportException(e, "get integer exception", null);
		}
		return 0;
	}

	/**
	 * Returns 0 on any exception without reporting it, unlike the other getters.
	 */
	public static int getAnimId(Context context, String key) {
		try {
			return context.getResources().getIdentifier(key, "anim",
					context.getPackageName());
		} catch (Exception e) {
		}
		return 0;
	}
}
