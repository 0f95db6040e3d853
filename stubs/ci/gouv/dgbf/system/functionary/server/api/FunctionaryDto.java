/* Stand-in (stubs/) for the functionary application's DTO, which cannot be had: the members GestBull sets. */
package ci.gouv.dgbf.system.functionary.server.api;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class FunctionaryDto {

	private String registrationNumber;
	private String firstName;
	private LocalDate birthDate;
	private LocalDate firstServiceStartDate;
	private String emailAddress;
}
