package com.caltara.test.ewatersys.http.response;

/**
 * Callback class used for requests that read the server's response.
 */
public interface IResponseHandler {

	/**
	 * Called when the progress changes
	 * @param progress
	 * @param total
	 */
	void onProgress(long progress, long total);

	/**
	 * Called when an exception occurs during the request
	 *
	 * @param code
	 *            the number code of the exception or 0 if unknown
	 * @param description
	 *            the description of exception
	 */
	void onFailure(int code, String description);
}
