/*
 * Event holding one Boolean flag; the flag is boxed, so it may be null, and unboxing a null would
 * throw.
 */
package com.jy.patient.android.evenBus;

public class NoReadNewsEvenbus {


    public NoReadNewsEvenbus(Boolean news) {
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
