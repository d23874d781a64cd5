/*
 * Builds a request signature from a parameter map and a timestamp string. The single static method
 * adds the timestamp to the map, joins the values in key order and hashes the result with Md5Util.
 */
package com.tordetor.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestSigner {


    private static final String logTag = "RequestSigner";

    /**
     * 按键名排序拼接参数值，加上盐和时间戳第 8、10、12 位字符后取 MD5（大写）
     */
    public static String sign(Map<String, String> params, String timeStampString) {
        String paramString;
        // A null map is replaced so the timestamp entry can still be added; a non-null map is
        // changed in place and keeps the timeStamp entry afterwards.
        if (params == null) {
            params = new HashMap<>();
        }
        // The timestamp needs at least 13 characters or charAt throws; for "abcdefghijklm" the
        // three picked characters give "ikm".
        char suffix1 = timeStampString.charAt(8);
        char suffix2 = timeStampString.charAt(10);
        char suffix3 = timeStampString.charAt(12);
        String storkKey = "" + suffix1 + suffix2 + suffix3;
        params.put("timeStamp", timeStampString);
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            keyList.add(key);
        }
        // Keys sort in String natural order, so uppercase keys come before lowercase ones; their
        // values are then appended with no separators.
        Collections.sort(keyList);
        StringBuilder tempString = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String keyValue = params.get(key);
            Logger.info(logTag, keyList.get(i) + ":" + keyValue);
            tempString.append(keyValue);
        }
        tempString.append("YOUR_SIGN_SALT");
        paramString = tempString.toString() + storkKey;
        String secret = Md5Util.md5(paramString);
        return secret.toUpperCase();
    }
}
