/*
 * Draws up to n liveness types at random without repeats, by removing each chosen entry from the
 * caller's list and collecting it in draw order.
 */
package com.bridenia.baidu.liveness;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class LivenessPicker {
    public static final List<LivenessTypeEnum> getRandomArray(List<LivenessTypeEnum> types, int n) {
        List<LivenessTypeEnum> res = new ArrayList<>();

        if (types != null && types.size() > 0) {
            for (int i = 0; i < n; i++) {
                int size = types.size();
                // Math.random() is below 1, so with 3 entries left the index is 0, 1 or 2.
                int random = (int) (size * Math.random());
                // Once the list is empty nothing more is added, so n larger than the list yields
                // only as many entries as it held.
                if (size > 0) {
                    res.add(types.remove(random));
                }
            }
        }

        return res;
    }
}
