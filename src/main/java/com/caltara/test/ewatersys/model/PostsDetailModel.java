/*
 * Holds the detail of one article: a result that inherits every field of an article row and adds a
 * list of reviews, each with a name, portrait, level, content, creation time, like count and like
 * flag.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class PostsDetailModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /** The article (the same fields as an article row of ArticleModel) with its comments. */
    public static class ResultBean extends ArticleModel.ResultBean.ListBean {

        /**
         * Null until setReviewList runs; getReviewList returns this same list rather than a copy,
         * so edits by a caller change the model.
         */
        private List<ReviewListBean> reviewList;

        public List<ReviewListBean> getReviewList() {
            return reviewList;
        }

        public void setReviewList(List<ReviewListBean> reviewList) {
            this.reviewList = reviewList;
        }

        public static class ReviewListBean {

            private String id;
            private String name;
            private String portrait;
            /**
             * Integer, not int, so a review without a level reads null, and unboxing that into an
             * int throws NullPointerException.
             */
            private Integer level;
            private String content;
            /**
             * A long, so values past the int range are kept whole; it reads 0 until set.
             */
            private long createtime;
            private int likenum;
            /**
             * An int rather than a boolean; it reads 0 until set, and the code here gives no
             * meaning to any value.
             */
            private int isLike;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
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

            public int getLikenum() {
                return likenum;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }
        }
    }
}
