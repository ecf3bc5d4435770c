/*
 * Turns each of the app's server calls into one blocking OkHttp request, built from a table of
 * endpoints. Each Api constant pairs a URL supplier with a Kind and its parameter names in
 * argument order. The public methods hand their arguments to call or send, which match them to
 * those names by position and drop nulls. Send then places each value in the query, a form, a
 * multipart body, a raw JSON body or a path segment, as the kind directs. Every URL first passes
 * through url, which applies the resolve redirect and adds the session token from MySelfInfo or
 * APIUtils.info. One OkHttpClient, owned by the single instance from getInstance, runs every
 * request, and HTTP errors, I/O errors and runtime exceptions all come back as an empty string.
 */
package com.caltara.test.ewatersys.http;

import android.content.Context;
import android.text.TextUtils;

import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.alarm.AlarmSettingToService;
import com.caltara.test.ewatersys.monitor.modul.DaHuaInfo;
import com.caltara.test.ewatersys.monitor.modul.VideoRecorderInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: every server call of the app. Each method blocks (call it from doInBackground) and
 * returns the reply body, or "" when the request fails or the server answers with an HTTP error.
 */
public class OkHttpHelp {

    /** How a call sends its arguments; the verb is null when the caller passes it. */
    public enum Kind {
        /**
         * Each non-null argument becomes a query parameter under its name, and no body is built
         * for it. An argument past the end of params has no name and is dropped, so an endpoint
         * with no names ignores any values passed to it.
         */
        GET("GET"),             // arguments in the query string
        /**
         * The form body is built even when no field was added, so every FORM call sends a POST
         * with a body, if only an empty form.
         */
        FORM("POST"),           // application/x-www-form-urlencoded
        /**
         * The '@' is stripped to give the part name. A List argument yields one file part per
         * path, all under that same name. A name without '@' takes a List as a single comma-joined
         * text part.
         */
        MULTIPART("POST"),      // multipart/form-data; a name starting with '@' is a file part (a local path or a list of them)
        /**
         * Names are not read here: every non-null argument replaces the body, so the last one is
         * what gets sent. With no non-null argument there is no body, OkHttp refuses a POST
         * without one, and the call returns "".
         */
        JSON("POST"),           // the single argument is the raw JSON body
        /**
         * The null verb means the caller must pass one to send. If none is given, OkHttp's
         * Request.Builder rejects the null method, the catch in send takes the exception and the
         * call yields "".
         */
        REST(null);             // arguments are path segments; verb and JSON body come from the caller

        /**
         * The HTTP method send uses when it is given no verb of its own.
         */
        public final String verb;

        Kind(String verb) {
            this.verb = verb;
        }
    }

    /**
     * Gives an endpoint's URL at the moment a request is built, so a constant can derive its URL
     * from state read at call time.
     */
    public interface Url {
        String get();
    }

    /** The endpoints: URL, kind and the parameter names in argument order (null arguments are left out). */
    public enum Api {
        // portal: account, code, login, sign-up and password
        NEW_IS_ACCOUNT_EXIST(APIUtils.NEW_IS_ACCOUNT_EXIST, Kind.FORM, "phone"),
        NEW_GET_VERICODE(APIUtils.NEW_GET_VERICODE, Kind.FORM, "veriKey", "phone"),
        NEW_LOGIN_APP(APIUtils.NEW_LOGIN_APP, Kind.FORM, "id", "userName", "password"),
        NEW_SIGN_UP(APIUtils.NEW_SIGN_UP, Kind.FORM, "userName", "password", "code"),
        NEW_CHANGE_PASWORD(APIUtils.NEW_CHANGE_PASWORD, Kind.FORM, "userName", "password", "oldpass", "code"),
        /**
         * There are no names, so a GET here carries only the query already in the URL plus the
         * token that url may add.
         */
        SCHECULE(APIUtils.SCHECULE, Kind.GET),
        SHOW_UNIT_TWO(APIUtils.SHOW_UNIT_TWO, Kind.GET),
        // user
        LOGIN_APP3(APIUtils.LOGIN_APP3, Kind.FORM, "code"),
        PHONE_LOGIN(APIUtils.PHONE_LOGIN, Kind.FORM, "phone", "code"),
        /**
         * Naming a parameter "token" makes send strip the token query parameter that url added, so
         * this token travels only in the form body.
         */
        LOGIN_APP_USE_TOKEN(APIUtils.LOGIN_APP_USE_TOKEN, Kind.FORM, "token"),
        LOGIN_SELECT_CALTARA(APIUtils.LOGIN_SELECT_CALTARA, Kind.FORM, "eid", "etoken", "devicetoken", "latlng"),
        AUTH_CODE(APIUtils.AUTH_CODE, Kind.FORM, "phone"),
        CHECK_CODE(APIUtils.CHECK_CODE, Kind.FORM, "phone"),
        QUIT_MESSAGES(APIUtils.QUIT_MESSAGES, Kind.FORM),
        NEW_MESSAGE(APIUtils.NEW_MESSAGE, Kind.FORM),
        MODEL_ADDRESS(APIUtils.MODEL_ADDRESS, Kind.FORM),
        GET_WATER_AND_DRUG_SHOW(APIUtils.GET_WATER_AND_DRUG_SHOW, Kind.FORM),
        GET_USER_BY_POWER(APIUtils.GET_USER_BY_POWER, Kind.FORM, "powerId"),
        FIND_GIS(APIUtils.FIND_GIS, Kind.FORM, "pageNo", "pageSize"),
        /**
         * A lambda instead of a String: the field is read on each get() call rather than once when
         * the enum is initialised.
         */
        GET_FACTORY_BY_GROUP(() -> APIUtils.GET_FACTORY_BY_GROUP, Kind.FORM),
        TOTAL_IN_WATER(() -> APIUtils.TOTAL_IN_WATER, Kind.FORM),
        /**
         * eids is passed as a List, and text joins it with commas into one form value.
         */
        GET_COUNT_DRUG_AND_OUT(() -> APIUtils.GET_COUNT_DRUG_AND_OUT, Kind.FORM, "eids", "time"),
        GET_FACTORY_POWER_GROUP(() -> APIUtils.GET_FACTORY_POWER_GROUP, Kind.FORM, "eids"),
        // manage
        GET_FACTORY_POWER(() -> APIUtils.GET_FACTORY_POWER, Kind.FORM, "powerId", "authoriId"),
        FIND_MANAGE_COUNT(() -> APIUtils.FIND_MANAGE_COUNT, Kind.FORM),
        CALL_MESSAGE(APIUtils.CALL_MESSAGE, Kind.FORM, "pageNo", "pageSize"),
        FEED_BACK(APIUtils.FEED_BACK, Kind.FORM, "title", "content"),
        FIND_COLLECT(APIUtils.FIND_COLLECT, Kind.FORM, "pageNo", "pageSize"),
        FIND_MY_ARTICLE(APIUtils.FIND_MY_ARTICLE, Kind.FORM, "pageNo", "type"),
        UPDATE_HEAD(APIUtils.UPDATE_HEAD, Kind.MULTIPART, "type", "@file"),
        CHECK_VERSION(APIUtils.CHECK_VERSION, Kind.FORM, "version"),
        MY_GET_PUSH_MSG(APIUtils.MY_GET_PUSH_MSG, Kind.FORM),
        MY_SET_PUSH_MSG(APIUtils.MY_SET_PUSH_MSG, Kind.FORM, "type", "state"),
        NEW_NAME(APIUtils.NEW_NAME, Kind.FORM, "enickname"),
        BANNER_LIST(APIUtils.BANNER_LIST, Kind.FORM, "type"),
        // old forum
        HOT_ARTICLE(APIUtils.HOT_ARTICLE, Kind.FORM, "pageNo", "pageSize"),
        PUSH_ARTICLE(APIUtils.PUSH_ARTICLE, Kind.FORM, "pageNo", "pageSize"),
        /**
         * findArticle(pageNo, pageSize) passes null in the type slot, so that form holds only
         * pageNo and pageSize.
         */
        FIND_ARTICLE_BY_TYPE(APIUtils.FIND_ARTICLE_BY_TYPE, Kind.FORM, "type", "pageNo", "pageSize"),
        FIND_ARTICLE_BY_KEYWORD(APIUtils.FIND_ARTICLE_BY_KEYWORD, Kind.FORM, "type", "keyword", "pageNo", "pageSize"),
        FIND_ARTICLE(APIUtils.FIND_ARTICLE, Kind.FORM, "aid"),
        UPDATE_NUM(APIUtils.UPDATE_NUM, Kind.FORM, "aid", "type"),
        ADD_COLLECT(APIUtils.ADD_COLLECT, Kind.FORM, "aid"),
        CANCEL_PRAISE(APIUtils.CANCEL_PRAISE, Kind.FORM, "aid"),
        ADD_LIKE(APIUtils.ADD_LIKE, Kind.FORM, "aid", "type"),
        ADD_REPORT(APIUtils.ADD_REPORT, Kind.FORM, "aid"),
        ADD_SHARE(APIUtils.ADD_SHARE, Kind.FORM, "aid"),
        /**
         * image is a single path uploaded as part image. A null image sends only the four text
         * parts.
         */
        SEND_ARTICLE(APIUtils.SEND_ARTICLE, Kind.MULTIPART, "type", "title", "keyword", "content", "@image"),
        ADD_REVIEW(APIUtils.ADD_REVIEW, Kind.FORM, "aid", "content"),
        ADD_REVERT(APIUtils.ADD_REVERT, Kind.FORM, "rid", "userid", "content"),
        // alarms
        FIND_AFFAIR(APIUtils.FIND_AFFAIR, Kind.FORM, "pageNo", "pageSize", "start", "end", "type", "level", "state", "keyword"),
        GET_REALTIME_ALARM(APIUtils.GET_REALTIME_ALARM, Kind.FORM, "mid", "paramid", "pageNo", "classly", "level"),
        /**
         * send pairs values with names by index, not by type, so getHistoryTimeAlarm must keep
         * these ten in exactly this order.
         */
        GET_HISTORYTIME_ALARM(APIUtils.GET_HISTORYTIME_ALARM, Kind.FORM, "pageNo", "pageSize", "mid", "classly", "paramid",
                "level", "reportstart", "reportend", "solvestart", "solveend"),
        GET_SETMILLS_ALARM(APIUtils.GET_SETMILLS_ALARM, Kind.FORM),
        EXPORT_AFFAIR(APIUtils.EXPORT_AFFAIR, Kind.GET, "type", "start", "end"),   // the file DownloadActivity fetches
        GROUP_GET_AFFAIR(APIUtils.GROUP_GET_AFFAIR, Kind.FORM, "pageNo", "type", "mid", "reportstart", "reportend"),
        GET_ALARM_SETTING(APIUtils.GET_ALARM_SETTING, Kind.FORM),
        /**
         * The argument is a JSON string that is already serialised. setAlarmSetting builds it with
         * Gson, and it is posted unchanged as the body.
         */
        SET_ALARM_SETTING(APIUtils.SET_ALARM_SETTING, Kind.JSON),
        GET_BOARD_AFFAIR(APIUtils.GET_BOARD_AFFAIR, Kind.FORM),
        GET_ALL_ALARM_BY_GROUP(() -> APIUtils.GET_ALL_ALARM_BY_GROUP, Kind.FORM),
        COUNT_AFFAIR_TOTAL(() -> APIUtils.COUNT_AFFAIR_TOTAL, Kind.FORM, "eids"),
        COUNT_BY_EIDS(APIUtils.COUNT_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        COUNT_CLASS_BY_EIDS(APIUtils.COUNT_CLASS_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        COUNT_LEVEL_BY_EIDS(APIUtils.COUNT_LEVEL_BY_EIDS, Kind.FORM, "eids", "time"),
        COUNT_MILLS_BY_EIDS(APIUtils.COUNT_MILLS_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        // orders
        FIND_ORDER_BY_ID(APIUtils.FIND_ORDER_BY_ID, Kind.FORM, "oid", "type"),
        FIND_MAINTAIN_ORDER(APIUtils.FIND_MAINTAIN_ORDER, Kind.FORM),
        FIND_REPAIRS_ORDER(APIUtils.FIND_REPAIRS_ORDER, Kind.FORM),
        REVIEW_ORDER(APIUtils.REVIEW_ORDER, Kind.FORM),
        FIND_MAINTAIN_HISTORY(APIUtils.FIND_MAINTAIN_HISTORY, Kind.FORM, "start", "end"),
        FIND_REPAIRS_HISTORY(APIUtils.FIND_REPAIRS_HISTORY, Kind.FORM, "start", "end"),
        FIND_REVIEW_HISTORY(APIUtils.FIND_REVIEW_HISTORY, Kind.FORM, "start", "end"),
        HAVE_NEW_ORDER(APIUtils.HAVE_NEW_ORDER, Kind.FORM),
        HAVE_UNDONE_ORDER(APIUtils.HAVE_UNDONE_ORDER, Kind.FORM),
        REPAIR_SAVE_ORDER(APIUtils.REPAIR_SAVE_ORDER, Kind.MULTIPART, "@beforeimg", "eqid", "remark", "finishtime", "suggest",
                "bindId", "staffid"),
        ADD_REPAIRS(APIUtils.ADD_REPAIRS, Kind.FORM, "eqid", "remark"),
        START_MAINTAIN(APIUtils.START_MAINTAIN, Kind.FORM, "oid"),
        /**
         * As with REPAIR_SAVE_ORDER, the image slot leads so that endMaintain can prepend its path
         * list. causeid may be left off at the end.
         */
        END_MAINTAIN(APIUtils.END_MAINTAIN, Kind.MULTIPART, "@afterimg", "oid", "cost", "materialcost", "remark", "causeid"),
        END_SERVICE_ORDER(APIUtils.END_SERVICE_ORDER, Kind.FORM, "oid", "remark", "cost"),
        START_INSPECTION_ORDER(APIUtils.START_INSPECTION_ORDER, Kind.FORM, "oid"),
        END_INSPECTION_ORDER(APIUtils.END_INSPECTION_ORDER, Kind.JSON),
        /**
         * The four-argument auditOrder fills the type slot with null, which keeps type out of the
         * form while the later names stay aligned.
         */
        AUDIT_DORDER(APIUtils.AUDIT_DORDER, Kind.FORM, "oid", "type", "state", "staffid", "reason"),
        END_ORDER_TIME(APIUtils.END_ORDER_TIME, Kind.FORM, "oid", "timeType"),
        SET_REDEPLOY_USER(APIUtils.SET_REDEPLOY_USER, Kind.FORM, "type", "oid", "persionId"),
        GET_ALL_CAUSE(APIUtils.GET_ALL_CAUSE, Kind.FORM),
        ADD_CAUSE(APIUtils.ADD_CAUSE, Kind.FORM, "cause"),
        FIND_TRACK(APIUtils.FIND_TRACK, Kind.FORM, "time", "staffid"),
        UPDATE_TRACK(APIUtils.UPDATE_TRACK, Kind.FORM, "oid", "trackjson"),
        // smart inspection lines
        GET_ALL_NEW_POLLORDER(APIUtils.GET_ALL_NEW_POLLORDER, Kind.FORM),
        GET_ALL_POLL_LINE(APIUtils.GET_ALL_POLL_LINE, Kind.FORM),
        FIND_NEW_POLL_LINE_BY_ID(APIUtils.FIND_NEW_POLL_LINE_BY_ID, Kind.FORM, "id"),
        /**
         * newPollLineIds arrives as a List and is sent as one comma-joined field.
         */
        ADD_NEW_POLL_ORDER(APIUtils.ADD_NEW_POLL_ORDER, Kind.FORM, "pollOrderName", "pollOrderId", "persionId", "startTime",
                "stopTime", "newPollLineIds"),
        START_NEW_POLLER_ORDER(APIUtils.START_NEW_POLLER_ORDER, Kind.FORM, "oid"),
        OVER_NEW_POLLER_ORDER(APIUtils.OVER_NEW_POLLER_ORDER, Kind.JSON),
        GET_NEW_POLLLINE_BY_PAGE(APIUtils.GET_NEW_POLLLINE_BY_PAGE, Kind.FORM, "type", "oid", "persionId"),
        FIND_POLLING_HISTORY(APIUtils.FIND_POLLING_HISTORY, Kind.FORM, "start", "end"),
        // mills and production
        FIND_IN_AND_OUT(APIUtils.FIND_IN_AND_OUT, Kind.FORM),
        PRODUCTION_PAGER(APIUtils.PRODUCTION_PAGER, Kind.FORM),
        FIND_ALL_MILLS_AND_PARAM(APIUtils.FIND_ALL_MILLS_AND_PARAM, Kind.FORM),
        FIND_DYNAMIC_MILLS(APIUtils.FIND_DYNAMIC_MILLS, Kind.FORM),
        FIND_STATIC_MILLS(APIUtils.FIND_STATIC_MILLS, Kind.FORM),
        GET_OUT_PARAM(() -> APIUtils.GET_OUT_PARAM, Kind.FORM, "eids"),
        ALL_NETWORK_AND_PARM(() -> APIUtils.ALL_NETWORK_AND_PARM, Kind.FORM, "type"),
        FIND_GROJUP_MONITOR(() -> APIUtils.FIND_GROJUP_MONITOR, Kind.FORM),
        // the plant's own data server (planinfo host, as the apiWebView page); replies code 0 on success
        PARAMS_HISTORY(() -> "http" + MySelfInfo.getInstance().getPlaninfo() + "/api/getParamsHistory", Kind.JSON),
        // equipment and energy
        FIND_EQUIP(APIUtils.FIND_EQUIP, Kind.FORM),
        FIND_EQUIP_TYPE(APIUtils.FIND_EQUIP_TYPE, Kind.FORM),
        FIND_EQUIP_BY_TYPE(APIUtils.FIND_EQUIP_BY_TYPE, Kind.FORM, "id"),
        FIND_EQUIP_BY_NAME(APIUtils.FIND_EQUIP_BY_NAME, Kind.FORM, "name"),
        FIND_EQUIP_PARAM(APIUtils.FIND_EQUIP_PARAM, Kind.FORM, "etypeid", "mid"),
        FIND_EQUIP_ORDER(APIUtils.FIND_EQUIP_ORDER, Kind.FORM, "start", "end", "eid", "pageNo"),
        FIND_EQUIP_AFFAIR(APIUtils.FIND_EQUIP_AFFAIR, Kind.FORM, "start", "end", "eid", "pageNo"),
        FIND_EQUIP_COUNT_RUNCOUNT(APIUtils.FIND_EQUIP_COUNT_RUNCOUNT, Kind.FORM),
        FIND_EQUIP_COUNT_BYSTATE(APIUtils.FIND_EQUIP_COUNT_BYSTATE, Kind.FORM),
        SCAN_EQUIP_BY_ID(APIUtils.SCAN_EQUIP_BY_Id, Kind.FORM, "id"),
        GET_EQ_BY_ETYPE(APIUtils.GET_EQ_BY_ETYPE, Kind.FORM),
        EQUIP_MILLS(APIUtils.EQUIP_MILLS, Kind.FORM),
        ORDER_FIND_STATIC_MILLS(APIUtils.ORDER_FIND_STATIC_MILLS, Kind.FORM),
        ENERGY_EQUIP_TYPE(APIUtils.ENERGY_EQUIP_TYPE, Kind.FORM),
        ENERGY_EQUIP_BY_TYPE_ID(APIUtils.ENERGY_EQUIP_BY_TYPE_ID, Kind.FORM, "eid"),
        EQUIP_ENERGY_BY_EQIDS(APIUtils.EQUIP_ENERGY_BY_EQIDS, Kind.FORM, "eqids", "startTime", "endTime"),
        TOP_EQUIP_ENERGY(APIUtils.TOP_EQUIP_ENERGY, Kind.FORM, "startTime", "endTime"),
        TOP_EQUIP_BY_EIDS(APIUtils.TOP_EQUIP_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        EQUIP_COUNT_BY_EIDS(APIUtils.EQUIP_COUNT_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        EQUIP_COUNT_DETAIL_BY_EIDS(APIUtils.EQUIP_COUNT_DETAIL_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        EQUIP_ENERGY_TOP_BY_EIDS(APIUtils.EQUIP_ENERGY_TOP_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        MONTH_EQUIP_ENERGY_BY_EIDS(APIUtils.MONTH_EQUIP_ENERGY_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        MONTH_EQUIP_PRICE_BY_EIDS(APIUtils.MONTH_EQUIP_PRICE_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        FIND_ALL_ENERGY(APIUtils.FIND_ALL_ENERGY, Kind.FORM),
        FIND_ALL_BYID_ENERGY(APIUtils.FIND_ALL_BYID_ENERGY, Kind.FORM, "enid"),
        GET_COLUMNAR_DATA(APIUtils.GET_COLUMNAR_DATA, Kind.FORM, "enid", "source", "start", "end"),
        GET_ALLOPERATE_ENERGY(APIUtils.GET_ALLOPERATE_ENERGY, Kind.FORM, "enid", "source", "start", "pageNo"),
        /**
         * addEnergy passes its strings in this order: enid, source, collecttime, number, price,
         * total. A null in any position leaves that field out.
         */
        FIND_ALL_ADDENERGY(APIUtils.FIND_ALL_ADDENERGY, Kind.FORM, "enid", "source", "collecttime", "number", "price", "total"),
        // costs and reports
        FIND_COST_WITH_HOLD(APIUtils.FIND_COST_WITH_HOLD, Kind.FORM, "start", "end"),
        TOTAL_COST_BY_EIDS(APIUtils.TOTAL_COST_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        COST_DETAIL_BY_EIDS(APIUtils.COST_DETAIL_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        MONTH_COST_PRICE_BY_EIDS(APIUtils.MONTH_COST_PRICE_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        MONTH_COST_BY_EIDS(APIUtils.MONTH_COST_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        FIND_REPORT(APIUtils.FIND_REPORT, Kind.FORM, "name", "start", "end"),
        PDF_REPORT(() -> APIUtils.PDF_REPORT, Kind.FORM, "date"),
        FIND_APPROVE(APIUtils.FIND_APPROVE, Kind.FORM, "date"),
        FIND_APPROVE_HISTORY(APIUtils.FIND_APPROVE_HISTORY, Kind.FORM, "startTime", "endTime"),
        /**
         * Twenty-six names, filled in this same order by putApprove. tag and position are ints,
         * and String.valueOf turns them into text.
         */
        PUT_APPROVE(APIUtils.PUT_APPROVE, Kind.FORM, "yId", "sId", "postMire", "message", "tag", "position", "rinbod", "routbod",
                "rincod", "routcod", "rinnhtn", "routnhth", "rinph", "routph", "rintp", "routtp", "rinss", "routss", "rintn",
                "routtn", "ronemlss", "rtwomlss", "rthreemlss", "rfourmlss", "rintem", "routtem"),
        // drugs
        FIND_DRUG(APIUtils.FIND_DRUG, Kind.FORM),
        FIND_DRUG_BY_MID(APIUtils.FIND_DRUG_BY_MID, Kind.FORM, "mid"),
        FIND_ALL_STAFF(APIUtils.FIND_ALL_STAFF, Kind.FORM),
        FIND_OPERAT_DRUG(APIUtils.FIND_OPERAT_DRUG, Kind.FORM, "did", "start", "end", "eid", "type"),
        ADD_DRUG(APIUtils.ADD_DRUG, Kind.FORM, "did", "dtype", "mid", "remark", "count"),
        /**
         * useDrug passes a ready JSON string, which becomes the whole request body.
         */
        USER_DRUG(APIUtils.USER_DRUG, Kind.JSON),
        GET_ALL_AUDIT_USE(APIUtils.GET_ALL_AUDIT_USE, Kind.FORM, "type", "pageNo"),
        GET_AUDIT_SAVE_AND_CHECK(APIUtils.GET_AUDIT_SAVE_AND_CHECK, Kind.FORM, "type", "pageNo"),
        GET_NO_AUDIT_COUNT(APIUtils.GET_NO_AUDIT_COUNT, Kind.FORM),
        GET_DETAIL_BY_ID(APIUtils.GET_DETAIL_BY_ID, Kind.FORM, "id"),
        GET_SAVE_OR_CHECK_DETAIL(APIUtils.GET_SAVE_OR_CHECK_DETAIL, Kind.FORM, "id"),
        AUDIT_USEE_DRUG(APIUtils.AUDIT_USEE_DRUG, Kind.FORM, "id", "state", "reason"),
        AUDIT_SAVE_OR_CHECK(APIUtils.AUDIT_SAVE_OR_CHECK, Kind.FORM, "id", "state", "reason"),
        TOTAL_DRUG_COUNT_BY_EID(() -> APIUtils.TOTAL_DRUG_COUNT_BY_EID, Kind.FORM),
        DRUG_MONEY_BY_EIDS(APIUtils.DRUG_MONEY_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        DRUG_WATER_PRICE_BY_EIDS(APIUtils.DRUG_WATER_PRICE_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        DRUG_USE_BY_EIDS(APIUtils.DRUG_USE_BY_EIDS, Kind.FORM, "eids", "startTime", "endTime"),
        // water quality
        GET_ALL_WATER_MILLS_BYMID(APIUtils.GET_ALL_WATER_MILLS_BYMID, Kind.FORM, "mid"),
        ADD_COLLECT_VAL(APIUtils.ADD_COLLECT_VAL, Kind.JSON),
        GET_COLLEC_CAL_BY_CID(APIUtils.GET_COLLEC_CAL_BY_CID, Kind.FORM, "cid"),
        SUBMIT_AUDIT(APIUtils.SUBMIT_AUDIT, Kind.FORM, "id", "reason", "state"),
        GET_ALL_AUDIT_WATER(APIUtils.GET_ALL_AUDIT_WATER, Kind.FORM, "type", "pageNo"),
        // friends (the scan calls take the scanned URL, which starts with the URL given here)
        FIND_RECOMMEND(APIUtils.FIND_RECOMMEND, Kind.FORM),
        SCAN_FRIEND_BY_KEYWORD(APIUtils.SCAN_FRIEND_BY_KEYWORD, Kind.FORM, "keyword"),
        SCAN_FRIEND_BY_PHONE(APIUtils.SCAN_FRIEND_BY_PHONE, Kind.FORM, "mobile"),
        /**
         * scanFriend sends to the scanned URL instead of this one and passes no arguments, so the
         * request is a plain GET of that URL.
         */
        SCAN_FRIEND("https://api.scanhost.example/water/app/friend/getFriendByPhoneNum.do", Kind.GET, "mobile"),
        SCAN_EQUIP("https://api.scanhost.example/water/app/equip/findEquipById.do", Kind.GET, "id"),
        // water circle
        HYDROSPHERE_FIND_ARTICLE(APIUtils.HYDROSPHERE_FIND_ARTICLE, Kind.FORM, "pageNo", "type", "keyword"),
        HYDROSPHERE_FIND_ARTICLE_BY_ID(APIUtils.HYDROSPHERE_FIND_ARTICLE_BY_ID, Kind.FORM, "id"),
        HYDROSPHERE_CLICK_PRAISE(APIUtils.HYDROSPHERE_CLICK_PRAISE, Kind.FORM, "type", "id", "cmd"),
        HYDROSPHERE_CLICK_COLLECTION(APIUtils.HYDROSPHERE_CLICK_COLLECTION, Kind.FORM, "id", "cmd"),
        HYDROSPHERE_ADD_COMMENT(APIUtils.HYDROSPHERE_ADD_COMMENT, Kind.FORM, "id", "content"),
        HYDROSPHERE_ADD_RESTORE(APIUtils.HYDROSPHERE_ADD_RESTORE, Kind.FORM, "id", "buid", "content"),
        // images: SendPostsActivity's pictures as Base64 JPEG text, comma-joined
        HYDROSPHERE_ADD_QUESTION(APIUtils.HYDROSPHERE_ADD_QUESTION, Kind.MULTIPART, "title", "content", "images"),
        DEL_RESTORE_OR_COMMENT(APIUtils.DEL_RESTORE_OR_COMMENT, Kind.FORM, "id", "type"),
        MY_ADD_HIS_RECORD(APIUtils.MY_ADD_HIS_RECORD, Kind.FORM, "id"),
        MY_DELETE_MY_QUESTION(APIUtils.MY_DELETE_MY_QUESTION, Kind.FORM, "id"),
        MY_SHARE_ARTICLE_SUCC(APIUtils.MY_SHARE_ARTICLE_SUCC, Kind.FORM, "uid"),
        MY_ADD_ATTENTION(APIUtils.MY_ADD_ATTENTION, Kind.FORM, "uid", "cmd"),
        MY_FIND_MY_HOME_PAGER(APIUtils.MY_FIND_MY_HOME_PAGER, Kind.FORM),
        MY_FIND_MY_FANS(APIUtils.MY_FIND_MY_FANS, Kind.FORM, "pageNo"),
        MY_FIND_MY_COMMENT(APIUtils.MY_FIND_MY_COMMENT, Kind.FORM, "pageNo"),
        MY_FIND_PRAISE_HIS(APIUtils.MY_FIND_PRAISE_HIS, Kind.FORM, "pageNo"),
        MY_FIND_COLLECT_HIS(APIUtils.MY_FIND_COLLECT_HIS, Kind.FORM, "pageNo"),
        MY_FIND_COMMENT_HIS(APIUtils.MY_FIND_COMMENT_HIS, Kind.FORM, "pageNo"),
        // video
        GET_VIDEO_LIST(() -> APIUtils.GET_VIDEO_LIST, Kind.FORM),
        GET_CONFIG(() -> APIUtils.GET_CONFIG, Kind.FORM, "vid"),
        // recorders of a company (eparent): GET lists them ({status,ecode,videoServer[]}), GET /vid reads one,
        // POST /vid saves one, DELETE /vid removes one
        VIDEO_SERVER("https://dataserver.example/api/video_server", Kind.REST, "eparent", "vid");

        /**
         * Called once for every request, through call or through the VIDEO_SERVER helpers.
         */
        public final Url url;
        public final Kind kind;
        /**
         * A fixed-size list from Arrays.asList. Its index is the argument position, and it is
         * empty when no names are given.
         */
        public final List<String> params;

        /**
         * Wraps a fixed URL in a Url lambda, so both constructors store the same type.
         */
        Api(String url, Kind kind, String... params) {
            this(() -> url, kind, params);
        }

        Api(Url url, Kind kind, String... params) {
            this.url = url;
            this.kind = kind;
            this.params = Arrays.asList(params);
        }
    }

    /**
     * The content type of JSON-kind bodies and of the Gson-serialised body objects in send.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The content type given to every uploaded file part, whatever the file contains.
     */
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * One client for every request, so all calls share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private OkHttpHelp() {
    }

    /**
     * Returns the same instance on every call.
     */
    public static OkHttpHelp getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initialises Holder once, on the first getInstance call, and that creates the
     * instance. Nothing is built while the outer class is merely loaded.
     */
    private static class Holder {
        private static final OkHttpHelp INSTANCE = new OkHttpHelp();
    }

    /**
     * With the system property ewatersys.server set (e.g. http://127.0.0.1:8080), a URL on a *.example host
     * goes to that server with the original host[:port] as first path segment:
     * https://appserver.example/svc/app/x.do?a=1 becomes http://127.0.0.1:8080/appserver.example/svc/app/x.do?a=1
     * (ws/wss URLs go to -Dewatersys.websocket when it is set, else get ws://). Otherwise the URL is returned as it is.
     */
    public static String resolve(String url) {
        // The property is read on every call, so setting or clearing it takes effect with the next
        // request.
        String server = System.getProperty("ewatersys.server");
        // A null URL, or one without "://", is returned unchanged.
        int start = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(server) || start < 0) {
            return url;
        }
        // end starts just past "://" and stops at the first '/', '?' or '#', or at the end of the
        // string. The authority is therefore host plus any user part and port. A URL with no path
        // leaves an empty tail.
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String authority = url.substring(start + 3, end);
        // The regex removes a trailing colon and digits so a port cannot hide the suffix:
        // "a.example:8443" is tested as "a.example" and passes. A host that only contains
        // ".example" in the middle fails, and the URL is kept.
        if (!authority.replaceFirst(":\\d*$", "").endsWith(".example")) {
            return url;
        }
        // Dropping one trailing slash stops the join below from producing a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // The prefix test matches both ws and wss. When the websocket property is unset, the
        // leading "http" is swapped for "ws", so https becomes wss and http becomes ws.
        if (url.startsWith("ws")) {
            server = System.getProperty("ewatersys.websocket", server.replaceFirst("^http", "ws"));
        }
        // The original authority becomes the first path segment. Everything from end on (path,
        // query and fragment) follows unchanged.
        return server + "/" + authority + url.substring(end);
    }

    /**
     * The request URL: resolved, plus the session token as query parameter "token" on appserver and portal calls.
     * Log-out clears MySelfInfo's token before it calls quitLogin, so the token the current UserInfo was issued
     * with stands in for it then.
     */
    static HttpUrl.Builder url(String url) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse. send catches it,
        // and the call returns "".
        HttpUrl.Builder builder = HttpUrl.get(resolve(url)).newBuilder();
        // The token is read fresh for every request; nothing here keeps a copy between calls.
        String token = MySelfInfo.getInstance().getEtoken();
        if (TextUtils.isEmpty(token) && APIUtils.info != null) {
            token = APIUtils.info.getEtoken();
        }
        // The prefix test uses the URL before resolve, so a request that resolve reroutes still
        // gets the token. setQueryParameter replaces a token already present in the query rather
        // than adding a second one.
        if (!TextUtils.isEmpty(token) && (url.startsWith(APIUtils.HOST) || url.startsWith(APIUtils.LOGIN_PLANT_REPLACR))) {
            builder.setQueryParameter("token", token);
        }
        return builder;
    }

    /**
     * The usual path: the endpoint's own URL, its kind's verb and no body object.
     */
    private String call(Api api, Object... args) {
        return send(api, api.url.get(), null, null, args);
    }

    /**
     * Builds and runs one request. url may differ from the endpoint's (the scan calls pass a
     * scanned URL), and a non-null verb overrides the kind's. body is serialised with Gson only
     * when the kind builds no body of its own.
     */
    private String send(Api api, String url, String verb, Object body, Object... args) {
        try {
            HttpUrl.Builder httpUrl = url(url);
            // For an endpoint that names token as a parameter, the query copy added by url is
            // removed, so the value appears only where the caller placed it.
            if (api.params.contains("token")) {
                httpUrl.removeAllQueryParameters("token");
            }
            RequestBody requestBody = null;
            // Both builders are created on every call, but only the one that matches the kind is
            // built below.
            FormBody.Builder form = new FormBody.Builder();
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // Arguments beyond the named ones get a null name. They are skipped unless the
                // kind ignores names, as JSON and REST do.
                String name = i < api.params.size() ? api.params.get(i) : null;
                // Skipping null for every kind is how callers omit optional fields. For example,
                // auditOrder(oid, staffid, reason, state) passes oid, null, state, staffid,
                // reason, so the form holds oid, state, staffid and reason but no type.
                if (arg == null || (name == null && api.kind != Kind.REST && api.kind != Kind.JSON)) {
                    continue;
                }
                switch (api.kind) {
                    case GET:
                        // text turns ints and Lists into strings, and addQueryParameter
                        // percent-encodes the value. Repeating a name would add a second
                        // parameter, not replace the first.
                        httpUrl.addQueryParameter(name, text(arg));
                        break;
                    case FORM:
                        form.add(name, text(arg));
                        break;
                    case MULTIPART:
                        if (name.startsWith("@")) {
                            // A single path is wrapped in a one-element list so both forms share
                            // this loop. Each element goes through String.valueOf, so a non-string
                            // element becomes its text.
                            for (Object path : arg instanceof List ? (List<?>) arg : Collections.singletonList(arg)) {
                                // The file is not opened here. It is read when the request is
                                // written, so a missing or unreadable file fails inside execute
                                // and the call returns "".
                                File file = new File(String.valueOf(path));
                                // The part's filename is the last segment of the path: a path
                                // ending in photo.jpg is uploaded as photo.jpg under the name
                                // without '@'.
                                multipart.addFormDataPart(name.substring(1), file.getName(), RequestBody.create(FILE, file));
                            }
                        } else {
                            multipart.addFormDataPart(name, text(arg));
                        }
                        break;
                    case JSON:
                        // Each non-null argument replaces the body built so far, so only the last
                        // one is sent.
                        requestBody = RequestBody.create(JSON, text(arg));
                        break;
                    case REST:
                        // addPathSegment encodes the value, so a '/' inside an id stays within one
                        // segment instead of adding a level.
                        httpUrl.addPathSegment(text(arg));
                        break;
                }
            }
            // A FORM or MULTIPART body takes priority over any body object. A MULTIPART call whose
            // arguments are all null has no parts, MultipartBody.Builder.build throws for that,
            // and the call returns "".
            if (api.kind == Kind.FORM) {
                requestBody = form.build();
            } else if (api.kind == Kind.MULTIPART) {
                requestBody = multipart.build();
            } else if (body != null) {
                requestBody = RequestBody.create(JSON, new Gson().toJson(body));
            }
            // OkHttp rejects a GET or HEAD that carries a body, and a POST or PUT without one.
            // Those throws fall into the catch below, and the call returns "".
            Request request = new Request.Builder().url(httpUrl.build())
                    .method(verb != null ? verb : api.kind.verb, requestBody).build();
            // try-with-resources closes the response and frees its connection, even when reading
            // the body throws.
            try (Response response = client.newCall(request).execute()) {
                // Any status outside 200–299 returns "" without reading the body. Callers
                // therefore cannot tell an HTTP error from a network failure or an empty reply.
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (IOException | RuntimeException e) {
            // The stack trace is the only record of a failure; the return value carries no detail.
            e.printStackTrace();
            return "";
        }
    }

    // a list goes as one comma-joined value, like the eids
    private static String text(Object arg) {
        // For example, a List of "3", "7" and "9" becomes "3,7,9", an int 12 becomes "12", and an
        // empty List becomes "".
        return arg instanceof List ? TextUtils.join(",", (List<?>) arg) : String.valueOf(arg);
    }

    private static Object[] join(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    // 登录、注册、账号
    public String isAccountExist(String phone) { return call(Api.NEW_IS_ACCOUNT_EXIST, phone); }
    public String getVeriCode(String veriKey, String phone) { return call(Api.NEW_GET_VERICODE, veriKey, phone); }
    public String loginAppForNewVersion(String id, String userName, String password) { return call(Api.NEW_LOGIN_APP, id, userName, password); }
    public String signUp(String userName, String password, String code) { return call(Api.NEW_SIGN_UP, userName, password, code); }
    public String changePassword(String userName, String password, String oldpass, String code) { return call(Api.NEW_CHANGE_PASWORD, userName, password, oldpass, code); }
    public String getSchedule() { return call(Api.SCHECULE); }
    public String getShowUnit() { return call(Api.SHOW_UNIT_TWO); }
    public String login3App(String code) { return call(Api.LOGIN_APP3, code); }
    public String loginPhone(String phone, String code) { return call(Api.PHONE_LOGIN, phone, code); }
    public String loginAppUserToken(String token) { return call(Api.LOGIN_APP_USE_TOKEN, token); }
    /**
     * Any of these may be null; that field is then left out and the rest keep their positions.
     */
    public String selectFactory(String eid, String etoken, String devicetoken, String latlng) { return call(Api.LOGIN_SELECT_CALTARA, eid, etoken, devicetoken, latlng); }
    public String getAuthcode(String phone) { return call(Api.AUTH_CODE, phone); }
    public String getCheckCode(String phone) { return call(Api.CHECK_CODE, phone); }
    public String quitMessager() { return call(Api.QUIT_MESSAGES); }
    public String getNewMassage() { return call(Api.NEW_MESSAGE); }
    public String getModeladress() { return call(Api.MODEL_ADDRESS); }
    public String getWaterAndDrugShow() { return call(Api.GET_WATER_AND_DRUG_SHOW); }
    public String getUserByPower(String powerId) { return call(Api.GET_USER_BY_POWER, powerId); }
    /**
     * The ints become decimal text in the form, so both page fields are always sent.
     */
    public String findGIS(int pageNo, int pageSize) { return call(Api.FIND_GIS, pageNo, pageSize); }
    public String getFactoryByGroup() { return call(Api.GET_FACTORY_BY_GROUP); }
    public String totalInWater() { return call(Api.TOTAL_IN_WATER); }
    /**
     * eids is sent as one comma-joined value; time follows as a separate field.
     */
    public String getCountDrugAndOut(List<String> eids, String time) { return call(Api.GET_COUNT_DRUG_AND_OUT, eids, time); }
    public String getFactoryPowerGroup(List<String> eids) { return call(Api.GET_FACTORY_POWER_GROUP, eids); }

    // 我的
    public String getFactoryPower(int powerId) { return call(Api.GET_FACTORY_POWER, powerId); }
    /**
     * Both ints are always sent, unlike the one-argument overload, which sends powerId alone.
     */
    public String getFactoryPower(int powerId, int authoriId) { return call(Api.GET_FACTORY_POWER, powerId, authoriId); }
    public String findManageCount() { return call(Api.FIND_MANAGE_COUNT); }
    public String callMessage(int pageNo, int pageSize) { return call(Api.CALL_MESSAGE, pageNo, pageSize); }
    public String feedBack(String title, String content) { return call(Api.FEED_BACK, title, content); }
    public String findCollect(int pageNo, int pageSize) { return call(Api.FIND_COLLECT, pageNo, pageSize); }
    public String findMyArticle(int pageNo, int type) { return call(Api.FIND_MY_ARTICLE, pageNo, type); }
    /**
     * path is a local file path uploaded as part file. A null path leaves only type, sent as a
     * text part.
     */
    public String updateHead(String type, String path) { return call(Api.UPDATE_HEAD, type, path); }
    public String checkVersion(String version) { return call(Api.CHECK_VERSION, version); }
    public String getPushmsg() { return call(Api.MY_GET_PUSH_MSG); }
    public String setPushmsg(int type, String state) { return call(Api.MY_SET_PUSH_MSG, type, state); }
    public String updateName(String enickname) { return call(Api.NEW_NAME, enickname); }
    public String findBannerList(int type) { return call(Api.BANNER_LIST, type); }

    // 论坛(旧)
    public String findArticleHot(int pageNo, int pageSize) { return call(Api.HOT_ARTICLE, pageNo, pageSize); }
    public String findArticlePush(int pageNo, int pageSize) { return call(Api.PUSH_ARTICLE, pageNo, pageSize); }
    /**
     * The null keeps type out of the request while pageNo and pageSize still match their names.
     */
    public String findArticle(int pageNo, int pageSize) { return call(Api.FIND_ARTICLE_BY_TYPE, null, pageNo, pageSize); }
    /**
     * type is an int, so unlike the overload above it is always sent.
     */
    public String findArticle(int type, int pageNo, int pageSize) { return call(Api.FIND_ARTICLE_BY_TYPE, type, pageNo, pageSize); }
    public String findArticle(int type, String keyword, int pageNo, int pageSize) { return call(Api.FIND_ARTICLE_BY_KEYWORD, type, keyword, pageNo, pageSize); }
    public String findArticleDetail(String aid) { return call(Api.FIND_ARTICLE, aid); }
    public String updateNum(String aid, int type) { return call(Api.UPDATE_NUM, aid, type); }
    public String addCollect(String aid) { return call(Api.ADD_COLLECT, aid); }
    public String cancel(String aid) { return call(Api.CANCEL_PRAISE, aid); }
    public String addLike(String aid, int type) { return call(Api.ADD_LIKE, aid, type); }
    public String addReport(String aid) { return call(Api.ADD_REPORT, aid); }
    public String addShare(String aid) { return call(Api.ADD_SHARE, aid); }
    /**
     * image is one local path. A null image leaves only the text parts in the multipart body.
     */
    public String sendArticle(int type, String title, String keyword, String content, String image) { return call(Api.SEND_ARTICLE, type, title, keyword, content, image); }
    public String addReview(String aid, String content) { return call(Api.ADD_REVIEW, aid, content); }
    public String addRevert(String rid, String userid, String content) { return call(Api.ADD_REVERT, rid, userid, content); }

    // 报警
    public String finAffairList(int pageNo, int pageSize, String start, String end, int type, int level, int state, String keyword) { return call(Api.FIND_AFFAIR, pageNo, pageSize, start, end, type, level, state, keyword); }
    public String getRealTimeAlarm(String mid, String paramid, int pageNo, int classly, int level) { return call(Api.GET_REALTIME_ALARM, mid, paramid, pageNo, classly, level); }
    /**
     * The ten values map by position onto the endpoint's ten names. Int filters such as classly
     * and level are always sent, because an int cannot be null.
     */
    public String getHistoryTimeAlarm(int pageNo, int pageSize, String mid, int classly, String paramid, int level, String reportstart, String reportend, String solvestart, String solveend) {
        return call(Api.GET_HISTORYTIME_ALARM, pageNo, pageSize, mid, classly, paramid, level, reportstart, reportend, solvestart, solveend);
    }
    public String getAlarm() { return call(Api.GET_SETMILLS_ALARM); }
    public String groupGetAffair(int pageNo, int type, String mid, String reportstart, String reportend) { return call(Api.GROUP_GET_AFFAIR, pageNo, type, mid, reportstart, reportend); }
    public String getAlarmSetting() { return call(Api.GET_ALARM_SETTING); }
    /**
     * The settings list is serialised to a JSON array string here and then posted unchanged as the
     * raw body.
     */
    public String setAlarmSetting(List<AlarmSettingToService> settings) { return call(Api.SET_ALARM_SETTING, new Gson().toJson(settings)); }
    public String getBoardAffair() { return call(Api.GET_BOARD_AFFAIR); }
    public String getAllAlarmBygroup() { return call(Api.GET_ALL_ALARM_BY_GROUP); }
    public String countAffairTotal(List<String> eids) { return call(Api.COUNT_AFFAIR_TOTAL, eids); }
    /**
     * Here eids is already a String and is sent as given. Only List arguments get joined by text.
     */
    public String getCountByEids(String eids, String startTime, String endTime) { return call(Api.COUNT_BY_EIDS, eids, startTime, endTime); }
    public String getCountClassByEids(String eids, String startTime, String endTime) { return call(Api.COUNT_CLASS_BY_EIDS, eids, startTime, endTime); }
    public String getCountLevelByEids(String eids, String time) { return call(Api.COUNT_LEVEL_BY_EIDS, eids, time); }
    public String getCountMillsByEids(String eids, String startTime, String endTime) { return call(Api.COUNT_MILLS_BY_EIDS, eids, startTime, endTime); }

    // 工单
    public String findOrderById(String oid, String type) { return call(Api.FIND_ORDER_BY_ID, oid, type); }
    public String findAllMaintainOrder() { return call(Api.FIND_MAINTAIN_ORDER); }
    public String findAllRepairsOrder() { return call(Api.FIND_REPAIRS_ORDER); }
    public String finadAllReviewOrder() { return call(Api.REVIEW_ORDER); }
    public String maintainHistory(String start, String end) { return call(Api.FIND_MAINTAIN_HISTORY, start, end); }
    public String repairsHistory(String start, String end) { return call(Api.FIND_REPAIRS_HISTORY, start, end); }
    public String reviewHistory(String start, String end) { return call(Api.FIND_REVIEW_HISTORY, start, end); }
    public String haveNewOrder() { return call(Api.HAVE_NEW_ORDER); }
    public String haveUndoneOrder() { return call(Api.HAVE_UNDONE_ORDER); }
    // params: eqid, remark, finishtime, suggest, bindId[, staffid]
    public String saveOrder(List<String> urlList, String... params) { return call(Api.REPAIR_SAVE_ORDER, join(urlList, params)); }
    public String addRepairs(String eqid, String remark) { return call(Api.ADD_REPAIRS, eqid, remark); }
    /**
     * The cast hands the string array to call as its argument list, so each string is matched to a
     * name by position. Strings beyond oid have no name and are dropped.
     */
    public String startMaintain(String... params) { return call(Api.START_MAINTAIN, (Object[]) params); }
    // params: oid, cost, materialcost, remark[, causeid]
    public String endMaintain(List<String> urlList, String... params) { return call(Api.END_MAINTAIN, join(urlList, params)); }
    public String finishMaintain(String oid, String remark, String cost) { return call(Api.END_SERVICE_ORDER, oid, remark, cost); }
    /**
     * Only the first string has a name (oid); any further strings are dropped.
     */
    public String startPollorder(String... params) { return call(Api.START_INSPECTION_ORDER, (Object[]) params); }
    /**
     * The endpoint is JSON, so each non-null string replaces the body, and the last one is posted.
     */
    public String endPollorder(String... params) { return call(Api.END_INSPECTION_ORDER, (Object[]) params); }
    // params: oid, type, state, staffid, reason
    public String auditOrder(String... params) { return call(Api.AUDIT_DORDER, (Object[]) params); }
    /**
     * The fixed null in the type position keeps type out of the form while state, staffid and
     * reason stay aligned with their names.
     */
    public String auditOrder(String oid, String staffid, String reason, String state) { return call(Api.AUDIT_DORDER, oid, null, state, staffid, reason); }
    public String startAllTimes(String oid, String timeType) { return call(Api.END_ORDER_TIME, oid, timeType); }
    public String setRedeployUser(int type, String oid, String persionId) { return call(Api.SET_REDEPLOY_USER, type, oid, persionId); }
    public String getAllCause() { return call(Api.GET_ALL_CAUSE); }
    public String allCause(String cause) { return call(Api.ADD_CAUSE, cause); }
    public String findTrack(String time, String staffid) { return call(Api.FIND_TRACK, time, staffid); }
    public String upDateTrack(String oid, String trackjson) { return call(Api.UPDATE_TRACK, oid, trackjson); }
    public String getAllNewPollOrder() { return call(Api.GET_ALL_NEW_POLLORDER); }
    public String getAllPollline() { return call(Api.GET_ALL_POLL_LINE); }
    public String findNewPollLineById(String id) { return call(Api.FIND_NEW_POLL_LINE_BY_ID, id); }
    public String addNewPollorder(String pollOrderName, String pollOrderId, String persionId, String startTime, String stopTime, List<String> newPollLineIds) {
        // newPollLineIds is a List, joined into one comma-separated field by text.
        return call(Api.ADD_NEW_POLL_ORDER, pollOrderName, pollOrderId, persionId, startTime, stopTime, newPollLineIds);
    }
    public String startNewPollOrder(String oid) { return call(Api.START_NEW_POLLER_ORDER, oid); }
    /**
     * The JSON string becomes the whole request body.
     */
    public String overNewPollOrder(String json) { return call(Api.OVER_NEW_POLLER_ORDER, json); }
    public String getNewPolllineByPage(int type, String oid, String persionId) { return call(Api.GET_NEW_POLLLINE_BY_PAGE, type, oid, persionId); }
    public String pollingHistory(String start, String end) { return call(Api.FIND_POLLING_HISTORY, start, end); }

    // 生产监控
    public String findInAndOut() { return call(Api.FIND_IN_AND_OUT); }
    public String requestProductionPager() { return call(Api.PRODUCTION_PAGER); }
    public String findAllMillsAndParam() { return call(Api.FIND_ALL_MILLS_AND_PARAM); }
    public String drugFindDynamicMills() { return call(Api.FIND_DYNAMIC_MILLS); }
    public String findStaticMills() { return call(Api.FIND_STATIC_MILLS); }
    public String getOutParam(List<String> eids) { return call(Api.GET_OUT_PARAM, eids); }
    public String getAllNetWorkAndParm(String type) { return call(Api.ALL_NETWORK_AND_PARM, type); }
    public String findGroupMonitor() { return call(Api.FIND_GROJUP_MONITOR); }
    /**
     * json is the raw body. The URL is rebuilt from planinfo at this call, and context plays no
     * part in the request.
     */
    public String getParamsHistory(Context context, String json) { return call(Api.PARAMS_HISTORY, json); }

    // 设备、能耗
    public String findAllEquipType() { return call(Api.FIND_EQUIP); }
    public String findEquipmentType() { return call(Api.FIND_EQUIP_TYPE); }
    public String findEquipmentById(String id) { return call(Api.FIND_EQUIP_BY_TYPE, id); }
    public String findEquipmentByName(String name) { return call(Api.FIND_EQUIP_BY_NAME, name); }
    public String findByIdEquip(String etypeid, String mid) { return call(Api.FIND_EQUIP_PARAM, etypeid, mid); }
    public String findEquipOrder(String start, String end, String eid, int pageNo) { return call(Api.FIND_EQUIP_ORDER, start, end, eid, pageNo); }
    public String findEquipAffair(String start, String end, String eid, int pageNo) { return call(Api.FIND_EQUIP_AFFAIR, start, end, eid, pageNo); }
    public String equipRuncount() { return call(Api.FIND_EQUIP_COUNT_RUNCOUNT); }
    public String equipCountBystate() { return call(Api.FIND_EQUIP_COUNT_BYSTATE); }
    public String findEquipById(String id) { return call(Api.SCAN_EQUIP_BY_ID, id); }
    public String getEqByEtype() { return call(Api.GET_EQ_BY_ETYPE); }
    public String getEquipMills() { return call(Api.EQUIP_MILLS); }
    public String findAllStaticMills() { return call(Api.ORDER_FIND_STATIC_MILLS); }
    public String getEnergyEquipType() { return call(Api.ENERGY_EQUIP_TYPE); }
    public String getEnergyEquipByTypeId(String eid) { return call(Api.ENERGY_EQUIP_BY_TYPE_ID, eid); }
    public String getEquipEnergyByEqids(String eqids, String startTime, String endTime) { return call(Api.EQUIP_ENERGY_BY_EQIDS, eqids, startTime, endTime); }
    public String getTopEquipEnergy(String startTime, String endTime) { return call(Api.TOP_EQUIP_ENERGY, startTime, endTime); }
    public String getTop5EquipByEids(String eids, String startTime, String endTime) { return call(Api.TOP_EQUIP_BY_EIDS, eids, startTime, endTime); }
    public String getEquipCountByEids(String eids, String startTime, String endTime) { return call(Api.EQUIP_COUNT_BY_EIDS, eids, startTime, endTime); }
    public String getEquipCountDetailByEids(String eids, String startTime, String endTime) { return call(Api.EQUIP_COUNT_DETAIL_BY_EIDS, eids, startTime, endTime); }
    public String getEquipEnergyTopByEids(String eids, String startTime, String endTime) { return call(Api.EQUIP_ENERGY_TOP_BY_EIDS, eids, startTime, endTime); }
    public String getMonthEquipEnergyByEids(String eids, String startTime, String endTime) { return call(Api.MONTH_EQUIP_ENERGY_BY_EIDS, eids, startTime, endTime); }
    public String getMonthEquipPriceByEids(String eids, String startTime, String endTime) { return call(Api.MONTH_EQUIP_PRICE_BY_EIDS, eids, startTime, endTime); }
    public String findAllEnergy() { return call(Api.FIND_ALL_ENERGY); }
    /**
     * FIND_ALL_BYID_ENERGY names only enid, so the first string is sent and any further ones are
     * dropped.
     */
    public String getAllenersou(String... params) { return call(Api.FIND_ALL_BYID_ENERGY, (Object[]) params); }
    /**
     * The strings map onto enid, source, start and end in that order; extra ones are dropped.
     */
    public String findTimeEnergyAll(String... params) { return call(Api.GET_COLUMNAR_DATA, (Object[]) params); }
    /**
     * pageNo is a String here and is sent exactly as given.
     */
    public String getAlloperateEnergy(String enid, String source, String start, String pageNo) { return call(Api.GET_ALLOPERATE_ENERGY, enid, source, start, pageNo); }
    /**
     * The six strings fill enid, source, collecttime, number, price and total by position.
     */
    public String addEnergy(String... params) { return call(Api.FIND_ALL_ADDENERGY, (Object[]) params); }

    // 费用、报表、审核
    public String findCostWithHold(String start, String end) { return call(Api.FIND_COST_WITH_HOLD, start, end); }
    public String getTotalCostByEids(String eids, String startTime, String endTime) { return call(Api.TOTAL_COST_BY_EIDS, eids, startTime, endTime); }
    public String getCostDetailByEids(String eids, String startTime, String endTime) { return call(Api.COST_DETAIL_BY_EIDS, eids, startTime, endTime); }
    public String getMonthCostPriceByEids(String eids, String startTime, String endTime) { return call(Api.MONTH_COST_PRICE_BY_EIDS, eids, startTime, endTime); }
    public String getMonthCostByEids(String eids, String startTime, String endTime) { return call(Api.MONTH_COST_BY_EIDS, eids, startTime, endTime); }
    public String findReport(String name, String start, String end) { return call(Api.FIND_REPORT, name, start, end); }
    /**
     * The endpoint's URL is read through a lambda at this call; date is the only field.
     */
    public String getReportAdress(String date) { return call(Api.PDF_REPORT, date); }
    public String findApprove(String date) { return call(Api.FIND_APPROVE, date); }
    public String findApproveHistory(String startTime, String endTime) { return call(Api.FIND_APPROVE_HISTORY, startTime, endTime); }
    public String putApprove(String yId, String sId, String postMire, String message, int tag, int position, String rinbod, String routbod,
                             String rincod, String routcod, String rinnhtn, String routnhth, String rinph, String routph, String rintp,
                             String routtp, String rinss, String routss, String rintn, String routtn, String ronemlss, String rtwomlss,
                             String rthreemlss, String rfourmlss, String rintem, String routtem) {
        // The twenty-six values follow PUT_APPROVE's names in order. Swapping two string arguments
        // would silently send each under the other's name.
        return call(Api.PUT_APPROVE, yId, sId, postMire, message, tag, position, rinbod, routbod, rincod, routcod, rinnhtn, routnhth,
                rinph, routph, rintp, routtp, rinss, routss, rintn, routtn, ronemlss, rtwomlss, rthreemlss, rfourmlss, rintem, routtem);
    }

    // 药剂
    public String findDrugByEid() { return call(Api.FIND_DRUG); }
    public String findDrugByMid(String mid) { return call(Api.FIND_DRUG_BY_MID, mid); }
    public String findAllStaff() { return call(Api.FIND_ALL_STAFF); }
    public String findOperatingDrug(String did, String start, String end, String eid, String type) { return call(Api.FIND_OPERAT_DRUG, did, start, end, eid, type); }
    /**
     * dtype is an int and is always sent; the string fields drop out when null.
     */
    public String addOperatingDrug(String did, int dtype, String mid, String remark, String count) { return call(Api.ADD_DRUG, did, dtype, mid, remark, count); }
    /**
     * The JSON string is posted as the body, with no form fields.
     */
    public String useDrug(String json) { return call(Api.USER_DRUG, json); }
    public String getAllAuditUse(int type, int pageNo) { return call(Api.GET_ALL_AUDIT_USE, type, pageNo); }
    public String getAuditSaveAndCheck(int type, int pageNo) { return call(Api.GET_AUDIT_SAVE_AND_CHECK, type, pageNo); }
    public String getNoAuditCount() { return call(Api.GET_NO_AUDIT_COUNT); }
    /**
     * The int id becomes decimal text in the form.
     */
    public String getDetailById(int id) { return call(Api.GET_DETAIL_BY_ID, id); }
    public String getSaveOrCheckDetail(String id) { return call(Api.GET_SAVE_OR_CHECK_DETAIL, id); }
    public String auditUseDrug(int id, int state, String reason) { return call(Api.AUDIT_USEE_DRUG, id, state, reason); }
    public String auditSaveOrCheck(String id, int state, String reason) { return call(Api.AUDIT_SAVE_OR_CHECK, id, state, reason); }
    public String totalDrugCountByEid() { return call(Api.TOTAL_DRUG_COUNT_BY_EID); }
    public String getDrugMoneyByEids(String eids, String startTime, String endTime) { return call(Api.DRUG_MONEY_BY_EIDS, eids, startTime, endTime); }
    public String getDrugWaterPriceByEids(String eids, String startTime, String endTime) { return call(Api.DRUG_WATER_PRICE_BY_EIDS, eids, startTime, endTime); }
    public String getDrugUseByEids(String eids, String startTime, String endTime) { return call(Api.DRUG_USE_BY_EIDS, eids, startTime, endTime); }

    // 水质
    public String getWaterMillsByMid(String mid) { return call(Api.GET_ALL_WATER_MILLS_BYMID, mid); }
    /**
     * The JSON string becomes the raw body of the POST.
     */
    public String addCollectVal(String json) { return call(Api.ADD_COLLECT_VAL, json); }
    public String getCollectValByCid(int cid) { return call(Api.GET_COLLEC_CAL_BY_CID, cid); }
    /**
     * The order is id, reason, state, matching SUBMIT_AUDIT's names, not the order of the int
     * arguments.
     */
    public String submitAudit(int id, String reason, int state) { return call(Api.SUBMIT_AUDIT, id, reason, state); }
    public String getAllAuditWater(int type, int pageNo) { return call(Api.GET_ALL_AUDIT_WATER, type, pageNo); }

    // 好友、扫码
    public String getFriendRecommend() { return call(Api.FIND_RECOMMEND); }
    public String findFriends(String keyword) { return call(Api.SCAN_FRIEND_BY_KEYWORD, keyword); }
    public String getFriendInfo(String mobile) { return call(Api.SCAN_FRIEND_BY_PHONE, mobile); }
    /**
     * The scanned URL replaces the endpoint's, and no arguments are added. The request is a GET of
     * that URL with its own query, plus the token only if the URL starts with one of the two
     * prefixes url checks.
     */
    public String scanFriend(String url) { return send(Api.SCAN_FRIEND, url, null, null); }
    /**
     * Same as scanFriend, but under SCAN_EQUIP; the request depends only on the scanned URL.
     */
    public String scanEquipment(String url) { return send(Api.SCAN_EQUIP, url, null, null); }

    // 水圈
    public String hydrosphereFindArticle(int pageNo, int type, String keyword) { return call(Api.HYDROSPHERE_FIND_ARTICLE, pageNo, type, keyword); }
    public String findArticleById(int id) { return call(Api.HYDROSPHERE_FIND_ARTICLE_BY_ID, id); }
    public String clickPraise(int type, int id, int cmd) { return call(Api.HYDROSPHERE_CLICK_PRAISE, type, id, cmd); }
    public String clickCollection(int id, int cmd) { return call(Api.HYDROSPHERE_CLICK_COLLECTION, id, cmd); }
    public String addComment(int id, String content) { return call(Api.HYDROSPHERE_ADD_COMMENT, id, content); }
    public String addRestore(String id, String buid, String content) { return call(Api.HYDROSPHERE_ADD_RESTORE, id, buid, content); }
    /**
     * images is a List joined with commas into the one text part named images.
     */
    public String addQuestion(String title, String content, List<String> images) { return call(Api.HYDROSPHERE_ADD_QUESTION, title, content, images); }
    public String delRestoreOrComment(int id, int type) { return call(Api.DEL_RESTORE_OR_COMMENT, id, type); }
    public String addHisRecord(int id) { return call(Api.MY_ADD_HIS_RECORD, id); }
    public String deleteMyQuestion(int id) { return call(Api.MY_DELETE_MY_QUESTION, id); }
    public String shareArticleSucc(int uid) { return call(Api.MY_SHARE_ARTICLE_SUCC, uid); }
    public String addAttention(String uid, int cmd) { return call(Api.MY_ADD_ATTENTION, uid, cmd); }
    public String findMyHomePage() { return call(Api.MY_FIND_MY_HOME_PAGER); }
    /**
     * pageNo is the only field; the session token, if any, travels in the query.
     */
    public String findMyFans(int pageNo) { return call(Api.MY_FIND_MY_FANS, pageNo); }
    public String findMyComment(int pageNo) { return call(Api.MY_FIND_MY_COMMENT, pageNo); }
    public String findPraiseHis(int pageNo) { return call(Api.MY_FIND_PRAISE_HIS, pageNo); }
    public String findCollectHis(int pageNo) { return call(Api.MY_FIND_COLLECT_HIS, pageNo); }
    public String findCommentHis(int pageNo) { return call(Api.MY_FIND_COMMENT_HIS, pageNo); }

    // 视频
    public String getVideoList() { return call(Api.GET_VIDEO_LIST); }
    public String getConfig(String vid) { return call(Api.GET_CONFIG, vid); }
    /**
     * Appends only eparent, so the URL gains a single segment. verb must be non-null, because REST
     * has no default method.
     */
    public String getDaHuaVideo(String eparent, String verb) { return send(Api.VIDEO_SERVER, Api.VIDEO_SERVER.url.get(), verb, null, eparent); }
    /**
     * Always a GET with no body. The URL gains two segments, eparent and then vid.
     */
    public String getDaHuaVideoInfo(String eparent, String vid) { return send(Api.VIDEO_SERVER, Api.VIDEO_SERVER.url.get(), "GET", null, eparent, vid); }
    /**
     * info is serialised with Gson into the JSON body. With a GET verb, OkHttp rejects the body
     * and the call returns "".
     */
    public String addVideoRecorder(String eparent, String vid, String verb, VideoRecorderInfo info) { return send(Api.VIDEO_SERVER, Api.VIDEO_SERVER.url.get(), verb, info, eparent, vid); }
    /**
     * The request has the same shape as addVideoRecorder; only the caller's verb and info differ.
     */
    public String reChannelName(String eparent, String vid, String verb, VideoRecorderInfo info) { return send(Api.VIDEO_SERVER, Api.VIDEO_SERVER.url.get(), verb, info, eparent, vid); }
    /**
     * The DaHuaInfo goes as a JSON body with the caller's verb. OkHttp accepts a body on DELETE,
     * but not on GET or HEAD.
     */
    public String deleteVideo(String eparent, String vid, String verb, DaHuaInfo info) { return send(Api.VIDEO_SERVER, Api.VIDEO_SERVER.url.get(), verb, info, eparent, vid); }
}
