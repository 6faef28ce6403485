package com.quavodor.gamebox.bean;

/**
 * Answer to a posted comment; code 200 means it was accepted.
 */
public class AddCommentBean {
    /**
     * Gson fills this from the answer's "code" key; all other keys are ignored.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
