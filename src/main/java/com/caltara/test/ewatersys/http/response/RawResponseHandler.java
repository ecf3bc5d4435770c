package com.caltara.test.ewatersys.http.response;

/**
 * Callback class used for requests that return a raw content response
 */
public abstract class RawResponseHandler implements IResponseHandler {

	/**
	 * Called when the request has been fully processed, contains the status and
	 * content.
	 * 
	 * @param statusCode
	 *            the status code of the response
	 * @param content
	 *            the raw content of the response
	 */
	public abstract void onSuccess(int statusCode, String content);

	/**
	 * Left empty so subclasses need only implement onSuccess and onFailure.
	 */
	@Override
	public void onProgress(long progress, long total) {
		// optional call by callers
	}
}
