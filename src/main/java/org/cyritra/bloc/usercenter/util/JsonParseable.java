package org.cyritra.bloc.usercenter.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * interface for Parseable object
 */
public interface JsonParseable {

	/**
	 * parse json data from json object
	 * @param obj the json object
	 * @throws JSONException if parsing failure
	 */
	public void parseJson(JSONObject obj) throws JSONException;

	/**
	 * @return a short name of the object, or null
	 */
	public String getShortName();

	/**
	 * @return the object as json
	 * @throws JSONException if building fails
	 */
	public JSONObject buildJson() throws JSONException;

}
