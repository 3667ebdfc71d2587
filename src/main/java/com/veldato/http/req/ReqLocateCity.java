/*
 * Request that resolves a position from longitude and latitude, sending them as lng and lat and
 * logging both at debug level.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;
import com.veldato.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ReqLocateCity extends ReqBaseEntity {
	private final String tag = "ReqLocateCity";

	public String longitude; // 经度
	public String latitude; // 纬度

	@Override
	public String getReqUrl() {
		return "/app/mdomain/posbylngandlat";
	}

	@Override
	public Map<String, Object> getReqData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both values are put as given, so a null coordinate is sent as a null value rather than
		// left out.
		map.put("lat", latitude);
		map.put("lng", longitude);

		Logger.debug(tag, "[getReqData] lat:" + this.latitude + " lng:" + this.longitude);
		return map;
	}

}
