/*
 * Persists two city records, a local one and a selected one, in one private preferences file by
 * putting "loc" or "select" in front of the same four field keys. The public load and save methods
 * choose the prefix and hand off to two shared private helpers. A record counts as present only
 * when its area id is non-empty: saving skips entities without one, and loading returns null when
 * none is stored.
 */
package com.veldato.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.entity.PHotCityEntity;

public class CityPrefs {
    private final String tag = "SharePreCity";
    private final String fileName = "RMS_CUR_CITY";

    /**
     * Field key suffixes; each stored key is a prefix joined to one of these, e.g. "select" +
     * "key_py" gives "selectkey_py", so renaming either part orphans existing data.
     */
    private final String areaIdKey = "key_area_id";
    private final String nameKey = "key_name";
    private final String pyKey = "key_py";
    private final String alphaKey = "key_alpha";

    private final String localPrefix = "loc";
    private final String selectPrefix = "select";

    /**
     * Rebuilds an entity from the four prefixed keys. The area id acts as the presence marker, so
     * an absent or empty id returns null without reading the other fields. Name, py or alpha that
     * were never stored come back as empty strings.
     */
    private PHotCityEntity loadCityEntity(String prefix) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);
        String areaId = pref.getString(prefix + areaIdKey, "");

        if (!TextUtils.isEmpty(areaId)) {
            String name = pref.getString(prefix + nameKey, "");
            String py = pref.getString(prefix + pyKey, "");
            String alpha = pref.getString(prefix + alphaKey, "");

            PHotCityEntity hostEntity = new PHotCityEntity();
            hostEntity.areaid = areaId;
            hostEntity.name = name;
            hostEntity.py = py;
            hostEntity.alpha = alpha;

            return hostEntity;
        }

        return null;
    }

    /**
     * Puts all four fields into one editor and commits synchronously. An entity with a null or
     * empty area id is ignored, which leaves any earlier record under this prefix unchanged. A
     * null name, py or alpha removes that key, so it later loads as "".
     */
    private void saveCityEntity(PHotCityEntity latEntity, String prefix) {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(fileName,	Context.MODE_PRIVATE);

        if (!TextUtils.isEmpty(latEntity.areaid)) {
            Editor editor = pref.edit();
            editor.putString(prefix + areaIdKey, latEntity.areaid);
            editor.putString(prefix +  nameKey, latEntity.name);
            editor.putString(prefix + pyKey, latEntity.py);
            editor.putString(prefix + alphaKey, latEntity.alpha);

            editor.commit();
        }
    }

    public PHotCityEntity loadLocalCityEntity() {
        return this.loadCityEntity(localPrefix);
    }

    public PHotCityEntity loadSelectCityEntity() {
        return this.loadCityEntity(selectPrefix);
    }

    /**
     * Null entities are dropped here, so the helper can read latEntity.areaid without its own
     * check; saveSelectCityEntity follows the same rule.
     */
    public void saveLocalCityEntity(PHotCityEntity latEntity) {
        if (latEntity != null) {
            this.saveCityEntity(latEntity, localPrefix);
        }
    }

    public void saveSelectCityEntity(PHotCityEntity latEntity) {
        if (latEntity != null) {
            this.saveCityEntity(latEntity, selectPrefix);
        }
    }
}
