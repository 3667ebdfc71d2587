/*
 * A response entity whose parseData ignores every JSON input, so it only carries the TaskOwner
 * given at construction.
 */
package com.veldato.http.base;

import org.json.JSONArray;
import org.json.JSONObject;

class BaseTask$1$1 extends RspBaseEntity {
    final TaskOwner owner;

    BaseTask$1$1(TaskOwner owner) {
        super();
        this.owner = owner;
    }

    // Nothing to parse for this response entity.
    @Override
    public void parseData(JSONObject object, JSONArray array, boolean bArray) {
    }
}
