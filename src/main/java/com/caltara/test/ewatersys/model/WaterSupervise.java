/*
 * Holds forty double readings in five groups of eight fields. The groups have the prefixes in,
 * out, mbr, nf and last, and each group uses the same suffixes cod, bod, nh3n, tp, ss, ph, f and
 * t. Gson fills and writes the fields by reflection through their @SerializedName keys, so JSON
 * names such as in_cod map onto camelCase Java names. Callers then use plain getters and setters,
 * and toString renders every field as text. No method depends on another, and no call order is
 * required.
 */
package com.caltara.test.ewatersys.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can go through Java object serialization; every field is
 * a primitive double, which serializes with no extra handling.
 */
public class WaterSupervise implements Serializable{

    @SerializedName("in_cod")
    private double inCod;
    @SerializedName("in_bod")
    private double inBod;
    @SerializedName("in_nh3n")
    private double inNh3n;
    @SerializedName("in_tp")
    private double inTp;
    @SerializedName("in_ss")
    private double inSs;
    @SerializedName("in_ph")
    private double inPh;
    @SerializedName("in_f")
    private double inF;
    @SerializedName("in_t")
    private double inT;
    /**
     * Output group, with the same eight suffixes in the same order as the in group; each field
     * still needs its own key, because Gson matches fields one by one.
     */
    @SerializedName("out_cod")
    private double outCod;
    @SerializedName("out_bod")
    private double outBod;
    @SerializedName("out_nh3n")
    private double outNh3n;
    @SerializedName("out_tp")
    private double outTp;
    @SerializedName("out_ss")
    private double outSs;
    @SerializedName("out_ph")
    private double outPh;
    @SerializedName("out_f")
    private double outF;
    @SerializedName("out_t")
    private double outT;
    /**
     * The mbr group follows the same prefix_suffix key pattern: for example, mbr_nh3n maps to
     * mbrNh3n.
     */
    @SerializedName("mbr_cod")
    private double mbrCod;
    @SerializedName("mbr_bod")
    private double mbrBod;
    @SerializedName("mbr_nh3n")
    private double mbrNh3n;
    @SerializedName("mbr_tp")
    private double mbrTp;
    @SerializedName("mbr_ss")
    private double mbrSs;
    @SerializedName("mbr_ph")
    private double mbrPh;
    @SerializedName("mbr_f")
    private double mbrF;
    @SerializedName("mbr_t")
    private double mbrT;
    /**
     * The nf group is mapped the same way, so nf_ph in JSON lands in nfPh.
     */
    @SerializedName("nf_cod")
    private double nfCod;
    @SerializedName("nf_bod")
    private double nfBod;
    @SerializedName("nf_nh3n")
    private double nfNh3n;
    @SerializedName("nf_tp")
    private double nfTp;
    @SerializedName("nf_ss")
    private double nfSs;
    @SerializedName("nf_ph")
    private double nfPh;
    @SerializedName("nf_f")
    private double nfF;
    @SerializedName("nf_t")
    private double nfT;
    /**
     * The last group holds the final eight fields; like the others, each stays at 0.0 when its key
     * is absent.
     */
    @SerializedName("last_cod")
    private double lastCod;
    @SerializedName("last_bod")
    private double lastBod;
    @SerializedName("last_nh3n")
    private double lastNh3n;
    @SerializedName("last_tp")
    private double lastTp;
    @SerializedName("last_ss")
    private double lastSs;
    @SerializedName("last_ph")
    private double lastPh;
    @SerializedName("last_f")
    private double lastF;
    @SerializedName("last_t")
    private double lastT;

    /**
     * Getters return the stored double directly, so an unset field or one whose key was absent
     * reads as 0.0; no value is derived from another field.
     */
    public double getInCod() {
        return inCod;
    }

    /**
     * Setters store any double, including negative values, NaN or infinity, with no range check,
     * and each setter touches only its own field.
     */
    public void setInCod(double inCod) {
        this.inCod = inCod;
    }

    public double getInBod() {
        return inBod;
    }

    public void setInBod(double inBod) {
        this.inBod = inBod;
    }

    public double getInNh3n() {
        return inNh3n;
    }

    public void setInNh3n(double inNh3n) {
        this.inNh3n = inNh3n;
    }

    public double getInTp() {
        return inTp;
    }

    public void setInTp(double inTp) {
        this.inTp = inTp;
    }

    public double getInSs() {
        return inSs;
    }

    public void setInSs(double inSs) {
        this.inSs = inSs;
    }

    public double getInPh() {
        return inPh;
    }

    public void setInPh(double inPh) {
        this.inPh = inPh;
    }

    public double getInF() {
        return inF;
    }

    public void setInF(double inF) {
        this.inF = inF;
    }

    public double getInT() {
        return inT;
    }

    public void setInT(double inT) {
        this.inT = inT;
    }

    public double getOutCod() {
        return outCod;
    }

    public void setOutCod(double outCod) {
        this.outCod = outCod;
    }

    public double getOutBod() {
        return outBod;
    }

    public void setOutBod(double outBod) {
        this.outBod = outBod;
    }

    public double getOutNh3n() {
        return outNh3n;
    }

    public void setOutNh3n(double outNh3n) {
        this.outNh3n = outNh3n;
    }

    public double getOutTp() {
        return outTp;
    }

    public void setOutTp(double outTp) {
        this.outTp = outTp;
    }

    public double getOutSs() {
        return outSs;
    }

    public void setOutSs(double outSs) {
        this.outSs = outSs;
    }

    public double getOutPh() {
        return outPh;
    }

    public void setOutPh(double outPh) {
        this.outPh = outPh;
    }

    public double getOutF() {
        return outF;
    }

    public void setOutF(double outF) {
        this.outF = outF;
    }

    public double getOutT() {
        return outT;
    }

    public void setOutT(double outT) {
        this.outT = outT;
    }

    /**
     * The mbr accessors mirror the in ones; nothing links a value in one group to its counterpart
     * in another.
     */
    public double getMbrCod() {
        return mbrCod;
    }

    public void setMbrCod(double mbrCod) {
        this.mbrCod = mbrCod;
    }

    public double getMbrBod() {
        return mbrBod;
    }

    public void setMbrBod(double mbrBod) {
        this.mbrBod = mbrBod;
    }

    public double getMbrNh3n() {
        return mbrNh3n;
    }

    public void setMbrNh3n(double mbrNh3n) {
        this.mbrNh3n = mbrNh3n;
    }

    public double getMbrTp() {
        return mbrTp;
    }

    public void setMbrTp(double mbrTp) {
        this.mbrTp = mbrTp;
    }

    public double getMbrSs() {
        return mbrSs;
    }

    public void setMbrSs(double mbrSs) {
        this.mbrSs = mbrSs;
    }

    public double getMbrPh() {
        return mbrPh;
    }

    public void setMbrPh(double mbrPh) {
        this.mbrPh = mbrPh;
    }

    public double getMbrF() {
        return mbrF;
    }

    public void setMbrF(double mbrF) {
        this.mbrF = mbrF;
    }

    public double getMbrT() {
        return mbrT;
    }

    public void setMbrT(double mbrT) {
        this.mbrT = mbrT;
    }

    public double getNfCod() {
        return nfCod;
    }

    public void setNfCod(double nfCod) {
        this.nfCod = nfCod;
    }

    public double getNfBod() {
        return nfBod;
    }

    public void setNfBod(double nfBod) {
        this.nfBod = nfBod;
    }

    public double getNfNh3n() {
        return nfNh3n;
    }

    public void setNfNh3n(double nfNh3n) {
        this.nfNh3n = nfNh3n;
    }

    public double getNfTp() {
        return nfTp;
    }

    public void setNfTp(double nfTp) {
        this.nfTp = nfTp;
    }

    public double getNfSs() {
        return nfSs;
    }

    public void setNfSs(double nfSs) {
        this.nfSs = nfSs;
    }

    public double getNfPh() {
        return nfPh;
    }

    public void setNfPh(double nfPh) {
        this.nfPh = nfPh;
    }

    public double getNfF() {
        return nfF;
    }

    public void setNfF(double nfF) {
        this.nfF = nfF;
    }

    public double getNfT() {
        return nfT;
    }

    public void setNfT(double nfT) {
        this.nfT = nfT;
    }

    public double getLastCod() {
        return lastCod;
    }

    public void setLastCod(double lastCod) {
        this.lastCod = lastCod;
    }

    public double getLastBod() {
        return lastBod;
    }

    public void setLastBod(double lastBod) {
        this.lastBod = lastBod;
    }

    public double getLastNh3n() {
        return lastNh3n;
    }

    public void setLastNh3n(double lastNh3n) {
        this.lastNh3n = lastNh3n;
    }

    public double getLastTp() {
        return lastTp;
    }

    public void setLastTp(double lastTp) {
        this.lastTp = lastTp;
    }

    public double getLastSs() {
        return lastSs;
    }

    public void setLastSs(double lastSs) {
        this.lastSs = lastSs;
    }

    public double getLastPh() {
        return lastPh;
    }

    public void setLastPh(double lastPh) {
        this.lastPh = lastPh;
    }

    public double getLastF() {
        return lastF;
    }

    public void setLastF(double lastF) {
        this.lastF = lastF;
    }

    public double getLastT() {
        return lastT;
    }

    public void setLastT(double lastT) {
        this.lastT = lastT;
    }

    @Override
    public String toString() {
        // Builds one string that lists all forty fields in declaration order, each as name=value
        // in Double's text form; for example, inCod set to 12.5 prints as inCod=12.5, and an unset
        // field prints as 0.0. The names here are the Java names, not the JSON keys, and must be
        // edited by hand when a field is added or renamed.
        return "WaterSupervise{" +
                "inCod=" + inCod +
                ", inBod=" + inBod +
                ", inNh3n=" + inNh3n +
                ", inTp=" + inTp +
                ", inSs=" + inSs +
                ", inPh=" + inPh +
                ", inF=" + inF +
                ", inT=" + inT +
                ", outCod=" + outCod +
                ", outBod=" + outBod +
                ", outNh3n=" + outNh3n +
                ", outTp=" + outTp +
                ", outSs=" + outSs +
                ", outPh=" + outPh +
                ", outF=" + outF +
                ", outT=" + outT +
                ", mbrCod=" + mbrCod +
                ", mbrBod=" + mbrBod +
                ", mbrNh3n=" + mbrNh3n +
                ", mbrTp=" + mbrTp +
                ", mbrSs=" + mbrSs +
                ", mbrPh=" + mbrPh +
                ", mbrF=" + mbrF +
                ", mbrT=" + mbrT +
                ", nfCod=" + nfCod +
                ", nfBod=" + nfBod +
                ", nfNh3n=" + nfNh3n +
                ", nfTp=" + nfTp +
                ", nfSs=" + nfSs +
                ", nfPh=" + nfPh +
                ", nfF=" + nfF +
                ", nfT=" + nfT +
                ", lastCod=" + lastCod +
                ", lastBod=" + lastBod +
                ", lastNh3n=" + lastNh3n +
                ", lastTp=" + lastTp +
                ", lastSs=" + lastSs +
                ", lastPh=" + lastPh +
                ", lastF=" + lastF +
                ", lastT=" + lastT +
                '}';
    }
}
