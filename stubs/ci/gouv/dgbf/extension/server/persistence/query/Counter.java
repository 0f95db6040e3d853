/* Replacement (stubs/) for the DGBF extension library's Counter, which cannot be had: runs a COUNT query with its named parameters. */
package ci.gouv.dgbf.extension.server.persistence.query;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.Map;

public class Counter {

	private final EntityManager entityManager;
	private String queryString;
	private Map<String, ?> parameters = Map.of();

	public Counter(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public Counter queryString(String queryString) {
		this.queryString = queryString;
		return this;
	}

	public Counter parameters(Map<String, ?> parameters) {
		this.parameters = parameters;
		return this;
	}

	public long count() {
		TypedQuery<Long> typedQuery = entityManager.createQuery(queryString, Long.class);
		parameters.forEach(typedQuery::setParameter);
		return typedQuery.getSingleResult();
	}
}
