/*
 * Opens the report web page in the shared WebView screen, using the address kept in preferences
 * and appending the login token as a query parameter.
 */
package com.caltara.test.ewatersys.activity.menu;

import com.caltara.test.ewatersys.activity.me.WebSiteActivity;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SpfsUtils;

/**
 * 报告生成：打开模块地址里下发的报告页面（reportadress），带上登录 token。
 */
public class ReportActivity extends WebSiteActivity {

    @Override
    protected String getPageTitle() {
        return "报告生成";
    }

    @Override
    protected String getPageUrl() {
        String url = SpfsUtils.readString(this, SpfsUtils.REPORT_ADRESS, "");
        // Uses & instead of ? when the stored address already carries a query part.
        return url + (url.contains("?") ? "&" : "?") + "token=" + MySelfInfo.getInstance().getEtoken();
    }
}
