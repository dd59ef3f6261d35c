/*
 * Lists every entry the share panel can show, both external sharing targets and in-app actions,
 * each with a title string, an icon drawable and a short alias. isInstalled decides whether a
 * target's app is present. WEIBO uses the Weibo SDK check, the QQ and WeChat families use a scan
 * of installed packages, and every other platform returns true.
 */
package com.belrerex.wemeet.share.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.belrerex.wemeet.share.R;

import java.util.List;

/**
 * @desc 分享平台的定义
 */
public enum SharePlatform {
    WEIBO(R.string.weibo, R.drawable.xq_share_weibo_icon, "weibo"),
    QZONE(R.string.qzone, R.drawable.xq_share_qqkongjian_icon, "qzone"),
    QQ(R.string.qq, R.drawable.xq_share_qqhaoyou_icon, "qq"),
    WECHAT(R.string.wechat, R.drawable.xq_share_weixin_icon, "wechat"),
    WECHAT_TIMELINE(R.string.timeline, R.drawable.xq_share_pengyouquan_icon, "timeline"),
    BROWSER(R.string.browser, R.drawable.xq_share_liulanqi_icon, "browser"),
    DELETE(R.string.delete, R.drawable.xq_share_delete_icon, "delete"),
    PUBLIC(R.string.set_public, R.drawable.xq_share_gongkai_icon, "public"),
    BLACK_ADD(R.string.black_add, R.drawable.xq_share_heimingdan_icon, "black_add"),
    /**
     * Uses the same icon as BLACK_ADD; only the title and alias differ.
     */
    BLACK_REMOVE(R.string.black_remove, R.drawable.xq_share_heimingdan_icon, "black_remove"),
    REPORT(R.string.report, R.drawable.xq_share_jubao_icon, "report"),
    PRIVATE(R.string.set_private, R.drawable.xq_share_sheweiyinsi_icon, "private"),
    COPY_LINK(R.string.copy_link, R.drawable.xq_share_lianjie_icon, "copy");

    /**
     * Public and not final: assigning to them changes the value for every user of the constant.
     */
    public String alias;
    public int title;
    public int icon;
    SharePlatform(int title, int icon, String alias) {
        this.title = title;
        this.icon = icon;
        this.alias = alias;
    }

    /**
     * 判断对应的分享平台是否已经安装
     */
    public static boolean isInstalled(Context context, SharePlatform platform) {
        if (SharePlatform.WEIBO == platform) {
            return WbSdk.isWbInstall(context);
        } else if (SharePlatform.QQ == platform || SharePlatform.QZONE == platform) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
            // A null list counts as not installed.
            if (packageInfo != null) {
                for (int i = 0; i < packageInfo.size(); i++) {
                    String pName = packageInfo.get(i).packageName;
                    if (pName.equals("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
            return false;
        } else if (SharePlatform.WECHAT == platform || SharePlatform.WECHAT_TIMELINE == platform) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
            if (packageInfo != null) {
                for (int i = 0; i < packageInfo.size(); i++) {
                    String pName = packageInfo.get(i).packageName;
                    if (pName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Platforms not listed above, such as BROWSER or COPY_LINK, need no external app and never
        // use the context.
        return true;
    }
}
