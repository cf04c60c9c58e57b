/*
 * Adds only a constructor, which passes a CBC-wrapped cipher to CFB mode.
 */
package com.syletia.ias.security;

import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;

/**
 * CFB mode over a CBC block cipher: the keystream comes through the CBC layer, chaining from block to
 * block, which sets it apart from plain CFB (TwoFish.MODE_CFB_PACE).
 */
public class CFBBlockCipherPACE extends CFBBlockCipher {

    /**
     * bitBlockSize is the CFB segment size in bits, divided by 8 for bytes, so 128 means 16-byte
     * segments.
     */
    public CFBBlockCipherPACE(CBCBlockCipher cipher, int bitBlockSize) {
        super(cipher, bitBlockSize);
    }
}
