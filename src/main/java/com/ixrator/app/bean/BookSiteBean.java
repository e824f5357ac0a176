package com.ixrator.app.bean;

/** The category tab's floating recommendation. */
public class BookSiteBean {
    private SiteBean suspensionSite;

    public SiteBean getSuspensionSite() {
        return suspensionSite;
    }

    /** What the floating button opens: type 1 a book, 3 an ad of adChannalCode, otherwise link. */
    public static class SiteBean {
        private int type;
        /**
         * Only the field matching type is used: bookId for 1, adChannalCode for 3, link for any
         * other type.
         */
        private long bookId;
        private String iconPath;
        private String adChannalCode;
        private String link;

        public int getType() {
            return type;
        }

        public long getBookId() {
            return bookId;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getAdChannalCode() {
            return adChannalCode;
        }

        public String getLink() {
            return link;
        }
    }
}
