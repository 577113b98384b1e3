/*
 * Orders bundle services by the depth of their scope path, then fragment by fragment. Paths split
 * on ">>>", so "a>>>b" (two fragments) sorts after "z" (one), and equal-depth paths compare each
 * fragment with String.compareTo.
 */
package mortar.bundler;

import java.util.Comparator;

class BundleServiceComparator implements Comparator {
  @Override public int compare(Object lhs, Object rhs) {
    return compare((BundleService) lhs, (BundleService) rhs);
  }

  public int compare(BundleService lhs, BundleService rhs) {
    String[] fragments1 = lhs.scope.getPath().split(">>>");
    String[] fragments2 = rhs.scope.getPath().split(">>>");

    if (fragments1.length != fragments2.length) {
      return fragments1.length < fragments2.length ? -1 : 1;
    }

    int n = fragments1.length;
    for (int i = 0; i < n; i++) {
      String fragment1 = fragments1[i];
      String fragment2 = fragments2[i];
      int compare = fragment1.compareTo(fragment2);
      if (compare != 0) return compare;
    }

    return 0;
  }
}
