package com.fenlerio.sdkall.response;

/**
 * 余额查询返回
 */
public class BanlanceRespose extends Response {
}
