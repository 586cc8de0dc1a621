package ru.miverex.tslib.modules.apprefs.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * {@link AbstractAppPreferencesStorage} in an INI file: a <code>[section]</code> line starts a bundle with that ID,
 * the <code>name = value</code> lines below it are the bundle options.
 * <p>
 * A value is read as an atomic value when its text is exactly how such a value is written (<code>"text"</code>,
 * <code>12</code>, <code>true</code>...), otherwise as a plain string; strings are written unquoted where they read back
 * the same. Empty lines and lines starting with ';' or '#' are skipped. A missing file is read as having no bundles. Each change rewrites the whole file.
 */
public class AppPreferencesConfigIniStorage
    extends AbstractAppPreferencesStorage {

  private final File                        iniFile;
  private final IStringMapEdit<IOptionSet> bundles = new StringMap<>();

  /**
   * Constructor, reads the file.
   *
   * @param aIniFile {@link File} - the INI file
   * @throws TsNullArgumentRtException argument = null
   * @throws TsFileIoRtException the file exists but cannot be read
   */
  public AppPreferencesConfigIniStorage( File aIniFile ) {
    iniFile = TsNullArgumentRtException.checkNull( aIniFile );
    if( !iniFile.exists() ) {
      return;
    }
    try {
      IOptionSetEdit section = null;
      for( String line : Files.readAllLines( iniFile.toPath(), StandardCharsets.UTF_8 ) ) {
        String s = line.trim();
        if( s.isEmpty() || s.startsWith( ";" ) || s.startsWith( "#" ) ) { //$NON-NLS-1$ //$NON-NLS-2$
          continue;
        }
        if( s.startsWith( "[" ) && s.endsWith( "]" ) ) { //$NON-NLS-1$ //$NON-NLS-2$
          section = new OptionSet();
          bundles.put( s.substring( 1, s.length() - 1 ).trim(), section );
          continue;
        }
        int eq = s.indexOf( '=' );
        if( section != null && eq > 0 ) {
          section.setValue( s.substring( 0, eq ).trim(), text2av( s.substring( eq + 1 ).trim() ) );
        }
      }
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

  private static IAtomicValue text2av( String aText ) {
    IAtomicValue av;
    try {
      av = AtomicValueKeeper.KEEPER.fromStr( aText );
    }
    catch( RuntimeException ex ) {
      av = null;
    }
    // only an exactly written value is taken as is, so "007" or "a b" stay strings
    if( av != null && AtomicValueKeeper.KEEPER.toStr( av ).equals( aText ) ) {
      return av;
    }
    return DvUtils.avStr( aText );
  }

  private static String av2text( IAtomicValue aValue ) {
    // a string is written as is when it reads back the same, so the file stays plain INI
    if( aValue.atomicType() == EAtomicType.STRING ) {
      String s = aValue.asString();
      IAtomicValue back = text2av( s );
      if( s.equals( s.trim() ) && s.indexOf( '\n' ) < 0 && s.indexOf( '\r' ) < 0
          && back.atomicType() == EAtomicType.STRING && back.asString().equals( s ) ) {
        return s;
      }
    }
    return AtomicValueKeeper.KEEPER.toStr( aValue );
  }

  private void writeFile() {
    StringBuilder sb = new StringBuilder();
    for( String id : bundles.ids() ) {
      sb.append( '[' ).append( id ).append( "]\n" ); //$NON-NLS-1$
      IOptionSet ops = bundles.get( id );
      for( String name : ops.listNames() ) {
        sb.append( name ).append( " = " ).append( av2text( ops.getValue( name ) ) ).append( '\n' ); //$NON-NLS-1$
      }
      sb.append( '\n' );
    }
    try {
      Files.writeString( iniFile.toPath(), sb, StandardCharsets.UTF_8 );
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

  // ------------------------------------------------------------------------------------
  // AbstractAppPreferencesStorage
  //

  @Override
  protected IStringList listBundleIds() {
    return bundles.ids();
  }

  @Override
  protected void saveBundle( String aPrefBundleId, IOptionSet aParams ) {
    TsNullArgumentRtException.checkNulls( aPrefBundleId, aParams );
    bundles.put( aPrefBundleId, OptionSet.createCopy( aParams ) );
    writeFile();
  }

  @Override
  protected IOptionSet loadBundle( String aPrefBundleId ) {
    return bundles.findByKey( aPrefBundleId );
  }

  @Override
  protected void removeBundle( String aPrefBundleId ) {
    if( bundles.remove( aPrefBundleId ) != null ) {
      writeFile();
    }
  }

}
