/*
 * Parsed by Gson from the comment list answer; AllCommentActivity appends data.data from each page
 * to its own list.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * One page of a game's comments and how many it has in all. Content arrives HTML-escaped.
 */
public class CommentBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * The total number of comments across all pages, not the size of this page's list.
         */
        private int recordcount;
        private List<DataBean> data;

        public int getRecordcount() {
            return recordcount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String ID;
            private String Content;
            private String ReDateAndTime;
            private String UserForm;

            public String getID() {
                return ID;
            }

            public String getContent() {
                return Content;
            }

            public String getReDateAndTime() {
                return ReDateAndTime;
            }

            public String getUserForm() {
                return UserForm;
            }
        }
    }
}
