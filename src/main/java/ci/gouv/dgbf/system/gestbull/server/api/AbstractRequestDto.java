package ci.gouv.dgbf.system.gestbull.server.api;

import lombok.Getter;
import lombok.Setter;

/* Who calls, and in which session: every request carries them. */
@Getter @Setter
public abstract class AbstractRequestDto {

	private String auditWho;
	private String auditSession;
}
