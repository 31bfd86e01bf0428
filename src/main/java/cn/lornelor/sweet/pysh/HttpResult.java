/*
 * Pairs a response status code with its body text.
 */
package cn.lornelor.sweet.pysh;

public class HttpResult {

    public int code;
    public String data;

    public HttpResult(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
