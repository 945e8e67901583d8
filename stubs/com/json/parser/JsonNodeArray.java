package com.json.parser;

import org.json.JSONArray;

/**
 * Small replacement for the com.json.parser library (not served): a parsed JSON array.
 */
public class JsonNodeArray {
	private final JSONArray array;

	JsonNodeArray(JSONArray array) {
		this.array = array;
	}

	public int size() {
		return array.length();
	}

	public JsonNode get(int index) {
		return new JsonNode(array.opt(index));
	}
}
