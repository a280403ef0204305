/*
 * Holds anti-addiction settings as plain mutable fields: tip titles and text, two URLs, an on/off
 * flag and a ping interval. Every String getter returns the stored value only after passing it
 * through FYStringUtils.clearNull, while the setters store their argument as given, including
 * null. The boolean and the int skip that step, so an instance whose setters were never called
 * reads false and 0.
 */
package com.brivania.antiaddiction.model;

import com.brivania.core.utils.FYStringUtils;

public class FYANInitConfig {
    /**
     * FYANNavigater's tip dialogs read this through its getter as their title and fall back to a
     * built-in default title when the result is empty.
     */
    private String addiction_tip_title;
    private String children_privacy_url;
    private boolean enable_anti_addiction;
    private String health_tip;
    private String health_tip_title;
    private int ping_interval;
    private String problem_url;



    public String getAddiction_tip_title() {
        return FYStringUtils.clearNull(addiction_tip_title);
    }

    public String getChildren_privacy_url() {
        return FYStringUtils.clearNull(children_privacy_url);
    }

    public String getHealth_tip() {
        return FYStringUtils.clearNull(health_tip);
    }

    public String getHealth_tip_title() {
        return FYStringUtils.clearNull(health_tip_title);
    }

    public int getPing_interval() {
        return ping_interval;
    }

    public String getProblem_url() {
        return FYStringUtils.clearNull(problem_url);
    }

    public boolean isEnable_anti_addiction() {
        return enable_anti_addiction;
    }

    public void setAddiction_tip_title(String addiction_tip_title) {
        this.addiction_tip_title = addiction_tip_title;
    }

    public void setChildren_privacy_url(String children_privacy_url) {
        this.children_privacy_url = children_privacy_url;
    }

    public void setEnable_anti_addiction(boolean enable_anti_addiction) {
        this.enable_anti_addiction = enable_anti_addiction;
    }

    public void setHealth_tip(String health_tip) {
        this.health_tip = health_tip;
    }

    public void setHealth_tip_title(String health_tip_title) {
        this.health_tip_title = health_tip_title;
    }

    public void setPing_interval(int ping_interval) {
        this.ping_interval = ping_interval;
    }

    public void setProblem_url(String problem_url) {
        this.problem_url = problem_url;
    }
}
