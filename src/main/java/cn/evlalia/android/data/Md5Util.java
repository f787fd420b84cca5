/*
 * Computes the MD5 of a string's bytes in the platform default charset and returns 32 lowercase
 * hex characters, or null if hashing fails.
 */
package cn.evlalia.android.data;

import java.security.MessageDigest;

class Md5Util {

    /**
     * md5String
     * @param input   md5算法输入字符串
     * @return 输出字符串
     */
    public static String md5(String input) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String s = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] btMd5 = digest.digest();
            char[] temp = new char[32];
            int k = 0;

            for (int i = 0; i < 16; ++i) {
                byte b = btMd5[i];
                // The byte is sign-extended to int, but masking with 15 after the shift keeps only
                // the high nibble: 0xAB (-85) gives 10 then 11, so "ab".
                temp[k++] = hexDigits[b >>> 4 & 15];
                temp[k++] = hexDigits[b & 15];
            }

            s = new String(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }
}
