/* Replacement (stubs/) for the DGBF extension library's ValidationHelper, which cannot be had.
 * GestBull only hands it to GetByParameterIn and calls none of its members, so it has none. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ValidationHelper {

}
