/*
 * Checks a value for an attribute, and the implementations here reject a value by throwing.
 */
package ru.miverex.s5.server.impl.instrument;

public interface IS5AttributeValidator {

  void validate( IS5AttributeInfo aAttribute, Object aValue );

}
