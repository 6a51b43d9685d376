/*
 * Process-wide registry of style listeners keyed by string. notifyBrightStyleChanged and
 * notifyFontChanged call the matching callback on each listener whose soft reference has not been
 * cleared.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WallpaperListenerRegistry
{
  private static WallpaperListenerRegistry INSTANCE = new WallpaperListenerRegistry();
  /**
   * Values are SoftReference wrappers, so the registry does not strongly hold a listener. Cleared
   * entries stay in the map until their key is unregistered.
   */
  private Map listeners = new ConcurrentHashMap();

  public static WallpaperListenerRegistry getInstance()
  {
    return INSTANCE;
  }

  public final void register(String key, WallpaperStyleListener listener)
  {
    // The first registration for a key wins. A later listener under the same key is ignored until
    // that key is unregistered.
    if (!this.listeners.containsKey(key))
    {
      SoftReference reference = new SoftReference(listener);
      this.listeners.put(key, reference);
    }
  }

  public final void unregister(String key)
  {
    if (this.listeners.containsKey(key))
      this.listeners.remove(key);
  }

  public final void notifyBrightStyleChanged()
  {
    // ConcurrentHashMap iterators tolerate register or unregister calls made during the loop.
    Iterator iterator = this.listeners.values().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      SoftReference reference = (SoftReference)iterator.next();
      if ((reference != null) && (reference.get() != null))
        ((WallpaperStyleListener)reference.get()).onUpdateBrightStyle();
    }
  }

  private WallpaperListenerRegistry()
  {
  }

  public final void notifyFontChanged()
  {
    Iterator iterator = this.listeners.values().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      SoftReference reference = (SoftReference)iterator.next();
      if ((reference != null) && (reference.get() != null))
        ((WallpaperStyleListener)reference.get()).onUpdateFont();
    }
  }
}
