package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * One page of the top-level catalogs.
 */
public class GameClassifyBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * With no fields, each entry only counts as one catalog of the page.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Each catalog of the page. Nothing reads its fields.
         */
        public static class DataBean {
        }
    }
}
