package ru.miverex.tslib.datavalue.constraints;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Значение ограничения.<br>
 * <br>
 * Ограничения хранятся в облегченном варианте - только идентификаттор и значение.<br>
 * Вся прочая информация (например, тип значения),берется из константы {@link IConstraintInfo}.
 *
 * @see IConstraintInfo
 * @see ETsConstraintNames
 * @see ConstraintInfo
 *
 */
public class ConstraintValue
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  private final String     id;
  private final IAtomicValue value;

  /**
   * Constructor.
   *
   * @param aId String - constraint identifier
   * @param aValue IAtomicValue - constraint value
   * @exception TsNullArgumentRtException is string argument or value are <code>null</code>
   */
  public ConstraintValue( String aId, IAtomicValue aValue ) {
    // The id must be a valid IDpath. checkValidIdPath hands the argument back, so it can be
    // assigned directly.
    id = StridUtils.checkValidIdPath( aId );
    // A null value throws TsNullArgumentRtException, so value is never null afterwards.
    value = TsNullArgumentRtException.checkNull( aValue );
  }

  /**
   * Returns constraint identifier.
   *
   * @return String - constraint identifier
   */
  public String id() {
    return id;
  }

  /**
   * Return constraint inner value.
   *
   * @return IAtomicValue - constraint inner value
   */
  public IAtomicValue value() {
    return value;
  }

  @Override
  public String toString() {
    // Format is id=value; for example, id "ts.MaxChars" with a value whose asString() is "20"
    // gives "ts.MaxChars=20".
    return new StringBuilder( id() ).append( '=' ).append( value.asString() ).toString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof ConstraintValue ) {
      ConstraintValue obj = (ConstraintValue)aObj;
      // Two instances are equal only when both the id and the value are equal.
      if( id.equals( obj.id ) ) {
        return value.equals( obj.value );
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // hashCode combines the same two fields that equals compares, so equal instances always hash
    // equally.
    final int prime = 31;
    int result = 1;
    result = prime * result + id.hashCode();
    result = prime * result + value.hashCode();
    return result;
  }
}
