/*
 * Turns the city-select response into a flat list for an alphabetical picker. Gson maps the body
 * onto PCitySelectEntity, and then each letter group in its all list is flattened into vList. The
 * first city of each group is flagged and given the group's upper-cased py value, so a header can
 * be drawn at that row.
 */
package com.veldato.http.rsp;

import com.google.gson.Gson;
import com.veldato.entity.PCityItemEntity;
import com.veldato.entity.PCitySelectEntity;
import com.veldato.entity.PHotCityEntity;
import com.veldato.http.base.RspBaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * @Description: 选择城市回包
 *
 */
public class RspCitySelectEntity extends RspBaseEntity {

	public PCitySelectEntity mEntity;
	public ArrayList<PHotCityEntity> vList;


	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray,boolean hasArray) {
		Gson gson =new Gson();
		mEntity = gson.fromJson(jsonObj.toString(),PCitySelectEntity.class);
		// vList is recreated on every call, so it is empty rather than null when the body has no
		// groups.
		vList = new ArrayList<PHotCityEntity>();
		if(mEntity != null){
			ArrayList<PCityItemEntity> list = mEntity.all;
			if(list != null){
				for (int index = 0; index < list.size(); index++) {
					PCityItemEntity temp = list.get(index);
					if(temp != null){
						String py = temp.py.toUpperCase();
						List<PHotCityEntity> vTempList = temp.list;
						if(vTempList != null){
							for(int i=0 ; i<vTempList.size() ; i++){
								PHotCityEntity entity = vTempList.get(i);
								// Example: groups a:[X,Y] and b:[Z] give X(first, A), Y, Z(first,
								// B).
								if(i == 0){
									entity.vIsFirst = true;
									entity.alpha = py;
								}
								vList.add(entity);
							}
						}
					}
					
				}
			}
		}
	}

	
	
}
