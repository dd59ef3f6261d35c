/*
 * Release description parsed by fastjson from keys such as major, minor, patch, link, hash, size
 * and forcible, with plain getters and setters over the stored values. It adds two derived values
 * built from the three version parts: a dotted name and a packed integer code. The
 * UPDATE_FORCE_TYPE constants give the values forceType is compared against: 0 advise, 1 force, 2
 * notify.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 版本信息,包含安装程序的相关信息
 */
public class Version extends BaseBean {
    /**
     * 安装消息
     */
    @JSONField(name = "message")
    private String message;
    // 链接类型
    @JSONField(name = "link_type")
    private int urlType;
    /**
     * 安装包下载链接
     */
    @JSONField(name = "link")
    private String url;
    // 创建时间
    @JSONField(name = "created_at")
    private int create;
    // 所支持的平台
    @JSONField(name = "platform")
    private String platform;
    /**
     * 重大版本号
     */
    @JSONField(name = "major")
    private int versionMajor;
    /**
     * 次要版本号
     */
    @JSONField(name = "minor")
    private int versionMinor;
    /**
     * 标示版本号
     */
    @JSONField(name = "patch")
    private int versionPatch;
    /**
     * 安装包哈希值
     */
    @JSONField(name = "hash")
    private String print;
    /**
     * 安装包大小
     */
    @JSONField(name = "size")
    private int appSize;

    // 强制更新
    // 0表示建议更新
    public static final int UPDATE_FORCE_TYPE_ADVICE = 0x00;
    // 1表示强制更新
    public static final int UPDATE_FORCE_TYPE_FORCE = 0x01;
    // 2表示通知更新
    public static final int UPDATE_FORCE_TYPE_NOTITY = 0x02;

    /**
     * Holds the raw forcible value without any range check, so a value outside 0 to 2 passes
     * through unchanged; a missing key leaves it 0, the advise case.
     */
    @JSONField(name = "forcible")
    private int forceType;

    public Version() {
    }

    // 获取VersionName
    public String getVersionName() {
        // Joins the three parts with dots, e.g. major 2, minor 3, patch 15 gives "2.3.15"; parts
        // that were never set print as 0.
        return versionMajor + "." + versionMinor + "." + versionPatch;
    }

    // 获取VersionCode
    public int getVersionCode() {
        // Packs the parts with two decimal digits each for minor and patch: 2.3.15 gives 2*10000 +
        // 3*100 + 15 = 20315. Codes follow version order only while minor and patch stay within 0
        // to 99.
        return versionMajor * 10000 + versionMinor * 100 + versionPatch;
    }

    public int getAppSize() {
        return appSize;
    }

    public int getCreate() {
        return create;
    }

    public int getForceType() {
        return forceType;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPrint() {
        return print;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public int getVersionPatch() {
        return versionPatch;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public void setCreate(int create) {
        this.create = create;
    }

    public void setForceType(int forceType) {
        this.forceType = forceType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrint(String print) {
        this.print = print;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setVersionMajor(int major) {
        this.versionMajor = major;
    }

    public void setVersionMinor(int minor) {
        this.versionMinor = minor;
    }

    public void setVersionPatch(int patch) {
        this.versionPatch = patch;
    }
}
