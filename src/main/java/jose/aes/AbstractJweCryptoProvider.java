/*
 * Base for JWE crypto classes, holding a JCAContext of its own for provider choices and a
 * read-only view of the supported header parameters.
 */
package jose.aes;

import com.nimbusds.jose.jca.JCAAware;
import com.nimbusds.jose.jca.JCAContext;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public abstract class AbstractJweCryptoProvider implements JCAAware<JCAContext> {
	private final JCAContext jcaContext;
	private final Set supportedHeaders;

	public AbstractJweCryptoProvider(Set headerParams) {
		// Each provider gets its own JCAContext.
		this.jcaContext = new JCAContext();
		// A null set throws NullPointerException here.
		Objects.requireNonNull(headerParams);
		// unmodifiableSet wraps without copying, so c() callers cannot change the set, but later
		// changes to the passed set still show through.
		this.supportedHeaders = Collections.unmodifiableSet(headerParams);
	}

	@Override
	public JCAContext getJCAContext() {
		return this.jcaContext;
	}

	public Set c() {
		return this.supportedHeaders;
	}
}
