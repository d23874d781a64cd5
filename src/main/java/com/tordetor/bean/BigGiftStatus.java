/*
 * Holds three string fields (isShow, a big-gift image URL and a link URL) and prints all three in
 * toString.
 */
package com.tordetor.bean;

public class BigGiftStatus {
    public String isShow;
    public String bigGifImgUrl;
    public String linkUrl;

    @Override
    public String toString() {
        return "BigGiftStatus{" +
                "isShow='" + isShow + '\'' +
                ", bigGifImgUrl='" + bigGifImgUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}';
    }
}
