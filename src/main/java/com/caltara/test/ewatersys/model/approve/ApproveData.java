/*
 * One approval row: a name plus four strings named in, out, rin and rout.
 */
package com.caltara.test.ewatersys.model.approve;

public class ApproveData {

    private String name;
    /**
     * All four values are Strings, so numeric comparison or arithmetic on them needs parsing
     * first, which fails on non-numeric text.
     */
    private String in;
    private String out;
    private String rin;
    private String rout;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getRin() {
        return rin;
    }

    public void setRin(String rin) {
        this.rin = rin;
    }

    public String getRout() {
        return rout;
    }

    public void setRout(String rout) {
        this.rout = rout;
    }
}
