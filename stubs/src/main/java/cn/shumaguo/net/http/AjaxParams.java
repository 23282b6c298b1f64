// Stand-in for the outside HTTP library cn.shumaguo.net (AjaxParams): only created and printed by the code.
package cn.shumaguo.net.http;

public class AjaxParams {
}
