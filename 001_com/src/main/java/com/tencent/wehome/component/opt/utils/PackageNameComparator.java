package com.tencent.wehome.component.opt.utils;

import TRom.AppReport;

import java.util.Comparator;

/**
 * Orders reports by package name; a null sPackageName on either side throws NullPointerException.
 */
final class PackageNameComparator implements Comparator {
    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     * @return an integer < 0 if lhs is less than rhs, 0 if they are equal, and
     *         > 0 if lhs is greater than rhs,
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        return comparePackageNames((AppReport) lhs, (AppReport) rhs);
    }

    private static int comparePackageNames(AppReport lhs, AppReport rhs) {
        return lhs.sPackageName.compareTo(rhs.sPackageName);
    }
}
