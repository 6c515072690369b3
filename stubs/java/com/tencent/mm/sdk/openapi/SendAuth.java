/** Stand-in for the WeChat open SDK: the sign-in request. */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    public static class Resp extends BaseResp {

        public String code;

        public String state;
    }
}
