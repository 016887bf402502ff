/*
 * Parses the raw payment result string into its resultStatus and result values. Both stay null
 * when the input is empty or lacks those keys, and any other key, such as memo, is dropped.
 */
package com.calrozo.alipay;

import android.text.TextUtils;

/**
 * Reads the string PayTask.pay returns: key={value} pairs joined by ";"
 * (resultStatus, result, memo).
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            // Segments without "={" or a closing "}" are skipped. For "resultStatus={9000}", the
            // key is the text before eq, and the value runs from eq+2 up to the last character,
            // giving 9000.
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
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
