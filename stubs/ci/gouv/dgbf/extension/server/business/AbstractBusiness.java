/* Replacement (stubs/) for the DGBF extension library's AbstractBusiness, which cannot be had: only the members GestBull calls. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public abstract class AbstractBusiness {

	/* Says whether the request is missing, which is then a message. */
	protected Boolean validateRequest(Object request, StringList messages) {
		return messages.addIfNull(request, "La requête est obligatoire");
	}

	protected Boolean validateAuditWho(String auditWho, StringList messages) {
		return messages.addIfTrue(auditWho == null || auditWho.isBlank(), "L'auteur (auditWho) est obligatoire");
	}

	/* Nothing when there is no message; else the REST caller gets 400 with the messages. */
	protected void throwInputValidationException(StringList messages) {
		if(messages.isEmpty())
			return;
		throw new BadRequestException(String.join(", ", messages)
				, Response.status(Response.Status.BAD_REQUEST).entity(messages).type(MediaType.APPLICATION_JSON).build());
	}
}
