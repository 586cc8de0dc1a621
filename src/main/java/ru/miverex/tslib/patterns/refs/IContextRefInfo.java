package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.patterns.tscontext.ITsContext;
import ru.miverex.tslib.patterns.tscontext.ITsContextReadonly;

/**
 * Information about a reference value in the context.
 *
 * @param <T> - the reference type
 */
public interface IContextRefInfo<T> {

  /**
   * How to find the reference in the context.
   *
   * @return String - the reference key
   */
  String refKey();

  /**
   * Returns a class of the reference - a type of its values.
   *
   * @return {@link Class}&lt;T&gt; - an reference value type
   */
  Class<T> refClass();

  /**
   * Returns the name of the reference.
   *
   * @return String - the reference name
   */
  String nmName();

  /**
   * Returns the description of the reference.
   *
   * @return String - the reference description
   */
  String description();

  /**
   * Returns an indication that the reference is mandatory.
   *
   * @return boolean - whether the reference is required in a context
   */
  boolean isMandatory();

  /**
   * Returns the reference value from the context.
   *
   * @param aContext {@link ITsContextReadonly} - the context
   * @return &lt;T&gt; - the reference object
   * @throws TsItemNotFoundRtException the reference is mandatory, but not found
   * @throws ClassCastException reference object has other type
   */
  T getValue( ITsContextReadonly aContext );

  /**
   * Returns the reference value from the context.
   *
   * @param aContext {@link ITsContextReadonly} - the context
   * @param aDefaultRef &lt;T&gt; - the default reference or <code>null</code>
   * @return &lt;T&gt; - the reference object or the default value
   * @throws ClassCastException reference object has other type
   */
  T getValue( ITsContextReadonly aContext, T aDefaultRef );

  /**
   * Sets the reference value in the context.
   *
   * @param aContext {@link ITsContext} - the context
   * @param aRef &lt;T&gt; - the reference object
   */
  void setValue( ITsContext aContext, T aRef );

}
