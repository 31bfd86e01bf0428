/*
 * Splits the map's result value on "&" and keeps resultStatus plus the values after result_code=
 * and auth_code=. Any field whose key is missing stays null, and all three stay null when the map
 * is null.
 */
package cn.lornelor.sweet.pysh;

import java.util.Map;

/**
 * 授权结果，result形如 success=true&result_code=200&auth_code=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = value(value, removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = value(value, removeBrackets);
            }
        }
    }

    /**
     * Takes everything after the first "=". With removeBrackets it also strips one pair of
     * surrounding quotes, so result_code="200" gives 200; the length check leaves a lone quote as
     * it is.
     */
    private String value(String pair, boolean removeBrackets) {
        String v = pair.substring(pair.indexOf('=') + 1);
        if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
