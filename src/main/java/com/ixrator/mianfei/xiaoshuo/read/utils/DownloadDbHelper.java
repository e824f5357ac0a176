/*
 * Keeps a SQLite record of downloaded chapters, and reads or removes its rows by book. getInstance
 * builds the helper lazily on the global context and rebuilds it when that context object changes.
 * queryByBookId turns each matching row into a BookDownloadDBBean, and delete removes the rows
 * that match both ids of a bean.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrator.app.bean.BookDownloadDBBean;
import com.teltaza.base.common.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of downloaded chapters: table chapter_download (bookId, chapterId) in
 * "chapter_download.db".
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static DownloadDbHelper instance;
    private Context context;

    private DownloadDbHelper(Context context) {
        super(context, "chapter_download.db", null, 1);
    }

    /** The helper of the running application's database. */
    public static synchronized DownloadDbHelper getInstance() {
        Context app = BaseApplication.context.getGlobalContext();
        // Contexts are compared by reference: a different global context object gets a new helper,
        // and otherwise one helper is shared. Being synchronized keeps two threads from each
        // building one.
        if (instance == null || instance.context != app) {
            instance = new DownloadDbHelper(app);
            instance.context = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The rows have no key or unique constraint, so the same bookId and chapterId pair can be
        // stored more than once.
        db.execSQL("CREATE TABLE chapter_download (bookId TEXT NOT NULL, chapterId INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<BookDownloadDBBean> queryByBookId(String bookId) {
        List<BookDownloadDBBean> chapters = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. An unknown bookId
        // gives an empty list, not null.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT bookId, chapterId FROM chapter_download WHERE bookId = ?", new String[]{bookId})) {
            while (cursor.moveToNext()) {
                BookDownloadDBBean chapter = new BookDownloadDBBean();
                chapter.bookId = cursor.getString(0);
                chapter.chapterId = cursor.getLong(1);
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    public void delete(BookDownloadDBBean chapter) {
        // chapterId is bound as text. SQLite compares it with the INTEGER column by numeric
        // affinity, so 42 matches '42'. Every matching row is deleted, duplicates included.
        getWritableDatabase().delete("chapter_download", "bookId = ? AND chapterId = ?",
                new String[]{chapter.bookId, String.valueOf(chapter.chapterId)});
    }
}
