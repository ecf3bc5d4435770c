package com.caltara.test.ewatersys.http.response;

import org.json.JSONObject;

/**
 * Callback class used for requests that return a json object as the response.
 */
public abstract class JsonResponseHandler implements IResponseHandler {

	/**
	 * Called when the request has been fully processed, the content is parsed
	 * as a json object and passed in as a parameter.
	 *
	 * @param statusCode
	 *            the status code of the response
	 * @param json
	 *            the json as a result of parsing the raw content
	 */
	public abstract void onSuccess(int statusCode, JSONObject json);

	/**
	 * Left empty so subclasses need only implement onSuccess and onFailure, whether or not callers
	 * report progress.
	 */
	@Override
	public void onProgress(long progress, long total) {
		// optional call by callers
	}
}
