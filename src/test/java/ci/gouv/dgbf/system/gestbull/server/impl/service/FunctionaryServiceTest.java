/*
 * Exercises the functionary REST endpoints inside a started Quarkus application, each test posting
 * a JSON body through the shared post helper and checking the status and JSON paths of the answer.
 * Lookups by one or several matricules or email addresses are checked for their results and their
 * order. Dates are checked as yyyy-MM-dd text or null. Invalid input is checked for a 400 whose
 * body is the JSON array of French messages.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.service;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.equalTo;

import ci.gouv.dgbf.system.gestbull.server.api.FunctionaryService;

import io.quarkus.test.junit.QuarkusTest;
import io.restassured.http.ContentType;
import io.restassured.response.ValidatableResponse;

import org.junit.jupiter.api.Test;

@QuarkusTest
class FunctionaryServiceTest {

	/**
	 * The body is sent as given, so an empty string stands for a missing request. The answer is
	 * returned for chaining status and body checks.
	 */
	static ValidatableResponse post(String path, String body) {
		return given().contentType(ContentType.JSON).body(body).post(FunctionaryService.PATH + path).then();
	}

	@Test
	void getByRegistrationNumbers() {
		// The request lists the matricules in another order, yet contains expects them sorted. The
		// unknown 999999Z is left out with a 200, unlike the single lookup, which answers 400 for
		// it.
		post("/obtenir-par-matricules", "{\"registrationNumbers\":[\"234567B\",\"123456A\",\"999999Z\"],\"auditWho\":\"test\"}").statusCode(200)
			.body("identifier", contains("123456A", "234567B"))
			.body("emailAddress", contains("jean.kouassi@budget.gouv.ci", "awa.yao@budget.gouv.ci"));
	}

	@Test
	void getByRegistrationNumber() {
		post("/obtenir-par-matricule", "{\"registrationNumber\":\"123456A\",\"auditWho\":\"test\"}").statusCode(200)
			.body("names", equalTo("KOUASSI Jean")).body("emailAddress", equalTo("jean.kouassi@budget.gouv.ci"));
	}

	@Test
	void getByEmailAddresses() {
		post("/obtenir-par-adresses-email", "{\"emailAddresses\":[\"awa.yao@budget.gouv.ci\",\"jean.kouassi@budget.gouv.ci\"],\"auditWho\":\"test\"}")
			.statusCode(200).body("identifier", contains("123456A", "234567B"));
	}

	@Test
	void getByEmailAddress() {
		post("/obtenir-par-adresse-email", "{\"emailAddress\":\"awa.yao@budget.gouv.ci\",\"auditWho\":\"test\"}").statusCode(200)
			.body("identifier", equalTo("234567B")).body("names", equalTo("YAO Awa"));
		// An unknown address answers 404, while an unknown matricule answers 400.
		post("/obtenir-par-adresse-email", "{\"emailAddress\":\"personne@budget.gouv.ci\",\"auditWho\":\"test\"}").statusCode(404);
	}

	@Test
	void datesAreParsedFromTheirFormats() {
		// The third matricule has neither date, so each list holds null at its position.
		post("/obtenir-par-matricules", "{\"registrationNumbers\":[\"123456A\",\"234567B\",\"345678C\"],\"auditWho\":\"test\"}").statusCode(200)
			.body("birthDate", contains("1980-05-12", "2001-11-03", null))
			.body("firstServiceStartDate", contains("2005-09-01", "2020-01-15", null));
	}

	@Test
	void badInputsAnswer400WithTheirMessages() {
		// "12345A" has five digits, which breaks the six-digits-then-uppercase-letter rule.
		post("/obtenir-par-matricule", "{\"registrationNumber\":\"12345A\",\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains("Le matricule doit commencer par six chiffres suivi d'une lettre en majuscule"));
		post("/obtenir-par-matricule", "{\"registrationNumber\":\"999999Z\",\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains("Le matricule 999999Z n'existe pas"));
		// An empty list counts as a missing matricule.
		post("/obtenir-par-matricules", "{\"registrationNumbers\":[],\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains("Un matricule est obligatoire"));
		// One malformed address among good ones fails the whole request with a single message.
		post("/obtenir-par-adresses-email", "{\"emailAddresses\":[\"awa.yao@budget.gouv.ci\",\"awa.yao\"],\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains("L'adresse email est mal formée"));
		post("/obtenir-par-adresse-email", "").statusCode(400).body("", contains("La requête est obligatoire"));
		// The body is well formed but lacks auditWho, which is checked on its own.
		post("/obtenir-par-matricule", "{\"registrationNumber\":\"123456A\"}").statusCode(400)
			.body("", contains("L'auteur (auditWho) est obligatoire"));
	}

	@Test
	void sendDataToFunctionaryApplication() {
		// The answer is the bare count as text, not a JSON object as on the payslip side.
		post("/envoyer-vers-application-fonctionnaire", "{\"auditWho\":\"test\"}").statusCode(200).body(equalTo("3"));
	}

	@Test
	void sendDataToFunctionaryApplicationRejectsAMissingBodyOrAuditWho() {
		post("/envoyer-vers-application-fonctionnaire", "").statusCode(400).body("", contains("La requête est obligatoire"));
		// An empty object is a request, so only the auditWho message is expected.
		post("/envoyer-vers-application-fonctionnaire", "{}").statusCode(400).body("", contains("L'auteur (auditWho) est obligatoire"));
	}
}
