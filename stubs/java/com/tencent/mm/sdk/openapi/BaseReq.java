/** Stand-in for the WeChat open SDK: common base of the requests given to IWXAPI.sendReq. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
