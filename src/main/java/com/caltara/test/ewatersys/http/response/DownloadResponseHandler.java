package com.caltara.test.ewatersys.http.response;

import java.io.File;

/**
 * Callback handler for requests that receive a file from the server.
 */
public abstract class DownloadResponseHandler {

	/**
	 * Called when the file has been downloaded
	 *
	 * @param file
	 *            the downloaded file
	 */
	public abstract void onFinish(final File file);

	/**
	 * Called when chunk(s) of the file have been downloaded.
	 *
	 * @param progress
	 *            the number of bytes downloaded so far
	 * @param total
	 *            the total number of bytes of the file
	 */
	public abstract void onProgress(final long progress, final long total);

	/**
	 * Called when there is an error with the download
	 *
	 * @param error
	 *            the error message
	 */
	public abstract void onFailure(final String error);
}
