/*
 * Copies the three entries resultStatus, result and memo out of a string map; a key the map lacks
 * leaves its field null.
 */
package com.fenbetia.bean;

import java.util.Map;

/**
 * The result map the payment service's PayTask returns.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * The map is read only here and is not kept.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
