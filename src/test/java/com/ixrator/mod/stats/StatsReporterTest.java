/*
 * Checks that StatsReporter's events reach StandInServer as POST /Api/Stats/upload bodies, with
 * every field in a fixed order and empty slots kept. The failure counter is static, so it is read
 * first and compared at the end, which only tests that this run added no failures.
 */
package com.ixrator.mod.stats;

import com.ixrator.app.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** Statistics events reach the statistics server (its stand-in) with their slots. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Matches the whole recorded request line (method, path and body) exactly, so any change in
     * field order or in an empty slot fails the wait.
     */
    private static void received(String event) {
        Waits.until(() -> StandInServer.requests().contains("POST /Api/Stats/upload " + event));
    }

    @Test
    public void sendsEventsToTheStatisticsServer() {
        int failed = StatsReporter.getFailedCount();
        StatsReporter.reportClassFltab(2);
        // reportClassFltab(2) fills count=2, refer=CLASS and action=FLTAB, leaves bookId at 0 and
        // sends realtime=0.
        received("bookId=0&index=&refer=CLASS&count=2&action=FLTAB&params=&extra=&realtime=0");
        // The book id stays in its slot whatever refer says.
        StatsReporter.reportBookRp("BOOKSTORE", "B2", "x", 77L);
        // BOOKSTORE goes to index, B2 to params, x to extra and 77 to bookId; refer is BOOK_DETAIL
        // and realtime=1.
        received("bookId=77&index=BOOKSTORE&refer=BOOK_DETAIL&count=0&action=RP&params=B2&extra=x&realtime=1");
        // Waits until nothing is pending, so that a failure arriving late would already be counted
        // before the comparison.
        Waits.until(() -> StatsReporter.getPendingCount() == 0);
        assertEquals(failed, StatsReporter.getFailedCount());
    }
}
