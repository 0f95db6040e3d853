/*
 * Plain data for one functionary: identifier, names, birth date, first-service start date and
 * email address, with generated accessors.
 */
package ci.gouv.dgbf.system.gestbull.server.api;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class FunctionaryDto {

	private String identifier;
	private String names;
	private LocalDate birthDate;
	private LocalDate firstServiceStartDate;
	private String emailAddress;
}
