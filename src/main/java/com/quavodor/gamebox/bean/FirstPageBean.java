/*
 * Gson target for the index list: data.data gives each game's id, title, type, platform, icon,
 * download address and speed, all as text except the id.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * The index list: each game with its download address.
 */
public class FirstPageBean {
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
             * An int, unlike the text ID in SearchBean and CommentBean.
             */
            private int id;
            private String title;
            private String gametype;
            private String platform;
            private String icon;
            /**
             * Keeps the answer key's underscore, since Gson matches the key to this field by name.
             */
            private String down_url;
            private String speed;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getGametype() {
                return gametype;
            }

            public String getPlatform() {
                return platform;
            }

            public String getIcon() {
                return icon;
            }

            public String getDown_url() {
                return down_url;
            }

            public String getSpeed() {
                return speed;
            }
        }
    }
}
