package com.jalvofen.net.bean.ret;

public class BaseResponseBean {

    /**
     * "0": readings decoded; "1": the logger's acknowledgement without readings
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
