// Stand-in for the mylhyl zxing scanner's URIResult (no registry serves the library).
package com.mylhyl.zxing.scanner.result;

import com.google.zxing.client.result.URIParsedResult;

import java.io.Serializable;

/** A decoded URI that can travel in a Bundle. */
public class URIResult implements Serializable {
    private final String uri;
    private final String title;

    public URIResult(URIParsedResult parsedResult) {
        this.uri = parsedResult.getURI();
        this.title = parsedResult.getTitle();
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }
}
