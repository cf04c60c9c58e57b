/*
 * Checks CertificateFeatureFlags: a flag mask comes back unchanged through encode then decode,
 * whether through an instance or the static int methods, and each of the seven setters sets or
 * clears only its own bit. The flagsOf helper turns an instance into the int a certificate would
 * carry by decoding its encoded form.
 */
package com.syletia.ias.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;

public class CertificateFeatureFlagsTest {

    // a certificate's flags, as the certificate carries them
    private static int flagsOf(CertificateFeatureFlags flags) {
        // encode gives bytes while decode reads a String, so the bytes are turned into one with
        // the platform charset first.
        return CertificateFeatureFlags.decode(new String(flags.encode()));
    }

    @Test
    public void flagsGoThroughEncodeAndDecodeUnchanged() {
        CertificateFeatureFlags flags = new CertificateFeatureFlags();
        flags.setCanGenerateLicenses(true);
        flags.setIsPublisherProxy(true);
        flags.setIsPublisherAdmin(true);

        // Three flags are set, and the rebuilt instance must report those three and none of the
        // other four.
        CertificateFeatureFlags decoded = new CertificateFeatureFlags(new String(flags.encode()));
        assertTrue(decoded.canGenerateLicenses());
        assertTrue(decoded.isPublisherProxy());
        assertTrue(decoded.isPublisherAdmin());
        assertFalse(decoded.canWrap());
        assertFalse(decoded.canResetDemo());
        assertFalse(decoded.canSignRequests());
        assertFalse(decoded.canAccessServices());
        // 0x7F has the low seven bits set, and the static encode and decode must keep all of them.
        assertEquals(0x7F, CertificateFeatureFlags.decode(new String(CertificateFeatureFlags.encode(0x7F))));
    }

    @Test
    public void eachSetterSetsAndClearsItsOwnBitAlone() {
        List<BiConsumer<CertificateFeatureFlags, Boolean>> setters = Arrays.asList(
                CertificateFeatureFlags::setCanWrap, CertificateFeatureFlags::setCanGenerateLicenses,
                CertificateFeatureFlags::setCanResetDemo, CertificateFeatureFlags::setCanSignRequests,
                CertificateFeatureFlags::setIsPublisherProxy, CertificateFeatureFlags::setCanAccessServices,
                CertificateFeatureFlags::setIsPublisherAdmin);
        // bits[i] is the constant that setters.get(i) controls, so the two lists must stay in the
        // same order.
        int[] bits = { CertificateFeatureFlags.CAN_WRAP, CertificateFeatureFlags.CAN_GENERATE_LICENSES,
                CertificateFeatureFlags.CAN_RESET_DEMO, CertificateFeatureFlags.CAN_SIGN_REQUESTS,
                CertificateFeatureFlags.IS_PUBLISHER_PROXY, CertificateFeatureFlags.CAN_ACCESS_SERVICES,
                CertificateFeatureFlags.IS_PUBLISHER_ADMIN };
        for (int i = 0; i < bits.length; i++) {
            CertificateFeatureFlags set = new CertificateFeatureFlags();
            setters.get(i).accept(set, true);
            // Setting one flag on an empty instance gives exactly that bit and nothing else.
            assertEquals(bits[i], flagsOf(set));

            CertificateFeatureFlags cleared = new CertificateFeatureFlags(0x7F);
            setters.get(i).accept(cleared, false);
            // Starting from 0x7F, clearing one flag must leave the other six; for a bit of 0x04
            // the result is 0x7B.
            assertEquals(0x7F & ~bits[i], flagsOf(cleared));
        }
    }
}
