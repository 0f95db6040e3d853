/*
 * Queries payslips by period and by matricule, and pages through all of them with their file
 * bytes. Queries are assembled with String.format from the entity and field constants, so a
 * renamed field must also be renamed in its constant. File contents come from a join to File on
 * fileIdentifier.
 */
package ci.gouv.dgbf.system.gestbull.server.impl.persistence;

import ci.gouv.dgbf.extension.core.ArrayHelper;
import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.query.SingleResultGetter;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

@ApplicationScoped
public class PayslipPersistence extends AbstractIdentifiablePersistence<Payslip> {
	
	private static final Logger LOGGER = Logger.getLogger(PayslipPersistence.class.getName());

	@Inject @Getter EntityManager entityManager;
	@Inject ArrayHelper arrayHelper;
	
	@Override
	protected Class<Payslip> getIdentifiableClass() {
		return Payslip.class;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// The assignment follows super.initialize(), so this label is the last value set.
		name = "bulletin de salaire";
	}
	
	public List<String> getRegistrationNumbersByYearByMonth(Integer year, Integer month) {
		// With the constants filled in, the query reads "SELECT t.registrationNumber FROM Payslip
		// t WHERE t.year = :year AND t.month = :month". The placeholder names reuse the field
		// names, so the setParameter calls bind FIELD_YEAR and FIELD_MONTH.
		List<String> tuples = entityManager.createQuery(String.format("SELECT t.%2$s FROM %1$s t WHERE t.%3$s = :%3$s AND t.%4$s = :%4$s", Payslip.ENTITY_NAME,Payslip.FIELD_REGISTRATION_NUMBER
				,Payslip.FIELD_YEAR,Payslip.FIELD_MONTH), String.class)
				.setParameter(Payslip.FIELD_YEAR, year).setParameter(Payslip.FIELD_MONTH, month).getResultList();
		LOGGER.log(Level.FINER, "Matricules obtenus. année = {0}, mois = {1}, #{2}", new Object[] {year,month,tuples.size()});
		return tuples;
	}
	
	public byte[] getBytes(Integer year, Integer month,String registrationNumber) {
		// %3$s becomes bytes and %2$s becomes registrationNumber. The literal :year and :month
		// placeholders line up with the FIELD_YEAR and FIELD_MONTH names bound below.
		TypedQuery<Object[]> typedQuery = entityManager.createQuery(String.format("SELECT f.%3$s FROM %1$s t JOIN File f ON f.identifier = t.fileIdentifier"
					+ " WHERE t.%2$s = :%2$s AND t.year = :year AND t.month = :month", Payslip.ENTITY_NAME,Payslip.FIELD_REGISTRATION_NUMBER
						,File.FIELD_BYTES), Object[].class)
				.setParameter(Payslip.FIELD_YEAR, year).setParameter(Payslip.FIELD_MONTH, month).setParameter("registrationNumber",registrationNumber);
		// The single result is taken as an array, and arrayHelper.getElement reads its element 0
		// as the file's bytes.
		byte[] bytes = (byte[]) arrayHelper.getElement((Object[])new SingleResultGetter(typedQuery).get(), 0);
		LOGGER.log(Level.FINER, "Matricules obtenus. année = {0}, mois = {1}, matricule = {2}, #{3}", new Object[] {year,month,registrationNumber
				,arrayHelper.getSize(bytes)});
		return bytes;
	}

	public List<Object[]> getSendable(int firstTupleIndex,int maximalTupleCount) {
		// Each tuple is [registrationNumber, year, month, bytes]. Because of the LEFT JOIN, a
		// payslip with no matching File still appears, with null bytes. Ordering by identifier
		// keeps the pages from firstTupleIndex in a fixed sequence.
		List<Object[]> tuples = entityManager.createQuery("SELECT t.registrationNumber,t.year,t.month,f.bytes FROM Payslip t"
					+ " LEFT JOIN File f ON f.identifier = t.fileIdentifier ORDER BY t.identifier ASC",Object[].class)
				.setFirstResult(firstTupleIndex).setMaxResults(maximalTupleCount)
				.getResultList();
		LOGGER.log(Level.FINER, "Bulletins de salaire envoyables obtenus. #{0}", tuples.size());
		return tuples;
	}
}
