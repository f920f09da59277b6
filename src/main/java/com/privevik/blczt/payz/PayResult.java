/*
 * Splits a payment result string at ";" and keeps the text inside the braces of the resultStatus
 * and result parts. The memo and any other parts are dropped, and a null input leaves both fields
 * null.
 */
package com.privevik.blczt.payz;

//解析支付宝返回的结果：resultStatus={…};memo={…};result={…}
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested first because its name also starts with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.startsWith(prefix) ? content.substring(prefix.length(), content.lastIndexOf("}")) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
