/*
 * Holds two course category lists in a lazily created singleton. One list is set directly by
 * callers through updateCatList. The other, oldCatList, is filled asynchronously when a request
 * started by reqOldCatList gets a successful response. Each request id returned by RequestManager
 * is recorded, so the shared callback accepts only responses to requests this class started.
 */
package com.veldato.controller;

import com.veldato.entity.PCatCourseEntity;
import com.veldato.http.RequestManager;
import com.veldato.http.callback.ResponseCallback;
import com.veldato.http.rsp.RspOldCatListEntity;

import java.util.ArrayList;
import java.util.List;

public class CatController {
    private final String tag = "CatController";
    private List<PCatCourseEntity> catList;
    private List<PCatCourseEntity> oldCatList;
    private List<Integer> requestIds = new ArrayList<>();

    private ResponseCallback<Object> callback = new ResponseCallback<Object>() {
        @Override
        public void getResponse(Object rsp, boolean isSucc, int code, int requestId, int src) {
            // A failed response, or one whose id is not in requestIds, leaves oldCatList as it
            // was: null before the first success, otherwise the last accepted list.
            if (requestIds.contains(requestId) && isSucc) {
                // Any other response type is ignored even when its id matches.
                if (rsp instanceof RspOldCatListEntity) {
                    RspOldCatListEntity cat = (RspOldCatListEntity)rsp;
                    if (cat != null) {
                        oldCatList = cat.mList;
                    }
                }
            }
        }
    };

    private CatController() {}

    private static CatController instance;

    public static synchronized CatController getInstance() {
        if (instance == null) {
            instance = new CatController();

        }
        return instance;
    }

    public List<PCatCourseEntity> getCatList() {
        return catList;
    }

    public List<PCatCourseEntity> getOldCatList() {
        return oldCatList;
    }

    public void reqOldCatList() {
        // The id is stored before the response arrives; getOldCatList keeps returning the previous
        // value until the callback fires.
        int reqId = RequestManager.getInstance().reqOldCatList(callback);
        requestIds.add(reqId);
    }

    public void updateCatList(List<PCatCourseEntity> catList) {
        this.catList = catList;
    }
}
