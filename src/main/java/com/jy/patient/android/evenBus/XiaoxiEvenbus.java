/*
 * Event holding one Boolean flag, with the same shape as NoReadNewsEvenbus; the flag may be null.
 */
package com.jy.patient.android.evenBus;

public class XiaoxiEvenbus {


    public XiaoxiEvenbus(Boolean news) {
        isNews = news;
    }

    private Boolean isNews;

    public Boolean getNews() {
        return isNews;
    }

    public void setNews(Boolean news) {
        isNews = news;
    }
}
