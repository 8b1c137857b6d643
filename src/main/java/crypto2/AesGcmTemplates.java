/*
 * Key type manager for Tink AesGcmKey keys that produces Aead primitives and builds key templates
 * for that key type.
 */
package crypto2;

import com.google.crypto.tink.KeyTemplate;

import app.keymanager.Aead;
import app.keymanager.KeyTypeManager;

import keyproto.AesGcmKey;
import keyproto.AesGcmKeyFormat;

public final class AesGcmTemplates extends KeyTypeManager {

  AesGcmTemplates() {
    super(
        AesGcmKey.class,
        new KeyTypeManager.PrimitiveFactory<Aead, AesGcmKey>(Aead.class) {
        });
  }

  /**
   * Builds a template with a 32-byte key and the TINK output prefix. The type URL comes from a
   * temporary instance's getTypeUrl.
   */
  public static final KeyTemplate aes256GcmTemplate() {
    return createKeyTemplate(32, KeyTemplate.OutputPrefixType.TINK);
  }

  private static KeyTemplate createKeyTemplate(int keySize, KeyTemplate.OutputPrefixType prefixType) {
    AesGcmKeyFormat format = AesGcmKeyFormat.newBuilder().setKeySize(keySize).build();
    return KeyTemplate.create(new AesGcmTemplates().getTypeUrl(), format.toByteArray(), prefixType);
  }

  public String getTypeUrl() {
    return "type.googleapis.com/google.crypto.tink.AesGcmKey";
  }
}
