package com.ixrator.app.bean;

import java.util.List;

/** The new-user gift bags, one per day. */
public class BookPeopleNewBean {
    private List<BookNewUserBagStatusesBean> newUserBagStatuses;

    public List<BookNewUserBagStatusesBean> getNewUserBagStatuses() {
        // One entry per day. Returned as held, not copied.
        return newUserBagStatuses;
    }
}
