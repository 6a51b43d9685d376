/*
 * Sorts NetSceneInfo records by timeStamp in ascending order.
 */
package qrom.component.push.common.storage;

import java.util.Comparator;

/** Orders saved addresses oldest first, so trimming drops the oldest. */
final class SceneInfoComparator implements Comparator<Object> {

    SceneInfoComparator(NetSceneIpInfo owner) {
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be NetSceneInfo. Long.compare puts 1000 before 2000 without the
        // overflow a subtraction could give.
        return Long.compare(((NetSceneInfo) a).timeStamp, ((NetSceneInfo) b).timeStamp);
    }
}
