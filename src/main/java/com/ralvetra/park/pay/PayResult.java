/*
 * Parses the raw payment result string into its status and result values and skips every other
 * key.
 */
package com.ralvetra.park.pay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝同步返回结果, 原始格式: resultStatus={9000};memo={...};result={...}
 * 9000 支付成功, 8000 结果确认中, 6001 用户取消, 其他为失败.
 */
public class PayResult {

    /** key={value}, value 到下一个 ";key={" 或字符串结尾前的 "}" 为止(value 中可含大括号) */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|\\s*$)", Pattern.DOTALL);

    /**
     * Both stay null when the input is empty or lacks that key.
     */
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher matcher = FIELD.matcher(rawResult);
        // Each find takes one key={value}. The lazy value ends at the first brace followed by
        // another key or by the end, so "resultStatus={1};memo={};result={a}b}" yields the result
        // "a}b".
        while (matcher.find()) {
            String key = matcher.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(key)) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
