/*
 * A mutable set of validators that is itself a validator, so it can stand in for one.
 */
package ru.miverex.s5.server.impl.instrument;

public interface IS5AttributeValidators
    extends IS5AttributeValidator {

  void addValidator( IS5AttributeValidator validator );

  void removeValidator( IS5AttributeValidator validator );
}
