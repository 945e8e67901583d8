package com.json.parser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small replacement for the com.json.parser library (not served): a parsed JSON object.
 */
public class JsonNodeObject {
	private final JSONObject object;

	JsonNodeObject(JSONObject object) {
		this.object = object;
	}

	/**
	 * The object under key as a map from member name to JsonNode, in the order the members are
	 * written (raw, as the library's callers take it).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Map getObject(String key) {
		JSONObject member = object.optJSONObject(key);
		if (member == null) {
			throw new IllegalArgumentException("no object member " + key);
		}
		Map map = new LinkedHashMap();
		for (Iterator<String> names = member.keys(); names.hasNext();) {
			String name = names.next();
			map.put(name, new JsonNode(member.opt(name)));
		}
		return map;
	}
}
