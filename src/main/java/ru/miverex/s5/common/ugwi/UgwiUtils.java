package ru.miverex.s5.common.ugwi;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Ugwi manipulation.
 */
public class UgwiUtils {

  /**
   * Returns the class UGWI of the object.
   * <p>
   * The object is referenced by its strid, or by its object id if the strid is empty.
   *
   * @param aObj {@link IBsObject} - the object
   * @return {@link IUgwi} - class UGWI of the object
   * @throws TsNullArgumentRtException <code>aObj == null</code>
   */
  static public final IUgwi objUgwi( IBsObject aObj ) {
    TsNullArgumentRtException.checkNull( aObj );
    // An object with an empty strid is referenced by its numeric object id instead.
    if( aObj.strid()
        .isEmpty() ) {
      return new Ugwi( EGreenWorldEntity.GW_CLASS, aObj.classId(), aObj.objId(), null, null );
    }
    return new Ugwi( EGreenWorldEntity.GW_CLASS, aObj.classId(), aObj.strid(), null, null );
  }

  /**
   * Creates string-representation of the UGWI without object part.
   *
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aClassId String - class identifier
   * @param aPropId String - property identifier, may be null only for {@link EGreenWorldEntity#GW_CLASS}
   * @param aSubPropId String - sub-property identifier or null
   * @return String - properly formatted string ref to the UGWI
   * @throws TsNullArgumentRtException <code>aUgwiType == null</code>
   * @throws TsNullArgumentRtException <code>aPropId == null</code> for non-class UGWI
   * @throws TsNullArgumentRtException <code>aSubPropId == null</code> for {@link EGreenWorldEntity#GW_CMD_ARG} and
   *           {@link EGreenWorldEntity#GW_EVENT_PARAM}
   */
  static public String createAbstractUgwiString( EGreenWorldEntity aUgwiType, String aClassId, String aPropId,
      String aSubPropId ) {
    checkUgwiCreationArgs( aUgwiType, aClassId, aPropId, aSubPropId );
    return internalCreateAbstractUgwiString( aUgwiType, aClassId, aPropId, aSubPropId );
  }

  /**
   * Creates string-representation of the UGWI with the object referenced by strid.
   *
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aClassId String - class identifier
   * @param aObjStrid String - object strid or "*" for all objects
   * @param aPropId String - property identifier, may be null only for {@link EGreenWorldEntity#GW_CLASS}
   * @param aSubPropId String - sub-property identifier or null
   * @return String - properly formatted string ref to the UGWI
   * @throws TsNullArgumentRtException <code>aUgwiType == null</code>
   * @throws TsNullArgumentRtException <code>aPropId == null</code> for non-class UGWI
   * @throws TsNullArgumentRtException <code>aSubPropId == null</code> for {@link EGreenWorldEntity#GW_CMD_ARG} and
   *           {@link EGreenWorldEntity#GW_EVENT_PARAM}
   */
  static public String createConcreteUgwiString( EGreenWorldEntity aUgwiType, String aClassId, String aObjStrid,
      String aPropId, String aSubPropId ) {
    checkUgwiCreationArgs( aUgwiType, aClassId, aPropId, aSubPropId );
    // The "*" wildcard bypasses id-path validation. Any other strid must be a valid id path.
    if( !isAllIdString( aObjStrid ) ) {
      StridUtils.checkValidIdPath( aObjStrid );
    }
    // Long.MIN_VALUE is never written, because a non-null strid always takes precedence over the
    // object id.
    return internalCreateConcreteUgwiString( aUgwiType, aClassId, aObjStrid, Long.MIN_VALUE, aPropId, aSubPropId );
  }

  /**
   * Creates string-representation of the UGWI with the object referenced by object id.
   *
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aClassId String - class identifier
   * @param aObjId long - object identifier
   * @param aPropId String - property identifier, may be null only for {@link EGreenWorldEntity#GW_CLASS}
   * @param aSubPropId String - sub-property identifier or null
   * @return String - properly formatted string ref to the ugwi
   * @throws TsNullArgumentRtException <code>aUgwiType == null</code>
   * @throws TsNullArgumentRtException <code>aPropId == null</code> for non-class UGWI
   * @throws TsNullArgumentRtException <code>aSubPropId == null</code> for {@link EGreenWorldEntity#GW_CMD_ARG} and
   *           {@link EGreenWorldEntity#GW_EVENT_PARAM}
   */
  static public String createConcreteUgwiString( EGreenWorldEntity aUgwiType, String aClassId, long aObjId,
      String aPropId, String aSubPropId ) {
    checkUgwiCreationArgs( aUgwiType, aClassId, aPropId, aSubPropId );
    // A null strid makes the internal builder write the numeric object id.
    return internalCreateConcreteUgwiString( aUgwiType, aClassId, null, aObjId, aPropId, aSubPropId );
  }

  /**
   * Resolve the chained links for the specified rootObjId.
   * <p>
   * The last element of the path may be a non-link UGWI, it is not resolved.
   *
   * @param aRootObjId long - root object's identifier
   * @param aLinkPath {@link IList}&lt;{@link IUgwi}&gt; - path to resolve
   * @param aServerApi {@link IServerApi} - server API
   * @return {@link IList}&lt;{@link IBsObject}&gt; - resolved objects
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException path contains no links or a non-link element before the last one
   * @throws TsItemNotFoundRtException root object not found
   */
  static public IList<IBsObject> resolveLinkPath( long aRootObjId, IList<IUgwi> aLinkPath, IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNulls( aLinkPath, aServerApi );
    int count = aLinkPath.size();
    // A last element that is not a link is left out of the count, so it is checked and resolved as
    // nothing. Every element before it must be a link.
    if( aLinkPath.get( count - 1 ).type() != EGreenWorldEntity.GW_LINK ) {
      --count;
    }
    for( int i = 0; i < count; i++ ) {
      TsIllegalArgumentRtException.checkFalse( aLinkPath.get( i ).type() == EGreenWorldEntity.GW_LINK );
    }
    // This throws when nothing is left to resolve, for example a path made only of one non-link
    // element.
    TsIllegalArgumentRtException.checkTrue( count == 0 );
    return internalResolveLinkPath( aRootObjId, aLinkPath, count, aServerApi );
  }

  /**
   * Resolve the chained links for the specified rootObjId.
   * <p>
   * If the UGWI is not slave, the root object only is returned.
   *
   * @param aRootObjId long - root object's identifier
   * @param aLinkedUgwi {@link ILinkedUgwi} - ugwi with chained links
   * @param aServerApi {@link IServerApi} - server API
   * @return {@link IList}&lt;{@link IBsObject}&gt; - resolved objects
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsItemNotFoundRtException root object not found
   */
  static public IList<IBsObject> resolveLinkedUgwi( long aRootObjId, ILinkedUgwi aLinkedUgwi, IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNulls( aLinkedUgwi, aServerApi );
    // A non-slave UGWI never consults its link path. Only the root object is returned, wrapped in
    // a one-element list.
    if( !aLinkedUgwi.isSlave() ) {
      IObjectService os = aServerApi.objectService();
      IBsObject rootObj = os.find( aRootObjId );
      // A missing root object throws instead of returning an empty list.
      TsItemNotFoundRtException.checkNull( rootObj );
      return new ElemArrayList<>( rootObj );
    }
    // Every element of the path is resolved here. Unlike resolveLinkPath, the last element is
    // never skipped and element types are not checked.
    return internalResolveLinkPath( aRootObjId, aLinkedUgwi.linkPath(), aLinkedUgwi.linkPath()
        .size(), aServerApi );
  }

  /**
   * Returns can be string aInstance represent all objects.
   *
   * @param aStr String - the aInstance string to check, "*" used for all
   * @return boolean - <code>true</code> if <code>aStr</code> is "*"
   */
  static public boolean isAllIdString( String aStr ) {
    // Only the exact one-character string "*" matches. Null, "" and "**" all give false.
    return aStr != null && aStr.length() == 1 && aStr.charAt( 0 ) == '*';
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //
  private static void checkUgwiCreationArgs( EGreenWorldEntity aUgwiType, String aClassId, String aPropId,
      String aSubPropId ) {
    TsNullArgumentRtException.checkNull( aUgwiType );
    StridUtils.checkValidIdPath( aClassId );
    if( aPropId != null ) {
      // "*" is accepted as a property id to mean all properties. Any other value must be a valid
      // id name.
      if( !isAllIdString( aPropId ) ) {
        StridUtils.checkValidIdName( aPropId );
      }
    }
    if( aSubPropId != null ) {
      // The sub-property accepts "*" the same way.
      if( !isAllIdString( aSubPropId ) ) {
        StridUtils.checkValidIdName( aSubPropId );
      }
    }
  }

  /**
   * Implementation of create the concrete UGWI string-representation.
   * <p>
   * If <code>aObjStrid == null</code> uses <code>aObjId</code> instead.
   *
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aClassId String - class identifier
   * @param aObjStrid String - object strid, "*" or null
   * @param aObjId long - object identifier, used if <code>aObjStrid == null</code>
   * @param aPropId String - property identifier or null
   * @param aSubPropId String - sub-property identifier or null
   * @return String - properly formatted string ref to the UGWI
   */
  private static String internalCreateConcreteUgwiString( EGreenWorldEntity aUgwiType, String aClassId,
      String aObjStrid, long aObjId, String aPropId, String aSubPropId ) {
    // Concrete form is class[object]:kind(prop) with an optional .arg(sub) or .param(sub) suffix.
    // For example, class "a.B", object id 42, GW_CMD_ARG, prop "c", sub "x" gives
    // "a.B[42]:cmd(c).arg(x)".
    StringBuilder sb = new StringBuilder( aClassId );
    // append the aInstance
    sb.append( '[' );
    if( aObjStrid != null ) {
      // strid
      if( isAllIdString( aObjStrid ) ) {
        // "*"
        sb.append( '*' );
      }
      else {
        // fully qualified strid
        sb.append( aObjStrid );
      }
    }
    else {
      // objId
      sb.append( aObjId );
    }
    sb.append( ']' );
    // append other parts except the class
    if( aUgwiType != EGreenWorldEntity.GW_CLASS ) {
      appendPropAndSubProp( sb, aUgwiType, aPropId, aSubPropId );
    }
    return sb.toString();
  }

  /**
   * Implementation of create the abstract UGWI string-representation.
   *
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aClassId String - class identifier
   * @param aPropId String - property identifier or null
   * @param aSubPropId String - sub-property identifier or null
   * @return String - properly formatted string ref to the UGWI
   */
  private static String internalCreateAbstractUgwiString( EGreenWorldEntity aUgwiType, String aClassId, String aPropId,
      String aSubPropId ) {
    // An abstract class UGWI is the bare class id, with no brackets and no property part.
    if( aUgwiType == EGreenWorldEntity.GW_CLASS ) {
      return aClassId;
    }
    StringBuilder sb = new StringBuilder( aClassId );
    // append other parts except the class
    appendPropAndSubProp( sb, aUgwiType, aPropId, aSubPropId );
    return sb.toString();
  }

  /**
   * Implementation of append the property and sub-property parts of the UGWI string-representation.
   *
   * @param aSb {@link StringBuilder} - string holder
   * @param aUgwiType {@link EGreenWorldEntity} - UGWI type
   * @param aPropId String - property identifier
   * @param aSubPropId String - sub-property identifier or null
   * @throws TsNullArgumentRtException <code>aPropId == null</code>
   * @throws TsNotAllEnumsUsedRtException <code>aUgwiType == {@link EGreenWorldEntity#GW_CLASS}</code>
   */
  private static void appendPropAndSubProp( StringBuilder aSb, EGreenWorldEntity aUgwiType, String aPropId,
      String aSubPropId ) {
    // The property null check happens only here, which GW_CLASS never reaches. That is why a class
    // UGWI may have a null property.
    TsNullArgumentRtException.checkNull( aPropId );
    // append the prop value
    aSb.append( ':' );
    switch( aUgwiType ) {
      case GW_ATTR: {
        aSb.append( "attr" );
        break;
      }
      case GW_DATA: {
        aSb.append( "data" );
        break;
      }
      case GW_LINK: {
        aSb.append( "link" );
        break;
      }
      // Command and command-argument share the "cmd" prefix. The ".arg(...)" suffix is added by
      // the second switch.
      case GW_CMD:
      case GW_CMD_ARG: {
        aSb.append( "cmd" );
        break;
      }
      case GW_EVENT:
      case GW_EVENT_PARAM: {
        aSb.append( "ev" );
        break;
      }
      default:
        // A new EGreenWorldEntity constant must be added to both switches in this method, or it
        // throws here.
        throw new TsNotAllEnumsUsedRtException();
    }
    aSb.append( '(' );
    aSb.append( aPropId );
    aSb.append( ')' );
    // append the subProp if need
    switch( aUgwiType ) {
      case GW_ATTR:
      case GW_DATA:
      case GW_LINK:
      case GW_CMD:
      case GW_EVENT:
        break;
      case GW_CMD_ARG: {
        // The sub-property is required only for command arguments and event parameters. For other
        // types it is ignored even when given.
        TsNullArgumentRtException.checkNull( aSubPropId );
        aSb.append( '.' );
        aSb.append( "arg" );
        aSb.append( '(' );
        aSb.append( aSubPropId );
        aSb.append( ')' );
        break;
      }
      case GW_EVENT_PARAM: {
        TsNullArgumentRtException.checkNull( aSubPropId );
        aSb.append( '.' );
        aSb.append( "param" );
        aSb.append( '(' );
        aSb.append( aSubPropId );
        aSb.append( ')' );
        break;
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  /**
   * Returns the linked objects.
   * <p>
   * Only left objects of the link's class (or its descendants) are taken into account.
   *
   * @param aLefts {@link IList}&lt;{@link IBsObject}&gt; - left objects list
   * @param aLinkUgwi {@link IUgwi} - the link UGWI
   * @param aServerApi {@link IServerApi} - server API
   * @return {@link IList}&lt;{@link IBsObject}&gt; - merged linked objects
   */
  private static IList<IBsObject> getLinkedObjs( IList<IBsObject> aLefts, IUgwi aLinkUgwi, IServerApi aServerApi ) {
    IListEdit<IBsObject> result = new ElemArrayList<>();
    IObjectService os = aServerApi.objectService();
    IClassService cs = aServerApi.classService();
    ILinkService ls = aServerApi.linkService();
    // prepare linked objects
    int n = aLefts.size();
    for( int i = 0; i < n; i++ ) {
      IBsObject leftObj = aLefts.get( i );
      // Left objects whose class fails the isDescendant test against the link's class are skipped
      // silently, so a step can produce an empty list.
      if( cs.isDescendant( leftObj.classId(), aLinkUgwi.classId() ) ) {
        ILongList linkedObjIds = ls.getLinks( leftObj.objId(), aLinkUgwi.linkId() );
        // No de-duplication is done. If two left objects link to the same object, it appears twice
        // in the result.
        result.addAll( os.getObjects( linkedObjIds ) );
      }
    }
    return result;
  }

  /**
   * Resolve the plain or chained links for the specified rootObjId.
   *
   * @param aRootObjId long - root object's identifier
   * @param aLinkPath {@link IList}&lt;{@link IUgwi}&gt; - paths to resolve
   * @param aCountToResolve int - counts of path to resolve
   * @param aServerApi {@link IServerApi} - server API
   * @return {@link IList}&lt;{@link IBsObject}&gt; - resolved objects
   * @throws TsItemNotFoundRtException root object not found
   * @throws TsIllegalArgumentRtException root object is not of the first link's class
   */
  private static IList<IBsObject> internalResolveLinkPath( long aRootObjId, IList<IUgwi> aLinkPath, int aCountToResolve,
      IServerApi aServerApi ) {
    IObjectService os = aServerApi.objectService();
    IBsObject rootObj = os.find( aRootObjId );
    TsItemNotFoundRtException.checkNull( rootObj );
    IClassService cs = aServerApi.classService();
    // The root object must pass isDescendant against the class of the first path element, or an
    // IllegalArgument exception is thrown.
    TsIllegalArgumentRtException
        .checkFalse( cs.isDescendant( rootObj.classId(), aLinkPath.get( 0 )
            .classId() ) );
    // resolve the "hierarchical" objects - objects from chained links
    IList<IBsObject> objList = new ElemArrayList<>( rootObj );
    for( int i = 0; i < aCountToResolve; i++ ) {
      IUgwi linkUgwi = aLinkPath.get( i );
      // Each step replaces the whole list with the objects linked from it. Once the list is empty,
      // later steps stay empty and do not throw.
      objList = getLinkedObjs( objList, linkUgwi, aServerApi );
    }
    return objList;
  }

  /**
   * All members are static, so instances are never needed.
   */
  private UgwiUtils() {
    // NOP
  }

}
