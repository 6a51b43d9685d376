/*
 * Sorts hosts by metaValue, highest first: priorities 2 and 5 come out as 5, then 2.
 */
package qrom.component.push.core;

import java.util.Comparator;

/** Puts the push host with the highest "tcm_proxy" priority first. */
final class HostInfoComparator implements Comparator<TcmHostInfo> {

    @Override
    public int compare(TcmHostInfo a, TcmHostInfo b) {
        return Integer.compare(b.metaValue, a.metaValue);
    }
}
