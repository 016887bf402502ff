/*
 * ResultMode envelope carrying a list of Moment entries; the list is null when absent.
 */
package com.calrozo.bean;

import java.util.List;

public class MomentMode extends ResultMode {

    private List<Moment> momentList;

    public List<Moment> getMomentList() {
        return momentList;
    }

    public void setMomentList(List<Moment> momentList) {
        this.momentList = momentList;
    }
}
