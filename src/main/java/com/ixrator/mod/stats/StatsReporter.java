/*
 * Turns app events into positional calls on the object returned by EventUploader.getInstance().
 * The one exception is reportEventExtended, which hands off to StatsEvents.report instead. Each
 * reporter fixes some arguments to literal strings, such as an area like BOOKSHELF, READER or
 * SEARCH, an event code, or a constant trailing value. The caller's book ID, counts and strings
 * fill the remaining slots. Caller-supplied int counts either stay ints for the
 * uploadWithCount/sendWithCount entry points or become text through String.valueOf for
 * upload/send, so the same number can reach the uploader in two forms. The class holds no fields,
 * so nothing has to be initialised or called in any order here.
 */
package com.ixrator.mod.stats;

import com.ixrator.mod.stats.common.StatsEvents;
import com.ixrator.mod.stats.common.upload.EventUploader;

/**
 * 统计上报工具类 用于收集和上报应用内的各种事件数据
 */
public class StatsReporter {

    /**
     * Forwards to reportEventWithCount with count 0, which then adds an empty params string. So
     * reportEvent(5, i, r, a) ends as uploadWithCount(5, i, r, 0, a, "").
     */
    public static void reportEvent(long bookId, String index, String refer, String action) {
        reportEventWithCount(bookId, index, refer, 0, action);
    }

    /**
     * Middle step of the overload chain: it keeps the caller's int count and fills the trailing
     * params slot with an empty string before delegating to reportFullEvent.
     */
    public static void reportEventWithCount(long bookId, String index, String refer, int count, String action) {
        reportFullEvent(bookId, index, refer, count, action, "");
    }

    /**
     * 上报事件（书籍ID为0，无扩展参数）
     *
     * @param index  事件标识
     * @param refer   引用来源
     * @param action   操作动作
     */
    public static void reportLocalEvent(String index, String refer, String action) {
        // Sends 0L as the book ID, the same value that reporters further down pass when an event
        // carries no book.
        reportFullEvent(0L, index, refer, 0, action, "");
    }

    /**
     * 上报事件（书籍ID为0，包含计数）
     *
     * @param index  事件标识
     * @param refer   引用来源
     * @param count   计数值
     * @param action   操作动作
     */
    public static void reportLocalEventWithCount(String index, String refer, int count, String action) {
        // Equivalent to reportEventWithCount(0L, index, refer, count, action), with the params
        // slot left empty.
        reportFullEvent(0L, index, refer, count, action, "");
    }

    /**
     * 上报事件（书籍ID为0，包含计数和扩展参数）
     *
     * @param index  事件标识
     * @param refer   引用来源
     * @param count   计数值
     * @param action   操作动作
     * @param extraParams 扩展参数
     */
    public static void reportLocalEventWithExtra(String index, String refer, int count, String action, String extraParams) {
        // The only local variant that lets the caller fill the trailing params slot; extraParams
        // goes through this method unchanged.
        reportFullEvent(0L, index, refer, count, action, extraParams);
    }

    /**
     * 上报完整事件（所有参数）
     *
     * @param bookId  书籍ID
     * @param index   事件标识
     * @param refer    引用来源
     * @param count    计数值
     * @param action     操作动作
     * @param params 事件参数
     */
    public static void reportFullEvent(long bookId, String index, String refer, int count, String action, String params) {
        // The five overloads above, plus reportReadErenl, reportBookshelfJ6, reportBookshelfJ7 and
        // reportBookstoreC11, reach the uploader only through this line. Reordering its arguments
        // therefore changes all of them at once.
        EventUploader.getInstance().uploadWithCount(bookId, index, refer, count, action, params);
    }

    /**
     * 上报完整事件（字符串版本）
     *
     * @param bookId  书籍ID
     * @param index   事件索引
     * @param refer    引用来源
     * @param action   操作动作
     * @param params 事件参数
     * @param extraInfo   额外信息
     */
    public static void reportFullEventStrings(long bookId, String index, String refer, String action, String params, String extraInfo) {
        // Forwards all six arguments to send in the order received. Unlike reportFullEvent there
        // is no int count, and the fourth argument carries action, whereas reportEsvNl puts "0" in
        // that same fourth slot of send.
        EventUploader.getInstance().send(bookId, index, refer, action, params, extraInfo);
    }

    /**
     * 上报扩展事件
     *
     * @param bookId      书籍ID
     * @param index       事件索引
     * @param refer        引用来源
     * @param action       操作动作
     * @param module       模块名称
     * @param eventId      事件ID
     * @param traceId      追踪ID
     */
    public static void reportEventExtended(long bookId, String index, String refer, String action, String module, String eventId, String traceId) {
        // The only reporter that goes through StatsEvents.report rather than EventUploader; its
        // seven arguments are forwarded in the same order.
        StatsEvents.report(bookId, index, refer, action, module, eventId, traceId);
    }

    public static void reportSharePop(long bookId, String index, int count, String extra) {
        // The int count becomes text through String.valueOf, so 3 is sent as "3". SHARE_POP fills
        // the third argument, SHARE the fifth, and the caller's extra the last.
        EventUploader.getInstance().upload(bookId, index, "SHARE_POP", String.valueOf(count), "SHARE", extra);
    }

    public static void reportBookshelfCount(int count) {
        // No book is involved, so the call sends 0L and an empty second argument; the caller's
        // count travels only as its decimal string.
        EventUploader.getInstance().upload(0L, "", "BOOKSHELF", String.valueOf(count), "BOOKSHELF", "");
    }

    public static void reportBookshelfSjdly(long bookId, String module, int count) {
        // The module string goes in the last argument and the count text in the fourth.
        // reportBookshelfEpsjdly uses the same layout and differs only in the event code.
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(count), "SJDLY", module);
    }

    public static void reportBookshelfJ5() {
        EventUploader.getInstance().upload(0L, "", "BOOKSHELF", "0", "J5", "");
    }

    public static void reportBookshelfEpsjdly(long bookId, String module, int count) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(count), "EPSJDLY", module);
    }

    public static void reportBookstoreBooklist(long bookId, String module, int count) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "BOOKLIST", module);
    }

    public static void reportBookshelfEjShare(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", "0", "EJSHARE", "");
    }

    public static void reportBookshelfEjTop(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(count), "EJTOP", "");
    }

    public static void reportBookshelfEpj3(long bookId) {
        // EPJ3 carries the fixed trailing value "10", while reportBookshelfJ3 below sends an empty
        // string in that position.
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", "0", "EPJ3", "10");
    }

    public static void reportBookshelfJ3(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", "0", "J3", "");
    }

    public static void reportBookshelfJ10() {
        EventUploader.getInstance().upload(0L, "", "BOOKSHELF", "0", "J10", "");
    }

    public static void reportBookshelfJ6() {
        // Goes through the overload chain and ends as uploadWithCount(0, "BOOKSHELF", "J6", 1,
        // "SEARCH", ""). BOOKSHELF sits in the second argument, J6 in the third, and SEARCH in the
        // fifth, the position where the other bookshelf reporters put their event code; the count
        // is the int 1.
        reportEventWithCount(0L, "BOOKSHELF", "J6", 1, "SEARCH");
    }

    public static void reportBookshelfJ7() {
        // Through reportLocalEvent this becomes uploadWithCount(0, "", "BOOKSHELF", 0, "J7", "").
        // That is the same slot layout as the direct upload calls, but with an int 0 instead of
        // the string "0".
        reportLocalEvent("", "BOOKSHELF", "J7");
    }

    public static void reportBookshelfEpj8(long bookId) {
        // EPJ8, J8, J9 and EPJ9 all send String.valueOf(0), which is "0", plus the same trailing
        // constant "8"; only the event code differs.
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(0), "EPJ8", "8");
    }

    public static void reportBookshelfJ8(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(0), "J8", "8");
    }

    public static void reportBookshelfJ9(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(0), "J9", "8");
    }

    public static void reportBookshelfEpj9(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", String.valueOf(0), "EPJ9", "8");
    }

    public static void reportBookshelfJ4() {
        EventUploader.getInstance().upload(0L, "", "BOOKSHELF", "0", "J4", "");
    }

    public static void reportBookshelfJ2(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSHELF", "0", "J2", "");
    }

    public static void reportBookshelfEjRemove() {
        EventUploader.getInstance().upload(0L, "", "BOOKSHELF", "0", "EJRMV", "");
    }

    public static void reportBookstoreTab(int count) {
        // Passes the raw int to uploadWithCount, whereas several neighbouring bookstore reporters
        // format the count with String.valueOf and call upload.
        EventUploader.getInstance().uploadWithCount(0L, "", "BOOKSTORE", count, "BOOKSTORE", "");
    }

    public static void reportBookstoreC2() {
        // The count is fixed: String.valueOf(2) yields "2" whatever the caller does.
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", String.valueOf(2), "C2", "");
    }

    public static void reportBookstoreSctab(int count) {
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", String.valueOf(count), "SCTAB", "");
    }

    public static void reportBookstoreEpcb(long bookId, int count, String module) {
        // The EPCB/CB and EPCF/CF pairs share one layout (book ID, count text in the fourth
        // argument, module last) and differ only in the event code.
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "EPCB", module);
    }

    public static void reportBookstoreCb(long bookId, int count, String module) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "CB", module);
    }

    public static void reportBookstoreSciCon(int count) {
        EventUploader.getInstance().uploadWithCount(0L, "", "BOOKSTORE", count, "SCICON", "");
    }

    public static void reportBookstoreEpcf(long bookId, int count, String module) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "EPCF", module);
    }

    public static void reportBookstoreCf(long bookId, int count, String module) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "CF", module);
    }

    public static void reportBookstoreScExch(int count) {
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", String.valueOf(count), "SCEXCH", "");
    }

    public static void reportBookstoreC11(long bookId) {
        // Goes through reportEvent, so the call ends as uploadWithCount(bookId, "", "BOOKSTORE",
        // 0, "C11", "") with an int count of 0.
        reportEvent(bookId, "", "BOOKSTORE", "C11");
    }

    public static void reportBookstoreScTaste() {
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", "0", "SCTASTE", "");
    }

    public static void reportBookstoreEpscRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "EPSCRANK", "");
    }

    public static void reportBookstoreScRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", String.valueOf(count), "SCRANK", "");
    }

    public static void reportRankTab(int count) {
        // The rank reporters put BOOKSTORE in the second argument and RANK in the third, while
        // reporters such as reportBookstoreScRankM leave the second argument empty.
        EventUploader.getInstance().upload(0L, "BOOKSTORE", "RANK", String.valueOf(count), "RANKTAB", "");
    }

    public static void reportBookstoreScRankM() {
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", "0", "SCRANKM", "");
    }

    public static void reportBookRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "BOOKSTORE", "RANK", String.valueOf(count), "BRANK", "");
    }

    public static void reportGiftRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "BOOKSTORE", "RANK", String.valueOf(count), "GRANK", "");
    }

    public static void reportEpBookRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "BOOKSTORE", "RANK", String.valueOf(count), "EPBRANK", "");
    }

    public static void reportEpGiftRank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "BOOKSTORE", "RANK", String.valueOf(count), "EPGRANK", "");
    }

    public static void reportSearchTab(String index, int count) {
        // The caller's index goes in the second argument and the count as text in the fourth. The
        // S1 to S4 reporters below use the same layout with a fixed "0".
        EventUploader.getInstance().upload(0L, index, "SEARCH", String.valueOf(count), "SEARCH", "");
    }

    public static void reportSearchD7(long bookId, String index) {
        EventUploader.getInstance().upload(bookId, index, "SEARCH", "0", "D7", "");
    }

    public static void reportSearchS1(String index) {
        EventUploader.getInstance().upload(0L, index, "SEARCH", "0", "S1", "");
    }

    public static void reportSearchS2(String index) {
        EventUploader.getInstance().upload(0L, index, "SEARCH", "0", "S2", "");
    }

    public static void reportSearchS3(String index) {
        EventUploader.getInstance().upload(0L, index, "SEARCH", "0", "S3", "");
    }

    public static void reportSearchS4(String index) {
        EventUploader.getInstance().upload(0L, index, "SEARCH", "0", "S4", "");
    }

    public static void reportSearchS5(String index, int count) {
        EventUploader.getInstance().upload(0L, index, "SEARCH", String.valueOf(count), "S5", "");
    }

    public static void reportSearchKeyword() {
        // Sends the fixed count text "26" instead of a caller value, with SEARCH and SEARCH_RESULT
        // as the second and third arguments.
        EventUploader.getInstance().upload(0L, "SEARCH", "SEARCH_RESULT", "26", "SEARCH_KEYWORD", "");
    }

    public static void reportSearchResultD8(long bookId) {
        EventUploader.getInstance().upload(bookId, "SEARCH", "SEARCH_RESULT", "0", "D8", "");
    }

    public static void reportSearchResultS6(int count) {
        EventUploader.getInstance().upload(0L, "SEARCH", "SEARCH_RESULT", String.valueOf(count), "S6", "");
    }

    public static void reportSearchResultS7() {
        EventUploader.getInstance().upload(0L, "SEARCH", "SEARCH_RESULT", "0", "S7", "");
    }

    public static void reportBookDetailPread(long bookId, String refer, int count, String action) {
        // PREAD uses the int overload, with the caller's refer in the second argument and action
        // last. B1 and B2 below keep those positions but call upload with "0".
        EventUploader.getInstance().uploadWithCount(bookId, refer, "BOOK_DETAIL", count, "PREAD", action);
    }

    public static void reportBookDetailB1(long bookId, String refer, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", "0", "B1", action);
    }

    public static void reportBookDetailB2(long bookId, String refer, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", "0", "B2", action);
    }

    public static void reportBookPurchase(String index, String refer, int count, String action) {
        // The caller's refer fills the third argument, where reporters such as reportBookAdd hold
        // a fixed area name. No book ID is sent (0L).
        EventUploader.getInstance().upload(0L, index, refer, String.valueOf(count), "BPA", action);
    }

    public static void reportBookRateBps(long bookId, String refer, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_RATE", "0", "BPS", action);
    }

    public static void reportBookAdd(long bookId, String refer, int count, String action) {
        // ADD and ERD format the caller's count as text in the fourth argument, so a count of 7
        // becomes "7".
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", String.valueOf(count), "ADD", action);
    }

    public static void reportBookErd(long bookId, String refer, int count, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", String.valueOf(count), "ERD", action);
    }

    public static void reportBookAb1(long bookId, String refer, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", "0", "AB1", action);
    }

    public static void reportBookAb2(long bookId, String refer, String action) {
        EventUploader.getInstance().upload(bookId, refer, "BOOK_DETAIL", "0", "AB2", action);
    }

    public static void reportBookEpRp(long bookId, String refer, String action, String extra) {
        // Uses sendWithExtra, which takes a seventh argument: extra is appended after action, and
        // the count slot is fixed to "0".
        EventUploader.getInstance().sendWithExtra(bookId, refer, "BOOK_DETAIL", "0", "EPRP", action, extra);
    }

    /**
     * Unlike reportBookEpRp, bookId is the last parameter here, so a call site switching between
     * the two must reorder its arguments; reportBookRs has the same order.
     */
    public static void reportBookRp(String refer, String action, String extra, long bookId) {
        // Same slots as its exposure twin reportBookEpRp.
        EventUploader.getInstance().sendWithExtra(bookId, refer, "BOOK_DETAIL", "0", "RP", action, extra);
    }

    public static void reportBookEpRs(long bookId, String refer, String action, String extra) {
        EventUploader.getInstance().sendWithExtra(bookId, refer, "BOOK_DETAIL", "0", "EPRS", action, extra);
    }

    public static void reportBookRs(String refer, String action, String extra, long bookId) {
        // Same slots as its exposure twin reportBookEpRs.
        EventUploader.getInstance().sendWithExtra(bookId, refer, "BOOK_DETAIL", "0", "RS", action, extra);
    }

    /**
     * Sends 0L in the book-ID position and passes the book ID as text in the seventh argument, so
     * bookId 42 arrives as "42". reportBookRsr below does the same with RSR.
     */
    public static void reportBookRpr(String refer, String action, long bookId) {
        EventUploader.getInstance().sendWithExtra(0L, refer, "BOOK_DETAIL", "0", "RPR", action, String.valueOf(bookId));
    }

    public static void reportBookRsr(String refer, String action, long bookId) {
        EventUploader.getInstance().sendWithExtra(0L, refer, "BOOK_DETAIL", "0", "RSR", action, String.valueOf(bookId));
    }

    public static void reportBookstoreBcode(long bookId) {
        // BCODE and EPBCODE both send the fixed trailing value "1" and an empty second argument.
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", "0", "BCODE", "1");
    }

    public static void reportBookstoreEpBcode(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE", "0", "EPBCODE", "1");
    }

    public static void reportClassTab(int count) {
        EventUploader.getInstance().upload(0L, "", "CLASS", String.valueOf(count), "CLASS", "");
    }

    public static void reportClassFltab(int count) {
        EventUploader.getInstance().upload(0L, "", "CLASS", String.valueOf(count), "FLTAB", "");
    }

    public static void reportClassF4() {
        // Every argument after the book ID is fixed: CLASS, F4, the count text "3" from
        // String.valueOf(3), and F4 again as the event code.
        EventUploader.getInstance().upload(0L, "CLASS", "F4", String.valueOf(3), "F4", "");
    }

    public static void reportClassFlc(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "CLASS", String.valueOf(0), "FLC", "");
    }

    public static void reportClassListJr(int count) {
        // The class-list reporters put CLASS in the second argument and CLASS_LIST in the third,
        // while the class-tab reporters leave the second argument empty and use CLASS in the
        // third.
        EventUploader.getInstance().upload(0L, "CLASS", "CLASS_LIST", String.valueOf(count), "FLJR", "");
    }

    public static void reportClassListJzt(int count) {
        EventUploader.getInstance().upload(0L, "CLASS", "CLASS_LIST", String.valueOf(count), "FLJZT", "");
    }

    public static void reportClassListJzs(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "CLASS", "CLASS_LIST", String.valueOf(count), "FLJZS", "");
    }

    public static void reportClassListTag(long bookId) {
        EventUploader.getInstance().upload(bookId, "CLASS", "CLASS_LIST", "0", "FLJTAG", "");
    }

    public static void reportClassListSc(long bookId) {
        EventUploader.getInstance().upload(bookId, "CLASS", "CLASS_LIST", "0", "FLJSC", "");
    }

    public static void reportClassRankTab(int count) {
        // RANKTAB, BRANK, GRANK and their EP forms reuse the bookstore rank event codes. Here the
        // second argument is empty and the third is CLASS, so only those two arguments separate
        // the two sets.
        EventUploader.getInstance().upload(0L, "", "CLASS", String.valueOf(count), "RANKTAB", "");
    }

    public static void reportClassBrank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "CLASS", String.valueOf(count), "BRANK", "");
    }

    public static void reportClassGrank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "CLASS", String.valueOf(count), "GRANK", "");
    }

    public static void reportClassEpBrank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "CLASS", String.valueOf(count), "EPBRANK", "");
    }

    public static void reportClassEpGrank(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "CLASS", String.valueOf(count), "EPGRANK", "");
    }

    public static void reportMineTab(int count) {
        // Among the reporters with MINE in the third argument, only this one and reportMineBean
        // pass a caller count; the rest send "0".
        EventUploader.getInstance().upload(0L, "", "MINE", String.valueOf(count), "MINE", "");
    }

    public static void reportMineM2() {
        EventUploader.getInstance().upload(0L, "", "MINE", "0", "M2", "");
    }

    public static void reportMineM3() {
        EventUploader.getInstance().upload(0L, "", "MINE", "0", "M3", "");
    }

    public static void reportMineM4() {
        EventUploader.getInstance().upload(0L, "", "MINE", "0", "M4", "");
    }

    public static void reportMineM5() {
        EventUploader.getInstance().upload(0L, "", "MINE", "0", "M5", "");
    }

    public static void reportReadRead(long bookId, String extra, String action) {
        // READ and DREAD use the int overload with count 0. The caller's extra goes in the second
        // argument and action in the last.
        EventUploader.getInstance().uploadWithCount(bookId, extra, "READER", 0, "READ", action);
    }

    public static void reportReadDread(long bookId, String extra, String action) {
        EventUploader.getInstance().uploadWithCount(bookId, extra, "READER", 0, "DREAD", action);
    }

    public static void reportReadPv(long bookId, String extra, String action) {
        // The reporters from RD_PV down to RD_PD call upload with the count text "0", except
        // ERENL, which goes through reportFullEvent. Those with a bookId parameter forward it, and
        // RD_NM onward send 0L.
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_PV", action);
    }

    public static void reportReadPvs(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_PVS", action);
    }

    public static void reportReadPvb(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_PVB", action);
    }

    public static void reportReadPvt(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_PVT", action);
    }

    public static void reportReadCv(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_CV", action);
    }

    public static void reportReadErenl(long bookId, String extra, String action) {
        // Routed through reportFullEvent, so the caller's action lands in the trailing params
        // slot: uploadWithCount(bookId, extra, "READER", 0, "ERENL", action).
        reportFullEvent(bookId, extra, "READER", 0, "ERENL", action);
    }

    public static void reportReadCc(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_CC", action);
    }

    public static void reportReadCs(long bookId, String extra, String action) {
        EventUploader.getInstance().upload(bookId, extra, "READER", "0", "RD_CS", action);
    }

    public static void reportReadNm(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_NM", action);
    }

    public static void reportReadDm(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_DM", action);
    }

    public static void reportReadAa(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_AA", action);
    }

    public static void reportReadAl(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_AL", action);
    }

    public static void reportReadAs(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_AS", action);
    }

    public static void reportReadBn(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_BN", action);
    }

    public static void reportReadSbn(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_SBN", action);
    }

    public static void reportReadBg1(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_BG1", action);
    }

    public static void reportReadBg2(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_BG2", action);
    }

    public static void reportReadBg3(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_BG3", action);
    }

    public static void reportReadBg4(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_BG4", action);
    }

    public static void reportReadPu(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_PU", action);
    }

    public static void reportReadPd(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", "0", "RD_PD", action);
    }

    public static void reportReadEsc(long bookId, String extra, int count, String action) {
        // Calls sendWithExtra with an empty seventh argument; the count is sent as text, so 4
        // arrives as "4".
        EventUploader.getInstance().sendWithExtra(bookId, extra, "READER", String.valueOf(count), "RD_ESC", action, "");
    }

    public static void reportReaderEndEh(int count, String extra) {
        // READER moves to the second argument and READER_END to the third, and the caller's extra
        // fills the last slot.
        EventUploader.getInstance().upload(0L, "READER", "READER_END", String.valueOf(count), "RD_EH", extra);
    }

    public static void reportReaderEndD9(long bookId, String extra) {
        EventUploader.getInstance().upload(bookId, "READER", "READER_END", "0", "D9", extra);
    }

    public static void reportExit(long bookId, int count) {
        // The second and third arguments are both empty, and the count stays an int for
        // uploadWithCount.
        EventUploader.getInstance().uploadWithCount(bookId, "", "", count, "EXIT", "");
    }

    public static int getPendingCount() {
        // Reads straight through to the uploader on every call; nothing is cached in this class.
        return EventUploader.getInstance().getPendingCount();
    }

    public static int getFailedCount() {
        // The same pass-through as getPendingCount, for the uploader's failed count.
        return EventUploader.getInstance().getFailedCount();
    }

    public static void reportCheckin(String index, int count) {
        // The caller's index fills the third argument, where reporters such as reportBookshelfJ4
        // put a fixed area name.
        EventUploader.getInstance().upload(0L, "", index, String.valueOf(count), "CHECKIN", "");
    }

    public static void reportMineBean(int count) {
        EventUploader.getInstance().upload(0L, "", "MINE", String.valueOf(count), "BEAN", "");
    }

    public static void reportMineTask() {
        EventUploader.getInstance().upload(0L, "", "MINE", String.valueOf(0), "TASK", "");
    }

    public static void reportNotif() {
        EventUploader.getInstance().upload(0L, "", "", String.valueOf(0), "NOTIF", "");
    }

    public static void reportEpNotifB(long bookId) {
        // EPNOTIFB and NOTIFB send the fixed trailing value "14" and leave the second and third
        // arguments empty.
        EventUploader.getInstance().upload(bookId, "", "", String.valueOf(0), "EPNOTIFB", "14");
    }

    public static void reportNotifB(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "", String.valueOf(0), "NOTIFB", "14");
    }

    public static void reportEpStPop(long bookId, String index) {
        // The caller's index goes in the third argument; the trailing constant "2" is shared with
        // reportStPop.
        EventUploader.getInstance().upload(bookId, "", index, String.valueOf(0), "EPSTPOP", "2");
    }

    public static void reportStPop(long bookId, String index) {
        EventUploader.getInstance().upload(bookId, "", index, String.valueOf(0), "STPOP", "2");
    }

    public static void reportDpLink(long bookId, String index) {
        // Sends the count text "1" from String.valueOf(1), with the caller's index in the third
        // argument.
        EventUploader.getInstance().upload(bookId, "", index, String.valueOf(1), "DPLINK", "");
    }

    public static void reportSttCnb() {
        EventUploader.getInstance().upload(0L, "", "", String.valueOf(0), "STTCNB", "");
    }

    public static void reportEolNl(String index) {
        // Takes the same arguments as reportEsvNl apart from the event code. This one calls
        // uploadWithCount with an int 0, while reportEsvNl calls send with "0".
        EventUploader.getInstance().uploadWithCount(0L, "", index, 0, "EOLNL", "");
    }

    public static void reportEsvNl(String index) {
        EventUploader.getInstance().send(0L, "", index, String.valueOf(0), "ESVNL", "");
    }

    public static void reportReadMore(String index) {
        // RD_MORE puts the caller's index in the last argument, not the second as reportReadPv
        // does with its extra.
        EventUploader.getInstance().upload(0L, "", "READER", String.valueOf(0), "RD_MORE", index);
    }

    public static void reportReadMoreL(int count, String index) {
        EventUploader.getInstance().upload(0L, "", "READER", String.valueOf(count), "RD_MOREL", index);
    }

    public static void reportReadRpt(int count, String index) {
        // RD_RPT passes the int count to uploadWithCount, while RD_MOREL above sends its count as
        // text through upload.
        EventUploader.getInstance().uploadWithCount(0L, "", "READER", count, "RD_RPT", index);
    }

    public static void reportCtRead() {
        EventUploader.getInstance().upload(0L, "", "READER", String.valueOf(0), "CTREAD", "");
    }

    public static void reportPush(long bookId, int count) {
        // PUSH and EPPUSH leave the second and third arguments empty and share the trailing
        // constant "9".
        EventUploader.getInstance().upload(bookId, "", "", String.valueOf(count), "PUSH", "9");
    }

    public static void reportEpPush(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "", String.valueOf(count), "EPPUSH", "9");
    }

    public static void reportNewGift(int count) {
        EventUploader.getInstance().uploadWithCount(0L, "", "BOOKSTORE", count, "NEWGIFT", "");
    }

    public static void reportBookDetailCls(int count, long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOK_DETAIL", String.valueOf(count), "CLS", "");
    }

    public static void reportBookDetailCltag(String extra, long bookId) {
        // The caller's extra string is sent as-is in the fourth argument, the position other
        // reporters fill with count text.
        EventUploader.getInstance().upload(bookId, "", "BOOK_DETAIL", extra, "CLTAG", "");
    }

    public static void reportEpHrmd(long bookId, int count) {
        // All four HRMD reporters send HRMD as the third argument and "15" as the last; only
        // HRMDXC sends 0L.
        EventUploader.getInstance().upload(bookId, "", "HRMD", String.valueOf(count), "EPHRMD", "15");
    }

    public static void reportHrmd(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "HRMD", String.valueOf(count), "HRMD", "15");
    }

    public static void reportHrmdAdd(long bookId, int count) {
        EventUploader.getInstance().upload(bookId, "", "HRMD", String.valueOf(count), "HRMDADD", "15");
    }

    public static void reportHrmdXc(int count) {
        EventUploader.getInstance().upload(0L, "", "HRMD", String.valueOf(count), "HRMDXC", "15");
    }

    public static void reportFeedback() {
        EventUploader.getInstance().upload(0L, "", "MINE", String.valueOf(0), "FEEDB", "");
    }

    public static void reportSettings() {
        EventUploader.getInstance().upload(0L, "", "MINE", String.valueOf(0), "SETT", "");
    }

    public static void reportSettingBsr(int count) {
        // The setting reporters put MINE in the second argument and SETTING in the third; this one
        // alone passes a caller count.
        EventUploader.getInstance().upload(0L, "MINE", "SETTING", String.valueOf(count), "SETTBSR", "");
    }

    public static void reportTagList(long bookId, String extra) {
        // As in reportBookDetailCltag, extra fills the fourth argument; EPTAGL below uses the same
        // layout.
        EventUploader.getInstance().upload(bookId, "", "TAG_BOOKLIST", extra, "TAGL", "");
    }

    public static void reportEpTagList(long bookId, String extra) {
        EventUploader.getInstance().upload(bookId, "", "TAG_BOOKLIST", extra, "EPTAGL", "");
    }

    public static void reportSettingBtr() {
        EventUploader.getInstance().upload(0L, "MINE", "SETTING", "0", "SETTBTR", "");
    }

    public static void reportSettingAdw() {
        EventUploader.getInstance().upload(0L, "MINE", "SETTING", "0", "SETTADW", "");
    }

    public static void reportSetSex(String extra) {
        // The caller's extra goes in the fourth argument, and SETSEX, not SETTING, fills the
        // third.
        EventUploader.getInstance().upload(0L, "MINE", "SETSEX", extra, "SEXREAD", "");
    }

    public static void reportReadLsp(int count, String extra) {
        // RD_LSP, RD_OFFSC, RD_PVIEW, RD_PSET and RD_SETTING pass the caller's int count to
        // uploadWithCount and put extra last. RD_OFFSC, RD_PVIEW and RD_PSET use READER_SETTING as
        // the third argument instead of READER.
        EventUploader.getInstance().uploadWithCount(0L, "", "READER", count, "RD_LSP", extra);
    }

    public static void reportReadOffsc(int count, String extra) {
        EventUploader.getInstance().uploadWithCount(0L, "", "READER_SETTING", count, "RD_OFFSC", extra);
    }

    public static void reportReadFrty(long bookId, String extra) {
        EventUploader.getInstance().upload(bookId, "", "READER", "0", "RD_FRTY", extra);
    }

    public static void reportReadFail(long bookId, String extra, String action, String ext) {
        // Forwards three caller strings: extra as the fourth argument, action as the sixth and ext
        // as the seventh of sendWithExtra.
        EventUploader.getInstance().sendWithExtra(bookId, "", "READER", extra, "RD_FAIL", action, ext);
    }

    public static void reportReadFbk(long bookId, String extra) {
        EventUploader.getInstance().upload(bookId, "", "READER", "0", "RD_FBK", extra);
    }

    public static void reportDownload(String index, long bookId, String action) {
        // The caller's index sits in the third argument and action in the last, with an int count
        // of 0.
        EventUploader.getInstance().uploadWithCount(bookId, "", index, 0, "DL", action);
    }

    public static void reportDownloadCustom(String index, long bookId, String action, String extra, String key, String value) {
        // The call is uploadWithExtra(bookId, index, value, action, "DLC", extra, key): value
        // becomes the third argument, action the fourth, extra the sixth and key the seventh.
        // Because key and value are both String, the compiler does not catch them being swapped at
        // a call site.
        EventUploader.getInstance().uploadWithExtra(bookId, index, value, action, "DLC", extra, key);
    }

    public static void reportTryRead(int count, String extra) {
        // The count is sent as text, and extra fills the last argument.
        EventUploader.getInstance().upload(0L, "", "BOOKSTORE", String.valueOf(count), "TRYR", extra);
    }

    public static void reportEpFloat(long bookId, int count, String extra, String action) {
        // The caller's extra fills the third argument and action the last; FLOAT below is
        // identical except for the event code.
        EventUploader.getInstance().upload(bookId, "", extra, String.valueOf(count), "EPFLOAT", action);
    }

    public static void reportFloat(long bookId, int count, String extra, String action) {
        EventUploader.getInstance().upload(bookId, "", extra, String.valueOf(count), "FLOAT", action);
    }

    public static void reportSelectEp(long bookId) {
        // Each select/new/finish pair shares its third argument and trailing constant: "11" with
        // BOOKSTORE_SELECT, "12" with BOOKSTORE_NEW and "13" with BOOKSTORE_FINISH.
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_SELECT", String.valueOf(0), "EPSCSLE", "11");
    }

    public static void reportSelect(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_SELECT", "0", "SCSLE", "11");
    }

    public static void reportNewEp(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_NEW", String.valueOf(0), "EPSCNEW", "12");
    }

    public static void reportNew(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_NEW", "0", "SCNEW", "12");
    }

    public static void reportFinishEp(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_FINISH", String.valueOf(0), "EPSCFIN", "13");
    }

    public static void reportFinish(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "BOOKSTORE_FINISH", String.valueOf(0), "SCFIN", "13");
    }

    public static void reportDiscover(int count) {
        // Takes a count but no book ID and leaves the second and third arguments empty. The nearby
        // reporters below use DISCOVER as the third argument and "16" last.
        EventUploader.getInstance().upload(0L, "", "", String.valueOf(count), "DISCOVER", "");
    }

    public static void reportNearby(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "DISCOVER", String.valueOf(0), "NEAR", "16");
    }

    public static void reportNearbyRead(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "DISCOVER", String.valueOf(0), "NEARREAD", "16");
    }

    public static void reportNearbyAdd(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "DISCOVER", String.valueOf(0), "NEARADD", "16");
    }

    public static void reportDiscoverBooklist(long bookId) {
        // The count text is the fixed "1", and the trailing constant "17" matches
        // reportEpDiscoverBooklist.
        EventUploader.getInstance().upload(bookId, "", "DISCOVER", "1", "BOOKLIST", "17");
    }

    public static void reportEpDiscoverBooklist(String extra) {
        // sendWithExtra receives "17" as the sixth argument and the caller's extra as the seventh,
        // with 0L as the book ID.
        EventUploader.getInstance().sendWithExtra(0L, "", "DISCOVER", "1", "EPBOOKLIST", "17", extra);
    }

    public static void reportEpNearby(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "DISCOVER", "0", "EPNEAR", "16");
    }

    public static void reportEpSetPush(String extra) {
        // The caller's extra fills the third argument; SETPUSH below has the same layout.
        EventUploader.getInstance().upload(0L, "", extra, "0", "EPSETPUSH", "");
    }

    public static void reportSetPush(String extra) {
        EventUploader.getInstance().upload(0L, "", extra, "0", "SETPUSH", "");
    }

    public static void reportReadPview(int count, String extra) {
        EventUploader.getInstance().uploadWithCount(0L, "", "READER_SETTING", count, "RD_PVIEW", extra);
    }

    public static void reportReadPset(int count, String extra) {
        EventUploader.getInstance().uploadWithCount(0L, "", "READER_SETTING", count, "RD_PSET", extra);
    }

    public static void reportReadSetting(int count, String extra) {
        EventUploader.getInstance().uploadWithCount(0L, "", "READER", count, "RD_SETTING", extra);
    }

    public static void reportReadShowFail(long bookId, String extra) {
        // Uses the int overload with count 0 and puts extra in the last argument.
        EventUploader.getInstance().uploadWithCount(bookId, "", "READER", 0, "RD_SHOW_FAIL", extra);
    }

    public static void reportEpUpdatePop() {
        // All the update and hot-update reporters from here on call sendWithCount with 0L, empty
        // second, third and last arguments and count 0; only the event code differs.
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "EP_UPDATE_POP", "");
    }

    public static void reportUpdateOkClick() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "CLICK_UPDATE_OK", "");
    }

    public static void reportUpdateCancelClick() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "CLICK_UPDATE_CANCEL", "");
    }

    public static void reportUpdateStartDl() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "UPDATE_START_DL", "");
    }

    public static void reportUpdateDlComplete() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "UPDATE_DL_CPLT", "");
    }

    public static void reportUpdateStartInstall() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "UPDATE_START_INSTALL", "");
    }

    public static void reportUpdateFirstStart() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "UPDATE_FIRST_START", "");
    }

    public static void reportHotUpdateStartDl() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "HOT_UPDATE_START_DL", "");
    }

    public static void reportHotUpdateDlComplete() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "HOT_UPDATE_DL_CPLT", "");
    }

    public static void reportHotUpdateSuccess() {
        EventUploader.getInstance().sendWithCount(0L, "", "", 0, "HOT_UPDATE_SUCCESS", "");
    }

    public static void reportAdVideoBuffer() {
        // AD_VIDEO_BUFFER, AD_VIDEO_ERROR and AD_VIDEO_REWARD call upload with "0", while the four
        // AD_VIDEO_APP reporters below call uploadWithCount with an int 0.
        EventUploader.getInstance().upload(0L, "", "", "0", "AD_VIDEO_BUFFER", "");
    }

    public static void reportAdVideoPlayed(String index, String refer, String action) {
        // refer is passed in the fourth argument, the count-text position, and action goes last.
        EventUploader.getInstance().upload(0L, index, "", refer, "AD_VIDEO_PALYED", action);
    }

    public static void reportAdVideoError() {
        EventUploader.getInstance().upload(0L, "", "", "0", "AD_VIDEO_ERROR", "");
    }

    public static void reportAdVideoReward() {
        EventUploader.getInstance().upload(0L, "", "", "0", "AD_VIDEO_REWARD", "");
    }

    public static void reportAdVideoAppDownload() {
        EventUploader.getInstance().uploadWithCount(0L, "", "", 0, "AD_VIDEO_APP_DOWNLOAD", "");
    }

    public static void reportAdVideoAppDownloadPause() {
        EventUploader.getInstance().uploadWithCount(0L, "", "", 0, "AD_VIDEO_APP_DOWNLOAD_PAUSE", "");
    }

    public static void reportAdVideoAppDownloadFail() {
        EventUploader.getInstance().uploadWithCount(0L, "", "", 0, "AD_VIDEO_APP_DOWNLOAD_FAIL", "");
    }

    public static void reportAdVideoAppInstalled() {
        EventUploader.getInstance().uploadWithCount(0L, "", "", 0, "AD_VIDEO_APP_INSTALLED", "");
    }

    public static void reportEpAuth(long bookId, String index) {
        // The caller's index is the second argument, and the count text is fixed to "25".
        EventUploader.getInstance().upload(bookId, index, "SEARCH_AUTH_RESULT", "25", "EP_AUTH", "");
    }

    public static void reportEpSearchResult(long bookId) {
        EventUploader.getInstance().upload(bookId, "", "SEARCH_RESULT", "0", "EP_SEARCH_RESULT", "");
    }

    public static void reportEpSearchS8(long bookId) {
        // EP_S8 and C_S8 share SEARCH and SEARCH_RESULT as the second and third arguments.
        EventUploader.getInstance().upload(bookId, "SEARCH", "SEARCH_RESULT", "0", "EP_S8", "");
    }

    public static void reportSearchS8(long bookId) {
        EventUploader.getInstance().upload(bookId, "SEARCH", "SEARCH_RESULT", "0", "C_S8", "");
    }

    public static void reportEpExitPop(String extra) {
        // Sends an empty string in the fourth argument rather than "0"; reportExitPop fills that
        // slot with the caller's action.
        EventUploader.getInstance().upload(0L, "", extra, "", "EP_EXITPOP", "");
    }

    public static void reportExitPop(String extra, String action) {
        EventUploader.getInstance().upload(0L, "", extra, action, "C_EXITPOP", "");
    }

    public static void reportEpRest(String extra) {
        // EPREST passes extra as the second argument with an empty fourth; reportRestAd below
        // sends action in the fourth.
        EventUploader.getInstance().upload(0L, extra, "READER", "", "EPREST", "");
    }

    public static void reportRestAd(String extra, String action) {
        EventUploader.getInstance().upload(0L, extra, "READER", action, "C_RESTAD", "");
    }

    public static void reportEpReward() {
        // EPREWARD sends an empty fourth argument, while reportReward puts the caller's extra
        // there.
        EventUploader.getInstance().upload(0L, "", "READER", "", "EPREWARD", "");
    }

    public static void reportReward(String extra) {
        EventUploader.getInstance().upload(0L, "", "READER", extra, "C_REWARD", "");
    }
}
