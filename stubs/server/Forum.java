// The water circle (水圈) forum routes of the server stand-in: articles, comments, replies, likes, follows, history.
package server;

import com.caltara.test.ewatersys.http.OkHttpHelp.Api;
import com.caltara.test.ewatersys.model.ArticleModel;
import com.caltara.test.ewatersys.model.PostsDetailModel;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBean;
import com.caltara.test.ewatersys.model.hydrosphere.FindArticleBeanList;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereCommentList;
import com.caltara.test.ewatersys.model.hydrosphere.HydrosphereRestoreList;
import com.caltara.test.ewatersys.model.myhomepager.MyCommentData;
import com.caltara.test.ewatersys.model.myhomepager.MyFansData;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Section "forum" of the seed. Articles are of type 1 (column), 2 (news), 3 (question) or, in the old forum
 * only, 4 (talk of the day); the lists are
 * newest first, in pages of ten. Likes (of an article or a comment), collections, shares, follows and reading
 * history are records of who did it when; every count in a reply is computed from them. Pictures and heads live
 * on the share host: a seeded picture is drawn as one solid colour, an asked question's pictures are kept.
 * A write answers an empty result: the app (CN) takes a success without one for a failure.
 */
class Forum {
    static final String SHARE = "http://x.share.example";
    private static final int PAGE = 10;

    private final StubServer server;
    private final Data data;
    private final Map<String, byte[]> images = new HashMap<>();     // posted pictures by name
    private int next;                                                // the last id given to an article, comment or reply

    static class Data {
        List<Author> authors = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Mark> likes = new ArrayList<>();           // of articles
        List<Mark> commentLikes = new ArrayList<>();    // id is the comment's
        List<Mark> collects = new ArrayList<>();
        List<Mark> shares = new ArrayList<>();
        List<Mark> history = new ArrayList<>();
        List<Mark> reports = new ArrayList<>();        // of comments
        List<Follow> follows = new ArrayList<>();
    }

    static class Author {
        String id;
        String name;
    }

    static class Article {
        int id;
        int type;
        String uid;
        String title;
        String content;
        String time;
        List<String> images = new ArrayList<>();
    }

    static class Comment {
        int id;
        int aid;
        String uid;
        String content;
        String time;
        List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        int id;
        String uid;
        String buid;    // the one replied to, or none
        String content;
        String time;
    }

    /** Who marked which article (or comment) when. */
    static class Mark {
        String uid;
        int id;
        String time;

        Mark(String uid, int id) {
            this.uid = uid;
            this.id = id;
            this.time = now();
        }
    }

    static class Follow {
        String uid;     // the follower
        String fid;     // the one followed
        boolean isnew;  // not yet seen on the fans page
    }

    Forum(StubServer server, JsonObject seed) {
        this.server = server;
        data = new Gson().fromJson(seed, Data.class);
        for (Article article : data.articles) next = Math.max(next, article.id);
        for (Comment comment : data.comments) {
            next = Math.max(next, comment.id);
            for (Reply reply : comment.replies) next = Math.max(next, reply.id);
        }
        server.route(Api.HYDROSPHERE_FIND_ARTICLE, this::findArticles);
        server.route(Api.HYDROSPHERE_FIND_ARTICLE_BY_ID, this::findArticle);
        server.route(Api.HYDROSPHERE_CLICK_PRAISE, this::praise);
        server.route(Api.HYDROSPHERE_CLICK_COLLECTION, (a, s) -> toggle(data.collects, s, article(a[0]), a[1], "收藏"));
        server.route(Api.HYDROSPHERE_ADD_COMMENT, this::addComment);
        server.route(Api.HYDROSPHERE_ADD_RESTORE, this::addReply);
        server.route(Api.HYDROSPHERE_ADD_QUESTION, this::addQuestion);
        server.route(Api.DEL_RESTORE_OR_COMMENT, this::delete);
        server.route(Api.MY_ADD_HIS_RECORD, this::addHistory);
        server.route(Api.MY_DELETE_MY_QUESTION, this::deleteQuestion);
        server.route(Api.MY_SHARE_ARTICLE_SUCC, this::share);
        server.route(Api.MY_ADD_ATTENTION, this::follow);
        server.route(Api.MY_FIND_MY_HOME_PAGER, this::homePage);
        server.route(Api.FIND_MY_ARTICLE, this::myArticles);
        server.route(Api.MY_FIND_MY_FANS, this::fans);
        server.route(Api.MY_FIND_MY_COMMENT, this::myComments);
        server.route(Api.MY_FIND_PRAISE_HIS, (a, s) -> news(data.likes, s, a[0]));
        server.route(Api.MY_FIND_COLLECT_HIS, (a, s) -> news(data.collects, s, a[0]));
        server.route(Api.MY_FIND_COMMENT_HIS, this::commentNews);
        server.routeBelow(SHARE, this::page);
        // the old forum's calls (forum/*) on the same data: type 0 likes a comment, 1 an article
        server.route(Api.FIND_ARTICLE_BY_TYPE, (a, s) -> oldList(s, a[1], a[2], byDate(article -> a[0] == null
                || String.valueOf(article.type).equals(a[0]))));
        server.route(Api.FIND_ARTICLE_BY_KEYWORD, (a, s) -> oldList(s, a[2], a[3], byDate(article -> String.valueOf(article.type)
                .equals(a[0]) && (article.title.contains(a[1] == null ? "" : a[1].trim()) || article.content.contains(a[1] == null ? "" : a[1].trim())))));
        server.route(Api.HOT_ARTICLE, (a, s) -> oldList(s, a[0], a[1], hot()));
        server.route(Api.PUSH_ARTICLE, (a, s) -> oldList(s, a[0], a[1], byDate(article -> following(s.user.id, article.uid))));
        server.route(Api.FIND_ARTICLE, this::oldDetail);
        server.route(Api.FIND_COLLECT, (a, s) -> oldList(s, a[0], a[1], markedBy(data.collects, s)));
        server.route(Api.SEND_ARTICLE, this::sendArticle);
        server.route(Api.ADD_LIKE, (a, s) -> praise(new String[]{"0".equals(a[1]) ? "2" : "1", a[0], "1"}, s));
        server.route(Api.ADD_COLLECT, (a, s) -> toggle(data.collects, s, article(a[0]), "1", "收藏"));
        server.route(Api.CANCEL_PRAISE, (a, s) -> toggle(data.collects, s, article(a[0]), "0", "收藏"));
        server.route(Api.ADD_SHARE, this::share);
        server.route(Api.ADD_REVIEW, this::addComment);
        server.route(Api.ADD_REVERT, this::addReply);
        server.route(Api.ADD_REPORT, this::report);
    }

    // ---- articles ----

    // type 0: every type (the search); the keyword is looked for in titles and contents
    private JsonObject findArticles(String[] a, StubServer.Session s) {
        int type = number(a[1]);
        String keyword = a[2] == null ? "" : a[2].trim();
        return articles(s, a[0], article -> (type == 0 || article.type == type)
                && (article.title.contains(keyword) || article.content.contains(keyword)));
    }

    private JsonObject findArticle(String[] a, StubServer.Session s) {
        Article article = article(a[0]);
        if (article == null) return StubServer.reply(-1, "文章不存在", null);
        FindArticleBeanList view = view(article, s);
        List<HydrosphereCommentList> comments = new ArrayList<>();
        for (Comment comment : commentsOf(article)) comments.add(view(comment, s));
        view.setComment(comments);
        return StubServer.reply(1, "", view);
    }

    // type 0 mine (but questions), 1 by those I follow, 2 liked, 3 collected, 4 read, 5 my questions
    private JsonObject myArticles(String[] a, StubServer.Session s) {
        String me = s.user.id;
        switch (number(a[1])) {
            case 0: return articles(s, a[0], article -> article.uid.equals(me) && article.type != 3);
            case 1: return articles(s, a[0], article -> following(me, article.uid));
            case 2: return marked(data.likes, s, a[0]);
            case 3: return marked(data.collects, s, a[0]);
            case 4: return marked(data.history, s, a[0]);
            case 5: return articles(s, a[0], article -> article.uid.equals(me) && article.type == 3);
            default: return StubServer.reply(-1, "类型错误", null);
        }
    }

    private JsonObject articles(StubServer.Session s, String pageNo, Predicate<Article> which) {
        List<Article> list = new ArrayList<>();
        for (Article article : data.articles) if (which.test(article)) list.add(0, article);
        list.sort((x, y) -> y.time.compareTo(x.time));
        return pageOf(list, pageNo, article -> view(article, s));
    }

    private JsonObject marked(List<Mark> marks, StubServer.Session s, String pageNo) {
        return pageOf(markedBy(marks, s), pageNo, article -> view(article, s));
    }

    // the articles the user marked, the latest mark first
    private List<Article> markedBy(List<Mark> marks, StubServer.Session s) {
        List<Article> list = new ArrayList<>();
        for (Mark mark : latestFirst(marks)) {
            Article article = article(String.valueOf(mark.id));
            if (mark.uid.equals(s.user.id) && article != null && !list.contains(article)) list.add(article);
        }
        return list;
    }

    private <T> JsonObject pageOf(List<T> list, String pageNo, Function<T, Object> view) {
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", list.size());
        result.add("list", new Gson().toJsonTree(StubServer.page(list, pageNo, null, PAGE).stream().map(view)
                .collect(Collectors.toList())));
        return StubServer.reply(1, "", result);
    }

    private JsonObject addQuestion(String[] a, StubServer.Session s) {
        if (blank(a[0]) || blank(a[1])) return StubServer.reply(-1, "标题和内容不能为空", null);
        Article question = add(3, a[0], a[1], s);
        if (!blank(a[2])) {
            for (String picture : a[2].split(",")) {
                String name = "q" + question.id + "-" + question.images.size() + ".jpg";
                images.put(name, Base64.getMimeDecoder().decode(picture));
                question.images.add(name);
            }
        }
        return StubServer.reply(1, "发布成功", "");
    }

    // the old forum's article (type 4: its talk of the day); its picture part arrives as a file name, drawn as the seeded ones are
    private JsonObject sendArticle(String[] a, StubServer.Session s) {
        if (number(a[0]) < 1 || number(a[0]) > 4) return StubServer.reply(-1, "类型错误", null);
        if (blank(a[1]) || blank(a[3])) return StubServer.reply(-1, "标题和内容不能为空", null);
        Article article = add(number(a[0]), a[1], a[3], s);
        if (!blank(a[4])) article.images.add(a[4]);
        return StubServer.reply(1, "发布成功", "");
    }

    private Article add(int type, String title, String content, StubServer.Session s) {
        Article article = new Article();
        article.id = nextId();
        article.type = type;
        article.uid = s.user.id;
        article.title = title.trim();
        article.content = content.trim();
        article.time = now();
        data.articles.add(article);
        return article;
    }

    private JsonObject deleteQuestion(String[] a, StubServer.Session s) {
        Article question = article(a[0]);
        if (question == null || question.type != 3) return StubServer.reply(-1, "问答不存在", null);
        if (!question.uid.equals(s.user.id)) return StubServer.reply(-1, "只能删除自己的问答", null);
        data.articles.remove(question);
        data.comments.removeIf(comment -> comment.aid == question.id);
        return StubServer.reply(1, "删除成功", "");
    }

    // ---- the old forum ----

    private List<Article> byDate(Predicate<Article> which) {
        List<Article> list = data.articles.stream().filter(which).collect(Collectors.toList());
        list.sort((x, y) -> y.time.compareTo(x.time));
        return list;
    }

    // the most liked first
    private List<Article> hot() {
        List<Article> list = byDate(article -> true);
        list.sort((x, y) -> count(data.likes, y.id) - count(data.likes, x.id));
        return list;
    }

    private JsonObject oldList(StubServer.Session s, String pageNo, String pageSize, List<Article> list) {
        ArticleModel.ResultBean result = new ArticleModel.ResultBean();
        int size = blank(pageSize) ? PAGE : number(pageSize);
        result.setPageNo(Math.max(1, number(pageNo)));
        result.setPageTotal(StubServer.pages(list.size(), size));
        result.setList(StubServer.page(list, pageNo, pageSize, PAGE).stream().map(article -> oldView(article, s,
                new ArticleModel.ResultBean.ListBean())).collect(Collectors.toList()));
        return StubServer.reply(1, "", result);
    }

    private JsonObject oldDetail(String[] a, StubServer.Session s) {
        Article article = article(a[0]);
        if (article == null) return StubServer.reply(-1, "文章不存在", null);
        PostsDetailModel.ResultBean detail = oldView(article, s, new PostsDetailModel.ResultBean());
        List<PostsDetailModel.ResultBean.ReviewListBean> reviews = new ArrayList<>();
        for (Comment comment : commentsOf(article)) {
            PostsDetailModel.ResultBean.ReviewListBean review = new PostsDetailModel.ResultBean.ReviewListBean();
            review.setId(String.valueOf(comment.id));
            review.setName(name(comment.uid));
            review.setPortrait(head(comment.uid));
            review.setContent(comment.content);
            review.setCreatetime(millis(comment.time));
            review.setLikenum(count(data.commentLikes, comment.id));
            review.setIsLike(has(data.commentLikes, s.user.id, comment.id) ? 1 : 0);
            reviews.add(review);
        }
        detail.setReviewList(reviews);
        return StubServer.reply(1, "", detail);
    }

    private <T extends ArticleModel.ResultBean.ListBean> T oldView(Article article, StubServer.Session s, T view) {
        FindArticleBeanList now = view(article, s);
        view.setId(String.valueOf(article.id));
        view.setType(article.type);
        view.setTitle(article.title);
        view.setContent(article.content);
        view.setImage(now.getFirstimg());
        view.setUrl(now.getH5adress());
        view.setName(now.getUsername());
        view.setPortrait(now.getUserhead());
        view.setCreatetime(millis(article.time));
        view.setLikenum(now.getLikecount());
        view.setReviewnum(now.getReviewcount());
        view.setSharenum(now.getSharecount());
        view.setCollectnum(now.getCollectcount());
        view.setIslike(now.isIslike() ? 1 : 0);
        view.setIscollect(now.getIscollect() ? 1 : 0);
        view.setIsshare(has(data.shares, s.user.id, article.id) ? 1 : 0);
        view.setIsreview(data.comments.stream().anyMatch(c -> c.aid == article.id && c.uid.equals(s.user.id)) ? 1 : 0);
        return view;
    }

    // a comment reported once by each user
    private JsonObject report(String[] a, StubServer.Session s) {
        Comment comment = comment(a[0]);
        if (comment == null) return StubServer.reply(-1, "评论不存在", null);
        if (has(data.reports, s.user.id, comment.id)) return StubServer.reply(-1, "已经举报过了", null);
        data.reports.add(new Mark(s.user.id, comment.id));
        return StubServer.reply(1, "举报成功", "");
    }

    // ---- marks ----

    // type 1 an article, 2 a comment
    private JsonObject praise(String[] a, StubServer.Session s) {
        if ("2".equals(a[0])) return toggle(data.commentLikes, s, comment(a[1]) == null ? null : number(a[1]), a[2], "点赞");
        return toggle(data.likes, s, article(a[1]), a[2], "点赞");
    }

    private JsonObject toggle(List<Mark> marks, StubServer.Session s, Article article, String cmd, String what) {
        return toggle(marks, s, article == null ? null : article.id, cmd, what);
    }

    // cmd 1 marks, 0 takes the mark back
    private JsonObject toggle(List<Mark> marks, StubServer.Session s, Integer id, String cmd, String what) {
        if (id == null) return StubServer.reply(-1, "内容不存在", null);
        boolean marked = has(marks, s.user.id, id);
        if ("1".equals(cmd)) {
            if (marked) return StubServer.reply(-1, "已经" + what + "过了", null);
            marks.add(new Mark(s.user.id, id));
            return StubServer.reply(1, what + "成功", "");
        }
        if (!marked) return StubServer.reply(-1, "还没有" + what + "过", null);
        marks.removeIf(mark -> mark.uid.equals(s.user.id) && mark.id == id);
        return StubServer.reply(1, "已取消" + what, "");
    }

    private JsonObject share(String[] a, StubServer.Session s) {
        Article article = article(a[0]);
        if (article == null) return StubServer.reply(-1, "文章不存在", null);
        data.shares.add(new Mark(s.user.id, article.id));
        return StubServer.reply(1, "分享成功", "");
    }

    // reading again moves the article to the front of the history
    private JsonObject addHistory(String[] a, StubServer.Session s) {
        Article article = article(a[0]);
        if (article == null) return StubServer.reply(-1, "文章不存在", null);
        data.history.removeIf(mark -> mark.uid.equals(s.user.id) && mark.id == article.id);
        data.history.add(new Mark(s.user.id, article.id));
        return StubServer.reply(1, "", "");
    }

    // ---- comments and replies ----

    private JsonObject addComment(String[] a, StubServer.Session s) {
        Article article = article(a[0]);
        if (article == null) return StubServer.reply(-1, "文章不存在", null);
        if (blank(a[1])) return StubServer.reply(-1, "评论内容不能为空", null);
        Comment comment = new Comment();
        comment.id = nextId();
        comment.aid = article.id;
        comment.uid = s.user.id;
        comment.content = a[1].trim();
        comment.time = now();
        data.comments.add(comment);
        return StubServer.reply(1, "评论成功", "");
    }

    // a[0] the comment, a[1] the user replied to (empty: the comment itself)
    private JsonObject addReply(String[] a, StubServer.Session s) {
        Comment comment = comment(a[0]);
        if (comment == null) return StubServer.reply(-1, "评论不存在", null);
        if (blank(a[2])) return StubServer.reply(-1, "回复内容不能为空", null);
        Reply reply = new Reply();
        reply.id = nextId();
        reply.uid = s.user.id;
        reply.buid = blank(a[1]) ? null : a[1];
        reply.content = a[2].trim();
        reply.time = now();
        comment.replies.add(reply);
        return StubServer.reply(1, "回复成功", "");
    }

    // type 0 a comment, 1 a reply; only one's own
    private JsonObject delete(String[] a, StubServer.Session s) {
        int id = number(a[0]);
        for (Comment comment : data.comments) {
            if ("0".equals(a[1]) && comment.id == id) {
                if (!comment.uid.equals(s.user.id)) return StubServer.reply(-1, "只能删除自己的评论", null);
                data.comments.remove(comment);
                return StubServer.reply(1, "删除成功", "");
            }
            for (Reply reply : comment.replies) {
                if ("1".equals(a[1]) && reply.id == id) {
                    if (!reply.uid.equals(s.user.id)) return StubServer.reply(-1, "只能删除自己的回复", null);
                    comment.replies.remove(reply);
                    return StubServer.reply(1, "删除成功", "");
                }
            }
        }
        return StubServer.reply(-1, "评论不存在", null);
    }

    // my comments, the latest first; id is the article's, commentid the comment's
    private JsonObject myComments(String[] a, StubServer.Session s) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : data.comments) if (comment.uid.equals(s.user.id)) list.add(0, comment);
        return pageOf(list, a[0], comment -> {
            Article article = article(String.valueOf(comment.aid));
            MyCommentData row = row(comment.aid, comment.uid, comment.time);
            row.setCommentid(comment.id);
            row.setArticletitle(article.title);
            row.setAuthor(name(article.uid));
            row.setCommentcontent(comment.content);
            return row;
        });
    }

    // what others did to my articles (liked, collected), the latest first
    private JsonObject news(List<Mark> marks, StubServer.Session s, String pageNo) {
        List<Mark> list = new ArrayList<>();
        for (Mark mark : latestFirst(marks)) if (othersOnMine(s, mark.uid, mark.id)) list.add(mark);
        return pageOf(list, pageNo, mark -> row(mark.id, mark.uid, mark.time));
    }

    private JsonObject commentNews(String[] a, StubServer.Session s) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : data.comments) if (othersOnMine(s, comment.uid, comment.aid)) list.add(0, comment);
        return pageOf(list, a[0], comment -> {
            MyCommentData row = row(comment.aid, comment.uid, comment.time);
            row.setCommentid(comment.id);
            row.setCommentcontent(comment.content);
            return row;
        });
    }

    private boolean othersOnMine(StubServer.Session s, String uid, int aid) {
        Article article = article(String.valueOf(aid));
        return article != null && article.uid.equals(s.user.id) && !uid.equals(s.user.id);
    }

    private MyCommentData row(int aid, String uid, String time) {
        MyCommentData row = new MyCommentData();
        row.setId(aid);
        row.setTitle(article(String.valueOf(aid)).title);
        row.setUserhead(head(uid));
        row.setUsername(name(uid));
        row.setCreatetime(millis(time));
        row.setCreatetimeStr(time);
        return row;
    }

    // ---- follows ----

    // cmd 0 follows, 1 stops following
    private JsonObject follow(String[] a, StubServer.Session s) {
        String me = s.user.id, uid = a[0];
        if (uid == null || data.authors.stream().noneMatch(author -> author.id.equals(uid))
                && server.users().stream().noneMatch(user -> user.id.equals(uid))) {
            return StubServer.reply(-1, "用户不存在", null);
        }
        if (uid.equals(me)) return StubServer.reply(-1, "不能关注自己", null);
        if ("0".equals(a[1])) {
            if (following(me, uid)) return StubServer.reply(-1, "已经关注过了", null);
            Follow follow = new Follow();
            follow.uid = me;
            follow.fid = uid;
            follow.isnew = true;
            data.follows.add(follow);
            return StubServer.reply(1, "关注成功", "");
        }
        return data.follows.removeIf(f -> f.uid.equals(me) && f.fid.equals(uid))
                ? StubServer.reply(1, "已取消关注", "") : StubServer.reply(-1, "还没有关注", null);
    }

    // the followers, newest first; once listed they are no longer new
    private JsonObject fans(String[] a, StubServer.Session s) {
        String me = s.user.id;
        List<Follow> list = new ArrayList<>();
        for (Follow follow : data.follows) if (follow.fid.equals(me)) list.add(0, follow);
        JsonObject reply = pageOf(list, a[0], follow -> {
            MyFansData fan = new MyFansData();
            fan.setId(follow.uid);
            fan.setUsername(name(follow.uid));
            fan.setUserhead(head(follow.uid));
            fan.setIsnew(follow.isnew);
            fan.setIsattention(following(me, follow.uid));
            data.articles.stream().filter(article -> article.uid.equals(follow.uid))
                    .max((x, y) -> x.time.compareTo(y.time)).ifPresent(article -> fan.setTitle(article.title));
            return fan;
        });
        for (Follow follow : StubServer.page(list, a[0], null, PAGE)) follow.isnew = false;
        return reply;
    }

    // newattentionCount: the articles of those I follow that I haven't read
    private JsonObject homePage(String[] a, StubServer.Session s) {
        String me = s.user.id;
        MyHomePagerData home = new MyHomePagerData();
        home.setArticleCount((int) data.articles.stream().filter(article -> article.uid.equals(me)).count());
        home.setAttentionCount((int) data.follows.stream().filter(f -> f.uid.equals(me)).count());
        home.setFansCount((int) data.follows.stream().filter(f -> f.fid.equals(me)).count());
        home.setNewfansCount((int) data.follows.stream().filter(f -> f.fid.equals(me) && f.isnew).count());
        home.setNewattentionCount((int) data.articles.stream().filter(article -> following(me, article.uid)
                && data.history.stream().noneMatch(h -> h.uid.equals(me) && h.id == article.id)).count());
        JsonObject result = new JsonObject();
        result.add("data", new Gson().toJsonTree(Collections.singletonList(home)));
        return StubServer.reply(1, "", result);
    }

    // ---- the share host: article pages, pictures, heads ----

    private Object page(Map<String, String> p) {
        String path = p.get(":path");
        if (path.startsWith("/article")) {
            Article article = article(p.get("serverId"));
            if (article == null) return null;
            return new StubServer.Raw("text/html; charset=utf-8", "<html><head><title>" + article.title
                    + "</title></head><body><h1>" + article.title + "</h1><p>" + name(article.uid) + " " + article.time
                    + "</p><p>" + article.content + "</p><p>token=" + p.getOrDefault("token", "") + "</p></body></html>");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (images.containsKey(name)) return new StubServer.Raw("image/jpeg", images.get(name));
        return StubServer.Raw.picture(name);
    }

    // ---- views ----

    private FindArticleBeanList view(Article article, StubServer.Session s) {
        String me = s.user.id;
        FindArticleBeanList view = new FindArticleBeanList();
        view.setId(article.id);
        view.setType(article.type);
        view.setUid(article.uid);
        view.setTitle(article.title);
        view.setContent(article.content);
        view.setCreatetimeStr(article.time);
        List<String> pictures = article.images.stream().map(name -> SHARE + "/image/" + name).collect(Collectors.toList());
        view.setAllimg(pictures);
        view.setFirstimg(pictures.isEmpty() ? null : pictures.get(0));
        view.setH5adress(SHARE + "/article/?serverId=" + article.id);
        view.setUserhead(head(article.uid));
        view.setUsername(name(article.uid));
        // 0 one's own (no follow box), 1 not followed, 2 followed
        view.setIsatten(article.uid.equals(me) ? 0 : following(me, article.uid) ? 2 : 1);
        view.setIslike(has(data.likes, me, article.id));
        view.setIscollect(has(data.collects, me, article.id));
        view.setLikecount(count(data.likes, article.id));
        view.setCollectcount(count(data.collects, article.id));
        view.setSharecount(count(data.shares, article.id));
        int reviews = 0;
        for (Comment comment : commentsOf(article)) reviews += 1 + comment.replies.size();
        view.setReviewcount(reviews);
        return view;
    }

    private HydrosphereCommentList view(Comment comment, StubServer.Session s) {
        HydrosphereCommentList view = new HydrosphereCommentList();
        view.setId(comment.id);
        view.setUid(comment.uid);
        view.setUserhead(head(comment.uid));
        view.setUsername(name(comment.uid));
        view.setContent(comment.content);
        view.setCreatetimeStr(comment.time);
        view.setIslike(has(data.commentLikes, s.user.id, comment.id));
        view.setLikecount(count(data.commentLikes, comment.id));
        view.setReviewcount(comment.replies.size());
        List<HydrosphereRestoreList> replies = new ArrayList<>();
        for (Reply reply : comment.replies) {
            HydrosphereRestoreList row = new HydrosphereRestoreList();
            row.setId(reply.id);
            row.setUid(reply.uid);
            row.setUserhead(head(reply.uid));
            row.setUsername(name(reply.uid));
            row.setBusername(reply.buid == null ? null : name(reply.buid));
            row.setContent(reply.content);
            row.setCreatetimeStr(reply.time);
            replies.add(row);
        }
        view.setRestoreList(replies);
        return view;
    }

    // ---- data ----

    private Article article(String id) {
        for (Article article : data.articles) if (String.valueOf(article.id).equals(id)) return article;
        return null;
    }

    private Comment comment(String id) {
        for (Comment comment : data.comments) if (String.valueOf(comment.id).equals(id)) return comment;
        return null;
    }

    private List<Comment> commentsOf(Article article) {
        return data.comments.stream().filter(comment -> comment.aid == article.id).collect(Collectors.toList());
    }

    private boolean following(String uid, String fid) {
        return data.follows.stream().anyMatch(f -> f.uid.equals(uid) && f.fid.equals(fid));
    }

    private static boolean has(List<Mark> marks, String uid, int id) {
        return marks.stream().anyMatch(mark -> mark.uid.equals(uid) && mark.id == id);
    }

    private static int count(List<Mark> marks, int id) {
        return (int) marks.stream().filter(mark -> mark.id == id).count();
    }

    private static List<Mark> latestFirst(List<Mark> marks) {
        List<Mark> list = new ArrayList<>(marks);
        list.sort((x, y) -> y.time.compareTo(x.time));
        return list;
    }

    // a user's name as it stands now; the seed's authors are those who aren't users
    private String name(String uid) {
        for (StubServer.User user : server.users()) {
            if (user.id.equals(uid)) return user.nickname != null ? user.nickname : user.phone;
        }
        for (Author author : data.authors) if (author.id.equals(uid)) return author.name;
        return uid;
    }

    private static String head(String uid) {
        return SHARE + "/head/" + uid + ".png";
    }

    private int nextId() {
        return ++next;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
