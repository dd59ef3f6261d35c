// Stand-in for the Wi-Fi-key SDK's request parameters (closed SDK): the fields WkAuthApiImpl reads.
package com.elbebex.auth.openapi;

public class WkSDKParams {
    public String mWhat;
    public String mAppId;
    public String mPackageName;
    public String mParams;
    public String mScope;
    public String mAppName;
    public String mAppIcon;
    public String mOpenId;
    public String mSign;
    public String mGoodsName;
    public String mOrderAmount;
    public String mMerchantNo;
    public String mMerchantOrderNo;
    public String mNotifyUrl;
    public String mExt;
}
