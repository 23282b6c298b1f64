/*
 * Holds the login check arguments as one public JSON string field that callers read and write
 * directly.
 */
package com.fenlerio.sdkall.entity;

/**
 * 登录校验参数，args为json文本
 */
public class Args {

	public String args;
}
