/*
 * Holds one int stored under key 1. getValue returns it for key 1 and 0 for any other key.
 */
package app.ui.guide;

import android.util.SparseArray;

public class HollowShape {

    public final SparseArray<Integer> values;


    public HollowShape(int value) {
        values = new SparseArray<>(1);
        values.append(1, value);
    }

    public static HollowShape of(int value) {
        return new HollowShape(value);
    }


    public int getValue(int key) {
        return values.get(key, 0);
    }

    public boolean hasSingleValue() {
        return values.size() == 1;
    }
}
