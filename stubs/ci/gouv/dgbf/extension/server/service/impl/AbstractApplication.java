/* Replacement (stubs/) for the DGBF extension library's AbstractApplication, which cannot be had: the JAX-RS application, at the root path. */
package ci.gouv.dgbf.extension.server.service.impl;

import jakarta.ws.rs.core.Application;

public abstract class AbstractApplication extends Application {

}
