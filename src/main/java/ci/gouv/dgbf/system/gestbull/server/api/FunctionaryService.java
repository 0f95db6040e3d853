/*
 * Declares a JSON-over-POST web interface that looks up functionaries by registration number or
 * email address, either one value or a set of them, and starts a send operation. Each request type
 * extends AbstractRequestDto, so every call also carries the audit caller and session. Every
 * method returns a raw Response, so the body's type is left to the implementing class.
 */
package ci.gouv.dgbf.system.gestbull.server.api;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Path(FunctionaryService.PATH)
@Consumes(MediaType.APPLICATION_JSON) @Produces(MediaType.APPLICATION_JSON)
public interface FunctionaryService {

	/**
	 * Joined with each method path, which gives for example /fonctionnaires/obtenir-par-matricule.
	 */
	String PATH = "/fonctionnaires";

	@POST @Path("/obtenir-par-matricules")
	Response getByRegistrationNumbers(GetByRegistrationNumbersRequestDto request);

	@POST @Path("/obtenir-par-matricule")
	Response getByRegistrationNumber(GetByRegistrationNumberRequestDto request);

	@POST @Path("/obtenir-par-adresses-email")
	Response getByEmailAddresses(GetByEmailAddressesRequestDto request);

	@POST @Path("/obtenir-par-adresse-email")
	Response getByEmailAddress(GetByEmailAddressRequestDto request);

	@POST @Path("/envoyer-vers-application-fonctionnaire")
	Response sendDataToFunctionaryApplication(SendDataToFunctionaryApplicationRequestDto request);

	@Getter @Setter
	class GetByRegistrationNumbersRequestDto extends AbstractRequestDto {
		/**
		 * Held as a Set, so a registration number listed twice counts once.
		 */
		private Set<String> registrationNumbers;
	}

	@Getter @Setter
	class GetByRegistrationNumberRequestDto extends AbstractRequestDto {
		private String registrationNumber;
	}

	@Getter @Setter
	class GetByEmailAddressesRequestDto extends AbstractRequestDto {
		private Set<String> emailAddresses;
	}

	@Getter @Setter
	class GetByEmailAddressRequestDto extends AbstractRequestDto {
		private String emailAddress;
	}

	/**
	 * Has no fields of its own, so the body holds only the inherited audit values.
	 */
	class SendDataToFunctionaryApplicationRequestDto extends AbstractRequestDto {}
}
