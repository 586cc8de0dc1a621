/*
 * Pairs a UGWI with an optional path of link UGWIs and stores the pair as text. The constructor
 * checks the path and keeps an empty path as the shared IList.EMPTY, so isSlave is just whether
 * the path has elements. save and load write and read a brace form through a strid writer and
 * reader, and saveToString and loadFromString wrap them around an in-memory string. load builds
 * its result through the constructor, so loaded data gets the same path check.
 */
package ru.miverex.s5.common.ugwi;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.ICharInputStream;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridReader.ESkipMode;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

public class LinkedUgwi implements ILinkedUgwi, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IUgwi          ugwi;
  private final IList<IUgwi>   linkPath;
  /**
   * Lazily computed hash where 0 means not yet computed, so a pair whose hash really comes out as
   * 0 is recomputed on every call.
   */
  private int                  hashCode = 0;

  /**
   * Конструктор.
   * 
   * @param aUgwi IUgwi собственно UGWI
   * @param aLinkPath IList<IUgwi> слинкованный путь, может быть пустым. Не может равняться null
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException некорректный путь (не пустой и не из {@link EGreenWorldEntity#GW_LINK})
   */
  public LinkedUgwi( IUgwi aUgwi, IList<IUgwi> aLinkPath ) {
    if( (aUgwi == null) || (aLinkPath == null) ) {
      throw new TsNullArgumentRtException();
    }

    // Each path element's type is tested against GW_LINK before any field is set; the documented
    // contract rejects any other kind.
    int n = aLinkPath.size();
    for( int i = 0; i < n; i++ ) {
      IUgwi pathElem = aLinkPath.get( i );
      TsIllegalArgumentRtException.checkFalse( pathElem.type() == EGreenWorldEntity.GW_LINK );
    }
    ugwi = aUgwi;
    if( aLinkPath.isEmpty() ) {
      linkPath = IList.EMPTY;
    }
    else {
      linkPath = new ElemArrayList<>( aLinkPath );
    }
  }

  /**
   * Конструктор обычного UGWI, без привязки к слинкованному пути.
   * 
   * @param aUgwi IUgwi - собственно UGWI
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException некорректный путь (не пустой и не из {@link EGreenWorldEntity#GW_LINK})
   */
  public LinkedUgwi( IUgwi aUgwi ) {
    this( aUgwi, IList.EMPTY );
  }
  
  /**
   * Записать в поток.
   * 
   * @param aDw {@link IDvWriter} - поток записи.
   * @param aLinkedUgwi {@link ILinkedUgwi } - слинкованный UGWI, не может быть null.
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static void save( IDvWriter aDw, ILinkedUgwi aLinkedUgwi ) {
    TsNullArgumentRtException.checkNulls( aDw, aLinkedUgwi );
    IStridWriter sw = aDw.stridWriter();
    // Output is {"u"} for a plain UGWI and {"u",["p1","p2"]} for a slave; commas go between path
    // elements, never after the last one.
    sw.writeChar( '{' );
    sw.writeQuotedString( aLinkedUgwi.ugwi().asString() );
    if( aLinkedUgwi.isSlave() ) {
      sw.writeChar( ',' );
      sw.writeChar( '[' );
      int n = aLinkedUgwi.linkPath().size();
      for( int i = 0; i < n; i++ ) {
        sw.writeQuotedString( aLinkedUgwi.linkPath().get( i ).asString() );
        if( i < n - 1 ) {
          sw.writeChar( ',' );
        }
      }
      sw.writeChar( ']' );
    }
    sw.writeChar( '}' );
  }

  /**
   * Reads the form save writes: after the quoted UGWI, anything but a closing brace must be a
   * comma and an array of quoted UGWI strings, each parsed by Ugwi. If readArrayBegin returns
   * false, the path stays IList.EMPTY.
   */
  public static LinkedUgwi load( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    sr.ensureChar( '{' );
    String ugwiStr = sr.readQuotedString();
    IUgwi ugwi = new Ugwi( ugwiStr );
    IListEdit<IUgwi> linkPath = IList.EMPTY;
    if( sr.peekChar( ESkipMode.SKIP_BYPASSED ) != '}' ) {
      sr.ensureChar( ',' );
      if( sr.readArrayBegin( ) ) {
        linkPath = new ElemArrayList<>();
        do {
          ugwiStr = sr.readQuotedString();
          linkPath.add( new Ugwi( ugwiStr ) );
        } while( sr.readArrayNext() );
      }
    }
    sr.ensureChar( '}' );
    // Building through the constructor rejects a loaded path that holds non-link elements.
    return new LinkedUgwi( ugwi, linkPath );
  }

  /**
   * Chains a StringBuilder-backed char stream, strid writer and data-value writer, so save's
   * output collects in the builder.
   */
  public static String saveToString( ILinkedUgwi aLinkedUgwi ) {
    TsNullArgumentRtException.checkNull( aLinkedUgwi );
    StringBuilder sb = new StringBuilder();
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IStridWriter sw = new StridWriter( chOut );
    IDvWriter dw = new DvWriter( sw );
    save( dw, aLinkedUgwi );

    return sb.toString();
  }

  /**
   * Inverse of saveToString; load stops at the closing brace, so any text after it is not read.
   */
  public static final ILinkedUgwi loadFromString( String aStr ) {
    TsNullArgumentRtException.checkNull( aStr );
    ICharInputStream chIn = new CharInputStreamString( aStr );
    IStridReader sr = new StridReader( chIn );
    IDvReader dr = new DvReader( sr );
    return load( dr );
  }

  @Override
  public IUgwi ugwi() {
    return ugwi;
  }

  @Override
  public boolean isSlave() {
    return !linkPath.isEmpty();
  }

  @Override
  public IList<IUgwi> linkPath() {
    return linkPath;
  }

  @Override
  public int hashCode() {
    // Example: with a UGWI hash of 5 and a path hash of 1, the result is 31*(31*1+5)+1 = 1117.
    if( hashCode == 0 ) {
      hashCode = 1;
      hashCode = 31 * hashCode + ugwi.hashCode();
      hashCode = 31 * hashCode + linkPath.hashCode();
    }
    return hashCode;
  }

  @Override
  public boolean equals( Object obj ) {
    if( this == obj ) {
      return true;
    }

    // Accepts any ILinkedUgwi implementation. Plain pairs compare by UGWI alone, and slave pairs
    // also need equal paths.
    if( obj instanceof ILinkedUgwi ) {
      ILinkedUgwi lu = (ILinkedUgwi)obj;
      boolean thisIsSlave = isSlave();
      if( thisIsSlave != lu.isSlave() ) {
        return false;
      }
      if( !thisIsSlave ) {
        return ugwi.equals( lu.ugwi() );
      }
      else {
        if( ugwi.equals( lu.ugwi() ) && linkPath().equals( lu.linkPath() ) ) {
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @SuppressWarnings( "nls" )
  @Override
  public String toString() {
    // Example: a UGWI with two path elements prints as its text followed by "+links[2]"; the path
    // UGWIs themselves are not printed.
    if( isSlave() ) {
      return ugwi.asString() + "+links[" + linkPath.size() + "]";
    }
    return ugwi.asString();
  }

}
