/*
 * Exercises the payslip REST endpoints inside a started Quarkus application: listing the
 * matricules of a year and month, downloading one PDF, answering 400 with the list of French
 * messages, answering 404 when a period has no file, and sending data to the payslip application.
 * Each test posts JSON through the post helper. getBytes first writes the PDF through the injected
 * EntityManager in its own committed transaction, so that the HTTP request can read it.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.service;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import ci.gouv.dgbf.system.gestbull.server.api.PayslipService;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.File;

import io.quarkus.narayana.jta.QuarkusTransaction;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.http.ContentType;
import io.restassured.response.ValidatableResponse;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import java.io.IOException;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

@QuarkusTest
class PayslipServiceTest {

	/**
	 * This is used only to write the file row that getBytes then downloads.
	 */
	@Inject EntityManager entityManager;

	static ValidatableResponse post(String path, String body) {
		return given().contentType(ContentType.JSON).body(body).post(PayslipService.PATH + path).then();
	}

	@Test
	void getRegistrationNumbers() {
		// The order of matricules is not asserted here, unlike the functionary lookups.
		post("/obtenir-matricules", "{\"year\":2025,\"month\":11,\"auditWho\":\"test\"}").statusCode(200)
			.body("", containsInAnyOrder("123456A", "234567B"));
	}

	@Test
	void getBytes() throws IOException {
		byte[] pdf = getClass().getResourceAsStream("/bulletin.pdf").readAllBytes();
		// requiringNew commits before the request is sent. merge inserts the row with identifier 1
		// or replaces it, so a repeated run does not fail on a duplicate key.
		QuarkusTransaction.requiringNew().run(() -> entityManager.merge(new File().identifier(1L).bytes(pdf)));
		// The expected filename joins year, month and matricule: 2025, 11 and 123456A give
		// 2025_11_123456A.pdf.
		byte[] bytes = post("/obtenir-fichier", "{\"year\":2025,\"month\":11,\"registrationNumber\":\"123456A\",\"auditWho\":\"test\"}")
			.statusCode(200).contentType("application/pdf").header("Content-Disposition", "attachment;filename=2025_11_123456A.pdf")
			.extract().asByteArray();
		assertArrayEquals(pdf, bytes);
	}

	@Test
	void badInputsAnswer400WithTheirMessages() {
		// The year comes from the clock so that it stays one past the current year. For a current
		// year Y, the message names Y+1 and Y.
		int nextYear = LocalDate.now().getYear() + 1;
		// Both messages are expected in this order, so all checks run and gather their messages
		// rather than stopping at the first.
		post("/obtenir-matricules", "{\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains("L'année est obligatoire", "L'index du mois est obligatoire"));
		post("/obtenir-matricules", "{\"year\":" + nextYear + ",\"month\":13,\"auditWho\":\"test\"}").statusCode(400)
			.body("", contains(String.format("L'année (%s) doit être inférieure ou égale à l'année courante (%s).", nextYear, nextYear - 1)
				, "L'index du mois (13) doit être compris entre 1 et 12"));
		// contains matches the whole list, so these two requests expect no auditWho message
		// although they carry none.
		post("/obtenir-fichier", "{\"year\":2025,\"month\":0,\"registrationNumber\":\"12345A\"}").statusCode(400)
			.body("", contains("L'index du mois (0) doit être compris entre 1 et 12"
				, "Le matricule doit commencer par six chiffres suivi d'une lettre en majuscule"));
		// An unknown matricule answers 400 here, while the known 345678C without a file for the
		// period answers 404.
		post("/obtenir-fichier", "{\"year\":2025,\"month\":11,\"registrationNumber\":\"999999Z\"}").statusCode(400)
			.body("", contains("Le matricule 999999Z n'existe pas"));
	}

	@Test
	void getBytesOfAPeriodWithoutPayslipAnswers404() {
		post("/obtenir-fichier", "{\"year\":2025,\"month\":11,\"registrationNumber\":\"345678C\",\"auditWho\":\"test\"}").statusCode(404);
	}

	@Test
	void sendDataToPayslipApplication() {
		// The answer is JSON with a count field, and an empty object fails on auditWho alone.
		post("/envoyer-vers-application-bulletin", "{\"auditWho\":\"test\"}").statusCode(200).body("count", equalTo(3));
		post("/envoyer-vers-application-bulletin", "{}").statusCode(400).body("", contains("L'auteur (auditWho) est obligatoire"));
	}
}
