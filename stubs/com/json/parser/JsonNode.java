package com.json.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small replacement for the com.json.parser library (not served): one parsed JSON value (see
 * JsonTextParser). Asking for the wrong kind throws ClassCastException.
 */
public class JsonNode {
	private final Object value;

	JsonNode(Object value) {
		this.value = value;
	}

	public JsonNodeObject asObject() {
		return new JsonNodeObject((JSONObject) value);
	}

	public JsonNodeArray asArray() {
		return new JsonNodeArray((JSONArray) value);
	}

	/** The value as text (numbers and booleans as written); null for JSON null. */
	public String asString() {
		return value == JSONObject.NULL ? null : String.valueOf(value);
	}
}
