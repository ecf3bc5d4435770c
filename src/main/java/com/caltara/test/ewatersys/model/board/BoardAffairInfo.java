/*
 * Holds one BoardAffairResult under result, null until setResult is called.
 */
package com.caltara.test.ewatersys.model.board;

public class BoardAffairInfo {

    private BoardAffairResult result;

    public BoardAffairResult getResult() {
        return result;
    }

    public void setResult(BoardAffairResult result) {
        this.result = result;
    }
}
