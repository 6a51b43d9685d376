/*
 * Holds descriptors in an insertion-ordered map guarded by the instance lock, and writes the whole
 * map to one file on every change. init must run before lookups see anything, and release empties
 * memory but keeps the file.
 */
package com.tencent.qmasterplugin.core.repository;

import com.tencent.qmasterplugin.content.PluginDescriptor;
import com.tencent.qmasterplugin.util.PluginPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The installed plugins kept in a file under PluginPaths.INSTALL_DIR (their descriptors, in the
 * order they were installed), each package's file at INSTALL_DIR/PACKAGE/VERSION/base.apk.
 */
public class PluginRepositoryImpl implements PluginRepository {
    /**
     * Insertion order is install order. Putting a package again keeps its first position, which
     * fixes getDefaultDescriptor and the scan order.
     */
    private final LinkedHashMap<String, PluginDescriptor> descriptors = new LinkedHashMap<>();
    /**
     * True after init even when the file was missing or unreadable.
     */
    private boolean loaded;

    private static File store() {
        return new File(PluginPaths.INSTALL_DIR, "plugins.dat");
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void init() {
        // Cleared first so a second init replaces what is in memory instead of merging.
        descriptors.clear();
        File file = store();
        if (file.exists()) {
            // The whole map is read as one object. A damaged file or changed classes throw, the
            // map is left empty, and the file stays until the next save overwrites it.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                descriptors.putAll((LinkedHashMap<String, PluginDescriptor>) in.readObject());
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                descriptors.clear();
            }
        }
        loaded = true;
    }

    @Override
    public synchronized void release() {
        descriptors.clear();
        loaded = false;
    }

    /**
     * Callers hold the lock. Every save writes the whole map; a failed write deletes the file, so
     * the disk then holds no descriptors though memory keeps them.
     */
    private void save() {
        File file = store();
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(descriptors);
        } catch (IOException e) {
            file.delete();
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        return loaded;
    }

    @Override
    public String buildInstallPath(String packageName, String version) {
        // Example: "com.a" with version "3" gives INSTALL_DIR/com.a/3/base.apk; this reads no
        // state, so it takes no lock.
        return PluginPaths.INSTALL_DIR + "/" + packageName + "/" + version + "/base.apk";
    }

    @Override
    public synchronized boolean registerDescriptor(PluginDescriptor descriptor) {
        if (descriptor == null || descriptor.getPackageName() == null) {
            return false;
        }
        // A known package is replaced in place, keeping its position.
        descriptors.put(descriptor.getPackageName(), descriptor);
        save();
        // Success means the file exists after save; the descriptor stays in memory even when this
        // returns false.
        return store().exists();
    }

    @Override
    public synchronized PluginDescriptor getDescriptor(String packageName) {
        return packageName == null ? null : descriptors.get(packageName);
    }

    /** The plugin of the package, else the one that declares the class as a component. */
    @Override
    public synchronized PluginDescriptor findDescriptor(String name) {
        return getDescriptorWithFlags(name, 3);
    }

    /** The plugin of the package, else the one that declares the class as a component of the kind. */
    @Override
    public synchronized PluginDescriptor getDescriptorWithFlags(String name, int flags) {
        PluginDescriptor descriptor = getDescriptor(name);
        // Descriptors are scanned only when no package matches, and the first installed plugin
        // that declares the class wins.
        if (descriptor == null && name != null) {
            for (PluginDescriptor d : descriptors.values()) {
                if (d.containsName(name, flags)) {
                    return d;
                }
            }
        }
        return descriptor;
    }

    /** The first plugin installed. */
    @Override
    public synchronized PluginDescriptor getDefaultDescriptor() {
        return descriptors.isEmpty() ? null : descriptors.values().iterator().next();
    }

    @Override
    public synchronized Collection<PluginDescriptor> getAllDescriptors() {
        // A copy, so callers may iterate outside the lock; the descriptors themselves are shared.
        return new ArrayList<>(descriptors.values());
    }

    @Override
    public synchronized String getInstalledPath(String packageName) {
        PluginDescriptor descriptor = getDescriptor(packageName);
        return descriptor == null ? null : descriptor.getInstalledPath();
    }

    @Override
    public synchronized long getVersionCode(String packageName) {
        PluginDescriptor descriptor = getDescriptor(packageName);
        try {
            // A null or non-numeric version reads as 0: "12" gives 12, "1.2" gives 0.
            return descriptor == null ? 0 : Long.parseLong(descriptor.getVersion());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public synchronized boolean hasPlugin(String packageName) {
        PluginDescriptor descriptor = getDescriptor(packageName);
        // A disabled plugin counts as absent here, though getDescriptor still returns it.
        return descriptor != null && descriptor.isEnabled();
    }

    /** A plugin runs once its classes are loaded. */
    @Override
    public synchronized boolean isPluginRunning(String packageName) {
        PluginDescriptor descriptor = getDescriptor(packageName);
        // The loader is transient, so right after init no plugin reads as running.
        return descriptor != null && descriptor.getPluginClassLoader() != null;
    }

    @Override
    public synchronized void setEnabled(String packageName, boolean enable) {
        PluginDescriptor descriptor = getDescriptor(packageName);
        if (descriptor != null) {
            descriptor.setEnabled(enable);
            save();
        }
    }
}
