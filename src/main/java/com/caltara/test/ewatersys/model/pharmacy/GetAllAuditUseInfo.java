/*
 * Models a paged list of audit records. The outer object holds one result, the result holds a
 * total count and a list, and each list entry describes one record. The nested static classes
 * carry only fields and accessors.
 */
package com.caltara.test.ewatersys.model.pharmacy;

import java.util.List;

public class GetAllAuditUseInfo {

    private GetAllAuditUseResultInfo result;

    public GetAllAuditUseResultInfo getResult() {
        return result;
    }

    public void setResult(GetAllAuditUseResultInfo result) {
        this.result = result;
    }

    /**
     * totalCount and list are set independently, so nothing here keeps totalCount equal to the
     * number of entries in list.
     */
    public static class GetAllAuditUseResultInfo {

        private int totalCount;
        private List<GetAllAuditUseDataInfo> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<GetAllAuditUseDataInfo> getList() {
            return list;
        }

        public void setList(List<GetAllAuditUseDataInfo> list) {
            this.list = list;
        }

        /**
         * One record. id, dtype and state are ints and read 0 when never set; the String and list
         * fields stay null.
         */
        public static class GetAllAuditUseDataInfo {

            private int id;
            private String oid;
            private int dtype;
            private int state;
            private String name;
            /**
             * name and nameList are held side by side, and nothing here derives one from the
             * other.
             */
            private List<String> nameList;
            /**
             * createtime is a long while collecttime is a String, so the two times need different
             * handling wherever they are shown or compared.
             */
            private long createtime;
            private String collecttime;
            private String suggest;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOid() {
                return oid;
            }

            public void setOid(String oid) {
                this.oid = oid;
            }

            public int getDtype() {
                return dtype;
            }

            public void setDtype(int dtype) {
                this.dtype = dtype;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getNameList() {
                return nameList;
            }

            public void setNameList(List<String> nameList) {
                this.nameList = nameList;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getCollecttime() {
                return collecttime;
            }

            public void setCollecttime(String collecttime) {
                this.collecttime = collecttime;
            }

            public String getSuggest() {
                return suggest;
            }

            public void setSuggest(String suggest) {
                this.suggest = suggest;
            }
        }
    }
}
