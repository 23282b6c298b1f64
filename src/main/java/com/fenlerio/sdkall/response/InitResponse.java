package com.fenlerio.sdkall.response;

/**
 * 初始化返回
 */
public class InitResponse extends Response {
}
