package com.fenlerio.sdkall.response;

/**
 * 支付数据上报返回
 */
public class RequestCostRespose extends Response {
}
