/*
 * Builds the list type that query results are collected into.
 */
package com.tencent.component.db.util;

import java.util.ArrayList;
import java.util.List;

/** A new empty list of the given List class (ArrayList when it is null or can't be made). */
public final class EntityListFactory {
    private EntityListFactory() {
    }

    public static List create(Class listClass) {
        // The class must implement List and have a public no-argument constructor; List.class
        // itself or any abstract class fails newInstance and falls back to ArrayList.
        if (listClass != null && List.class.isAssignableFrom(listClass)) {
            try {
                return (List) listClass.newInstance();
            } catch (Exception e) {
            }
        }
        return new ArrayList();
    }
}
