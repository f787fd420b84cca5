// Stand-in for the app's API server, written from the app's calls (net/request/*, parsed by
// data/CigaretteJsonParser). The catalogue side, seeded from the data file: categories,
// cigarettes with photo sets and scores, viewpoints and appreciation pieces, comments and
// replies, home / rank / search lists, and the anti-counterfeit code checks with scan history.
package server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import server.Api.Call;
import server.Api.Fail;
import server.Api.User;

final class Catalog {
    /** A cigarette or a viewpoint: seed fields, comments (newest first) and user scores. */
    static final class Item {
        final Map<String, String> f;
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Map<String, int[]> scores = new HashMap<>();

        Item(Map<String, String> f) {
            this.f = f;
        }

        String id() {
            return f.get("id");
        }
    }

    private final List<Map<String, String>> groups;
    private final Map<String, Map<String, String>> brands = new LinkedHashMap<>();
    private final Map<String, Item> cigs = new LinkedHashMap<>(), views = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> codes = new HashMap<>();
    private final Map<String, String> firstScan = new HashMap<>();
    private final Map<String, Integer> scanCount = new HashMap<>();
    private int nextComment = 1;

    Catalog(Map<String, List<Map<String, String>>> rows) {
        groups = rows.getOrDefault("group", List.of());
        rows.getOrDefault("brand", List.of()).forEach(r -> brands.put(r.get("sortid"), r));
        rows.getOrDefault("cig", List.of()).forEach(r -> cigs.put(r.get("id"), new Item(r)));
        rows.getOrDefault("view", List.of()).forEach(r -> views.put(r.get("id"), new Item(r)));
        rows.getOrDefault("code", List.of()).forEach(r -> codes.put(r.get("code"), r));
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, String> r : rows.getOrDefault("comment", List.of())) {
            Item target = (r.get("on").startsWith("c") ? cigs : views).get(r.get("on").substring(1));
            String time = now.minusMinutes(Api.num(r.get("minutes"), 60)).format(Api.MINUTE);
            target.comments.add(0, comment(r.get("name"), r.get("level"), r.get("content"), null, time,
                    r.getOrDefault("price", ""), r.getOrDefault("province", "")));
        }
    }

    void register(Map<String, Api.Route> routes) {
        routes.put("sort/sort", c -> sorts());
        routes.put("index/hot", this::home);
        routes.put("index/rank", this::rank);
        routes.put("index/view", c -> {
            int type = c.n("type", 0);
            return Json.obj("hot_viewpoints", c.page(viewList("view", v -> type <= 0 || Api.num(v.f.get("type"), 0) == type),
                    v -> view(v, false)));
        });
        routes.put("index/appreciate", c -> Json.obj("appreciate", c.page(viewList("appreciate", v -> true), v -> view(v, false))));
        routes.put("sort/search", this::search);
        routes.put("product/querysug", this::suggest);
        routes.put("product/detail", c -> cig(find(cigs, c.s("ID")), c.optUser(), true));
        routes.put("news/detail", c -> view(find(views, c.s("viewpoint_id")), true));
        routes.put("product/getcomment", c -> Json.obj("coments", c.page(find(cigs, c.s("ID")).comments, m -> m)));
        routes.put("news/getcomment", c -> Json.obj("coments", c.page(find(views, c.s("viewpoint_id")).comments, m -> m)));
        routes.put("product/addcomment", c -> addComment(c, find(cigs, c.s("ID"))));
        routes.put("news/addcomment", c -> addComment(c, find(views, c.s("viewpoint_id"))));
        routes.put("product/score", this::rate);
        routes.put("product/qrcode", this::checkCode);
        routes.put("product/qrcodehistory", c -> Json.obj("products", c.page(c.user().scans, m -> m)));
        routes.put("product/qrcodedel", c -> {
            c.user().scans.clear();
            return Json.obj();
        });
    }

    private static Item find(Map<String, Item> items, String id) {
        Item item = items.get(id);
        if (item == null) {
            throw new Fail(-1, "内容不存在: " + id);
        }
        return item;
    }

    // ---- categories: four groups "0".."3", each {sortid, csort:[brand]}

    private Map<String, Object> sorts() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, String> g : groups) {
            List<Object> items = new ArrayList<>();
            for (Map<String, String> b : brands.values()) {
                if (b.get("group").equals(g.get("key"))) {
                    items.add(Json.obj("h_level", Api.num(b.get("hot"), 0), "sortid", b.get("sortid"),
                            "title", b.get("title"), "title_pinyin", b.get("pinyin")));
                }
            }
            out.put(g.get("key"), Json.obj("sortid", g.get("sortid"), "csort", items));
        }
        return out;
    }

    // ---- cigarettes

    private static double dbl(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Average of one grade (0 taste, 1 appearance, 2 value for money): seed average and votes plus user scores. */
    private static double grade(Item c, int dim) {
        int votes = Api.num(c.f.get("votes"), 0);
        double sum = dbl(c.f.get(new String[] {"taste", "look", "value"}[dim])) * votes;
        for (int[] s : c.scores.values()) sum += s[dim];
        int n = votes + c.scores.size();
        return n == 0 ? 0 : sum / n;
    }

    private static double score(Item c) {
        return (grade(c, 0) + grade(c, 1) + grade(c, 2)) / 3;
    }

    private static String one(double d) {
        return String.format("%.1f", d);
    }

    private static String unit(String v, String unit) {
        return v == null || v.isEmpty() ? "" : v + unit;
    }

    /** The Cig object (parseCigarette); detail adds photolist and the three newest comments. */
    private Map<String, Object> cig(Item c, User u, boolean detail) {
        Map<String, String> f = c.f;
        int[] mine = u == null ? null : c.scores.get(u.id);
        Map<String, Object> m = Json.obj("id", c.id(), "name", f.get("name"), "vulgo", f.get("vulgo"),
                "score", one(score(c)), "price", f.get("price"), "commentnum", c.comments.size(),
                "score_num", Api.num(f.get("votes"), 0) + c.scores.size(), "photo", Api.img("c" + c.id()),
                "is_score", mine == null ? 0 : 1, "score_taste_grade", mine == null ? 0 : mine[0],
                "score_appearance_grade", mine == null ? 0 : mine[1], "score_cost_performance", mine == null ? 0 : mine[2],
                "credibility", f.get("credibility"), "taste_grade", one(grade(c, 0)), "appearance_grade", one(grade(c, 1)),
                "cost_performance", one(grade(c, 2)), "type", f.get("type"), "tar_conten", unit(f.get("tar"), "mg"),
                "nicotine_content", unit(f.get("nicotine"), "mg"), "co_content", unit(f.get("co"), "mg"),
                "cigarette_length", unit(f.get("length"), "mm"), "appearance", f.get("appearance"),
                "num_per_box", f.get("box"), "sale_type", f.get("sale"), "product_status", f.get("status"),
                "catrame", f.get("catrame"));
        if (detail) {
            List<Object> sets = new ArrayList<>();
            String[] counts = f.getOrDefault("photos", "").split(",");
            for (int cat = 0; cat < 8; cat++) {
                List<Object> set = new ArrayList<>();
                for (int i = 1; i <= (cat < counts.length ? Api.num(counts[cat], 0) : 0); i++) {
                    String name = "c" + c.id() + "-" + cat + "-" + i;
                    set.add(Json.obj("thumb", Api.img(name + "-t"), "big", Api.img(name + "-b")));
                }
                sets.add(set);
            }
            m.put("photolist", sets);
            m.put("comments", c.comments.subList(0, Math.min(3, c.comments.size())));
        }
        return m;
    }

    private List<Object> cigList(Call c, List<Item> list) {
        User u = c.optUser();
        return c.page(list, x -> cig(x, u, false));
    }

    /** Rank by type: 0 score, 1 most commented, 2 newest, 3 value for money; other types rank by score. */
    private Map<String, Object> rank(Call c) {
        int type = c.n("type", 0);
        Comparator<Item> by = switch (type) {
            case 1 -> Comparator.comparingInt((Item x) -> x.comments.size());
            case 2 -> Comparator.comparingInt((Item x) -> Api.num(x.id(), 0));
            case 3 -> Comparator.comparingDouble((Item x) -> grade(x, 2));
            default -> Comparator.comparingDouble(Catalog::score);
        };
        List<Item> list = new ArrayList<>(cigs.values());
        list.sort(by.reversed());
        return Json.obj("cigarettes", cigList(c, list));
    }

    /** sort/search: filters, then order 1 price / 2 tar / 3 score, ordertype 0 ascending / 1 descending. */
    private Map<String, Object> search(Call c) {
        String brand = c.s("brand"), query = c.s("query").toLowerCase();
        double tar = dbl(c.s("tar_content")), nicotine = dbl(c.s("nicotine")), co = dbl(c.s("co"));
        int min = c.n("price_min", 0), max = c.n("price_max", 0), type = c.n("type", 0);
        List<Item> list = new ArrayList<>();
        for (Item x : cigs.values()) {
            Map<String, String> b = brands.getOrDefault(x.f.get("brand"), Map.of());
            if (!brand.isEmpty() && !brand.equals(x.f.get("brand")) && !brand.equals(groupSortId(b))) continue;
            if (!query.isEmpty() && !(x.f.get("name") + " " + x.f.get("vulgo") + " " + b.get("title")).toLowerCase().contains(query)) continue;
            if (over(x.f.get("tar"), tar) || over(x.f.get("nicotine"), nicotine) || over(x.f.get("co"), co)) continue;
            double price = dbl(x.f.get("price"));
            if (min > 0 && price < min || max > 0 && price > max) continue;
            if (type > 0 && Api.num(x.f.get("cat"), 0) != type) continue;
            list.add(x);
        }
        ToDoubleFunction<Item> key = switch (c.n("order", 0)) {
            case 1 -> x -> dbl(x.f.get("price"));
            case 2 -> x -> dbl(x.f.get("tar"));
            case 3 -> Catalog::score;
            default -> null;
        };
        if (key != null) {
            Comparator<Item> by = Comparator.comparingDouble(key);
            list.sort(c.n("ordertype", 0) == 1 ? by.reversed() : by);
        }
        return Json.obj("cigarettes", cigList(c, list));
    }

    /** A positive limit filters out values above it. */
    private static boolean over(String value, double limit) {
        return limit > 0 && dbl(value) > limit;
    }

    private String groupSortId(Map<String, String> brand) {
        return groups.stream().filter(g -> g.get("key").equals(brand.get("group"))).map(g -> g.get("sortid")).findFirst().orElse("");
    }

    private Map<String, Object> suggest(Call c) {
        String q = c.s("query").toLowerCase();
        Set<String> names = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            brands.values().forEach(b -> { if (b.get("title").toLowerCase().contains(q)) names.add(b.get("title")); });
            cigs.values().forEach(x -> {
                if ((x.f.get("name") + " " + x.f.get("vulgo")).toLowerCase().contains(q)) names.add(x.f.get("name"));
            });
        }
        return Json.obj("sug_list", names.stream().limit(10).map(n -> (Object) Json.obj("name", n)).toList());
    }

    private Map<String, Object> rate(Call c) {
        User u = c.user();
        Item x = find(cigs, c.s("cigarette_id"));
        int[] s = {c.n("taste_grade", 0), c.n("appearance_grade", 0), c.n("cost_performance", 0)};
        for (int v : s) {
            if (v < 1 || v > 10) throw new Fail(-1, "评分须在1到10之间");
        }
        x.scores.put(u.id, s);
        return Json.obj();
    }

    // ---- home, viewpoints, appreciation

    private Map<String, Object> home(Call c) {
        User u = c.optUser();
        List<Object> fresh = new ArrayList<>(), maybe = new ArrayList<>(), banners = new ArrayList<>();
        cigs.values().stream().filter(x -> "1".equals(x.f.get("new"))).forEach(x -> fresh.add(cig(x, u, false)));
        // the first page of the unfiltered sort/search, which the app pages on from here
        cigs.values().stream().limit(6).forEach(x -> maybe.add(cig(x, u, false)));
        views.values().stream().filter(v -> "1".equals(v.f.get("banner")))
                .forEach(v -> banners.add(Json.obj("id", v.id(), "photo", Api.img("banner-" + v.id()), "title", v.f.get("title"))));
        List<Object> hot = viewList("view", v -> true).stream()
                .sorted(Comparator.comparingInt((Item v) -> v.comments.size()).reversed()).limit(3)
                .map(v -> (Object) view(v, false)).toList();
        return Json.obj("top_big_photo_cigarettes", banners, "new_arrival_cigarettes", fresh, "hot_viewpoints", hot,
                "maybe_interested", maybe);
    }

    /** Viewpoints of one list ("view" or "appreciate"), newest first. */
    private List<Item> viewList(String list, Predicate<Item> keep) {
        return views.values().stream().filter(v -> list.equals(v.f.get("list")) && keep.test(v))
                .sorted(Comparator.comparing((Item v) -> v.f.get("time")).reversed()).toList();
    }

    /** The VP object (parseViewpoint): HTML content in detail, a plain-text summary in lists. */
    private Map<String, Object> view(Item v, boolean detail) {
        String html = v.f.getOrDefault("content", "").replaceAll("\\{img:([\\w-]+)}", "<img src=\"" + Api.BASE + "/img/$1.png\"/>");
        String text = html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        Map<String, Object> m = Json.obj("id", v.id(), "title", v.f.get("title"), "time", v.f.get("time"),
                "come_from", v.f.get("from"), "photo", Api.img("vp" + v.id()),
                "content", detail ? html : text.substring(0, Math.min(60, text.length())), "commentnum", v.comments.size());
        if (detail) {
            m.put("comments", v.comments.subList(0, Math.min(3, v.comments.size())));
        }
        return m;
    }

    // ---- comments and replies

    private Map<String, Object> comment(String name, String level, String content, Map<String, Object> parent,
            String time, String price, String province) {
        return Json.obj("id", Integer.toString(nextComment++), "name", name, "level", level, "content", content,
                "replyId", parent == null ? "" : parent.get("id"),
                "parentcomment", parent == null ? "" : "回复" + parent.get("name") + "：" + parent.get("content"),
                "time", time, "local_price", price, "province", province);
    }

    /** Adds a comment, or a reply when agreeId names a comment on the same item. */
    private Map<String, Object> addComment(Call c, Item target) {
        User u = c.user();
        String text = c.s("content"), agree = c.s("agreeId");
        if (text.isEmpty()) throw new Fail(-1, "评论内容不能为空");
        Map<String, Object> parent = null;
        if (!agree.isEmpty()) {
            parent = target.comments.stream().filter(m -> agree.equals(m.get("id"))).findFirst()
                    .orElseThrow(() -> new Fail(-1, "回复的评论不存在"));
        }
        Map<String, Object> m = comment(u.name, Api.level(u), text, parent, LocalDateTime.now().format(Api.MINUTE), c.s("price"), "");
        target.comments.add(0, m);
        u.comments++;
        return Json.obj("commentid", m.get("id"));
    }

    // ---- anti-counterfeit codes: seeded genuine (info 1) and counterfeit (-2) codes; any other is unknown (-3)

    private Map<String, Object> checkCode(Call c) {
        String code = Api.need(c, "qrbarcode"), now = LocalDateTime.now().format(Api.MINUTE);
        Map<String, String> row = codes.get(code);
        Map<String, Object> r;
        if (row != null && "1".equals(row.get("info"))) {
            Item x = find(cigs, row.get("cig"));
            int count = scanCount.merge(code, 1, Integer::sum);
            String first = firstScan.putIfAbsent(code, now);
            r = Json.obj("msg", "正品|此防伪码对应的产品为正品", "msg_h", "该码第" + count + "次被查询", "id", x.id(),
                    "name", x.f.get("name"), "photo", Api.img("c" + x.id()), "catrame", x.f.get("catrame"),
                    "price", x.f.get("price"), "score", one(score(x)), "date", now, "info", 1,
                    "first_date", first == null ? "" : first, "commentnum", x.comments.size());
        } else if (row != null) {
            r = Json.obj("msg", "假冒产品|此防伪码已登记为假冒，请谨慎购买", "msg_h", "防伪码：" + code, "name", code,
                    "date", now, "info", -2);
        } else {
            r = Json.obj("msg", "未查到此码|请核对后重试，或上传包装照片协助鉴定", "msg_h", "防伪码：" + code, "name", code,
                    "date", now, "info", -3);
        }
        User u = c.optUser();
        if (u != null) {
            u.scans.add(0, r);
        }
        return r;
    }
}
