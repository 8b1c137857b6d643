/*
 * Builds JWTs whose payload is base64url without padding or line breaks, placed between a fixed
 * header and "sig". It checks that TokenInfo turns the exp seconds into milliseconds and returns 0
 * for a token it cannot read.
 */
package config;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenInfoTest {

    private static String jwt(String payloadJson) {
        String payload = Base64.encodeToString(payloadJson.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // Only the middle part changes per test; the header and signature are fixed text.
        return "eyJhbGciOiJIUzI1NiJ9." + payload + ".sig";
    }

    @Test
    public void accessTokenExpiryComesFromTheJwtPayloadInMillis() {
        // "~~~~" encodes to base64url with '-' / '_' characters, which a standard decoder rejects.
        String token = jwt("{\"sub\":\"~~~~>>>?\",\"exp\":1900000000}");
        // exp 1900000000 seconds times 1000 gives 1900000000000 ms.
        assertEquals(1900000000000L, new TokenInfo(token, "r", 0).getAccessTokenExpiresAt());
    }

    @Test
    public void unreadableAccessTokenCountsAsExpired() {
        // A token with no dot-separated payload reads as expiry 0.
        assertEquals(0L, new TokenInfo("not-a-jwt", "r", 0).getAccessTokenExpiresAt());
    }
}
