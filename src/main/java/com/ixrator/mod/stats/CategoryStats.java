/*
 * Sends one statistics event per user action in the category, book city, rank and brightness
 * screens. Each public method passes a fixed action name to event, with a book id (0 when no book
 * is involved) and a module or rank id (empty when there is none). event forwards these to
 * StatsEvents.report.
 */
package com.ixrator.mod.stats;

import com.ixrator.mod.stats.common.StatsEvents;

/**
 * Events of the category tab, the book city modules, the rank rows and the reader's brightness,
 * each named by its action and sent through StatsEvents with the module or rank it happened in.
 */
public final class CategoryStats {
    private CategoryStats() {
    }

    private static void event(String action, long bookId, String module) {
        // Argument order matters. report takes bookId, index, refer, action, module, eventId,
        // traceId, so the first empty string is index, refer is always CATEGORY, and eventId and
        // traceId are always empty.
        StatsEvents.report(bookId, "", "CATEGORY", action, module, "", "");
    }

    public static void reportFemaleTab() {
        event("FEMALE_TAB", 0L, "");
    }

    public static void reportMaleTab() {
        event("MALE_TAB", 0L, "");
    }

    public static void reportCategoryListBookClick(long bookId) {
        event("LIST_BOOK", bookId, "");
    }

    public static void reportCategoryModuleBookClick(String moduleId, long bookId) {
        event("MODULE_BOOK", bookId, moduleId);
    }

    public static void reportModuleSwitch(String moduleId) {
        event("CITY_SWITCH", 0L, moduleId);
    }

    public static void reportCityModuleBookClick(String moduleId, long bookId) {
        event("CITY_BOOK", bookId, moduleId);
    }

    public static void reportTypeZeroBookClick(long bookId) {
        event("CITY_TYPE0_BOOK", bookId, "");
    }

    public static void reportTypeOneBookClick(long bookId) {
        event("CITY_TYPE1_BOOK", bookId, "");
    }

    public static void reportTypeTwoBookClick(long bookId) {
        event("CITY_TYPE2_BOOK", bookId, "");
    }

    /**
     * The rank id travels in the module field. Month-rank and other rank clicks differ only by
     * their action.
     */
    public static void clickMonthRankBook(String rankId, long bookId) {
        event("MONTH_RANK_BOOK", bookId, rankId);
    }

    public static void clickRankBook(String rankId, long bookId) {
        event("RANK_BOOK", bookId, rankId);
    }

    public static void reportBrightnessChange() {
        event("BRIGHTNESS", 0L, "");
    }

    public static void reportAutoBrightness() {
        event("AUTO_BRIGHTNESS", 0L, "");
    }
}
