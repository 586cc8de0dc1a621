package ru.miverex.tslib.datavalue.validator.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.validator.EValidationResultType;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;

/**
 * {@link IValResList} implementation used in validators.
 *
 * @see IValResList
 * @see EValidationResultType
 * @see ValidationResult
 * @see ValResListKeeper
 */
public class ValResList
    implements IValResList, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Starts true and becomes false when an error is added. Warnings never clear it. setOk() and the
   * two-argument constructor can set it freely, so it may disagree with the list contents.
   */
  private boolean           isOk             = true;
  /**
   * Keeps insertion order. results() returns this same list object.
   */
  private final IListEdit<ValidationResult> vrList = new ElemLinkedBundleList<>();

  /**
   * Constructor.
   */
  public ValResList() {
    // nop
  }

  /**
   * Initializes object with result list.
   * <p>
   * If results list contains any error then {@link #isOk()} returns <code>false</code>.
   *
   * @param aResults ITsReferenceCollection&lt;ValidationResult&gt; - list of validation results to initialize object
   */
  public ValResList( ITsReferenceCollection<ValidationResult> aResults ) {
    TsNullArgumentRtException.checkNull( aResults );
    // An empty collection leaves isOk true. OK and warning entries are kept without changing the
    // flag.
    for( ValidationResult r : aResults ) {
      if( r.isError() ) {
        isOk = false;
      }
      vrList.add( r );
    }
  }

  /**
   * Constructor with initial values.
   *
   * @param aIsOk boolean - result of {@link #isOk()}
   * @param aResults ITsReferenceCollection&lt;{@link ValidationResult}&gt; - result list
   */
  public ValResList( boolean aIsOk, ITsReferenceCollection<ValidationResult> aResults ) {
    // The flag is taken as given and not recomputed from aResults. The keeper relies on this to
    // restore a stored state exactly.
    vrList.addAll( aResults );
    isOk = aIsOk;
  }

  /**
   * Adds a ValidationResult to the validation results list.
   *
   * @param aResult {@link ValidationResult} - the result to add
   */
  public void add( ValidationResult aResult ) {
    vrList.add( aResult );
    // Only ERROR entries lower the flag. Nothing here ever sets it back to true.
    if( aResult.isError() ) {
      isOk = false;
    }
  }

  /**
   * Adds all results to the current list.
   * <p>
   * If aResults list contains any error then result of {@link #isOk()} becomes <code>false</code>.
   *
   * @param aResults {@link IList}&lt;ValidationResult&gt; - the list of results
   */
  public void addAll( IList<ValidationResult> aResults ) {
    TsNullArgumentRtException.checkNull( aResults );
    for( ValidationResult vr : aResults ) {
      add( vr );
    }
  }

  /**
   * Adds all results from another object and updates {@link #isOk()} state.
   * <p>
   * If aValResList.isOk() == <code>false<code> then result of {@link #isOk()} becomes <code>false</code> after call of this method.
   *
   * @param aValResList {@link IValResList} - the source to add
   */
  public void addValResList( IValResList aValResList ) {
    TsNullArgumentRtException.checkNull( aValResList );
    addAll( aValResList.results() );
    // Checked separately because the source may be not OK without holding any error entry, for
    // example after setOk(false). addAll() alone would miss that.
    if( !aValResList.isOk() ) {
      isOk = false;
    }
  }

  /**
   * Adds the result only if it is not OK.
   *
   * @param aResult ValidationResult - the result of validation
   */
  public void addNonOk( ValidationResult aResult ) {
    TsNullArgumentRtException.checkNull( aResult );
    // OK results are dropped, so only warnings and errors reach the list through this method.
    if( aResult.isOk() ) {
      return;
    }
    vrList.add( aResult );
    if( aResult.isError() ) {
      isOk = false;
    }
  }

  /**
   * Sets the value returned by method {@link #isOk()}.
   *
   * @param aIsOk boolean - the value to return by method {@link #isOk()}
   */
  public void setOk( boolean aIsOk ) {
    // Overrides the computed state. A later error still resets it to false.
    isOk = aIsOk;
  }

  /**
   * Resets all results and {@link #isOk()} state.
   */
  public void reset() {
    isOk = true;
    vrList.clear();
  }

  /**
   * Adds the warning message {@link EValidationResultType#WARNING}.
   *
   * @param aMsg String - the message or format string
   * @param aArgs Object[] - optional arguments of the formatting
   */
  public void addWarn( String aMsg, Object... aArgs ) {
    add( new ValidationResult( EValidationResultType.WARNING, aMsg, aArgs ) );
  }

  /**
   * Adds the error message {@link EValidationResultType#ERROR}.
   *
   * @param aMsg String - the message or format string
   * @param aArgs Object[] - optional arguments of the formatting
   */
  public void addError( String aMsg, Object... aArgs ) {
    add( new ValidationResult( EValidationResultType.ERROR, aMsg, aArgs ) );
  }

  /**
   * Adds the error message {@link EValidationResultType#ERROR}.
   *
   * @param aError {@link Throwable} - an error
   */
  public void addError( Throwable aError ) {
    TsNullArgumentRtException.checkNull( aError );
    add( new ValidationResult( EValidationResultType.ERROR, aError.getLocalizedMessage() ) );
  }

  /**
   * Adds the warning message {@link EValidationResultType#WARNING}.
   *
   * @param aSource {@link Object} - the message source, <code>null</code> to unspecify
   * @param aData {@link Object} - the optional data, any object or <code>null</code>
   * @param aMsg String - the message or format string
   * @param aArgs Object[] - optional arguments of the formatting
   */
  public void addWarnEx( Object aSource, Object aData, String aMsg, Object... aArgs ) {
    add( new ValidationResult( EValidationResultType.WARNING, aSource, aData, aMsg, aArgs ) );
  }

  /**
   * Adds the error message {@link EValidationResultType#ERROR}.
   *
   * @param aSource {@link Object} - the message source, <code>null</code> to unspecify
   * @param aData {@link Object} - the optional data, any object or <code>null</code>
   * @param aMsg String - the message or format string
   * @param aArgs Object[] - optional arguments of the formatting
   */
  public void addErrorEx( Object aSource, Object aData, String aMsg, Object... aArgs ) {
    add( new ValidationResult( EValidationResultType.ERROR, aSource, aData, aMsg, aArgs ) );
  }

  /**
   * Adds the error message {@link EValidationResultType#ERROR}.
   *
   * @param aSource {@link Object} - the message source, <code>null</code> to unspecify
   * @param aError {@link Throwable} - an error
   */
  public void addErrorEx( Object aSource, Throwable aError ) {
    TsNullArgumentRtException.checkNull( aError );
    // The throwable is kept as the result's data, so it stays reachable beyond its message.
    add( new ValidationResult( EValidationResultType.ERROR, aSource, aError, aError.getLocalizedMessage() ) );
  }

  // ------------------------------------------------------------------------------------
  // IValResList
  //

  @Override
  public boolean isOk() {
    return isOk;
  }

  @Override
  public boolean isEmpty() {
    return vrList.isEmpty();
  }

  @Override
  public ValidationResult getFirstErrorOrWarning() {
    // Stays SUCCESS when the list is empty or holds only OK entries.
    ValidationResult res = ValidationResult.SUCCESS;
    // The first error wins over any earlier warning. Otherwise the first warning wins. Example:
    // [WARNING a, ERROR b, WARNING c] gives b.
    for( ValidationResult r : vrList ) {
      switch( r.type() ) {
        case OK:
          continue;
        case WARNING:
          if( res == ValidationResult.SUCCESS ) {
            res = r;
          }
          continue;
        case ERROR:
          return r;
        default:
          // Fails loudly if a new result type is added without updating this switch.
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    return res;
  }

  @Override
  public IList<ValidationResult> results() {
    // Returns the internal list itself, not a snapshot.
    return vrList;
  }

}
