/*
 * Serializable level entry with id, value and description; the constructor sets only the
 * description.
 */
package com.tordetor.bean;

import java.io.Serializable;

public class Grade implements Serializable {
    public int lvId;
    public int lvValue;
    public String lvDesc;

    public Grade(String lvDesc) {
        this.lvDesc = lvDesc;
    }
}
