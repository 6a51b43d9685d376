/*
 * Plain String.compareTo ordering, so it is case-sensitive: uppercase names sort before lowercase
 * ones, and a null name throws.
 */
package qrom.component.push.core;

import java.util.Comparator;

/** Orders package names alphabetically, to pick the push host among apps that offer one. */
final class PackageNameComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
