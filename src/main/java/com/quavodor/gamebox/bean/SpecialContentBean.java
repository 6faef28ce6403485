/*
 * Gson target for a topic's games: data.pagecount gives how many pages exist, and data.data lists
 * the current page's games by ID, name and small image.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * One page of a topic's games and the topic's page count.
 */
public class SpecialContentBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * A count of pages, not of games.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String ID;
            private String ResName;
            private String SmallImg;

            public String getID() {
                return ID;
            }

            public String getResName() {
                return ResName;
            }

            public String getSmallImg() {
                return SmallImg;
            }
        }
    }
}
