/*
 * Runs one POST request on the task thread and reports every outcome through getResponse. doTask
 * first serves any cached copy, from memory via getCache or else from disk via loadCache, and then
 * always goes to the network, so a caller can get a cached reply and then the network reply with
 * the same requestId. The entity's fields are merged with location, city, version and Wi-Fi values
 * into a multipart body. Subclasses plug in caching through the protected hooks, whose defaults do
 * nothing, and receive results by overriding getResponse. A timeout runnable is armed around the
 * blocking call.
 */
package com.veldato.http.base;

import android.text.TextUtils;

import com.common.net.HttpTask;
import com.common.net.HttpUtil;
import com.google.gson.Gson;
import com.veldato.async.AppContext;
import com.veldato.controller.CityListController;
import com.veldato.controller.LocationController;
import com.veldato.controller.mcache.CacheEntry;
import com.veldato.entity.PHotCityEntity;
import com.veldato.http.req.ReqFileEntity;
import com.veldato.http.rsp.RspTimeOutEntity;
import com.veldato.util.Logger;
import com.bridenia.entity.LoanBWifiEntity;
import com.bridenia.manager.NetInfoManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTask<T> extends HttpTask{

	/**
	 * Uses the runtime class name, so log lines from a subclass carry that subclass's name.
	 */
	protected final String logTag = getClass().getSimpleName();

	public BaseTask(Object req) {
		super(req);
	}

	/**
	 * Final, so subclasses change behavior only through the hooks and getResponse. prepare runs
	 * before the request type is checked, and its boolean result is ignored.
	 */
	@Override
	public final void doTask() {
		if (Logger.isDebugable()) {
			Logger.debug(logTag, "[doTask]");
		}
		prepare();

		T req = getReq();
		// Any other request type ends the task without a getResponse call.
		if (!(req instanceof ReqBaseEntity)) {
			return;
		}
		final ReqBaseEntity reqEntity = (ReqBaseEntity)req;	
		String url = reqEntity.getReqUrl();
		// The whole URL, including path and query, is lower-cased before it is sent.
		if(!TextUtils.isEmpty(url)){
			url = url.toLowerCase();
		}
		Logger.debug(logTag,  "[doTask], url:"+url+", time:"+System.currentTimeMillis());
		final int requestId = reqEntity.requestId;

		// src: 100网络  101磁盘  102内存
		if (reqEntity.useMemCache) {
			// A memory hit is reported with src 102. The disk cache is tried only on a miss, and a
			// disk hit is then also pushed into memory through saveCache2 with src 101.
			CacheEntry cache = getCache(getReq());
			if (cache != null && cache.json != null) {				
				JSONObject json = cache.json;
				getResponse(json, true, 0, requestId, 102);
			}else {
				if (reqEntity.useDiskCache) {
					JSONObject json = loadCache(getReq());
					if (json != null) {
						getResponse(json, true, 0, requestId, 101);
						saveCache2(json, 101);
					}
				}
			}
		} else if (reqEntity.useDiskCache) {
			JSONObject json = loadCache(getReq());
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
			// These puts overwrite any same-named keys the entity supplied; for example, an entity
			// "_t" value is replaced by the current time in ms.
			mContentMap.put("_t", System.currentTimeMillis());

			String la = LocationController.getInstance().getLa();
			String lo = LocationController.getInstance().getLo();
			// lng is added whenever lat is non-empty, even if lng itself is null or empty.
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

			if(mContentMap != null && mContentMap.size() >0){
				Set<Entry<String, Object>> set = mContentMap.entrySet();
				Iterator<Entry<String, Object>> it = set.iterator();
				while(it.hasNext()){
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					Object value = entry.getValue();
					// A file value becomes a file part only when its path is non-empty and the
					// file exists; otherwise the key is left out of the body.
					if(value instanceof ReqFileEntity){
						ReqFileEntity fileEntity = (ReqFileEntity) value;
						if(fileEntity != null && !TextUtils.isEmpty(fileEntity.filePath)){
							File file = new File(fileEntity.filePath);
							if(Logger.isDebugable()){
								Logger.debug(logTag,  "[doTask] file.exist:"+file.exists()+" key:"+key);
							}
							if(file.exists()){
								FileBody fileBody = new FileBody(file);	  
								mEntity.addPart(key, fileBody);      					
							}
						}
					}else{
						// Every other value is sent as its string form in UTF-8; a null value
						// becomes the text "null".
						mEntity.addPart(key, new StringBody(""+value, Charset.forName("UTF-8")));
					}
				}
			}
			
			// Removing before posting keeps at most one pending timeout for this task. It fires
			// after 36 000 ms unless the call returns first, and is removed again right after the
			// call.
			AppContext.removeDelay(timeoutTask);
			
			AppContext.postDelay(timeoutTask, 36000L);
			byte[] bytes = HttpUtil.postJsonV2(url, reqEntity.method, mEntity, reqEntity.encrypt, null);
			AppContext.removeDelay(timeoutTask);

			// A reply longer than two bytes is parsed as JSON and a single byte is a status code;
			// null, empty or two-byte replies give -100.
			if (bytes != null && bytes.length > 2) {//有正常数据返回
				String jsonString = new String(bytes, HTTP.UTF_8);
				Logger.isDebugable();
				JSONObject json = new JSONObject(jsonString);
				// isSucc is true here as well; only src 100 tells network data apart.
				getResponse(json, true, 0, requestId, 100);
				// Network results refresh memory with src 100 and disk with the re-serialized JSON
				// text.
				if (reqEntity.useMemCache) {
					saveCache2(json, 100);
				}

				if (reqEntity.useDiskCache) {
					saveRspString(json.toString());
				}
			} else {
				if(bytes != null && bytes.length == 1){
					byte opcode = bytes[0];
					// For 104 a timeout entity is turned into JSON, so the callback still gets a
					// code and a message. Any other single byte is passed on as errCode with null
					// JSON.
					if(opcode ==104) {//网络连接失败
						RspBaseEntity model = new RspTimeOutEntity();
						model.code = opcode;
						model.msg = "网络连接失败";
						Gson gson = new Gson();
						String str = gson.toJson(model, RspBaseEntity.class);
						JSONObject json = null;
						try {
							json = new JSONObject(str);
						} catch (Exception e) {
							Logger.error(logTag, e);
						}
						getResponse(json, false, opcode, requestId, 100);
					}else {
						getResponse(null, false, opcode, requestId, 100);
					}
				}else {
					getResponse(null, false, -100, requestId, 100);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Encoding, JSON parse and I/O failures all end as errCode -102 with src 100.
			Logger.error(logTag, "", e);
			getResponse(null, false, -102, requestId, 100);
		} catch (Exception e) {
			Logger.error(logTag, "", e);
			getResponse(null, false, -102, requestId, 100);
		}


	}

	@Override
	public void recyle() {
		Logger.debug(logTag, "[recyle]");
	}

	/**
	 * With the default hooks there is no memory entry, no disk entry and no saving, so caching has
	 * no effect until a subclass overrides them.
	 */
	protected CacheEntry getCache(T req){
		return null;
	}

	protected boolean saveCache2(JSONObject json, int src){
		return false;
	}

	protected JSONObject loadCache(T req){
		return null;
	}

	protected boolean saveRspString(String rspStr){
		return false;
	}
	protected boolean prepare(){
		return false;
	}

	@SuppressWarnings("unchecked")
	public T getReq() {
		return (T) req;
	}

	/**
	 * Single sink for every result of doTask and of the timeout; the base version only logs.
	 */
	public void getResponse(JSONObject json, boolean isSucc, int errCode, int requestId, int src) {
		Logger.debug(logTag, "[getResponse]");
	}

	/*****************************************处理超时问题********************************************/
	private Runnable timeoutTask = new Runnable() {
		// Runs when the 36 s delay expires. It builds a response with code -105 and the timeout
		// message, converts it to JSON via Gson, and reports a failure with the entity's
		// requestId, or -1 if the request is not a ReqBaseEntity.
		@Override
		public void run() {
			T mReq = getReq();
			int requestId = -1;
			if (mReq instanceof ReqBaseEntity) {
				ReqBaseEntity reqEntity = (ReqBaseEntity) mReq;
				requestId = reqEntity.requestId;
			}

			// Anonymous subclass because RspBaseEntity is abstract; its empty parseData exists
			// only to make it concrete.
			RspBaseEntity model = new RspBaseEntity() {
				@Override
				public void parseData(JSONObject obj, JSONArray arr,boolean bArray) {

				}
			};
			model.code = -105;
			model.msg = "网络超时";
			Gson gson = new Gson();
			String str = gson.toJson(model, RspBaseEntity.class);
			JSONObject json = null;
			try {
				json = new JSONObject(str);
			} catch (JSONException e) {
				Logger.error(logTag, e);
			}
			getResponse(json, false, -105, requestId, 100);

		}
	};
}
