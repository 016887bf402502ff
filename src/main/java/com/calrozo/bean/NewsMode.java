/*
 * Extends ResultMode with a map from String keys to Integer values, which stays null until
 * setNewsMap is called.
 */
package com.calrozo.bean;

import java.util.Map;

public class NewsMode extends ResultMode {
    private Map<String, Integer> newsMap;

    public Map<String, Integer> getNewsMap() {
        return newsMap;
    }

    public void setNewsMap(Map<String, Integer> newsMap) {
        this.newsMap = newsMap;
    }
}
