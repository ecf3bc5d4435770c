/*
 * Wraps a result list of ad entries, each with a title, content, image, author and creation time.
 */
package com.caltara.test.ewatersys.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result list stays null when no value for it is set.
 */
public class AdDomain {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Being Serializable, an entry can be put in an Intent or a Bundle on its own.
     */
    public static class ResultBean implements Serializable {

        private String title;
        private String content;
        private String image;
        private String auther;
        /**
         * Stored as a long, so it defaults to 0 when no value is set.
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAuther() {
            return auther;
        }

        public void setAuther(String auther) {
            this.auther = auther;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }
    }
}
