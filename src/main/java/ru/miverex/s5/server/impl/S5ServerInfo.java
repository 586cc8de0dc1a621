/*
 * Pairs a server's identity and name, inherited from NameableBase, with its version, which the
 * constructor wraps in a new DefaultTsVersion. Equality and hashing combine the inherited part
 * with the version, and toString prints id, version number and name.
 */
package ru.miverex.s5.server.impl;

import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.utils.version.DefaultTsVersion;
import ru.miverex.tslib.utils.version.ITsVersion;
import ru.miverex.tslib.utils.version.VersionUtils;

/**
 * {@link IServerInfo} implementation.
 * <p>
 * Version of server represents as {@link ITsVersion}.
 *
 * @see DefaultTsVersion
 * @see VersionUtils
 * @see IServerInfo
 *
 */
public class S5ServerInfo
    extends NameableBase
    implements IServerInfo {

  private static final long   serialVersionUID = 157157;
  //
  private final ITsVersion version;

  public S5ServerInfo( INameable aName, ITsVersion aVersion ) {
    super( aName );
    // The version is checked for null here, after the superclass constructor has already handled
    // the name.
    TsNullArgumentRtException.checkNull( aVersion );
    version = new DefaultTsVersion( aVersion );
  }

  // --------------------------------------------------------------------------------------------------
  // -- interface IServerInfo
  //

  @Override
  public ITsVersion version() {
    return version;
  }

  @Override
  public String toString() {
    // Builds "<id> <version number> (<name>)", with the version number rendered by
    // VersionUtils.getVersionNumber.
    return new StringBuilder() //
        .append( id() ) //
        .append( ' ' ) //
        .append( VersionUtils.getVersionNumber( version ) ) //
        .append( ' ' ) //
        .append( '(' ).append( nmName() ).append( ')' ) //
        .toString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IServerInfo can be equal to this one, not only an S5ServerInfo, as long as the inherited
    // comparison holds and the versions are equal.
    if( super.equals( aObj ) && (aObj instanceof IServerInfo) ) {
      IServerInfo obj = (IServerInfo)aObj;
      return version.equals( obj.version() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds the version hash into the inherited hash with multiplier 31, so every field that
    // equals compares also feeds the hash.
    result = 31 * result + version.hashCode();
    return result;
  }

}
