/* Stand-in (stubs/) for the client of the functionary application, which cannot be had here.
 * It keeps what it creates by registration number: one without a registration number, or one it already holds, is a failure. */
package ci.gouv.dgbf.system.functionary.server.api;

import ci.gouv.dgbf.extension.client.AbstractBatchCreatorStandIn;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class FunctionaryClient extends AbstractBatchCreatorStandIn<FunctionaryDto> {

	@Override
	protected Object getKey(FunctionaryDto functionary) {
		return functionary.getRegistrationNumber();
	}
}
