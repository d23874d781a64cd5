/*
 * Make-up sign-in result with a status code and a sign value, both quoted by toString.
 */
package com.tordetor.bean;

/**
 * 补签写入
 */
public class MemberReSign {
    public int setStatus;
    public int signValue;

    @Override
    public String toString() {
        return "MemberReSign{" +
                "setStatus='" + setStatus + '\'' +
                ", signValue='" + signValue + '\'' +
                '}';
    }
}
