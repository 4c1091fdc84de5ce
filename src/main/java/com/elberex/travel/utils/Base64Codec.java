/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables filled in the static initializer. encode turns each 3-byte group into 4 characters and
 * pads the final partial group. decode first strips spaces, tabs, CR and LF in place, then
 * requires a multiple of 4 characters and rebuilds 3 bytes per group, accepting padding only in
 * the last group. Malformed input makes decode return null instead of throwing, and null input
 * gives null from both methods.
 */
package com.elberex.travel.utils;

public final class Base64Codec
{
        /**
         * Bit counts that encode uses to tell how many bytes remain after the full 3-byte groups:
         * 8 leftover bits mean one byte, and 16 mean two.
         */
        private static final int BITS_PER_GROUP = 3 * 8;

        private static final int BITS_PER_SHORT = 2 * 8;

        private static final int BITS_PER_BYTE = 8;

        private static final int BITS_PER_BYTE_MASK = 0x80;

        /**
         * As an int this is 0x80 with all higher bits set, so b & SIGN_MASK is nonzero exactly
         * when the byte is negative and a right shift will bring in sign bits.
         */
        private static final int SIGN_MASK = -128;

        private static char PAD = '=';

        /**
         * Indexed by character code below 0x80, where -1 marks a character that is not in the
         * alphabet.
         */
        private static byte[] DECODE_TABLE = new byte[0x80];

        private static final int ENCODE_SIZE = 64;

        private static char[] ENCODE_TABLE = new char[64];

        private static final int QUAD_SIZE = 4;

        /**
         * Fills DECODE_TABLE as the inverse of ENCODE_TABLE: uppercase letters map to 0-25,
         * lowercase to 26-51, digits to 52-61, '+' to 62 and '/' to 63.
         */
        static
        {
                int i;
                for (i = 0; i < 0x80; i++)
                {
                        Base64Codec.DECODE_TABLE[i] = -1;
                }

                for (i = 90; i >= 65; i--)
                {
                        Base64Codec.DECODE_TABLE[i] = (byte) (i - 65);
                }

                for (i = 122; i >= 97; i--)
                {
                        Base64Codec.DECODE_TABLE[i] = (byte) (i - 97 + 26);
                }

                for (i = 57; i >= 48; i--)
                {
                        Base64Codec.DECODE_TABLE[i] = (byte) (i - 48 + 52);
                }

                Base64Codec.DECODE_TABLE[43] = 62;
                Base64Codec.DECODE_TABLE[47] = 63;

                for (i = 0; i <= 25; i++)
                {
                        Base64Codec.ENCODE_TABLE[i] = (char) ('A' + i);
                }

                int j = 0;
                for (i = 26; i <= 51; j++, i++)
                {
                        Base64Codec.ENCODE_TABLE[i] = (char) ('a' + j);
                }

                j = 0;
                for (i = 52; i <= 61; j++, i++)
                {
                        Base64Codec.ENCODE_TABLE[i] = (char) ('0' + j);
                }

                Base64Codec.ENCODE_TABLE[62] = '+';
                Base64Codec.ENCODE_TABLE[63] = '/';
        }

        /**
         * Space, CR, LF and tab are the only characters that removeWhitespace drops.
         */
        private static boolean isWhitespace(char octect)
        {
                return ((octect == 0x20) || (octect == 0xd) || (octect == 0xa) || (octect == 0x9));
        }

        private static boolean isPad(char octect)
        {
                return (octect == Base64Codec.PAD);
        }

        private static boolean isValidBase64Char(char chr)
        {
                // The range check comes first so DECODE_TABLE is never indexed past 0x7F; '=' maps
                // to -1 and so fails this test.
                return (chr < 0x80) && (Base64Codec.DECODE_TABLE[chr] != -1);
        }

        public static String encode(byte[] binaryData)
        {
                if (binaryData == null)
                {
                        return null;
                }
                // Works in bits. For example, 5 bytes are 40 bits, giving one full 24-bit triplet
                // and 16 leftover bits, so the output holds (1 + 1) * 4 = 8 characters.
                int lengthDataBits = binaryData.length * Base64Codec.BITS_PER_BYTE;
                if (lengthDataBits == 0)
                {
                        return "";
                }
                int fewerThan24bits = lengthDataBits % 24;
                int numberTriplets = lengthDataBits / 24;
                char encodedData[] = new char[(fewerThan24bits != 0) ? (numberTriplets + 1) * 4 : numberTriplets * 4];
                byte k = 0;
                byte l = 0;
                byte b1 = 0;
                byte b2 = 0;
                byte b3 = 0;
                int encodedIndex = 0;
                int dataIndex = 0;

                for (int i = 0; i < numberTriplets; i++)
                {
                        b1 = binaryData[(dataIndex++)];
                        b2 = binaryData[(dataIndex++)];
                        b3 = binaryData[(dataIndex++)];
                        // l keeps the low 4 bits of b2 and k the low 2 bits of b1; these become
                        // the high bits of the third and second characters.
                        l = (byte) (b2 & 0xF);
                        k = (byte) (b1 & 0x3);
                        // An arithmetic right shift of a negative byte copies in the sign bit, and
                        // the XOR clears those copied bits. For example, b1 = 0xFF gives -1 >> 2 =
                        // -1, and -1 ^ 0xC0 cast to byte is 0x3F, which is 63.
                        byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
                        byte val2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);
                        byte val3 = ((b3 & SIGN_MASK) == 0) ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xFC);
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[val1];
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(val2 | k << 4)];
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(val3 | l << 2)];
                        // The low 6 bits of b3 index the table directly, and the mask keeps the
                        // index non-negative.
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(b3 & 0x3F)];
                }

                // One leftover byte yields two characters from its 8 bits, with four zero bits
                // filling the second character, followed by two '=' characters.
                if (fewerThan24bits == Base64Codec.BITS_PER_BYTE)
                {
                        b1 = binaryData[dataIndex];
                        k = (byte) (b1 & 0x3);
                        byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[val1];
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(k << 4)];
                        encodedData[(encodedIndex++)] = Base64Codec.PAD;
                        encodedData[(encodedIndex++)] = Base64Codec.PAD;
                }
                else if (fewerThan24bits == Base64Codec.BITS_PER_SHORT)
                {
                        // Two leftover bytes yield three characters from their 16 bits plus two
                        // zero bits, followed by one '='.
                        b1 = binaryData[dataIndex];
                        b2 = binaryData[(dataIndex + 1)];
                        l = (byte) (b2 & 0xF);
                        k = (byte) (b1 & 0x3);
                        byte val1 = ((b1 & SIGN_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xC0);
                        byte val2 = ((b2 & SIGN_MASK) == 0) ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xF0);
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[val1];
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(val2 | k << 4)];
                        encodedData[(encodedIndex++)] = Base64Codec.ENCODE_TABLE[(l << 2)];
                        encodedData[(encodedIndex++)] = Base64Codec.PAD;
                }
                return new String(encodedData);
        }

        public static byte[] decode(String encoded)
        {
                if (encoded == null)
                {
                        return null;
                }
                char[] base64Data = encoded.toCharArray();
                // Compacts the array in place, so only the first len characters are meaningful
                // after this call.
                int len = removeWhitespace(base64Data);

                // After stripping, 10 characters fail this check and return null, while 12
                // characters give three groups.
                if (len % 4 != 0)
                {
                        return null;
                }

                int numberQuadruple = len / 4;

                // Input that is empty or all whitespace decodes to an empty array.
                if (numberQuadruple == 0)
                {
                        return new byte[0];
                }
                byte decodedData[] = null;
                byte b1 = 0;
                byte b2 = 0;
                byte b3 = 0;
                byte b4 = 0;
                byte b5 = 0;
                int encodedIndex = 0;
                int dataIndex = 0;
                // Sized for full groups; when the final group is padded, a shorter copy is
                // returned instead.
                decodedData = new byte[numberQuadruple * 3];
                int i;
                // Every group except the last must be four alphabet characters, so padding
                // anywhere here fails validation.
                for (i = 0; i < numberQuadruple - 1; i++)
                {
                        if ((!isValidBase64Char(base64Data[dataIndex])) || (!isValidBase64Char(base64Data[(dataIndex + 1)])))
                        {
                                return null;
                        }
                        b1 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                        b2 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                        if ((!isValidBase64Char(base64Data[dataIndex])) || (!isValidBase64Char(base64Data[(dataIndex + 1)])))
                        {
                                return null;
                        }

                        b3 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                        b4 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                        b5 = (byte) (b2 & 0xF);
                        // The three bytes are b1's 6 bits with b2's top 2 bits, then b5 (b2's low
                        // 4 bits) with b3's top 4 bits, then b3's low 2 bits with b4.
                        decodedData[(encodedIndex++)] = (byte) (b1 << 2 | b2 >> 4);
                        decodedData[(encodedIndex++)] = (byte) (b5 << 4 | b3 >> 2 & 0xF);
                        // The byte cast discards the bits that b3 << 6 pushes above bit 7.
                        decodedData[(encodedIndex++)] = (byte) (b3 << 6 | b4);
                }

                // The last group is handled on its own because it is the only one that may carry
                // padding.
                if ((!isValidBase64Char(base64Data[dataIndex])) || (!isValidBase64Char(base64Data[(dataIndex + 1)])))
                {
                        return null;
                }

                b1 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                b2 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                b5 = (byte) (b2 & 0xF);
                if ((!isValidBase64Char(base64Data[dataIndex])) || (!isValidBase64Char(base64Data[(dataIndex + 1)])))
                {
                        // Two '=' mean one output byte, so b5 must be zero, because those bits of
                        // the second character carry no data.
                        if ((isPad(base64Data[dataIndex])) && (isPad(base64Data[(dataIndex + 1)])))
                        {
                                if (b5 != 0)
                                {
                                        return null;
                                }
                                // Here i equals numberQuadruple - 1, so i * 3 bytes come from the
                                // earlier groups, and encodedIndex has the same value.
                                byte[] tmp = new byte[i * 3 + 1];
                                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                                return tmp;
                        }

                        // One '=' means two output bytes, so the low 2 bits of the third character
                        // must be zero.
                        if ((!isPad(base64Data[dataIndex])) && (isPad(base64Data[(dataIndex + 1)])))
                        {
                                b3 = Base64Codec.DECODE_TABLE[base64Data[dataIndex]];
                                if ((b3 & 0x3) != 0)
                                {
                                        return null;
                                }
                                byte[] tmp = new byte[i * 3 + 2];
                                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                                tmp[(encodedIndex + 1)] = (byte) (b5 << 4 | b3 >> 2 & 0xF);
                                return tmp;
                        }
                        // Any other mix, such as '=' followed by a data character or characters
                        // outside the alphabet, is rejected.
                        return null;
                }

                b3 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                b4 = Base64Codec.DECODE_TABLE[base64Data[(dataIndex++)]];
                decodedData[(encodedIndex++)] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[(encodedIndex++)] = (byte) (b5 << 4 | b3 >> 2 & 0xF);
                decodedData[(encodedIndex++)] = (byte) (b3 << 6 | b4);
                return decodedData;
        }

        /**
         * Shifts the non-whitespace characters left within the same array and returns the new
         * length; characters past that length keep their old values.
         */
        private static int removeWhitespace(char[] data)
        {
                if (data == null)
                {
                        return 0;
                }
                int newSize = 0;
                int len = data.length;
                for (int i = 0; i < len; i++)
                {
                        if (!isWhitespace(data[i]))
                        {
                                data[(newSize++)] = data[i];
                        }
                }
                return newSize;
        }
}
