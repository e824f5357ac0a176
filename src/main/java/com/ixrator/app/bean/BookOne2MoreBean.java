/*
 * A three-level tree filled from the backend's answer: the bean wraps one ModuleBean, which holds
 * ColumnBeans, and each ColumnBean holds BookBeans with an id, name and cover. Only a module's
 * column list can be replaced after creation. Its type matches
 * BookCityChildChangeBean.getChildColumns, so a module's next batch can be set in directly.
 */
package com.ixrator.app.bean;

import java.util.List;

/** A book city module of one book and four more. */
public class BookOne2MoreBean {
    private ModuleBean bookCityModuleBean;

    public ModuleBean getBookCityModuleBean() {
        return bookCityModuleBean;
    }

    /** The module: its columns of books. */
    public static class ModuleBean {
        private String id;
        private int type;
        private String title;
        private String tag;
        private List<ColumnBean> childColumns;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public List<ColumnBean> getChildColumns() {
            return childColumns;
        }

        public void setChildColumns(List<ColumnBean> childColumns) {
            this.childColumns = childColumns;
        }
    }

    /** One column of books. */
    public static class ColumnBean {
        private List<BookBean> books;

        public List<BookBean> getBooks() {
            return books;
        }
    }

    /** One book of a column. */
    public static class BookBean {
        /**
         * ChapterContentReq and BookDownloadDBBean carry the book id as a String, so this long has
         * to be converted between them.
         */
        private long bookId;
        private String bookName;
        private String cover;

        public long getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getCover() {
            return cover;
        }
    }
}
