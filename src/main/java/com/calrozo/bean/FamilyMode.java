/*
 * Extends ResultMode with two lists, one of Banner and one of Moment, each stored and returned by
 * reference and null until its setter is called.
 */
package com.calrozo.bean;

import java.util.List;

/**
 * 温家 Model
 */

public class FamilyMode extends ResultMode {

    private List<Banner> bannerList;
    private List<Moment> momentList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<Moment> getMomentList() {
        return momentList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setMomentList(List<Moment> momentList) {
        this.momentList = momentList;
    }

}
