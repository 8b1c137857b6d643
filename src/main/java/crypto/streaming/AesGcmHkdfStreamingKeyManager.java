/*
 * Builds Tink key templates for AES-GCM-HKDF streaming keys and ties the key class to a
 * StreamingAead primitive factory. template() feeds fixed settings to createKeyTemplate, which
 * nests a params message in a key-format message, serializes it and labels it with the type URL
 * from getKeyType().
 */
package crypto.streaming;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.proto.HashType;

import app.crypto.proto.AesGcmHkdfStreamingKey;
import app.crypto.proto.AesGcmHkdfStreamingKeyFormat;
import app.crypto.proto.AesGcmHkdfStreamingParams;
import app.keymanager.KeyTypeManager;
import app.keymanager.StreamingAead;

/**
 * Provides a key manager for AES-GCM-HKDF-STREAMING keys.
 */

public final class AesGcmHkdfStreamingKeyManager extends KeyTypeManager
{
    AesGcmHkdfStreamingKeyManager()
    {
        // Registers the key proto class together with a factory bound to the StreamingAead
        // primitive.
        super(AesGcmHkdfStreamingKey.class, new KeyTypeManager.PrimitiveFactory(
                StreamingAead.class)
        {
        });
    }


    @Override
    public String getKeyType()
    {
        // Every template built by createKeyTemplate carries this URL, so the two must stay in
        // step.
        return "type.googleapis.com/google.crypto.tink.AesGcmHkdfStreamingKey";
    }


    public static final KeyTemplate template()
    {
        // Key size 32, SHA256 with hash length 32, and segment size 1024 * 4 = 4096.
        return createKeyTemplate(
                32, HashType.SHA256, 32, 1024 * 4);
    }


    private static KeyTemplate createKeyTemplate(
            int keySize,
            HashType hkdfHashType,
            int hkdfHashLength,
            int ciphertextSegmentSize
    )
    {
        AesGcmHkdfStreamingParams params = (AesGcmHkdfStreamingParams) AesGcmHkdfStreamingParams.newBuilder()
                                .setCiphertextSegmentSize(ciphertextSegmentSize)
                                .setHkdfHashLength(hkdfHashLength)
                                .setHkdfHashType(hkdfHashType)
                                .build();
        AesGcmHkdfStreamingKeyFormat format = (AesGcmHkdfStreamingKeyFormat) AesGcmHkdfStreamingKeyFormat.newBuilder()
                                  .setKeySize(keySize)
                                  .setParams(params)
                                  .build();
        // A new instance is built only to read the type URL; RAW means ciphertexts get no key-id
        // prefix.
        return KeyTemplate.create(
                new AesGcmHkdfStreamingKeyManager().getKeyType(),
                format.toByteArray(),
                KeyTemplate.OutputPrefixType.RAW
        );
    }
}
