/*
 * Serializes login data as a quoted login name and a quoted password separated by a separator
 * character, adding a third quoted role only when the role is not empty. Reading parses the two
 * strings and then takes a role only if the next character is a comma, so records with and without
 * a role both come back as a new LoginInfo.
 */
package ru.miverex.tslib.utils.login;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link IEntityKeeper} implementation.
 */
public class LoginInfoKeeper
    extends AbstractEntityKeeper<ILoginInfo> {

  /**
   * The only instance.
   */
  public static final IEntityKeeper<ILoginInfo> KEEPER = new LoginInfoKeeper();

  private LoginInfoKeeper() {
    super( true, ILoginInfo.NONE );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ILoginInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeQuotedString( aEntity.loginName() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.password() );
    // When the role is empty it is left out, and the two-field record reads back with an
    // empty-string role.
    if( !aEntity.role().isEmpty() ) {
      sw.writeSeparatorChar();
      sw.writeQuotedString( aEntity.role() );
    }
  }

  @Override
  protected ILoginInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String login = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String password = sr.readQuotedString();
    String role = StringUtils.EMPTY_STRING;
    if( sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS ) == ',' ) {
      sr.ensureSeparatorChar();
      role = sr.readQuotedString();
    }
    // The LoginInfo constructor rejects an empty login name or one that is not a valid id path, so
    // such a record fails here on read.
    return new LoginInfo( login, password, role );
  }

}
