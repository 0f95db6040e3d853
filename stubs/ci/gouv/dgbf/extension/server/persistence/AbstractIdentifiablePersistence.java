/* Replacement (stubs/) for the DGBF extension library's AbstractIdentifiablePersistence, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.ValidationHelper;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractIdentifiablePersistence<T extends AbstractIdentifiable> {

	private static final Logger LOGGER = Logger.getLogger(AbstractIdentifiablePersistence.class.getName());

	@Inject protected CollectionHelper collectionHelper;
	@Inject protected ValidationHelper validationHelper;
	protected String name;

	protected abstract Class<T> getIdentifiableClass();

	public abstract EntityManager getEntityManager();

	@PostConstruct
	void listenPostConstruct() {
		initialize();
	}

	/* Called once the bean is injected: subclasses set name there. */
	protected void initialize() {}

	public long countAll() {
		long count = getEntityManager().createQuery(String.format("SELECT COUNT(t) FROM %s t", getIdentifiableClass().getSimpleName()), Long.class)
				.getSingleResult();
		LOGGER.log(Level.FINER, "Compte {0} obtenu. {1}", new Object[] {name,count});
		return count;
	}

	public boolean isExistByIdentifier(String identifier) {
		return getEntityManager().find(getIdentifiableClass(), identifier) != null;
	}
}
