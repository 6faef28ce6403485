package com.quavodor.gamebox;

/**
 * Addresses of the API. Every call goes to BASE_URL, the one setting that says where the server
 * runs: this machine's loopback address and a fixed port.
 */
public class NetAddress {

    /**
     * Every address below is built from this string when the class loads, so changing it moves
     * every call. It must end with a slash, because the paths are appended without one.
     */
    public static final String BASE_URL = "http://127.0.0.1:18080/";

    public static final String CATALOG_URL = BASE_URL + "api/catalog";
    public static final String INDEX_GAME_CLASSIFY_URL = BASE_URL + "api/catalog/page";
    public static final String GAME_LIST_URL = BASE_URL + "api/resource/list";
    public static final String GAME_DETAIL_URL = BASE_URL + "api/resource/detail";
    public static final String CLICK_URL = BASE_URL + "api/resource/click";
    public static final String COMMENT_LIST_URL = BASE_URL + "api/comment/list";
    public static final String COMMPOST_URL = BASE_URL + "api/comment/post";
    public static final String LOGIN_URL = BASE_URL + "api/user/login";
    public static final String USERINFO_URL = BASE_URL + "api/user/info";
    public static final String INDEX_URL = BASE_URL + "api/index";
    public static final String INDEX_BLOCK = BASE_URL + "api/index/block";
    public static final String APPSPECIAL_URL = BASE_URL + "api/special";
    public static final String GET_SPLIST_URL = BASE_URL + "api/special/list";
}
