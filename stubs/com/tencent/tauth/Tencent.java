// Stand-in for the QQ open SDK's Tencent entry point (no registry serves the SDK).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /**
     * Hands an activity result to the listener: an OK result gives onComplete with the Intent's
     * extras as a JSONObject, anything else gives onCancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            try {
                for (String key : extras.keySet()) {
                    response.put(key, JSONObject.wrap(extras.get(key)));
                }
            } catch (JSONException e) {
                listener.onError(new UiError(-1, "bad result data", e.getMessage()));
                return true;
            }
        }
        listener.onComplete(response);
        return true;
    }
}
