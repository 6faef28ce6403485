/*
 * Gson target for one page of games: data.data lists each game's ID, name, keys, size, small image
 * and address, all as text.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * One page of a game list. ResSize is in bytes and Keys is a comma-separated list.
 */
public class SearchBean {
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
            private String ID;
            private String ResName;
            private String Keys;
            /**
             * Text holding a byte count, so it must be parsed before any arithmetic; 2097152 is 2
             * MiB once divided by 1024 twice.
             */
            private String ResSize;
            private String SmallImg;
            private String Url;

            public String getID() {
                return ID;
            }

            public String getResName() {
                return ResName;
            }

            public String getKeys() {
                return Keys;
            }

            public String getResSize() {
                return ResSize;
            }

            public String getSmallImg() {
                return SmallImg;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
