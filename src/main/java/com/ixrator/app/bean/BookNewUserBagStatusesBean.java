/*
 * The day and isToday values are read-only, but status has a setter so the client can change it,
 * e.g. to 3 once a bag is taken.
 */
package com.ixrator.app.bean;

/** One day's new-user gift bag: status 3 means taken. */
public class BookNewUserBagStatusesBean {
    private int day;
    private int status;
    private int isToday;

    public int getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsToday() {
        return isToday;
    }
}
