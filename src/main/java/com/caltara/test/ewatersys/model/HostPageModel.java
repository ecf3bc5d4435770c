/*
 * Wraps a list of host page rows under result then list; the ListBean row type adds no members of
 * its own, so every field and accessor it offers comes from ArticleModel.ResultBean.ListBean.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class HostPageModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** The host page lists the same article rows as ArticleModel. */
        public static class ListBean extends ArticleModel.ResultBean.ListBean {
        }
    }
}
