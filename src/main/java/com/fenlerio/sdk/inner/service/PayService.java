package com.fenlerio.sdk.inner.service;

import com.fenlerio.sdk.inner.net.HttpUtility;

/**
 * 支付接口（支付在网页中完成，订单查询见 PayDialog）
 */
public class PayService extends HttpUtility {
}
