/** Stand-in for the WeChat open SDK: common base of the responses WeChat sends back. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
