/*
 * Lets the user switch to another water plant from a list cached in shared preferences, then
 * rebuilds the session for the chosen plant. initView fills the ListView from the stored JSON and
 * sends a click on a different plant to selectFactory. selectFactory runs the switch request on a
 * background AsyncTask while the caller's loading dialog is shown. On a usable response the
 * MySelfInfo and APIUtils.info session state is replaced, preferences are cleared and rewritten
 * with per-role permission keys, and listeners are notified through the optional Handler and
 * sticky EventBus posts. Both dialogs close once a result arrives.
 */
package com.caltara.test.ewatersys.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.adapter.LoginActivityAdapter;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.utils.BadgeUtils;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectFactoryDialog extends Dialog {

    private ListView listView;
    private LoginActivityAdapter adapter;
    private Context context;
    /**
     * Supplied by the caller and shown during the request; selectFactory calls show on it without
     * a null check, so it must not be null, while hideLoading tolerates null.
     */
    private LoadingDialog loadingDialog;
    private String username;
    /**
     * Optional; when present it receives an empty message with what = 1 after a successful switch.
     */
    private Handler handler;
    private String factoryName;

    public SelectFactoryDialog(Context context, LoadingDialog loadingDialog,String username,Handler handler,String factoryName) {
        super(context, R.style.Dialog);
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.username = username;
        this.handler = handler;
        this.factoryName = factoryName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_factory);

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_factory);
        // The plant list comes only from the JSON under key f_info in the factory_info
        // preferences; if it is missing, empty or parses to no data, no adapter or click listener
        // is set and the dialog shows an empty list.
        SharedPreferences sp = context.getSharedPreferences("factory_info", Context.MODE_PRIVATE);
        LoginFactoryInfo.LoginFactoryInfoData info = null;
        String json = sp.getString("f_info", null);
        if (!TextUtils.isEmpty(json)) {
            info = new Gson().fromJson(json, LoginFactoryInfo.LoginFactoryInfoData.class);
        }
        if (info != null && info.getData() != null) {
            List<LoginFactoryInfo.LoginFactoryInfoResult> list = info.getData();
            adapter = new LoginActivityAdapter(context, list);
            listView.setAdapter(adapter);
            // info is reassigned above, so it is not effectively final; this copy lets the lambda
            // capture it.
            LoginFactoryInfo.LoginFactoryInfoData finalInfo = info;
            listView.setOnItemClickListener((parent, view, position, id) ->{
                    // Clicking the plant whose id matches the current session's eparent only shows
                    // a toast and sends no request.
                    if (APIUtils.info.getEparent().equals(finalInfo.getData().get(position).getId()
                    )) {
                        ToastManager.makeToast(context, "您当前已处于该水厂");
                    } else {
                        String eid = finalInfo.getData().get(position).getId();
                        selectFactory(eid);
                    }
            });
        }

    }

    /**
     * 切换水厂
     *
     * @param eid
     */
    private void selectFactory(String eid) {
        // doInBackground runs off the main thread; onPreExecute is empty, and onPostExecute runs
        // back on the main thread, where all UI and shared state is updated.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The location is sent as one "latitude,longitude" string built from the
                // application's stored coordinates, e.g. 30.5 and 114.3 give "30.5,114.3".
                String trapeze = CaltaRaApplication.getInstance().mLatitude + "," + CaltaRaApplication.getInstance().mLongitude;
                return OkHttpHelp.getInstance().selectFactory(eid, MySelfInfo.getInstance().getEtoken(),
                        APIUtils.devicetoken,trapeze);
            }


            @Override
            protected void onPostExecute(String respond) {
                // CN.getResult turns the raw response into the payload JSON; a null result skips
                // all session changes and falls through to closing the dialogs.
                String result = CN.getResult(context, respond);

                if (result != null) {
                    UserInfo info = new Gson().fromJson(result, UserInfo.class);
                    // If parsing gives no object, the dialogs close and the old session stays
                    // untouched.
                    if (info == null) {
                        hideLoading();
                        dismiss();
                        return;
                    }

                    // Clearing first removes the permission keys written for the previous plant,
                    // so only roles of the new plant set flags below; eparent_eid is then written
                    // into the emptied store.
                    SpfsUtils.clear(context);
                    SpfsUtils.write(context, "eparent_eid", eid);
                    MySelfInfo.getInstance().setFriend(0);
                    // Counts are reset and cached before the badge update, so the badge is set
                    // from 0 + 0 = 0.
                    MySelfInfo.getInstance().setNewsNum(0);
                    MySelfInfo.getInstance().writeToCache(context);
                    BadgeUtils.setBadgeCount(context, MySelfInfo.getInstance().getNewsNum() + (int) MySelfInfo.getInstance().getFriend());
                    // The stored username and password are carried over unchanged, while the other
                    // profile fields come from the new response.
                    setupUserInfo(info, MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getEpassword());
                    APIUtils.info = info;
                    // The websocket URL is taken from planinfo of the new session and written
                    // after the clear above.
                    SpfsUtils.write(context, SpfsUtils.WEBSOCKET_URL, APIUtils.info.getPlaninfo());
                    if (APIUtils.info != null) {
                        List<Role> list = APIUtils.info.getRoleResultList();
                        if (list != null) {
                            // Each role is mapped by its power id: id 4 writes nothing, ids 7 and
                            // 8 are handled by name in the else branch, id 10 writes a fixed flag,
                            // and ids 2, 3, 5, 13, 18, 19, 20 and 25 store their authori id as a
                            // string only when authori is present.
                            for (int i = 0; i < list.size(); i++) {
                                Role role = list.get(i);
                                if (role.getPower().getId() != 4) {
                                    if (role.getPower().getId() != 7 && role.getPower().getId() != 8){
                                        if (role.getPower().getId() == 10) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_POLICE_POWER, "报警及事件");
                                        } else if (role.getPower().getId() == 2 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_WATER_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 3 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_PHARMACY_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 5 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_ENERGY_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 13 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_APPROVE_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 18 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_INTEGRATED_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 19 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_PUMPING_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 20 && role.getAuthori() != null) {
                                            SpfsUtils.write(context, SpfsUtils.HAVE_PIPELINE_POWER, role.getAuthori().getId() + "");
                                        } else if (role.getPower().getId() == 25 && role.getAuthori() != null) {
                                            SpfsUtils.write(context,SpfsUtils.HAVE_GROUP_POLICE_POWER,role.getAuthori().getId() + "");
                                        }
                                    } else {

                                        // For ids 7 and 8 the power name decides which author name
                                        // and id are stored, while ORDER is written with the power
                                        // name for every such role.
                                        if (role.getAuthori() != null && "维修管理".equals(role.getPower().getName())) {
                                            SpfsUtils.write(context, "SERVICE_AUTHOR_NAME", role.getAuthori().getName());
                                            SpfsUtils.write(context, SpfsUtils.HAVE_WEIXIU_POWER, role.getAuthori().getId() + "");
                                        }
                                        if (role.getAuthori() != null && "巡检管理".equals(role.getPower().getName())) {
                                            SpfsUtils.write(context, "INSPECTION_AUTHOR_NAME", role.getAuthori().getName());
                                            SpfsUtils.write(context, SpfsUtils.HAVE_XUNJIAN_POWER, role.getAuthori().getId() + "");
                                        }
                                        SpfsUtils.write(context, "ORDER", role.getPower().getName());

                                    }

                                }
                            }

                        }

                    }
                    // Notification happens only on the success path, and only when a handler was
                    // supplied.
                    if (handler !=null){
                        handler.sendEmptyMessage(1);
                    }
                    // Two sticky events, a Boolean true and the String "yes", are posted so
                    // subscribers that register later still receive them.
                    EventBus.getDefault().postSticky(true);
                    EventBus.getDefault().postSticky("yes");
                }
                // Reached on both the null-result path and the success path, so the loading dialog
                // and this dialog close once a result arrives.
                hideLoading();
                dismiss();
            }
        }.execute();
        // execute is called from the click listener on the main thread, so onPostExecute cannot
        // run before this method returns, and the loading dialog is shown before hideLoading can
        // dismiss it.
        loadingDialog.show();
        loadingDialog.setTitle(context.getString(R.string.switch_factory));
    }

    /**
     * Dismisses only when the loading dialog exists and is showing, so it can be called on every
     * exit path.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Copies the new session's fields into MySelfInfo and caches it; each + "" turns a value into
     * a String, so a null field is stored as the text "null", mobile is set to the login name and
     * logintime to the current time.
     */
    private void setupUserInfo(UserInfo info, String name, String password) {
        MySelfInfo.getInstance().setEusername(name + "");
        MySelfInfo.getInstance().setEpassword(password + "");
        MySelfInfo.getInstance().setUid(info.getUid() + "");
        MySelfInfo.getInstance().setMobile(name + "");
        MySelfInfo.getInstance().setUserSig(info.getUserSig() + "");
        MySelfInfo.getInstance().setLogintime(System.currentTimeMillis());
        MySelfInfo.getInstance().setEid(info.getEid() + "");
        MySelfInfo.getInstance().setEpower(info.getEpower());
        MySelfInfo.getInstance().setEparent(info.getEparent() + "");
        MySelfInfo.getInstance().setEnickname(info.getEnickname() + "");
        MySelfInfo.getInstance().setEaddress(info.getEaddress() + "");
        MySelfInfo.getInstance().setElevel(info.getElevel() + "");
        MySelfInfo.getInstance().setEintegral(info.getEintegral() + "");
        MySelfInfo.getInstance().setEportrait(info.getEportrait() + "");
        MySelfInfo.getInstance().setHeadbig(info.getHeadbig() + "");
        MySelfInfo.getInstance().setEqrcode(info.getEqrcode() + "");
        MySelfInfo.getInstance().setCompanyname(info.getCompanyname() + "");
        MySelfInfo.getInstance().setGroupname(info.getGroupname() + "");
        MySelfInfo.getInstance().setWorkname(info.getWorkname() + "");
        MySelfInfo.getInstance().setEtype(info.getEtype());
        MySelfInfo.getInstance().writeToCache(context);
    }
}
