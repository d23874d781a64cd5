/*
 * Holds one search keyword; the no-argument constructor allows creating it before the keyword is
 * set.
 */
package com.tordetor.bean;

/**
 * 搜索历史
 */
public class SearchHistory {
    public String keyWords;

    public SearchHistory() {
    }

    public SearchHistory(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
