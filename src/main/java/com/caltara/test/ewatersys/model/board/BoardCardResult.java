/*
 * Groups the values behind one board card: separate BoardInPH and BoardOutPH objects, lists of
 * BoardCardResultValue for inflow and effluent parameters, and single BoardCardResultValue entries
 * for water inflow and yield. Accessors only read and assign, so any part left unset is null.
 */
package com.caltara.test.ewatersys.model.board;

import java.util.List;

public class BoardCardResult {

    private BoardInPH inPH;
    private BoardOutPH outPH;
    /**
     * Both lists are stored and returned as the same reference the caller passed, not copies, so
     * edits to the caller's list show up here.
     */
    private List<BoardCardResultValue> effluentParms;
    private List<BoardCardResultValue> inflowParms;
    private BoardCardResultValue waterInflow;
    private BoardCardResultValue waterYield;

    public BoardInPH getInPH() {
        return inPH;
    }

    public void setInPH(BoardInPH inPH) {
        this.inPH = inPH;
    }

    public BoardOutPH getOutPH() {
        return outPH;
    }

    public void setOutPH(BoardOutPH outPH) {
        this.outPH = outPH;
    }

    public List<BoardCardResultValue> getEffluentParms() {
        return effluentParms;
    }

    public void setEffluentParms(List<BoardCardResultValue> effluentParms) {
        this.effluentParms = effluentParms;
    }

    public List<BoardCardResultValue> getInflowParms() {
        return inflowParms;
    }

    public void setInflowParms(List<BoardCardResultValue> inflowParms) {
        this.inflowParms = inflowParms;
    }

    public BoardCardResultValue getWaterInflow() {
        return waterInflow;
    }

    public void setWaterInflow(BoardCardResultValue waterInflow) {
        this.waterInflow = waterInflow;
    }

    public BoardCardResultValue getWaterYield() {
        return waterYield;
    }

    public void setWaterYield(BoardCardResultValue waterYield) {
        this.waterYield = waterYield;
    }
}
