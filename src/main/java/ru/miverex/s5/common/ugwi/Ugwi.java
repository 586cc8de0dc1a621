/*
 * Parses and builds UGWI text and exposes its parts. The string constructor walks the text with a
 * strid reader: a class id, an optional bracketed object, then either the end of the text (a class
 * UGWI) or a keyword with a parenthesised identifier, optionally followed by a second keyword
 * level. The other three constructors take the parts directly and get their text from UgwiUtils.
 * Parsed text is rebuilt by UgwiUtils too, so asString, equals and hashCode all work on that
 * canonical text.
 */
package ru.miverex.s5.common.ugwi;

import static ru.miverex.s5.common.ugwi.IS5Resources.*;

import java.io.Serializable;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridReader.ESkipMode;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;

public final class Ugwi implements IUgwi, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Only this field is final; the others are filled while parsing. objId stays Long.MIN_VALUE
   * unless a numeric object id is given.
   */
  private final EGreenWorldEntity ugwiType;

  private String          ugwiString;
  private String                  classId      = null;
  private String                  propId       = null;
  private String                  subPropId    = null;
  private String                  objStrid     = null;
  private long                    objId        = Long.MIN_VALUE;

  /**
   * Starts true and is cleared only when an object part is parsed or a concrete constructor is
   * used.
   */
  private boolean                 isAbstract   = true;
  private boolean                 isObjId      = false;
  private boolean                 isAllObjs    = false;
  private boolean                 isAllIds     = false;

  public Ugwi( String aUgwiString ) {
    IStridReader sr = new StridReader( new CharInputStreamString( aUgwiString ) );
    sr.setSkipMode( ESkipMode.SKIP_BYPASSED );
    ugwiString = aUgwiString;
    String s = null;
    EUgwiKeyWord kw1, kw2;
    // Any exception in this block, whether from the reader, the keyword lookup or a check, becomes
    // one TsIllegalArgumentRtException carrying the whole input text.
    try {
      classId = sr.readIdPath();
      // Only peeked here, because readObj consumes the '[' itself.
      char ch = sr.peekChar(ESkipMode.SKIP_BYPASSED);
      if( ch == IUgwiHardConstants.KEYCHAR_OBJ_LEFT_DELIM ) {
        readObj( sr );
      }
      ch = sr.nextChar(ESkipMode.SKIP_BYPASSED);
      if( ch == '\uffff' ) {
        ugwiType = EGreenWorldEntity.GW_CLASS;
        ugwiString = canonicalString();
        return;
      }
      if(ch != ':') {
        throw new TsIllegalArgumentRtException( MSG_ERR_INV_UGWI_FORMAT, aUgwiString );
      }
      s = sr.readIdName();
      kw1 = EUgwiKeyWord.findById( s );
      // The first keyword is rejected unless isFirstLevel holds for it.
      TsIllegalArgumentRtException.checkTrue( !kw1.isFirstLevel() );
      sr.ensureChar( IUgwiHardConstants.KEYCHAR_PROP_LEFT_DELIM );
      // A '*' in place of the identifier stores "*" as propId and sets isAllIds, which makes the
      // UGWI multi.
      if(sr.peekChar(ESkipMode.SKIP_BYPASSED) == '*') {
        sr.nextChar();
        propId = IUgwiHardConstants.STR_ALL_ENTITIES;
        isAllIds = true;
      }
      else {
        propId = sr.readIdName();
      }
      sr.ensureChar( IUgwiHardConstants.KEYCHAR_PROP_RIGHT_DELIM );
      // Ending right after ')' gives a one-level UGWI typed by the first keyword. Example:
      // C["o1"]:data(t) yields classId C, objStrid o1, propId t, and it is not abstract.
      if(sr.peekChar(ESkipMode.SKIP_BYPASSED) == '\uffff') {
        ugwiType = kw1.getGreenWorldEntity();
        ugwiString = canonicalString();
        return;
      }
      // A second level is refused after a '*' first identifier, and it is taken only when the
      // first keyword is second-level capable.
      TsIllegalArgumentRtException.checkTrue( isAllIds );
      TsIllegalArgumentRtException.checkFalse( kw1.isSecondLevelCapable() );
      // second level
      sr.ensureChar( IUgwiHardConstants.KEYCHAR_LEVEL_DELIM );
      s = sr.readIdName();
      // This keyword follows the first ')' and the level delimiter '.', as UgwiUtils writes it, and
      // it, not the first keyword, sets the final type.
      kw2 = EUgwiKeyWord.findById( s );
      // The second keyword must not be a first-level one; a '*' in its place also sets isAllIds.
      TsIllegalArgumentRtException.checkTrue( kw2.isFirstLevel() );
      sr.ensureChar( IUgwiHardConstants.KEYCHAR_PROP_LEFT_DELIM );
      if(sr.peekChar(ESkipMode.SKIP_BYPASSED) == '*') {
        sr.nextChar();
        subPropId = IUgwiHardConstants.STR_ALL_ENTITIES;
        isAllIds = true;
      }
      else {
        subPropId = sr.readIdName();
      }
      sr.ensureChar( IUgwiHardConstants.KEYCHAR_PROP_RIGHT_DELIM );
      ugwiType = kw2.getGreenWorldEntity();
    }
    catch( Exception e ) {
      throw new TsIllegalArgumentRtException( MSG_ERR_INV_UGWI_FORMAT, aUgwiString );
    }
    // сконструировать ugwiString в каноническом виде
    ugwiString = canonicalString();
  }

  /**
   * Abstract UGWI with no object: isAbstract stays true, and isAllIds is set if either property id
   * is the wildcard string.
   */
  public Ugwi( EGreenWorldEntity aUgwiType, String aClassId, String aPropId, String aSubPropId ) {
    ugwiString = UgwiUtils.createAbstractUgwiString( aUgwiType, aClassId, aPropId, aSubPropId );
    ugwiType = aUgwiType;
    classId = aClassId;
    propId = aPropId;
    subPropId = aSubPropId;
    isAllObjs = false;
    isAllIds = UgwiUtils.isAllIdString( aPropId );
    if( !isAllIds ) {
      isAllIds = UgwiUtils.isAllIdString( aSubPropId );
    }
  }

  /**
   * Object named by a string id; passing the wildcard string as that id sets isAllObjs.
   */
  public Ugwi( EGreenWorldEntity aUgwiType, String aClassId, String aObjStrid, String aPropId, String aSubPropId ) {
    ugwiString = UgwiUtils.createConcreteUgwiString( aUgwiType, aClassId, aObjStrid, aPropId, aSubPropId );
    ugwiType = aUgwiType;
    objStrid = aObjStrid;
    isAbstract = false;
    isObjId = false;
    classId = aClassId;
    propId = aPropId;
    subPropId = aSubPropId;
    isAllObjs = UgwiUtils.isAllIdString( aObjStrid );
    isAllIds = UgwiUtils.isAllIdString( aPropId );
    if( !isAllIds ) {
      isAllIds = UgwiUtils.isAllIdString( aSubPropId );
    }
  }

  /**
   * Object named by a numeric id; objStrid stays null.
   */
  public Ugwi( EGreenWorldEntity aUgwiType, String aClassId, long aObjId, String aPropId, String aSubPropId ) {
    ugwiString = UgwiUtils.createConcreteUgwiString( aUgwiType, aClassId, aObjId, aPropId, aSubPropId );
    ugwiType = aUgwiType;
    objId = aObjId;
    isAbstract = false;
    isObjId = true;
    classId = aClassId;
    propId = aPropId;
    subPropId = aSubPropId;
    // isAllObjs == false по определению
    isAllIds = UgwiUtils.isAllIdString( aPropId );
    if( !isAllIds ) {
      isAllIds = UgwiUtils.isAllIdString( aSubPropId );
    }
  }

  /**
   * Called with the reader on '['. The first character picks the object form: a quote gives a
   * quoted string id, an ASCII digit a numeric id (isObjId), an identifier start an id path, and
   * '*' all objects. Anything else throws. Every accepted form marks the UGWI concrete.
   */
  private void readObj( IStridReader aSr ) {
    aSr.ensureChar( IUgwiHardConstants.KEYCHAR_OBJ_LEFT_DELIM );
    char ch = aSr.peekChar(ESkipMode.SKIP_BYPASSED);
    if( ch == '"' ) {
      objStrid = aSr.readQuotedString();
    }
    else if( StridRwUtils.isAsciiDigit(ch) ) {
      objId = aSr.readLong();
      isObjId = true;
    }
    else if( StridUtils.isIdStart( ch ) ) {
      objStrid = aSr.readIdPath();
    }
    else if( ch == '*' ) {
      aSr.nextChar();
      objStrid = IUgwiHardConstants.STR_ALL_ENTITIES;
      isAllObjs = true;
    }
    else {
      throw new TsIllegalArgumentRtException();
    }
    aSr.ensureChar( IUgwiHardConstants.KEYCHAR_OBJ_RIGHT_DELIM );
    isAbstract = false;
  }

  /**
   * The canonical text of the parsed UGWI, as UgwiUtils writes it.
   */
  private String canonicalString() {
    // Picks the UgwiUtils builder that matches how the object was given: no object, a numeric id
    // or a string id.
    if( isAbstract ) {
      return UgwiUtils.createAbstractUgwiString( ugwiType, classId, propId, subPropId );
    }
    if( isObjId ) {
      return UgwiUtils.createConcreteUgwiString( ugwiType, classId, objId, propId, subPropId );
    }
    return UgwiUtils.createConcreteUgwiString( ugwiType, classId, objStrid, propId, subPropId );
  }

  @Override
  public String asString() {
    return ugwiString;
  }

  @Override
  public EGreenWorldEntity type() {
    return ugwiType;
  }

  @Override
  public boolean isAbstract() {
    return isAbstract;
  }

  @Override
  public boolean isMulti() {
    // True when either the object or a property level is the wildcard.
    if( isAllIds || isAllObjs ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAllObjs() {
    return isAllObjs;
  }

  @Override
  public boolean isObjId() {
    return isObjId;
  }

  @Override
  public long objId() {
    return objId;
  }

  @Override
  public String objStrid() {
    return objStrid;
  }

  @Override
  public String classId() {
    return classId;
  }

  @Override
  public boolean isAllIds() {
    return isAllIds;
  }

  /**
   * This accessor and the other single-level ones return propId whatever the type; cmdArgId and
   * eventParamId both return subPropId. type() tells which name applies.
   */
  @Override
  public String attrId() {
    return propId;
  }

  @Override
  public String linkId() {
    return propId;
  }

  @Override
  public String dataId() {
    return propId;
  }

  @Override
  public String cmdId() {
    return propId;
  }

  @Override
  public String cmdArgId() {
    return subPropId;
  }

  @Override
  public String eventId() {
    return propId;
  }

  @Override
  public String eventParamId() {
    return subPropId;
  }

  @Override
  public String propId() {
    return propId;
  }

  @Override
  public String subPropId() {
    return subPropId;
  }

  @Override
  public int hashCode() {
    return ugwiString.hashCode();
  }

  @Override
  public boolean equals( Object obj ) {
    if( this == obj ) {
      return true;
    }

    if( obj instanceof IUgwi ) {
      // Compares with any IUgwi by text alone, which matches hashCode hashing the same text.
      return ugwiString.equals( ((IUgwi)obj).asString() );
    }
    return false;
  }

  @SuppressWarnings( "nls" )
  @Override
  public String toString() {
    return ugwiString;
  }

}
