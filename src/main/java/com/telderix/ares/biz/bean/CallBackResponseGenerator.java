/*
 * Builds the JSON reply string that bridge handlers pass to CallBackFunction, always shaped as
 * code, message and data. Errors copy an ErrorCode and carry null data, which default Gson leaves
 * out, so getError(DEFAULT_ERROR) gives {"code":-1,"message":"调用失败"}. Success always uses code 0.
 */
package com.telderix.ares.biz.bean;

import com.telderix.ares.utils.GsonHelper;

/**
 * 生成交给 CallBackFunction 回传页面的 JSON：code、message，成功时附带 data。
 */
public class CallBackResponseGenerator {
    private static final CallBackResponseGenerator INSTANCE = new CallBackResponseGenerator();

    public static CallBackResponseGenerator getInstance() {
        return INSTANCE;
    }

    public String getError(ErrorCode errorCode) {
        return GsonHelper.getInstance().toJson(new Response(errorCode.getCode(), errorCode.getMessage(), null));
    }

    public String getSuccessClass(Object data) {
        return GsonHelper.getInstance().toJson(new Response(0, "success", data));
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes what the page
     * reads.
     */
    private static class Response {
        int code;
        String message;
        Object data;

        Response(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }
}
