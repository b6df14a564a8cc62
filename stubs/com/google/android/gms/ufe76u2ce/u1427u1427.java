package com.google.android.gms.ufe76u2ce;

/**
 * Stand-in for a Google Play services ads internal: the ad web view that wraps another one as its
 * child.
 */
public class u1427u1427 extends u2bdu640 {

    public u1427u1427(u2bdu640 inner) {
        super(inner.getContext());
        addView(inner);
    }
}
