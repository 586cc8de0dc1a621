package ru.miverex.tslib.utils.version;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Immutable {@link ITsVersion} implementation.
 */
public class DefaultTsVersion
    implements ITsVersion, Serializable {

  private static final long serialVersionUID = 157157L;

  private final short verMajor;
  private final short verMinor;
  private final long  verDate;

  /**
   * Constructor.
   *
   * @param aVerMajor int - major version number
   * @param aVerMinor int - minor version number
   * @param aVerDate long - version date (milliseconds since epoch)
   */
  public DefaultTsVersion( int aVerMajor, int aVerMinor, long aVerDate ) {
    verMajor = (short)aVerMajor;
    verMinor = (short)aVerMinor;
    verDate = aVerDate;
  }

  /**
   * Creates a version with zero date.
   *
   * @param aVerMajor int - major version number
   * @param aVerMinor int - minor version number
   */
  public DefaultTsVersion( int aVerMajor, int aVerMinor ) {
    this( aVerMajor, aVerMinor, 0 );
  }

  /**
   * Creates a copy.
   *
   * @param aSource {@link ITsVersion} - the source
   * @throws TsNullArgumentRtException argument = null
   */
  public DefaultTsVersion( ITsVersion aSource ) {
    this( TsNullArgumentRtException.checkNull( aSource ).verMajor(), aSource.verMinor(), aSource.verDate() );
  }

  @Override
  public short verMajor() {
    return verMajor;
  }

  @Override
  public short verMinor() {
    return verMinor;
  }

  @Override
  public long verDate() {
    return verDate;
  }

  @Override
  public int compareTo( ITsVersion aThat ) {
    return VersionUtils.compareVersions( this, aThat );
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj instanceof ITsVersion that && VersionUtils.compareVersions( this, that ) == 0;
  }

  @Override
  public int hashCode() {
    return (verMajor * 31 + verMinor) * 31 + Long.hashCode( verDate );
  }

  @Override
  public String toString() {
    return VersionUtils.getVersionString( this );
  }

}
