/*
 * Stand-in for the app's backend (not that server): the answers that are made from the request
 * (see com.ixrator.lib.base.app.http.ApiRequest) - a category's rank page by page, a category
 * page's books, searches, recommendations, a random book, a module's next batch, the user and a chapter
 * encrypted the way ChapterCipher decrypts it - from the "books" and "chapters" of routes-app.json.
 * The fixed answers are in routes-app.json itself.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String NOTHING = "{\"status\":0,\"data\":null}";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonObject data;
    private static int batch;

    private AppRoutes() {
    }

    /** A route answering from the request's form fields (and query). */
    private interface FormRoute {
        String answer(Map<String, String> fields) throws Exception;
    }

    private static void route(String path, FormRoute route) {
        StandInServer.route(path, (p, query, body) -> {
            Map<String, String> fields = StandInServer.parse(body);
            fields.putAll(query);
            return route.answer(fields);
        });
    }

    public static void register() {
        data = JsonParser.parseReader(new InputStreamReader(AppRoutes.class.getResourceAsStream("routes-app.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        route("/Api/bookcity/BookRank", f -> {
            List<JsonObject> books = books(b -> b.get("categoryId").getAsString().equals(f.get("categoryId")));
            books.sort((a, b) -> Long.compare(b.get("popularityNum").getAsLong(), a.get("popularityNum").getAsLong()));
            JsonArray list = new JsonArray();
            int page = Integer.parseInt(f.get("pageIndex"));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(books.size(), page * PAGE_SIZE); i++) {
                JsonObject item = books.get(i).deepCopy();
                item.add("id", item.get("bookId"));
                item.add("name", item.get("bookName"));
                item.addProperty("rank", i + 1);
                list.add(item);
            }
            return ok("list", list);
        });
        route("/Api/bookcity/CategoryPage", f -> ok("list", array(books(b -> b.get("channel").getAsString().equals(f.get("type"))))));
        // A search that finds nothing is answered with status 0.
        route("/Api/bookcity/SearchResult", f -> found("list", array(books(matches(f.get("keyword"), true)))));
        route("/Api/bookcity/SearchResultList", f -> found("commentList", page(books(matches(f.get("keyword"), true)), f.get("currentCursor"))));
        route("/Api/bookcity/SearchResultAuthList", f -> found("commentList", page(books(matches(f.get("keyword"), false)), f.get("currentCursor"))));
        route("/Api/bookcity/SearchRecommdBookList", f -> {
            List<String> ids = Arrays.asList(f.get("bookIds").split(","));
            List<JsonObject> others = books(b -> !ids.contains(b.get("bookId").getAsString()));
            return ok("bookList", array(others.subList(0, Math.min(3, others.size()))));
        });
        route("/Api/bookcity/RandomPush", f -> {
            List<JsonObject> others = books(b -> data.getAsJsonObject("chapters").has(b.get("bookId").getAsString())
                    && !b.get("bookId").getAsString().equals(f.get("repeatBookId")));
            return ok("book", others.get(RANDOM.nextInt(others.size())));
        });
        route("/Api/bookcity/CityChange", f -> {
            JsonArray books = data.getAsJsonArray("books");
            JsonArray batchBooks = new JsonArray();
            for (int i = 0; i < 5; i++) {
                batchBooks.add(books.get((batch * 5 + i) % books.size()));
            }
            batch++;
            JsonObject column = new JsonObject();
            column.add("books", batchBooks);
            JsonArray columns = new JsonArray();
            columns.add(column);
            return ok("childColumns", columns);
        });
        route("/Api/user/UserSync", f -> {
            JsonObject user = new JsonObject();
            user.addProperty("userId", f.get("userId"));
            user.addProperty("nickName", "书友" + f.get("userId"));
            return ok(user);
        });
        route("/Api/read/ChapterContent", f -> {
            JsonArray chapters = data.getAsJsonObject("chapters").getAsJsonArray(f.get("bookId"));
            int seqNum = Integer.parseInt(f.get("seqNum"));
            if (chapters == null || seqNum < 1 || seqNum > chapters.size()) {
                return NOTHING;
            }
            JsonObject chapter = chapters.get(seqNum - 1).getAsJsonObject();
            String secret = Long.toHexString(RANDOM.nextLong());
            JsonObject answer = new JsonObject();
            answer.addProperty("secret", secret);
            answer.addProperty("content", encrypt(secret, chapter.get("text").getAsString()));
            answer.add("chapterTitle", chapter.get("title"));
            return ok(answer);
        });
    }

    private static List<JsonObject> books(Predicate<JsonObject> filter) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement book : data.getAsJsonArray("books")) {
            if (filter.test(book.getAsJsonObject())) {
                books.add(book.getAsJsonObject());
            }
        }
        return books;
    }

    /** Books whose name or author (byName) or whose author (otherwise) holds the keyword. */
    private static Predicate<JsonObject> matches(String keyword, boolean byName) {
        return b -> b.get("authorName").getAsString().contains(keyword)
                || (byName && b.get("bookName").getAsString().contains(keyword));
    }

    private static JsonArray page(List<JsonObject> books, String cursor) {
        int page = Integer.parseInt(cursor);
        return array(books.subList(Math.min(books.size(), (page - 1) * PAGE_SIZE), Math.min(books.size(), page * PAGE_SIZE)));
    }

    private static JsonArray array(List<JsonObject> books) {
        JsonArray array = new JsonArray();
        books.forEach(array::add);
        return array;
    }

    private static String found(String name, JsonArray books) {
        return books.size() == 0 ? NOTHING : ok(name, books);
    }

    private static String ok(String name, JsonElement value) {
        JsonObject content = new JsonObject();
        content.add(name, value);
        return ok(content);
    }

    private static String ok(JsonElement content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.add("data", content);
        return answer.toString();
    }

    /** Base64 of a random IV and the text under AES/CBC/PKCS5Padding, keyed by the MD5 of the secret. */
    private static String encrypt(String secret, String text) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(secret.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] content = Arrays.copyOf(iv, 16 + encrypted.length);
        System.arraycopy(encrypted, 0, content, 16, encrypted.length);
        return Base64.getEncoder().encodeToString(content);
    }
}
