/*
 * Extends ResultMode by nesting a banner list, an EstateMode and a ShopMode, so one object carries
 * the banner, estate and shop parts together, each null until its setter runs.
 */
package com.calrozo.bean;

import java.util.List;

/**
 * 发现页 Mode
 */

public class FoundMode extends ResultMode {

    private List<Banner> bannerList;
    private EstateMode estateMode;
    private ShopMode shopMode;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public EstateMode getEstateMode() {
        return estateMode;
    }

    public ShopMode getShopMode() {
        return shopMode;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setEstateMode(EstateMode estateMode) {
        this.estateMode = estateMode;
    }

    public void setShopMode(ShopMode shopMode) {
        this.shopMode = shopMode;
    }

}
