/*
 * Holds one BoardCardResult under result, null until setResult is called.
 */
package com.caltara.test.ewatersys.model.board;

public class BoardCardInfo {

    private BoardCardResult result;

    public BoardCardResult getResult() {
        return result;
    }

    public void setResult(BoardCardResult result) {
        this.result = result;
    }
}
