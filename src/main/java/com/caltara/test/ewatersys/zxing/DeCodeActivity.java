/*
 * Decodes a QR code from image bytes handed to this screen and routes the decoded result to a
 * follow-up screen. onCreate turns the byte extra into a bitmap, blocks touches, shows a progress
 * dialog and passes the bitmap to QRDecode with this activity as the callback target. The decoded
 * result is handled in onResultActivity, which overrides the base scanner hook. Most result types
 * open a matching result screen and finish at once. URI results are matched against two server
 * endpoints, and a match starts a background request whose completion opens an equipment or friend
 * screen and then finishes.
 */
package com.caltara.test.ewatersys.zxing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.caltara.test.ewatersys.activity.menu.EquipmentDetailsActivity;
import com.caltara.test.ewatersys.activity.order.EquipmentOrdersActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.OtherUserInfo;
import com.caltara.test.ewatersys.im.module.AddFriendActivity;
import com.caltara.test.ewatersys.im.module.ProfileActivity;
import com.caltara.test.ewatersys.model.Equip;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.zxing.entities.ScanEquip;
import com.caltara.test.ewatersys.zxing.result.AddressBookActivity;
import com.caltara.test.ewatersys.zxing.result.BarcodeActivity;
import com.caltara.test.ewatersys.zxing.result.TextActivity;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.decode.QRDecode;
import com.mylhyl.zxing.scanner.result.URIResult;

/**
 * @Description: 图片解码
 */
public class DeCodeActivity extends BaseScannerActivity {

    /**
     * Created only when the bytes decode to a bitmap, so it stays null otherwise. Both
     * onResultActivity and onDestroy dismiss it and set it to null, and the null checks keep it
     * from being dismissed twice.
     */
    private ProgressDialog progressDialog;

    /**
     * The image travels as the "bytes" extra, and onCreate reads the same key.
     */
    public static void gotoActivity(Activity activity, byte[] bytes) {
        activity.startActivity(new Intent(activity, DeCodeActivity.class)
                .putExtra("bytes", bytes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // If the extra is missing or empty, or is not a decodable image, no dialog appears and no
        // decoding starts. The activity then stays open, showing nothing.
        if (bundle != null && bundle.containsKey("bytes")) {
            byte[] bytes = bundle.getByteArray("bytes");
            if (bytes != null && bytes.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length);
                if (bitmap != null) {
                    // The window ignores touches from here on, because nothing in this class
                    // clears the flag again.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("请稍候...");
                    progressDialog.show();
                    QRDecode.decodeQR(bitmap, this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    void onResultActivity(Result rawResult, ParsedResultType parsedResultType, Bundle bundle) {
        // The cases that only break open no screen, and neither do any result types not listed.
        // All of them still reach the dismiss and finish below.
        switch (parsedResultType) {
            case ADDRESSBOOK:
                AddressBookActivity.gotoActivity(this, bundle);
                break;
            case EMAIL_ADDRESS:
                break;
            case PRODUCT:
                BarcodeActivity.gotoActivity(this, bundle);
                break;
            case URI:
                // When a request has started, this returns without dismissing or finishing,
                // because the request's onPostExecute finishes later and onDestroy then dismisses
                // the dialog. When neither endpoint matches, the toast shows and finish runs,
                // again leaving the dialog to onDestroy.
                if (!isNetRequest(bundle)) {
                    ToastManager.makeToast(DeCodeActivity.this, "不符合业务规范二维码");
                    finish();
                }
                return;
            case TEXT:
                TextActivity.gotoActivity(this, bundle);
                break;
            case GEO:
                break;
            case TEL:
                break;
            case SMS:
                break;
            case CALENDAR:
                break;
            case WIFI:

                break;
            case ISBN:
                BarcodeActivity.gotoActivity(this, bundle);
                break;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        finish();
    }

    private boolean isNetRequest(Bundle bundle) {
        // The equipment check runs first, and the short circuit means at most one request starts.
        // The friend prefix is tested only when the equipment prefix does not match.
        return isScanEquip(bundle) || isScanFriend(bundle);
    }

    private boolean isScanFriend(Bundle bundle) {
        // The "SCAN_RESULT" entry is cast to URIResult, so this path depends on the bundle holding
        // that type for URI results.
        final String uri = ((URIResult) bundle.getSerializable("SCAN_RESULT"))
                .getUri();
        // The scanned URI is reused whole, and the token is appended with "&". That gives a valid
        // query only if the URI already has one, for example "...getFriendByPhoneNum.do?phone=P"
        // becoming "...?phone=P&token=T".
        if (uri != null && uri.startsWith("https://api.scanhost.example/water/app/friend/getFriendByPhoneNum.do")) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return OkHttpHelp.getInstance()
                            .scanFriend(uri + "&token=" + CaltaRaApplication.getInstance().getEtoken());
                }

                @Override
                protected void onPostExecute(String respond) {
                    // If the response fails checkRespond, or parses without a result, no screen
                    // opens, but finish below still runs.
                    if (CN.checkRespond(DeCodeActivity.this, respond)) {
                        OtherUserInfo otherUserInfo = new Gson().fromJson(respond, OtherUserInfo.class);
                        if(otherUserInfo != null && otherUserInfo.getResult() != null){
                            String identify = otherUserInfo.getResult().getMobile();
                            // The mobile number from the response serves as the identity. A known
                            // friend opens the profile screen, and anyone else opens the
                            // add-friend screen.
                            if (FriendshipInfo.getInstance().isFriend(identify)) {
                                ProfileActivity.navToProfile(DeCodeActivity.this, identify, "", "", "", "");
                            }else{
                                AddFriendActivity.navToAddFriend(DeCodeActivity.this,identify);
                            }
                        }
                    }
                    finish();
                }
            }.execute();
            return true;
        }
        return false;
    }

    public boolean isScanEquip(Bundle bundle) {
        // Appending "" turns a null URI into the text "null", so startsWith returns false instead
        // of throwing. isScanFriend guards the same case with an explicit null check.
        String uri = ((URIResult) bundle.getSerializable("SCAN_RESULT"))
                .getUri() + "";
        final String url = uri;
        // Unlike the friend request, this one sends the scanned URL unchanged, with no token
        // added.
        if (uri.startsWith("https://api.scanhost.example/water/app/equip/findEquipById.do")) {

            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return OkHttpHelp.getInstance()
                            .scanEquipment(url);
                }

                @Override
                protected void onPostExecute(String respond) {
                    if (CN.checkRespond(DeCodeActivity.this, respond)) {
                        ScanEquip scanEquip = new Gson().fromJson(respond, ScanEquip.class);
                        // The application-wide isScanEdit flag picks the branch. When it is set, a
                        // work-order bundle goes to EquipmentOrdersActivity; otherwise the
                        // equipment opens in the details screen.
                        if (CaltaRaApplication.getInstance().isScanEdit) {
                            if (scanEquip != null && scanEquip.getResult() != null) {
                                Bundle bundles = new Bundle();
                                ScanEquip.ResultBean dataBean = scanEquip.getResult();
                                // The order always starts with oState 0 and the state label "not
                                // submitted". The producer is the current user's work name, not a
                                // field from the equipment. The + "" conversions turn null fields
                                // into the text "null".
                                bundles.putInt("oState", 0);
                                bundles.putBoolean("isScanEdit", CaltaRaApplication.getInstance().isScanEdit);
                                bundles.putString("eqid", dataBean.getId() + "");
                                bundles.putString("zCode", dataBean.getZcode() + "");
                                bundles.putString("name", dataBean.getName() + "");
                                bundles.putString("producer", MySelfInfo.getInstance().getWorkname() + "");
                                bundles.putString("state", "未提交");
                                ActivityUtil.navToActivity(DeCodeActivity.this, EquipmentOrdersActivity.class, bundles);
                            }
                        } else {
                            //扫码查看设备详情
                            if (scanEquip != null && scanEquip.getResult() != null) {
                                ScanEquip.ResultBean dataBean = scanEquip.getResult();
                                // The response bean is copied field by field into an Equip, so it
                                // can be passed as a Serializable extra. The image is set to an
                                // empty string instead of being copied.
                                Equip item = new Equip();

                                item.setId(dataBean.getId());
                                item.setEid(dataBean.getEid());
                                item.setRemark(dataBean.getRemark());
                                item.setIubricycle(dataBean.getIubricycle());
                                item.setMillsname(dataBean.getMillsname());
                                item.setZcode(dataBean.getZcode());
                                item.setEtypeid(dataBean.getEtypeid());
                                item.setPlace(dataBean.getPlace());
                                item.setEtypename(dataBean.getEtypename());
                                item.setName(dataBean.getName());
                                item.setModelcode(dataBean.getModelcode());
                                item.setSite(dataBean.getSite());
                                item.setState(dataBean.getState());
                                item.setBrand(dataBean.getBrand());
                                item.setDateproduct(dataBean.getDateproduct());
                                item.setProducer(dataBean.getProducer());
                                item.setAssets(dataBean.getAssets());
                                item.setPower(dataBean.getPower());
                                item.setSupplier(dataBean.getSupplier());
                                item.setPutintodate(dataBean.getPutintodate());
                                item.setRuntime(dataBean.getRuntime());
                                item.setOverhaullife(dataBean.getOverhaullife());
                                item.setRepaircycle(dataBean.getRepaircycle());
                                item.setSystem(dataBean.getSystem());
                                item.setPreinstallage(dataBean.getPreinstallage());
                                item.setBusinesstype(dataBean.getBusinesstype());
                                item.setScrapcycle(dataBean.getScrapcycle());
                                item.setImage("");
                                item.setCreatetime(dataBean.getCreatetime());
                                item.setUpdatetime(dataBean.getUpdatetime());
                                Bundle bundles = new Bundle();
                                bundles.putSerializable("equipment", item);
                                // A null type name becomes the text "null" here.
                                bundles.putString("equipType", dataBean.getEtypename() + "");
                                ActivityUtil.navToActivity(DeCodeActivity.this, EquipmentDetailsActivity.class, bundles);
                            }
                        }
                    }
                    // Runs whatever the response was, so the activity always closes once a request
                    // completes.
                    finish();
                }
            }.execute();
            // Returning true tells onResultActivity that this request now owns finishing the
            // activity.
            return true;
        } else {
            return false;
        }

    }


}
