/*
 * Empty subclass of BaseResponseBean that adds no fields and that LottoRetBean extends.
 */
package com.jalvofen.net.bean.ret;

public class V5LocalRetBean extends BaseResponseBean {

    public V5LocalRetBean() {
    }
}
