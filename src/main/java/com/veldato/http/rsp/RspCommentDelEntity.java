/*
 * Response for deleting a comment; it carries no parsed payload. It is Serializable, and the fixed
 * serialVersionUID keeps its stream identity from being recomputed when the class changes.
 */
package com.veldato.http.rsp;

import com.veldato.http.base.RspBaseEntity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除评论回包
 *
 */
public class RspCommentDelEntity extends RspBaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public RspCommentDelEntity(JSONObject jsonObj, int errno) {
		super(jsonObj, errno);
	}

	@Override
	public void parseData(JSONObject jsonObj, JSONArray jsonArray, boolean hasArray) {

	}
}
