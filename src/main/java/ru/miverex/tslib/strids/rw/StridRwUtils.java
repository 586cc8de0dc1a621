package ru.miverex.tslib.strids.rw;

import static ru.miverex.tslib.strids.rw.ITsLibResources.*;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Helper methods to write and read collections in STRID format.
 * <p>
 * The keyword argument <code>aKw</code> is an IDpath written as <code>kw = content</code>, or an empty string for
 * none. Lists are written as <code>[e1, e2]</code>, option sets as <code>{name = value, ...}</code> and string maps
 * as <code>{"key" = entity, ...}</code>.
 */
@SuppressWarnings( "nls" )
public class StridRwUtils {

  /**
   * Returns <code>true</code> if the char is an ASCII digit 0..9.
   *
   * @param aCh char - the char
   * @return boolean - <code>true</code> for '0'..'9'
   */
  public static boolean isAsciiDigit( char aCh ) {
    return aCh >= '0' && aCh <= '9';
  }

  /**
   * Returns the value of a hexadecimal digit.
   *
   * @param aCh char - one of 0-9, a-f, A-F
   * @return int - the value 0..15
   * @throws StridRwRtException the char is not a hexadecimal digit
   */
  public static int hexChar2Int( char aCh ) {
    int d = Character.digit( aCh, 16 );
    if( d < 0 || aCh > 'f' ) {
      throw new StridRwRtException( ERR_MSG_HEX_CHAR_EXPECTED, Character.valueOf( aCh ) );
    }
    return d;
  }

  // ------------------------------------------------------------------------------------
  // keyword and list frame
  //

  private static void writeKw( IStridWriter aSw, String aKw ) {
    if( !aKw.isEmpty() ) {
      aSw.writeAsIs( aKw );
      aSw.writeAsIs( " = " );
    }
  }

  private static void readKw( IStridReader aSr, String aKw ) {
    if( !aKw.isEmpty() ) {
      aSr.ensureString( aKw );
      aSr.ensureChar( '=' );
    }
  }

  /**
   * Writes element separator: ',' then a new line if indented.
   */
  private static void writeNext( IStridWriter aSw, int aIndex, int aCount, boolean aIndented ) {
    if( aIndex < aCount - 1 ) {
      aSw.writeSeparatorChar();
      if( aIndented ) {
        aSw.writeEol();
      }
      else {
        aSw.writeSpace();
      }
    }
    else {
      if( aIndented ) {
        aSw.decNewLine();
      }
    }
  }

  private static void writeOpen( IStridWriter aSw, char aCh, int aCount, boolean aIndented ) {
    aSw.writeChar( aCh );
    if( aIndented && aCount > 0 ) {
      aSw.incNewLine();
    }
  }

  // ------------------------------------------------------------------------------------
  // lists of strings and numbers
  //

  /**
   * Writes the string list as <code>["s1", "s2"]</code> on one line.
   *
   * @param aSw {@link IStridWriter} - the writer
   * @param aList {@link IStringList} - the list
   */
  public static void writeStringList( IStridWriter aSw, IStringList aList ) {
    writeStringList( aSw, aList, false );
  }

  /**
   * Writes the string list, each element on a separate line if indented.
   *
   * @param aSw {@link IStridWriter} - the writer
   * @param aList {@link IStringList} - the list
   * @param aIndented boolean - <code>true</code> to write each element on a new line
   * @throws TsNullArgumentRtException any argument = null
   */
  public static void writeStringList( IStridWriter aSw, IStringList aList, boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aSw, aList );
    int n = aList.size();
    writeOpen( aSw, '[', n, aIndented );
    for( int i = 0; i < n; i++ ) {
      aSw.writeQuotedString( aList.get( i ) );
      writeNext( aSw, i, n, aIndented );
    }
    aSw.writeChar( ']' );
  }

  /**
   * Reads the string list written by {@link #writeStringList(IStridWriter, IStringList, boolean)}.
   *
   * @param aSr {@link IStridReader} - the reader
   * @return {@link IStringListEdit} - new list
   */
  public static IStringListEdit readStringList( IStridReader aSr ) {
    IStringListEdit list = new StringArrayList();
    if( aSr.readArrayBegin() ) {
      do {
        list.add( aSr.readQuotedString() );
      } while( aSr.readArrayNext() );
    }
    return list;
  }

  /**
   * Writes the int list as <code>[1, 2]</code>.
   *
   * @param aSw {@link IStridWriter} - the writer
   * @param aList {@link IIntList} - the list
   */
  public static void writeIntList( IStridWriter aSw, IIntList aList ) {
    aSw.writeChar( '[' );
    for( int i = 0, n = aList.size(); i < n; i++ ) {
      aSw.writeInt( aList.getItem( i ) );
      writeNext( aSw, i, n, false );
    }
    aSw.writeChar( ']' );
  }

  /**
   * Reads the int list written by {@link #writeIntList(IStridWriter, IIntList)}.
   *
   * @param aSr {@link IStridReader} - the reader
   * @return {@link IIntListEdit} - new list
   */
  public static IIntListEdit readIntList( IStridReader aSr ) {
    IIntListEdit list = new IntArrayList();
    if( aSr.readArrayBegin() ) {
      do {
        list.add( aSr.readInt() );
      } while( aSr.readArrayNext() );
    }
    return list;
  }

  /**
   * Writes the long list as <code>[1, 2]</code>.
   *
   * @param aSw {@link IStridWriter} - the writer
   * @param aList {@link ILongList} - the list
   */
  public static void writeLongList( IStridWriter aSw, ILongList aList ) {
    aSw.writeChar( '[' );
    for( int i = 0, n = aList.size(); i < n; i++ ) {
      aSw.writeLong( aList.getItem( i ) );
      writeNext( aSw, i, n, false );
    }
    aSw.writeChar( ']' );
  }

  /**
   * Reads the long list written by {@link #writeLongList(IStridWriter, ILongList)}.
   *
   * @param aSr {@link IStridReader} - the reader
   * @return {@link ILongListEdit} - new list
   */
  public static ILongListEdit readLongList( IStridReader aSr ) {
    ILongListEdit list = new LongArrayList();
    if( aSr.readArrayBegin() ) {
      do {
        list.add( aSr.readLong() );
      } while( aSr.readArrayNext() );
    }
    return list;
  }

  // ------------------------------------------------------------------------------------
  // option sets
  //

  /**
   * Writes the option set as <code>kw = {name = value, ...}</code>; an empty set is <code>{}</code>.
   *
   * @param aDw {@link IDvWriter} - the writer
   * @param aKw String - the keyword or an empty string
   * @param aOps {@link IOptionSet} - the option set
   * @param aIndented boolean - <code>true</code> to write each option on a new line
   * @throws TsNullArgumentRtException any argument = null
   */
  public static void writeOptionSet( IDvWriter aDw, String aKw, IOptionSet aOps, boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aDw, aKw, aOps );
    IStridWriter sw = aDw.stridWriter();
    writeKw( sw, aKw );
    IStringList names = aOps.listNames();
    int n = names.size();
    writeOpen( sw, '{', n, aIndented );
    for( int i = 0; i < n; i++ ) {
      sw.writeAsIs( names.get( i ) );
      sw.writeAsIs( " = " );
      aDw.writeAtomicValue( aOps.getValue( names.get( i ) ) );
      writeNext( sw, i, n, aIndented );
    }
    sw.writeChar( '}' );
  }

  /**
   * Reads the option set written by {@link #writeOptionSet(IDvWriter, String, IOptionSet, boolean)}.
   *
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @return {@link IOptionSetEdit} - new option set
   * @throws TsNullArgumentRtException any argument = null
   * @throws StridRwRtException format error
   */
  public static IOptionSetEdit readOptionSet( IDvReader aDr, String aKw ) {
    TsNullArgumentRtException.checkNulls( aDr, aKw );
    IStridReader sr = aDr.stridReader();
    readKw( sr, aKw );
    IOptionSetEdit ops = new OptionSet();
    if( sr.readListBegin() ) {
      do {
        String name = sr.readIdPath();
        sr.ensureChar( '=' );
        ops.setValue( name, aDr.readAtomicValue() );
      } while( sr.readListNext() );
    }
    return ops;
  }

  /**
   * Reads the option set and replaces the content of <code>aDest</code> with it.
   * <p>
   * On a format error <code>aDest</code> stays unchanged.
   *
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @param aDest {@link IOptionSetEdit} - the option set to fill
   * @throws TsNullArgumentRtException any argument = null
   * @throws StridRwRtException format error
   */
  public static void readOptionSet( IDvReader aDr, String aKw, IOptionSetEdit aDest ) {
    TsNullArgumentRtException.checkNull( aDest );
    IOptionSet ops = readOptionSet( aDr, aKw );
    aDest.clear();
    for( String name : ops.listNames() ) {
      aDest.setValue( name, ops.getValue( name ) );
    }
  }

  // ------------------------------------------------------------------------------------
  // collections of entities
  //

  /**
   * Writes the collection as <code>kw = [e1, e2]</code>, each element on a new line.
   *
   * @param <E> - type of the elements
   * @param aDw {@link IDvWriter} - the writer
   * @param aKw String - the keyword or an empty string
   * @param aColl {@link ITsReferenceCollection} - the collection
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   */
  public static <E> void writeCollection( IDvWriter aDw, String aKw, ITsReferenceCollection<E> aColl,
      IEntityKeeper<E> aKeeper ) {
    writeCollection( aDw, aKw, aColl, aKeeper, true );
  }

  /**
   * Writes the collection as <code>kw = [e1, e2]</code>.
   *
   * @param <E> - type of the elements
   * @param aDw {@link IDvWriter} - the writer
   * @param aKw String - the keyword or an empty string
   * @param aColl {@link ITsReferenceCollection} - the collection
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @param aIndented boolean - <code>true</code> to write each element on a new line
   * @throws TsNullArgumentRtException any argument = null
   */
  public static <E> void writeCollection( IDvWriter aDw, String aKw, ITsReferenceCollection<E> aColl,
      IEntityKeeper<E> aKeeper, boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aDw, aKw, aColl, aKeeper );
    IStridWriter sw = aDw.stridWriter();
    writeKw( sw, aKw );
    int n = aColl.size();
    writeOpen( sw, '[', n, aIndented );
    int i = 0;
    for( E e : aColl ) {
      aKeeper.write( aDw, e );
      writeNext( sw, i++, n, aIndented );
    }
    sw.writeChar( ']' );
  }

  /**
   * Reads the collection written by {@link #writeCollection(IDvWriter, String, ITsReferenceCollection, IEntityKeeper)}.
   *
   * @param <E> - type of the elements
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @return {@link IListEdit} - new list of read elements
   * @throws TsNullArgumentRtException any argument = null
   * @throws StridRwRtException format error
   */
  public static <E> IListEdit<E> readCollection( IDvReader aDr, String aKw, IEntityKeeper<E> aKeeper ) {
    TsNullArgumentRtException.checkNulls( aDr, aKw, aKeeper );
    IStridReader sr = aDr.stridReader();
    readKw( sr, aKw );
    IListEdit<E> list = new ElemArrayList<>();
    if( sr.readArrayBegin() ) {
      do {
        list.add( aKeeper.read( aDr ) );
      } while( sr.readArrayNext() );
    }
    return list;
  }

  /**
   * Writes the stridables list in the format of
   * {@link #writeCollection(IDvWriter, String, ITsReferenceCollection, IEntityKeeper, boolean)}.
   *
   * @param <E> - type of the elements
   * @param aDw {@link IDvWriter} - the writer
   * @param aKw String - the keyword or an empty string
   * @param aList {@link IStridablesList} - the list
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @param aIndented boolean - <code>true</code> to write each element on a new line
   */
  public static <E extends IStridable> void writeStridablesList( IDvWriter aDw, String aKw, IStridablesList<E> aList,
      IEntityKeeper<E> aKeeper, boolean aIndented ) {
    writeCollection( aDw, aKw, aList, aKeeper, aIndented );
  }

  /**
   * Reads the stridables list.
   *
   * @param <E> - type of the elements
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @return {@link IStridablesListEdit} - new list
   */
  public static <E extends IStridable> IStridablesListEdit<E> readStridablesList( IDvReader aDr, String aKw,
      IEntityKeeper<E> aKeeper ) {
    return new StridablesList<>( readCollection( aDr, aKw, aKeeper ) );
  }

  // ------------------------------------------------------------------------------------
  // string maps
  //

  /**
   * Writes the map as <code>kw = {"key1" = e1, "key2" = e2}</code>.
   *
   * @param <E> - type of the elements
   * @param aDw {@link IDvWriter} - the writer
   * @param aKw String - the keyword or an empty string
   * @param aMap {@link IStringMap} - the map
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @param aIndented boolean - <code>true</code> to write each element on a new line
   * @throws TsNullArgumentRtException any argument = null
   */
  public static <E> void writeStringMap( IDvWriter aDw, String aKw, IStringMap<E> aMap, IEntityKeeper<E> aKeeper,
      boolean aIndented ) {
    TsNullArgumentRtException.checkNulls( aDw, aKw, aMap, aKeeper );
    IStridWriter sw = aDw.stridWriter();
    writeKw( sw, aKw );
    IStringList keys = aMap.ids();
    int n = keys.size();
    writeOpen( sw, '{', n, aIndented );
    for( int i = 0; i < n; i++ ) {
      sw.writeQuotedString( keys.get( i ) );
      sw.writeAsIs( " = " );
      aKeeper.write( aDw, aMap.get( keys.get( i ) ) );
      writeNext( sw, i, n, aIndented );
    }
    sw.writeChar( '}' );
  }

  /**
   * Reads the map written by {@link #writeStringMap(IDvWriter, String, IStringMap, IEntityKeeper, boolean)}.
   *
   * @param <E> - type of the elements
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @return {@link IStringMapEdit} - new map
   */
  public static <E> IStringMapEdit<E> readStringMap( IDvReader aDr, String aKw, IEntityKeeper<E> aKeeper ) {
    IStringMapEdit<E> map = new StringMap<>();
    readStringMap( aDr, aKw, aKeeper, map );
    return map;
  }

  /**
   * Reads the map and puts its elements into <code>aDest</code>.
   *
   * @param <E> - type of the elements
   * @param aDr {@link IDvReader} - the reader
   * @param aKw String - the keyword or an empty string
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @param aDest {@link IStringMapEdit} - the map to put elements into
   * @throws TsNullArgumentRtException any argument = null
   * @throws StridRwRtException format error
   */
  public static <E> void readStringMap( IDvReader aDr, String aKw, IEntityKeeper<E> aKeeper,
      IStringMapEdit<E> aDest ) {
    TsNullArgumentRtException.checkNulls( aDr, aKw, aKeeper, aDest );
    IStridReader sr = aDr.stridReader();
    readKw( sr, aKw );
    if( sr.readListBegin() ) {
      do {
        String key = sr.readQuotedString();
        sr.ensureChar( '=' );
        aDest.put( key, aKeeper.read( aDr ) );
      } while( sr.readListNext() );
    }
  }

  /**
   * Reads the map from the text written by {@link #stringMap2str(String, IStringMap, IEntityKeeper, boolean)}.
   *
   * @param <E> - type of the elements
   * @param aText String - the text
   * @param aKw String - the keyword or an empty string
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @return {@link IStringMapEdit} - new map
   */
  public static <E> IStringMapEdit<E> str2StringMap( String aText, String aKw, IEntityKeeper<E> aKeeper ) {
    return readStringMap( new DvReader( new StridReader( new CharInputStreamString( aText ) ) ), aKw, aKeeper );
  }

  /**
   * Writes the map to a string.
   *
   * @param <E> - type of the elements
   * @param aKw String - the keyword or an empty string
   * @param aMap {@link IStringMap} - the map
   * @param aKeeper {@link IEntityKeeper} - the element keeper
   * @param aIndented boolean - <code>true</code> to write each element on a new line
   * @return String - the text
   */
  public static <E> String stringMap2str( String aKw, IStringMap<E> aMap, IEntityKeeper<E> aKeeper,
      boolean aIndented ) {
    StringBuilder sb = new StringBuilder();
    writeStringMap( new DvWriter( new StridWriter( new CharOutputStreamAppendable( sb ) ) ), aKw, aMap, aKeeper,
        aIndented );
    return sb.toString();
  }

  // ------------------------------------------------------------------------------------
  // bracketed content
  //

  /**
   * Reads the text from a left bracket '{' or '[' up to the matching right bracket, both included.
   * <p>
   * Brackets in quoted strings and in line comments are not counted.
   *
   * @param aSr {@link IStridReader} - the reader
   * @return String - the text with the brackets
   * @throws StridRwRtException no left bracket or unexpected end of input
   */
  public static String readInterbaceContent( IStridReader aSr ) {
    char ch = aSr.nextChar();
    if( ch != '{' && ch != '[' ) {
      throw new StridRwRtException( FMT_ERR_AT_POSITION, String.format( FMT_ERR_LEFT_BRACKET_EXPECTED,
          Character.valueOf( ch ) ), Integer.valueOf( aSr.currentPosition() ) );
    }
    StringBuilder sb = new StringBuilder();
    int depth = 0;
    boolean quoted = false;
    boolean comment = false;
    do {
      if( ch == '\uffff' ) {
        throw new StridRwRtException( FMT_ERR_AT_POSITION, MSG_ERR_UNEXPECTED_EOF,
            Integer.valueOf( aSr.currentPosition() ) );
      }
      sb.append( ch );
      if( comment ) {
        comment = ch != '\n';
      }
      else if( quoted ) {
        if( ch == '\\' ) {
          sb.append( aSr.nextChar( IStridReader.ESkipMode.SKIP_NONE ) );
        }
        quoted = ch != '"';
      }
      else {
        switch( ch ) {
          case '{':
          case '[':
            ++depth;
            break;
          case '}':
          case ']':
            --depth;
            break;
          case '"':
            quoted = true;
            break;
          default:
            comment = ch == aSr.getLineCommentChar();
            break;
        }
      }
      if( depth > 0 ) {
        ch = aSr.nextChar( IStridReader.ESkipMode.SKIP_NONE );
      }
    } while( depth > 0 );
    return sb.toString();
  }

  /**
   * Prohibit instantiation.
   */
  private StridRwUtils() {
    // nop
  }

}
