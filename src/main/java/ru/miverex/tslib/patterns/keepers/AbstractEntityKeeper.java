/*
 * Implements the text, atomic-value and file forms of IEntityKeeper on top of the two subclass
 * hooks doWrite and doRead. Single entities pass through write and read, which add the optional
 * braces and handle the "none" entity. The string and file variants build a DvWriter or DvReader
 * over a StringBuilder, string or file and then delegate to those two methods. Collections are
 * passed to StridRwUtils with this keeper as the element keeper and an empty keyword. The keyword
 * variants put "kw =" before the same output. Atomic values always carry the text as a STRING
 * value.
 */
package ru.miverex.tslib.patterns.keepers;

import static ru.miverex.tslib.patterns.keepers.ITsLibResources.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamFile;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsGrowableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Base implementation of {@link IEntityKeeper}: subclasses write and read only the entity content.
 * <p>
 * If the entity is enclosed in braces, it is written as <code>{content}</code> and the "none" entity as
 * <code>{}</code>. Collections are written as <code>[e1, e2]</code>. An empty string (and an unassigned atomic value)
 * reads as the "none" entity if there is one.
 *
 * @param <E> - type of the kept entities
 */
public abstract class AbstractEntityKeeper<E>
    implements IEntityKeeper<E> {

  /**
   * When true, write and read wrap the content in braces, and the "none" entity can take the empty
   * form {}.
   */
  private final boolean enclosed;
  /**
   * write compares against this by reference; null turns off all "none" handling in write, read,
   * fromStr and fromAv.
   */
  private final E       none;

  /**
   * Constructor.
   *
   * @param aEnclosed boolean - <code>true</code> to enclose the entity content in braces <code>{}</code>
   * @param aNone Object - the "none" entity (of type &lt;E&gt;) or <code>null</code> if there is none
   */
  @SuppressWarnings( "unchecked" )
  protected AbstractEntityKeeper( boolean aEnclosed, Object aNone ) {
    enclosed = aEnclosed;
    // Because of erasure this cast is not checked at run time, so the type of aNone is not
    // verified here.
    none = (E)aNone;
  }

  private static IDvReader strReader( String aStr ) {
    return new DvReader( new StridReader( new CharInputStreamString( aStr ) ) );
  }

  private static IDvWriter strWriter( StringBuilder aSb ) {
    return new DvWriter( new StridWriter( new CharOutputStreamAppendable( aSb ) ) );
  }

  /**
   * The keyword and " = " are written as is before the entity; readKw expects the keyword string
   * and then the '=' char.
   */
  private static void writeKw( IDvWriter aDw, String aKw ) {
    TsNullArgumentRtException.checkNulls( aDw, aKw );
    aDw.stridWriter().writeAsIs( aKw );
    aDw.stridWriter().writeAsIs( " = " ); //$NON-NLS-1$
  }

  private static void readKw( IDvReader aDr, String aKw ) {
    TsNullArgumentRtException.checkNulls( aDr, aKw );
    aDr.stridReader().ensureString( aKw );
    aDr.stridReader().ensureChar( '=' );
  }

  /**
   * The atomic form of an entity or collection is always a STRING value; any other type, NONE
   * included, throws ClassCastException with the type ID.
   */
  private static String av2str( IAtomicValue aAv ) {
    TsNullArgumentRtException.checkNull( aAv );
    if( aAv.atomicType() != EAtomicType.STRING ) {
      throw new ClassCastException( String.format( FMT_ERR_ENTITY_AV_NOT_STRING_TYPE, aAv.atomicType().id() ) );
    }
    return aAv.asString();
  }

  // ------------------------------------------------------------------------------------
  // IEntityKeeper
  //

  @Override
  public void write( IDvWriter aDw, E aEntity ) {
    // A null entity is rejected, so a "none" entity has to be a real object, not null.
    TsNullArgumentRtException.checkNulls( aDw, aEntity );
    IStridWriter sw = aDw.stridWriter();
    // Without braces there is no empty form, so even the "none" entity goes through doWrite.
    if( !enclosed ) {
      doWrite( aDw, aEntity );
      return;
    }
    sw.writeChar( '{' );
    // The check uses reference identity: an equal but distinct object is written in full, while
    // the "none" object itself gives {}.
    if( aEntity != none ) {
      doWrite( aDw, aEntity );
    }
    sw.writeChar( '}' );
  }

  @Override
  public E read( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    // Without braces, "none" is never detected here; doRead reads whatever follows.
    if( !enclosed ) {
      return doRead( aDr );
    }
    sr.ensureChar( '{' );
    // {} is treated as "none" only when such an entity exists; otherwise doRead runs with '}' as
    // the next char. The peek uses the reader's current skip mode.
    if( none != null && sr.peekChar( sr.getSkipMode() ) == '}' ) {
      // The peek does not consume the '}', so it is consumed here.
      sr.nextChar();
      return none;
    }
    E entity = doRead( aDr );
    sr.ensureChar( '}' );
    return entity;
  }

  @Override
  public String toStr( E aEntity ) {
    StringBuilder sb = new StringBuilder();
    // A null entity makes write throw TsNullArgumentRtException, so toStr rejects null as well.
    write( strWriter( sb ), aEntity );
    return sb.toString();
  }

  @Override
  public E fromStr( String aStr ) {
    TsNullArgumentRtException.checkNull( aStr );
    // The empty string means "none" only when one exists; otherwise it is parsed like any other
    // text.
    if( none != null && aStr.isEmpty() ) {
      return none;
    }
    return read( strReader( aStr ) );
  }

  @Override
  public IAtomicValue toAv( E aEntity ) {
    // For example, the "none" entity of an enclosed keeper becomes the STRING value "{}".
    return DvUtils.avStr( toStr( aEntity ) );
  }

  @Override
  public E fromAv( IAtomicValue aAv ) {
    // An unassigned value maps to "none"; with no "none" entity, av2str throws ClassCastException
    // for it, and a null aAv fails the null check in av2str.
    if( none != null && aAv != null && aAv.atomicType() == EAtomicType.NONE ) {
      return none;
    }
    return fromStr( av2str( aAv ) );
  }

  @Override
  public void write( File aFile, E aEntity ) {
    TsNullArgumentRtException.checkNulls( aFile, aEntity );
    // FileWriter replaces any existing content, and try-with-resources closes the writer even when
    // write throws.
    try( FileWriter fw = new FileWriter( aFile ) ) {
      write( new DvWriter( new StridWriter( new CharOutputStreamWriter( fw ) ) ), aEntity );
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

  @Override
  public E read( File aFile ) {
    TsNullArgumentRtException.checkNull( aFile );
    // The stream is closed after the read, also when parsing throws.
    try( ICharInputStreamCloseable chIn = new CharInputStreamFile( aFile ) ) {
      return read( new DvReader( new StridReader( chIn ) ) );
    }
  }

  @Override
  public IListEdit<E> str2coll( String aStr ) {
    return readColl( strReader( TsNullArgumentRtException.checkNull( aStr ) ) );
  }

  @Override
  public String coll2str( ITsReferenceCollection<E> aEntities ) {
    StringBuilder sb = new StringBuilder();
    // Passing false gives single-line text, for example [e1, e2].
    writeColl( strWriter( sb ), aEntities, false );
    return sb.toString();
  }

  @Override
  public IListEdit<E> av2coll( IAtomicValue aAv ) {
    return str2coll( av2str( aAv ) );
  }

  @Override
  public IAtomicValue coll2av( ITsReferenceCollection<E> aEntities ) {
    return DvUtils.avStr( coll2str( aEntities ) );
  }

  @Override
  public IListEdit<E> readColl( IDvReader aDr ) {
    // The empty keyword means the collection is read with no "kw =" before it.
    return StridRwUtils.readCollection( aDr, "", this ); //$NON-NLS-1$
  }

  @Override
  public IListEdit<E> readColl( File aFile ) {
    IListEdit<E> list = new ElemArrayList<>();
    readColl( aFile, list );
    return list;
  }

  @Override
  public void readColl( IDvReader aDr, ITsGrowableCollection<E> aDest ) {
    TsNullArgumentRtException.checkNull( aDest );
    // The whole collection is read before anything is added, so a parse error leaves aDest
    // unchanged; the existing elements are kept.
    aDest.addAll( readColl( aDr ) );
  }

  @Override
  public void readColl( File aFile, ITsGrowableCollection<E> aDest ) {
    TsNullArgumentRtException.checkNulls( aFile, aDest );
    try( ICharInputStreamCloseable chIn = new CharInputStreamFile( aFile ) ) {
      readColl( new DvReader( new StridReader( chIn ) ), aDest );
    }
  }

  /**
   * {@inheritDoc}
   * <p>
   * Here <code>aKeepEntityNames</code> = <code>true</code> writes each entity on a separate line.
   */
  @Override
  public void writeColl( IDvWriter aDw, ITsReferenceCollection<E> aEntities, boolean aKeepEntityNames ) {
    TsNullArgumentRtException.checkNull( aDw );
    // A null collection is written as EMPTY_COLLECTION_STRING instead of being rejected.
    if( aEntities == null ) {
      aDw.stridWriter().writeAsIs( EMPTY_COLLECTION_STRING );
      return;
    }
    StridRwUtils.writeCollection( aDw, "", aEntities, this, aKeepEntityNames ); //$NON-NLS-1$
  }

  @Override
  public void writeColl( File aFile, ITsReferenceCollection<E> aEntities, boolean aKeepEntityNames ) {
    TsNullArgumentRtException.checkNull( aFile );
    try( FileWriter fw = new FileWriter( aFile ) ) {
      writeColl( new DvWriter( new StridWriter( new CharOutputStreamWriter( fw ) ) ), aEntities, aKeepEntityNames );
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

  @Override
  public void writeColl( IDvWriter aDw, ITsReferenceCollection<E> aEntities ) {
    // The short form keeps entity names, which here means one entity per line.
    writeColl( aDw, aEntities, true );
  }

  @Override
  public void kwWrite( IDvWriter aDw, String aKw, E aEntity ) {
    writeKw( aDw, aKw );
    write( aDw, aEntity );
  }

  @Override
  public E kwRead( IDvReader aDr, String aKw ) {
    // The keyword and '=' are checked and consumed first; a mismatch fails inside ensureString or
    // ensureChar before any entity is read.
    readKw( aDr, aKw );
    return read( aDr );
  }

  @Override
  public void kwWriteColl( IDvWriter aDw, String aKw, ITsReferenceCollection<E> aEntities,
      boolean aKeepEntityNames ) {
    writeKw( aDw, aKw );
    writeColl( aDw, aEntities, aKeepEntityNames );
  }

  @Override
  public IListEdit<E> kwReadColl( IDvReader aDr, String aKw ) {
    readKw( aDr, aKw );
    return readColl( aDr );
  }

  // ------------------------------------------------------------------------------------
  // To implement
  //

  /**
   * Writes the entity content.
   *
   * @param aDw {@link IDvWriter} - the writer
   * @param aEntity &lt;E&gt; - the entity, never <code>null</code>
   */
  protected abstract void doWrite( IDvWriter aDw, E aEntity );

  /**
   * Reads the entity content written by {@link #doWrite(IDvWriter, Object)}.
   *
   * @param aDr {@link IDvReader} - the reader
   * @return &lt;E&gt; - the read entity
   */
  protected abstract E doRead( IDvReader aDr );

}
