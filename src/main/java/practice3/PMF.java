/*
 * Builds one PersistenceManagerFactory at class load from the "transactions-optional"
 * configuration and hands every caller that same instance.
 */
package practice3;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

public final class PMF {
	private static final PersistenceManagerFactory pmfInstance = JDOHelper.getPersistenceManagerFactory("transactions-optional");

	public static PersistenceManagerFactory get() {
		return pmfInstance;
	}
}
