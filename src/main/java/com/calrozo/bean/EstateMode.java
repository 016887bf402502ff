/*
 * Extends ResultMode with a list of Estate objects and three URL strings, and adds no behaviour
 * beyond storing and returning them.
 */
package com.calrozo.bean;

import java.util.List;

/**
 * 现有写字楼 和 新楼盘
 */

public class EstateMode extends ResultMode{

    /**
     * Null until set; the list reference is stored and returned without copying, so an empty list
     * and an unset one are different states.
     */
    private List<Estate> estateList;
    private String estateListUrl;
    private String estateDetailUrl;
    private String newHouseUrl;

    public String getEstateDetailUrl() {
        return estateDetailUrl;
    }

    public List<Estate> getEstateList() {
        return estateList;
    }

    public String getEstateListUrl() {
        return estateListUrl;
    }

    public String getNewHouseUrl() {
        return newHouseUrl;
    }

    public void setEstateDetailUrl(String estateDetailUrl) {
        this.estateDetailUrl = estateDetailUrl;
    }

    public void setEstateList(List<Estate> estateList) {
        this.estateList = estateList;
    }

    public void setEstateListUrl(String estateListUrl) {
        this.estateListUrl = estateListUrl;
    }

    public void setNewHouseUrl(String newHouseUrl) {
        this.newHouseUrl = newHouseUrl;
    }
}
