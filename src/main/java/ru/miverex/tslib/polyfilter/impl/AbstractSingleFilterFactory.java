package ru.miverex.tslib.polyfilter.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * {@link ISingleFilterFactory} abstract implementation.
 */
public abstract class AbstractSingleFilterFactory
    extends NameableBase
    implements ISingleFilterFactory {

  private static final long serialVersionUID = 157157L;

  private final IStridablesList<IOptionInfo> paramInfoes;

  /**
   * Constructor for subclasses.
   *
   * @param aId            String - filter ID
   * @param aName          String - filter name
   * @param aDescription   String - filter description
   * @param aParamInfoes IStridablesList&lt;IOptionInfo&gt; - {@link IStridablesList} due order is important
   */
  protected AbstractSingleFilterFactory( String aId, String aName, String aDescription,
      IStridablesList<IOptionInfo> aParamInfoes ) {
    super( aId, aDescription, aName, true );
    // Parameter infoes are kept as a stridable list because their order matters, as the
    // constructor doc states. The array constructor below does the same.
    paramInfoes = new StridablesList<>( aParamInfoes );
  }

  /**
   * Constructor for subclasses.
   *
   * @param aId            String - filter ID
   * @param aName          String - filter name
   * @param aDescription   String - filter description
   * @param aParamInfoes {@link IOptionInfo}[] - параметры фильтра
   */
  protected AbstractSingleFilterFactory( String aId, String aName, String aDescription, IOptionInfo... aParamInfoes ) {
    super( aId, aDescription, aName, true );
    paramInfoes = new StridablesList<>( aParamInfoes );
  }

  // ------------------------------------------------------------------------------------
  // ISingleFilterFactory
  //
  @Override
  final public IStridablesList<IOptionInfo> paramInfoes() {
    return paramInfoes;
  }

  /**
   * Validates before delegating. The params must be non-null, their typeId must equal this
   * factory's ID, and every mandatory option must be present and assigned. Otherwise an exception
   * is thrown and doCreateFilter is never called.
   */
  @Override
  final public ISingleFilter create( ISingleFilterParams aFilterParams ) {
    TsNullArgumentRtException.checkNull( aFilterParams );
    // test of typeId
    TsIllegalArgumentRtException.checkFalse( id().equals( aFilterParams.typeId() ) );
    // check presence of the mandatory options
    for( IOptionInfo pi : paramInfoes ) {
      if( pi.isMandatory() ) {
        // A missing option (null) and an option that is present but unassigned are rejected in the
        // same way.
        IAtomicValue v = aFilterParams.params().findValue( pi );
        if( v == null || !v.isAssigned() ) {
          throw new TsItemNotFoundRtException(
              "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u043f\u0430\u0440\u0430\u043c\u0435\u0442\u0440 '%s' \u0444\u0438\u043b\u044c\u0442\u0440\u0430 '%s'",
              pi.id(), id() );
        }
      }
    }
    // Reached only after every check passes, so implementations can rely on each mandatory option
    // having an assigned value.
    return doCreateFilter( aFilterParams );
  }

  /**
   * Subclass must implement filter-specific instance creation here.
   *
   * @param aFilterParams {@link ISingleFilterParams} - filter parameters
   * @return {@link ISingleFilter} - the created filter
   */
  protected abstract ISingleFilter doCreateFilter( ISingleFilterParams aFilterParams );

}
