/*
 * Checks that RequestSigner.sign returns the upper-case hex MD5 of the parameter values in key
 * order, then a salt and three timestamp characters, and that it also stores the timestamp in the
 * caller's map.
 */
package com.tordetor.utils;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class RequestSignerTest {

    private static String md5Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // %032x puts back the leading zeros that BigInteger drops: a digest starting with byte
        // 0x0A would otherwise give 31 hex digits, not 32. Signum 1 keeps the bytes from being
        // read as a negative number.
        return String.format("%032x", new BigInteger(1, digest)).toUpperCase();
    }

    @Test
    public void signsValuesInKeyOrderWithSaltAndTimestampCharacters() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("memId", "10001");
        params.put("bookId", "7");
        String timeStamp = "1700000123456";

        String sign = RequestSigner.sign(params, timeStamp);

        // keys sorted: bookId, memId, timeStamp; then the salt and characters 8, 10 and 12 of the timestamp
        assertEquals(md5Upper("7" + "10001" + timeStamp + "YOUR_SIGN_SALT" + "246"), sign);
        // sign writes timeStamp into the map it was given, which is why the timestamp appears
        // among the sorted values in the expected string.
        assertEquals(timeStamp, params.get("timeStamp"));
    }
}
