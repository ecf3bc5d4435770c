/*
 * Maps a ViewPager position to its tab title through a chain of equality checks. Positions 1 to 12
 * each have a fixed Chinese title, and any other position, including 0 or a negative number,
 * returns an empty string.
 */
package com.caltara.test.ewatersys.utils;

/**
 *
 * 类说明：ViewPager 标题
 */

public class MyHomePagerGetTitle {
    public static String getTitle(int position){
        if(1==position){
            return "专栏";
        }else if(2==position){
            return "资讯";
        }else if(3==position){
            return "问答";
        }else if(4==position){
            return "文章";
        }else if(5==position){
            return "关注";
        }else if(6==position){
            return "粉丝";
        }else if(7==position){
            return "我赞过的";
        }else if(8==position){
            return "我的评论";
        }else if(9==position){
            return "我的收藏";
        }else if(10==position){
            return "浏览历史";
        }else if(11==position){
            return "我的问答";
        }else if(12==position){
            return "我的消息";
        }
    return "";
    }
}
