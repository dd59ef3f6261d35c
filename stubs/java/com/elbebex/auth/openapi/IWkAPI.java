// Stand-in for the Wi-Fi-key SDK's API interface (closed SDK): the members WkAuthApiImpl implements.
package com.elbebex.auth.openapi;

public interface IWkAPI {
    void onRelease();

    boolean isWkAppInstalled();

    boolean isWkAppSupportAPI();

    void sendReq(WkSDKParams req);
}
