/*
 * Returns the MD5 digest of a byte array as a lowercase hex string; any exception during hashing
 * is swallowed, and the method then returns null.
 */
package com.elberex.travel.utils;

import java.security.MessageDigest;

public class Md5Util
{
            private Md5Util()
            {
            }

            public static final String md5Hex(byte[] data)
            {
                    char[] digits =
                            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
                    String strDigest = null;
                    try
                    {
                            MessageDigest digest = MessageDigest.getInstance("MD5");
                            digest.update(data);
                            byte[] bits = digest.digest();
                            // Each digest byte becomes two characters, so the 16-byte MD5 digest
                            // gives 32 characters.
                            char str[] = new char[bits.length * 2];
                            int j = 0;
                            for (int i = 0; i < bits.length; i++)
                            {
                                    byte byte0 = bits[i];
                                    // The high nibble comes first. A byte 0xA5 is negative, but
                                    // >>> 4 & 0xF still gives 0xA, so it prints as "a5".
                                    str[(j++)] = digits[(byte0 >>> 4 & 0xF)];
                                    str[(j++)] = digits[(byte0 & 0xF)];
                            }
                            strDigest = new String(str);
                    }
                    catch (Exception e)
                    {
                    }

                    return strDigest;
            }
}
