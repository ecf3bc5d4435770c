/*
 * Holds one approval result as a mutable bean: a String id, int type and state codes, a collection
 * time, a flat set of String readings and a list of ApproveRecord entries. The readings fall into
 * groups by name prefix, online_, assay_ and drug_, with most online_ and assay_ names paired as
 * in and out, next to the standalone inwater, outwater and mire values. Every field is reached
 * only through a getter and setter that read or assign it with no checks or conversion. No call
 * order is required, and any field never set keeps its Java default: null for the Strings and the
 * list, 0 for the ints.
 */
package com.caltara.test.ewatersys.model.approve;

import java.util.List;

public class ApproveResult {

    /**
     * The id is a String while type and state are ints, so a missing id shows as null but a
     * missing type or state shows as 0, which cannot be told apart from a 0 that was set on
     * purpose.
     */
    private String id;
    private int type;
    /**
     * Every reading is kept as the raw String handed to its setter; nothing here parses it, so an
     * empty, blank or non-numeric text is stored and returned unchanged, and a reading that was
     * never set comes back as null.
     */
    private String online_inss;
    private String online_outss;
    private String online_intp;
    private String online_outtp;
    private String inwater;
    private String outwater;
    private String mire;
    /**
     * assay_onemlss, assay_twomlss, assay_threemlss and assay_fourmlss form a group of four
     * without an in/out split; their declaration order has no effect, since each is reached only
     * by its own accessor.
     */
    private String assay_twomlss;
    private String assay_threemlss;
    private String assay_fourmlss;
    private String assay_onemlss;
    private String online_intem;
    private String online_outtem;
    private String assay_innhtn;
    private String assay_outnhth;
    private String online_innhtn;
    private String online_outnhtn;
    /**
     * The drug_ values are plain Strings like the readings and are not tied to any online_ or
     * assay_ field within this class.
     */
    private String drug_nacl;
    private String assay_incod;
    private String assay_outcod;
    private String assay_intp;
    private String assay_outtp;
    private String online_incod;
    private String online_outcod;
    private String drug_pamlunar;
    private String drug_pammale;
    private String drug_naclo;
    private String drug_hcl;
    private String drug_waterp;
    private String drug_waterc;
    private String assay_inss;
    private String assay_outss;
    private String assay_inbod;
    /**
     * state is declared among the assay readings but is an int, so it defaults to 0 rather than
     * null, unlike its String neighbours.
     */
    private int state;
    private String assay_outbod;
    private String assay_outtn;
    private String assay_intn;
    private String assay_inph;
    private String online_inph;
    private String assay_outph;
    private String online_outph;
    private String assay_intem;
    private String assay_outtem;
    /**
     * record is null until setRecord is called, so a caller iterating it must check for null
     * first.
     */
    private List<ApproveRecord> record;

    /**
     * Each getter returns its field directly and each setter overwrites it, so the last value set
     * wins and no earlier value is kept.
     */
    public String getOnline_intem() {
        return online_intem;
    }

    public void setOnline_intem(String online_intem) {
        this.online_intem = online_intem;
    }

    public String getOnline_outtem() {
        return online_outtem;
    }

    public void setOnline_outtem(String online_outtem) {
        this.online_outtem = online_outtem;
    }

    public String getAssay_fourmlss() {
        return assay_fourmlss;
    }

    public void setAssay_fourmlss(String assay_fourmlss) {
        this.assay_fourmlss = assay_fourmlss;
    }

    public String getAssay_inbod() {
        return assay_inbod;
    }

    public void setAssay_inbod(String assay_inbod) {
        this.assay_inbod = assay_inbod;
    }

    public String getAssay_incod() {
        return assay_incod;
    }

    public void setAssay_incod(String assay_incod) {
        this.assay_incod = assay_incod;
    }

    public String getAssay_innhtn() {
        return assay_innhtn;
    }

    public void setAssay_innhtn(String assay_innhtn) {
        this.assay_innhtn = assay_innhtn;
    }

    public String getAssay_inph() {
        return assay_inph;
    }

    public void setAssay_inph(String assay_inph) {
        this.assay_inph = assay_inph;
    }

    public String getAssay_inss() {
        return assay_inss;
    }

    public void setAssay_inss(String assay_inss) {
        this.assay_inss = assay_inss;
    }

    public String getAssay_intem() {
        return assay_intem;
    }

    public void setAssay_intem(String assay_intem) {
        this.assay_intem = assay_intem;
    }

    public String getAssay_intn() {
        return assay_intn;
    }

    public void setAssay_intn(String assay_intn) {
        this.assay_intn = assay_intn;
    }

    public String getAssay_intp() {
        return assay_intp;
    }

    public void setAssay_intp(String assay_intp) {
        this.assay_intp = assay_intp;
    }

    public String getAssay_onemlss() {
        return assay_onemlss;
    }

    public void setAssay_onemlss(String assay_onemlss) {
        this.assay_onemlss = assay_onemlss;
    }

    public String getAssay_outbod() {
        return assay_outbod;
    }

    public void setAssay_outbod(String assay_outbod) {
        this.assay_outbod = assay_outbod;
    }

    public String getAssay_outcod() {
        return assay_outcod;
    }

    public void setAssay_outcod(String assay_outcod) {
        this.assay_outcod = assay_outcod;
    }

    public String getAssay_outnhth() {
        return assay_outnhth;
    }

    public void setAssay_outnhth(String assay_outnhth) {
        this.assay_outnhth = assay_outnhth;
    }

    public String getAssay_outph() {
        return assay_outph;
    }

    public void setAssay_outph(String assay_outph) {
        this.assay_outph = assay_outph;
    }

    public String getAssay_outss() {
        return assay_outss;
    }

    public void setAssay_outss(String assay_outss) {
        this.assay_outss = assay_outss;
    }

    public String getAssay_outtem() {
        return assay_outtem;
    }

    public void setAssay_outtem(String assay_outtem) {
        this.assay_outtem = assay_outtem;
    }

    public String getAssay_outtn() {
        return assay_outtn;
    }

    public void setAssay_outtn(String assay_outtn) {
        this.assay_outtn = assay_outtn;
    }

    public String getAssay_outtp() {
        return assay_outtp;
    }

    public void setAssay_outtp(String assay_outtp) {
        this.assay_outtp = assay_outtp;
    }

    public String getAssay_threemlss() {
        return assay_threemlss;
    }

    public void setAssay_threemlss(String assay_threemlss) {
        this.assay_threemlss = assay_threemlss;
    }

    public String getAssay_twomlss() {
        return assay_twomlss;
    }

    public void setAssay_twomlss(String assay_twomlss) {
        this.assay_twomlss = assay_twomlss;
    }

    public String getCollecttime() {
        return collecttime;
    }

    public void setCollecttime(String collecttime) {
        this.collecttime = collecttime;
    }

    /**
     * collecttime is declared here, after its accessors, rather than with the other fields; Java
     * permits a field anywhere in the class body, so its position changes neither behaviour nor
     * its default of null.
     */
    private String collecttime;

    public String getDrug_hcl() {
        return drug_hcl;
    }

    public void setDrug_hcl(String drug_hcl) {
        this.drug_hcl = drug_hcl;
    }

    public String getDrug_nacl() {
        return drug_nacl;
    }

    public void setDrug_nacl(String drug_nacl) {
        this.drug_nacl = drug_nacl;
    }

    public String getDrug_naclo() {
        return drug_naclo;
    }

    public void setDrug_naclo(String drug_naclo) {
        this.drug_naclo = drug_naclo;
    }

    public String getDrug_pamlunar() {
        return drug_pamlunar;
    }

    public void setDrug_pamlunar(String drug_pamlunar) {
        this.drug_pamlunar = drug_pamlunar;
    }

    public String getDrug_pammale() {
        return drug_pammale;
    }

    public void setDrug_pammale(String drug_pammale) {
        this.drug_pammale = drug_pammale;
    }

    public String getDrug_waterc() {
        return drug_waterc;
    }

    public void setDrug_waterc(String drug_waterc) {
        this.drug_waterc = drug_waterc;
    }

    public String getDrug_waterp() {
        return drug_waterp;
    }

    public void setDrug_waterp(String drug_waterp) {
        this.drug_waterp = drug_waterp;
    }

    public String getId() {
        return id;
    }

    /**
     * setId accepts any String, including null or empty, and does not compare it with other
     * results, so nothing here prevents duplicate ids.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * inwater and outwater carry no prefix; like the readings they are stored as given, with no
     * relation enforced between the two.
     */
    public String getInwater() {
        return inwater;
    }

    public void setInwater(String inwater) {
        this.inwater = inwater;
    }

    public String getMire() {
        return mire;
    }

    public void setMire(String mire) {
        this.mire = mire;
    }

    public String getOnline_incod() {
        return online_incod;
    }

    public void setOnline_incod(String online_incod) {
        this.online_incod = online_incod;
    }

    public String getOnline_innhtn() {
        return online_innhtn;
    }

    public void setOnline_innhtn(String online_innhtn) {
        this.online_innhtn = online_innhtn;
    }

    public String getOnline_inph() {
        return online_inph;
    }

    public void setOnline_inph(String online_inph) {
        this.online_inph = online_inph;
    }

    public String getOnline_inss() {
        return online_inss;
    }

    public void setOnline_inss(String online_inss) {
        this.online_inss = online_inss;
    }

    public String getOnline_intp() {
        return online_intp;
    }

    public void setOnline_intp(String online_intp) {
        this.online_intp = online_intp;
    }

    public String getOnline_outcod() {
        return online_outcod;
    }

    public void setOnline_outcod(String online_outcod) {
        this.online_outcod = online_outcod;
    }

    public String getOnline_outnhtn() {
        return online_outnhtn;
    }

    public void setOnline_outnhtn(String online_outnhtn) {
        this.online_outnhtn = online_outnhtn;
    }

    public String getOnline_outph() {
        return online_outph;
    }

    public void setOnline_outph(String online_outph) {
        this.online_outph = online_outph;
    }

    public String getOnline_outss() {
        return online_outss;
    }

    public void setOnline_outss(String online_outss) {
        this.online_outss = online_outss;
    }

    public String getOnline_outtp() {
        return online_outtp;
    }

    public void setOnline_outtp(String online_outtp) {
        this.online_outtp = online_outtp;
    }

    public String getOutwater() {
        return outwater;
    }

    public void setOutwater(String outwater) {
        this.outwater = outwater;
    }

    /**
     * type and state come back as primitive ints, so callers can compare or switch on them without
     * unboxing or a null check.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * getRecord hands back the stored list itself, so adding or removing entries through it
     * changes this result.
     */
    public List<ApproveRecord> getRecord() {
        return record;
    }

    /**
     * setRecord keeps the caller's list reference rather than copying it, so later edits the
     * caller makes to that list also show through getRecord.
     */
    public void setRecord(List<ApproveRecord> record) {
        this.record = record;
    }
}
