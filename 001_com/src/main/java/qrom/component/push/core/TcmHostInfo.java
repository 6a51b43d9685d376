/*
 * Mutable pair of a package name and its metaValue, ordered by HostInfoComparator.
 */
package qrom.component.push.core;

/** An app that offers the push service, with its "tcm_proxy" priority. */
final class TcmHostInfo {

    String packageName;
    int metaValue;
}
