/*
 * Sends a POST request and, like BaseTask, merges entity data with location, city, version and
 * Wi-Fi fields into a multipart body. Caching is disk-only, through CommonCache, under a key built
 * from the URL, the cache suffix and the user id. A disk hit is reported with src 101 before the
 * network call, which always follows. A per-request header is sent and then stored in
 * LoginController. Every outcome reaches getResponse, which subclasses override; there is no
 * timeout runnable, and doTask is not final.
 */
package com.veldato.http.base;

import android.text.TextUtils;

import com.common.net.HttpTask;
import com.common.net.HttpUtil;
import com.veldato.async.AppContext;
import com.veldato.cache.CommonCache;
import com.veldato.controller.CityListController;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.entity.PHotCityEntity;
import com.veldato.entity.PHttpHeader;
import com.veldato.http.req.ReqFileEntity;
import com.veldato.util.Logger;
import com.bridenia.entity.LoanBWifiEntity;
import com.bridenia.manager.NetInfoManager;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class BaseTaskV2<T> extends HttpTask{

	private final String logTag = "BaseTaskV2";

	public BaseTaskV2(Object req) {
		super(req);
	}

	/**
	 * Hook run at the start of doTask, before the request type is checked; empty by default.
	 */
	protected void prepare(){

	}

	@Override
	public void doTask() {
		if (Logger.isDebugable()) {
			Logger.debug(logTag, "[doTask]");
		}
		prepare();
		Object req = getReq();
		if (!(req instanceof ReqBaseEntity)) {
			return;
		}
		
		final ReqBaseEntity reqEntity = (ReqBaseEntity)req;		
		String url = reqEntity.getReqUrl();
		if(!TextUtils.isEmpty(url)){
			url = url.toLowerCase();
		}
		CommonCache cache = new CommonCache();
		final int requestId = reqEntity.requestId;
		// src: 100网络  101磁盘
		if (reqEntity.useDiskCache) {
			// The same key is used for loading and saving, so a cached reply is tied to one user
			// id.
			JSONObject json = cache.loadRsp(cacheKey());
			if (json != null) {
				getResponse(json, true, 0, requestId, 101);
			}
		}
		
		try {
			MultipartEntity mEntity  = new MultipartEntity();
			Map<String, Object> mContentMap = reqEntity.getReqData();	
			if(mContentMap == null){
				mContentMap = new HashMap<>();
			}		
			mContentMap.put("_t", System.currentTimeMillis());
			
			String la = LocationController.getInstance().getLa();
			String lo = LocationController.getInstance().getLo();
			if(!TextUtils.isEmpty(la)){
				mContentMap.put("lat", la);
				mContentMap.put("lng", lo);
			}
			
			PHotCityEntity areaEntity = CityListController.getInstance().getCurCityEntity();
			if(areaEntity != null){
				if(!TextUtils.isEmpty(areaEntity.areaid)){
					mContentMap.put("areaid", areaEntity.areaid);
				}
			}
			
			//端内版本号
			int versionCode = AppContext.versionCode;
			if(versionCode>=0){
				mContentMap.put("version",versionCode);
			}
			
			//ssid和mac
			if(NetInfoManager.getInstance().isWifi()){
				LoanBWifiEntity wifiEntity = NetInfoManager.getInstance().getWifiEntity();
				if(wifiEntity != null){
					mContentMap.put("ssid",wifiEntity.ssid);
					mContentMap.put("mac",wifiEntity.mac);
				}
			}		
			// Put after the other fields, so it overrides any "_v" the entity sent.
			mContentMap.put("_v", 272);

			if(mContentMap != null && mContentMap.size() >0){
				Set<Entry<String, Object>> set = mContentMap.entrySet();
				Iterator<Entry<String, Object>> it = set.iterator();
				while(it.hasNext()){
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					Object value = entry.getValue();

					// Unlike BaseTask, there is no check for existence or an empty path; a null
					// filePath makes new File throw, which ends in errCode -102.
					if(value instanceof ReqFileEntity){
						ReqFileEntity fileEntity = (ReqFileEntity) value;
						File file = new File(fileEntity.filePath);
						if(Logger.isDebugable()){
							Logger.debug(logTag,  "[doTask] file.exist:"+file.exists());
						}
						FileBody fileBody = new FileBody(file);	  
						mEntity.addPart(key, fileBody);      
					}else{	
						mEntity.addPart(key, new StringBody(""+value, Charset.forName("UTF-8")));
					}
				}
			}
			
			PHttpHeader header = reqEntity.header;
			
			byte[] bytes = HttpUtil.postJsonV2(url, reqEntity.method, mEntity, reqEntity.encrypt, header);
			
			// The header object given to postJsonV2 is stored in LoginController after the call,
			// whatever the reply.
			if(header != null) {
				LoginController.getInstance().setPHeader(header);
			}
			
			if (bytes != null && bytes.length > 2) {//有正常数据返回
				String jsonString = new String(bytes, HTTP.UTF_8);
				JSONObject json = new JSONObject(jsonString);
				if(Logger.isDebugable()){
					String jsonStr = json.toString();
					if(Logger.isDebugable()){
						Logger.debug(logTag, "[doTask] rsp str:" + jsonStr);
					}
				}
				getResponse(json, true, 0, requestId, 100);
				// Saves the raw reply text, not the re-serialized JSON, after a 50 ms pause on the
				// task thread.
				if (reqEntity.useDiskCache) {
					Thread.sleep(50);
					cache.saveRsp(cacheKey(), jsonString);
				}
			} else {
				if(bytes != null && bytes.length == 1){
					// A single status byte is passed on unchanged as errCode with null JSON; no
					// value gets special handling.
					getResponse(null, false, bytes[0], requestId, 100);
				}else {
					getResponse(null, false, -100, requestId, 100);
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, "", e);
			getResponse(null, false, -102, requestId, 100);
		}
	}

	@Override
	public void recyle() {

	}

	/**自定义缓存页面名称<br/>
	 * */
	private String cacheKey() {
		String value = "";
		Object req = getReq();
		if (req instanceof ReqBaseEntity) {
			ReqBaseEntity reqEntity = (ReqBaseEntity)req;		
			value = reqEntity.getReqUrl()+"_"+reqEntity.getCacheSuffix();
			value = value + "_"+LoginController.getInstance().getUid();
		}
		return value;
	}

	public Object getReq() {
		return req;
	}

	/**
	 * Receives every result; it is empty here, so subclasses must override it to see any result.
	 */
	public void getResponse(JSONObject json, boolean isSucc, int errCode, int requestId, int src) {
	}
}
