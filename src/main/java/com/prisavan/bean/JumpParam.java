/*
 * Serializable record of a target Activity class name. It is saved as JSON and read back once by
 * AppDataManager.getJumpParam.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * 待跳转的界面：目标Activity的类名
 */
public class JumpParam implements Serializable {
    private String className;

    public JumpParam(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
