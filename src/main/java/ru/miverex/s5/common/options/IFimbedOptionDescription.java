package ru.miverex.s5.common.options;

/**
 * Generic form of a FIMBED option. Its values are strings that the named keeper must parse.
 */
public interface IFimbedOptionDescription
    extends IOptionDescription {

  /**
   * Gets keeper class name this option uses.
   *
   * @return String - the fully qualified keeper class name.
   */
  String keeperClassName();

}
