/* Replacement (stubs/) for the DGBF extension library's AbstractIdentifiable, which cannot be had:
 * the mapped superclass holding the identifier, whose column each entity names by @AttributeOverride. */
package ci.gouv.dgbf.extension.server.persistence.entity;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractIdentifiable {

	@Id
	public String identifier;
}
