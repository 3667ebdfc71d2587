package com.veldato.entity;

import java.io.Serializable;

public class PFinanceBannerEntity implements Serializable {

    /**
     * Defaults to false, so a missing value hides the banner.
     */
    public boolean ad_banner;   //false 不显示
}
