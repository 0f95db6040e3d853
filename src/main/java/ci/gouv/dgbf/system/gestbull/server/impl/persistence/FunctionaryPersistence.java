/*
 * Reads functionaries as Object[] tuples laid out by Functionary.READ_QUERY_STRING: by
 * registration numbers, by email addresses, and in pages. It can also count or list the
 * functionaries whose number is outside a given set. For those two, a builder method splits the
 * set into batches of 1000. It returns a two-element array holding the JPQL string and the map of
 * batches. The public method then binds each batch to the parameter registrationsNumbers plus the
 * batch key. The builder and its caller must therefore use the same prefix. collectionHelper and
 * validationHelper are used here but come from the base class.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.persistence;

import ci.gouv.dgbf.extension.core.StringHelper;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.query.Counter;
import ci.gouv.dgbf.extension.server.persistence.query.GetByParameterIn;
import ci.gouv.dgbf.extension.server.persistence.query.SingleResultGetter;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.Getter;

@ApplicationScoped
public class FunctionaryPersistence extends AbstractIdentifiablePersistence<Functionary> {
	
	private static final Logger LOGGER = Logger.getLogger(FunctionaryPersistence.class.getName());

	
	@Inject @Getter EntityManager entityManager;
	
	@Override
	protected Class<Functionary> getIdentifiableClass() {
		return Functionary.class;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// The assignment follows super.initialize(), so this label is the last value set.
		name = "fonctionnaire";
	}
	
	public Collection<Object[]> getByRegistrationNumbers(Set<String> registrationNumbers) {
		// The %s slot is left for GetByParameterIn, which is given the field t.identifier and the
		// set's values. Results are ordered by matricule.
		GetByParameterIn<String, Object[]> getByParameterIn = new GetByParameterIn<String, Object[]>(Functionary.READ_QUERY_STRING
				+ " WHERE %s ORDER BY t.identifier ASC",Object[].class,entityManager,collectionHelper,validationHelper);
		getByParameterIn.builder().field("t.identifier");
		getByParameterIn.valuesFromSet(registrationNumbers);
		Collection<Object[]> tuples = getByParameterIn.get();
		LOGGER.log(Level.FINER, "Fonctionnaires par matricule obtenus. #{0}", tuples.size());
		return tuples;
	}
	
	public Object[] getByRegistrationNumber(String registrationNumber) {
		// SingleResultGetter wraps the query. The log records whether a tuple came back, so
		// callers should expect a null result when nothing matched.
		Object[] tuple = (Object[]) new SingleResultGetter(
				entityManager.createQuery(Functionary.READ_QUERY_STRING
						+ " WHERE t.identifier = :registrationNumber",Object[].class).setParameter("registrationNumber", registrationNumber) )
					.get();
		LOGGER.log(Level.FINER, "Fonctionnaire par matricule obtenu. {0}, pas nul = {1}", new Object[] {registrationNumber,tuple != null});
		return tuple;
	}
	
	public Collection<Object[]> getByEmailAddresses(Set<String> emailAddresses) {
		// The match is on the joined Account's email, so a functionary with no account can never
		// be returned here.
		Collection<Object[]> tuples = entityManager.createQuery(Functionary.READ_QUERY_STRING
				+ " WHERE a.emailAddress IN :emailAddress",Object[].class)
				.setParameter("emailAddress", emailAddresses).getResultList();
		LOGGER.log(Level.FINER, "Fonctionnaires par adresses email obtenus. #{0}", tuples.size());
		return tuples;
	}
	
	public Object[] getByEmailAddress(String emailAddress) {
		Object[] tuple = (Object[]) new SingleResultGetter(
				entityManager.createQuery(Functionary.READ_QUERY_STRING
						+ " WHERE a.emailAddress = :emailAddress",Object[].class)
						.setParameter("emailAddress", emailAddress) )
					.get();
		LOGGER.log(Level.FINER, "Fonctionnaire par adresse email obtenu. {0}, pas nul = {1}", new Object[] {emailAddress,tuple != null});
		return tuple;
	}
	
	@Inject StringHelper stringHelper;
	
	public long countByExcludedRegistrationsNumbers(Set<String> registrationsNumbers) {
		String queryString;
		Map<Integer, List<String>> registrationsNumberLists;
		Object[] array = buildQueryStringCountByExcludedRegistrationsNumbers(registrationsNumbers);
		queryString = (String)array[0];
		registrationsNumberLists = (Map<Integer, List<String>>)array[1];
		
		// The parameter names rebuilt here have to equal the placeholders the builder wrote. For
		// example, batch key 0 becomes :registrationsNumbers0 in both places.
		Counter counter = new Counter(entityManager).queryString(queryString)
				.parameters(registrationsNumberLists.entrySet().stream()
						.collect(Collectors.toMap(entry -> "registrationsNumbers"+entry.getKey(), entry -> entry.getValue())));
		
		long count = counter.count();
		LOGGER.log(Level.FINER, "Compte fonctionnaire n''ayant pas leur matricule dans la liste founie obtenu. {0}", count);
		return count;
	}
	
	Object[] buildQueryStringCountByExcludedRegistrationsNumbers(Set<String> registrationsNumbers) {		
		// A null set is treated as empty.
		if(registrationsNumbers == null)
			registrationsNumbers = Collections.emptySet();
		
		String queryString = "SELECT COUNT(t) FROM Functionary t";
		
		// Split into batches of 1000 to keep each NOT IN list bounded
		Map<Integer, List<String>> registrationsNumberLists = collectionHelper.batch(new ArrayList<>(registrationsNumbers), 1000);
		
		// Each batch gets its own NOT IN predicate and its own named parameter. Joining them with
		// AND excludes the union of all batches. For example, if 2500 numbers come back as three
		// lists, the query gets three NOT IN clauses.
		Collection<String> predicates = registrationsNumberLists.entrySet().stream()
				.map(batch -> String.format("(t.identifier NOT IN :registrationsNumbers%s)", batch.getKey())).toList();
		// When there are no batches, no WHERE is added, and every functionary is counted.
		if( ! Boolean.TRUE.equals(predicates.isEmpty()) )
			queryString = queryString + " WHERE " + stringHelper.concatenate(predicates, " AND ", null);
		
		LOGGER.log(Level.FINEST, "Construction requête d''obtention du compte de fonctionnaire n''ayant pas leur matricule "
				+ "dans la liste founie obtenu. {0}", queryString);
		
		return new Object[] {queryString, registrationsNumberLists};
	}
	
	/**
	 * firstTupleIndex is the zero-based offset and maximalTupleCount is the page size. For
	 * example, (0, 100) and then (100, 100) read the first two pages.
	 */
	public List<Object[]> getSendable(int firstTupleIndex,int maximalTupleCount) {
		List<Object[]> tuples = entityManager.createQuery(Functionary.READ_QUERY_STRING,Object[].class)
				.setFirstResult(firstTupleIndex).setMaxResults(maximalTupleCount)
				.getResultList();
		LOGGER.log(Level.FINER, "Fonctionnaires par matricule obtenus. #{0}", tuples.size());
		return tuples;
	}
	
	public List<Object[]> getSendable(Set<String> registrationsNumbers,int maximumNumberOfTuple) {
		String queryString;
		Map<Integer, List<String>> registrationsNumberLists;
		Object[] array = buildQueryStringGetSendable(registrationsNumbers);
		queryString = (String)array[0];
		// ORDER BY has to follow any WHERE the builder added, so it is appended only after the
		// build.
		queryString = queryString + " ORDER BY t.identifier ASC";
		registrationsNumberLists = (Map<Integer, List<String>>)array[1];
		
		TypedQuery<Object[]> typedQuery = entityManager.createQuery(queryString, Object[].class);
		// typedQuery is effectively final, so the lambda can bind each batch list under the name
		// the builder used.
		registrationsNumberLists.entrySet().stream().forEach(entry -> typedQuery.setParameter("registrationsNumbers"+entry.getKey(), entry.getValue()));
		
		typedQuery.setMaxResults(maximumNumberOfTuple);
		List<Object[]> tuples = typedQuery.getResultList();
		LOGGER.log(Level.FINER, "Fonctionnaires envoyables obtenus. {0}",tuples.size());
		return tuples;
	}
	
	/**
	 * Builds the same exclusion predicates as the count builder, but on READ_QUERY_STRING, so the
	 * result is full tuples. With an empty or null set, it selects every functionary.
	 */
	Object[] buildQueryStringGetSendable(Set<String> registrationsNumbers) {		
		if(registrationsNumbers == null)
			registrationsNumbers = Collections.emptySet();
		
		String queryString = Functionary.READ_QUERY_STRING;
		
		Map<Integer, List<String>> registrationsNumberLists = collectionHelper.batch(new ArrayList<>(registrationsNumbers), 1000);

		Collection<String> predicates = registrationsNumberLists.entrySet().stream()
				.map(batch -> String.format("(t.identifier NOT IN :registrationsNumbers%s)", batch.getKey())).toList();
		
		if( ! Boolean.TRUE.equals(predicates.isEmpty()) )
			queryString = queryString + " WHERE " + stringHelper.concatenate(predicates, " AND ", null);
		
		LOGGER.log(Level.FINEST, "Requête d''obtention fonctionnaires envoyables construite. {0}", queryString);
		
		return new Object[] {queryString, registrationsNumberLists};
	}
}
