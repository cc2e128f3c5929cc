/*
 * Pairs two values of independent types in final fields, set once by the constructor and read back
 * through the two getters.
 */
package com.zenderex.android.Models;

public class Tuple2<TItem1, TItem2> {

    private final TItem1 mItem1;
    private final TItem2 mItem2;

    public Tuple2(TItem1 item1, TItem2 item2) {
        mItem1 = item1;
        mItem2 = item2;
    }

    public TItem1 getItem1() {
        return this.mItem1;
    }

    public TItem2 getItem2() {
        return this.mItem2;
    }

}
