/* Replacement (stubs/) for the DGBF extension library's SingleResultGetter, which cannot be had: the one row of a query, or null when there is none. */
package ci.gouv.dgbf.extension.server.persistence.query;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

public class SingleResultGetter {

	private final TypedQuery<?> typedQuery;

	public SingleResultGetter(TypedQuery<?> typedQuery) {
		this.typedQuery = typedQuery;
	}

	public Object get() {
		try {
			return typedQuery.getSingleResult();
		} catch (NoResultException exception) {
			return null;
		}
	}
}
