package com.brivania.admediation.bean;

/**
 * A banner load request; the WindMill container shows no banners, so it carries nothing yet.
 */
public class FYAMLoadBannerInfo {
}
