/*
 * Wraps one page of articles. Each entry carries its content, its author's name, portrait and
 * level, a type, a creation time, four counters and four per-user flags. The bean has fields and
 * accessors only.
 */
package com.caltara.test.ewatersys.model;

import java.util.List;

public class ArticleModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Both page fields are ints that default to 0 when not set.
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
         * One article entry as received, with each accessor reading or writing one field.
         */
        public static class ListBean {

            /**
             * The id is a String, not a number.
             */
            private String id;
            private String title;
            private String content;
            /**
             * image and url are kept as plain strings; nothing here checks their form.
             */
            private String image;
            private String url;
            private String name;
            private String portrait;
            /**
             * Unlike the other numbers, level is a boxed Integer, so it is null when not set, and
             * unboxing it would throw.
             */
            private Integer level;
            /**
             * type is a primitive int, defaulting to 0 when not set.
             */
            private int type;
            /**
             * Stored as a long, defaulting to 0 when not set.
             */
            private long createtime;
            /**
             * The four counters are ints and default to 0 when not set.
             */
            private int likenum;
            private int reviewnum;
            private int sharenum;
            private int collectnum;
            /**
             * The four is-fields are held as ints, not booleans; their values are stored just as
             * they are received.
             */
            private int islike;
            private int isreview;
            private int isshare;
            private int iscollect;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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

            /**
             * Returns null when no level was set, so a caller must check before unboxing.
             */
            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public int getReviewnum() {
                return reviewnum;
            }

            public void setReviewnum(int reviewnum) {
                this.reviewnum = reviewnum;
            }

            public int getSharenum() {
                return sharenum;
            }

            public void setSharenum(int sharenum) {
                this.sharenum = sharenum;
            }

            public int getCollectnum() {
                return collectnum;
            }

            public void setCollectnum(int collectnum) {
                this.collectnum = collectnum;
            }

            public int getIslike() {
                return islike;
            }

            public void setIslike(int islike) {
                this.islike = islike;
            }

            public int getIsreview() {
                return isreview;
            }

            public void setIsreview(int isreview) {
                this.isreview = isreview;
            }

            public int getIsshare() {
                return isshare;
            }

            public void setIsshare(int isshare) {
                this.isshare = isshare;
            }

            public int getIscollect() {
                return iscollect;
            }

            public void setIscollect(int iscollect) {
                this.iscollect = iscollect;
            }
        }
    }
}
