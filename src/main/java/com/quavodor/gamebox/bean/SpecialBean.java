/*
 * Gson target for the topics answer: code holds the status, and data.data lists the topics, each
 * with an id and a name.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * The topics under one parent.
 */
public class SpecialBean {
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Kept as text, like the name, rather than as a number.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
