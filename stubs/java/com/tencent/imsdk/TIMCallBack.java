// Stand-in for Tencent IM's TIMCallBack: the answer to a call with no value (login, logout...).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
