/*
 * Gson target for the home blocks. Unlike the other beans, data is a list directly, each block
 * giving a name and obj, its games. NewGameAdapter and FindHeadPagerAdapter read each game's
 * title, icon and int id.
 */
package com.quavodor.gamebox.bean;

import java.util.List;

/**
 * The home page's blocks: each block's name and its games.
 */
public class GameBlockBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<ObjBean> obj;

        public String getName() {
            return name;
        }

        public List<ObjBean> getObj() {
            return obj;
        }

        public static class ObjBean {
            private int id;
            private String title;
            private String icon;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
