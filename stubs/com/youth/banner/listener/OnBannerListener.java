// Stand-in for youth Banner's OnBannerListener (no registry serves Banner 1.4).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
