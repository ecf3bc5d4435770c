package com.caltara.test.ewatersys.im.model;

/**
 * 资料摘要：头像与账号
 */
public interface ProfileSummary {

    /**
     * "" when the user has no avatar.
     */
    String getAvatarUrl();

    String getIdentify();
}
