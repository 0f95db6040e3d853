/* Replacement (stubs/) for the DGBF extension library's AbstractIdentifiableValidator, which cannot be had:
 * the base of the validators, each giving the persistence of its identifiables. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiable;

public abstract class AbstractIdentifiableValidator<T extends AbstractIdentifiable> {

	public abstract AbstractIdentifiablePersistence<T> getPersistence();
}
