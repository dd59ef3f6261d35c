/*
 * Pairs each sharing error with a numeric code from 1000 to 1004 and builds a readable message by
 * putting the code in front of a fixed Chinese description, so ShareDataNil gives a message that
 * starts with its code 1002.
 */
package com.belrerex.wemeet.share.core;

/**
 * @desc 分享的错误码
 */
public enum ErrorCode {
  UnKnowCode(1000),
  ShareFailed(1001),
  ShareDataNil(1002),
  ShareDataTypeIllegal(1003),
  NotInstall(1004);
  private final int code;
  ErrorCode(int code) {
    this.code = code;
  }
  private String buildPrefix() {
    return "错误码：" + this.code + " 错误信息：";
  }

  public final String getMessage() {
    if (this == UnKnowCode) {
      return buildPrefix() + "未知错误----";
    } else if (this == ShareFailed) {
      return buildPrefix() + "分享失败----";
    } else if (this == ShareDataNil) {
      return buildPrefix() + "分享内容为空";
    } else if (this == ShareDataTypeIllegal) {
      return buildPrefix() + "分享内容不合法----";
    } else if (this == NotInstall) {
      return buildPrefix() + "没有安装应用";
    }else {
      return "unkonw";
    }
  }
}
