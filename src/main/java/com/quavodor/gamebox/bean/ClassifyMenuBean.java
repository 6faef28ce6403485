/*
 * Holds the catalog answer for Gson. The outer data wraps a second data list, each entry giving a
 * catalog's name, root id and subclasses; each subclass has its own name and id. The fields keep
 * the answer's capital letters because Gson matches them by name.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * The catalog tree: each top-level catalog with its root ID and its subclasses.
 */
public class ClassifyMenuBean {
    private DataBeanX data;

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
             * CatalogName appears at both levels: here it names the catalog, in SubClassBean a
             * subclass.
             */
            private String CatalogName;
            private String RootID;
            private List<SubClassBean> SubClass;

            public String getCatalogName() {
                return CatalogName;
            }

            public String getRootID() {
                return RootID;
            }

            public List<SubClassBean> getSubClass() {
                return SubClass;
            }

            public static class SubClassBean {
                private String CatalogName;
                private String CatalogID;

                public String getCatalogName() {
                    return CatalogName;
                }

                public String getCatalogID() {
                    return CatalogID;
                }
            }
        }
    }
}
