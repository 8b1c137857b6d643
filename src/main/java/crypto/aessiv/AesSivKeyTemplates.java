/*
 * Builds the Tink key template for AES-SIV keys. It serialises a key format holding the key size
 * and pairs it with this manager's key type URL and the chosen output prefix.
 */
package crypto.aessiv;

import com.google.crypto.tink.KeyTemplate;

import app.keymanager.DeterministicAead;
import app.keymanager.KeyTypeManager;

import app.keymanager.AesSivKey;
import app.proto.AesSivKeyFormat;

/**
 * Key templates for {@link AesSivKey}s.
 */
public final class AesSivKeyTemplates extends KeyTypeManager {

    AesSivKeyTemplates() {
        // Registers the key class with a factory for DeterministicAead primitives.
        super(AesSivKey.class, new PrimitiveFactory<DeterministicAead, AesSivKey>(DeterministicAead.class) {});
    }

    public static final KeyTemplate aes512SivTemplate() {
        // A 64-byte key with TINK output prefix.
        return createTemplate(64, KeyTemplate.OutputPrefixType.TINK);
    }

    private static KeyTemplate createTemplate(final int keySize, final KeyTemplate.OutputPrefixType outputPrefixType) {
        final AesSivKeyFormat format = AesSivKeyFormat.newBuilder().setKeySize(keySize).g();
        // A new instance is built just to read the key type URL that goes into the template.
        return KeyTemplate.create(new AesSivKeyTemplates().getKeyType(), format.toByteArray(), outputPrefixType);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.AesSivKey";
    }
}
