package com.json.parser;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Small replacement for the com.json.parser library (not served): parses JSON text with org.json
 * into JsonNode trees. Malformed text throws IllegalArgumentException.
 */
public class JsonTextParser {
	public JsonNode parse(String text) {
		try {
			return new JsonNode(new JSONTokener(text).nextValue());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
