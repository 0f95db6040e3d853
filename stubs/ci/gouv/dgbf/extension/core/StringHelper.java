/* Replacement (stubs/) for the DGBF extension library's StringHelper, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collection;

@ApplicationScoped
public class StringHelper {

	public Boolean isBlank(String string) {
		return string == null || string.isBlank();
	}

	/* The third argument is null at every caller: it is not used. */
	public String concatenate(Collection<String> strings, String separator, Object unused) {
		return String.join(separator, strings);
	}
}
