// Stands in for RxEasyHttp's SimpleCallBack: the callback type the app subclasses with its result type.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
