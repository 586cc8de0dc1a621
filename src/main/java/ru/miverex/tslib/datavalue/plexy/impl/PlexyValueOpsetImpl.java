package ru.miverex.tslib.datavalue.plexy.impl;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Plexy value of the OPSET kind that wraps one non-null option set; equality and hash code depend
 * only on that set.
 */
class PlexyValueOpsetImpl
    extends AbstractPlexyValue {

  private final IOptionSet opset;

  PlexyValueOpsetImpl( IOptionSet aOpSet ) {
    super( PlexyValueUtils.PT_OPSET );
    // A null set is rejected here, so getOpset, toString, equals and hashCode use the field
    // without checks.
    opset = TsNullArgumentRtException.checkNull( aOpSet );
  }


  @Override
  public IOptionSet getOpset() {
    return opset;
  }


  @Override
  public String toString() {
    return opset.toString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Only another PlexyValueOpsetImpl can be equal; any other plexy value returns false even if
    // it holds an equal set.
    if( aObj instanceof PlexyValueOpsetImpl ) {
      PlexyValueOpsetImpl obj = (PlexyValueOpsetImpl)aObj;
      return opset.equals( obj.opset );
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + opset.hashCode();
    return result;
  }

}
