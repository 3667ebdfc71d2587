/*
 * Keeps the app's city state in a singleton: the full city list response, the index of the
 * selected entry in that list, and three hot-city records for the located city, the user-chosen
 * city and the current city. loadCache and loadCurCity seed this state from a cache string and
 * from CityPrefs. The update methods change the state at run time, write the chosen and located
 * cities back through tasks posted on AppContext, and notify the single registered
 * LocationCallbackAdapter.
 */
package com.veldato.controller;

import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.cache.CityListCache;
import com.veldato.entity.PCityEntity;
import com.veldato.entity.PHotCityEntity;
import com.veldato.http.rsp.RspCityEntity;
import com.veldato.listener.LocationCallbackAdapter;
import com.veldato.pref.CityPrefs;
import com.veldato.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListController {
    private final String tag = "CityListController";

    private RspCityEntity rsp;
    private int selectIndex;
    private PHotCityEntity curCityEntity;
    private PHotCityEntity selectCityEntity;
    private PHotCityEntity localCityEntity;
    private LocationCallbackAdapter locListener;

    private CityListController() {}

    private static CityListController instance;

    public static synchronized CityListController getInstance() {
        if (instance == null) {
            instance = new CityListController();
        }
        return instance;
    }

    /**
     * Reads rsp with no null check, so updateRsp or a successful loadCache must have set rsp
     * before this is called.
     */
    public List<PCityEntity> getCityList() {
        return rsp.mList;
    }

    public PHotCityEntity getCurCityEntity() {
        return curCityEntity;
    }

    public PHotCityEntity getLocalCityEntity() {
        return localCityEntity;
    }

    public PHotCityEntity getSelectCityEntity() {
        return selectCityEntity;
    }

    /**
     * selectIndex starts at 0, so before updateSelectEntity this returns the first city of a
     * non-empty list; an index at or past the end gives null.
     */
    public PCityEntity getSelectEntity() {
        if (rsp != null && rsp.mList != null && selectIndex < rsp.mList.size()) {
            return rsp.mList.get(selectIndex);
        }
        return  null;
    }

    public boolean hasData() {
        return rsp != null && rsp.mList != null && rsp.mList.size() > 0;
    }

    public void loadCache() {
        String cache = new CityListCache().loadCache();
        // A null or empty cache string skips parsing and leaves rsp unchanged; malformed JSON is
        // logged and also leaves rsp unchanged.
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonData = new JSONObject(cache);
                RspCityEntity rsp = new RspCityEntity(jsonData, 0);
                updateRsp(rsp);
            } catch (JSONException e) {
                Logger.error(tag, e);
            }
        }
    }

    public void loadCurCity() {
        CityPrefs cityPrefs = new CityPrefs();
        this.localCityEntity = cityPrefs.loadLocalCityEntity();
        this.selectCityEntity = cityPrefs.loadSelectCityEntity();
        // A saved user choice takes priority over the located city; if neither was saved,
        // curCityEntity keeps whatever value it already had.
        if (this.selectCityEntity != null) curCityEntity = this. selectCityEntity;
        else if (this.localCityEntity != null) curCityEntity = this.localCityEntity;
    }

    public void setILocListener(LocationCallbackAdapter listener) {
        locListener = listener;
    }

    /**
     * save controls only whether the choice is written to CityPrefs; the listener is notified
     * either way. With debug logging on, the log line reads name from cityEntity, so it must not
     * be null.
     */
    public void updateCurCityItemEntity(final PHotCityEntity cityEntity, boolean save) {
        curCityEntity = cityEntity;
        if (Logger.isDebugable()) {
            Logger.debug(tag, "[updateCurCityItemEntity] city:" + curCityEntity.name);
        }
        if (save) {
            // The write runs later through AppContext.postDelay instead of on the calling thread;
            // the task writes the cityEntity passed in, even if curCityEntity changes before the
            // task runs.
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    new CityPrefs().saveSelectCityEntity(cityEntity);
                }
            });
        }

        if (locListener != null)
            locListener.onLoadSucc(cityEntity);
    }

    /**
     * Unlike updateCurCityItemEntity, this always persists the city and never changes
     * curCityEntity.
     */
    public void updateLocalCityEntity(final PHotCityEntity cityEntity) {
        localCityEntity = cityEntity;
        if (Logger.isDebugable()) {
            Logger.debug(tag, "[updateLocalCityEntity] city:" + localCityEntity.name);
        }
        AppContext.postDelay(new Runnable() {
            @Override
            public void run() {
                new CityPrefs().saveLocalCityEntity(cityEntity);
            }
        });

        if (locListener != null)
            locListener.onLoadSucc(cityEntity);
    }

    public void updateRsp(RspCityEntity rsp) {
        this.rsp = rsp;
    }

    /**
     * Matches by areaid, not by object identity. For example, with areaids 10, 20 and 30 and
     * curEntity.areaid 20, selectIndex becomes 1. If no entry matches or the list is empty,
     * selectIndex keeps its old value; curEntity must be non-null whenever the list has entries.
     */
    public void updateSelectEntity(PCityEntity curEntity) {
        if (rsp != null && rsp.mList != null && rsp.mList.size() > 0) {
            for (int i = 0; i < rsp.mList.size(); i++) {
                PCityEntity entity = rsp.mList.get(i);
                if (curEntity.areaid == entity.areaid) {
                    selectIndex = i;
                    break;
                }
            }
        }
    }

}
