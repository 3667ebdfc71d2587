/*
 * Stores picked address items (id, name, parent id and joined name) in one private
 * SharedPreferences file. Each field key takes a caller-chosen suffix, so several address slots
 * share the store. saveInfo writes one slot, loadInfo reads it back, and clearFile wipes every
 * slot.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.file.store.FileClearable;

public class AddressPreferences implements FileClearable {
    // 共享preference的名字
    private final String prefName = "RMS_LOAN_LOC";
    // 位置数据
    private final String keyId = "key_id";
    private final String keyName = "key_name";
    private final String keyParentId = "key_parent_id";
    private final String keyJoinName = "key_join_name";

    public AddressPreferences() {
    }

    @Override
    public void clearFile(){
        // Wipes every suffixed slot at once, including the company and current address slots that
        // JobPreferences writes here.
        SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

        // 清空数据
        editor.clear();
        editor.commit();
    }

    /*
    @parma key key的后缀
     */
    public LoanPSelectAddressItemEntity loadInfo(String key){
        // Each field key is the base name plus the suffix, e.g. the suffix key_cp_loc_pro reads
        // key_idkey_cp_loc_pro.
        SharedPreferences preferences = AppGlobals.getContext().getSharedPreferences(prefName, 0);

        String id = preferences.getString(keyId + key, "");
        String name = preferences.getString(keyName + key, "");
        String parent_id = preferences.getString(keyParentId + key, "");
        String joinName = preferences.getString(keyJoinName + key, "");

        LoanPSelectAddressItemEntity entity = null;

        // An empty or missing id means the slot does not exist, so null is returned even if the
        // other fields hold values.
        if(!TextUtils.isEmpty(id)) {
            entity = new LoanPSelectAddressItemEntity();
            entity.id = id;
            entity.name = name;
            entity.parentid = parent_id;
            entity.joinname = joinName;
        }
        return entity;
    }

    public void saveInfo(String key, LoanPSelectAddressItemEntity entity){
        // A null entity writes nothing and leaves any earlier slot in place. commit writes
        // synchronously, so a load right after sees the values.
        if (entity != null){
            SharedPreferences.Editor editor = AppGlobals.getContext().getSharedPreferences(prefName,0).edit();

            editor.putString(keyId + key,entity.id);
            editor.putString(keyName + key,entity.name);
            editor.putString(keyParentId + key,entity.parentid);
            editor.putString(keyJoinName + key,entity.joinname);

            editor.commit();
        }
    }
}
