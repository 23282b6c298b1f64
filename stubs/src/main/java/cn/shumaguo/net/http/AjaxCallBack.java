// Stand-in for the outside HTTP library cn.shumaguo.net (AjaxCallBack): the callback HttpManager delivers to.
package cn.shumaguo.net.http;

public class AjaxCallBack<T> {
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
