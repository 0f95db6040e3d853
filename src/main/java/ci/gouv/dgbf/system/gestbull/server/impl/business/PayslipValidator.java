/*
 * Checks a payslip's year and month and adds a French message to the shared StringList for each
 * failed rule. Each check returns true when the value is invalid. The combined checks,
 * validateYear and validateMonth, run the null check first and run the range check only when the
 * value is present. The class is application-scoped and holds an injected PayslipPersistence.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableValidator;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.Payslip;
import ci.gouv.dgbf.system.gestbull.server.impl.persistence.PayslipPersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

@ApplicationScoped
@Getter
class PayslipValidator extends AbstractIdentifiableValidator<Payslip> {
	
	private static final Logger LOGGER = Logger.getLogger(PayslipValidator.class.getName());
	
	@Inject PayslipPersistence persistence;
	
	boolean validateYearNullity(Integer year,StringList messages) {
		boolean isNull = messages.addIfNull(year, "L'année est obligatoire");
		LOGGER.log(Level.FINER, "Nullité année validée. {0}, est nul = {1}", new Object[] {year,isNull});
		return isNull;
	}
	
	/**
	 * A year greater than the calendar year of the server clock fails; the current year itself
	 * passes. Comparing year with currentYear unboxes it, so validateYear calls this only after
	 * the null check has passed.
	 */
	boolean validateYearFuture(Integer year,StringList messages) {
		Integer currentYear = LocalDate.now().getYear();
		boolean isFuture = messages.addIfTrue(year > currentYear, String.format("L'année (%s) doit être inférieure ou égale à l'année courante (%s).",year,currentYear));
		// The doubled quote in l''année is how java.util.logging's MessageFormat prints one
		// apostrophe.
		LOGGER.log(Level.FINER, "Futur de l''année validé. {0}, est futur = {1}", new Object[] {year,isFuture});
		return isFuture;
	}
	
	boolean validateYear(Integer year,StringList messages) {
		boolean bad = validateYearNullity(year, messages);
		if(!bad)
			bad = validateYearFuture(year, messages);
		LOGGER.log(Level.FINER, "Année validée. {0}, pas valide = {1}", new Object[] {year,bad});
		return bad;
	}
	
	boolean validateMonthNullity(Integer month,StringList messages) {
		boolean isNull = messages.addIfNull(month, "L'index du mois est obligatoire");
		LOGGER.log(Level.FINER, "Nullité mois validée. {0}, est nul = {1}", new Object[] {month,isNull});
		return isNull;
	}
	
	boolean validateMonthInterval(Integer month,StringList messages) {
		// Months are numbered 1 to 12, so 0 and 13 fail and 12 passes. As with the year, the value
		// is unboxed here, so validateMonth calls this only after validateMonthNullity.
		boolean bad = messages.addIfTrue(month < 1 || month > 12, String.format("L'index du mois (%s) doit être compris entre 1 et 12",month));
		LOGGER.log(Level.FINER, "Intervalle mois validé. {0}, est en dehors = {1}", new Object[] {month,bad});
		return bad;
	}
	
	boolean validateMonth(Integer month,StringList messages) {
		boolean bad = validateMonthNullity(month, messages);
		if(!bad)
			bad = validateMonthInterval(month, messages);
		LOGGER.log(Level.FINER, "Mois validé. {0}, pas valide = {1}", new Object[] {month,bad});
		return bad;
	}
	
}
