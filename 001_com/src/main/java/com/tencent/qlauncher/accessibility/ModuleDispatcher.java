/*
 * Keeps the service's modules in an ordered list and passes each service callback to them in
 * registration order, skipping null entries. A start command can target one module through an
 * intent extra holding its class name; without it, every module gets the command. Accessibility
 * events go only to modules whose allowed-package list contains the event's package.
 */
package com.tencent.qlauncher.accessibility;

import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Iterator;

final class ModuleDispatcher {
    final LauncherAccessibilityService service;
    /**
     * Insertion order is dispatch order; the list is only appended to.
     */
    private final ArrayList modules;

    ModuleDispatcher(LauncherAccessibilityService service) {
        this.service = service;
        modules = new ArrayList();
    }

    /**
     * No duplicate check: a module added twice receives every call twice. Null entries are
     * accepted and skipped when dispatching.
     */
    public final void addModule(AccessibilityModule module) {
        modules.add(module);
    }

    /**
     * Triggered from the service's onServiceConnected, after notifyConnected has already run from
     * onCreate.
     */
    public final void notifyCreated() {
        Iterator iterator = modules.iterator();

        do {
            if (!iterator.hasNext())
                break;
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
            if (accessibilitymodule != null)
                accessibilitymodule.onCreateModule();
        } while (true);
    }

    public final void dispatchCommand(Intent intent, int i, int j) {
        // Stays "" for a null intent; getStringExtra can also give null, and isEmpty treats both
        // as "no target".
        String target = "";
        if (intent != null)
            target = intent.getStringExtra("ACCESSBILITY_SERVICE");

        // With no target, every module receives the command, even when the intent itself is null.
        boolean empty = TextUtils.isEmpty(target);

        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
            if (accessibilitymodule != null) {
                // Matched against the runtime class's full name, e.g. an extra naming the touch
                // module's class reaches only that module.
                if (empty)
                    accessibilitymodule.onCommand(intent, i, j);
                else if (target.equals(accessibilitymodule.getClass().getName()))
                    accessibilitymodule.onCommand(intent, i, j);
            }
        }
    }

    public final void onAccessibilityEvent(AccessibilityEvent accessibilityevent) {
        // Events carrying no package name are dropped before any module sees them.
        CharSequence eventPackage = accessibilityevent.getPackageName();
        if (eventPackage == null)
            return;
        String packageName = eventPackage.toString();

        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
            // Each module's own allowed list decides, so one event can reach several modules or
            // none.
            if (accessibilitymodule != null && accessibilitymodule.isPackageAllowed(packageName))
                accessibilitymodule.onAccessibilityEvent(accessibilityevent);
        }
    }

    public final void notifyInterrupt() {
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
        }
    }

    /**
     * Called from the service's onCreate once all modules are registered.
     */
    public final void notifyConnected() {
        Iterator iterator = modules.iterator();

        do {
            if (!iterator.hasNext())
                break;
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
            if (accessibilitymodule != null)
                accessibilitymodule.onConnected();
        } while (true);
    }

    /**
     * Called from the service's onDestroy, before the superclass tears the service down.
     */
    public final void notifyShutdown() {
        Iterator iterator = modules.iterator();

        do {
            if (!iterator.hasNext())
                break;
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
            if (accessibilitymodule != null)
                accessibilitymodule.onShutdown();
        } while (true);
    }

    public final void dispatchStart(Intent intent, int i) {
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            AccessibilityModule accessibilitymodule = (AccessibilityModule) iterator.next();
        }
    }
}
