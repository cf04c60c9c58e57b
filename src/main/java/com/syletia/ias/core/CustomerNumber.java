/*
 * Validates a 19-character delimited customer number string, maps its substituted characters back,
 * hex-decodes it to 8 bytes, DES-decrypts them and checks a rotating checksum before extracting a
 * 32-bit number. setCustomerNumberStr drives the whole path in order: format checks, unfixPhonics
 * through subsitute, decrypt through newCipher, rotatingByteChecksum, then buildGUID, which hashes
 * the upper-cased string with a salt. The DES key and the salt are static, rebuilt once at class
 * load by XORing stored byte arrays with a constant mask, and are shared by every instance.
 * Results stay in the instance fields and are read back through the getters after a successful
 * set.
 */
package com.syletia.ias.core;

import com.syletia.ias.exceptions.CustomerNumberException;
import com.syletia.ias.utilities.Utilities;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/*
This class will take a PACE customer number, verify it, and decrypt it into its
constituent parts.  These come out in the form of a GUID and a
32-bit integer representation of the customer number.
 */

public class CustomerNumber {
    /**
     * Four groups of four characters plus three delimiters; once the delimiters are removed, the
     * 16 hex digits decode to 8 bytes, exactly one DES block.
     */
    private static final int CUSTOMERNUMBER_STRING_LENGTH = 19;

    /**
     * Positions the delimiters must occupy, in ascending order, because the loop in
     * setCustomerNumberStr searches for each one after the previous.
     */
    private final static int delimiterIndecies[] = {4, 9, 14};
    private final static char DELIMITER_CHAR = '-';
    private final static String DELIMITER_CHAR_STRING = "-";

    /**
     * Parallel tables for subsitute: entry i of one table maps to entry i of the other, so both
     * must keep the same length and order.
     */
    private static final byte phonicFix[] = new byte[]{87, 56, 51, 82, 77, 53, 49, 55,
        76, 88, 50, 54, 70, 52, 57, 48};

    private static final byte normal[] = new byte[]{48, 49, 50, 51, 52, 53, 54, 55,
        56, 57, 65, 66, 67, 68, 69, 70};

    private static final byte XOR_OBFUSCATION_VALUE = (byte) 0xAC;

    private static byte OBFUSCATED_KEY[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    private static CipherParameters keyParameter;

    static {
        // This block must stay below the key array declaration, since static initializers run in
        // textual order and read that array.
        byte rawKey[] = new byte[OBFUSCATED_KEY.length];

        for (int i = 0; i < OBFUSCATED_KEY.length; i++) {
            // XOR with the same mask is its own inverse, so the stored bytes and the key bytes
            // convert both ways with this one step.
            rawKey[i] = (byte) (OBFUSCATED_KEY[i] ^ XOR_OBFUSCATION_VALUE);
        }

        // Single key parameter reused by every cipher that newCipher builds.
        keyParameter = new KeyParameter(rawKey);
    }

    private static byte OBFUSCATED_GUID_SALT[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    private static String GUID_SALT;

    static {
        byte rawSalt[] = new byte[OBFUSCATED_GUID_SALT.length];

        for (int i = 0; i < OBFUSCATED_GUID_SALT.length; i++) {
            // Same XOR scheme as the key, applied to the salt bytes.
            rawSalt[i] = (byte) (OBFUSCATED_GUID_SALT[i] ^ XOR_OBFUSCATION_VALUE);
        }

        // Built with the platform default charset, the same charset buildGUID uses when turning
        // the salted string back into bytes.
        GUID_SALT = new String(rawSalt);
    }

    /**
     * Holds the upper-cased input even when a later check in setCustomerNumberStr throws.
     */
    private String customerNumberStr;
    private int customerNumber;
    private String guid;

    // The checksum index is the number of the byte location within the
    // decrypted customer number data buffer.
    private static final int CHECKSUM_INDEX = 0;

    // Again, this has to do with the format of the decrypted customer number
    // data buffer, and indicates where in the buffer the low and high order
    // 16-bit halves of the customer number are located.

    private static final int CUSTOMERNUMBER_LOW_INDEX = 2;
    private static final int CUSTOMERNUMBER_HIGH_INDEX = 4;

    /**
     * Leaves the string and guid null until setCustomerNumberStr succeeds.
     */
    public CustomerNumber() {
        initialize();
    }

    public CustomerNumber(String strNumber) throws Exception {
        setCustomerNumberStr(strNumber);
    }

    private void initialize() {
        this.customerNumber = 0;
    }

    public String getCustomerNumberStr() {
        return (customerNumberStr);
    }

    public void setCustomerNumberStr(String strNumber) throws Exception {
        // Resetting first means a failed parse never leaves an earlier number in place, though
        // guid keeps its earlier value until the final step.
        initialize();

        // Test for malformed customer strings and for delimiters in the wrong
        // spots.

        if (!Utilities.isValidString(strNumber)) {
            throw (new CustomerNumberException("You must specify a customer number."));
        }

        // Upper-casing before substitution lets lower-case input match the tables, and the GUID is
        // later hashed from this same upper-cased form.
        customerNumberStr = strNumber.toUpperCase();

        if (CUSTOMERNUMBER_STRING_LENGTH != customerNumberStr.length()) {
            throw (new CustomerNumberException("Invalid customer number string length."));
        }

        // The delimited parts of the string are the following blocks
        // of characters:
        //
        //   4 x ????
        //   + 1 x delimiter
        //   + 4 x ????
        //   + 1 x delimiter
        //   + 4 x ????
        //   + 1 x delimiter
        //   + 4 x ????

        // Check the delimiter positions.

        int iStringPos = 0;

        for (int iIndex = 0; iIndex < delimiterIndecies.length; iIndex++) {
            // Searching from just after the previous delimiter means the first hyphen found must
            // sit at 4, the next at 9 and the last at 14; "ABCD-EFGH-..." passes the first round
            // because indexOf returns 4.
            iStringPos = customerNumberStr.indexOf(DELIMITER_CHAR, iStringPos);

            if ((-1 == iStringPos) || (iStringPos != delimiterIndecies[iIndex])) {
                throw (new CustomerNumberException("Malformed customer string."));
            }
            // EO malformed string

            iStringPos++;   // Move on to after the delimiter
        }
        // EO delimiter check loop

        // At this point, we'll take the customer number string and swap
        // out the phonic letters with their regular counterparts, convert
        // the hex representation into the original byte data, and finally
        // decode the number using the DES key.

        String decodedCustomerStr = unfixPhonics(customerNumberStr);

        // The hyphen byte appears in neither table, so delimiters pass through substitution
        // unchanged and are stripped only now, just before hex decoding.
        byte decodedData[] = decrypt(Hex.decode(decodedCustomerStr.replaceAll(DELIMITER_CHAR_STRING, "")));

        // Byte 0 must equal the checksum of bytes 1 through 7 taken with seed 0; any mismatch
        // rejects the number.
        if (rotatingByteChecksum(decodedData, 1, decodedData.length - 1, (byte) 0) != decodedData[CHECKSUM_INDEX]) {
            throw (new CustomerNumberException("Invalid customer number."));
        }
        // EO invalid customer number

        customerNumber = (decodedData[CUSTOMERNUMBER_HIGH_INDEX] << 24) +
            ((decodedData[CUSTOMERNUMBER_HIGH_INDEX + 1] << 16) & 0x00FF0000) +
            ((decodedData[CUSTOMERNUMBER_LOW_INDEX] << 8) & 0x0000FF00) +
            (decodedData[CUSTOMERNUMBER_LOW_INDEX + 1] & 0x000000FF);

        // The GUID comes from the delimited string rather than the decrypted bytes, so the same
        // input string always yields the same GUID.
        guid = buildGUID(customerNumberStr);
    }

    public String getGuid() {
        return (guid);
    }

    /**
     * Appends the salt to the string, takes the 16-byte MD5 of its default-charset bytes and
     * formats them with Utilities.bytesToGUID in upper case.
     */
    private static String buildGUID(String strCustomerNumber) {
        String temp = new StringBuffer().append(strCustomerNumber).append(GUID_SALT).toString();
        byte input[] = temp.getBytes();
        Digest digest = new MD5Digest();
        byte hash[] = new byte[digest.getDigestSize()];

        digest.update(input, 0, input.length);
        digest.doFinal(hash, 0);

        return (Utilities.bytesToGUID(hash).toUpperCase());
    }

    private static String fixPhonics(String strIn) {
        return (subsitute(strIn, normal, phonicFix));
    }

    private static String unfixPhonics(String strIn) {
        return (subsitute(strIn, phonicFix, normal));
    }

    /**
     * Each byte is replaced by its partner at the first matching table index; bytes with no match
     * are copied unchanged, and the output keeps the input's byte length.
     */
    private static String subsitute(String strIn, byte toMatch[], byte toChange[]) {
        byte temp[] = strIn.getBytes();
        byte result[] = new byte[temp.length];

        for (int index = 0; index < temp.length; index++) {
            byte current = temp[index];

            for (int sub = 0; sub < toMatch.length; sub++) {
                if (current == toMatch[sub]) {
                    current = toChange[sub];

                    break;
                }
                // EO char found
            }
            // EO matching loop

            result[index] = current;
        }
        // EO processing loop

        return (new String(result));
    }

    /**
     * Output is exactly the input length, and only whole 8-byte blocks are turned out by
     * processBytes.
     */
    private static byte[] encrypt(byte data[]) {
        BufferedBlockCipher cipher = newCipher(true);
        byte result[] = new byte[data.length];

        cipher.processBytes(data, 0, data.length, result, 0);

        return (result);
    }

    private static byte[] decrypt(byte data[]) {
        BufferedBlockCipher cipher = newCipher(false);
        byte result[] = new byte[data.length];

        cipher.processBytes(data, 0, data.length, result, 0);

        return (result);
    }

    /**
     * A new cipher per call, so no buffered state carries between calls; only the static key is
     * shared.
     */
    private static BufferedBlockCipher newCipher(boolean isEncrypt) {
        BufferedBlockCipher cipher = new BufferedBlockCipher(new DESEngine());

        cipher.init(isEncrypt, keyParameter);

        return (cipher);
    }

    /**
     * Adds each byte to the running value, then rotates left one bit; with seed 0 and one byte
     * 0x81, the sum 0x81 shifts to 0x02 and its high bit becomes bit 0, giving 0x03.
     */
    private static byte rotatingByteChecksum(byte data[], int start, int size, byte seed) {
        byte result = seed;
        int end = start + size;

        for (int i = start; i < end; i++) {
            byte temp = (byte) (result + data[i]);
            boolean shift = ((temp & 0x80) != 0);

            result = (byte) (temp << 1);

            if (shift) {
                result |= 1;
            }
            // EO shift occurred
        }
        // EO checksum calculation loop

        return (result);
    }
}
