/*
 * An empty subclass that inherits all of its behaviour from AbstractApplication.
 */
package ci.gouv.dgbf.system.gestbull.server.impl;

import ci.gouv.dgbf.extension.server.service.impl.AbstractApplication;

public class GestBullApplication extends AbstractApplication {

}
