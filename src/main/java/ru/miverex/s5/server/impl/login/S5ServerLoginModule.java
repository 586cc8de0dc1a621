/*
 * Grants the database-backed login roles only while the server reports itself running. When it is
 * stopped, or the state check throws, the user receives an empty role set and so no permissions.
 */
package ru.miverex.s5.server.impl.login;

import java.security.acl.Group;

import javax.security.auth.login.LoginException;

import org.jboss.security.auth.spi.DatabaseServerLoginModule;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.server.impl.state.S5ServerState;

public class S5ServerLoginModule
	extends DatabaseServerLoginModule {

	@Override
	protected Group[] getRoleSets()
		throws LoginException {
		try {
			boolean running = S5ServerState.isRunning();
			System.out.println("SERVER RUNNING STATE = " + running);
			if( !running ) {
				return new Group[0];
			}

		}
		catch( Throwable ex ) {
			// Any failure of the state query, errors included, is logged and treated like a
			// stopped server.
			System.err.println( IS5CommonResources.cause( ex ) );
			return new Group[0];
		}
		return super.getRoleSets();
	}

}
