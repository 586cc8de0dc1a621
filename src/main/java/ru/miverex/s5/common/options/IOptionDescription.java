package ru.miverex.s5.common.options;

import ru.miverex.tslib.patterns.opinfo.EOptionKind;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Describes the particular option.
 *
 */
public interface IOptionDescription
    extends INameable {

  /**
   * The kind of this option.
   *
   * @return {@link EOptionKind} - the kind of the option
   */
  EOptionKind kind();

  /**
   * Returns the fully qualified name of the {@link Class} representing values of this option.
   *
   * @return String - the fully qualified name of the value class
   */
  String valueClassName();

  /**
   * Returns default value of this option.
   *
   * @return &lt;T&gt; - default value or <code>null</code> if no default value is defined
   *
   * @param <T> - the type of property value (depends on {@link #kind()})
   */
  <T> T defaultValue();

  /**
   * Determines if the option must have its value specified or can be skipped.
   *
   * @return boolean - <code>true</code> option must be specified<br>
   *         <code>false</code> option is optional
   */
  boolean isMandatory();

}
