package com.quavodor.gamebox.load;

import com.arialyy.aria.core.common.AbsEntity;

public class AppUtil {

    /**
     * True for a task that exists: Aria gives an entity that was never stored the id -1.
     */
    public static boolean chekEntityValid(AbsEntity entity) {
        // Null counts as no task, so callers need no check of their own.
        return entity != null && entity.getId() != -1;
    }
}
