/*
 * Compares two atomic values under one operator with strict rules: null arguments, unassigned
 * values and differing atomic types all throw before any comparison. MATCH on strings is answered
 * at once as a regex test. Otherwise a switch on the type either answers NONE and BOOLEAN directly
 * or reduces the pair to a sign in cmpVal, which a second switch maps to the operator.
 */
package ru.miverex.tslib.datavalue.math;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Строгая реализация {@link IAvComparator}: сравниваются только назначенные значения одного атомарного типа.
 */
class AvComparatorStrict
    implements IAvComparator {

  @Override
  public boolean avCompare( IAtomicValue aAv1, EAvCompareOp aOp, IAtomicValue aAv2 ) {
    // Checked first, so no later call can hit a null value or operator.
    if( aAv1 == null || aAv2 == null || aOp == null ) {
      throw new TsNullArgumentRtException();
    }
    if( !aAv1.isAssigned() || !aAv2.isAssigned() ) {
      throw new DvUnassignedValueRtException();
    }
    // типы значений должны совпадать
    if( aAv1.atomicType() != aAv2.atomicType() ) {
      // No conversion is tried: INTEGER 1 against FLOATING 1.0 throws.
      throw new DvTypeCastRtException();
    }
    // сопоставление строки с регулярным выражением обрабатывается отдельно
    if( aOp == EAvCompareOp.MATCH ) {
      // MATCH on other types falls through and always ends in TsInternalErrorRtException, either
      // in the NONE or BOOLEAN switch or after cmpVal.
      if( aAv1.atomicType() == EAtomicType.STRING ) {
        // String.matches needs the whole string to match: "abc" against "a.c" is true, "abcd" is
        // false; a bad pattern throws PatternSyntaxException.
        return aAv1.asString().matches( aAv2.asString() );
      }
    }
    int cmpVal;
    switch( aAv1.atomicType() ) {
      case NONE: {
        // значения типа NONE всегда равны
        switch( aOp ) {
          case EQ:
          case GE:
          case LE:
            return true;
          case NE:
          case GT:
          case LT:
            return false;
          case MATCH: {
            // MATCH применим только к строкам
            throw new TsInternalErrorRtException();
          }
          default:
            throw new TsNotAllEnumsUsedRtException();
        }
      }
      case BOOLEAN: {
        // не только проверяем операцию, но и сразу сравниваем значения
        switch( aOp ) {
          case EQ:
          case GE:
          case LE:
            return (aAv1.asBool() == aAv2.asBool()) ? true : false;
          case NE:
          case GT:
          case LT:
            // XOR is true whenever the values differ, so GT and LT both return true for true
            // against false in either order.
            return aAv1.asBool() ^ aAv2.asBool();
          case MATCH:
            // MATCH применим только к строкам
            throw new TsInternalErrorRtException();
          default:
            throw new TsNotAllEnumsUsedRtException();
        }
      }
      case INTEGER:
      case TIMESTAMP:
        // An explicit three-way test avoids subtraction overflow; 5 against 3 gives 1.
        cmpVal = (aAv1.asLong() > aAv2.asLong()) ? 1 : (aAv1.asLong() == aAv2.asLong()) ? 0 : -1;
        break;
      case FLOATING:
        // Double.compare orders NaN above every number and equal to itself, and puts -0.0 below
        // 0.0.
        cmpVal = Double.compare( aAv1.asDouble(), aAv2.asDouble() );
        break;
      case STRING:
        // Lexicographic and case-sensitive: "B" against "a" is negative.
        cmpVal = aAv1.asString().compareTo( aAv2.asString() );
        break;
      case MIME:
        cmpVal = aAv1.asBinaryString().compareTo( aAv2.asBinaryString() );
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    // Only the sign of cmpVal matters: "b" against "a" gives 1, so GT and GE are true and LE is
    // false.
    switch( aOp ) {
      case EQ:
        return (cmpVal == 0) ? true : false;
      case NE:
        return (cmpVal != 0) ? true : false;
      case GT:
        return (cmpVal > 0) ? true : false;
      case GE:
        return (cmpVal >= 0) ? true : false;
      case LT:
        return (cmpVal < 0) ? true : false;
      case LE:
        return (cmpVal <= 0) ? true : false;
      case MATCH:
        // MATCH применим только к строкам
        throw new TsInternalErrorRtException();
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

}
