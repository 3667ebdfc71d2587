/*
 * Value type shared by MCourseCache, MNormalCache and MSchoolCache; its fields are set directly.
 */
package com.veldato.controller.mcache;

import org.json.JSONObject;

/**
 * One response kept in memory: its JSON and the code it came with.
 */
public class CacheEntry {

	public JSONObject json;

	public int type;
}
