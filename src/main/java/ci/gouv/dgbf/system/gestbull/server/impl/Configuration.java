/*
 * Typed settings that SmallRye Config binds under the prefix dgbf.system.gestbull: the
 * registration-number regular expression and the page sizes used when sending functionaries and
 * payslips.
 */
package ci.gouv.dgbf.system.gestbull.server.impl;

import io.quarkus.runtime.annotations.StaticInitSafe;
import io.smallrye.config.ConfigMapping;
import io.smallrye.config.WithDefault;

@StaticInitSafe
@ConfigMapping(prefix = "dgbf.system.gestbull")
public interface Configuration {

    @WithDefault("[0-9]{6}[A-Z]")
    String registrationNumberRegularExpression();

    Functionary functionary();

    Payslip payslip();

    public interface Functionary {
        Sending sending();

        public interface Sending {
            @WithDefault("10000")
            Integer maximumNumberToRead();
        }
    }

    public interface Payslip {
        /**
         * This reuses the Functionary.Sending type, so the payslip page size also defaults to
         * 10000.
         */
        Functionary.Sending sending();
    }
}
