/*
 * Named atomic value whose id, name and description are handled by NameableBase, with the final
 * value kept alongside them.
 */
package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;

/**
 * Simple implementation of {@link INamedAtomicValue} interface.
 *
 */
public class NamedAtomicValue
    extends NameableBase
    implements INamedAtomicValue {

  private static final long serialVersionUID = 157157L;

  private final IAtomicValue value;

  public NamedAtomicValue( String aId, String aDescription, String aName, IAtomicValue aValue ) {
    super( aId, aDescription, aName, true );
    // A null value is rejected at construction, so value() never returns null for an instance
    // built here.
    value = TsNullArgumentRtException.checkNull( aValue );
  }

  @Override
  public IAtomicValue value() {
    return value;
  }

}
