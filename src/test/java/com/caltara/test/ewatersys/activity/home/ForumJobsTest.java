/*
 * Drives the water-circle forum through MainActivity's tabs, the Me pages and the older forum
 * screens, and checks the forum server's rules through OkHttpHelp. Screen tests log in, switch
 * tabs, tap rows in whichever article list is shown and poll with await. Results are confirmed
 * both on screen and from the server, through article() and titles(), which read the result.list
 * array of a reply. Some tests change accounts midway, so a question asked by the operator is
 * answered by the manager and then found in the operator's news. The last two tests use OkHttpHelp
 * alone; there 1 means accepted and -1 refused.
 */
package com.caltara.test.ewatersys.activity.home;

import static com.caltara.test.ewatersys.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.Screens;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.me.MyCommentActivity;
import com.caltara.test.ewatersys.activity.me.MyFansActivity;
import com.caltara.test.ewatersys.activity.me.MyHomePagerActivity;
import com.caltara.test.ewatersys.activity.me.MyNewsActivity;
import com.caltara.test.ewatersys.activity.me.PostsHomeActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayDetailsActivity;
import com.caltara.test.ewatersys.activity.post.PostsDetailsActivity;
import com.caltara.test.ewatersys.activity.post.PostsSearchActivity;
import com.caltara.test.ewatersys.activity.post.SendPostsActivity;
import com.caltara.test.ewatersys.activity.post.TalkAboutTheDayActivity;
import com.caltara.test.ewatersys.activity.post.WaterCultureActivity;
import com.caltara.test.ewatersys.photo.SendPhotoActivity;
import com.caltara.test.ewatersys.wxapi.MyQQShare;
import com.caltara.test.ewatersys.http.OkHttpHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** The water circle forum jobs (K1–K8), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    /**
     * The newest column shows on the first page of the columns list; the oldest only loads with
     * the second page.
     */
    private static final String NEWEST_COLUMN = "格栅运行维护";
    private static final String OLDEST_COLUMN = "活性污泥法的运行要点";
    private static final String QUESTION = "鼓风机出口压力偏高怎么办？";   // asked by the operator

    /**
     * Each test starts from the seeded forum, such as a like count of 0 that other tests raise,
     * relying on this per-test rule from Screens.
     */
    @Rule
    public final TestRule stub = Screens.serverPerTest();

    @Test
    public void theColumnsArePagedAndAnOpenedOneIsInTheReadingHistory() throws Exception {
        MainActivity main = waterCircle(MANAGER, "123456");
        RecyclerView columns = list(main);
        await("the columns", () -> row(columns, NEWEST_COLUMN) != null);
        assertNull(row(columns, OLDEST_COLUMN));   // on the second page
        // Scrolls to the last loaded row, then drags the list's parent upward by 400 to ask for
        // the next page.
        columns.scrollToPosition(columns.getAdapter().getItemCount() - 1);
        run(100);
        drag((View) columns.getParent(), -400);
        await("the second page", () -> row(columns, OLDEST_COLUMN) != null);

        click(row(columns, NEWEST_COLUMN).findViewById(R.id.hydroshpere_item_root));
        follow(HydrosphereContentActivity.class);
        // The opened column must come first in the reply, and titles() puts one title on each
        // line.
        await("the history", () -> titles(OkHttpHelp.getInstance().findMyArticle(1, 4)).startsWith(NEWEST_COLUMN));
    }

    @Test
    public void aColumnShowsItsPageWithTheTokenAndAQuestionItsPicturesAndComments() throws Exception {
        MainActivity main = waterCircle(MANAGER, "123456");
        click(list(main).getRootView().findViewById(R.id.new_hydrosphere_qaa));
        // The list is looked up again because the Q&A tab shows a different article list.
        RecyclerView questions = list(main);
        await("the questions", () -> row(questions, QUESTION) != null);
        click(row(questions, QUESTION).findViewById(R.id.hydroshpere_item_root));
        HydrosphereContentActivity detail = follow(HydrosphereContentActivity.class);
        await("the question", () -> shows(detail, "先检查进气过滤器是否堵塞。"));
        assertTrue(shows(detail, "过滤器确实脏了，谢谢。"));
        assertEquals("问答详情", detail.getToolbarTitle().getText().toString());
        android.widget.GridView pictures = detail.findViewById(R.id.hydroshpere_content_qaa_image);
        assertEquals(2, pictures.getAdapter().getCount());
        // Grid children start at the first visible position, so the second picture is child 1
        // minus that position.
        click(pictures.getChildAt(1 - pictures.getFirstVisiblePosition()));   // the second picture as the grid shows it
        Intent zoom = started(ImageMagnificationActivity.class);
        // The zoom screen gets the tapped index and the full image list, whose second entry is the
        // tapped picture.
        assertEquals(1, zoom.getIntExtra("position", -1));
        assertTrue(zoom.getStringArrayExtra("imageList")[1].endsWith("q1b.png"));

        click(main.findViewById(R.id.new_hydrosphere_columns));
        click(row(list(main), NEWEST_COLUMN).findViewById(R.id.hydroshpere_item_root));
        HydrosphereContentActivity column = follow(HydrosphereContentActivity.class);
        // The web view loads asynchronously, so the test waits for a URL before reading it.
        await("the column page", () -> shadowOf((android.webkit.WebView) column.findViewById(R.id.hydroshpere_content_content))
                .getLastLoadedUrl() != null);
        String url = shadowOf((android.webkit.WebView) column.findViewById(R.id.hydroshpere_content_content)).getLastLoadedUrl();
        assertTrue(url, url.contains("token=" + com.caltara.test.ewatersys.model.MySelfInfo.getInstance().getEtoken()));
    }

    @Test
    public void searchFindsAKeywordInTitlesAndContents() throws Exception {
        MainActivity main = waterCircle(MANAGER, "123456");
        click(main, R.id.new_hydrosphere_iv_search);
        PostsSearchActivity search = follow(PostsSearchActivity.class);
        search.getToolCenterSearch().setText("溶解氧");
        click(search.getToolRightImage());
        RecyclerView found = search.findViewById(R.id.lv_technology_corridor);
        // Exactly one article holds the keyword, and it is the oldest column.
        await("the hit in a content", () -> found.getAdapter().getItemCount() == 1 && row(found, OLDEST_COLUMN) != null);
        // The like is given through the server first, so the hit's button takes it back.
        OkHttpHelp.getInstance().clickPraise(1, article(1, OLDEST_COLUMN).getInt("id"), 1);   // liked before
        assertTrue(article(1, OLDEST_COLUMN).optBoolean("islike"));
        click(row(found, OLDEST_COLUMN).findViewById(R.id.btn_thumbs_up));   // the hit's button takes the like back
        await("unliked", () -> !article(1, OLDEST_COLUMN).optBoolean("islike"));
        // Reads the screen's dialogProgress field through Screens.get, which must have closed by
        // the end.
        Dialog progress = get(search, "dialogProgress");
        await("the progress closed", () -> !progress.isShowing());
    }

    @Test
    public void myHomePageCountsAndListsMyQuestionsWhichICanDelete() throws Exception {
        MainActivity main = logInTo(OPERATOR, "654321", EAST);
        PostsHomeActivity home = me(main);
        await("the counts", () -> "1".contentEquals(((TextView) home.findViewById(R.id.tv_mine_article)).getText()));
        // 文章: the operator's own articles (none; she only asked a question), not the feed's type 4
        click(home, R.id.ll_mine_article);
        MyHomePagerActivity articles = follow(MyHomePagerActivity.class);
        RecyclerView mineArticles = articles.findViewById(R.id.hydrosphere_item_rv);
        // Waits for either the empty message or the feed article, then idles and checks that no
        // row was listed.
        await("my articles", () -> shows(articles, "您还没有发表过文章") || row(mineArticles, "节能从关好每一盏灯做起") != null);
        run(1000);
        assertEquals(0, mineArticles.getAdapter().getItemCount());
        back(articles, home);
        end(articles);

        click(home, R.id.ll_mine_qaa);
        MyHomePagerActivity mine = follow(MyHomePagerActivity.class);
        RecyclerView questions = mine.findViewById(R.id.hydrosphere_item_rv);
        await("my question", () -> row(questions, QUESTION) != null);
        // A long press offers deletion; after confirming, the server's question list no longer
        // holds it.
        longPress(row(questions, QUESTION).findViewById(R.id.hydroshpere_item_root));
        click(ShadowDialog.getLatestDialog(), "确认");
        await("deleted on the server", () -> !OkHttpHelp.getInstance().hydrosphereFindArticle(1, 3, "").contains(QUESTION));

        // back on the water circle, an article shared to WeChat: the emptied list went with its screen
        back(mine, home);
        end(mine);
        // The home count drops from 1 to 0 once the question is gone.
        await("the count without it", () -> "0".contentEquals(((TextView) home.findViewById(R.id.tv_mine_article)).getText()));
        back(home, main);
        tab(main, "水圈");
        RecyclerView columns = list(main);
        await("the columns", () -> row(columns, NEWEST_COLUMN) != null);
        click(row(columns, NEWEST_COLUMN).findViewById(R.id.hydroshpere_item_root));
        TextView shares = follow(HydrosphereContentActivity.class).findViewById(R.id.btn_share);
        // A share count of 0 marks the detail as loaded.
        await("the detail", () -> "0".contentEquals(shares.getText()));
        click(shares);
        click(ShadowDialog.getLatestDialog(), "微信");
        await("shared on WeChat", () -> "1".contentEquals(shares.getText()));
    }

    @Test
    public void aColumnIsLikedAndCollectedFromTheListAndSharedFromItsDetail() throws Exception {
        MainActivity main = waterCircle(MANAGER, "123456");
        RecyclerView columns = list(main);
        await("the columns", () -> row(columns, NEWEST_COLUMN) != null);
        // Liking and collecting from the list row are both checked on the server, where the like
        // count reaches 1.
        click(row(columns, NEWEST_COLUMN).findViewById(R.id.btn_thumbs_up));
        click(row(columns, NEWEST_COLUMN).findViewById(R.id.btn_collection));
        await("liked and collected", () -> article(1, NEWEST_COLUMN).optBoolean("islike")
                && article(1, NEWEST_COLUMN).optBoolean("iscollect"));
        assertEquals(1, article(1, NEWEST_COLUMN).optInt("likecount"));

        click(row(columns, NEWEST_COLUMN).findViewById(R.id.hydroshpere_item_root));
        HydrosphereContentActivity detail = follow(HydrosphereContentActivity.class);
        TextView shares = detail.findViewById(R.id.btn_share);
        await("the detail", () -> "0".contentEquals(shares.getText()));
        click(shares);
        click(ShadowDialog.getLatestDialog(), "微信");
        await("shared on WeChat", () -> "1".contentEquals(shares.getText()) && article(1, NEWEST_COLUMN).optInt("sharecount") == 1);

        click(shares);
        click(ShadowDialog.getLatestDialog(), "QQ");
        ShadowActivity.IntentForResult qq;
        // Other started activities are skipped until the one with the QQ share request code.
        do qq = shadowOf(detail).getNextStartedActivityForResult(); while (qq.requestCode != MyQQShare.REQUEST_QQ_SHARE);
        // A successful result from that activity raises the share count to 2.
        shadowOf(detail).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        await("shared on QQ", () -> "2".contentEquals(shares.getText()) && article(1, NEWEST_COLUMN).optInt("sharecount") == 2);

        click(shares);
        click(ShadowDialog.getLatestDialog(), "水圈");
        // The third share choice opens the contact group screen, passing the article's page
        // address as the url extra.
        Intent im = started(com.caltara.test.ewatersys.im.module.ContactGroupActivity.class);
        assertEquals(article(1, NEWEST_COLUMN).optString("h5adress"), im.getStringExtra("url"));
    }

    @Test
    public void aCommentAndAReplyAreListedInTheDetailAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = waterCircle(MANAGER, "123456");
        RecyclerView columns = list(main);
        await("the columns", () -> row(columns, NEWEST_COLUMN) != null);
        click(row(columns, NEWEST_COLUMN).findViewById(R.id.hydroshpere_item_root));
        HydrosphereContentActivity detail = follow(HydrosphereContentActivity.class);
        RecyclerView comments = detail.findViewById(R.id.hydroshpere_content_column);
        // The comment adapter being set marks the detail as loaded.
        await("the detail", () -> comments.getAdapter() != null);

        click(detail, R.id.btn_comment);
        // An empty comment is refused with a toast and nothing is sent.
        send("");
        assertEquals("输入不能为空!", toast());
        send("格栅要每天清渣。");
        await("the comment", () -> row(comments, "格栅要每天清渣。") != null);

        // A reply is listed in the nested list inside its comment's row, not in the top-level
        // list.
        click(row(comments, "格栅要每天清渣。").findViewById(R.id.hydroshpere_content_columns_reply));
        send("同意。");
        await("the reply", () -> {
            View comment = row(comments, "格栅要每天清渣。");
            return comment != null && row((RecyclerView) comment.findViewById(R.id.hydroshpere_content_columns_other), "同意。") != null;
        });
    }

    @Test
    public void aQuestionAskedWithAPictureIsListedAndAnotherUsersCommentReachesItsAuthor() throws Exception {
        MainActivity main = waterCircle(OPERATOR, "654321");
        // The ask button only shows on the Q&A tab.
        assertFalse("the ask button shows on the columns tab", main.findViewById(R.id.m_main_fab).isShown());
        click(main, R.id.new_hydrosphere_qaa);
        click(main, R.id.m_main_fab);
        Intent asking = started(SendPostsActivity.class);
        SendPostsActivity ask = open(SendPostsActivity.class, asking);
        android.widget.GridView pictures = ask.findViewById(R.id.gv_hydrosphere_add_qaa_pic);
        // Item 0 is the add cell; a fresh view built by the adapter stands in as the clicked row.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Intent sheet = started(SendPhotoActivity.class);
        SendPhotoActivity photo = open(SendPhotoActivity.class, sheet);
        pickPicture(photo, 0xff3366cc);
        result(ask, sheet, photo);
        // One picture plus the add cell makes 2 grid items.
        assertEquals(2, pictures.getAdapter().getCount());
        // the camera refused: the sheet closes instead of asking again
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        SendPhotoActivity camera = open(SendPhotoActivity.class, started(SendPhotoActivity.class));
        tap(camera, "拍照");
        // Request code 4 with the camera denied closes the sheet.
        camera.onRequestPermissionsResult(4, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(camera.isFinishing());
        click(ask.getRightTextView());
        // Publishing without a title is refused with a toast.
        assertEquals("标题不能为空", toast());
        type(ask, R.id.et_posts_title, "污泥膨胀怎么控制？");
        type(ask, R.id.et_send_content, "SV30 到了 95%。");
        click(ask.getRightTextView());
        click(ShadowDialog.getLatestDialog(), "确定发布");
        await("published", ask::isFinishing);
        assertEquals("发布成功", toast());
        result(main, asking, ask);   // the Q&A tab lists the questions again
        RecyclerView questions = list(main);
        await("the question listed", () -> row(questions, "污泥膨胀怎么控制？") != null);
        // The server stored the single chosen picture.
        assertEquals(1, article(3, "污泥膨胀怎么控制？").optJSONArray("allimg").length());

        // The manager logs in next and answers the operator's new question.
        MainActivity manager = waterCircle(MANAGER, "123456");
        click(manager, R.id.new_hydrosphere_qaa);
        RecyclerView seen = list(manager);
        await("the question", () -> row(seen, "污泥膨胀怎么控制？") != null);
        click(row(seen, "污泥膨胀怎么控制？").findViewById(R.id.hydroshpere_item_root));
        HydrosphereContentActivity detail = follow(HydrosphereContentActivity.class);
        await("the detail", () -> shows(detail, "SV30 到了 95%。"));
        click(detail, R.id.hydrosphere_content_qaa_reply);
        send("先减少曝气，投加药剂。");
        await("the answer", () -> row((RecyclerView) detail.findViewById(R.id.hydroshpere_content_column), "先减少曝气，投加药剂。") != null);

        // Back as the operator, the manager's answer appears in the comment news.
        PostsHomeActivity home = me(waterCircle(OPERATOR, "654321"));
        click(home, R.id.ll_mine_news);
        MyNewsActivity news = follow(MyNewsActivity.class);
        tap(news, "评论");
        await("in the comment history", () -> shows(news, "先减少曝气，投加药剂。"));
    }

    @Test
    public void aFanIsFollowedBackAndMyCommentsAndNewsAreListed() throws Exception {
        MainActivity main = logInTo(MANAGER, "123456", EAST);
        PostsHomeActivity home = me(main);
        // The manager starts with 2 fans, one of them new.
        await("the counts", () -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_mine_fans)).getText()));
        click(home, R.id.ll_mine_fans);
        MyFansActivity fans = follow(MyFansActivity.class);
        RecyclerView newFans = fans.findViewById(R.id.rv_my_new_fans_list);
        await("the new fan", () -> row(newFans, "李娜") != null);
        tap(row(newFans, "李娜"), "+ 关注");
        // After following back, the operator's question appears in the reply of findMyArticle(1,
        // 1).
        await("followed back", () -> titles(OkHttpHelp.getInstance().findMyArticle(1, 1)).contains(QUESTION));
        // The fan's row now shows the mutual-follow label.
        assertNotNull(row(newFans, "相互关注"));

        // The fans screen is finished directly, so the next click lands on the home page.
        fans.finish();
        click(home, R.id.ll_mine_comment);
        MyCommentActivity comments = follow(MyCommentActivity.class);
        RecyclerView mine = comments.findViewById(R.id.my_comment_list);
        await("my comment", () -> row(mine, "先检查进气过滤器是否堵塞。") != null);
        longPress(row(mine, "先检查进气过滤器是否堵塞。").findViewById(R.id.my_news_adapter_gp));
        click(ShadowDialog.getLatestDialog(), "确认");
        // The deleted comment is gone from the server's list of my comments.
        await("deleted", () -> !OkHttpHelp.getInstance().findMyComment(1).contains("先检查进气过滤器是否堵塞。"));

        click(home, R.id.ll_mine_news);
        MyNewsActivity news = follow(MyNewsActivity.class);
        await("the latest like of mine", () -> shows(news, "二沉池出水浑浊的原因？"));
    }

    @Test
    public void theOldForumScreensShowTheSameArticlesAndTakeLikesCommentsCollectionsAndReports() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        // The old screen is opened directly, without going through MainActivity.
        TechnologyCorridorActivity columns = open(TechnologyCorridorActivity.class);
        android.widget.ListView list = columns.findViewById(R.id.lv_technology_corridor);
        await("the columns", () -> Screens.index(list, OLDEST_COLUMN) >= 0);
        // a question published from here reloads the list, with a like given meanwhile
        assertEquals(1, code(OkHttpHelp.getInstance().clickPraise(1, article(1, OLDEST_COLUMN).optInt("id"), 1)));
        click(columns, R.id.btn_posting);
        Intent posting = started(SendPostsActivity.class);
        SendPostsActivity post = open(SendPostsActivity.class, posting);
        type(post, R.id.et_posts_title, "格栅多久清一次渣？");
        type(post, R.id.et_send_content, "每天一次够吗？");
        click(post.getRightTextView());
        click(ShadowDialog.getLatestDialog(), "确定发布");
        await("published", post::isFinishing);
        result(columns, posting, post);
        // Publishing returns here and the list reloads, so it shows the like given through the
        // server.
        await("the like shown", () -> "1".contentEquals(((TextView) Screens.row(list, OLDEST_COLUMN).findViewById(R.id.btn_thumbs_up)).getText()));
        clickRow(list, NEWEST_COLUMN);
        PostsDetailsActivity detail = follow(PostsDetailsActivity.class);
        await("the column", () -> NEWEST_COLUMN.contentEquals(((TextView) detail.findViewById(R.id.tv_posts_title)).getText()));
        // The old detail screen uses the article's title as its toolbar title.
        assertEquals(NEWEST_COLUMN, detail.getToolbarTitle().getText().toString());
        click(detail, R.id.btn_thumbs_up);
        click(detail, R.id.btn_collection);
        await("liked and collected", () -> article(1, NEWEST_COLUMN).optBoolean("islike") && article(1, NEWEST_COLUMN).optBoolean("iscollect"));
        click(detail, R.id.btn_comment);
        send("格栅前后液位差要盯紧。");
        android.widget.ListView comments = detail.findViewById(R.id.lv_comment);
        await("the comment", () -> Screens.index(comments, "格栅前后液位差要盯紧。") >= 0);
        // Each comment row has its own report button; reporting shows a success toast.
        click(Screens.row(comments, "格栅前后液位差要盯紧。").findViewById(R.id.btn_report));
        await("reported", () -> "举报成功！".equals(toast()));

        // Each old list screen shows seeded articles of its own kind.
        EasyWayActivity questions = open(EasyWayActivity.class);
        android.widget.ListView asked = questions.findViewById(R.id.lv_technology_corridor);
        await("the questions", () -> Screens.index(asked, QUESTION) >= 0);
        clickRow(asked, QUESTION);
        EasyWayDetailsActivity question = follow(EasyWayDetailsActivity.class);
        await("its answer", () -> shows(question, "先检查进气过滤器是否堵塞。"));
        WaterCultureActivity news = open(WaterCultureActivity.class);
        await("the news", () -> Screens.index((android.widget.ListView) news.findViewById(R.id.lv_technology_corridor), "智慧水务大会在杭州召开") >= 0);
        TalkAboutTheDayActivity talk = open(TalkAboutTheDayActivity.class);
        await("the talk of the day", () -> Screens.index((android.widget.ListView) talk.findViewById(R.id.lv_technology_corridor), "节能从关好每一盏灯做起") >= 0);
    }

    // ---- the server's rules and checks ----

    @Test
    public void marksToggleOnceCountsAreComputedAndOnlyOnesOwnIsDeleted() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        OkHttpHelp http = OkHttpHelp.getInstance();
        int column = article(1, NEWEST_COLUMN).optInt("id");
        assertEquals(1, code(http.clickPraise(1, column, 1)));
        // A second like of the same article is refused, and the count stays at 1.
        assertEquals(-1, code(http.clickPraise(1, column, 1)));     // 已经点赞过了
        assertEquals(1, article(1, NEWEST_COLUMN).optInt("likecount"));
        assertEquals(1, code(http.clickPraise(1, column, 0)));
        assertEquals(-1, code(http.clickPraise(1, column, 0)));     // 还没有点赞过
        assertEquals(0, article(1, NEWEST_COLUMN).optInt("likecount"));
        // A like from the old forum's call counts as the same like, so clickPraise cannot add it
        // again.
        assertEquals(1, code(http.addLike(String.valueOf(column), 1)));    // the old forum's like is the same like
        assertEquals(-1, code(http.clickPraise(1, column, 1)));
        assertEquals(1, code(http.clickCollection(column, 1)));
        // The old forum's cancel removes the collection, so uncollecting afterwards is refused.
        assertEquals(1, code(http.cancel(String.valueOf(column))));        // and its cancel takes the collection back
        assertEquals(-1, code(http.clickCollection(column, 0)));

        // The count of 2 covers a comment and its reply.
        assertEquals(2, article(2, "全省污水处理提标改造启动").optInt("reviewcount"));   // a comment and its reply
        // Refused: blank content, an unknown article, an unknown comment and a question without a
        // title.
        assertEquals(-1, code(http.addComment(column, " ")));
        assertEquals(-1, code(http.addComment(9999, "有内容")));
        assertEquals(-1, code(http.addRestore("9999", "", "有内容")));
        assertEquals(-1, code(http.addQuestion("", "有内容", java.util.Collections.emptyList())));

        int question = article(3, QUESTION).optInt("id");
        // Only one's own questions may be deleted, and only questions.
        assertEquals(-1, code(http.deleteMyQuestion(question)));   // the operator's
        assertEquals(-1, code(http.deleteMyQuestion(column)));     // not a question
        assertEquals(-1, code(http.delRestoreOrComment(103, 0)));  // the operator's comment
        assertEquals(1, code(http.delRestoreOrComment(102, 1)));   // my reply
        // Deleting my reply lowers the count from 2 to 1.
        assertEquals(1, article(2, "全省污水处理提标改造启动").optInt("reviewcount"));
        assertEquals(1, code(http.addReport("103")));
        // The same comment can be reported only once.
        assertEquals(-1, code(http.addReport("103")));

        // Refused: following oneself, an unknown user or someone already followed, and unfollowing
        // someone not followed.
        assertEquals(-1, code(http.addAttention("1001", 0)));      // oneself
        assertEquals(-1, code(http.addAttention("9999", 0)));
        assertEquals(-1, code(http.addAttention("1003", 0)));      // followed already
        assertEquals(-1, code(http.addAttention("1002", 1)));      // not followed
    }

    @Test
    public void fansAreNewUntilListedAndTheOldForumPagesByTheAskedSizeAndTakesPosts() throws Exception {
        logInTo(MANAGER, "123456", EAST);
        OkHttpHelp http = OkHttpHelp.getInstance();
        assertTrue(http.findMyHomePage().contains("\"newfansCount\":1"));
        // Listing the fans marks them as seen, so the new-fans count drops from 1 to 0.
        http.findMyFans(1);
        assertTrue(http.findMyHomePage().contains("\"newfansCount\":0"));

        // Type 1 holds 11 articles: one page of 20, two of 10, and the second page of 10 holds 1.
        assertEquals(1, new JSONObject(http.findArticle(1, 1, 20)).getJSONObject("result").getInt("pageTotal"));
        assertEquals(2, new JSONObject(http.findArticle(1, 1, 10)).getJSONObject("result").getInt("pageTotal"));
        assertEquals(1, new JSONObject(http.findArticle(1, 2, 10)).getJSONObject("result").getJSONArray("list").length());
        assertTrue(http.findArticle(1, "溶解氧", 1, 20).contains(OLDEST_COLUMN));
        assertTrue(http.findArticleHot(1, 1).contains("二沉池污泥上浮的原因"));     // liked twice
        assertTrue(http.findCollect(1, 20).contains("全省污水处理提标改造启动"));
        // Type 5 is refused, while a type 4 post is stored and listed.
        assertEquals(-1, code(http.sendArticle(5, "标题", "", "内容", null)));
        assertEquals(1, code(http.sendArticle(4, "今天的进水量", "", "比昨天多一成。", null)));
        assertTrue(http.findArticle(4, 1, 20).contains("今天的进水量"));
    }

    // ---- helpers ----

    private static MainActivity waterCircle(String phone, String password) throws Exception {
        MainActivity main = logInTo(phone, password, EAST);
        tab(main, "水圈");
        // The forum's tab bar being present marks the water circle as loaded.
        await("the water circle", () -> main.findViewById(R.id.new_hydrosphere_tab) != null);
        return main;
    }

    private static PostsHomeActivity me(MainActivity main) throws Exception {
        tab(main, "我的");
        await("the Me tab", () -> main.findViewById(R.id.rl_my_home) != null);
        click(main, R.id.rl_my_home);
        // Tapping the home row on the Me tab opens the personal home page screen.
        return follow(PostsHomeActivity.class);
    }

    // the shown article list of the water circle tab
    private static RecyclerView list(Activity activity) {
        // A one-element array lets the recursive visit hand back its match; a later shown match in
        // tree order overwrites an earlier one.
        RecyclerView[] shown = new RecyclerView[1];
        visit(activity.getWindow().getDecorView(), shown);
        assertNotNull("no article list shows", shown[0]);
        return shown[0];
    }

    private static void visit(View view, RecyclerView[] shown) {
        // Only a shown article list counts, so the one on a hidden tab is skipped.
        if (view.getId() == R.id.hydrosphere_item_rv && view.isShown()) shown[0] = (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visit(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    // the text sent from the comment or reply box (InputTextDialog)
    private static void send(String text) throws InterruptedException {
        // The latest dialog is the input box opened by the click just before.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        click(input, "发送");
    }

    // the article with the title as the server lists it to the session (type 0: every type)
    private static JSONObject article(int type, String title) {
        // The server is searched with the title as its keyword, then the exact title is matched,
        // failing the test if none matches.
        JSONArray list = list(OkHttpHelp.getInstance().hydrosphereFindArticle(1, type, title));
        for (int i = 0; i < list.length(); i++) {
            if (title.equals(list.optJSONObject(i).optString("title"))) return list.optJSONObject(i);
        }
        throw new AssertionError("not listed: " + title);
    }

    private static String titles(String reply) {
        JSONArray list = list(reply);
        StringBuilder titles = new StringBuilder();
        // Titles are joined one per line, so startsWith tests the first listed article.
        for (int i = 0; i < list.length(); i++) titles.append(list.optJSONObject(i).optString("title")).append('\n');
        return titles.toString();
    }

    /**
     * JSONException becomes an AssertionError carrying the reply, so callers inside await lambdas
     * need not handle checked exceptions.
     */
    private static JSONArray list(String reply) {
        try {
            return new JSONObject(reply).getJSONObject("result").getJSONArray("list");
        } catch (JSONException e) {
            throw new AssertionError(reply, e);
        }
    }
}
