/*
 * Encrypts and decrypts a 48-byte message with TwoFish in each of its three modes, using a fixed
 * key and IV. It also checks that the PACE CFB mode gives different ciphertext from plain CFB, and
 * that an unknown mode number is refused.
 */
package com.syletia.ias.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class TwoFishTest {

    /**
     * A 32-byte key and a 16-byte IV, one cipher block long.
     */
    private static final KeyParameter KEY = new KeyParameter("0123456789abcdef0123456789abcdef".getBytes());
    private static final byte[] IV = "fedcba9876543210".getBytes();
    /**
     * Exactly 48 bytes, three 16-byte blocks, so no padding is needed.
     */
    private static final byte[] DATA = "Three blocks of license data, forty-eight bytes.".getBytes();

    private static byte[] process(int mode, boolean encrypt, byte[] input) throws Exception {
        byte[] output = new byte[input.length];
        // Each call uses a fresh cipher that starts from the IV, and processBytes must report the
        // whole input length as processed.
        assertEquals(input.length, new TwoFish(mode, encrypt, KEY, IV).processBytes(input, 0, input.length, output, 0));
        return output;
    }

    @Test
    public void eachModeDecryptsWhatItEncrypted() throws Exception {
        for (int mode : new int[] { TwoFish.MODE_CBC, TwoFish.MODE_CFB, TwoFish.MODE_CFB_PACE }) {
            byte[] encrypted = process(mode, true, DATA);
            // Each mode's ciphertext must differ from the plaintext and decrypt back to it
            // exactly.
            assertFalse(Arrays.equals(DATA, encrypted));
            assertArrayEquals(DATA, process(mode, false, encrypted));
        }
    }

    @Test
    public void paceCFBChainsThroughCBC() throws Exception {
        assertFalse(Arrays.equals(process(TwoFish.MODE_CFB, true, DATA), process(TwoFish.MODE_CFB_PACE, true, DATA)));
    }

    @Test
    public void anUnknownModeIsRefused() throws Exception {
        try {
            // Mode 3 is not accepted, and the constructor refuses it with
            // IllegalArgumentException.
            new TwoFish(3, true, KEY, IV);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid mode.", expected.getMessage());
        }
    }
}
