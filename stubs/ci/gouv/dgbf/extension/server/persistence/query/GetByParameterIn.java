/* Replacement (stubs/) for the DGBF extension library's GetByParameterIn, which cannot be had.
 * Fills the query's one %s slot with "field IN values", the values split in lists of 1000 joined by OR. */
package ci.gouv.dgbf.extension.server.persistence.query;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.ValidationHelper;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GetByParameterIn<P, R> {

	private final String queryString;
	private final Class<R> resultClass;
	private final EntityManager entityManager;
	private final CollectionHelper collectionHelper;
	private String field;
	private List<P> values = List.of();

	/* The validation helper is taken as the library takes it; nothing here uses it. */
	public GetByParameterIn(String queryString, Class<R> resultClass, EntityManager entityManager, CollectionHelper collectionHelper
			, ValidationHelper validationHelper) {
		this.queryString = queryString;
		this.resultClass = resultClass;
		this.entityManager = entityManager;
		this.collectionHelper = collectionHelper;
	}

	public GetByParameterIn<P, R> builder() {
		return this;
	}

	public GetByParameterIn<P, R> field(String field) {
		this.field = field;
		return this;
	}

	public GetByParameterIn<P, R> valuesFromSet(Set<P> values) {
		this.values = new ArrayList<>(values);
		return this;
	}

	public Collection<R> get() {
		Map<Integer, List<P>> batches = collectionHelper.batch(values, 1000);
		String predicate = batches.keySet().stream().map(index -> String.format("%s IN :values%s", field, index))
				.collect(Collectors.joining(" OR ", "(", ")"));
		TypedQuery<R> typedQuery = entityManager.createQuery(String.format(queryString, predicate), resultClass);
		batches.forEach((index, batch) -> typedQuery.setParameter("values" + index, batch));
		return typedQuery.getResultList();
	}
}
