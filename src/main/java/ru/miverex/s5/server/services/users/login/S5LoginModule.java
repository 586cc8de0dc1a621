package ru.miverex.s5.server.services.users.login;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.security.auth.login.LoginException;

import org.jboss.security.SimpleGroup;
import org.jboss.security.auth.spi.DatabaseServerLoginModule;

/**
 * S5 login module.
 * <p>
 * Parses comma separated principal names of each group returned by {@link DatabaseServerLoginModule} and creates a
 * separate principal for every name.
 * <p>
 * In this implementation all groups will be returned as role sets!
 *
 * @see DatabaseServerLoginModule
 */
public class S5LoginModule
    extends DatabaseServerLoginModule {

  /**
   * Constructor.
   */
  public S5LoginModule() {
    super();
  }

  // ------------------------------------------------------------------------------------
  // Overriden members
  //
  @Override
  protected Group[] getRoleSets()
      throws LoginException {
    Group groupSets[] = super.getRoleSets();
    List<Group> groupList = new LinkedList<>();
    // Each group returned by the superclass is rebuilt as a new group with the same name, in which
    // every comma-separated member name becomes its own principal. For example, a member named
    // "admin, operator" yields the principals "admin" and "operator".
    for( Group group : groupSets ) {
      Enumeration<? extends Principal> principals = group.members();
      SimpleGroup roleGroup = new SimpleGroup( group.getName() );
      // The group is added even if none of its members yields a principal, so an empty role set is
      // still returned under that name.
      groupList.add( roleGroup );
      while( principals.hasMoreElements() ) {
        Principal principal = principals.nextElement();
        parseGroupMembers( roleGroup, principal.getName() );
      }
    }
    return groupList.toArray( new Group[0] );
  }

  /**
   * Extracts separated principal names, create corresponding principals and add them to the group.
   *
   * @param aGroup {@link Group} - group to be filled
   * @param aRoles String - role names, separated with comma
   */
  private void parseGroupMembers( Group aGroup, String aRoles ) {
    String s = aRoles;
    // Consecutive commas produce no empty token, so "a,,b" yields only "a" and "b".
    StringTokenizer tokenizer = new StringTokenizer( s, "," ); //$NON-NLS-1$
    while( tokenizer.hasMoreTokens() ) {
      s = tokenizer.nextToken();
      try {
        s = s.trim();
        Principal p = createIdentity( s );
        aGroup.addMember( p );
      }
      catch( Exception e ) {
        // A name that cannot become a principal is logged and skipped, and the remaining names are
        // still added.
        log.warn( "Failed to create principal for: " + s, e ); //$NON-NLS-1$
      }
    }
  }

}
