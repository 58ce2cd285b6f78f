/*
 * Plain mutable holder for four Strings: content, fromaccount, name and touxiang. Each has a
 * getter and a setter. It has no parent type and no checks, so the setters accept null.
 */
package com.jy.patient.android.model;

public class MessageModel {
    /**
     * All four fields start as null until a setter is called.
     */
    private String content;
    private String fromaccount;
    private String name;
    private String touxiang;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromaccount() {
        return fromaccount;
    }

    public void setFromaccount(String fromaccount) {
        this.fromaccount = fromaccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }
}
