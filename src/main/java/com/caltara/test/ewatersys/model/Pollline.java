/*
 * Describes one inspection or replacement record: who applied for it and who reviewed it, its
 * timestamps, route and codes, and a numeric state that moves from review through inspection to
 * completion. It also carries a list of route detail entries and a list of equipment rows. Each
 * row holds its inspection outcome, its repair state and a history of pending-inspection codes as
 * XJcodeInfo items. All three classes implement Serializable so a record can be written out whole
 * with its nested lists, which needs every element type held in those lists to be serializable as
 * well.
 */
package com.caltara.test.ewatersys.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Pollline implements Serializable {
    private String id;//id
    private String eid;//	企业id
    private String uid;//	车间id
    private String staffid;//		申请人id
    private String auid;//		审核人id
    private String staffname;//		申请人名称
    private String repairname;//		维修人名称
    /**
     * The long timestamps here are 0 when never set.
     */
    private long starttime;//		开始时间
    private long endtime;//		结束时间
    private long audittime;//		审核时间
    private long finishtime;//		提交审核时间
    private long finishordertime;//		下发工单时间
    private String code;//		编号
    private String rejectreason;//	打回原因
    private int state;//	申请状态（1：待审核，2：管理员审核通过，3：已打回，4：巡检中，5：已完成）
    private String pid;
    private String daimstarttime;//	巡检开始时间描述
    private String daimendtime;//	巡检结束时间描述
    private String daimremark;//	巡检备注
    private int type;//		类型(1:巡检，2：更换)
    private String feedback;//		反馈信息
    private String linecode;//	 路线编号
    private String pollcode;//	 巡检编号
    /**
     * Read through getPlancode, which turns null or "null" into "".
     */
    private String  plancode;
    private long createtime;
    private String linename;//	路线名称
    private String username;
    /**
     * Held as a String, so no numeric check or unit conversion happens in this class.
     */
    private String useHour;//累计运行时长/小时

    public String getUseHour() {
        return useHour;
    }

    public void setUseHour(String useHour) {
        this.useHour = useHour;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }

    public String getPollcode() {
        return pollcode;
    }

    public void setPollcode(String pollcode) {
        this.pollcode = pollcode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<Linedetail> getLinedetailList() {
        return linedetailList;
    }

    public void setLinedetailList(List<Linedetail> linedetailList) {
        this.linedetailList = linedetailList;
    }

    public List<PollLineEquipmentLsit> getEquipList() {
        return equipList;
    }

    public void setEquipList(List<PollLineEquipmentLsit> equipList) {
        this.equipList = equipList;
    }

    /**
     * This one field backs two getter and setter pairs, getLinedetailList and getLinedetaillist,
     * so a change made through either is seen by both.
     */
    private List<Linedetail> linedetailList;

    private List<PollLineEquipmentLsit> equipList;

    /**
     * Replaces null or the literal "null" with "" and keeps that in the field, so later reads and
     * serialization see the empty string.
     */
    public String getPlancode() {
        if (plancode == null || plancode.equals("null")) {
            plancode = "";
        }
        return plancode;
    }

    public void setPlancode(String plancode) {
        this.plancode = plancode;
    }

    public long getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(long finishtime) {
        this.finishtime = finishtime;
    }

    public long getFinishordertime() {
        return finishordertime;
    }

    public void setFinishordertime(long finishordertime) {
        this.finishordertime = finishordertime;
    }

    /**
     * Only null is replaced here; the text "null" is returned as it is, unlike in getPlancode.
     */
    public String getStaffname() {
        if (staffname == null) {
            staffname = "";
        }
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getRepairname() {
        return repairname;
    }

    public void setRepairname(String repairname) {
        this.repairname = repairname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getAudittime() {
        return audittime;
    }

    public void setAudittime(long audittime) {
        this.audittime = audittime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same null-to-empty rule as getStaffname, so callers can show the reason without a null
     * check.
     */
    public String getRejectreason() {
        if (rejectreason == null) {
            rejectreason = "";
        }
        return rejectreason;
    }

    public void setRejectreason(String rejectreason) {
        this.rejectreason = rejectreason;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDaimstarttime() {
        return daimstarttime;
    }

    public void setDaimstarttime(String daimstarttime) {
        this.daimstarttime = daimstarttime;
    }

    public String getDaimendtime() {
        return daimendtime;
    }

    public void setDaimendtime(String daimendtime) {
        this.daimendtime = daimendtime;
    }

    public String getDaimremark() {
        return daimremark;
    }

    public void setDaimremark(String daimremark) {
        this.daimremark = daimremark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getLinecode() {
        return linecode;
    }

    public void setLinecode(String linecode) {
        this.linecode = linecode;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * Second accessor pair for linedetailList; it differs from getLinedetailList only in letter
     * case, and both reach the same list.
     */
    public List<Linedetail> getLinedetaillist() {
        return linedetailList;
    }

    public void setLinedetaillist(List<Linedetail> linedetailList) {
        this.linedetailList = linedetailList;
    }

    /**
     * One equipment row on the route, with its inspection outcome in isok, its repair status in
     * state and earlier codes in hisRepair.
     */
    public static class PollLineEquipmentLsit implements Serializable {
        private String ordercode;
        private String oid;
        private String equipname;  //		设备名称
        private String eqid;  //		设备id
        private String modelcode;  //		设备型号
        /**
         * Numeric, unlike the String id of the enclosing record.
         */
        private int id;
        private int isok;//1,巡检正常；2，发现异常；3，中断维修；4，待检设备；5，下一页
        private String zcode;//资产编码
        private String remark;//	维修描述
        /**
         * An Integer rather than an int, so it is null when no repair status is set, and unboxing
         * it into an int then throws NullPointerException.
         */
        private Integer state;//	维修状态，1：正在维修，2：完成维修，3：待接单，4：已挂单
        private int repaircycle;//	故障周期
        private String millsname;//工段
        /**
         * Set on its own, apart from state and repairId.
         */
        private boolean repair;
        private String repairId;

        public List<XJcodeInfo> getHisRepair() {
            return hisRepair;
        }

        public void setHisRepair(List<XJcodeInfo> hisRepair) {
            this.hisRepair = hisRepair;
        }

        private List<XJcodeInfo> hisRepair;

        public String getRepairId() {
            return repairId;
        }

        public void setRepairId(String repairId) {
            this.repairId = repairId;
        }

        public boolean isRepair() {
            return repair;
        }

        public void setRepair(boolean repair) {
            this.repair = repair;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public int getIsok() {
            return isok;
        }

        public void setIsok(int isok) {
            this.isok = isok;
        }

        /**
         * Returns "" for both null and empty remarks, so callers never receive null; the stored
         * field itself is left unchanged.
         */
        public String getRemark() {
            return TextUtils.isEmpty(remark) ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * May return null; see the note on the state field before comparing it with an int.
         */
        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public int getRepaircycle() {
            return repaircycle;
        }

        public void setRepaircycle(int repaircycle) {
            this.repaircycle = repaircycle;
        }

        public String getMillsname() {
            return millsname;
        }

        public void setMillsname(String millsname) {
            this.millsname = millsname;
        }

        public String getZcode() {
            return zcode;
        }

        public void setZcode(String zcode) {
            this.zcode = zcode;
        }

        public String getEquipname() {
            return equipname;
        }

        public void setEquipname(String equipname) {
            this.equipname = equipname;
        }

        public String getEqid() {
            return eqid;
        }

        public void setEqid(String eqid) {
            this.eqid = eqid;
        }

        public String getModelcode() {
            return modelcode;
        }

        public void setModelcode(String modelcode) {
            this.modelcode = modelcode;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Pairs an id with a code and serves as the element type of hisRepair.
     */
    public static class XJcodeInfo implements Serializable {
        private String id;//	待检编号id
        private String code;//	待检编号编号

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
