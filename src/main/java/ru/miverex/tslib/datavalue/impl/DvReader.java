/*
 * Parses data values, data types, option sets, and structure types and values from text, through a
 * replaceable IStridReader held in one field. For untyped input, inDvOrNull peeks at the next
 * character. A quote gives a string, a minus or digit goes to the numeric parser, and anything
 * else is read as a token and matched against the constant table or the MIME keyword. The typed
 * readers instead dispatch on the expected atomic type, and structures recurse through
 * readStructType, readStructValue and inArrayField. The last unmatched token is kept so that
 * readAtomicValueOrStringUntil can continue it as an unquoted string.
 */
package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.struct.IFieldEdit;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.datavalue.struct.IStructValueEdit;
import ru.miverex.tslib.datavalue.struct.impl.DvStructUtils;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.EBooleanNames;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.StridRwRtException;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Реализация чтения данных в формате описанном в {@link DvUtils}.
 *
 */
public class DvReader
    implements IDvReader, Serializable {

  private static final long serialVersionUID = 157157L;

  static final char CHAR_EQUAL = '=';

  /**
   * Parallel to AV_CONSTS: the text at index i maps to the value at the same index, so both arrays
   * must keep the same order and length. Only positive "Infinity" is listed here; the negative
   * form is recognised by the numeric parser.
   */
  private static final String AV_CONST_TEXTS[] = { EBooleanNames.TRUE.getCanonicalName(),
      EBooleanNames.FALSE.getCanonicalName(), "NaN", "Infinity", EAtomicType.NONE.id() };

  private static final IDataValue AV_CONSTS[] =
      { DvUtils.DV_TRUE, DvUtils.DV_FALSE, DvUtils.DV_NAN, DvUtils.DV_POS_INF, DvUtils.DV_NONE };

  /**
   * Shared by every read method; it can be swapped later through setStridReader, but it is never
   * null because both assignments check for null.
   */
  private IStridReader sr = null;

  /**
   * Читатель данного.
   *
   * @param aStridReader {@link IStridReader} - читатель данного в виде идентификаторов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public DvReader( IStridReader aStridReader ) {
    sr = TsNullArgumentRtException.checkNull( aStridReader );
  }

  /**
   * Consumes an optional minus sign and then a run of ASCII digits, accumulating them into a long.
   * The character that stops the run decides the result: a minus after exactly four digits means a
   * timestamp, a dot means a floating value, and a delimiter or end of data means an integer.
   * Returns negative infinity for a minus followed by 'I'.
   */
  private IDataValue readNumericalDvOrNull() {
    boolean isNegative = false;
    // SKIP_NONE is used so that a minus sign is only taken as the number's sign when it is the
    // very next character.
    char ch = sr.peekChar( IStridReader.ESkipMode.SKIP_NONE );
    if( ch == '-' ) { // если отрицательное
      sr.nextChar();
      isNegative = true;
      // A minus followed by 'I' must spell "Infinity" exactly, otherwise ensureString fails.
      if( sr.peekChar( IStridReader.ESkipMode.SKIP_NONE ) == 'I' ) {
        sr.ensureString( "Infinity" );
        if( isNegative )
          return DvUtils.DV_NEG_INF;
        return DvUtils.DV_POS_INF;
      }
    }
    long longVal = 0;
    // Starts at -1 so that, after the loop, count equals the number of digits read before the
    // stopping character; for "1234-" it ends at 4.
    int count = -1;
    while( true ) {
      ch = sr.nextChar();
      ++count;
      if( !StridRwUtils.isAsciiDigit( ch ) ) {
        break;
      }
      // A negative number may end one above Long.MAX_VALUE: its Long.MIN_VALUE stays as it is when negated.
      if( longVal >= 0 && (longVal < Long.MAX_VALUE / 10
          || (longVal == Long.MAX_VALUE / 10 && (ch - '0') <= Long.MAX_VALUE % 10 + (isNegative ? 1 : 0))) ) {
        // With MAX_VALUE / 10 = 922337203685477580 and MAX_VALUE % 10 = 7, a positive number may
        // end in at most 7 at that point, a negative one in at most 8. Any further digit then
        // fails because longVal is no longer below the limit, or has wrapped below zero.
        longVal *= 10;
        longVal += (ch - '0');
      }
      else {
        throw new StridRwRtException(
            "\u0426\u0435\u043b\u043e\u0447\u0438\u0441\u043b\u0435\u043d\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0431\u043e\u043b\u044c\u0448\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f "
                + Long.toString( Long.MAX_VALUE ) );
      }
    }
    // Four digits followed by '-' is taken as a date. The count + 1 put-backs return those digits
    // and the '-' but not a consumed sign, so readTimestamp sees the whole timestamp text.
    if( ch == '-' && count == 4 ) { // TIMESTAMP ?
      StridRwRtException.checkTrue( isNegative,
          "\u041e\u0436\u0438\u0434\u0430\u043b\u043e\u0441\u044c \u0447\u0438\u0441\u043b\u0435\u043d\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0438\u043b\u0438 \u043c\u0435\u0442\u043a\u0430 \u0432\u0440\u0435\u043c\u0435\u043d\u0438" );
      // возвращаем прочитанные символы в поток
      for( int i = 0; i <= count; i++ )
        sr.putCharBack();
      return DvUtils.dvTimestamp( sr.readTimestamp() );
    }
    // The digits and the dot are pushed back so that readUntilDelimiter gets the whole unsigned
    // literal; the sign was already consumed and is reapplied after parsing.
    if( ch == '.' ) { // число с плавающей точкой
      for( int i = 0; i <= count; i++ )
        sr.putCharBack();
      String s = sr.readUntilDelimiter();
      try {
        // Any parse failure, for example "1.2.3", is rethrown as StridRwRtException with the
        // original cause attached.
        double dval = Double.parseDouble( s );
        if( isNegative ) {
          dval = -dval;
        }
        return DvUtils.dvFloat( dval );
      }
      catch( Exception e ) {
        throw new StridRwRtException( e,
            "\u041e\u0436\u0438\u0434\u0430\u043b\u043e\u0441\u044c \u0447\u0438\u0441\u043b\u0435\u043d\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0438\u043b\u0438 \u043c\u0435\u0442\u043a\u0430 \u0432\u0440\u0435\u043c\u0435\u043d\u0438" );
      }
    }
    // проверка корректного значения разделителя ('\uffff' - конец входных данных)
    if( !sr.isDelimiterChar( ch ) && ch != '\uffff' ) {
      throw new StridRwRtException(
          "\u041e\u0436\u0438\u0434\u0430\u043b\u043e\u0441\u044c \u0447\u0438\u0441\u043b\u0435\u043d\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0438\u043b\u0438 \u043c\u0435\u0442\u043a\u0430 \u0432\u0440\u0435\u043c\u0435\u043d\u0438" );
    }
    // The stopping character is returned so the caller can read the delimiter itself. At end of
    // data this still pushes back the end marker read by nextChar.
    sr.putCharBack(); // возвращаем разделитель в поток
    // For the Long.MIN_VALUE case, negation leaves the value unchanged, which is the correct
    // result.
    if( isNegative ) {
      longVal = -longVal;
    }
    return DvUtils.dvInt( longVal );
  }

  /**
   * Для реализации чтения {@link #readAtomicValueOrStringUntil(String)} необходимо сохранять последний разобранный
   * идентификатор. Это позволит при невозможности распознавания {@link IDataValue} вернуть последний разобранный Id.
   */
  private transient String lastToken = StringUtils.EMPTY_STRING;

  /**
   * Читает данное, если его удается распознать.
   *
   * @return {@link IDataValue} - прочитанное данное или null
   */
  private IDataValue inDvOrNull() {
    // SKIP_COMMENTS lets comments appear before a value, and only the peeked character decides
    // which kind of value follows.
    char ch = sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS );
    if( ch == '"' ) {
      // определяем строку
      return DvUtils.dvStr( sr.readQuotedString() );
    }
    if( ch == '-' || StridRwUtils.isAsciiDigit( ch ) ) {
      return readNumericalDvOrNull();
    }
    // Stored in a field rather than a local so that readAtomicValueOrStringUntil can reuse the
    // token when nothing below matches.
    lastToken = sr.readUntilDelimiter();
    for( int i = 0; i < AV_CONST_TEXTS.length; i++ ) {
      if( lastToken.equals( AV_CONST_TEXTS[i] ) ) {
        return AV_CONSTS[i];
      }
    }
    // After the MIME keyword, the binary content is read with readBinaryString.
    if( lastToken.equals( "MIME" ) ) {
      ByteBuffer bb = sr.readBinaryString( null );
      return DvUtils.dvMime( bb );
    }
    // The consumed token is not returned to the reader; callers must either fail or use lastToken.
    return null;
  }

  /**
   * Reads "name=value" pairs separated by the reader's list delimiters. If readListBegin reports
   * no list, the shared NULL option set is returned instead of an empty new one.
   */
  private IOptionSet inOpSet() {
    if( !sr.readListBegin() ) { // null ссылка
      return IOptionSet.NULL;
    }
    IOptionSetEdit opset = new OptionSet();
    do {
      String varName = sr.readIdPath();
      sr.ensureChar( CHAR_EQUAL ); // пропускаем '='
      // Each value is read untyped, so it may be any value that inDvOrNull recognises; a repeated
      // name goes to setValue again.
      opset.setValue( varName, readDataValue() );
    }
    while( sr.readListNext() );
    return opset;
  }

  // ------------------------------------------------------------------------------------
  // Реализация класса IDvReader
  //

  @Override
  public IStridReader stridReader() {
    return sr;
  }

  @Override
  public void setStridReader( IStridReader aStridReader ) {
    sr = TsNullArgumentRtException.checkNull( aStridReader );
  }

  @Override
  public EAtomicType readAtomicType() {
    String atName = sr.readIdName();
    EAtomicType at = EAtomicType.findById( atName );
    StridRwRtException
        .checkNull( at,
            "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0430\u0442\u043e\u043c\u0430\u0440\u043d\u044b\u0439 \u0442\u0438\u043f '%s'",
            atName );
    return at;
  }

  @Override
  public IOptionSet readTypeConstraints() {
    return inOpSet();
  }

  @Override
  public IDataType readDataType() {
    // Expected form is "{ATOMIC_TYPE_ID, constraints}", where the constraints part uses the
    // option-set syntax of inOpSet.
    sr.ensureChar( '{' );
    String typeStr = sr.readIdName();
    EAtomicType atomicType = EAtomicType.findByIdOrNull( typeStr );
    StridRwRtException
        .checkNull( atomicType,
            "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u0430\u0442\u043e\u043c\u0430\u0440\u043d\u044b\u0439 \u0442\u0438\u043f '%s'",
            typeStr );
    sr.ensureChar( ',' );
    IOptionSet tc = readTypeConstraints();
    sr.ensureChar( '}' );
    return DvUtils.dt( atomicType, tc );
  }

  @Override
  public IAtomicValue readAtomicValue() {
    return readDataValue();
  }

  @Override
  public IAtomicValue readAtomicValueOrStringUntil( String aDelimiterChars ) {
    // Quoted strings, numbers, timestamps, constants and MIME values are returned as is; only an
    // unrecognised token falls through.
    IDataValue dv = inDvOrNull();
    if( dv != null ) {
      return dv;
    }
    // дошли до сюда, значит следующей строкой является незакавыченная строка
    StringBuilder sb = new StringBuilder( lastToken );
    // The first character after the token is read with SKIP_NONE, so whitespace directly after the
    // token is kept in the string.
    char ch = sr.nextChar( IStridReader.ESkipMode.SKIP_NONE );
    if( ch != '\uffff' ) {
      while( aDelimiterChars.indexOf( ch ) == -1 ) {
        sb.append( ch );
        ch = sr.nextChar();
        if( ch == '\uffff' )
          break;
      }
      // возвращаем символ для последующего анализа
      sr.putCharBack();
    }
    return DvUtils.avStr( sb.toString() );
  }

  @Override
  public IDataValue readDataValue() {
    // Unlike readAtomicValueOrStringUntil, an unrecognised token is an error here, because the
    // value format is invalid.
    IDataValue dv = inDvOrNull();
    return StridRwRtException
        .checkNull( dv,
            "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u043e\u0433\u043e" );
  }

  @Override
  public IAtomicValue readAtomicValue( EAtomicType aExpectedType ) {
    TsNullArgumentRtException.checkNull( aExpectedType );
    // The expected type picks the exact literal reader, so, for example, INTEGER input is read by
    // readLong and never reaches the float or timestamp detection of the untyped path.
    switch( aExpectedType ) {
      case NONE:
        sr.ensureString( EAtomicType.NONE.id() );
        return DvUtils.avNone();
      case BOOLEAN:
        return DvUtils.avBool( sr.readBoolean() );
      case INTEGER:
        return DvUtils.avInt( sr.readLong() );
      case FLOATING:
        return DvUtils.avFloat( sr.readDouble() );
      case STRING:
        return DvUtils.avStr( sr.readQuotedString() );
      case TIMESTAMP:
        return DvUtils.avTimestamp( sr.readTimestamp() );
      case MIME:
        sr.ensureString( "MIME" );
        return DvUtils.avMime( sr.readBinaryString( null ) );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  @Override
  public IDataValue readDataValue( IDataType aExpectedType ) {
    TsNullArgumentRtException.checkNull( aExpectedType );
    switch( aExpectedType.atomicType() ) {
      case NONE:
        sr.ensureString( EAtomicType.NONE.id() );
        // The expected data type is attached to the NULL atomic value, so the result carries that
        // type's constraints.
        return DvUtils.dv( IAtomicValue.NULL, aExpectedType );
      case BOOLEAN:
        return DvUtils.dvBool( sr.readBoolean(), aExpectedType );
      case INTEGER:
        return DvUtils.dvInt( sr.readLong(), aExpectedType );
      case FLOATING:
        return DvUtils.dvFloat( sr.readDouble(), aExpectedType );
      case STRING:
        return DvUtils.dvStr( sr.readQuotedString(), aExpectedType );
      case TIMESTAMP:
        return DvUtils.dvTimestamp( sr.readTimestamp(), aExpectedType );
      case MIME:
        sr.ensureString( "MIME" );
        return DvUtils.dvMime( sr.readBinaryString( null ), aExpectedType );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  @Override
  public IStructType readStructType() {
    // Grammar: '{' then fields separated by ';' and closed by '}'. Each field is a name followed
    // by a nested structure type "{...}", an array "[n]" or "[]" followed by the element type, or
    // a data type.
    IListEdit<IFieldType> fields = new ElemLinkedBundleList<>();
    sr.ensureChar( '{' );
    // проверяем тип на пустоту
    char ch = sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS );
    // "{}" consumes both braces and returns the shared NULL structure type rather than an empty
    // one.
    if( ch == '}' ) {
      sr.nextChar(); // сдвигаем читателя за структуру
      return IStructType.NULL;
    }
    // пока не попадем на '}' не остановимся
    boolean done = false;
    while( !done ) {
      String fieldName = sr.readIdName();
      ch = sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS );
      IFieldType ft;
      switch( ch ) {
        // тип поля - структура
        case '{': {
          IStructType st = readStructType();
          ft = DvStructUtils
              .createFieldTypeStruct( fieldName, IStridHardConstants.EMPTY_STRING, st );
          break;
        }
        // тип поля - массив
        case '[': {
          sr.nextChar(); // сдвигаем за '['
          int arrLen = 0;
          // Empty brackets leave arrLen at 0. Since an explicit "[0]" also gives 0, both produce a
          // variable-length array, and only a positive length gives a fixed one.
          if( sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS ) != ']' ) {
            arrLen = sr.readInt();
          }
          sr.ensureChar( ']' );
          ch = sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS );
          switch( ch ) {
            // массив структур
            case '{':
              // Nested struct types are read recursively, so the recursion depth follows the
              // nesting depth of the input.
              IStructType st = readStructType();
              if( arrLen == 0 ) {
                ft = DvStructUtils
                    .createFieldTypeStructVarArray( fieldName, IStridHardConstants.EMPTY_STRING,
                        st );
              }
              else {
                ft = DvStructUtils
                    .createFieldTypeStructFiexdArray( fieldName, IStridHardConstants.EMPTY_STRING,
                        st, arrLen );
              }
              break;
            // массив простых данных
            default:
              StridRwRtException
                  .checkFalse( StridUtils.isIdStart( ch ),
                      "\u0422\u0438\u043f \u043f\u043e\u043b\u044f '%s' \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043d\u0430\u0447\u0438\u043d\u0430\u0442\u044c\u0441\u044f \u0441 \u0441\u0438\u043c\u0432\u043e\u043b\u0430 '%c'",
                      fieldName, ch );
              IDataType dt = readDataType();
              if( arrLen == 0 ) {
                ft = DvStructUtils
                    .createFieldTypeSingleVarArray( fieldName, IStridHardConstants.EMPTY_STRING,
                        dt );
              }
              else {
                ft = DvStructUtils
                    .createFieldTypeSingleFiexdArray( fieldName, IStridHardConstants.EMPTY_STRING,
                        dt, arrLen );
              }
              break;
          }
          break;
        }
        // поле простого данного
        default:
          StridRwRtException
              .checkFalse( StridUtils.isIdStart( ch ),
                  "\u0422\u0438\u043f \u043f\u043e\u043b\u044f '%s' \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043d\u0430\u0447\u0438\u043d\u0430\u0442\u044c\u0441\u044f \u0441 \u0441\u0438\u043c\u0432\u043e\u043b\u0430 '%c'",
                  fieldName, ch );
          IDataType dt = readDataType();
          ft = DvStructUtils
              .createFieldTypeSingle( fieldName, IStridHardConstants.EMPTY_STRING, dt );
          break;
      }
      fields.add( ft );
      // After each field exactly one of '}' or ';' must follow; "a{...};b{...}}" yields two fields
      // and then stops.
      ch = sr.nextChar();
      switch( ch ) {
        case '}':
          done = true;
          break;
        case ';':
          break;
        default:
          throw new StridRwRtException(
              "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0439 \u0441\u0438\u043c\u0432\u043e\u043b '%c' \u0432\u043c\u0435\u0441\u0442\u043e '}' \u0438\u043b\u0438 ';'",
              ch );
      }
    }
    return DvStructUtils.createStructType( fields );
  }

  /**
   * Fills one array field from the reader. If readArrayBegin reports no array, the field is left
   * exactly as created.
   */
  private void inArrayField( IFieldEdit aFieldEdit, IFieldType aFieldType ) {
    if( !sr.readArrayBegin() ) {
      return;
    }
    IStructValue structVal;
    IAtomicValue singleVal;
    int arrIndex = 0;
    do {
      // Each element is read as a structure value or as an untyped data value, depending on the
      // field type. Fixed-length fields are filled by position starting at index 0, while variable
      // ones are appended in input order.
      if( aFieldType.isStruct() ) {
        structVal = readStructValue( aFieldType.structType() );
        if( aFieldType.isFixedLength() ) {
          aFieldEdit.set( arrIndex, structVal );
        }
        else {
          aFieldEdit.add( structVal );
        }
      }
      else {
        singleVal = readDataValue();
        if( aFieldType.isFixedLength() ) {
          aFieldEdit.set( arrIndex, singleVal );
        }
        else {
          aFieldEdit.add( singleVal );
        }
      }
      arrIndex++;
    }
    while( sr.readArrayNext() );
  }

  @Override
  public IStructValue readStructValue( IStructType aExpectedType ) {
    TsNullArgumentRtException.checkNull( aExpectedType );
    // Field values are matched to field types purely by position: the n-th value in the list fills
    // the n-th declared field. Fields after the last value read keep whatever createStruct gave
    // them.
    if( !sr.readListBegin() ) {
      return IStructValue.NULL;
    }
    IStructValueEdit sv = DvStructUtils.createStruct( aExpectedType );
    IFieldType ft;
    int fIndex = 0;
    do {
      // More values than declared fields makes getItem fail on the missing index.
      ft = aExpectedType.fieldTypes().getItem( fIndex );
      if( ft.isArray() ) {
        inArrayField( sv.eField( fIndex ), ft );
      }
      else if( ft.isStruct() ) {
        sv.eField( fIndex ).set( readStructValue( ft.structType() ) );
      }
      else { // простое поле
        sv.eField( fIndex ).set( readDataValue() );
      }
      fIndex++;
    }
    while( sr.readListNext() );
    return sv;
  }

  /**
   * Распознает строку как одну из встроенных констант значений. Если строка не является корректным ИД-путем или не
   * совпадает ни с одной из констант, возвращает <code>null</code>.
   *
   * @param aIdPath String - строка для распознавания
   * @return {@link IAtomicValue} - узнанное значение или <code>null</code>
   */
  public static IAtomicValue tryIdPathAsAtomicValue( String aIdPath ) {
    // Matches the same constant table as the untyped reader, but works on a ready string without
    // any reader. For example, "NaN" gives DV_NAN, while "Infinity" is the only infinity found
    // here.
    if( !StridUtils.isValidIdPath( aIdPath ) ) {
      return null;
    }
    for( int i = 0; i < AV_CONST_TEXTS.length; i++ ) {
      if( aIdPath.equals( AV_CONST_TEXTS[i] ) ) {
        return AV_CONSTS[i];
      }
    }
    return null;
  }

}
