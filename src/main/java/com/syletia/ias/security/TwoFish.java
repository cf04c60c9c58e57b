/*
 * Builds a Bouncy Castle Twofish cipher in one of three modes and initializes it once in the
 * constructor with a key and IV. Data is then streamed through processBytes. Direction and mode
 * cannot change after construction.
 */
package com.syletia.ias.security;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.TwofishEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class TwoFish {
    public static final int MODE_CBC = 0;
    public static final int MODE_CFB = 1;
    public static final int MODE_CFB_PACE = 2;

    private TwofishEngine engine;
    private BufferedBlockCipher cipher;
    private ParametersWithIV parameters;
    private boolean encrypt;
    private int mode;

    /**
     * initialize must run first, because it creates the cipher that init is called on.
     */
    public TwoFish(int mode, boolean encrypt, KeyParameter keyParam, byte[] iv) throws Exception {
        initialize(encrypt, mode);
        parameters = new ParametersWithIV(keyParam, iv);
        cipher.init(encrypt, parameters);
    }

    /**
     * Returns the number of bytes written to output. In CBC mode only whole 16-byte blocks are
     * emitted and the rest stays buffered, while CFB with 8 bits works byte by byte.
     */
    public int processBytes(byte[] input, int inOff, int len, byte[] output, int outOff) {
        return cipher.processBytes(input, inOff, len, output, outOff);
    }

    private void initialize(boolean encrypt, int mode) {
        this.encrypt = encrypt;
        this.mode = mode;
        engine = new TwofishEngine();
        BlockCipher blockCipher;
        switch (mode) {
            case MODE_CBC:
                blockCipher = new CBCBlockCipher(engine);
                break;
            case MODE_CFB:
                // The 8 is the feedback size in bits, so this is CFB-8.
                blockCipher = new CFBBlockCipher(engine, 8);
                break;
            case MODE_CFB_PACE:
                // CFBBlockCipherPACE receives the CBC-wrapped engine rather than the bare engine.
                CBCBlockCipher cbcBlockCipher = new CBCBlockCipher(engine);
                blockCipher = new CFBBlockCipherPACE(cbcBlockCipher, 8);
                break;
            default:
                throw new IllegalArgumentException("Invalid mode.");
        }
        cipher = new BufferedBlockCipher(blockCipher);
    }
}
