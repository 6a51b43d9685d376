/*
 * Resets a named static singleton field to null by reflection, so the next getInstance-style call
 * builds a new instance for the current test.
 */
package com.tencent.qlauncher;

import java.lang.reflect.Field;

/**
 * Test setup: a singleton as a new process has it (not made yet). All test classes share one JVM,
 * so a singleton made in an earlier test keeps that test's context, receivers and service links
 * (e.g. the WUP handler's link to the remote service that test made, or the settings manager's
 * receiver on that test's application), and this test's own would never be used.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    /** Sets the static field that holds the type's single instance back to null. */
    public static void singleton(Class<?> type, String field) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that exact class, so an inherited field
        // can't be reset this way. A wrong name throws NoSuchFieldException.
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
