/*
 * Holds one page of affair records: the result has a page number, a total count and a list of
 * GroupGetAffairList rows. Each row holds a cause, an integer level and state, monitor and
 * parameter names, and a report time, solve time and total hours, all three kept as Strings.
 * Access runs through the outer result, then list, then each row's getters.
 */
package com.caltara.test.ewatersys.model.group;

import java.util.List;

public class GroupGetAffairInfo {

    private GroupGetAffairResult result;

    public GroupGetAffairResult getResult() {
        return result;
    }

    public void setResult(GroupGetAffairResult result) {
        this.result = result;
    }

    public static class GroupGetAffairResult {

        /**
         * No page size is held here, unlike EquipOrderInfo's ResultBean, so a page count can't be
         * worked out from totalCount with this object alone.
         */
        private int pageNo;
        private int totalCount;
        private List<GroupGetAffairList> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<GroupGetAffairList> getList() {
            return list;
        }

        public void setList(List<GroupGetAffairList> list) {
            this.list = list;
        }

        public static class GroupGetAffairList {

            private String cause;
            /**
             * level and state are primitive ints and read 0 when unset, so 0 can't mark a missing
             * value.
             */
            private int level;
            private int state;
            private String monitorName;
            private String paramName;
            /**
             * reporttime and solvetime are Strings, unlike the Long times in EquipAffairList, so
             * sorting them sorts text; for instance "9" sorts after "10".
             */
            private String reporttime;
            private String solvetime;
            /**
             * totalhour is text too; it must be parsed before hours can be added together.
             */
            private String totalhour;

            public String getCause() {
                return cause;
            }

            public void setCause(String cause) {
                this.cause = cause;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getMonitorName() {
                return monitorName;
            }

            public void setMonitorName(String monitorName) {
                this.monitorName = monitorName;
            }

            public String getParamName() {
                return paramName;
            }

            public void setParamName(String paramName) {
                this.paramName = paramName;
            }

            public String getReporttime() {
                return reporttime;
            }

            public void setReporttime(String reporttime) {
                this.reporttime = reporttime;
            }

            public String getSolvetime() {
                return solvetime;
            }

            public void setSolvetime(String solvetime) {
                this.solvetime = solvetime;
            }

            public String getTotalhour() {
                return totalhour;
            }

            public void setTotalhour(String totalhour) {
                this.totalhour = totalhour;
            }
        }
    }
}
