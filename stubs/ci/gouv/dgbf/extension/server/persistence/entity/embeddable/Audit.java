/* Replacement (stubs/) for the DGBF extension library's Audit, which cannot be had: who makes a call, and in which session. */
package ci.gouv.dgbf.extension.server.persistence.entity.embeddable;

import jakarta.persistence.Embeddable;

import java.util.UUID;

@Embeddable
public class Audit {

	public String who;
	public String session;

	public Audit setWho(String who) {
		this.who = who;
		return this;
	}

	/* Keeps the given session, or opens a new one when it is blank. */
	public Audit sessionIsNewIfBlank(String session) {
		this.session = session == null || session.isBlank() ? UUID.randomUUID().toString() : session;
		return this;
	}
}
