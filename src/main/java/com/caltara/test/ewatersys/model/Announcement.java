/*
 * Wraps one page of announcements: the page number, the page total and the entries on that page.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class Announcement {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * pageNo and pageTotal default to 0 when they are not set.
         */
        private int pageNo;
        private int pageTotal;
        /**
         * Null until set, so callers should check it before iterating.
         */
        private List<ListBean> list;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One announcement with a title, content and a creation time.
         */
        public static class ListBean {

            private String title;
            private String content;
            /**
             * Stored as a long, defaulting to 0 when not set.
             */
            private long createtime;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }
        }
    }
}
