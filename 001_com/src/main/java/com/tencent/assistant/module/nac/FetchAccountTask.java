/*
 * Comparator on IPData that sorts ascending by type. Comparing a type 1 entry with a type 3 entry
 * gives -2, so the type 1 entry comes first.
 */
package com.tencent.assistant.module.nac;

import com.tencent.assistant.protocol.jce.IPData;

import java.util.Comparator;

/**
 * Orders address lists by type, so the plain lists (type 1) come before those added to them.
 */
final class FetchAccountTask implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return ((IPData) a).type - ((IPData) b).type;
    }
}
