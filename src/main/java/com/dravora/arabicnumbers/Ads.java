/*
 * Has no setters, so values arrive only through the database's mapping. Each field name must match
 * its key exactly, and an absent key leaves that field null.
 */
package com.dravora.arabicnumbers;

/**
 * Ad data of the database node "arabicNumber": the app link, two ad images and two ad texts. The
 * database maps the node's keys onto these fields through the no-argument constructor.
 */
public class Ads {

    private String appUrl, imagUrl1, imagUrl2, text1, text2;

    public String getAppUrl() {
        return appUrl;
    }

    public String getImagUrl1() {
        return imagUrl1;
    }

    public String getImagUrl2() {
        return imagUrl2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }
}
