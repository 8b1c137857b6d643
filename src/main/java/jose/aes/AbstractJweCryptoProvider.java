package jose.aes;

import com.nimbusds.jose.g_2;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import jose.jca.JcaContext;

public abstract class AbstractJweCryptoProvider implements g_2 {
	private final JcaContext jcaContext;
	private final Set supportedHeaders;

	public AbstractJweCryptoProvider(Set headerParams) {
		// Each provider gets its own JcaContext.
		this.jcaContext = new JcaContext();
		Objects.requireNonNull(headerParams);
		// The set must be non-null and is exposed read-only, though it still reflects later
		// changes to the caller's set.
		this.supportedHeaders = Collections.unmodifiableSet(headerParams);
	}

	@Override
	public JcaContext b() {
		return this.jcaContext;
	}

	@Override
	public Set c() {
		return this.supportedHeaders;
	}
}
