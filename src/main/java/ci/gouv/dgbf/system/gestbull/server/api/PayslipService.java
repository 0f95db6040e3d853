/*
 * Declares a JSON-over-POST web interface for payslips that lists registration numbers for a year
 * and month, fetches one file, and starts a send operation. Request types extend
 * AbstractRequestDto, so each call carries the audit caller and session.
 */
package ci.gouv.dgbf.system.gestbull.server.api;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import lombok.Getter;
import lombok.Setter;

@Path(PayslipService.PATH)
@Consumes(MediaType.APPLICATION_JSON) @Produces(MediaType.APPLICATION_JSON)
public interface PayslipService {

	String PATH = "/bulletins";

	@POST @Path("/obtenir-matricules")
	Response getRegistrationNumbers(GetRegistrationNumbersRequestDto request);

	/**
	 * Overrides the interface-wide JSON type so that this call can answer with a PDF or with JSON,
	 * chosen against the client's Accept header.
	 */
	@POST @Path("/obtenir-fichier") @Produces({"application/pdf", MediaType.APPLICATION_JSON})
	Response getBytes(GetBytesRequestDto request);

	@POST @Path("/envoyer-vers-application-bulletin")
	Response sendDataToPayslipApplication(SendDataToPayslipApplicationRequestDto request);

	@Getter @Setter
	class GetRegistrationNumbersRequestDto extends AbstractRequestDto {
		private Integer year;
		private Integer month;
	}

	@Getter @Setter
	class GetBytesRequestDto extends GetRegistrationNumbersRequestDto {
		private String registrationNumber;
	}

	class SendDataToPayslipApplicationRequestDto extends AbstractRequestDto {}

	@Getter @Setter
	class SendDataToPayslipApplicationResponseDto {
		private int count;
	}
}
