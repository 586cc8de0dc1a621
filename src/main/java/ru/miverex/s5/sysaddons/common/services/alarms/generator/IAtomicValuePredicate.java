package ru.miverex.s5.sysaddons.common.services.alarms.generator;

import java.util.function.Predicate;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Condition on an atomic value.
 */
public interface IAtomicValuePredicate
    extends Predicate<IAtomicValue> {

  // nop
}
