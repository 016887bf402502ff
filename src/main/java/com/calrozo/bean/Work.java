/*
 * Describes a work entry as a description, an industry and a list of KVEntry items; each setter
 * keeps the reference it is given, with no copying or validation.
 */
package com.calrozo.bean;

import java.util.List;

public class Work {
    private String desc;
    private String industry;
    private List<KVEntry> itemEntryList;

    public String getDesc() {
        return desc;
    }

    public String getIndustry() {
        return industry;
    }

    public List<KVEntry> getItemEntryList() {
        return itemEntryList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setItemEntryList(List<KVEntry> itemEntryList) {
        this.itemEntryList = itemEntryList;
    }
}
